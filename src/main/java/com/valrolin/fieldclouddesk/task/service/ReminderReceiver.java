package com.valrolin.fieldclouddesk.task.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.Dashboard;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The daily 06:00 broadcast set by the task Dashboard: posts one notification with the count of
 * the user's tasks due today, from the local task store.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String user = intent.getStringExtra("user");
        if (user == null || user.isEmpty())
            return;
        Database database = Database.getInstance(context);
        int count = 0;
        try {
            JSONArray projects = database.getProjects();
            for (int i = 0; i < projects.length(); i++) {
                JSONArray tasklists = database.getTaskListLists(projects.getJSONObject(i).getString(ProjectTable.PROJECTID));
                for (int j = 0; j < tasklists.length(); j++) {
                    count += database.getTodayTasks(tasklists.getString(j), user.toLowerCase()).length();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (count == 0)
            return;

        String messagetoshow;
        if (count == 1) {
            messagetoshow = count + " Task is due today.";
        } else {
            messagetoshow = count + " Tasks are due today.";
        }

        NotificationCompat.Builder mybuilder = new NotificationCompat.Builder(context)
                .setTicker("FieldCloudDesk")
                .setSmallIcon(R.drawable.fieldclouddesk)
                .setContentTitle("FieldCloudDesk")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentText(messagetoshow)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messagetoshow));

        Intent in = new Intent(context, Dashboard.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mybuilder.setContentIntent(PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        systemService.notify(2, mybuilder.build());
    }
}

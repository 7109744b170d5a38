package com.valrolin.fieldclouddesk.taskprojects;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.task.sql.Database;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandInServer;

/** Sign-in, a fresh local task store, a location fix and waiting for Volley answers. */
public abstract class TaskTestBase extends StandInTest {

    protected static final String ADMIN = "admin@valrolin.example", RAVI = "ravi@valrolin.example", MEENA = "meena@valrolin.example";

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTaskStore() throws Exception {
        Field instance = Database.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.deleteDatabase("task.db3");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.0604);
        fix.setLongitude(80.2496);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected static void noLocation() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Waits until the request of the screen is answered: its progress bar is hidden again. */
    protected static void settle(android.app.Activity activity) throws Exception {
        Thread.sleep(50);
        waitFor(() -> activity.findViewById(com.valrolin.fieldclouddesk.R.id.progressBar).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first download (fetch_all) as the task Dashboard does it, without the assignments. */
    protected void syncLocal() throws Exception {
        Database db = Database.getInstance(app);
        db.insertProjects(server("SELECT * FROM tp_project"));
        db.insertMilestones(server("SELECT * FROM tp_milestone"));
        db.insertTaskLists(server("SELECT * FROM tp_tasklist"));
        db.insertEmplyoees(server("SELECT name AS employeename, emailid FROM users"));
        db.insertTasks(server("SELECT CAST(task_id AS VARCHAR) AS task_id, task_name, t_description, t_project_id, t_milestone_id, listtask_id,"
                + " t_progress, t_start_date, t_end_date, t_priority, t_sequence, t_status, t_tag, t_created_by_mailid, t_created_by_type, completed_by,"
                + " completed_by_type, completed_datetime, stalled_by, stalled_by_type, stalled_datetime, stalled_reason, t_p_status, stoppeddatetime,"
                + " assigneddatetime, lastupdatetime, underprogressdatetime, t_datetime, t_deleted FROM tp_task"));
    }

    protected static android.support.v7.widget.RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(com.valrolin.fieldclouddesk.R.id.recycleView);
    }

    protected static View row(android.support.v7.widget.RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void pickDate(View field, int daysFromToday) throws Exception {
        field.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, daysFromToday);
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DATE));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    protected static JSONArray server(String sql, Object... args) throws Exception {
        return StandInServer.rows(sql, args);
    }

    /** The screen's options menu, built by the screen itself. */
    protected static android.view.Menu menu(android.app.Activity activity) {
        android.support.v7.view.menu.MenuBuilder menu = new android.support.v7.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    protected static void click(android.app.Activity activity, android.view.Menu menu, int id) {
        activity.onOptionsItemSelected(menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest dialog, then a press on one of its buttons (or none when which is 0). */
    protected static String dialog(int which) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String text;
        if (d instanceof android.support.v7.app.AlertDialog) {
            TextView message = d.findViewById(android.R.id.message);
            text = message == null ? "" : message.getText().toString();
            if (which != 0) ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            android.app.AlertDialog a = (android.app.AlertDialog) d;
            CharSequence m = shadowOf(a).getMessage();
            text = m == null ? String.valueOf(shadowOf(a).getTitle()) : m.toString();
            if (which != 0) a.getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}

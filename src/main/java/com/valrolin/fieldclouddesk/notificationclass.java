/*
 * Polls the server for tickets newly assigned to the signed-in user and posts a status-bar
 * notification with their count. onReceive runs on boot and on each alarm it schedules, but does
 * nothing when the stored company type is Attendance. A boot broadcast sets a repeating 20-minute
 * alarm aimed back at this receiver. Any broadcast that arrives with a network connection and a
 * signed-in user starts tickets_notification, which first fetches the ticket endpoint URL and then
 * queries it with values read from the logout shared preferences. The task hands its result to
 * onPostExecute through the status and newticketscount fields.
 */
package com.valrolin.fieldclouddesk;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class notificationclass extends BroadcastReceiver {

    /**
     * Set at the start of onReceive; isNetworkAvailable, call_notification_every20mins and the
     * task all read it, so none of them may run before onReceive.
     */
    private Context mycontext;

    private String registeredcompany,registeredemailid,dashboardlastopen;

    private String signout = "yes";

    private AlarmManager alarmmanager;

    private PendingIntent pendingintent,pendindintent;

    private NotificationCompat.Builder mybuilder;

    private NotificationManager notificationmanager;

    private String registeredcompanytype;

    private tickets_notification mytask = null;

    /**
     * Written by the background task and read in onPostExecute; 1 means the second request
     * succeeded and newticketscount holds the length of the tickets array.
     */
    private int status = 0;

    private int newticketscount = 0;

    private String url_getnewtickets = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        mycontext = context;
        try {
            // The preferences object is kept in a global, so the task reads the same settings. A
            // company type of Attendance makes the receiver skip all of its work.
            globalvariables.Logoutsharedpreference = mycontext.getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
            registeredcompanytype = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companytype,"");

            if(!registeredcompanytype.equalsIgnoreCase("Attendance")) {

                try {
                    // Only the boot broadcast schedules the alarm. Alarm broadcasts carry no
                    // action, so they fetch tickets without rescheduling.
                    if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

                        call_notification_every20mins();

                    }
                } catch (Exception e) {

                }

                if (intent != null) {
                    if (isNetworkAvailable()) {
                        //load the logged-in user's details from shared preference
                        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
                        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
                        dashboardlastopen = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_dashboardopentime, "0000-00-00 00:00:00");
                        // A missing signout value counts as signed out, so no request is made
                        // until something other than "yes" has been stored.
                        signout = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_signout, "yes");

                        if (!signout.equalsIgnoreCase("yes")) {

                            try {
                                if (isNetworkAvailable()) {
                                    mytask = new tickets_notification();
                                    StartAsyncTaskInParallel(mytask);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                }
            }
        }
        catch(Exception ex){

        }

    }

    //check Network Connection
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection, so the method returns false instead
        // of failing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(tickets_notification task) {
        // From Honeycomb on, the thread pool executor lets this task run alongside other
        // AsyncTasks instead of waiting its turn on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    public void call_notification_every20mins(){

        try{

            // On a new receiver instance both fields start null, so the cancel is skipped.
            // setRepeating with an equal PendingIntent still replaces any alarm set earlier for
            // this receiver, so repeated boots do not stack alarms.
            if(alarmmanager!=null){
                alarmmanager.cancel(pendindintent);
            }

            Intent i = new Intent(mycontext, notificationclass.class);

            if(pendindintent == null) {
                pendindintent = PendingIntent.getBroadcast(mycontext, 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The first alarm fires 3 seconds from now on the elapsed-time clock, which keeps
            // counting through sleep. The interval of 1200000 ms repeats it every 20 minutes, and
            // the WAKEUP type wakes the device for each one.
            long a= SystemClock.elapsedRealtime() + 3 * 1000;

            alarmmanager = (AlarmManager) mycontext.getSystemService(Context.ALARM_SERVICE);
            alarmmanager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,a ,1200000, pendindintent);

            try{

                SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();

                // Records that new-ticket notifications are switched on; a failure while writing
                // this is ignored and does not undo the alarm.
                editor.putString(globalvariables.logout_notification_newticket,"yes");
                editor.commit();

            }
            catch(Exception c) {

            }

        }
        catch(Exception e) {

        }

    }

    //async task for Fetching Tickets
    private class tickets_notification extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Both values are reset before each run, so a failed or partial fetch leaves status at
            // 0 and onPostExecute posts nothing.
            status = 0;

            newticketscount = 0;

        }

        @Override
        protected String doInBackground(String... arg0) {


            //fetch Url Data from Database
            try {
                Jsonparser jParser = new Jsonparser();

                ArrayList<String> category = new ArrayList<String>();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type","App"));
                params.add(new BasicNameValuePair("keyword","get_newtickets"));
                JSONArray urls = new JSONArray();
                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                // Checking for SUCCESS TAG
                int success = json.getInt("success");
                if (success == 1) {
                    // Only the first entry of the url array is used.
                    JSONObject c = json.getJSONArray("url").getJSONObject(0);


                    url_getnewtickets = c.getString("url");



                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    // The user's email is sent as both Assignedto and rejectedby, and the stored
                    // dashboard open time is sent as assigneddateandtime.
                    params1.add(new BasicNameValuePair("Assignedto",registeredemailid));
                    params1.add(new BasicNameValuePair("rejectedby",registeredemailid));
                    params1.add(new BasicNameValuePair("assigneddateandtime",dashboardlastopen));
                    // getting JSON string from URL
                    JSONObject json1 = jParser.makeHttpRequest(url_getnewtickets, "GET", params1);
                    // Checking for SUCCESS TAG
                    int success1 = json1.getInt("success");
                    if (success1 == 1) {
                        JSONArray tickets = json1.getJSONArray("tickets");

                        // The count is the length of the returned tickets array; the tickets
                        // themselves are not read.
                        newticketscount = tickets.length();

                        status = 1;
                    }
                    else{
                        status = 0;
                    }
                }


            }
            catch(Exception ex){
                ex.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {

            // Clears the reference so the field does not hold on to the finished task.
            mytask = null;

           try{

               if(status == 1) {

                   String messagetoshow;

                    NotificationManager systemService = (NotificationManager) mycontext.getSystemService(Context.NOTIFICATION_SERVICE);

                   // One ticket gets the singular wording; any other count gets the plural.
                   if (newticketscount == 1) {
                       messagetoshow = newticketscount + " Ticket is assigned to you.Go to corrective maintenance panel.";
                   } else {
                       messagetoshow = newticketscount + " Tickets are assigned to you.Go to corrective maintenance Panel.";
                   }

                   mybuilder = new NotificationCompat.Builder(mycontext)
                           .setTicker("FieldCloudDesk")
                           .setSmallIcon(R.drawable.fieldclouddesk)
                           .setContentTitle("FieldCloudDesk")
                           .setAutoCancel(true)
                           .setWhen(System.currentTimeMillis())
                           .setContentText(messagetoshow)
                           .setStyle(new NotificationCompat.BigTextStyle()
                                   .bigText(messagetoshow));

                   // Tapping the notification opens dashboard, and CLEAR_TOP removes activities
                   // above an existing dashboard instead of stacking another copy.
                   Intent in = new Intent(mycontext, dashboard.class);
                   in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   pendingintent = PendingIntent.getActivity(mycontext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
                   mybuilder.setContentIntent(pendingintent);
                   // The fixed id of 1 makes each run replace the previous notification rather
                   // than add a new one.
                   systemService.notify(1, mybuilder.build());

               }

           }
            catch(Exception ex){

            }

        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the reference is cleared here as well.
            mytask = null;

        }

    }

}

/*
 * Shows today's attendance for the signed-in company as five counts (total, present, leave,
 * permission, absent) and an employee list filtered by action-bar tabs. Three background tasks run
 * in a fixed chain: the full employee roster, then today's check-ins, then today's leave and
 * permission requests. Each task stores its results in parallel String arrays on the activity. The
 * last task derives the counts and the absent set and builds the combined list. The tab handler
 * later rebuilds a filtered list from those same arrays and counts, so it shows only "No Employees
 * Added" until the chain has finished.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.attendancesummaryadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own tab listener, so every tab added in onCreate reports selection changes
 * back to onTabSelected below.
 */
@SuppressWarnings("deprecation")
public class AttendanceSummary extends AppCompatActivity implements ActionBar.TabListener {
    /**
     * Count labels filled in at the end of GetLeaveEmployees; result shows messages and takes
     * their place whenever showMessage runs.
     */
    TextView total,present,leave,absent,permission,result;
    /**
     * Rows of the combined "All" list, built in GetLeaveEmployees.onPostExecute; all eight arrays
     * share one index, so row i is described by element i of each.
     */
    String[] listemail,listtype,listintime,listpermissiontime,listapplyreason,liststatus,
            listname,listdesignation;
    //all employee
    String[] all_email,all_name,all_mobile,all_designation,all_group,all_subgroup,all_team;

    //attendance employee
    String[] attendance_email,attendance_status,attendance_checkin,
            attendance_checkout,attendance_checkinloc,attendance_checkoutloc;

    //leave employee
    String[] leave_email,leavetype,leavefrom,leaveto,permissionfrom,permissionto,permissioninminutes,
            applyreason,status,rejectreason;
    /**
     * Scratch rows for the Present, Permission, Leave and Absent tabs; each selection of one of
     * those tabs replaces all eight arrays.
     */
    String[] newlistemail,newlisttype,newlistintime,newlistpermissiontime,newlistapplyreason,newliststatus,
            newlistname,newlistdesignation;


    ListView attendancelv;
    /**
     * Each endpoint is queried with GET, and the tasks below call them in this order.
     */
    private static final String ALL_EMP_URL = "https://attendance-server.example/App/get_allemployee.php";
    private static final String ATTENDANCE_EMP_URL = "https://attendance-server.example/App/get_attendanceemployee.php";
    private static final String LEAVE_EMP_URL = "https://attendance-server.example/App/get_leaveemployee.php";

    /**
     * Keys read from every response: the numeric status code and the text message returned as the
     * task result.
     */
    private static final String EMP_SUCCESS = "success";
    private static final String EMP_MESSAGE = "message";
    /**
     * One dialog reference shared by all three tasks, each of which replaces it in onPreExecute;
     * onDestroy and the isShowing checks in onPostExecute work on whichever dialog was created
     * last.
     */
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    /**
     * Reused by all three tasks for the "empdetails" array of the current response; it is not read
     * after parsing.
     */
    JSONArray employees = null;
    JSONArray products = null;
    /**
     * Counts set in GetLeaveEmployees.onPostExecute and read by the tabs; all stay 0 until then.
     * first records whether the "All" tab has already reported a selection.
     */
    int presentemp = 0,leaveemp = 0,permissionemp = 0,absentemp = 0,first = 0;
    /**
     * Company name sent with every request; both values come from the logout preferences and
     * default to an empty string.
     */
    String registeredcompany,registeredemailid;
    private Context mycontext;
    /**
     * Roster emails that appear in neither the check-in list nor the leave list; set only at the
     * end of the load chain.
     */
    String[] absentemail = null;

    ActionBar ab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before the network check, because the offline path calls
        // showMessage, which uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_attendancesummary);
        // Must be set before isNetworkAvailable, which reads the system service through this
        // context.
        mycontext = this;

        total = (TextView)findViewById(R.id.total);
        present = (TextView)findViewById(R.id.present);
        leave = (TextView)findViewById(R.id.leave);
        permission = (TextView)findViewById(R.id.permission);
        absent = (TextView)findViewById(R.id.absent);
        result = (TextView)findViewById(R.id.result);

        attendancelv = (ListView)findViewById(R.id.attendancelistview);

        // The preferences object is stored in a shared static on globalvariables, so other code
        // reading that field sees this instance.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        // Starting GetAllEmployees starts the whole chain; each task launches the next from its
        // onPostExecute.
        if(isNetworkAvailable()) {
            new GetAllEmployees().execute();
        }
        else
        {
            // The offline path does two things: it replaces the counts with the message inline,
            // and it shows a dialog whose OK button closes the activity.
            showMessage("No Internet Connection");

            AlertDialog.Builder alertbBox = new AlertDialog.Builder(mycontext);
            alertbBox.setTitle("No Internet Connection");
            alertbBox.setIcon(R.drawable.ic_action_location);
            alertbBox.setMessage("Try Again!!");
            alertbBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    AttendanceSummary.this.finish();
                }
            }).create();
            alertbBox.show();
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8bbb4b")));
        getSupportActionBar().setTitle("Today Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //enabling tabs
        ab = getSupportActionBar();
        // Tab positions 0 to 4 set here are the case values in onTabSelected, so adding, removing
        // or reordering tabs means changing that switch as well.
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The first tab added is selected at once, so this line already triggers onTabSelected for
        // position 0, before any data has loaded.
        ab.addTab(ab.newTab().setText("All").setTabListener(this));
        ab.addTab(ab.newTab().setText("Present").setTabListener(this));
        ab.addTab(ab.newTab().setText("Permission").setTabListener(this));
        ab.addTab(ab.newTab().setText("Leave").setTabListener(this));
        ab.addTab(ab.newTab().setText("Absent").setTabListener(this));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        switch (tab.getPosition())
        {
            case 0:
                // The first report for position 0 comes from adding the tabs in onCreate and only
                // sets the flag. Any later choice of "All" restarts this activity, which runs the
                // full load chain again to rebuild the combined list.
                if(first == 0)
                {
                    first = 1;
                }else {
                    Intent intent = new Intent(AttendanceSummary.this,AttendanceSummary.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case 1:
                // Clearing the adapter first keeps the list from showing the previous tab's rows
                // when this tab has nothing to show.
                attendancelv.setAdapter(null);
                // presentemp equals attendance_email.length whenever it is above 0, so the loop
                // below stays within the check-in arrays.
                if (presentemp > 0) {
                    newlistemail = new String[presentemp];
                    newlisttype = new String[presentemp];
                    newlistintime = new String[presentemp];
                    newlistpermissiontime = new String[presentemp];
                    newlistapplyreason = new String[presentemp];
                    newliststatus = new String[presentemp];
                    newlistname = new String[presentemp];
                    newlistdesignation = new String[presentemp];

                    for (int i = 0; i < presentemp; i++) {
                        newlistemail[i] = attendance_email[i];
                        newlisttype[i] = attendance_status[i];
                        newlistintime[i] = attendance_checkin[i];
                        newlistpermissiontime[i] = "no data";
                        newlistapplyreason[i] = "no data";
                        newliststatus[i] = "no data";
                    }
                    // The roster lookup matches emails exactly, taking case into account. A row
                    // with no roster match keeps a null name and designation, and if an email
                    // appears twice in the roster the later entry wins.
                    for (int i = 0; i < newlistemail.length; i++) {
                        for (int j = 0; j < all_email.length; j++) {
                            if (newlistemail[i].equals(all_email[j])) {
                                newlistname[i] = all_name[j];
                                newlistdesignation[i] = all_designation[j];
                            }
                        }
                    }
                    attendancesummaryadapter attendancelistadapter = new attendancesummaryadapter(AttendanceSummary.this,
                            newlistemail, newlisttype, newlistintime, newlistpermissiontime, newlistapplyreason,
                            newliststatus, newlistname, newlistdesignation);
                    attendancelv.setAdapter(attendancelistadapter);
                    result.setVisibility(View.GONE);
                    attendancelv.setVisibility(View.VISIBLE);
                }
                else
                {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
            case 2:
                attendancelv.setAdapter(null);
                // permissionemp only grows while counting leave_email, so when it is above 0
                // leave_email is not null and holds exactly permissionemp rows of type
                // "permission".
                if (permissionemp > 0)
                {
                    newlistemail = new String[permissionemp];
                    newlisttype = new String[permissionemp];
                    newlistintime = new String[permissionemp];
                    newlistpermissiontime = new String[permissionemp];
                    newlistapplyreason = new String[permissionemp];
                    newliststatus = new String[permissionemp];
                    newlistname = new String[permissionemp];
                    newlistdesignation = new String[permissionemp];
                    // a is the next free slot in the newlist arrays. Only matching leave rows
                    // advance it, so by the end it equals permissionemp. Example: types [Sick,
                    // Permission, permission] give a = 2, filled from source rows 1 and 2.
                    int a = 0;
                    if(leave_email != null) {
                        for (int i = 0; i < leave_email.length; i++) {
                            //type is permission
                            if (leavetype[i].equalsIgnoreCase("permission")) {
                                newlistemail[a] = leave_email[i];
                                newlisttype[a] = leavetype[i];
                                newlistintime[a] = "no data";
                                newlistpermissiontime[a] = permissioninminutes[i];
                                newlistapplyreason[a] = applyreason[i];
                                newliststatus[a] = status[i];
                                a++;
                            }
                        }
                        for (int i = 0; i < newlistemail.length; i++) {
                            for (int j = 0; j < all_email.length; j++) {
                                if (newlistemail[i].equals(all_email[j])) {
                                    newlistname[i] = all_name[j];
                                    newlistdesignation[i] = all_designation[j];
                                }
                            }
                        }
                        attendancesummaryadapter attendancelistadapter = new attendancesummaryadapter(AttendanceSummary.this,
                                newlistemail, newlisttype, newlistintime, newlistpermissiontime, newlistapplyreason,
                                newliststatus, newlistname, newlistdesignation);
                        attendancelv.setAdapter(attendancelistadapter);
                        result.setVisibility(View.GONE);
                        attendancelv.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
            case 3:
                attendancelv.setAdapter(null);
                // leaveemp counts the leave rows whose type is anything other than "permission"
                // (ignoring case), which is the same test the loop below uses to select rows.
                if (leaveemp > 0)
                {
                    newlistemail = new String[leaveemp];
                    newlisttype = new String[leaveemp];
                    newlistintime = new String[leaveemp];
                    newlistpermissiontime = new String[leaveemp];
                    newlistapplyreason = new String[leaveemp];
                    newliststatus = new String[leaveemp];
                    newlistname = new String[leaveemp];
                    newlistdesignation = new String[leaveemp];
                    // Same compaction as in the Permission case, but with the test inverted.
                    // Example: types [Sick, Permission, Casual] copy rows 0 and 2 into slots 0 and
                    // 1.
                    int a = 0;
                    if(leave_email != null) {
                        for (int i = 0; i < leave_email.length; i++) {
                            //type is not permission
                            if (!leavetype[i].equalsIgnoreCase("permission")) {
                                newlistemail[a] = leave_email[i];
                                newlisttype[a] = leavetype[i];
                                newlistintime[a] = "no data";
                                newlistpermissiontime[a] = permissioninminutes[i];
                                newlistapplyreason[a] = applyreason[i];
                                newliststatus[a] = status[i];
                                a++;
                            }
                        }
                        for (int i = 0; i < newlistemail.length; i++) {
                            for (int j = 0; j < all_email.length; j++) {
                                if (newlistemail[i].equals(all_email[j])) {
                                    newlistname[i] = all_name[j];
                                    newlistdesignation[i] = all_designation[j];
                                }
                            }
                        }
                        attendancesummaryadapter attendancelistadapter = new attendancesummaryadapter(AttendanceSummary.this,
                                newlistemail, newlisttype, newlistintime, newlistpermissiontime, newlistapplyreason,
                                newliststatus, newlistname, newlistdesignation);
                        attendancelv.setAdapter(attendancelistadapter);
                        result.setVisibility(View.GONE);
                        attendancelv.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
            case 4:
                attendancelv.setAdapter(null);
                // absentemp is set from absentemail.length, so the arrays below are sized to match
                // the absent list exactly.
                if (absentemp > 0)
                {
                    newlistemail = new String[absentemp];
                    newlisttype = new String[absentemp];
                    newlistintime = new String[absentemp];
                    newlistpermissiontime = new String[absentemp];
                    newlistapplyreason = new String[absentemp];
                    newliststatus = new String[absentemp];
                    newlistname = new String[absentemp];
                    newlistdesignation = new String[absentemp];
                    if(absentemail != null) {
                        for (int i = 0; i < absentemail.length; i++) {
                            newlistemail[i] = absentemail[i];
                            newlisttype[i] = "Absent";
                            newlistintime[i] = "no data";
                            newlistpermissiontime[i] = "no data";
                            newlistapplyreason[i] = "no data";
                            newliststatus[i] = "no data";
                        }
                        for (int i = 0; i < newlistemail.length; i++) {
                            for (int j = 0; j < all_email.length; j++) {
                                if (newlistemail[i].equals(all_email[j])) {
                                    newlistname[i] = all_name[j];
                                    newlistdesignation[i] = all_designation[j];
                                }
                            }
                        }
                        attendancesummaryadapter attendancelistadapter = new attendancesummaryadapter(AttendanceSummary.this,
                                newlistemail, newlisttype, newlistintime, newlistpermissiontime, newlistapplyreason,
                                newliststatus, newlistname, newlistdesignation);
                        attendancelv.setAdapter(attendancelistadapter);
                        result.setVisibility(View.GONE);
                        attendancelv.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Both tab callbacks are empty, so picking the same tab again does not reload or rebuild
     * anything.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * First step of the chain: it loads the company's full roster into the all_ arrays, which
     * every later step uses for the absent set and for name lookups.
     */
    class GetAllEmployees extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot close it by hand while a request is
            // running; it closes in onPostExecute or in onDestroy.
            pDialog = new ProgressDialog(AttendanceSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args)
        {
            String resp;
            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                // Runs off the main thread. The only parameter is the company name, so the roster
                // covers the whole company.
                JSONObject json = jsonParser.makeHttpRequest(ALL_EMP_URL, "GET", params);
                int success = json.getInt(EMP_SUCCESS);

                // Status 1 means data was returned. For 0 and 2 only the message is kept, and any
                // other value becomes "no success". None of these results are read by
                // onPostExecute, which checks all_email instead.
                if (success == 1)
                {
                    employees = json.getJSONArray("empdetails");

                    int leng = employees.length();
                    // For an empty array the all_ arrays are not created and stay null, so
                    // onPostExecute treats this the same as a failed load.
                    if(leng >= 1)
                    {
                        all_email = new String[leng];
                        all_name = new String[leng];
                        all_mobile = new String[leng];
                        all_designation = new String[leng];
                        all_group = new String[leng];
                        all_subgroup = new String[leng];
                        all_team = new String[leng];

                        for (int i = 0; i < leng; i++) {
                            JSONObject c = employees.getJSONObject(i);

                            // Each value is read with getString, so a row missing any of the seven
                            // keys throws JSONException. That ends the whole parse and results in
                            // "php error".
                            all_email[i] = c.getString("emailid");
                            all_name[i] = c.getString("employeename");
                            all_mobile[i] = c.getString("mobilenumber");
                            all_designation[i] = c.getString("designation");
                            all_group[i] = c.getString("attendancegroup");
                            all_subgroup[i] = c.getString("attendancesubgroup");
                            all_team[i] = c.getString("attendanceteam");
                        }
                    }
                    resp = json.getString(EMP_MESSAGE);
                }
                else if (success == 0)
                {
                    resp = json.getString(EMP_MESSAGE);
                }
                else if (success == 2)
                {
                    resp = json.getString(EMP_MESSAGE);
                }
                else
                {
                    resp = "no success";
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // This text is a sentinel: the two later tasks compare their results against it to
                // stop the chain.
                resp = "php error";
            }
            return resp;
        }
        protected void onPostExecute(String result)
        {
            // If onDestroy has already dismissed the dialog, this returns early, so no further
            // requests are started for an activity that is gone.
            if (!pDialog.isShowing()) return;
            pDialog.dismiss();

            // A non-null roster is the only condition for continuing; the returned message text is
            // not shown.
            if(all_email != null)
            {
                new GetAttendanceEmployees().execute();
            }
            else
            {
                showMessage("No Employees Added");
            }
        }
    }

    /**
     * Second step of the chain: it loads today's check-ins into the attendance_ arrays and marks
     * every row "Present".
     */
    class GetAttendanceEmployees extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AttendanceSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args)
        {
            String resp;
            Date d = new Date();
            Calendar calendar = Calendar.getInstance();
            // Today's date is formatted with the device's default time zone as year-month-day with
            // zero padding; the same format is used for the leave request.
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdfInput.format(calendar.getTime());
            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", date));
                JSONObject json = jsonParser.makeHttpRequest(ATTENDANCE_EMP_URL, "GET", params);
                int success = json.getInt(EMP_SUCCESS);
                // As in the roster step, only status 1 with at least one row creates the arrays.
                // Otherwise attendance_email stays null, which the final step reads as nobody
                // present.
                if (success == 1)
                {
                    employees = json.getJSONArray("empdetails");

                    int leng = employees.length();
                    if(leng >= 1)
                    {
                        attendance_email = new String[leng];
                        attendance_status = new String[leng];
                        attendance_checkin = new String[leng];
                        attendance_checkout = new String[leng];
                        attendance_checkinloc = new String[leng];
                        attendance_checkoutloc = new String[leng];

                        for (int i = 0; i < leng; i++) {
                            JSONObject c = employees.getJSONObject(i);
                            attendance_email[i] = c.getString("emailid");
                            attendance_checkin[i] = c.getString("checkintime");
                            attendance_checkout[i] = c.getString("checkouttime");
                            attendance_checkinloc[i] = c.getString("checkinlocation");
                            attendance_checkoutloc[i] = c.getString("checkoutlocation");

                            // The status is fixed here rather than read from the response, so
                            // every row returned by this request counts as present.
                            attendance_status[i] = "Present";
                        }
                    }
                    resp = json.getString(EMP_MESSAGE);
                }
                else if (success == 0)
                {
                    resp = json.getString(EMP_MESSAGE);
                }
                else if (success == 2)
                {
                    resp = json.getString(EMP_MESSAGE);
                }
                else
                {
                    resp = "no success";
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                resp = "php error";
            }
            return resp;
        }
        protected void onPostExecute(String result)
        {
            // Same early exit as the roster step when the activity was destroyed mid-load.
            if (!pDialog.isShowing()) return;
            pDialog.dismiss();
            // Only a parse failure stops the chain; statuses 0, 2 and others still continue to the
            // leave request.
            if ("php error".equals(result)) { showMessage("Unable to load report"); return; }

            new GetLeaveEmployees().execute();
        }
    }

    /**
     * Last step of the chain: it loads today's leave and permission requests, then computes every
     * count, the absent set, and the combined list.
     */
    class GetLeaveEmployees extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AttendanceSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args)
        {
            String resp;
            Date d = new Date();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdfInput.format(calendar.getTime());
            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", date));

                JSONObject json = jsonParser.makeHttpRequest(LEAVE_EMP_URL, "GET", params);

                // The leave rows are keyed by "employeemailid", a different key from the other two
                // responses, but the value is compared against the same roster emails.
                int success = json.getInt(EMP_SUCCESS);

                if (success == 1) {
                    employees = json.getJSONArray("empdetails");

                    int leng = employees.length();
                    if(leng >= 1)
                    {
                        leave_email = new String[leng];
                        leavetype = new String[leng];
                        leavefrom = new String[leng];
                        leaveto = new String[leng];
                        permissionfrom = new String[leng];
                        permissionto = new String[leng];
                        permissioninminutes = new String[leng];
                        applyreason = new String[leng];
                        status = new String[leng];
                        rejectreason = new String[leng];

                        for (int i = 0; i < leng; i++) {
                            JSONObject c = employees.getJSONObject(i);

                            leave_email[i] = c.getString("employeemailid");
                            leavetype[i] = c.getString("leavetype");
                            leavefrom[i] = c.getString("leavefrom");
                            leaveto[i] = c.getString("leaveto");
                            permissionfrom[i] = c.getString("permissionfrom");
                            permissionto[i] = c.getString("permissionto");
                            permissioninminutes[i] = c.getString("permissioninminutes");
                            applyreason[i] = c.getString("applyreason");
                            Log.e("apply reason",applyreason[i]);

                            status[i] = c.getString("status");
                            Log.e("status",status[i]);
                            rejectreason[i] = c.getString("rejectreason");
                        }
                    }
                    resp = json.getString(EMP_MESSAGE);
                }
                else if (success == 0)
                {
                    resp = json.getString(EMP_MESSAGE);
                }
                else if (success == 2)
                {
                    resp = json.getString(EMP_MESSAGE);
                }
                else
                {
                    resp = "no success";
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                resp = "php error";
            }
            return resp;
        }
        protected void onPostExecute(String result)
        {
            // Unlike the first two steps, this step does not check isShowing before dismissing.
            pDialog.dismiss();
            if ("php error".equals(result)) { showMessage("Unable to load report"); return; }
            // The counts are reset before they are recomputed, because they are fields that the
            // tabs read.
            presentemp = 0;
            int allemp = all_email.length;
            leaveemp = 0;
            permissionemp = 0;

            if(attendance_email != null)
            {
                presentemp = attendance_email.length;

            }
            else
            {
                presentemp = 0;
            }

            // Each leave row adds to exactly one count: rows whose type is "permission" (ignoring
            // case) go to permissionemp and all others to leaveemp, so the two always add up to
            // leave_email.length.
            if(leave_email != null)
            {
                for(int i=0;i<leave_email.length;i++)
                {
                    //type is permission
                    if(leavetype[i].equalsIgnoreCase("permission"))
                    {
                        permissionemp += 1;
                    }
                    else
                    {
                        leaveemp += 1;
                    }
                }
            }

            // Four branches cover whether the check-in list and the leave list are null. Each
            // copies the roster into a mutable list and removes whatever emails are present, and
            // the rest become absentemail.
            if((attendance_email == null) && (leave_email == null))
            {
                //absent employees set
                List pEMPLIST = Arrays.asList(all_email);
                // Arrays.asList gives a fixed-size view, so a mutable ArrayList copy is needed
                // wherever removeAll is called.
                List aEMPLIST = new ArrayList(pEMPLIST);
                absentemail = (String[])aEMPLIST.toArray(new String[aEMPLIST.size()]);
            }
            else if((attendance_email != null) && (leave_email != null))
            {
                //absent employees set
                List pEMPLIST = Arrays.asList(attendance_email);
                List presentEMPLIST = new ArrayList(pEMPLIST);

                List lEMPLIST = Arrays.asList(leave_email);
                List leaveEMPLIST = new ArrayList(lEMPLIST);

                List aEMPLIST = Arrays.asList(all_email);
                List absentEMPLIST = new ArrayList(aEMPLIST);

                // Check-ins and leave rows are merged into one list of emails to remove from the
                // roster. Example: roster [a, b, c, d], check-ins [a], leave [c] leave absent as
                // [b, d].
                presentEMPLIST.addAll(leaveEMPLIST);
                // removeAll compares with equals, so the match is exact and case-sensitive, and it
                // removes every copy of a matching email from the roster list.
                absentEMPLIST.removeAll(presentEMPLIST);
                absentemail = (String[])absentEMPLIST.toArray(new String[absentEMPLIST.size()]);
            }
            else if((attendance_email != null) && (leave_email == null))
            {
                //absent employees set
                List pEMPLIST = Arrays.asList(attendance_email);
                List presentEMPLIST = new ArrayList(pEMPLIST);

                List aEMPLIST = Arrays.asList(all_email);
                List absentEMPLIST = new ArrayList(aEMPLIST);

                absentEMPLIST.removeAll(presentEMPLIST);
                absentemail = (String[])absentEMPLIST.toArray(new String[absentEMPLIST.size()]);
            }
            else if((attendance_email == null) && (leave_email != null))
            {
                //absent employees set
                List lEMPLIST = Arrays.asList(leave_email);
                List leaveEMPLIST = new ArrayList(lEMPLIST);

                List aEMPLIST = Arrays.asList(all_email);
                List absentEMPLIST = new ArrayList(aEMPLIST);

                absentEMPLIST.removeAll(leaveEMPLIST);
                absentemail = (String[])absentEMPLIST.toArray(new String[absentEMPLIST.size()]);
            }
            // Every branch above assigns absentemail, since the four null combinations cover all
            // cases.
            absentemp = absentemail.length;

            // The total is the roster size and is not recomputed from the other four counts.
            total.setText("Total Employees: "+String.valueOf(allemp));
            present.setText("Present: "+String.valueOf(presentemp));
            leave.setText("Leave: " + String.valueOf(leaveemp));
            permission.setText("Permission: "+String.valueOf(permissionemp));
            absent.setText("Absent: "+String.valueOf(absentemp));

            // Rows of the combined list are ordered present, then leave and permission, then
            // absent. Continuing the example with c as a permission request: 1 + 0 + 1 + 2 = 4
            // rows, in the order a, c, b, d.
            int totalemp = presentemp + leaveemp + permissionemp + absentemp;
            if(totalemp > 0) {
                listemail = new String[totalemp];
                listtype = new String[totalemp];
                listintime = new String[totalemp];
                listpermissiontime = new String[totalemp];
                listapplyreason = new String[totalemp];
                liststatus = new String[totalemp];
                listname = new String[totalemp];
                listdesignation = new String[totalemp];

                // a is the write position shared across all three fill loops, so each group
                // continues where the previous one stopped.
                int a = 0;

                for (int i = 0; i < presentemp; i++) {
                    listemail[a] = attendance_email[i];
                    listtype[a] = attendance_status[i];
                    listintime[a] = attendance_checkin[i];
                    listpermissiontime[a] = "no data";
                    listapplyreason[a] = "no data";
                    liststatus[a] = "no data";
                    a += 1;
                }
                // All leave rows are added here whatever their type, which is why the array size
                // includes both leaveemp and permissionemp.
                if(leave_email != null)
                {
                    for (int i = 0; i < leave_email.length; i++) {
                        listemail[a] = leave_email[i];
                        listtype[a] = leavetype[i];
                        listintime[a] = "no data";
                        listpermissiontime[a] = permissioninminutes[i];
                        listapplyreason[a] = applyreason[i];
                        liststatus[a] = status[i];
                        a += 1;
                    }
                }
                if(absentemail != null)
                {
                    for (int i = 0; i < absentemail.length; i++) {
                        listemail[a] = absentemail[i];
                        listtype[a] = "Absent";
                        listintime[a] = "no data";
                        listpermissiontime[a] = "no data";
                        listapplyreason[a] = "no data";
                        liststatus[a] = "no data";
                        a += 1;
                    }
                }

                // This lookup ignores case, unlike the exact matches in the tab views. A row with
                // no roster match keeps a null name and designation.
                for (int i = 0; i < listemail.length; i++) {
                    for (int j = 0; j < all_email.length; j++) {
                        if (listemail[i].equalsIgnoreCase(all_email[j])) {
                            listname[i] = all_name[j];
                            listdesignation[i] = all_designation[j];
                        }
                    }
                }

                // Only the combined list is set here; the tabs build their own filtered lists on
                // demand from the same fields.
                attendancesummaryadapter attendancelistadapter = new attendancesummaryadapter(AttendanceSummary.this,
                        listemail, listtype, listintime, listpermissiontime, listapplyreason, liststatus,
                        listname, listdesignation);
                attendancelv.setAdapter(attendancelistadapter);
            }
            else
            {
                // totalemp is 0 only when the roster, check-ins and leave rows all produce no
                // rows.
                showMessage("No Employees Added");
            }
        }
    }

    /**
     * Switches the screen to message mode: the result text replaces the counts and the list. None
     * of the code shown makes those views visible again; a fresh launch of the activity resets the
     * layout.
     */
    private void showMessage(String message) {
        result.setVisibility(View.VISIBLE);
        result.setText(message);
        total.setVisibility(View.GONE);
        present.setVisibility(View.GONE);
        leave.setVisibility(View.GONE);
        permission.setVisibility(View.GONE);
        absent.setVisibility(View.GONE);
        attendancelv.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from staying attached to a destroyed activity. It also
        // makes isShowing false, which the roster and check-in steps check before doing anything
        // else.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * check whether the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =(ConnectivityManager)mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Back always goes to the dashboard, never to the previous screen, because the superclass
     * method is not called.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(getApplicationContext(), dashboard.class);
        // Together, CLEAR_TASK and NEW_TASK clear the whole current task, this activity included,
        // before the dashboard starts, so back from the dashboard does not return here.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
    }
}

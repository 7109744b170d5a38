/*
 * Shows one day's attendance summary for a company: counts of present, permission, leave and
 * absent employees, plus a tabbed list of who falls in each group. Three background tasks run
 * strictly in sequence, each started from the previous task's onPostExecute: first the full
 * employee list, then the check-ins for the date passed in the "date" extra, then the leave and
 * permission entries for that date. The tasks fill parallel String arrays held in activity fields.
 * The last task derives the counts and the absent set from those arrays and builds the combined
 * list. The tab handlers later read the same fields to show a filtered list, so they have nothing
 * to show until the chain has finished.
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
 * Implements the action bar tab listener so that the five tabs added in onCreate change the list
 * contents in place.
 */
public class AttendanceReportonDate extends AppCompatActivity implements ActionBar.TabListener {

    /**
     * Holds one progress dialog at a time: each task's onPreExecute replaces it, and onPostExecute
     * and onDestroy dismiss whichever one is current.
     */
    private ProgressDialog pDialog;

    /**
     * Scratch holder for the empdetails array of whichever response is being parsed; all three
     * tasks overwrite it, so it only has meaning inside a single doInBackground.
     */
    JSONArray employees = null;

    /**
     * One parser shared by all three tasks, which run one after another because each is started
     * from the previous one's onPostExecute.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * Three GET endpoints, queried in this order: all employees, check-ins for a date, and leave
     * and permission entries for a date.
     */
    private static final String ALL_EMP_URL = "http://attendance.example/App/get_allemployee.php";
    private static final String ATTENDANCE_EMP_URL = "http://attendance.example/App/get_attendanceemployee.php";
    private static final String LEAVE_EMP_URL = "http://attendance.example/App/get_leaveemployee.php";
    /**
     * Response keys: success is an integer code where 1 means rows were returned, and message is
     * the text each branch hands to onPostExecute.
     */
    private static final String EMP_SUCCESS = "success";
    private static final String EMP_MESSAGE = "message";

    private Context mycontext;

    TextView total, present, leave, permission, absent, result;

    ListView attendancelv;

    JSONArray products = null;

    /**
     * Date string taken from the launching intent and sent unchanged as the date parameter of the
     * attendance and leave requests; tab 0 passes it on again when it restarts the screen.
     */
    String searchdate;

    /**
     * Parallel arrays with one slot per check-in row, all indexed alike; they stay null when the
     * server returns no rows, and downstream code reads null as zero present.
     */
    String[] attendance_email, attendance_status, attendance_checkin, attendance_checkout, attendance_checkinloc, attendance_checkoutloc;

    /**
     * Parallel arrays for leave rows; a row whose leavetype is permission, in any case, counts as
     * a permission, and every other type counts as leave.
     */
    String[] leave_email, leavetype, leavefrom, leaveto, permissionfrom, permissionto, permissioninminutes, applyreason, status, rejectreason;

    /**
     * Parallel arrays of every employee; all_email is the reference set for the absent
     * calculation, and together with all_name and all_designation it is the lookup table for names
     * in every list.
     */
    String[] all_email, all_name, all_mobile, all_designation, all_group, all_subgroup, all_team;

    /**
     * Both are read from the logout preferences in onCreate; registeredcompany is the companyname
     * parameter of all three requests.
     */
    String registeredcompany, registeredemailid;

    /**
     * Emails from all_email that appear in neither the check-in array nor the leave array;
     * GetLeaveEmployees computes it.
     */
    String[] absentemail = null;

    /**
     * Group counts set by GetLeaveEmployees and read by the tab handlers to size their arrays;
     * they stay 0 until that task completes.
     */
    int presentemp = 0;
    int leaveemp = 0;
    int permissionemp = 0;
    int absentemp = 0;
    /**
     * Per-tab arrays, rebuilt on every tab selection and holding only the one group being shown.
     */
    String[] newlistemail, newlisttype, newlistintime, newlistpermissiontime, newlistapplyreason, newliststatus, newlistname, newlistdesignation;
    /**
     * Arrays for the combined list of all groups: present rows first, then leave and permission
     * rows, then absent rows.
     */
    String[] listemail, listtype, listintime, listpermissiontime, listapplyreason, liststatus, listname, listdesignation;
    ActionBar ab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_attendancesummary);

        this.mycontext = this;

        // getStringExtra gives null when the extra is absent, and that value is forwarded as-is to
        // both date requests.
        searchdate = getIntent().getStringExtra("date");

        total = (TextView)findViewById(R.id.total);
        present = (TextView)findViewById(R.id.present);
        leave = (TextView)findViewById(R.id.leave);
        permission = (TextView)findViewById(R.id.permission);
        absent = (TextView)findViewById(R.id.absent);
        result = (TextView)findViewById(R.id.result);
        attendancelv = (ListView)findViewById(R.id.attendancelistview);

        // Reassigns the shared static preference handle; the company name and email are read from
        // it on the next lines.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);

        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        // The load chain starts only when a network is connected. Otherwise the message area
        // replaces the summary, and the dialog's OK button closes the screen.
        if (isNetworkAvailable()) {

            new GetAllEmployees().execute();

        } else {
            showMessage("No Internet Connection");

            AlertDialog.Builder adb = new AlertDialog.Builder(mycontext);
            adb.setTitle("No Internet Connection");
            adb.setIcon(R.drawable.ic_action_location);
            adb.setMessage("Try Again!!");
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                  finish();

                }
            });
            adb.create();
            adb.show();
        }

        // The action bar is set up after the task is started; execute only queues the work, so
        // onPostExecute cannot run before onCreate returns on the main thread.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8bbb4b")));
        getSupportActionBar().setTitle("Today Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

          ab = getSupportActionBar();
        // In tab navigation mode the first tab added becomes selected as it is added, so
        // onTabSelected runs with position 0 while first is still 0.
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ab.addTab(ab.newTab().setText("All").setTabListener(this));
        ab.addTab(ab.newTab().setText("Present").setTabListener(this));
        ab.addTab(ab.newTab().setText("Permission").setTabListener(this));
        ab.addTab(ab.newTab().setText("Leave").setTabListener(this));
        ab.addTab(ab.newTab().setText("Absent").setTabListener(this));

    }

    /**
     * First task of the chain: loads every employee of the company into the all_* arrays and, if
     * any were found, starts GetAttendanceEmployees.
     */
    class GetAllEmployees extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it stops showing only when code dismisses it, for
            // example in onDestroy; onPostExecute then returns early without starting the next
            // task.
            pDialog = new ProgressDialog(AttendanceReportonDate.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting all employees of the company from url
         */
        protected String doInBackground(String... args) {

            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The company name is the only parameter of this request.
                params.add(new BasicNameValuePair("companyname", registeredcompany));

                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(ALL_EMP_URL, "GET", params);

                // Checking for SUCCESS TAG
                int success = json.getInt(EMP_SUCCESS);

                // Codes 0 and 2 return the server message without touching the arrays, as does
                // code 1 with an empty array; any other code returns no success.
                if (success == 1) {
                    // employees found
                    employees = json.getJSONArray("empdetails");
                    int arrlength = employees.length();
                    // The arrays are created only when there is at least one row, so all_email
                    // stays null for an empty list and onPostExecute stops the chain.
                    if (arrlength >= 1) {
                        all_email = new String[arrlength];
                        all_name = new String[arrlength];
                        all_mobile = new String[arrlength];
                        all_designation = new String[arrlength];
                        all_group = new String[arrlength];
                        all_subgroup = new String[arrlength];
                        all_team = new String[arrlength];

                        // looping through all employees
                        for (int i = 0; i < arrlength; i++) {
                            // Each row must carry all seven keys; a missing key makes getString
                            // throw, which aborts the loop and leaves the later slots null.
                            JSONObject c = employees.getJSONObject(i);

                            // Storing each json item in variable
                            all_email[i] = c.getString("emailid");
                            all_name[i] = c.getString("employeename");
                            all_mobile[i] = c.getString("mobilenumber");
                            all_designation[i] = c.getString("designation");
                            all_group[i] = c.getString("attendancegroup");
                            all_subgroup[i] = c.getString("attendancesubgroup");
                            all_team[i] = c.getString("attendanceteam");
                        }

                    }

                    return json.getString(EMP_MESSAGE);
                } else if (success == 0) {
                    return json.getString(EMP_MESSAGE);
                } else if (success == 2) {
                    return json.getString(EMP_MESSAGE);
                } else {
                    return "no success";
                }
            } catch (JSONException e) {

                // A parse error is reported only through this return value; the arrays keep
                // whatever was filled before the exception.
                e.printStackTrace();
                return "php error";
            }
        }

        /**
         * After completing background task
         **/
        protected void onPostExecute(String file_url) {
            // If onDestroy already dismissed the dialog, the chain ends here.
            if (!pDialog.isShowing()) {
                return;
            }
            pDialog.dismiss();
            // The returned message is never shown; the chain continues only when all_email was
            // filled, whatever the success code was.
            if (all_email != null) {

                new GetAttendanceEmployees().execute();
            } else {
                showMessage("No Employees Added");
            }
        }

    }

    /**
     * Second task: loads the check-ins for searchdate, then continues to GetLeaveEmployees unless
     * parsing failed.
     */
    class GetAttendanceEmployees extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AttendanceReportonDate.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting the employees who checked in on the searched date
         */
        protected String doInBackground(String... args) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String mydate = dateFormat.format(calendar.getTime());

            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                // searchdate is sent exactly as the launching screen gave it; its format is not
                // checked here.
                params.add(new BasicNameValuePair("date", searchdate));

                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(ATTENDANCE_EMP_URL, "GET", params);

                // Checking for SUCCESS TAG
                int success = json.getInt(EMP_SUCCESS);

                if (success == 1) {
                    // attendance entries found
                    employees = json.getJSONArray("empdetails");
                    int arrlength = employees.length();
                    // With no rows, attendance_email stays null, and GetLeaveEmployees reads that
                    // as zero present.
                    if (arrlength >= 1) {
                        attendance_email = new String[arrlength];
                        attendance_status = new String[arrlength];
                        attendance_checkin = new String[arrlength];
                        attendance_checkout = new String[arrlength];
                        attendance_checkinloc = new String[arrlength];
                        attendance_checkoutloc = new String[arrlength];

                        // looping through all attendance entries
                        for (int i = 0; i < arrlength; i++) {
                            JSONObject c = employees.getJSONObject(i);

                            // Storing each json item in variable
                            attendance_email[i] = c.getString("emailid");
                            attendance_checkin[i] = c.getString("checkintime");
                            attendance_checkout[i] = c.getString("checkouttime");
                            attendance_checkinloc[i] = c.getString("checkinlocation");
                            attendance_checkoutloc[i] = c.getString("checkoutlocation");
                            // Every check-in row is labelled Present whatever its checkouttime,
                            // and this label becomes the type column of the list.
                            attendance_status[i] = "Present";
                        }

                    }

                    return json.getString(EMP_MESSAGE);
                } else if (success == 0) {
                    return json.getString(EMP_MESSAGE);
                } else if (success == 2) {
                    return json.getString(EMP_MESSAGE);
                } else {
                    return "no success";
                }
            } catch (JSONException e) {

                e.printStackTrace();
                return "php error";
            }
        }

        /**
         * After completing background task
         **/
        protected void onPostExecute(String file_url) {
            // If onDestroy already dismissed the dialog, the chain ends here.
            if (!pDialog.isShowing()) {
                return;
            }
            pDialog.dismiss();
            // Only a parse error stops the chain; codes 0 and 2, or an unknown code, still go on
            // to the leave request with the attendance arrays left null.
            if ("php error".equals(file_url)) {
                showMessage("Unable to load report");
                return;
            }

            new GetLeaveEmployees().execute();

        }

    }

    /**
     * Last task: loads the leave and permission rows for searchdate, then computes every count,
     * the absent set and the combined list.
     */
    class GetLeaveEmployees extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AttendanceReportonDate.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting the leave and permission entries for the searched date
         */
        protected String doInBackground(String... args) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String mydate = dateFormat.format(calendar.getTime());

            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", searchdate));

                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(LEAVE_EMP_URL, "GET", params);

                // Checking for SUCCESS TAG
                int success = json.getInt(EMP_SUCCESS);

                if (success == 1) {
                    // leave entries found
                    employees = json.getJSONArray("empdetails");
                    int arrlength = employees.length();
                    if (arrlength >= 1) {
                        leave_email = new String[arrlength];
                        leavetype = new String[arrlength];
                        leavefrom = new String[arrlength];
                        leaveto = new String[arrlength];
                        permissionfrom = new String[arrlength];
                        permissionto = new String[arrlength];
                        permissioninminutes = new String[arrlength];
                        applyreason = new String[arrlength];
                        status = new String[arrlength];
                        rejectreason = new String[arrlength];

                        // looping through all leave entries
                        for (int i = 0; i < arrlength; i++) {
                            JSONObject c = employees.getJSONObject(i);

                            // Storing each json item in variable
                            leave_email[i] = c.getString("employeemailid");
                            leavetype[i] = c.getString("leavetype");
                            leavefrom[i] = c.getString("leavefrom");
                            leaveto[i] = c.getString("leaveto");
                            permissionfrom[i] = c.getString("permissionfrom");
                            permissionto[i] = c.getString("permissionto");
                            permissioninminutes[i] = c.getString("permissioninminutes");
                            applyreason[i] = c.getString("applyreason");
                            // Logs every reason and status at error level.
                            Log.e("apply reason",applyreason[i]);
                            status[i] = c.getString("status");
                            Log.e("status",status[i]);
                            rejectreason[i] = c.getString("rejectreason");

                        }

                    }

                    return json.getString(EMP_MESSAGE);
                } else if (success == 0) {
                    return json.getString(EMP_MESSAGE);
                } else if (success == 2) {
                    return json.getString(EMP_MESSAGE);
                } else {
                    return "no success";
                }
            } catch (JSONException e) {

                e.printStackTrace();
                return "php error";
            }
        }

        /**
         * After completing background task
         **/
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // On a parse error the message replaces the summary, and the counts and list fields
            // keep their earlier values.
            if ("php error".equals(file_url)) {
                showMessage("Unable to load report");
                return;
            }

                // The counts are reset before being recomputed, so a second run does not add onto
                // earlier totals.
                presentemp = 0;
                // all_email is non-null here because GetAllEmployees starts the chain only after
                // filling it.
                int total_employees = all_email.length;
                leaveemp = 0;
                permissionemp = 0;

                if (attendance_email != null) {
                    presentemp = attendance_email.length;
                }   else {
                    presentemp = 0;
                }

                // Each leave row is counted once, so one employee with two rows for the date
                // counts twice. Example: leavetypes {Permission, Sick} give permissionemp 1 and
                // leaveemp 1.
                if (leave_email != null) {
                    for (int k = 0; k < leave_email.length; k++) {
                        if(leavetype[k].equalsIgnoreCase("permission")) {
                            permissionemp = permissionemp + 1;
                        }   else  {
                            leaveemp = leaveemp + 1;
                        }
                    }
                }
                // absent = all employees who are neither checked in nor on leave/permission
                if (attendance_email == null && leave_email == null) {
                    List<String> list = new ArrayList<String>(Arrays.asList(all_email));
                    absentemail = list.toArray(new String[list.size()]);

                } else if (attendance_email != null && leave_email != null) {
                    List<String> list1 = new ArrayList<String>(Arrays.asList(attendance_email));
                    List<String> list2 = new ArrayList<String>(Arrays.asList(leave_email));
                    List<String> list3 = new ArrayList<String>(Arrays.asList(all_email));

                    list1.addAll(list2);
                    // removeAll matches with String.equals and drops every occurrence, so an email
                    // that differs from all_email only in letter case stays in the absent set.
                    list3.removeAll(list1);
                    absentemail = list3.toArray(new String[list3.size()]);
                } else if (attendance_email != null && leave_email == null) {

                    List<String> list1 = new ArrayList<String>(Arrays.asList(attendance_email));
                    List<String> list3 = new ArrayList<String>(Arrays.asList(all_email));
                    list3.removeAll(list1);
                    absentemail = list3.toArray(new String[list3.size()]);

                } else if (attendance_email == null && leave_email != null) {

                    List<String> list1 = new ArrayList<String>(Arrays.asList(leave_email));
                    List<String> list3 = new ArrayList<String>(Arrays.asList(all_email));
                    list3.removeAll(list1);
                    absentemail = list3.toArray(new String[list3.size()]);
                }
                absentemp = absentemail.length;

                total.setText("Total Employees: " + String.valueOf(total_employees));
                present.setText("Present: " + String.valueOf(presentemp));
                leave.setText("Leave: " + String.valueOf(leaveemp));
                permission.setText("Permission: " + String.valueOf(permissionemp));
                absent.setText("Absent: " + String.valueOf(absentemp));
                // totalemp is the sum of the four group counts, not total_employees; in the
                // example above it is 1+1+0+2=4. An email that is both checked in and on leave is
                // counted in both groups, so totalemp can exceed total_employees.
                int totalemp = presentemp + leaveemp + permissionemp + absentemp;
                if (totalemp > 0) {

                    listemail = new String[totalemp];
                    listtype = new String[totalemp];
                    listintime = new String[totalemp];
                    listpermissiontime = new String[totalemp];
                    listapplyreason = new String[totalemp];
                    liststatus = new String[totalemp];
                    listname = new String[totalemp];
                    listdesignation = new String[totalemp];

                    // count is the shared write position for the three loops, giving the order:
                    // present, then leave and permission in server order, then absent in all_email
                    // order.
                    int count = 0;
                    // The loop bound presentemp equals the length of attendance_email, or 0 when
                    // it is null, so attendance_email is never read while null.
                    for (int k = 0; k < presentemp; k++) {

                        listemail[count] = attendance_email[k];
                        listtype[count] = attendance_status[k];
                        listintime[count] = attendance_checkin[k];
                        listpermissiontime[count] = "no data";
                        listapplyreason[count] = "no data";
                        liststatus[count] = "no data";
                        count = count + 1;
                    }
                    if (leave_email != null) {
                        for (int k = 0; k < leave_email.length; k++) {

                            listemail[count] = leave_email[k];
                            listtype[count] = leavetype[k];
                            listintime[count] = "no data";
                            listpermissiontime[count] = permissioninminutes[k];
                            listapplyreason[count] = applyreason[k];
                            liststatus[count] = status[k];
                            count = count + 1;
                        }
                    }
                    if (absentemail != null) {
                        for (int k = 0; k < absentemail.length; k++) {

                            listemail[count] = absentemail[k];
                            listtype[count] = "Absent";
                            listintime[count] = "no data";
                            listpermissiontime[count] = "no data";
                            listapplyreason[count] = "no data";
                            liststatus[count] = "no data";
                            count = count + 1;
                        }
                    }
                    // Names and designations are joined by case-insensitive email match. An email
                    // not found in all_email leaves its name and designation null, and an email
                    // listed twice in all_email takes the last match.
                    for(int i1 = 0; i1 < listemail.length; i1++) {
                        for(int p = 0; p < all_email.length; p++) {
                            if(listemail[i1].equalsIgnoreCase(all_email[p])) {
                                listname[i1] = all_name[p];
                                listdesignation[i1] = all_designation[p];
                            }
                        }
                    }

                    // The adapter takes the eight parallel arrays by position, so the order of
                    // arguments here must match its constructor.
                    attendancesummaryadapter eventadpt = new attendancesummaryadapter(AttendanceReportonDate.this, listemail, listtype, listintime, listpermissiontime,
                            listapplyreason, liststatus, listname, listdesignation);
                    attendancelv.setAdapter(eventadpt);

                } else {

                    showMessage("No Employees Added");
                }

        }

    }
    /**
     * Switches the screen to message mode by showing result and hiding the five count labels and
     * the list. Nothing here shows them again, and the tab handlers only toggle result and the
     * list view.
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
        // Dismissing the dialog here also makes the first two tasks stop in onPostExecute, because
        // they return when the dialog is no longer showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reads mycontext, so it must run after onCreate assigns it. Any connected active network
     * counts as available; whether the server can be reached is not tested.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back opens AttendanceReport with the clear-top and clear-task flags instead of calling
        // super, so the default back handling does not finish this screen.
        Intent intent = new Intent(getApplicationContext(),AttendanceReport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Records whether position 0 has been selected once; every new instance starts it at 0.
     */
    int first = 0;

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // Each filter tab clears the adapter, rebuilds the newlist arrays sized by that group's
        // count, fills in names from all_email and shows the list. When the count is 0 it shows No
        // Employees Added in result instead.
        switch (tab.getPosition()) {
            case 0:
                // the first selection happens while the tabs are added; later ones reload the screen
                if (first == 0) {
                    first = 1;

                } else {
                    // Selecting All again restarts the screen for the same date and finishes this
                    // instance, which runs the whole three-request chain again rather than reusing
                    // the loaded arrays.
                    Intent i = new Intent(AttendanceReportonDate.this,AttendanceReportonDate.class);
                    i.putExtra("date",searchdate);
                    startActivity(i);
                    finish();
                }
                break;

            case 1:

                attendancelv.setAdapter(null);

                // presentemp stays 0 until GetLeaveEmployees finishes, so picking this tab earlier
                // shows the empty message.
                if(presentemp > 0)
                {

                    newlistemail = new String[presentemp];
                    newlisttype = new String[presentemp];
                    newlistintime = new String[presentemp];
                    newlistpermissiontime = new String[presentemp];
                    newlistapplyreason = new String[presentemp];
                    newliststatus = new String[presentemp];
                    newlistname = new String[presentemp];
                    newlistdesignation = new String[presentemp];

                    for (int s = 0; s < presentemp; s++) {

                        newlistemail[s] = attendance_email[s];
                        newlisttype[s] = attendance_status[s];
                        newlistintime[s] = attendance_checkin[s];
                        newlistpermissiontime[s] = "no data";
                        newlistapplyreason[s] = "no data";
                        newliststatus[s] = "no data";
                    }

                    for(int i1 = 0; i1 < newlistemail.length; i1++) {
                        for(int p = 0; p < all_email.length; p++) {
                            // This match uses case-sensitive equals, unlike the equalsIgnoreCase
                            // used for the combined list, so an email differing only in case gets
                            // a null name here.
                            if(newlistemail[i1].equals(all_email[p])) {
                                newlistname[i1] = all_name[p];
                                newlistdesignation[i1] = all_designation[p];
                            }
                        }
                    }

                    attendancesummaryadapter eventadpt = new attendancesummaryadapter(AttendanceReportonDate.this, newlistemail, newlisttype, newlistintime, newlistpermissiontime,
                            newlistapplyreason,newliststatus,newlistname, newlistdesignation);
                    attendancelv.setAdapter(eventadpt);
                    result.setVisibility(View.GONE);
                    attendancelv.setVisibility(View.VISIBLE);

                } else {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
            case 2:
                attendancelv.setAdapter(null);

                if(permissionemp > 0)
                {
                    newlistemail = new String[permissionemp];
                    newlisttype = new String[permissionemp];
                    newlistintime = new String[permissionemp];
                    newlistpermissiontime = new String[permissionemp];
                    newlistapplyreason = new String[permissionemp];
                    newliststatus = new String[permissionemp];
                    newlistname = new String[permissionemp];
                    newlistdesignation = new String[permissionemp];

                    // f advances only on permission rows, and permissionemp was counted with the
                    // same test, so f ends exactly at the array length.
                    if (leave_email != null) {
                        int f = 0;
                        for (int k = 0; k < leave_email.length; k++) {
                            if (leavetype[k].equalsIgnoreCase("permission")) {
                                 newlistemail[f] = leave_email[k];
                                newlisttype[f] = leavetype[k];
                                newlistintime[f] = "no data";
                                newlistpermissiontime[f] = permissioninminutes[k];
                                newlistapplyreason[f] = applyreason[k];
                                newliststatus[f] = status[k];
                                f = f + 1;
                            }
                        }

                        for(int i1 = 0; i1 < newlistemail.length; i1++) {
                            for(int p = 0; p < all_email.length; p++) {
                                if(newlistemail[i1].equals(all_email[p])) {
                                    newlistname[i1] = all_name[p];
                                    newlistdesignation[i1] = all_designation[p];
                                }
                            }
                        }
                        attendancesummaryadapter eventadpt = new attendancesummaryadapter(AttendanceReportonDate.this, newlistemail, newlisttype, newlistintime, newlistpermissiontime,
                                newlistapplyreason, newliststatus, newlistname, newlistdesignation);
                        attendancelv.setAdapter(eventadpt);
                        result.setVisibility(View.GONE);
                        attendancelv.setVisibility(View.VISIBLE);
                    }

                } else {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
            case 3:

                attendancelv.setAdapter(null);

                if(leaveemp > 0)
                {

                    newlistemail = new String[leaveemp];
                    newlisttype = new String[leaveemp];
                    newlistintime = new String[leaveemp];
                    newlistpermissiontime = new String[leaveemp];
                    newlistapplyreason = new String[leaveemp];
                    newliststatus = new String[leaveemp];
                    newlistname = new String[leaveemp];
                    newlistdesignation = new String[leaveemp];

                    if (leave_email != null) {
                        int f = 0;
                        for (int k = 0; k < leave_email.length; k++) {
                            // The negated test mirrors how leaveemp was counted, so every leave
                            // type other than permission lands in this list.
                            if (!leavetype[k].equalsIgnoreCase("permission")) {
                                newlistemail[f] = leave_email[k];
                                newlisttype[f] = leavetype[k];
                                newlistintime[f] = "no data";
                                // Leave rows still carry permissioninminutes in the permission
                                // time column.
                                newlistpermissiontime[f] = permissioninminutes[k];
                                newlistapplyreason[f] = applyreason[k];
                                newliststatus[f] = status[k];
                                f = f + 1;
                            }
                        }
                        for(int i1 = 0; i1 < newlistemail.length; i1++) {
                            for(int p = 0; p < all_email.length; p++) {
                                if(newlistemail[i1].equals(all_email[p])) {
                                    newlistname[i1] = all_name[p];
                                    newlistdesignation[i1] = all_designation[p];
                                }
                            }
                        }
                        attendancesummaryadapter eventadpt = new attendancesummaryadapter(AttendanceReportonDate.this, newlistemail, newlisttype, newlistintime, newlistpermissiontime,
                                newlistapplyreason, newliststatus, newlistname, newlistdesignation);
                        attendancelv.setAdapter(eventadpt);
                        result.setVisibility(View.GONE);
                        attendancelv.setVisibility(View.VISIBLE);
                    }
                } else {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
            case 4:
                attendancelv.setAdapter(null);

                if(absentemp > 0)
                {
                    newlistemail = new String[absentemp];
                    newlisttype = new String[absentemp];
                    newlistintime = new String[absentemp];
                    newlistpermissiontime = new String[absentemp];
                    newlistapplyreason = new String[absentemp];
                    newliststatus = new String[absentemp];
                    newlistname = new String[absentemp];
                    newlistdesignation = new String[absentemp];

                    // absentemp was taken from the length of absentemail, so this loop fills every
                    // slot of the arrays sized above.
                    if (absentemail != null) {
                        for (int s = 0; s < absentemail.length; s++) {

                            newlistemail[s] = absentemail[s];
                            newlisttype[s] = "Absent";
                            newlistintime[s] = "no data";
                            newlistpermissiontime[s] = "no data";
                            newlistapplyreason[s] = "no data";
                            newliststatus[s] = "no data";
                        }
                        for(int i1 = 0; i1 < newlistemail.length; i1++) {
                            for(int p = 0; p < all_email.length; p++) {
                                if(newlistemail[i1].equals(all_email[p])) {
                                    newlistname[i1] = all_name[p];
                                    newlistdesignation[i1] = all_designation[p];
                                }
                            }
                        }

                        attendancesummaryadapter eventadpt = new attendancesummaryadapter(AttendanceReportonDate.this, newlistemail, newlisttype, newlistintime, newlistpermissiontime,
                                newlistapplyreason, newliststatus, newlistname, newlistdesignation);
                        attendancelv.setAdapter(eventadpt);
                        result.setVisibility(View.GONE);
                        attendancelv.setVisibility(View.VISIBLE);
                    }
                }  else {
                    result.setVisibility(View.VISIBLE);
                    result.setText("No Employees Added");
                    attendancelv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Unselecting and reselecting do nothing, so tapping the current tab neither rebuilds its list
     * nor restarts the screen from tab 0.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

}

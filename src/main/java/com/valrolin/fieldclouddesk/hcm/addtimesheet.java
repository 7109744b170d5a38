/*
 * Collects one timesheet entry for today (a start time, an end time and an activity text) and
 * records it in the local SQLite store and, when a network is up, on the server. Pressing submit
 * checks that every field is filled, reads the device's last known position into the location
 * fields, and runs two local validation queries; it goes on only when both return no rows. Online,
 * getattendanceuser fetches the user's group, subgroup and team, and on success starts
 * inserttimesheet, which posts the entry and, if the server accepts it, stores it locally flagged
 * "yes"; offline, the entry is stored locally flagged "no" at once. The click handlers and both
 * background tasks share the activity's timesheet_* fields, status ints and task references, so
 * those fields must be filled before a task starts.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class addtimesheet extends AppCompatActivity {

    private Context mycontext;
    /**
     * Holds the bar that toast() shows; handlers that report a message assign a new indefinite bar
     * here and then call toast(). The bar built in onCreate is never shown until some handler
     * calls toast().
     */
    private Snackbar snackBar;

    private EditText from, to, activity;
    private TextView date;
    private Button submitbutton;
    private ProgressBar progressBar;

    /**
     * Zero-padded hour and minute of the last time picked in either dialog; the start and end
     * pickers both write here, so the values hold whichever was set last and serve only to build
     * the text just shown.
     */
    private String hour_from = "", minute_from = "";

    private sqldatabase mDbHelper;

    /**
     * Non-null while the task runs; onPostExecute and onCancelled set it back to null, and the
     * submit handler reads gettask right after its checks to decide whether to restore the button
     * itself.
     */
    private inserttimesheet inserttask = null;
    private getattendanceuser gettask = null;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread;
     * each task resets its own value to 0 in onPreExecute, so a failed, rejected or thrown request
     * reads as 0.
     */
    private int insertstatus = 0, getstatus = 0;
    /**
     * Endpoint addresses are fetched at run time from globalvariables.url_get_url rather than held
     * as constants; each task overwrites its own before use.
     */
    private String url_inserttimesheet = "", url_get_attendanceuser = "";

    /**
     * Values sent to the server and written to the local table. Latitude, longitude and location
     * are copied from the currentlocation fields on each submit; group, subgroup and team stay
     * empty until getattendanceuser fills them, so an offline submit on a fresh screen stores them
     * empty.
     */
    private String registeredcompany = "", registeredemailid = "",
            timesheet_group = "", timesheet_subgroup = "", timesheet_team = "",
            timesheet_latitude = "0.0", timesheet_longitude = "0.0", timesheet_location = "not found", timesheet_activity = "", timesheet_fromtime = "", timesheet_totime = "",
            timesheet_date = "", timesheet_dateandtime = "";


    //location
    private Location location;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    /**
     * Passed to requestLocationUpdates as the minimum distance in metres between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Minimum time between updates in milliseconds: 1000 * 60 * 1 = 60000, one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    private LocationManager locationManager;
    /**
     * Registered by findlocation, removed there before a new one is made and again in onDestroy;
     * its callbacks are empty, so positions come only from getLastKnownLocation.
     */
    private LocationListener locationListener;
    /**
     * One client shared by every instance of this activity, used only by the web geocoding
     * fallback in fetchCityName.
     */
    private static final HttpClient ANDROID_HTTP_CLIENT = new DefaultHttpClient();
    /**
     * True while a fetchCityName task is in flight, so a second call returns without starting
     * another.
     */
    private boolean running = false;
    private String currentlocation = "Not found";
    /**
     * Last coordinates read by findlocation; they keep 0.0 when no position could be read, and the
     * submit then copies them as the text "0.0".
     */
    private Double currentlocationlaltitue = 0.0, currentlocationlongitude = 0.0;
    private List<Address> addresses = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtimesheet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);

        snackBar = Snackbar
                .make(findViewById(android.R.id.content), "Invalidate time", Snackbar.LENGTH_INDEFINITE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Company and email come from the shared preferences saved under
        // globalvariables.LOGOUT_CHECKING; each falls back to an empty string when its key is
        // missing, and both are the keys for every local query and server call below.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, mycontext.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        from = (EditText) findViewById(R.id.from);
        to = (EditText) findViewById(R.id.to);
        date = (TextView) findViewById(R.id.date);
        activity = (EditText) findViewById(R.id.details);

        submitbutton = (Button) findViewById(R.id.submitbutton);
        progressBar = (ProgressBar) findViewById(R.id.addtimesheetprogressBar);

        // Display only: day, full month name, year and weekday in the default locale; the stored
        // date is formatted separately as yyyy-MM-dd at submit time.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd MMMM yyyy,EEEE");
        date.setText(simpledateformat.format(new Date()));

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the end time forces it to be picked again, so the end-after-start check
                // in the to listener runs against the new start.
                to.setText("");
                // The dialog opens at the current time of day; the final true argument puts the
                // picker in 24-hour mode.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(mycontext, new
                        TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int sHour, int sMinute) {

                                snackBar.dismiss();

                                // Pads to two digits so the field reads like 07:05 rather than
                                // 7:5; the to listener later splits this text on ':' and parses
                                // both halves as integers.
                                if (sHour < 10) {
                                    hour_from = "0" + sHour;
                                } else {
                                    hour_from = "" + sHour;
                                }

                                if (sMinute < 10) {
                                    minute_from = "0" + sMinute;
                                } else {
                                    minute_from = "" + sMinute;
                                }

                                from.setText(hour_from + ":" + minute_from);

                            }
                        }, hour, minutes, true);
                mTimePicker.setTitle("24 Hour Time format");
                mTimePicker.show();
            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end time can't be chosen before a start time, since the check below parses
                // the start field.
                if (from.getText().toString().equalsIgnoreCase("")) {
                    snackBar.dismiss();
                    snackBar = Snackbar
                            .make(findViewById(android.R.id.content), "Please give from", Snackbar.LENGTH_INDEFINITE);
                    toast();
                } else {
                    final Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minutes = c.get(Calendar.MINUTE);

                    TimePickerDialog mTimePicker = new TimePickerDialog(mycontext, new
                            TimePickerDialog.OnTimeSetListener() {
                                public void onTimeSet(TimePicker view, int sHour, int sMinute) {

                                    // Builds two Calendars for today, one at the start time and
                                    // one at the picked time, and takes the difference in whole
                                    // minutes. Seconds and milliseconds come from the moment each
                                    // Calendar was made, and the division truncates. Start 09:30
                                    // with end 10:15 gives 45; end 09:30 gives a few milliseconds,
                                    // which truncate to 0 and are rejected; end 09:00 gives -30.
                                    // Because both times fall on the same day, 23:00 to 00:30
                                    // gives -1350 and is rejected too.
                                    String timeArray[] = from.getText().toString().split(":");
                                    int hours = Integer.valueOf(timeArray[0]);
                                    int mins = Integer.valueOf(timeArray[1]);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                                    calendar.set(Calendar.MINUTE, mins);
                                    Calendar calendar1 = Calendar.getInstance();
                                    calendar1.set(Calendar.HOUR_OF_DAY, sHour);
                                    calendar1.set(Calendar.MINUTE, sMinute);

                                    Date date1 = calendar.getTime();
                                    Date date2 = calendar1.getTime();

                                    long differenceDates = date2.getTime() - date1.getTime();
                                    long totaldifferenceDates = differenceDates / (60 * 1000);

                                    int differenceminutes = (int) (totaldifferenceDates);

                                    // Any positive count, even one minute, is a valid end time.
                                    if (differenceminutes > 0) {

                                        snackBar.dismiss();

                                        if (sHour < 10) {
                                            hour_from = "0" + sHour;
                                        } else {
                                            hour_from = "" + sHour;
                                        }

                                        if (sMinute < 10) {
                                            minute_from = "0" + sMinute;
                                        } else {
                                            minute_from = "" + sMinute;
                                        }

                                        // Writes the end field in the same padded form; the submit
                                        // copies both texts unchanged into the entry.
                                        to.setText(hour_from + ":" + minute_from);

                                    } else {

                                        snackBar.dismiss();
                                        snackBar = Snackbar
                                                .make(findViewById(android.R.id.content), "Invalidate time", Snackbar.LENGTH_INDEFINITE);
                                        toast();

                                        // The rejected value is not kept, so submit refuses the
                                        // entry until a valid end is picked.
                                        to.setText("");
                                    }
                                }
                            }, hour, minutes, true);
                    mTimePicker.setTitle("24 Hour Time format");
                    mTimePicker.show();
                }
            }
        });

        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is hidden before validation so it can't be pressed again while checks
                // or tasks run; the block at the end of this handler or the lookup task puts it
                // back.
                submitbutton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                if (activity.getText().toString().equalsIgnoreCase("") || from.getText().toString().equalsIgnoreCase("") || to.getText().toString().equalsIgnoreCase("")) {
                    snackBar.dismiss();
                    snackBar = Snackbar
                            .make(findViewById(android.R.id.content), "All fields are manditory.", Snackbar.LENGTH_INDEFINITE);
                    toast();
                } else {
                    Toast.makeText(mycontext, "Please wait..", Toast.LENGTH_LONG).show();
                    // findlocation reads the last known position synchronously, so the coordinates
                    // are ready for the copy just below; a name from fetchCityName arrives later
                    // on its own thread and reaches currentlocation only after timesheet_location
                    // has been copied, so it applies to a later submit.
                    findlocation();
                    timesheet_latitude = String.valueOf(currentlocationlaltitue);
                    timesheet_longitude = String.valueOf(currentlocationlongitude);
                    timesheet_location = currentlocation;
                    timesheet_activity = activity.getText().toString();
                    timesheet_fromtime = from.getText().toString();
                    timesheet_totime = to.getText().toString();

                    final SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                    final SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Both stamps come from the device clock at submit time, so the entry is filed
                    // under the same day the date label shows.
                    timesheet_date = simpledateformat.format(new Date());
                    timesheet_dateandtime = simpledateformat1.format(new Date());

                    // The two validation queries take company, email, date and both times; a row
                    // from either stops the submission with a message, and no task is started.
                    Cursor cursor = mDbHelper.get_timesheet_validationfortime1(registeredcompany, registeredemailid, timesheet_date, timesheet_fromtime, timesheet_totime);
                    if (cursor.getCount() == 0) {
                        Cursor cursor1 = mDbHelper.get_timesheet_validationfortime2(registeredcompany, registeredemailid, timesheet_date, timesheet_fromtime, timesheet_totime);
                        if (cursor1.getCount() == 0) {
                            // Only the connectivity state is checked here; getattendanceuser
                            // checks it again before starting the insert.
                            if (isNetworkAvailable()) {
                                gettask = new getattendanceuser();
                                StartAsyncTaskInParallel(gettask);
                            } else {
                                snackBar.dismiss();
                                // Offline entries get "no" as the last argument, while entries the
                                // server accepted get "yes" in inserttimesheet.onPostExecute.
                                // finish followed by navigateUpFromSameTask then leaves for the
                                // parent screen.
                                mDbHelper.insert_timesheet(registeredcompany, registeredemailid, timesheet_group, timesheet_subgroup, timesheet_team, timesheet_activity, timesheet_latitude, timesheet_longitude, timesheet_location, timesheet_date, timesheet_fromtime, timesheet_totime, timesheet_dateandtime, "no");
                                Toast.makeText(mycontext, "Submitted.", Toast.LENGTH_LONG).show();
                                finish();
                                NavUtils.navigateUpFromSameTask(addtimesheet.this);
                            }
                        } else {
                            snackBar = Snackbar
                                    .make(findViewById(android.R.id.content), "Please check the submitted Timesheet and try again.", Snackbar.LENGTH_INDEFINITE);
                            toast();
                        }
                        // Each cursor is closed on every path through its branch, whether or not
                        // it returned rows.
                        cursor1.close();
                    } else {
                        snackBar = Snackbar
                                .make(findViewById(android.R.id.content), "Please check the submitted Timesheet and try again.", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }
                    cursor.close();
                }

                // Runs once the checks above return, unless a lookup task was started; that task
                // shows the button again when it does not go on to submit.
                if (gettask == null) {
                    progressBar.setVisibility(View.GONE);
                    submitbutton.setVisibility(View.VISIBLE);
                }


            }
        });

    }

    /**
     * Shows whatever bar snackBar currently holds, adding a CLOSE action that dismisses it;
     * callers assign the message bar first, and since the bars are indefinite they stay until
     * closed, dismissed or replaced.
     */
    private void toast() {

        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();
            }
        }).setActionTextColor(mycontext.getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    @Override
    protected void onDestroy() {
        // findlocation may never have run, so the manager and listener can still be null here.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Closes the database helper opened in onCreate; every local query and insert happens
        // before the screen finishes.
        mDbHelper.close();
        super.onDestroy();
    }

    /**
     * Reports only that an active network is connected; it says nothing about whether the server
     * answers, so the tasks still handle failed requests.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the user's attendance group, subgroup and team, which the insert request carries;
     * on success its onPostExecute chains straight into inserttimesheet.
     */
    class getattendanceuser extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps the spinner up, since the submit handler hid the button and left the spinner
            // visible while this task runs.
            progressBar.setVisibility(View.VISIBLE);
            getstatus = 0;
        }

        @Override
        protected String doInBackground(String... args) {

            try {

                Jsonparser jsonparser = new Jsonparser();
                List<NameValuePair> url = new ArrayList<>();
                url.add(new BasicNameValuePair("type", "App"));
                url.add(new BasicNameValuePair("keyword", "get_attendanceuser"));
                // The first request resolves the endpoint: the reply's "url" array, first element,
                // "url" key. Only success == 1 goes on; any other value leaves getstatus at 0.
                JSONObject jsonObject = jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", url);
                int success = jsonObject.getInt("success");
                if (success == 1) {
                    JSONObject json = jsonObject.getJSONArray("url").getJSONObject(0);
                    url_get_attendanceuser = json.getString("url");

                    List<NameValuePair> data = new ArrayList<>();
                    data.add(new BasicNameValuePair("companyname", registeredcompany));
                    data.add(new BasicNameValuePair("emailid", registeredemailid));

                    JSONObject json1 = jsonparser.makeHttpRequest(url_get_attendanceuser, "GET", data);
                    int success1 = json1.getInt("success");
                    if (success1 == 1) {
                        // Only the first attendanceuser record is used; an empty array throws, the
                        // catch below swallows it, and getstatus stays 0, which onPostExecute
                        // reports as not being in a team.
                        JSONArray jsonArrays = json1.getJSONArray("attendanceuser");
                        jsonArrays.length();
                        JSONObject jsonobject = jsonArrays.getJSONObject(0);
                        timesheet_group = jsonobject.getString("attendancegroup");
                        timesheet_subgroup = jsonobject.getString("attendancesubgroup");
                        timesheet_team = jsonobject.getString("attendenceteam");
                        getstatus = 1;
                    } else {
                        getstatus = 0;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Clearing gettask first marks the lookup as finished before any follow-up starts.
            gettask = null;
            progressBar.setVisibility(View.GONE);
            if (getstatus == 1) {

                // Connectivity may have changed while the lookup ran, so it is checked again
                // before the insert.
                if (isNetworkAvailable()) {
                    inserttask = new inserttimesheet();
                    StartAsyncTaskInParallel(inserttask);
                } else {
                    snackBar.dismiss();
                    snackBar = Snackbar
                            .make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                    submitbutton.setVisibility(View.VISIBLE);
                }

            } else {
                snackBar.dismiss();
                snackBar = Snackbar
                        .make(findViewById(android.R.id.content), "You are not in any team to submit timesheet.Please check with Admin", Snackbar.LENGTH_INDEFINITE);
                toast();
                // The user stays on the screen and can edit the entry and press submit again.
                submitbutton.setVisibility(View.VISIBLE);

            }

        }

        @Override
        protected void onCancelled() {
            // Clears the reference the same way onPostExecute does, so the submit handler sees no
            // task in flight.
            gettask = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * On Honeycomb and later the task runs on the shared thread pool, so it does not queue behind
     * AsyncTasks started with plain execute(), such as the one in fetchCityName; older versions
     * offer only execute().
     */
    private void StartAsyncTaskInParallel(getattendanceuser asyncTask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncTask.execute();
    }

    /**
     * Sends the entry to the server; unlike the lookup, it closes the screen whether or not the
     * server accepted the entry.
     */
    class inserttimesheet extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            insertstatus = 0;
        }

        @Override
        protected String doInBackground(String... args) {

            try {

                Jsonparser jsonparser = new Jsonparser();
                List<NameValuePair> url = new ArrayList<>();
                url.add(new BasicNameValuePair("type", "App"));
                url.add(new BasicNameValuePair("keyword", "insert_timesheet"));
                // Resolves the insert endpoint the same two-step way as getattendanceuser, with
                // the keyword insert_timesheet.
                JSONObject jsonObject = jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", url);
                int success = jsonObject.getInt("success");
                if (success == 1) {
                    JSONObject json = jsonObject.getJSONArray("url").getJSONObject(0);
                    url_inserttimesheet = json.getString("url");

                    // Thirteen form fields are posted: times are the HH:mm texts of the fields,
                    // the date is yyyy-MM-dd and dateandtime is yyyy-MM-dd HH:mm:ss, all taken at
                    // submit time.
                    List<NameValuePair> data = new ArrayList<>();
                    data.add(new BasicNameValuePair("companyname", registeredcompany));
                    data.add(new BasicNameValuePair("employeemailid", registeredemailid));
                    data.add(new BasicNameValuePair("activity", timesheet_activity));
                    data.add(new BasicNameValuePair("timesheetdate", timesheet_date));
                    data.add(new BasicNameValuePair("starttime", timesheet_fromtime));
                    data.add(new BasicNameValuePair("endtime", timesheet_totime));
                    data.add(new BasicNameValuePair("attendancegroup", timesheet_group));
                    data.add(new BasicNameValuePair("attendancesubgroup", timesheet_subgroup));
                    data.add(new BasicNameValuePair("attendenceteam", timesheet_team));
                    data.add(new BasicNameValuePair("latitude", timesheet_latitude));
                    data.add(new BasicNameValuePair("longitude", timesheet_longitude));
                    data.add(new BasicNameValuePair("location", timesheet_location));
                    data.add(new BasicNameValuePair("dateandtime", timesheet_dateandtime));

                    JSONObject json1 = jsonparser.makeHttpRequest(url_inserttimesheet, "POST", data);
                    int success1 = json1.getInt("success");
                    if (success1 == 1) {
                        insertstatus = 1;
                    } else {
                        insertstatus = 0;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            inserttask = null;
            progressBar.setVisibility(View.GONE);

            // Only an accepted entry is written locally; a rejected or failed post is not stored
            // anywhere, and the user sees only the retry toast.
            if (insertstatus == 1) {
                mDbHelper.insert_timesheet(registeredcompany, registeredemailid, timesheet_group, timesheet_subgroup, timesheet_team, timesheet_activity, timesheet_latitude, timesheet_longitude, timesheet_location, timesheet_date, timesheet_fromtime, timesheet_totime, timesheet_dateandtime, "yes");
                Toast.makeText(mycontext, "Submitted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mycontext, "Please try again!!", Toast.LENGTH_LONG).show();
            }

            // finish followed by navigateUpFromSameTask leaves this screen for its parent in both
            // outcomes.
            finish();
            NavUtils.navigateUpFromSameTask(addtimesheet.this);


        }

        @Override
        protected void onCancelled() {
            inserttask = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(inserttimesheet asyncTask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncTask.execute();
    }

    /**
     * Reads a position once, trying the network provider first and GPS only when that gave none,
     * and turns it into an address line. When neither provider yields a position, currentlocation
     * and the coordinates keep their previous values, at first "Not found" and 0.0. The outer
     * catch prints and swallows any error, so the submit always goes on with whatever values the
     * fields hold.
     */
    public void findlocation() {
        try {
            Geocoder geocoder;
            geocoder = new Geocoder(mycontext, Locale.getDefault());
            locationManager = (LocationManager) mycontext
                    .getSystemService(LOCATION_SERVICE);
            // A listener left from an earlier submit is removed before a new one is registered, so
            // repeated submits don't stack registrations.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }

            locationListener = new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

                @Override
                public void onLocationChanged(Location location) {

                }
            };

            // A disabled GPS only warns; the network provider can still supply a position.
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGPSEnabled) {
                Toast.makeText(mycontext, "Turn your GPS 'ON' for location access", Toast.LENGTH_LONG).show();
            }
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled) {
                Toast.makeText(mycontext, "No network provider is enabled for location access", Toast.LENGTH_LONG).show();
            } else {
                this.canGetLocation = true;
                if (isNetworkEnabled) {
                    // Returns with no position when neither location permission is granted; the
                    // submit then copies whatever the fields already hold.
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            try {

                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();
                                // Asks for at most one address; an empty list makes get(0) throw,
                                // and the catch hands the position to fetchCityName instead.
                                addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                Address address = addresses.get(0);
                                ArrayList<String> addressFragments = new ArrayList<String>();
                                // ArrayList.toString gives "[a, b]" and the substring strips the
                                // brackets, leaving "a, b". getMaxAddressLineIndex is the last
                                // line's index, so every line is taken.
                                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                    addressFragments.add(address.getAddressLine(i));
                                }
                                currentlocation = addressFragments.toString();
                                currentlocation = currentlocation.substring(1, (currentlocation.length() - 1));

                            } catch (Exception e) {
                                fetchCityName(mycontext, location);
                            }
                        }
                    }
                }

                if (isGPSEnabled) {
                    // GPS is tried only when the network branch left location null, which includes
                    // when the network provider is disabled.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            // No GPS fix either: returns, leaving the earlier values in place.
                            if (location == null) {
                                return;
                            } else {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();
                                try {
                                    // Same address-line join as the network branch, with the same
                                    // handoff to fetchCityName when geocoding fails.
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                    Address address = addresses.get(0);
                                    ArrayList<String> addressFragments = new ArrayList<String>();
                                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                        addressFragments.add(address.getAddressLine(i));
                                    }
                                    currentlocation = addressFragments.toString();
                                    currentlocation = currentlocation.substring(1, (currentlocation.length() - 1));

                                } catch (Exception e) {
                                    fetchCityName(mycontext, location);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a place name off the UI thread for a position that could not be geocoded inline:
     * first the locality from Geocoder, then the formatted address from the Google geocoding web
     * service. The result replaces currentlocation only when it is not null, so a failed lookup
     * keeps the previous text.
     */
    public void fetchCityName(Context contex, final Location location) {
        if (running)
            return;

        new AsyncTask<Void, Void, String>() {

            @Override

            protected void onPreExecute() {
                // Set on the UI thread before the background work starts and cleared in
                // onPostExecute, so calls made in that window return early.
                running = true;
            }

            @Override
            protected String doInBackground(Void... params) {
                String city = null;
                // Geocoder.isPresent is false when the device has no geocoding backend; the web
                // lookup is then the only source.
                if (Geocoder.isPresent()) {
                    try {
                        Geocoder gcd = new Geocoder(contex, Locale.getDefault());
                        // Only the first address is asked for, and only its locality is kept; a
                        // null locality falls through to the web lookup.
                        List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses.size() > 0)
                            city = addresses.get(0).getLocality();
                    } catch (Exception e) {
                        // do nothing
                    }
                }

                if (city != null)
                    return city;
                else
                    return fetchCityNameUsingGoogleMap();
            }

            private String fetchCityNameUsingGoogleMap() {
                String city = null;
                // Builds a GET query from the coordinates; the reply is parsed as JSON and the
                // first result's formatted_address is returned. Any failure, including an empty
                // results array, prints the trace and returns null.
                String addressString = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" +
                        location.getLatitude() + "," + location.getLongitude() + "&sensor=false&" + "language=fr";
                try {
                    JSONObject jsonObject = new JSONObject(ANDROID_HTTP_CLIENT.execute(new HttpGet(addressString), new BasicResponseHandler()));
                    JSONArray resultAray = (JSONArray) jsonObject.get("results");
                    return resultAray.getJSONObject(0).getString("formatted_address");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return city;
            }

            @Override
            protected void onPostExecute(String city) {
                // running is cleared whatever the outcome, so the next fetchCityName call can
                // start a new lookup.
                running = false;
                if (city != null) {
                    currentlocation = city;
                }
            }
        }.execute();
    }
}

/*
 * Shows and records daily attendance for the user whose company name and email come from the
 * logout shared preferences, with a local SQLite helper as the store and a server as the sync
 * target. onCreate wires the views, loads every row into six parallel lists that back the list
 * adapter, and starts a one-shot fused location request whose callback fills the current
 * coordinates and place text. Check in hands a bundle to the image activity and waits for request
 * code 1; check out computes the worked duration and updates today's row. After a write, pull
 * refresh or the sync menu item, syncdata posts pending rows and, when online, chains
 * updatesyncdata.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.attendanceadapter;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everything hangs off listeners set in onCreate and the two inner AsyncTasks, which share the
 * same fields: the six lists, snackBar and mDbHelper. onPostExecute runs on the main thread, so
 * the lists and views are touched only there and in the handlers. doInBackground uses mDbHelper
 * from a worker thread. The interface method onConnectionFailed at the end is empty.
 */
public class Attendance extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private Context mycontext;
    /**
     * Company name and email, read once in onCreate. Every query, update and sync call in this
     * class is scoped by this pair.
     */
    private String registeredemailid, registeredcompany;
    private ImageView refreshicon;
    /**
     * history, refreshicon and pull make up the empty state. They are shown when the full
     * attendance query returns no rows for this user, and hidden once at least one row loads.
     */
    private TextView history, addattendancetext, addcalendartext, outdetails, indetails, todaydate, nowtime, pull;
    /**
     * The one indefinite snackbar that toast() decorates and shows. Callers dismiss it and assign
     * a new one before calling toast(), so the previous message is replaced rather than stacked.
     */
    private Snackbar snackBar;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Whether the two mini buttons are expanded. animateFAB flips it and makes fab1 and fab2
     * clickable only while it is true.
     */
    private Boolean isFabOpen = false;
    private sqldatabase mDbHelper;
    /**
     * Zero-padded two-character month and day set by the date picker. They are joined with the
     * year into the yyyy-MM-dd key for the date-wise query.
     */
    private String day, month;
    private String diff;
    private Button inbutton, outbutton;
    /**
     * Cursor fields are reassigned by each handler and closed after use. None of them carries
     * state from one call to the next.
     */
    private Cursor attendance_cursor, attendancerefresh_cursor, attendancedatewise_cursor,
            attendacecheckin_cursor, attendacecheckout_cursor;
    private Date dt;
    /**
     * sdf formats times as HH:mm:ss and also parses the stored check-in time. sdf2 gives the
     * yyyy-MM-dd key used by today's lookups and the check-in bundle. Both follow the default
     * locale.
     */
    private SimpleDateFormat sdf, sdf2;
    private RelativeLayout sublayout, historylayout;
    /**
     * Mirrors whether sublayout is visible. fab1 toggles it, and tapping a list item forces it to
     * true.
     */
    private boolean isBottom = false;
    /**
     * Six parallel lists, one entry per attendance row in cursor order, that back the adapter.
     * Every reload clears all six and appends to each in the same pass, so index i names the same
     * row in each list.
     */
    private ArrayList<String> date, time, place, status, insynclist, outsynclist;
    private attendanceadapter adapter;
    private ListView attendancelistview;
    private FloatingActionButton fab, fab1, fab2;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Two-digit parts of the worked duration, plus the check-in and check-out time strings. Only
     * the check-out handler sets or reads them.
     */
    private String hoursvalue, minutesvalue, secondsvalue, checkintime, checkouttime;
    /**
     * Refreshed from LocationManager at the start of each check-in or check-out tap. Both GPS and
     * network must be on for either action to go ahead.
     */
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    private android.location.Location location;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * One minute in milliseconds: 1000 * 60 * 1 = 60000.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    private LocationManager locationManager;
    private boolean running = false;
    /**
     * Last place text from the location callback: the geocoder's first address line, or
     * latitude,longitude when geocoding fails. It starts as 0.0,0.0 until the first fix arrives.
     */
    private String currentlocation = "0.0,0.0";
    /**
     * Raw coordinates from the most recent fused fix. Both stay 0.0 until the callback fires, so a
     * tap before that records 0.0 and 0.0.
     */
    private Double currentlocationlaltitue = 0.0;
    private Double currentlocationlongitude = 0.0;
    private LocationListener locationListener;
    /**
     * Holds the geocoder's most recent lookup, at most one address since the callback asks for
     * one.
     */
    private List<Address> addresses = null;
    /**
     * Endpoints fetched from globalvariables.url_get_url at the start of each sync. Because they
     * are static, the last fetched value is shared by every instance, and they are written from
     * background threads.
     */
    private static String url_insert_multiplerecords_attendancetable = "";
    private static String url_update_multiplerecords_attendancetable = "";
    /**
     * Fused client and request, rebuilt on every findlocation call.
     */
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    /**
     * Fused request timing in milliseconds: 10000 is a 10 second interval and 1000 a 1 second
     * fastest interval.
     */
    private long UPDATE_INTERVAL = 10000;
    private long FASTEST_INTERVAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        date = new ArrayList<String>();
        time = new ArrayList<String>();
        place = new ArrayList<String>();
        status = new ArrayList<String>();
        insynclist = new ArrayList<String>();
        outsynclist = new ArrayList<String>();
        mycontext = this;
        // The preferences must be loaded before any query, because registeredcompany and
        // registeredemailid scope every database lookup below.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        //get registered user details
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        // One helper instance serves the whole activity, including both background syncs. It is
        // closed only in onDestroy.
        mDbHelper = new sqldatabase(mycontext);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // An initial snackbar is built here so that the first dismiss() in any handler has an
        // object to act on.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        //on FAB click
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                animateFAB();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        historylayout = findViewById(R.id.historylayout);
        sublayout = (RelativeLayout) findViewById(R.id.sublayout);
        attendancelistview = (ListView) findViewById(R.id.attendancelistview);
        addattendancetext = (TextView) findViewById(R.id.addattendancetext);
        addcalendartext = (TextView) findViewById(R.id.addcalendartext);
        todaydate = (TextView) findViewById(R.id.date);
        nowtime = (TextView) findViewById(R.id.time);
        inbutton = (Button) findViewById(R.id.in);
        outbutton = (Button) findViewById(R.id.out);
        indetails = (TextView) findViewById(R.id.indetails);
        outdetails = (TextView) findViewById(R.id.outdetails);
        history = (TextView) findViewById(R.id.history);
        refreshicon = (ImageView) findViewById(R.id.refreshicon);
        pull = (TextView) findViewById(R.id.pull);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        // Pull-to-refresh container whose listener is set further down.
        swipeContainer = findViewById(R.id.swipeContainer);
        //Calendar function
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datepickerdialog;
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                datepickerdialog = new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at 0, so one is added before padding. For
                        // example, month 2 and day 7 become "03" and "07", giving the key
                        // year-03-07 for the query.
                        int newMonth = month + 1;
                        if (newMonth < 10) {
                            // The callback parameters month and day shadow the fields, so
                            // Attendance.this is needed to write the fields.
                            Attendance.this.month = 0 + "" + newMonth;
                        } else {
                            Attendance.this.month = newMonth + "";
                        }
                        if (day < 10) {
                            Attendance.this.day = 0 + "" + day;
                        } else {
                            Attendance.this.day = day + "";
                        }
                        // All six lists are cleared together even when the picked day has no rows,
                        // which leaves the list empty on screen.
                        date.clear();
                        place.clear();
                        status.clear();
                        time.clear();
                        insynclist.clear();
                        outsynclist.clear();
                        attendancedatewise_cursor = mDbHelper.get_attendancetable_datewise(registeredcompany,
                                registeredemailid, year + "-" + Attendance.this.month + "-" + Attendance.this.day);
                        if (attendancedatewise_cursor.moveToFirst()) {
                            do {
                                date.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex("date")));
                                // In this loop only an empty checkouttime selects the check-in
                                // location. The startup load and pull refresh also treat 00:00:00
                                // as not checked out.
                                if (attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex(
                                        "checkouttime")).equalsIgnoreCase("")) {
                                    place.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex(
                                            "checkinlocation")));
                                } else {
                                    place.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex(
                                            "checkoutlocation")));
                                }
                                status.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex("status")));
                                time.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex("totaltime")));
                                insynclist.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex("INSYNC")));
                                outsynclist.add(attendancedatewise_cursor.getString(attendancedatewise_cursor.getColumnIndex("OUTSYNC")));
                            } while (attendancedatewise_cursor.moveToNext());
                        }
                        // Closed before the adapter is notified. The lists already hold copied
                        // strings, so the cursor is no longer needed.
                        attendancedatewise_cursor.close();
                        // Notifies the adapter built in onCreate, which was given these same list
                        // objects.
                        adapter.notifyDataSetChanged();
                    }
                }, year, month, day);
                datepickerdialog.show();
            }
        });

        // Date and time labels are stamped here and refreshed on each fab1, check-in and check-out
        // tap. They do not tick on their own.
        sdf = new SimpleDateFormat("HH:mm:ss");
        nowtime.setText("Time: " + sdf.format(new Date()));
        sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        todaydate.setText("Date: " + sdf2.format(new Date()));
        //toggle today's attendance details
        fab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isBottom) {
                    sublayout.setVisibility(View.GONE);
                    isBottom = false;
                } else {
                    sublayout.setVisibility(View.VISIBLE);
                    isBottom = true;
                }
                nowtime.setText("Time: " + sdf.format(new Date()));
                todaydate.setText("Date: " + sdf2.format(new Date()));
                Cursor attendacecheck_cursor = mDbHelper.get_attendancetable_datewise(registeredcompany,
                        registeredemailid, sdf2.format(new Date()));
                if (attendacecheck_cursor.moveToFirst()) {
                    String statusvalue = attendacecheck_cursor.getString(attendacecheck_cursor.getColumnIndex("status"));
                    String checkintimevalue = attendacecheck_cursor.getString(attendacecheck_cursor.getColumnIndex("checkintime"));
                    String checkinlocation = attendacecheck_cursor.getString(attendacecheck_cursor.getColumnIndex("checkinlocation"));
                    // A status of IN means the user has checked in only. Any other status shows
                    // both the check-in line and the check-out line.
                    if (statusvalue.equalsIgnoreCase("IN")) {
                        indetails.setText("You have successfully 'Checked In' at " + checkintimevalue + " from "
                                + checkinlocation);
                        outdetails.setText("");
                    } else {
                        String checkouttimevalue = attendacecheck_cursor.getString(attendacecheck_cursor.getColumnIndex("checkouttime"));
                        String checkoutlocation = attendacecheck_cursor.getString(attendacecheck_cursor.getColumnIndex("checkoutlocation"));
                        indetails.setText("You have successfully 'Checked In' at " + checkintimevalue + " from "
                                + checkinlocation);
                        outdetails.setText("You have successfully 'Checked Out' at " + checkouttimevalue + " from "
                                + checkoutlocation);
                    }
                } else {
                    // No row for today, so the panel prompts the user to take attendance.
                    indetails.setText("Please take attendance");
                    outdetails.setText("");
                }
                attendacecheck_cursor.close();
            }
        });

        // Starts the location request before either attendance button can be used. onResume calls
        // it again, so on first launch two one-shot requests are made.
        findlocation();

        //Checked in details
        try {
            // Startup status for today: a row from get_attendancetable_checkin means a check-in
            // exists. The nested checkout query follows the same rule as the check-out handler,
            // where zero rows means the day is already checked out, so the stored check-out time
            // and place are shown.
            attendacecheckin_cursor = mDbHelper.get_attendancetable_checkin(registeredcompany, registeredemailid,
                    sdf2.format(new Date()));

            if (attendacecheckin_cursor.moveToFirst()) {
                String checkintimevalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkintime"));
                String checkinlocation = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkinlocation"));
                String checkouttimevalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkouttime"));
                String checkoutlocation = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkoutlocation"));
                indetails.setText("You have successfully 'Checked In' at " + checkintimevalue + " from "
                        + checkinlocation);
                outdetails.setText("");
                attendacecheckout_cursor = mDbHelper.get_attendancetable_checkout(registeredcompany, registeredemailid,
                        sdf2.format(new Date()));
                // Zero rows here is the already-checked-out case, matching the check-out handler.
                if (attendacecheckout_cursor.getCount() == 0) {
                    outdetails.setText("You have successfully 'Checked Out' at " + checkouttimevalue + " from " +
                            checkoutlocation);
                }
                attendacecheckout_cursor.close();
            }
            attendacecheckin_cursor.close();
        } catch (Exception e) {
        }

        //Attendance details
        try {
            // Loads the full history for the list. The column names read here must match the
            // helper's table, because a read that throws skips the rest of this block, adapter
            // creation included.
            attendance_cursor = mDbHelper.get_attendancetable(registeredcompany, registeredemailid);
            Log.e("result count", String.valueOf(attendance_cursor.getCount()));
            // At least one row hides the empty state and fills the lists; no rows shows the hint
            // and leaves the lists empty.
            if (attendance_cursor.moveToFirst()) {
                history.setVisibility(View.GONE);
                refreshicon.setVisibility(View.GONE);
                pull.setVisibility(View.GONE);
                do {
                    Log.e("date", attendance_cursor.getString(attendance_cursor.getColumnIndex("date")));
                    date.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("date")));
                    // A check-out time of 00:00:00 or an empty one both count as not checked out,
                    // so the row shows where the user checked in.
                    if (attendance_cursor.getString(attendance_cursor.getColumnIndex(
                            "checkouttime")).equalsIgnoreCase("00:00:00") ||
                            attendance_cursor.getString(attendance_cursor.getColumnIndex(
                                    "checkouttime")).equalsIgnoreCase("")) {
                        place.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("checkinlocation")));
                    } else {
                        place.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("checkoutlocation")));
                    }
                    status.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("status")));
                    time.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("totaltime")));
                    insynclist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("INSYNC")));
                    outsynclist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("OUTSYNC")));
                } while (attendance_cursor.moveToNext());

            } else {
                // Empty state: the history hint, refresh icon and pull text prompt a pull refresh.
                history.setVisibility(View.VISIBLE);
                refreshicon.setVisibility(View.VISIBLE);
                pull.setVisibility(View.VISIBLE);
            }
            attendance_cursor.close();

            // The adapter is built after the load, so it starts with the filled lists. Later
            // reloads mutate these same objects and call notifyDataSetChanged.
            adapter = new attendanceadapter(this, date, time, place, status, insynclist, outsynclist);
            attendancelistview.setAdapter(adapter);
        } catch (Exception e) {
        }

        //on click check in
        inbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Provider states are read at tap time, so turning location on in settings takes
                // effect on the next tap.
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                try {
                    todaydate.setText("Date: " + sdf2.format(new Date()));
                    nowtime.setText("Time: " + sdf.format(new Date()));
                    attendacecheckin_cursor = mDbHelper.get_attendancetable_checkin(registeredcompany,
                            registeredemailid, sdf2.format(new Date()));
                    //check duplicate entry
                    if (attendacecheckin_cursor.getCount() == 0) {
                        if (isGPSEnabled && isNetworkEnabled) {
                            indetails.setText("Please take attendance");
                            outdetails.setText("");
                            //check leave application
                            Cursor leavecount = mDbHelper.get_leavetable_validationforoneday1(registeredcompany,
                                    registeredemailid, sdf2.format(new Date()));
                            if (leavecount.getCount() == 0) {
                                Cursor leavecount2 = mDbHelper.get_leavetable_validationforoneday2(registeredcompany,
                                        registeredemailid, sdf2.format(new Date()));
                                if (leavecount2.getCount() == 0) {
                                    // The bundle describes a full row: empty check-out fields,
                                    // status IN, empty totaltime and both sync flags set to No. No
                                    // row is written in this handler; onActivityResult reloads
                                    // from the table afterwards.
                                    Intent imageIntent = new Intent(mycontext, attendanceimage.class);
                                    Bundle checkinDetails = new Bundle();
                                    checkinDetails.putString("companyname", registeredcompany);
                                    checkinDetails.putString("emailid", registeredemailid);
                                    checkinDetails.putString("date", sdf2.format(new Date()));
                                    checkinDetails.putString("checkintime", sdf.format(new Date()));
                                    checkinDetails.putString("checkouttime", "");
                                    // When currentlocation equals Not found, ignoring case, the
                                    // raw coordinates joined by a comma are stored. Otherwise the
                                    // address or coordinate text from the location callback is
                                    // used.
                                    if (currentlocation.equalsIgnoreCase("Not found")) {
                                        checkinDetails.putString("checkinlocation",
                                                String.valueOf(currentlocationlaltitue) + "," + String.valueOf(currentlocationlongitude));
                                    } else {
                                        checkinDetails.putString("checkinlocation", currentlocation);
                                    }
                                    checkinDetails.putString("checkoutlocation", "");
                                    checkinDetails.putString("status", "IN");
                                    checkinDetails.putString("totaltime", "");
                                    checkinDetails.putString("Insync", "No");
                                    checkinDetails.putString("Outsync", "No");
                                    // The display text separates the numbers with " , " and
                                    // spaces, unlike the stored location. For example, 1.5 and
                                    // 2.25 read "1.5 , 2.25".
                                    checkinDetails.putString("display", "You have successfully 'Checked In' at " +
                                            sdf.format(new Date()) + " from " +
                                            String.valueOf(currentlocationlaltitue) + " , " +
                                            String.valueOf(currentlocationlongitude));
                                    imageIntent.putExtras(checkinDetails);
                                    // Request code 1 must match the check in onActivityResult.
                                    startActivityForResult(imageIntent, 1);
                                    // Appends only to place; the other five lists stay as they
                                    // were until a reload.
                                    place.add(String.valueOf(currentlocationlaltitue) + " , " + String.valueOf(currentlocationlongitude));
                                } else {
                                    snackBar.dismiss();
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "You already applied leave for this day.So you can't able to 'check in' today", Snackbar.LENGTH_INDEFINITE);
                                    toast();
                                }
                                leavecount2.close();
                            } else {
                                snackBar.dismiss();
                                snackBar = Snackbar.make(findViewById(android.R.id.content), "You already applied leave for this day.So you can't able to 'check in' today", Snackbar.LENGTH_INDEFINITE);
                                toast();
                            }
                            leavecount.close();
                        } else {
                            // The dialog chooses between two cases. If neither provider is on, it
                            // asks the user to turn location on; if exactly one is on, it asks for
                            // higher accuracy. Both buttons close the dialog, and the positive one
                            // also opens the system location settings.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Attendance.this);
                            alertDialogBuilder.setIcon(R.drawable.ic_action_location);
                            alertDialogBuilder.setCancelable(false);
                            String msg, btn, title;
                            if (!isGPSEnabled && !isNetworkEnabled) {
                                msg = "No location provider is enabled for location access!!";
                                btn = "Turn On";
                                title = "Enable Lcoation";
                            } else {
                                msg = "Change Lcoation accuracy to high";
                                btn = "Change";
                                title = "Accuracy is Low";
                            }
                            alertDialogBuilder.setTitle(title);
                            alertDialogBuilder
                                    .setMessage(msg)
                                    .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();
                            alertDialogBuilder.show();
                        }
                    } else {
                        // The count is non-zero here, so moveToFirst lands on a row. Only that
                        // first row is read.
                        attendacecheckin_cursor.moveToFirst();
                        String statusvalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("status"));
                        String checkintimevalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkintime"));
                        String checkinlocation = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkinlocation"));
                        if (statusvalue.equalsIgnoreCase("IN")) {
                            indetails.setText("You have successfully 'Checked In' at "
                                    + checkintimevalue + " from " + checkinlocation);
                            outdetails.setText("");
                        } else {
                            String checkouttimevalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkouttime"));
                            String checkoutlocation = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkoutlocation"));
                            indetails.setText("You have successfully 'Checked In' at " + checkintimevalue + " from " + checkinlocation);
                            outdetails.setText("You have successfully 'Checked Out' at " + checkouttimevalue + " from " + checkoutlocation);
                        }
                        // Dismiss first, then replace, then toast(), which shows whatever snackBar
                        // now holds.
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "you are already checked in today", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }
                    attendacecheckin_cursor.close();
                } catch (Exception e) {
                }
            }
        });
        //on click check out
        outbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Provider states are read inside the try, so a failure here is swallowed like
                    // any other in this handler.
                    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    todaydate.setText("Date: " + sdf2.format(new Date()));
                    nowtime.setText("Time: " + sdf.format(new Date()));
                    attendacecheckin_cursor = mDbHelper.get_attendancetable_checkin(registeredcompany,
                            registeredemailid, sdf2.format(new Date()));
                    //check duplicate entry
                    if (attendacecheckin_cursor.getCount() != 0) {
                        attendacecheckin_cursor.moveToFirst();
                        String statusvalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("status"));
                        String checkintimevalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkintime"));
                        String checkinlocation = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkinlocation"));
                        // Shows the check-in line first; the branches below may overwrite both
                        // labels.
                        if (statusvalue.equalsIgnoreCase("IN")) {
                            indetails.setText("You have successfully 'Checked In' at " +
                                    checkintimevalue + " from " + checkinlocation);
                            outdetails.setText("");
                        }
                        attendacecheckout_cursor = mDbHelper.get_attendancetable_checkout(registeredcompany,
                                registeredemailid, sdf2.format(new Date()));
                        if (attendacecheckout_cursor.getCount() == 0) {
                            // The check-out fields come from the check-in cursor, which already
                            // holds today's whole row.
                            String checkouttimevalue = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkouttime"));
                            String checkoutlocation = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkoutlocation"));
                            indetails.setText("You have successfully 'Checked In' at " + checkintimevalue
                                    + " from " + checkinlocation);
                            outdetails.setText("You have successfully 'Checked Out' at " + checkouttimevalue
                                    + " from " + checkoutlocation);
                            snackBar.dismiss();
                            snackBar = Snackbar.make(findViewById(android.R.id.content),
                                    "you are already checked out today", Snackbar.LENGTH_INDEFINITE);
                            toast();
                        } else {
                            if (isGPSEnabled && isNetworkEnabled) {
                                // Re-reads the check-in time from the first row into the field
                                // used for the difference below.
                                if (attendacecheckin_cursor.moveToFirst()) {
                                    checkintime = attendacecheckin_cursor.getString(attendacecheckin_cursor.getColumnIndex("checkintime"));
                                }
                                checkouttime = sdf.format(new Date());
                                //Difference between two time
                                Date d1 = sdf.parse(checkintime);
                                Date d2 = sdf.parse(checkouttime);
                                long difference = d2.getTime() - d1.getTime();
                                // Integer division followed by modulo keeps each part in range:
                                // hours mod 24, minutes and seconds mod 60.
                                long hours = difference / (60 * 60 * 1000) % 24;
                                long minutes = difference / (60 * 1000) % 60;
                                long seconds = difference / 1000 % 60;
                                // Pads each part to two digits, so the example becomes 08:26:35.
                                if (hours < 10) {
                                    hoursvalue = 0 + "" + hours;
                                } else {
                                    hoursvalue = hours + "";
                                }
                                if (minutes < 10) {
                                    minutesvalue = 0 + "" + minutes;
                                } else {
                                    minutesvalue = minutes + "";
                                }
                                if (seconds < 10) {
                                    secondsvalue = 0 + "" + seconds;
                                } else {
                                    secondsvalue = seconds + "";
                                }
                                String showvalue = hoursvalue + ":" + minutesvalue + ":" + secondsvalue;
                                // Same Not found test as check in. The database row gets
                                // latitude,longitude with no spaces, while the label uses " , ".
                                if (currentlocation.equalsIgnoreCase("Not found")) {
                                    outdetails.setText("You have successfully 'Checked Out' at " +
                                            sdf.format(new Date()) + " from " +
                                            String.valueOf(currentlocationlaltitue) + " , " +
                                            String.valueOf(currentlocationlongitude));
                                    // Writes the check-out time, the place, status Present and the
                                    // padded duration into today's row.
                                    mDbHelper.update_attendancetable_checkout(registeredcompany, registeredemailid,
                                            sdf2.format(new Date()), checkouttime, String.valueOf(currentlocationlaltitue) + "," +
                                                    String.valueOf(currentlocationlongitude), "Present", showvalue);
                                    // Index 0 of place is overwritten as today's entry. A day
                                    // picked with no rows leaves place empty, and the reload below
                                    // fills it.
                                    if (!place.isEmpty()) place.set(0, String.valueOf(currentlocationlaltitue) + "," +
                                            String.valueOf(currentlocationlongitude));
                                } else {
                                    outdetails.setText("You have successfully 'Checked Out' at " +
                                            sdf.format(new Date()) + " from " + currentlocation);
                                    mDbHelper.update_attendancetable_checkout(registeredcompany, registeredemailid,
                                            sdf2.format(new Date()), checkouttime, currentlocation, "Present", showvalue);
                                    if (!place.isEmpty()) place.set(0, currentlocation);
                                }
                                // refresh listview details
                                attendancerefresh_cursor = mDbHelper.get_attendancetable(registeredcompany, registeredemailid);
                                // The lists are replaced only when the table returns rows.
                                // Otherwise they keep their contents, including the place entry
                                // set above.
                                if (attendancerefresh_cursor.moveToFirst()) {
                                    history.setVisibility(View.GONE);
                                    refreshicon.setVisibility(View.GONE);
                                    pull.setVisibility(View.GONE);
                                    date.clear();
                                    time.clear();
                                    place.clear();
                                    status.clear();
                                    insynclist.clear();
                                    outsynclist.clear();
                                    do {
                                        date.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("date")));
                                        // Only an empty check-out time picks the check-in place in
                                        // this reload.
                                        if (attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                                "checkouttime")).equalsIgnoreCase("")) {
                                            place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                                    "checkinlocation")));
                                        } else {
                                            place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                                    "checkoutlocation")));
                                        }
                                        status.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("status")));
                                        time.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("totaltime")));
                                        insynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("INSYNC")));
                                        outsynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("OUTSYNC")));
                                    } while (attendancerefresh_cursor.moveToNext());
                                    adapter.notifyDataSetChanged();
                                }
                                attendancerefresh_cursor.close();
                                // A sync starts right after the write when a network is up.
                                // Without one, the row waits for a later pull refresh or the menu
                                // action.
                                if (isNetworkAvailable()) {
                                    syncdata synctask = new syncdata();
                                    StartAsyncTaskInParallel(synctask);
                                }
                            } else {
                                // Same provider dialog as for check in.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Attendance.this);
                                alertDialogBuilder.setIcon(R.drawable.ic_action_location);
                                alertDialogBuilder.setCancelable(false);
                                String msg, btn, title;
                                if (!isGPSEnabled && !isNetworkEnabled) {
                                    msg = "No location provider is enabled for location access!!";
                                    btn = "Turn On";
                                    title = "Enable Lcoation";
                                } else {
                                    msg = "Change Lcoation accuracy to high";
                                    btn = "Change";
                                    title = "Accuracy is Low";
                                }
                                alertDialogBuilder.setTitle(title);
                                alertDialogBuilder
                                        .setMessage(msg)
                                        .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create();
                                alertDialogBuilder.show();
                            }
                        }
                        // Closed only in this branch, where it was opened.
                        attendacecheckout_cursor.close();
                    } else {
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content),
                                "please do check in first", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }
                    attendacecheckin_cursor.close();
                } catch (Exception e) {
                }
            }
        });

        //for pull refresh
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    attendancerefresh_cursor = mDbHelper.get_attendancetable(registeredcompany, registeredemailid);
                    if (attendancerefresh_cursor.moveToFirst()) {
                        date.clear();
                        time.clear();
                        place.clear();
                        status.clear();
                        insynclist.clear();
                        outsynclist.clear();
                        do {
                            date.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("date")));
                            if (attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                    "checkouttime")).equalsIgnoreCase("")
                                    || attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                    "checkouttime")).equalsIgnoreCase("00:00:00")) {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkinlocation")));
                            } else {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkoutlocation")));
                            }
                            status.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("status")));
                            time.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("totaltime")));
                            insynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("INSYNC")));
                            outsynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("OUTSYNC")));
                        } while (attendancerefresh_cursor.moveToNext());
                        adapter.notifyDataSetChanged();
                    }
                    attendancerefresh_cursor.close();
                    if (isNetworkAvailable()) {
                        syncdata synctask = new syncdata();
                        StartAsyncTaskInParallel(synctask);
                    }
                } catch (Exception e) {
                }
                // Placed outside the try, so the spinner stops even when the reload throws.
                swipeContainer.setRefreshing(false);
            }
        });

        //Attendance selected details
        attendancelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                sublayout.setVisibility(View.VISIBLE);
                isBottom = true;
                Cursor selectedattendacecheck_cursor = mDbHelper.get_attendancetable_datewise(registeredcompany,
                        registeredemailid, date.get(position));
                if (selectedattendacecheck_cursor.moveToFirst()) {
                    todaydate.setText("Date: " + date.get(position));
                    nowtime.setText("");
                    String statusvalue = selectedattendacecheck_cursor.getString(selectedattendacecheck_cursor.getColumnIndex("status"));
                    String checkintimevalue = selectedattendacecheck_cursor.getString(selectedattendacecheck_cursor.getColumnIndex("checkintime"));
                    String checkinlocation = selectedattendacecheck_cursor.getString(selectedattendacecheck_cursor.getColumnIndex("checkinlocation"));
                    if (statusvalue.equalsIgnoreCase("IN")) {
                        indetails.setText("You have successfully 'Checked In' at " + checkintimevalue + " from "
                                + checkinlocation);
                        outdetails.setText("");
                    } else {
                        String checkouttimevalue = selectedattendacecheck_cursor.getString(selectedattendacecheck_cursor.getColumnIndex("checkouttime"));
                        String checkoutlocation = selectedattendacecheck_cursor.getString(selectedattendacecheck_cursor.getColumnIndex("checkoutlocation"));
                        indetails.setText("You have successfully 'Checked In' at " + checkintimevalue + " from "
                                + checkinlocation);
                        outdetails.setText("You have successfully 'Checked Out' at " + checkouttimevalue + " from "
                                + checkoutlocation);
                    }
                }
                selectedattendacecheck_cursor.close();
            }
        });
    }

    /**
     * Toggles the two mini buttons and their labels with open or close animations, and rotates the
     * main button forward or back. Clickability follows the open state, so the hidden buttons take
     * no taps.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            addattendancetext.setVisibility(View.GONE);
            addcalendartext.setVisibility(View.GONE);
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
        } else {
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            addattendancetext.setVisibility(View.VISIBLE);
            addcalendartext.setVisibility(View.VISIBLE);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
        }
    }

    /**
     * Builds a one-shot, high-accuracy fused request and stores its fix in the coordinate fields
     * and currentlocation. Without fine or coarse location permission it returns silently, leaving
     * the previous values in place, which start at 0.0.
     */
    public void findlocation() {
        try {
            final Geocoder geocoder = new Geocoder(mycontext, Locale.getDefault());
            locationManager = (LocationManager) mycontext.getSystemService(LOCATION_SERVICE);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Either permission is enough; the request is made only when at least one is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setMaxWaitTime(2000);
            // Asks for one update at most. The request expires after 5000 ms and waits up to 2000
            // ms for batching. A new request is made each time this method runs.
            mLocationRequest.setNumUpdates(1);
            mLocationRequest.setExpirationDuration(5000);
            LocationCallback mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // An empty result leaves the previous coordinates and place untouched.
                    if (locationResult.getLocations().size() == 0) {
                        Log.e("Location", "No lcoations found");
                        return;
                    }
                    android.location.Location location = locationResult.getLastLocation();
                    Log.e("Location", "" + location.getLatitude() + location.getLongitude());
                    // Coordinates are stored before geocoding, so they update even if the address
                    // lookup fails.
                    currentlocationlaltitue = location.getLatitude();
                    currentlocationlongitude = location.getLongitude();
                    try {
                        // Asks for at most one address. An empty list makes get(0) throw, and any
                        // geocoder failure falls back to latitude,longitude, for example 1.5,2.25.
                        addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                        android.location.Address obj = addresses.get(0);
                        if (obj != null) {
                            currentlocation = obj.getAddressLine(0);
                        } else {
                            currentlocation = String.valueOf(currentlocationlaltitue) + "," + String.valueOf(currentlocationlongitude);
                        }
                    } catch (Exception e) {
                        currentlocation = String.valueOf(currentlocationlaltitue) + "," + String.valueOf(currentlocationlongitude);
                    }
                }
            };
            // The callback runs on the looper of the calling thread. When called from onCreate or
            // onResume, that is the main thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate before the activity is torn down.
        mDbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.attendance, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //click on sync icon to sync data
        if (id == R.id.attendance_sync) {
            try {
                // Starts the insert sync, which then chains the update sync. The method returns
                // true so the tap counts as handled even when offline.
                if (isNetworkAvailable()) {
                    Snackbar.make(findViewById(android.R.id.content), "Please wait..",
                            Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    syncdata synctask = new syncdata();
                    StartAsyncTaskInParallel(synctask);
                } else {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //send records not yet synced (insync) from sqlite to the server
    class syncdata extends AsyncTask<String, String, String> {
        // Each sync keeps its own batch and result, so syncs that overlap on the thread pool
        // don't reassign each other's.
        private JSONArray jsonarray;
        /**
         * Raw success value from the insert reply, copied into insertcheck.
         */
        private int insertsuccess = 0;
        /**
         * Result of this insert pass: 0 failed, 1 sent and marked, 2 nothing pending. updatecheck
         * uses the same codes.
         */
        private int insertcheck = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Makes two requests. A GET to globalvariables.url_get_url with type App and keyword
         * insert_attendance returns the endpoint. Then one POST sends every unsynced row as a JSON
         * array in the form field JSON.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jsonparser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("type", "App"));
                params1.add(new BasicNameValuePair("keyword", "insert_attendance"));
                jsonarray = new JSONArray();
                insertsuccess = 0;
                JSONObject url_query_result = jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", params1);
                // Only a success value of 1 continues. The endpoint is the url field of the first
                // element of the url array.
                if (url_query_result.getInt("success") == 1) {
                    url_insert_multiplerecords_attendancetable = url_query_result.getJSONArray("url").getJSONObject(0).getString("url");
                    // Rows not yet sent; which rows qualify is decided inside the helper.
                    Cursor attendance_cursor = mDbHelper.get_attendancetable_notsynced(registeredcompany, registeredemailid);
                    if (attendance_cursor.moveToFirst()) {
                        ArrayList<String> companynamelist = new ArrayList<String>();
                        ArrayList<String> emailidlist = new ArrayList<String>();
                        ArrayList<String> datelist = new ArrayList<String>();
                        ArrayList<String> statuslist = new ArrayList<String>();
                        do {
                            JSONObject jsonobject = new JSONObject();
                            String companyname = attendance_cursor.getString(attendance_cursor.getColumnIndex("companyname"));
                            String emailid = attendance_cursor.getString(attendance_cursor.getColumnIndex("emailid"));
                            String date = attendance_cursor.getString(attendance_cursor.getColumnIndex("date"));
                            String checkintime = attendance_cursor.getString(attendance_cursor.getColumnIndex("checkintime"));
                            String checkouttime = attendance_cursor.getString(attendance_cursor.getColumnIndex("checkouttime"));
                            String checkinlocation = attendance_cursor.getString(attendance_cursor.getColumnIndex("checkinlocation"));
                            String checkoutlocation = attendance_cursor.getString(attendance_cursor.getColumnIndex("checkoutlocation"));
                            String status = attendance_cursor.getString(attendance_cursor.getColumnIndex("status"));
                            String totaltime = attendance_cursor.getString(attendance_cursor.getColumnIndex("totaltime"));
                            // Photo and signature blobs are sent as Base64 text with the DEFAULT
                            // flag, which inserts line breaks. A null blob gives a null string,
                            // and org.json put with a null value leaves that key out of the
                            // object.
                            byte[] image = attendance_cursor.getBlob(attendance_cursor.getColumnIndex("attendanceimage"));
                            String str_checkinphoto;
                            if (image != null) {
                                str_checkinphoto = Base64.encodeToString(image, Base64.DEFAULT);
                            } else {
                                str_checkinphoto = null;
                            }
                            String checkinimagepath = attendance_cursor.getString(attendance_cursor.getColumnIndex("imagepath"));
                            byte[] signature = attendance_cursor.getBlob(attendance_cursor.getColumnIndex("signature"));
                            String str_checkinsignature;
                            if (signature != null) {
                                str_checkinsignature = Base64.encodeToString(signature, Base64.DEFAULT);
                            } else {
                                str_checkinsignature = null;
                            }
                            String signaturepath = attendance_cursor.getString(attendance_cursor.getColumnIndex("signaturepath"));
                            jsonobject.put("companyname", companyname);
                            jsonobject.put("emailid", emailid);
                            jsonobject.put("date", date);
                            jsonobject.put("checkintime", checkintime);
                            jsonobject.put("checkouttime", checkouttime);
                            jsonobject.put("checkinlocation", checkinlocation);
                            jsonobject.put("checkoutlocation", checkoutlocation);
                            jsonobject.put("status", status);
                            jsonobject.put("totaltime", totaltime);
                            jsonobject.put("checkinimage", str_checkinphoto);
                            jsonobject.put("checkinimagepath", checkinimagepath);
                            jsonobject.put("checkinsignature", str_checkinsignature);
                            jsonobject.put("checkinsignaturepath", signaturepath);
                            jsonarray.put(jsonobject);
                            // Key fields are kept in parallel lists so each row can be marked by
                            // index after the POST, once the cursor has moved past it.
                            companynamelist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("companyname")));
                            emailidlist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("emailid")));
                            datelist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("date")));
                            statuslist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("status")));
                        } while (attendance_cursor.moveToNext());
                        params.add(new BasicNameValuePair("JSON", String.valueOf(jsonarray)));
                        try {
                            jsonparser = new Jsonparser();
                            JSONObject jsonobject = jsonparser.makeHttpRequest(url_insert_multiplerecords_attendancetable, "POST", params);
                            // getInt throws if the reply lacks success. The catch turns that into
                            // insertcheck 0, and no rows are marked.
                            insertsuccess = jsonobject.getInt("success");
                            String result = jsonobject.toString();
                            Log.e("Str", result);
                            Log.e("insert", insertsuccess + "");
                            if (insertsuccess == 1) {
                                insertcheck = 1;
                                for (int i = 0; i < datelist.size(); i++) {
                                    Log.e("insert", "inserted");
                                    // Rows are marked by status: IN sets the two flags to Yes and
                                    // No, and Present sets Yes and Yes. Rows with any other status
                                    // keep their flags.
                                    if (statuslist.get(i).equalsIgnoreCase("IN")) {
                                        mDbHelper.update_attendancetable_sync(companynamelist.get(i),
                                                emailidlist.get(i), datelist.get(i), "Yes", "No");
                                    } else if (statuslist.get(i).equalsIgnoreCase("Present")) {
                                        mDbHelper.update_attendancetable_sync(companynamelist.get(i),
                                                emailidlist.get(i), datelist.get(i), "Yes", "Yes");
                                    }
                                }
                            } else {
                                insertcheck = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            insertcheck = 0;
                        }
                    } else {
                        // 2 means nothing was pending. onPostExecute then skips the reload but
                        // still chains the update sync.
                        insertcheck = 2;
                    }
                    attendance_cursor.close();
                } else {
                    insertcheck = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only code 1 shows the synced message and reloads the lists. For codes 0, 1 and 2
            // alike, the update sync starts next if a network is up.
            if (insertcheck != 0) {
                if (insertcheck == 1) {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Data is synced.", Snackbar.LENGTH_INDEFINITE);
                    toast();
                    attendancerefresh_cursor = mDbHelper.get_attendancetable(registeredcompany, registeredemailid);
                    if (attendancerefresh_cursor.moveToFirst()) {
                        date.clear();
                        time.clear();
                        place.clear();
                        status.clear();
                        insynclist.clear();
                        outsynclist.clear();
                        do {
                            date.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("date")));
                            if (attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                    "checkouttime")).equalsIgnoreCase("")) {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkinlocation")));
                            } else {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkoutlocation")));
                            }
                            status.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("status")));
                            time.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("totaltime")));
                            insynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("INSYNC")));
                            outsynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("OUTSYNC")));
                        } while (attendancerefresh_cursor.moveToNext());
                        adapter.notifyDataSetChanged();
                    }
                    attendancerefresh_cursor.close();
                }
            }
            try {
                // The network is checked again because it may have dropped during the insert.
                if (isNetworkAvailable()) {
                    updatesyncdata updateSync = new updatesyncdata();
                    StartAsyncTaskInParallel(updateSync);
                } else {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From Honeycomb on, plain execute runs tasks one after another on a shared serial executor.
     * The thread pool lets this sync run alongside others. Older versions call execute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(syncdata task) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Same dispatch for the update task. A separate overload is needed because the two task
     * classes share no type below AsyncTask.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updatesyncdata updatetask) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            updatetask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            updatetask.execute();
        }
    }

    /**
     * True only when an active network exists and reports connected. No active network counts as
     * offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    //send checked out records not yet synced (outsync) from sqlite to the server
    class updatesyncdata extends AsyncTask<String, String, String> {
        private JSONArray jsonarray;
        private int updatesuccess = 0;
        /**
         * Same codes as insertcheck: 0 failed, 1 sent and marked, 2 nothing pending.
         */
        private int updatecheck = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("updatesync", "called");
            // Shows a short please-wait message on the main thread before the background work
            // starts.
            Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Follows the same two-step pattern as syncdata, with keyword update_attendance.
                // Rows come from get_attendancetable_updatenotsynced with status Present, and no
                // image or signature is sent.
                Jsonparser jsonparser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("type", "App"));
                params1.add(new BasicNameValuePair("keyword", "update_attendance"));
                jsonarray = new JSONArray();
                updatesuccess = 0;
                JSONObject url_query_result = jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", params1);
                if (url_query_result.getInt("success") == 1) {
                    url_update_multiplerecords_attendancetable = url_query_result.getJSONArray("url").getJSONObject(0).getString("url");
                    Cursor attendance_cursor = mDbHelper.get_attendancetable_updatenotsynced(registeredcompany, registeredemailid, "Present");
                    if (attendance_cursor.moveToFirst()) {
                        ArrayList<String> companynamelist = new ArrayList<String>();
                        ArrayList<String> emailidlist = new ArrayList<String>();
                        ArrayList<String> datelist = new ArrayList<String>();
                        do {
                            JSONObject jsonobject = new JSONObject();
                            jsonobject.put("companyname", attendance_cursor.getString(attendance_cursor.getColumnIndex("companyname")));
                            jsonobject.put("emailid", attendance_cursor.getString(attendance_cursor.getColumnIndex("emailid")));
                            jsonobject.put("date", attendance_cursor.getString(attendance_cursor.getColumnIndex("date")));
                            jsonobject.put("checkintime", attendance_cursor.getString(attendance_cursor.getColumnIndex("checkintime")));
                            jsonobject.put("checkouttime", attendance_cursor.getString(attendance_cursor.getColumnIndex("checkouttime")));
                            jsonobject.put("checkinlocation", attendance_cursor.getString(attendance_cursor.getColumnIndex("checkinlocation")));
                            jsonobject.put("checkoutlocation", attendance_cursor.getString(attendance_cursor.getColumnIndex("checkoutlocation")));
                            jsonobject.put("status", attendance_cursor.getString(attendance_cursor.getColumnIndex("status")));
                            jsonobject.put("totaltime", attendance_cursor.getString(attendance_cursor.getColumnIndex("totaltime")));
                            jsonarray.put(jsonobject);
                            companynamelist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("companyname")));
                            emailidlist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("emailid")));
                            datelist.add(attendance_cursor.getString(attendance_cursor.getColumnIndex("date")));
                        } while (attendance_cursor.moveToNext());
                        params.add(new BasicNameValuePair("JSON", String.valueOf(jsonarray)));
                        try {
                            // Reuses the Jsonparser instance from the URL lookup.
                            JSONObject jsonobject = jsonparser.makeHttpRequest(url_update_multiplerecords_attendancetable, "POST", params);
                            updatesuccess = jsonobject.getInt("success");
                            Log.e("output", updatesuccess + "");
                            // The reply must carry both success and message. If message is
                            // missing, getString throws and the catch sets updatecheck to 0 before
                            // any row is marked.
                            String result = jsonobject.getString("message");
                            Log.e("message", result);
                            if (updatesuccess == 1) {
                                updatecheck = 1;
                                for (int i = 0; i < datelist.size(); i++) {
                                    // Calls the four-argument overload with a single Yes flag,
                                    // unlike the two flags passed in syncdata.
                                    mDbHelper.update_attendancetable_sync(companynamelist.get(i), emailidlist.get(i),
                                            datelist.get(i), "Yes");
                                }
                            } else {
                                updatecheck = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            updatecheck = 0;
                        }
                    } else {
                        updatecheck = 2;
                    }
                    attendance_cursor.close();
                } else {
                    updatecheck = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Code 1 shows a synced message and reloads the lists. The closing Done message
            // appears whatever the outcome, failure included.
            if (updatecheck != 0) {
                if (updatecheck == 1) {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content),
                            "update Data is synced.", Snackbar.LENGTH_INDEFINITE);
                    toast();
                    attendancerefresh_cursor = mDbHelper.get_attendancetable(registeredcompany, registeredemailid);
                    if (attendancerefresh_cursor.moveToFirst()) {
                        date.clear();
                        time.clear();
                        place.clear();
                        status.clear();
                        insynclist.clear();
                        outsynclist.clear();
                        do {
                            date.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("date")));
                            if (attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                    "checkouttime")).equalsIgnoreCase("")) {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkinlocation")));
                            } else {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkoutlocation")));
                            }
                            status.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("status")));
                            time.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("totaltime")));
                            insynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("INSYNC")));
                            outsynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("OUTSYNC")));
                        } while (attendancerefresh_cursor.moveToNext());
                        adapter.notifyDataSetChanged();
                    }
                    attendancerefresh_cursor.close();
                }
            }
            Snackbar.make(findViewById(android.R.id.content), "Done", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    //result of the check in image capture activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1 with RESULT_OK; any other result changes nothing here. The
        // result extra becomes the check-in label, then the lists reload and a sync starts when
        // online.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                indetails.setText(result);
                try {
                    attendancerefresh_cursor = mDbHelper.get_attendancetable(registeredcompany, registeredemailid);
                    Log.e("refresh count = ", String.valueOf(attendancerefresh_cursor.getCount()));
                    // At least one row hides the empty state, which may still be showing if this
                    // is the user's first record.
                    if (attendancerefresh_cursor.moveToFirst()) {
                        history.setVisibility(View.GONE);
                        refreshicon.setVisibility(View.GONE);
                        pull.setVisibility(View.GONE);
                        date.clear();
                        time.clear();
                        place.clear();
                        status.clear();
                        insynclist.clear();
                        outsynclist.clear();
                        do {
                            Log.e("refresh date =", attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("date")));
                            date.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("date")));
                            if (attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                    "checkouttime")).equalsIgnoreCase("")) {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkinlocation")));
                            } else {
                                place.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex(
                                        "checkoutlocation")));
                            }
                            status.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("status")));
                            time.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("totaltime")));
                            insynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("INSYNC")));
                            outsynclist.add(attendancerefresh_cursor.getString(attendancerefresh_cursor.getColumnIndex("OUTSYNC")));
                        } while (attendancerefresh_cursor.moveToNext());
                        adapter.notifyDataSetChanged();
                    }
                    attendancerefresh_cursor.close();
                    if (isNetworkAvailable()) {
                        syncdata synctask = new syncdata();
                        StartAsyncTaskInParallel(synctask);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    //snack bar toast
    private void toast() {
        // Adds a CLOSE action to whatever snackBar currently holds and shows it. Callers assign
        // the new snackbar first; otherwise the old message would be shown again.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh one-shot fix each time the activity returns to the foreground,
        // including after the user comes back from the location settings opened by the dialog.
        findlocation();
    }

    /**
     * Required by the listener interface; connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}

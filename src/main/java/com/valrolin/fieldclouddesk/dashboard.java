package com.valrolin.fieldclouddesk;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrolin.fieldclouddesk.hcm.Attendance;
import com.valrolin.fieldclouddesk.hcm.AttendanceSummary;
import com.valrolin.fieldclouddesk.hcm.Leaveactivity;
import com.valrolin.fieldclouddesk.hcm.Location;
import com.valrolin.fieldclouddesk.hcm.activities.EmployeeActivity;
import com.valrolin.fieldclouddesk.hcm.activities.PayRollActivity;
import com.valrolin.fieldclouddesk.hcm.activities.TravelActivity;
import com.valrolin.fieldclouddesk.hcm.timesheet;
import com.valrolin.fieldclouddesk.others.encaps.DashBoardGridAdapter;
import com.valrolin.fieldclouddesk.others.encaps.Grid;
import com.valrolin.fieldclouddesk.others.encaps.GridItems;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.service.activities.PreventiveActivity;
import com.valrolin.fieldclouddesk.service.activities.ReportHistoryActivity;
import com.valrolin.fieldclouddesk.service.activities.TicketActivity;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList_Offline;
import com.valrolin.fieldclouddesk.serviceold.MaintananceType;
import com.valrolin.fieldclouddesk.serviceold.ReportGraph;
import com.valrolin.fieldclouddesk.serviceold.correctivemaintanaceActivity;
import com.valrolin.fieldclouddesk.serviceold.expense;
import com.valrolin.fieldclouddesk.serviceold.helpcenter;
import com.valrolin.fieldclouddesk.serviceold.locationbroadcast;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.activities.Dashboard;
import com.valrolin.fieldclouddesk.task.activities.NotesActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main hub after login. It builds the navigation drawer, shows tiles chosen by company type,
 * schedules the repeating location broadcast once, and pushes the messaging token to the server.
 */
public class dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    private Context mycontext;
    private sqldatabase mDbHelper;
    private Snackbar snackBar;
    private PendingIntent pendindintent;
    private AlarmManager alarmmanager;
    private String registeredcompany, registeredemailid,registeredrole,registeredcompanytype;
    private String notification_newticket;
    private ArrayList<String> countnumbers;
    private ProgressBar progressBar;
    private updatelog updateAutask = null;
    private int checkinupdatelog_success = 0;
    private int status_updatelog = 0;
    private String url_update_logdetails = "";
    private String dashboardlastopen, locationbroadcastvalue;
    private AlarmManager alarmmanager2;
    private PendingIntent pendingintent2;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    ArrayList<GridItems> girdList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mycontext = this;
        // setDrawer must run before the try block below. It assigns
        // globalvariables.Logoutsharedpreference, which is read on the next lines and by
        // call_location_every15mins. It also sets registeredemailid, which updateFirebaseToken
        // sends.
        setDrawer();
        setGridAdapter();
        checkLocationEnables();
        try{
            progressBar = findViewById(R.id.progressBar);
            mDbHelper = new sqldatabase(mycontext);
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            countnumbers = new ArrayList<>();
            // The alarm is scheduled only while the stored flag equals "No", ignoring case.
            // call_location_every15mins writes "yes", so later launches skip rescheduling.
            locationbroadcastvalue = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_locationbroadcast, "No");
            if (locationbroadcastvalue.equalsIgnoreCase("No")){
                call_location_every15mins();
            }

        } catch (Exception exception){
            exception.printStackTrace();
        }

        updateFirebaseToken();
    }

    private void checkLocationEnables() {
        LocationManager lm = (LocationManager)mycontext.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The prompt appears only when both the GPS and network providers are off. One enabled
        // provider is enough to skip it.
        if(!isGPSEnabled && !isNetworkEnabled) {
            AlertDialog.Builder alertDialog =new AlertDialog.Builder(mycontext);
            alertDialog.setTitle("Access Location");
            alertDialog.setIcon(R.drawable.ic_action_location);
            alertDialog.setMessage("No network provider is enabled for location access!!");
            alertDialog.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog.create();
            alertDialog.show();
        }
    }

    private void setDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        TextView companyName = (TextView) findViewById(R.id.textView3);
        View headView = navigationView.getHeaderView(0);
        ImageView profileImage = headView.findViewById(R.id.imageView);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when MyRequestQueue does not report a missing
                // connection. Otherwise the tap does nothing.
                if (!MyRequestQueue.getInstance(dashboard.this).isNoInternet()) {
                    Intent profile = new Intent(getApplicationContext(), ProfileActivity.class);
                    startActivity(profile);
                }
            }
        });
        TextView email = headView.findViewById(R.id.emailtextView);
        Preference preference = Preference.getInstance(this);

        ImageView imageView = headView.findViewById(R.id.imageView);

        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredcompany = preference.getCompanyName();
        registeredemailid = preference.getEmailId();
        registeredrole = preference.getDesignation();
        // The default "0000-00-00 00:00:00" stands for a dashboard that has never recorded an open
        // time. getticketslist writes real values in the same 19-character pattern.
        dashboardlastopen = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_dashboardopentime, "0000-00-00 00:00:00");
        registeredcompanytype = preference.getCompanyType();
        companyName.setText(registeredcompany);
        email.setText(registeredemailid);
        // The header picture is set only when a stored "profile" string exists. An empty value
        // keeps the layout's default image.
        if (!preference.getString("profile").isEmpty()) {
            Glide.with(this).applyDefaultRequestOptions(RequestOptions.circleCropTransform()).
                    load(Utility.bitmap(preference.getString("profile"))).into(imageView);
            imageView.setImageBitmap(Utility.bitmap(preference.getString("profile")));
        }
        getSupportActionBar().setTitle("Dashboard");
    }

    /**
     * With the drawer open, Back just closes it. Otherwise it sends the user to the home screen
     * and finishes this activity instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
       // Every branch falls through to close the drawer below, including logout, whose dialog
       // stays open over it.
       if (id == R.id.nav_offline) {
            Intent offlineData = new Intent(mycontext, CombinationsList_Offline.class);
            startActivity(offlineData);
        } else if (id == R.id.nav_about) {
            Intent abt = new Intent(mycontext, Aboutusactivity.class);
            startActivity(abt);
        } else if (id == R.id.nav_help) {
            Intent helpcenter = new Intent(mycontext, helpcenter.class);
            startActivity(helpcenter);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out FieldCloudDesk app at: https://play.google.com/store/apps/details?id=com.valrolin.fieldclouddesk&hl=en");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder alertDialog =new AlertDialog.Builder(dashboard.this);
            alertDialog.setTitle("Logout");
            alertDialog.setIcon(R.drawable.ic_action_logout);
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Logout needs the server call to succeed, so without a network it only shows
                    // the snackbar and the user stays logged in.
                    if (isNetworkAvailable()) {
                        updateAutask = new updatelog();
                        StartAsyncTaskInParallel(updateAutask);
                    }else {
                        // The old snackbar is dismissed before a new one is made. Each is
                        // LENGTH_INDEFINITE, so a dropped reference could otherwise stay on
                        // screen.
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }

                }
            });

            alertDialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog.create();
            alertDialog.show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true only when there is an active network that reports itself connected. A null
     * NetworkInfo counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * executeOnExecutor on THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
     * instead of waiting in the default serial queue. The overload below does the same for
     * updatelog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getticketslist task)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    private class getticketslist extends AsyncTask<String, String, String> {

        private String registeredcompany, registeredemailid;
        private int getsuccess = 0;
        private int status = 0;
        private int checkin_success = 0;
        private String url_get_tickets = "";
        private int countval = 0;
        private ArrayList<String> customernames, ticketnumbers, atmids, rejectedby, priorities, questionorcallreason, tickettypes, categories;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Touches are blocked while the fetch runs. Both onPostExecute and onCancelled clear
            // this flag; a path that skipped it would leave the screen unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            status=0;
            globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
            registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
            registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

            // The local tickets table is cleared before the fetch. If the lookup or the request
            // fails, the table stays empty rather than keeping older rows.
            mDbHelper.delete_ticketstable();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Creating Jsonparser class object
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params2 = new ArrayList<>();
                params2.add(new BasicNameValuePair("type", "App"));
                params2.add(new BasicNameValuePair("keyword", "get_tickets_openandclose"));
                // This is a two-step call. The first request asks for the endpoint URL by keyword,
                // and only the first element's "url" is used for the ticket request.
                JSONObject json2 = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params2);
                getsuccess = json2.getInt("success");
                if (getsuccess == 1) {
                    JSONArray url = json2.getJSONArray("url");
                    JSONObject i1 = url.getJSONObject(0);
                    url_get_tickets = i1.getString("url");

                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("companyname", registeredcompany));
                    params.add(new BasicNameValuePair("Assignedto", registeredemailid));
                    JSONObject json = jParser.makeHttpRequest(url_get_tickets, "GET", params);
                    checkin_success = json.getInt("success");
                    if (checkin_success == 1) {
                        JSONArray tickets = json.getJSONArray("tickets");
                        countval = tickets.length();
                        // Every key read below must be present in each ticket. A missing one
                        // throws JSONException, which lands in the catch. Rows already inserted
                        // stay, but the catch marks the fetch as failed, so the user is asked to try again.
                        for (int i = 0; i < countval; i++) {
                            JSONObject c = tickets.getJSONObject(i);
                            mDbHelper.insert_ticketstable(registeredcompany, registeredemailid, c.getString("rejectedby"), c.getString("ticketstatus"),
                                    c.getString("ticketstage"), c.getString("ticketnumber"), c.getString("customername"), c.getString("atmid"),
                                    c.getString("source"), c.getString("priority"), c.getString("createddateandtime"), c.getString("assigneddateandtime"),
                                    c.getString("questionorcallreason"), c.getString("acceptedby"), c.getString("accepteddateandtime"), c.getString("rejecteddateandtime"),
                                    c.getString("reasonforrejection"), c.getString("brand"), c.getString("product"), c.getString("model"), c.getString("serialnumber"),
                                    c.getString("questionmode"), c.getString("questiontype"), c.getString("combinationname"), c.getString("combinationtype"));
                        }
                        // status becomes 1 only after the whole loop completes. An empty "tickets"
                        // array with success 1 still opens the ticket screen, with no rows.
                        status = 1;
                    }else {
                        status = 0;
                    }
                }

            } catch (Exception er) {
                status = -1;
                er.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Clearing the reference on finish and on cancel lets checkTicket start a fresh task
            // next time.
            gettask = null;
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (status == 1) {
                Intent completed_tickets = new Intent(mycontext, correctivemaintanaceActivity.class);
                startActivity(completed_tickets);
            }else {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), status == -1 ? "Please try again" : "No tickets found", Snackbar.LENGTH_INDEFINITE);
                toast();
            }

            // The open time is stored whether or not tickets were found, in the same yyyy-MM-dd
            // HH:mm:ss form used for the default read in setDrawer.
            SimpleDateFormat cal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();
            editor.putString(globalvariables.logout_dashboardopentime, cal.format(new Date()));
            editor.commit();
        }


        @Override
        protected void onCancelled() {
            gettask = null;
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private getticketslist gettask=null;

    private String url_getnewtickets = "";
    private int ticketsstatus = 0, newticketscount = 0;

    @Override
    protected void onDestroy() {
        // The database helper is closed before super.onDestroy, after which no task here should
        // use mDbHelper.
        mDbHelper.close();
        super.onDestroy();
    }

    /**
     * Any alarm held by this instance is cancelled first. The PendingIntent uses request code 0
     * with FLAG_UPDATE_CURRENT, so each call reuses the same broadcast identity and does not stack
     * a second one.
     */
    private void call_location_every15mins() {
        if (alarmmanager2!=null){
            alarmmanager2.cancel(pendingintent2);
        }
        Intent intent = new Intent(mycontext, locationbroadcast.class);
        pendingintent2 = PendingIntent.getBroadcast(mycontext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long firstsync = SystemClock.elapsedRealtime()+3000;
        alarmmanager2 = (AlarmManager)(mycontext.getSystemService(Context.ALARM_SERVICE));
        // The repeat interval is 15 minutes.
        alarmmanager2.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstsync, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingintent2);
        // The flag is written with commit, so it is stored before onCreate continues. This is the
        // "yes" that stops the check in onCreate from scheduling again.
        SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();
        editor.putString(globalvariables.logout_locationbroadcast, "yes");
        editor.commit();
    }

    class updatelog extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Creating Jsonparser class object
                Jsonparser jParser = new Jsonparser();
                int success = 0;
                List<NameValuePair> params2 = new ArrayList<>();
                params2.add(new BasicNameValuePair("type", "App"));
                params2.add(new BasicNameValuePair("keyword", "update_log"));
                // The success code is reset before each attempt. A failed URL lookup then leaves
                // it at 0, not at an earlier run's value.
                checkinupdatelog_success = 0;
                JSONObject json2 = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params2);
                success = json2.getInt("success");

                if (success == 1) {
                    JSONArray url = json2.getJSONArray("url");
                    JSONObject i1 = url.getJSONObject(0);
                    url_update_logdetails = i1.getString("url");

                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("emailid", registeredemailid));
                    params.add(new BasicNameValuePair("signout", "yes"));
                    // The URL lookup uses GET, but the sign-out record is sent with POST.
                    JSONObject json = jParser.makeHttpRequest(url_update_logdetails, "POST", params);
                    checkinupdatelog_success = json.getInt("success");
                    if (checkinupdatelog_success == 1) {
                        status_updatelog = 1;
                    }else {
                        status_updatelog = 0;
                    }
                }
            } catch (Exception er) {
                er.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            updateAutask = null;
            progressBar.setVisibility(View.GONE);
            // The app only treats the user as signed out when the server confirmed the update.
            // Otherwise the user stays here and is asked to retry.
            if (status_updatelog == 1) {
                // The preference handle is fetched again, and the sign-out flag is committed
                // before MainActivity starts, so the login screen reads the new value.
                globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
                SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();
                editor.putString(globalvariables.logout_signout, "yes");
                editor.commit();
                Intent loginpage = new Intent(mycontext, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP, together with finish(), keeps the dashboard from
                // remaining on the back stack after logout.
                loginpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginpage);
                finish();
            }else {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }

        @Override
        protected void onCancelled() {
            updateAutask = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updatelog task)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Adds a CLOSE action and shows the current snackbar. Callers must assign snackBar first,
     * because an indefinite snackbar stays until CLOSE is tapped or it is dismissed.
     */
    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    /**
     * Each call builds its own Volley queue. The token is sent with the email id that setDrawer
     * already loaded into registeredemailid.
     */
    private void updateFirebaseToken() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        final String requestUrl = "https://app-backend.example/App/update_firebasetoken.php";
        // FirebaseInstanceId.getToken() returns null when no token has been generated yet.
        final String token = FirebaseInstanceId.getInstance().getToken();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        queue.stop();
                        int success;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            success = jsonObject.getInt("success");
                            // The "firebase" preference is set to false only after the server
                            // answers with success 1. A parse error or an error response leaves it
                            // unchanged.
                            if (success == 1){
                                SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();
                                editor.putBoolean("firebase", false);
                                editor.apply();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                queue.stop();
            }
        }) {
            // getParams is invoked when the request is sent, so it reads registeredemailid at that
            // moment rather than when the request was built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("emailid", registeredemailid);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Builds the dashboard tiles from the company type. Matching is a lowercase substring test, so
     * one type string can enable several groups. For example, "HCM Service" gives 7 attendance
     * tiles, 2 more for admins, and 4 service tiles, 13 in all. A type matching no group gives an
     * empty grid.
     */
    private ArrayList<Grid> arrayList(){
        ArrayList<Grid> grid =new ArrayList<>();
        Preference preference= Preference.getInstance(this);
        String tag= preference.getECompanyType().toLowerCase();
        // Tile order follows the order of these checks: attendance, then admin, then service, then
        // project.
        if (tag.contains("hcm")||tag.contains("attendance")){
            grid.add(new Grid("MY ATTENDANCE", R.drawable.ic_action_attendance,Attendance.class,"attendance"));
            grid.add(new Grid("MY LEAVES", R.drawable.ic_action_leave, Leaveactivity.class,"attendance"));
            grid.add(new Grid("TIME SHEET", R.drawable.ic_action_timesheet, timesheet.class,"attendance"));
            grid.add(new Grid("MY LOCATION", R.drawable.ic_action_location, Location.class,"attendance"));
            grid.add(new Grid("MY TRAVELS", R.drawable.ic_trip, TravelActivity.class,"attendance"));
            grid.add(new Grid("EMPLOYESS", R.drawable.ic_employee, EmployeeActivity.class,"attendance"));
            grid.add(new Grid("PAY ROLL", R.drawable.ic_payroll, PayRollActivity.class,"attendance"));
            // The admin tiles are added only inside the attendance group, so an admin of a
            // service-only company does not get them.
            if (preference.isAdmin()){
                grid.add(new Grid("REPORT", R.drawable.summary_report, ReportGraph.class,"admin"));
                grid.add(new Grid("ATTENDANCE SUMMARY", R.drawable.attendance_summary, AttendanceSummary.class,"admin"));
            }
        }
        if (tag.contains("service")) {
            grid.add(new Grid("FORMS", R.mipmap.ic_preventive, PreventiveActivity.class,"service"));
            grid.add(new Grid("TICKETS", R.drawable.ic_action_corrective, TicketActivity.class,"service"));
            grid.add(new Grid("WORK REPORT", R.drawable.ic_action_workreport, ReportHistoryActivity.class,"service"));
            grid.add(new Grid("CONVEYANCE", R.drawable.ic_action_name, expense.class,"service"));
        }
        if (tag.contains("task")||tag.contains("project")){
            grid.add(new Grid("PROJECT", R.drawable.ic_poject, Dashboard.class,"project"));
            grid.add(new Grid("NOTES", R.drawable.ic_notepad, NotesActivity.class,"notes"));
        }
        return grid;
    }

    private void setGridAdapter(){
        RecyclerView recyclerView = findViewById(R.id.dashboard_recycle);
        // Two columns, so 13 tiles fill 7 rows, with the last row holding one tile.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        DashBoardGridAdapter adapter = new DashBoardGridAdapter(this,arrayList());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The maintenance screen opens only if a check-in row exists for today's date, formatted
     * yyyy-MM-dd, for this company and email. Otherwise the user is told to give attendance first.
     */
    public void checkAttendance() {
        SimpleDateFormat cal1 = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = mDbHelper.get_attendancetable_checkin(registeredcompany, registeredemailid, cal1.format(new Date()));
        if (cursor.moveToFirst()){
            Intent maintanance = new Intent(mycontext, MaintananceType.class);
            startActivity(maintanance);
        }else {
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please give attendance before going for the inspection.", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
        cursor.close();
    }
    /**
     * Tickets are fetched only when a connection is reported. Without one, the internet snackbar
     * is shown and no task is created.
     */
    public void checkTicket(){
        try {
            if (isNetworkAvailable()) {
                gettask = new getticketslist();
                StartAsyncTaskInParallel(gettask);
            } else {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }catch (Exception er){
            er.printStackTrace();
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }
}

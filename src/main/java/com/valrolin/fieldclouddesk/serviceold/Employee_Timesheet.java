/*
 * Loads one employee's timesheet entries for today from the server and shows them in a list.
 * onCreate reads the company from the login preferences and the employee email from the "emp_mail"
 * extra, then starts the background task if a network is connected, or shows an indefinite
 * snackbar if not. The task first asks the URL service for the endpoint registered under
 * "get_employee_timesheet", then queries that endpoint, filling five parallel lists and the status
 * field. onPostExecute reads that status on the UI thread to choose between the list and one of
 * two messages.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.emp_timesheetadapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Employee_Timesheet extends AppCompatActivity {
    private Context mycontext;
    private sqldatabase mDbHelper;
    private Snackbar snackBar;

    /**
     * Holds the running task; cleared when it finishes or is cancelled.
     */
    private getCombinationList mytask = null;
    /**
     * url_get_timesheet is filled in the background from the URL lookup; todaydate is formatted
     * once in onCreate and sent with the timesheet query.
     */
    private String url_get_timesheet = "",registeredcompany = "", todaydate = "", registeredemailid = "";
    private ProgressBar progressbar;
    private ListView list;
    private TextView nohistory;
    private emp_timesheetadapter adapter;

    /**
     * Parallel lists: index i of each holds one field of the i-th timesheet entry. They are filled
     * only on the background thread and read in onPostExecute after it ends.
     */
    private ArrayList<String> timesheetdates, teams, starttimes, endtimes, activities;

    /**
     * Written by doInBackground: 1 means entries loaded, 0 means the timesheet query returned a
     * non-success, 2 means the URL lookup failed or any exception occurred.
     */
    int status = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        timesheetdates = new ArrayList<String>();
        teams = new ArrayList<String>();
        starttimes = new ArrayList<String>();
        endtimes = new ArrayList<String>();
        activities = new ArrayList<String>();

        progressbar = (ProgressBar)findViewById(R.id.progressBar);
        list = (ListView)findViewById(R.id.categorylist);
        nohistory = (TextView)findViewById(R.id.nohistory);

        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection",
                Snackbar.LENGTH_INDEFINITE);
        // Date only, so the query asks for the device's current calendar day.
        final DateFormat mydateformatter = new SimpleDateFormat("yyyy-MM-dd");
        Date mydate = new Date();
        todaydate = mydateformatter.format(mydate);

        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING,
                Context.MODE_PRIVATE);

        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,
                "");

        Intent data = getIntent();
        registeredemailid = data.getStringExtra("emp_mail");

        if (isNetworkAvailable()) {
            nohistory.setVisibility(View.GONE);
            mytask = new getCombinationList();
            // Only this branch starts the request; with no connection the list stays empty and
            // nohistory keeps its layout visibility.
            StartAsyncTaskInParallel(mytask);
        } else {
            // The existing snackbar is dismissed and replaced before toast() adds the CLOSE action
            // and shows it.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection",
                    Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.combination, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the home button, is reported as handled, so none reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * True only when an active network exists and reports connected; server reachability is not
     * checked.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getCombinationList task) {
        // From API 11 plain execute runs tasks one at a time on a serial executor, so the thread
        // pool executor is requested explicitly there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }

    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    class getCombinationList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), "Please wait..",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Jsonparser jParser = new Jsonparser();

                List<NameValuePair> params_for_url = new ArrayList<NameValuePair>();
                params_for_url.add(new BasicNameValuePair("type", "App"));
                params_for_url.add(new BasicNameValuePair("keyword", "get_employee_timesheet"));
                // First request: ask the URL service which endpoint serves
                // "get_employee_timesheet"; only a success of 1 leads to the second request.
                JSONObject json_url = jParser.makeHttpRequest(globalvariables.url_get_url, "GET",
                        params_for_url);
                int success_url = json_url.getInt("success");
                if (success_url == 1) {
                    JSONArray urlarray = json_url.getJSONArray("url");
                    // Only the first element of the returned url array is used.
                    JSONObject urlobject = urlarray.getJSONObject(0);
                    url_get_timesheet = urlobject.getString("url");

                    List<NameValuePair> params_for_timesheet = new ArrayList<NameValuePair>();
                    params_for_timesheet.add(new BasicNameValuePair("companyname", registeredcompany));
                    params_for_timesheet.add(new BasicNameValuePair("employeemailid", registeredemailid));
                    params_for_timesheet.add(new BasicNameValuePair("date", todaydate));

                    // Second request: the resolved endpoint is queried with company, employee
                    // email and today's date.
                    JSONObject json_timesheet = jParser.makeHttpRequest(url_get_timesheet, "GET", params_for_timesheet);
                    int success = json_timesheet.getInt("success");
                    Log.e("checkin_success", String.valueOf(success));
                    if (success == 1) {
                        JSONArray jsonArray = json_timesheet.getJSONArray("timesheet");
                        int countval = jsonArray.length();
                        Log.e("countval", String.valueOf(countval));
                        // Each entry appends one value to every list, keeping them aligned; a
                        // missing key throws a JSONException that lands in the catch with status
                        // 2, possibly after earlier entries were already added.
                        for (int i = 0; i < countval; i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            timesheetdates.add(c.getString("timesheetdate"));
                            teams.add(c.getString("attendenceteam"));
                            activities.add(c.getString("activity"));
                            starttimes.add(c.getString("starttime"));
                            endtimes.add(c.getString("endtime"));
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }

                } else {
                    status = 2;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                status = 2;
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground; status 1 with zero entries still sets an
         * empty adapter rather than showing a message.
         */
        protected void onPostExecute(String file_url) {
            mytask = null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {
                adapter = new emp_timesheetadapter(mycontext, timesheetdates, teams, starttimes, endtimes, activities);
                list.setAdapter(adapter);
            } else if (status == 2) {
                nohistory.setVisibility(View.VISIBLE);
                nohistory.setText("Unable to load timesheet, please try again");
            } else {
                nohistory.setVisibility(View.VISIBLE);
                nohistory.setText("Not yet Added Timesheet!!");
            }
        }

        /**
         * On cancel only the progress bar and task reference are reset; the lists and status keep
         * whatever the background work left.
         */
        protected void onCancelled() {
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }

    }
}

/*
 * Fetches the product combinations for the logged-in company and the question mode passed in the
 * intent, and lists them. onResume checks connectivity and, if no fetch is running, starts
 * getCombinationList on the thread pool. Its background step makes two GET calls, the first to
 * look up the combinations endpoint and the second to read the list, filling two parallel arrays.
 * onPostExecute turns those arrays into lists for the adapter or, on any failure, shows the
 * no-data view. The mytask field marks a fetch in progress, and status carries the outcome from
 * the worker thread to the UI thread.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.product_combinationlistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Product_CombinationList extends AppCompatActivity {

    /**
     * Non-null while a fetch is running; onResume starts a new task only when this is null, so
     * resuming during a fetch does not start a second one.
     */
    private getCombinationList mytask = null;
    private ListView list;
    private ProgressBar progressbar;
    private String url_get_combinations = "";
    private sqldatabase mDbHelper;
    private Context mycontext;
    private String registeredcompany = "";
    private String todaydate = "";
    private String registeredatmid = "";
    /**
     * Set to 1 by doInBackground only after the combinations array is fully parsed; onPostExecute
     * reads it to choose between the list and the no-data view.
     */
    private int status = 0;
    private Snackbar snackBar;
    private String registeredquestionmode;
    private TextView nohistory;

    /**
     * Parallel arrays filled by index from the same JSON objects, so position i in both describes
     * one combination.
     */
    private String[] combinationname;
    private String[] combinationtype;

    private ArrayList<String> combinationnamelist;
    private ArrayList<String> combinationtypelist;

    private int categorystatus = 0;

    private product_combinationlistadapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);

        combinationnamelist = new ArrayList<String>();
        combinationtypelist = new ArrayList<String>();

        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.categorylist);
        nohistory = (TextView) findViewById(R.id.nohistory);

        // Built here but shown only through toast(), when onResume finds no connection.
        snackBar = Snackbar.make(findViewById(android.R.id.content),
                "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

    }

    @Override
    protected void onResume() {

        super.onResume();

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        todaydate = sdfDate.format(now);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredatmid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_atmid, "");

        Intent intent = getIntent();
        // May be null when the intent has no such extra; it is passed unchanged into the second
        // request and to the adapter.
        registeredquestionmode = intent.getStringExtra("questionmode");


        if (isNetworkAvailable()) {

            nohistory.setVisibility(View.GONE);
            if (mytask == null) {
                mytask = new getCombinationList();
                StartAsyncTaskInParallel(mytask);
            }

        } else {
            // The old snackbar is dismissed and rebuilt each time the screen resumes offline, then
            // toast() adds a CLOSE action and shows it.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content),
                    "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.combination, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so items other than home are consumed with no action.
        return true;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getCombinationList task) {
        // On API 11 and later the task runs on the shared thread pool instead of the default
        // serial executor, so it is not queued behind other AsyncTasks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    class getCombinationList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content),
                    "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {

            // Reset at the start of each run so a failed run never keeps the result of an earlier
            // one.
            status = 0;
            try {

                Jsonparser jsonparser = new Jsonparser();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_product_combinations"));

                // First request looks up which endpoint to call; only the first element of its url
                // array is read.
                JSONObject getres = jsonparser.makeHttpRequest(globalvariables.url_get_url,
                        "GET", params);

                // If this lookup does not report success 1, nothing else is set and status stays
                // 0.
                if (getres.getInt("success") == 1) {

                    JSONArray urls = getres.getJSONArray("url");
                    JSONObject c = urls.getJSONObject(0);
                    url_get_combinations = c.getString("url");

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("questionmode", registeredquestionmode));

                    // Second request goes to the looked-up endpoint, filtered by company and
                    // question mode.
                    JSONObject json = jsonparser.makeHttpRequest(url_get_combinations, "GET", params1);

                    // check your log for json response
                    int checking = json.getInt("success");

                    Log.e("checkin_success", String.valueOf(checking));

                    // json success tag
                    if (checking == 1) {

                        // An empty array still sets status to 1, giving an empty list rather than
                        // the no-data view.
                        JSONArray combinations = json.getJSONArray("dynamicquestions");

                        int countval = combinations.length();

                        combinationname = new String[countval];
                        combinationtype = new String[countval];

                        Log.e("countval", String.valueOf(countval));

                        for (int i = 0; i < countval; i++) {

                            JSONObject ca = combinations.getJSONObject(i);

                            combinationname[i] = ca.getString("combinationname");
                            combinationtype[i] = ca.getString("combinationtype");

                        }

                        status = 1;

                    } else {
                        status = 0;
                    }
                }

            } catch (Exception ex) {
                // A missing JSON key or any exception from either request lands here and leaves
                // status at 0, so the no-data view is shown.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Cleared first so the next onResume may start a new fetch.
            mytask = null;
            progressbar.setVisibility(View.GONE);

            if (status == 1) {

                // Arrays.asList only wraps the arrays; copying into new ArrayLists gives the
                // adapter resizable lists.
                combinationnamelist = new ArrayList<>(Arrays.asList(combinationname));
                combinationtypelist = new ArrayList<>(Arrays.asList(combinationtype));
                adapter = new product_combinationlistadapter(mycontext, combinationnamelist, combinationtypelist,
                        registeredquestionmode);
                list.setAdapter(adapter);

            } else {
                nohistory.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation skips onPostExecute, so the running marker and the spinner are reset
            // here instead.
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate.
        mDbHelper.close();
        super.onDestroy();
    }

    private void toast()
    {
        // The CLOSE action dismisses the indefinite snackbar, which otherwise stays on screen.
        snackBar.setAction( "CLOSE", new View.OnClickListener() {@Override public void onClick(View view) {
            snackBar.dismiss();
        } }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

}

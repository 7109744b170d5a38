/*
 * Fetches the product combinations for the registered company and question mode from a server and
 * shows them in a list. Each onResume reads the company from the logout shared preferences and the
 * question mode from the launching intent, then, if a network is connected, starts
 * getCombinationList on the thread pool. The task first asks a lookup endpoint for the service
 * URL, then calls that URL and fills two parallel arrays of names and types, setting status to 1
 * only when both replies report success and every item parses. onPostExecute copies those arrays
 * into the adapter's lists, or shows the empty-history view, and mytask keeps a second fetch from
 * starting while one is running.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_combinationlistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Facility_CombinationList extends AppCompatActivity {
    private Context mycontext;
    private sqldatabase mDbHelper;
    /**
     * Parallel lists handed to the adapter: index i of both describes the same combination. They
     * are rebuilt from the arrays after each successful fetch.
     */
    private ArrayList<String> combinationnamelist,combinationtypelist;
    /**
     * Written on the background thread and read in onPostExecute. Index i of combinationname and
     * combinationtype comes from the same JSON item.
     */
    private String[] combinationname;
    private String[] combinationtype;
    private ListView list;
    private ProgressBar progressbar;
    private facility_combinationlistadapter adapter;
    /**
     * Non-null while a fetch is running. onResume starts a task only when this is null, and
     * onPostExecute and onCancelled set it back to null.
     */
    private getCombinationList mytask = null;
    /**
     * Taken from the "url" field of the first element of the lookup reply's "url" array.
     */
    private String  url_get_combinations = "";
    private String registeredcompany = "";
    private String registeredatmid= "";
    private TextView nohistory;
    /**
     * Written by doInBackground and read by onPostExecute. A value of 1 means the combination
     * arrays are complete; any other value shows nohistory.
     */
    private int status = 0;
    /**
     * registeredquestionmode comes from the intent extra "questionmode". It is sent as a request
     * parameter and also passed to the adapter.
     */
    private String todaydate="",registeredquestionmode;
    /**
     * The indefinite "check internet connection" bar. onResume replaces it with a new instance
     * each time it finds no network.
     */
    private Snackbar snackBar;
    private int categorystatus=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mycontext=this;
        mDbHelper=new sqldatabase(mycontext);
        combinationnamelist=new ArrayList<String>();
        combinationtypelist=new ArrayList<String>();
        progressbar=(ProgressBar)findViewById(R.id.progressBar);
        list=(ListView)findViewById(R.id.categorylist);
        nohistory=(TextView)findViewById(R.id.nohistory);
        // Created here but only shown through toast(), when onResume finds no connection.
        snackBar=Snackbar.make(findViewById(android.R.id.content),"Please check internet connection",Snackbar.LENGTH_INDEFINITE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Four-digit year, two-digit month and two-digit day, taken from the device clock on each
        // resume.
        todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Company and ATM id are read again on every resume, with "" as the default when a key is
        // absent.
        globalvariables.Logoutsharedpreference=getSharedPreferences(globalvariables.LOGOUT_CHECKING,MODE_PRIVATE);
        registeredcompany=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredatmid=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_atmid,"");
        // Null when the launching intent carries no "questionmode" extra.
        registeredquestionmode=getIntent().getStringExtra("questionmode");
        // Every resume starts a fresh fetch unless one is still running, so coming back to this
        // screen reloads the list from the server.
        if(isNetworkAvailable()) {
            nohistory.setVisibility(View.GONE);
            if (mytask == null) {
                mytask = new getCombinationList();
                StartAsyncTaskInParallel(mytask);
            }
        }
        else {
            // The old bar is dismissed and replaced before toast() adds its CLOSE action and shows
            // it.
            snackBar.dismiss();
            snackBar=Snackbar.make(findViewById(android.R.id.content),"Please check internet connection",Snackbar.LENGTH_INDEFINITE);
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
        // Handle item selection
        switch (item.getItemId()) {
            // Only the home (up) button is handled, and it behaves like the back button.
            case android.R.id.home:
                onBackPressed();
        }
        // True is returned for every item, so unhandled items are also reported as consumed.
        return true;
    }
    /**
     * True only when an active network exists and reports connected. A null active network counts
     * as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // test for connection
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    @TargetApi(11)
    private void StartAsyncTaskInParallel(getCombinationList task) {
        // From API 11 the task runs on the shared thread pool instead of the serial default
        // executor.
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
    /**
     * Runs the two-step request off the UI thread. It communicates with the activity only through
     * the status, combinationname and combinationtype fields and through mytask.
     */
    class getCombinationList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        @Override
        protected String doInBackground(String... args) {
            // Reset first, so a failed attempt reports 0 even after an earlier success.
            status = 0;
            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> param_get_live_url = new ArrayList<NameValuePair>();
                param_get_live_url.add(new BasicNameValuePair("type", "App"));
                param_get_live_url.add(new BasicNameValuePair("keyword", "get_product_combinations"));
                // First request: asks the URL lookup endpoint for the address of the
                // "get_product_combinations" service.
                JSONObject json_get_live_url = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", param_get_live_url);
                // getInt throws when "success" is missing. The catch below then swallows the error
                // and status stays 0.
                int success_get_live_url = json_get_live_url.getInt("success");
                if (success_get_live_url == 1) {
                    JSONArray urlarray = json_get_live_url.getJSONArray("url");
                    // Only the first entry of the array is used. An empty array throws into the
                    // same catch, and status stays 0.
                    JSONObject urlobject = urlarray.getJSONObject(0);
                    url_get_combinations = urlobject.getString("url");
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("companyname", registeredcompany));
                    params.add(new BasicNameValuePair("questionmode", registeredquestionmode));
                    // Second request, sent to the URL just obtained, with the company name and
                    // question mode as parameters.
                    JSONObject json = jsonParser.makeHttpRequest(url_get_combinations, "GET", params);
                    int success = json.getInt("success");
                    Log.e("checkin_success", String.valueOf(success));
                    if (success == 1) {
                        JSONArray dynamicquestion_obj = json.getJSONArray("dynamicquestions");
                        // With 3 items both arrays get length 3 and are filled at 0..2. With 0
                        // items they are empty, status still becomes 1, and the list shows nothing
                        // while nohistory stays hidden.
                        int countval = dynamicquestion_obj.length();
                        combinationname = new String[countval];
                        combinationtype = new String[countval];
                        Log.e("countval", String.valueOf(countval));
                        for (int i = 0; i < countval; i++) {

                            JSONObject combinationobject = dynamicquestion_obj.getJSONObject(i);
                            // A missing "combinationname" or "combinationtype" field throws
                            // partway through the loop, and status is left at 0.
                            combinationname[i] = combinationobject.getString("combinationname");
                            combinationtype[i] = combinationobject.getString("combinationtype");
                        }
                        // Reached only after every item has parsed, so onPostExecute never sees
                        // half-filled arrays with status 1.
                        status = 1;
                    } else {
                        status = 0;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
        @Override
        protected void onPostExecute(String file_url) {
            // Cleared first, so the next onResume can start a new fetch.
            mytask=null;
            progressbar.setVisibility(View.GONE);
            if(status==1) {
                // Copies the arrays into new ArrayLists, so the adapter gets growable lists.
                combinationnamelist = new ArrayList<String>(Arrays.asList(combinationname));
                combinationtypelist = new ArrayList<String>(Arrays.asList(combinationtype));
                adapter = new facility_combinationlistadapter(mycontext, combinationnamelist, combinationtypelist,registeredquestionmode);
                list.setAdapter(adapter);
            }
            else {
                // onResume hides this again before the next fetch when it finds a network.
                nohistory.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            // Resets state only if this task is still the current one.
            if (mytask == this) {
                mytask=null;
                progressbar.setVisibility(View.GONE);
            }
        }

    }
    @Override
    protected void onDestroy() {
        // Cancelling a running task makes AsyncTask call onCancelled instead of onPostExecute.
        if (mytask != null) mytask.cancel(true);
        mDbHelper.close();
        super.onDestroy();
    }
    private void toast(){
        // The bar is indefinite, so it stays until the user taps CLOSE or it is dismissed in
        // onResume.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        })
                .setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))
                .show();
    }
}

/*
 * Shows the product combinations that match the signed-in employee. Each resume reads the company,
 * group, subgroup, team and designation from the logout preferences and the question mode from the
 * launching intent, then starts a background fetch if a network is connected. The fetch first asks
 * a fixed endpoint for the combinations URL, then calls that URL and stores names and types in
 * parallel arrays. On the main thread those arrays are filtered twice with the same rules, once to
 * count and once to fill arrays of that size, and the result goes to the list adapter or the
 * empty-state text is shown.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.employee_combinationlistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Employee_CombinationList extends AppCompatActivity {
    /**
     * Set in onCreate; isNetworkAvailable depends on it, so it cannot run before onCreate.
     */
    private Context mycontext;
    private sqldatabase mDbHelper;
    /**
     * Non-null only while a fetch is running; onResume starts one only when this is null, and
     * onPostExecute and onCancelled clear it.
     */
    private getCombinationList mytask = null;
    /**
     * Filled at run time from the first request's response.
     */
    private String url_get_combinations = "";
    private ProgressBar progressbar;
    private ListView list;
    private Snackbar snackBar;
    /**
     * Both lists are built in onPostExecute from the filtered arrays and passed to the adapter.
     */
    private ArrayList<String> combinationnamelist;
    private ArrayList<String> combinationtypelist;
    /**
     * Parallel arrays written by doInBackground and read in onPostExecute; index i in both
     * describes the same entry.
     */
    private String[] combinationname;
    private String[] combinationtype;
    /**
     * Sized exactly to the match count from the first filter pass.
     */
    private String[] new_combinationname;
    private String[] new_combinationtype;
    private employee_combinationlistadapter adapter;
    private String registeredcompany = "";
    private String todaydate = "";
    private String registeredatmid = "";
    private TextView nohistory;
    /**
     * Becomes 1 only when the second request reports success and every entry parses.
     */
    private int status = 0;
    private int categorystatus = 0;
    /**
     * Sent as a request parameter and passed to the adapter; null if the intent has no
     * "questionmode" extra.
     */
    private String registeredquestionmode;

    /**
     * These default to "" when the preference is missing, and "" is contained in every string, so
     * an empty value matches every combination name.
     */
    private String group;
    private String subgroup;
    private String team;
    private String designation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        combinationnamelist = new ArrayList<>();
        combinationtypelist = new ArrayList<>();
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.categorylist);
        nohistory = (TextView) findViewById(R.id.nohistory);
        // Replaced in onResume when offline, so the CLOSE action in toast() always acts on the
        // current instance.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
    }
    @Override
    protected void onResume() {
        super.onResume();

        SimpleDateFormat my = new SimpleDateFormat("yyyy-MM-dd");
        todaydate = my.format(new Date());

        // Read on every resume, so values saved after a new login apply the next time this screen
        // returns.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredatmid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_atmid, "");
        group = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_group, "");
        subgroup = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_subgroup, "");
        team = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_team, "");
        designation = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_designation, "");
        Log.e("group", group);
        Log.e("subgroup", subgroup);
        Log.e("team", team);
        Log.e("designation", designation);
        registeredquestionmode = getIntent().getStringExtra("questionmode");
        if (isNetworkAvailable()) {
            nohistory.setVisibility(View.GONE);
            // Runs on every resume unless a fetch is still running, so the list is fetched again
            // each time the screen returns to the foreground.
            if (mytask == null) {
                mytask = new getCombinationList();
                StartAsyncTaskInParallel(mytask);
            }
        } else {
            // The old indefinite snackbar is dismissed before a new one is built, so two never
            // stack on repeated offline resumes.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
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
        int id = item.getItemId();
        // Only the up button does anything; returning true marks every item as handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    /**
     * Checks only that the active network is connected, not that the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getCombinationList task) {
        // On Honeycomb and later, plain execute() runs tasks one at a time on a shared serial
        // executor; the thread pool lets this fetch run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
    @Override
    protected void onDestroy() {
        // Cancelling makes onCancelled run instead of onPostExecute, so the list views are not
        // updated after the activity is gone.
        if (mytask != null) {
            mytask.cancel(true);
        }
        mDbHelper.close();
        super.onDestroy();
    }
    /**
     * Takes no parameters and returns null; results reach onPostExecute through the outer fields
     * status, combinationname and combinationtype.
     */
    class getCombinationList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stays visible until onPostExecute or onCancelled hides it.
            progressbar.setVisibility(View.VISIBLE);
            Snackbar snack = Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG).setAction("Action", null);
            snack.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Reset so that a success from an earlier run cannot carry over to this one.
                status = 0;
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> urlparams = new ArrayList<NameValuePair>();
                urlparams.add(new BasicNameValuePair("type", "App"));
                urlparams.add(new BasicNameValuePair("keyword", "get_product_combinations"));
                // The first request expects {"success":1,"url":[{"url":...}]}; only the first
                // element of "url" is used.
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", urlparams);
                // If this step or any later one throws, status stays at the 0 set above, so
                // onPostExecute shows no stale results.
                int checkurl = json.getInt("success");
                // If the first request does not report success, the second is skipped and status
                // stays 0.
                if (checkurl == 1) {
                    JSONArray dataobj = json.getJSONArray("url");
                    JSONObject explrObject = dataobj.getJSONObject(0);
                    url_get_combinations = explrObject.getString("url");
                    List<NameValuePair> checkparams = new ArrayList<NameValuePair>();
                    checkparams.add(new BasicNameValuePair("companyname", registeredcompany));
                    checkparams.add(new BasicNameValuePair("questionmode", registeredquestionmode));
                    JSONObject jsonchecking = jsonParser.makeHttpRequest(url_get_combinations, "GET", checkparams);
                    int checkin_success = jsonchecking.getInt("success");
                    Log.e("checkin_success", String.valueOf(checkin_success));
                    if (checkin_success == 1) {
                        // Every entry must have both "combinationname" and "combinationtype"; a
                        // missing key throws, leaving status 0 and the partly filled arrays
                        // unused.
                        JSONArray questionsobj = jsonchecking.getJSONArray("dynamicquestions");
                        int countval = questionsobj.length();
                        // An empty "dynamicquestions" array still gives status 1 with empty
                        // arrays, which later leads to the empty-state text.
                        combinationname = new String[countval];
                        combinationtype = new String[countval];
                        Log.e("countval", String.valueOf(countval));
                        for (int i = 0; i < countval; i++) {
                            JSONObject explrobj = questionsobj.getJSONObject(i);
                            combinationname[i] = explrobj.getString("combinationname");
                            combinationtype[i] = explrobj.getString("combinationtype");
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Cleared first so the next onResume can start a new fetch.
            mytask = null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {
                // For example, team "north,south" gives ["north","south"], and a name matches if
                // it contains either one; an empty team gives [""], which matches every name.
                String[] split = team.split(",");
                int count = 0;
                for (int i = 0; i < combinationname.length; i++) {
                    // A type containing "t" (any case) is matched on group plus team, and also on
                    // subgroup if it contains "s"; for example "TS" needs all three in the name,
                    // while a type without "t", such as "D", is matched on designation alone.
                    if (combinationtype[i].toLowerCase().contains("t")) {
                        if (combinationtype[i].toLowerCase().contains("s")&&subgroup!=null) {
                            for (int j = 0; j < split.length; j++) {
                                if (combinationname[i].toLowerCase().contains(group.toLowerCase()) && combinationname[i].toLowerCase().contains(subgroup.toLowerCase()) && combinationname[i].toLowerCase().contains(split[j].toLowerCase())) {
                                    // Counted once, however many team entries match.
                                    count = count + 1;
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < split.length; j++) {
                                if (combinationname[i].toLowerCase().contains(group.toLowerCase()) && combinationname[i].toLowerCase().contains(split[j].toLowerCase())) {
                                    count = count + 1;
                                    break;
                                }
                            }
                        }
                    }else{
                        // Plain substring test, so designation "sales" also matches a name such as
                        // "presales-kit".
                        if (combinationname[i].toLowerCase().contains(designation.toLowerCase())) {
                            count=count+1;
                        }
                    }
                }
                // The fill pass must repeat the counting conditions exactly; any difference would
                // make cnt run past the array length or leave null slots for the adapter.
                if (count > 0) {
                    int cnt = 0;
                    new_combinationname = new String[count];
                    new_combinationtype = new String[count];
                    for (int i = 0; i < combinationname.length; i++) {
                        if (combinationtype[i].toLowerCase().contains("t")) {
                            if (combinationtype[i].toLowerCase().contains("s")&&subgroup!=null) {
                                for (int j = 0; j < split.length; j++) {
                                    if (combinationname[i].toLowerCase().contains(group.toLowerCase()) && combinationname[i].toLowerCase().contains(subgroup.toLowerCase()) && combinationname[i].toLowerCase().contains(split[j].toLowerCase())) {
                                        new_combinationname[cnt] = combinationname[i];
                                        new_combinationtype[cnt] = combinationtype[i];
                                        cnt++;
                                        break;
                                    }
                                }
                            } else {
                                for (int j = 0; j < split.length; j++) {
                                    if (combinationname[i].toLowerCase().contains(group.toLowerCase()) && combinationname[i].toLowerCase().contains(split[j].toLowerCase())) {
                                        new_combinationname[cnt] = combinationname[i];
                                        new_combinationtype[cnt] = combinationtype[i];
                                        cnt++;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (combinationname[i].toLowerCase().contains(designation.toLowerCase())) {
                                new_combinationname[cnt] = combinationname[i];
                                new_combinationtype[cnt] = combinationtype[i];
                                cnt++;
                            }
                        }
                    }
                    // The new ArrayLists copy the fixed-size Arrays.asList views, so the adapter
                    // gets resizable lists.
                    combinationnamelist = new ArrayList<String>(Arrays.asList(new_combinationname));
                    combinationtypelist = new ArrayList<String>(Arrays.asList(new_combinationtype));
                    adapter = new employee_combinationlistadapter(mycontext, combinationnamelist,combinationtypelist, registeredquestionmode);
                    list.setAdapter(adapter);
                } else {
                    // Data arrived, but no combination matched this employee.
                    nohistory.setVisibility(View.VISIBLE);
                }
            } else {
                // Reached on a network failure, a failed success flag or any parse error.
                nohistory.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected void onCancelled() {
            // Results of a cancelled run are discarded; clearing the field lets a later resume
            // fetch again.
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }
    }
    /**
     * The snackbar is indefinite, so it stays on screen until CLOSE is tapped or onResume replaces
     * it.
     */
    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))
                .show();
    }
}

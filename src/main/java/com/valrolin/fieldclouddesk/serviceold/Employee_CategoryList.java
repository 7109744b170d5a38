/*
 * Shows the question categories for one combination, named by the launching intent, and marks the
 * ones already submitted today. On each resume with a network and no fetch running, the local
 * dynamic-questions table is wiped and getdynamicquestions looks up an endpoint, downloads the
 * questions and inserts them row by row. On success its onPostExecute builds the list from the
 * stored categories, all marked "disable", then starts getsubmittedcategory. That task fetches the
 * categories this email submitted today and switches the matching list entries to "enable". The
 * options menu separately offers to copy the enabled questions into a local offline table,
 * allowing one such copy at a time.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.employee_categorylistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Employee_CategoryList extends AppCompatActivity {
    /**
     * Filled in onResume from shared preferences; sent as companyname in both requests and used to
     * filter the database reads.
     */
    private String registeredcompany="";
    /**
     * In the shown code this only ever holds the literal "no data available", which is stored in,
     * and matched against, the customer-name column.
     */
    private String registeredcustomername="no data available";
    private String registeredcombinationname="";
    private String registeredcombinationtype="";
    private String registeredquestionmode="";
    private String registeredemailid="";
    /**
     * Overwritten for every row in the getdynamicquestions loop from the background thread, so
     * after a load they hold only the last row's values.
     */
    private String questionnumber,category,subcategory,question,typeofquestion,count,optionforanswers,correctanswer,dateandtime,questionmode,customertype,combinationname;

    /**
     * categorylistvalues and categoryliststatus are index-aligned, so index i of both describes
     * one category with status "disable" or "enable"; updatedcategories holds the names returned
     * as submitted.
     */
    private ArrayList<String> categorylistvalues,categoryliststatus,updatedcategories;
    private employee_categorylistadapter adapter;
    private ListView list;

    /**
     * Both endpoints are resolved at run time from the lookup service before the real request is
     * made.
     */
    private String url_get_dynamicquestions = "",url_get_categories ="";
    /**
     * Non-null while a question fetch is in flight; onResume checks it so that a second fetch,
     * which would wipe the table mid-insert, is not started.
     */
    private getdynamicquestions mytask=null;
    private getsubmittedcategory gettask=null;
    private ProgressBar progressbar;

    private Snackbar snackBar;
    /**
     * Written in doInBackground and read in onPostExecute; 1 means the request chain succeeded.
     */
    private int status=0,categorystatus=0;
    private Context mycontext;
    private TextView nohistory;
    private sqldatabase mDbHelper;
    private String todaydate="";

    /**
     * Null until onCreateOptionsMenu runs; the download handler relies on the menu having been
     * inflated.
     */
    MenuItem download,downloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_category_list);
        mycontext=this;
        mDbHelper=new sqldatabase(mycontext);
        // Created once here; each later load clears and refills this same list rather than
        // replacing it.
        categoryliststatus=new ArrayList<>();
        progressbar=(ProgressBar)findViewById(R.id.progressBar);
        list=(ListView)findViewById(R.id.categorylist);
        nohistory=(TextView)findViewById(R.id.nohistory);

        Intent getid=getIntent();
        // These extras are the combination keys sent in the requests and used in the local lookups
        // and inserts; getStringExtra yields null if the caller omitted one.
        registeredcombinationname=getid.getStringExtra("combinationname");
        registeredcombinationtype=getid.getStringExtra("combinationtype");
        registeredquestionmode=getid.getStringExtra("questionmode");
        registeredcustomername="no data available";

        // Built ahead of time so that later code can dismiss this instance before showing a fresh
        // one.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));
    }

    @Override
    protected  void onResume(){
        super.onResume();
        // Formatted as four-digit year, month and day; sent as the date parameter in the
        // submitted-category request.
        todaydate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Company and email are reread on every resume, so requests always use the current login
        // preferences.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,"");
        registeredemailid=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        if(isNetworkAvailable()){
            nohistory.setVisibility(View.GONE);
            // mytask goes back to null in onPostExecute and onCancelled, so every later resume
            // with a network wipes the table and fetches again.
            if(mytask==null) {
                // The table is cleared before the fetch so the insert loop does not append to
                // earlier rows; if the fetch fails the table stays empty.
                mDbHelper.delete_dynamicquestionstable();
                mytask=new getdynamicquestions();
                StartAsyncTaskInParallel(mytask);
            }
        }
        else {
            // The old snackbar is dismissed before a new one is built, so repeated resumes without
            // a network do not stack messages.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("Menu inflated","true");
        getMenuInflater().inflate(R.menu.category, menu);

        download=menu.findItem(R.id.download);
        downloaded=menu.findItem(R.id.downloaded);
        // Both items start hidden, giving one of three states: no offline rows at all shows
        // download, rows for this combination show downloaded, rows for another combination show
        // neither.
        download.setVisible(false);
        downloaded.setVisible(false);

        Cursor combinationcheck=mDbHelper.get_dynamicquestions_local();
        // A null cursor is taken to mean there are no offline rows.
        if(combinationcheck==null){
            Log.e("null","true");
            download.setVisible(true);
            downloaded.setVisible(false);
        }
        else {
            // The literal "no data available" values sit in the same positions the download
            // handler writes them, so this finds copies made by this screen.
            Cursor offlinecheck=mDbHelper.get_dynamicquestions_combination(registeredcombinationname,registeredcombinationtype,"no data available",registeredquestionmode,registeredcustomername,"no data available");
            if(offlinecheck==null){
                Log.e("null","true");
                download.setVisible(false);
                downloaded.setVisible(false);
            }
            else {
                Log.e("not null","true");
                download.setVisible(false);
                downloaded.setVisible(true);
                offlinecheck.close();
            }
            // Closed only in this branch, because the null case has no cursor to close.
            combinationcheck.close();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.download:
                // Refreshed at the moment of download so the copied rows are stamped with the
                // current day rather than the one taken in onResume.
                todaydate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                Cursor offlinecheck = mDbHelper.get_dynamicquestions_local();
                // Only one offline set may exist; if any offline rows are present, nothing is
                // copied and the user is told to finish the earlier inspection.
                if(offlinecheck==null){
                    // Copies every "enable" row for the company from the downloaded table, tagging
                    // each with this screen's combination keys and today's date.
                    Cursor dynamicquestiontable=mDbHelper.get_dynamicquestions_all(registeredcompany,"enable");
                    if (dynamicquestiontable.moveToFirst()) {
                        do {
                            String category = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("category"));
                            String subcategory = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("subcategory"));
                            String questionnumber = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("questionnumber"));
                            String question = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("question"));
                            String typeofquestion = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("typeofquestion"));
                            String count = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("count"));
                            String optionforanswers = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("optionforanswers"));
                            String correctanswer = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("correctanswer"));
                            String dateandtime = dynamicquestiontable.getString(dynamicquestiontable.getColumnIndex("dateandtime"));
                            // The argument order follows the local insert's signature, which
                            // differs from insert_dynamicquestionstable used during the fetch, so
                            // keep positions aligned when editing either call.
                            mDbHelper.insert_dynamicquestionstable_local(registeredcompany,registeredcustomername,"no data available",registeredquestionmode,"no data available",registeredcombinationname,registeredcombinationtype,category,subcategory,questionnumber,question,typeofquestion,count,optionforanswers,correctanswer,dateandtime,todaydate);
                        } while (dynamicquestiontable.moveToNext());
                    }
                    // The items are toggled directly so the menu reflects the new offline copy
                    // without being rebuilt.
                    download.setVisible(false);
                    downloaded.setVisible(true);
                    dynamicquestiontable.close();
                }
                else {
                    Toast.makeText(mycontext, "Finish Previous offline inspection!!", Toast.LENGTH_SHORT).show();
                    offlinecheck.close();
                }
                break;
        }
        // Every case, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when there is an active network that reports itself connected; it uses
     * mycontext, so it must run after onCreate.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getdynamicquestions task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getsubmittedcategory task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    @Override
    protected  void  onDestroy(){
        // Closes the database helper when the activity is destroyed.
        mDbHelper.close();
        super.onDestroy();
    }

    private void toast() {
        // Adds a CLOSE action that dismisses this same snackbar instance, then shows it.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    /**
     * Resolves the question endpoint, downloads the question rows into the local table, and on
     * success builds the category list and starts the submitted-category check.
     */
    class getdynamicquestions extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Reset at the start so a 1 left by an earlier run cannot make a failed run look
            // successful.
            status=0;
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_employeedynamicquestions"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                // If this first call fails or anything throws, status stays at the 0 set above.
                int success = json.getInt("success");
                if (success == 1) {
                    JSONArray jsonArray = json.getJSONArray("url");
                    // Only the first element of the url array is used.
                    JSONObject c = jsonArray.getJSONObject(0);
                    url_get_dynamicquestions = c.getString("url");

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("combinationname", registeredcombinationname));
                    params1.add(new BasicNameValuePair("questionmode", registeredquestionmode));

                    // Requests the questions for this company, combination and question mode.
                    JSONObject json1 = jsonParser.makeHttpRequest(url_get_dynamicquestions, "GET", params1);
                    int success1 = json1.getInt("success");
                    if (success1 == 1) {
                        JSONArray dynamicquestionstable = json1.getJSONArray("dynamicquestions");

                        int n = dynamicquestionstable.length();
                        // Each array element becomes one inserted row, so n = 3 gives three
                        // inserts; a missing key makes getString throw, ending the loop in the
                        // catch below.
                        for (int i = 0; i < n; i++) {
                            JSONObject a = dynamicquestionstable.getJSONObject(i);
                            questionnumber = a.getString("questionnumber");
                            category = a.getString("category");
                            subcategory = a.getString("subcategory");
                            question = a.getString("question");
                            typeofquestion = a.getString("typeofquestion");
                            count = a.getString("count");
                            optionforanswers = a.getString("optionforanswers");
                            correctanswer = a.getString("correctanswer");
                            dateandtime = a.getString("dateandtime");// get the required field
                            questionmode = a.getString("questionmode");
                            customertype = a.getString("customertype");
                            combinationname = a.getString("combinationname");
                            mDbHelper.insert_dynamicquestionstable(registeredcompany,registeredcustomername,questionnumber,category,subcategory,question,typeofquestion,count,optionforanswers,dateandtime,correctanswer,questionmode,customertype,combinationname);
                        }
                        // Set only after all rows are inserted. An exception part way through
                        // skips this, leaving status at 0.
                        status=1;
                    }
                    else {
                        status=0;
                    }
                }
            } catch (Exception rr) {
                rr.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so the next onResume may start a fresh fetch.
            mytask = null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {
                // A new value list is built while the status list is cleared and refilled in step,
                // keeping their indices aligned.
                categorylistvalues=new ArrayList<String>();
                categoryliststatus.clear();
                Cursor getcategory=mDbHelper.get_dynamicquestions_category(registeredcompany);
                // With an empty cursor no adapter is set, so the list keeps any adapter it already
                // had.
                if(getcategory.moveToFirst()) {
                    do {
                        categorylistvalues.add(getcategory.getString(getcategory.getColumnIndex("category")));
                        // Every category starts disabled; getsubmittedcategory switches on the
                        // ones already submitted.
                        categoryliststatus.add("disable");
                    }
                    while (getcategory.moveToNext());
                    adapter = new employee_categorylistadapter(mycontext, categorylistvalues,categoryliststatus,registeredquestionmode,registeredcombinationname,registeredcombinationtype);
                    list.setAdapter(adapter);
                }
                getcategory.close();

                // The second task starts only after the first succeeds, so categorylistvalues is
                // filled when it finishes.
                if(isNetworkAvailable()){
                    gettask=new getsubmittedcategory();
                    StartAsyncTaskInParallel(gettask);
                }
                else {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            }
            else {
                // Shown when the question fetch failed or threw.
                nohistory.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected void onCancelled() {
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server which categories this email submitted today and enables those entries in the
     * list and in the database.
     */
    class getsubmittedcategory extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // Replaced on the UI thread before the background step fills it.
            updatedcategories=new ArrayList<String>();
            Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_employeecategory"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                int success = json.getInt("success");
                if (success == 1) {
                    JSONArray jsonArray = json.getJSONArray("url");
                    JSONObject c = jsonArray.getJSONObject(0);
                    url_get_categories = c.getString("url");

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("questionmode", registeredquestionmode));
                    params1.add(new BasicNameValuePair("combinationname", registeredcombinationname));
                    params1.add(new BasicNameValuePair("emailid", registeredemailid));
                    // Uses the date taken in onResume, so the server is asked only for submissions
                    // made by this email on that day.
                    params1.add(new BasicNameValuePair("date", todaydate));

                    JSONObject json1 = jsonParser.makeHttpRequest(url_get_categories, "GET", params1);
                    int success1 = json1.getInt("success");
                    if (success1 == 1) {
                        JSONArray answerstable = json1.getJSONArray("answerstable");

                        int n = answerstable.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject a = answerstable.getJSONObject(i);
                            // Names are collected as returned; duplicates are kept.
                            updatedcategories.add(a.getString("category"));
                        }
                        categorystatus=1;
                    }
                    else {
                        categorystatus=0;
                    }
                }
            } catch (Exception rr) {
                rr.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            gettask = null;
            progressbar.setVisibility(View.GONE);
            // A failed request or an exception leaves the earlier
            // categorystatus in place.
            if (categorystatus == 1) {
                // Every category is compared with every returned name: with the list [A, B, C] and
                // returned [B], index 1 becomes "enable" and update_categories_updated("B") runs
                // once; a name returned twice runs the update twice.
                for(int i=0;i<categorylistvalues.size();i++){
                    for(int j=0;j<updatedcategories.size();j++){
                        if((categorylistvalues.get(i)).equals(updatedcategories.get(j))){
                            mDbHelper.update_categories_updated(categorylistvalues.get(i));
                            categoryliststatus.set(i,"enable");
                        }
                    }
                }
                // The adapter can be null when the category cursor was empty, so the refresh is
                // guarded.
                if(adapter!=null) adapter.notifyDataSetChanged();
            }
        }
        @Override
        protected void onCancelled() {
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }
    }
}

/*
 * Downloads the dynamic questions for one inspection combination from the server into the local
 * database, lists their categories, and marks the categories that already have answers submitted
 * for today. When the device is online and no download is running, onResume empties the dynamic
 * questions table and starts getdynamicquestions. Its onPostExecute builds the list from the
 * database with each category set to "disable", then starts getsubmittedcategory, which flips
 * matching categories to "enable" and refreshes the adapter. Both tasks first ask a lookup URL for
 * the real endpoint and then call that endpoint. The options menu's download item copies the
 * fetched questions into a local table for offline use.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_categorylistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Facility_CategoryList extends AppCompatActivity {
    private facility_categorylistadapter adapter;
    /**
     * Non-null while a question download is running. onResume checks it so that it does not empty
     * the table under a running task. It is cleared in onPostExecute and onCancelled.
     */
    private getdynamicquestions mytask = null;
    private getsubmittedcategory gettask = null;
    private Context mycontext;
    private sqldatabase mDbHelper;
    private ListView list;
    private Snackbar snackBar;
    private TextView nohistory;
    private ProgressBar progressbar;
    MenuItem download, downloaded;

    /**
     * Combination, type, customer, facility and mode come from intent extras in onCreate. Company
     * and email come from shared preferences in onResume. todaydate is formatted as yyyy-MM-dd.
     */
    private String registeredcompany = "",registeredcombinationname="",registeredfacility="",registeredcustomertype="",
            registeredquestionmode="",registeredemailid="",registeredcombinationtype="",todaydate="",registeredcustomername="";


    /**
     * status is written by getdynamicquestions.doInBackground and read on the UI thread in its
     * onPostExecute; categorystatus plays the same role for getsubmittedcategory.
     */
    private int status = 0,categorystatus=0;

    /**
     * Overwritten for each row in the download loop, so after a run they hold only the last
     * question's values.
     */
    private String questionnumber,category,subcategory,question,typeofquestion,count,optionforanswers,
            correctanswer,dateandtime,questionmode,customertype,combinationname;


    /**
     * categorylistvalues and categoryliststatus are parallel lists: index i of the status list is
     * "disable" or "enable" for category i. The adapter receives these same list objects, so
     * changing a status with set() and calling notifyDataSetChanged updates that row.
     */
    private ArrayList<String> categorylistvalues,updatedcategories,categoryliststatus;


    /**
     * Filled at run time from the lookup response rather than fixed, so the endpoints follow
     * whatever the server returns.
     */
    private String  url_get_dynamicquestions ="",url_get_categories="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_category_list);

        mycontext = this;


        mDbHelper = new sqldatabase(mycontext);

        categoryliststatus = new ArrayList<String>();


        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.categorylist);

        nohistory = (TextView) findViewById(R.id.nohistory);


        Intent myintent = getIntent();
        registeredcombinationname = myintent.getStringExtra("combinationname");
        registeredcombinationtype = myintent.getStringExtra("combinationtype");
        registeredcustomertype = myintent.getStringExtra("customertype");
        registeredcustomername = myintent.getStringExtra("customername");
        registeredfacility = myintent.getStringExtra("facility");
        registeredquestionmode = myintent.getStringExtra("questionmode");

        Log.e("facility_categorylist",registeredcombinationtype);

        // This indefinite snackbar is built here and shown by toast() when the device is offline.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);


        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#3F51B5"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume because getsubmittedcategory sends it as the date filter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todaydate = sdf.format(new Date());


        // Missing preferences fall back to "", which is then sent as the company and email values.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");



        if (isNetworkAvailable()) {
            nohistory.setVisibility(View.GONE);

            // The table is emptied only when no download is running, so a second resume during a
            // run cannot wipe rows the task is inserting.
            if (mytask == null) {
            mDbHelper.delete_dynamicquestionstable();


            mytask = new getdynamicquestions();
            StartAsyncTaskInParallel(mytask);
            }

        } else {
            // The old snackbar is dismissed and a new one built before toast() shows it, so
            // repeated offline resumes do not stack bars.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("Menu inflated","true");

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category, menu);
        download = menu.findItem(R.id.download);
        downloaded = menu.findItem(R.id.downloaded);

        // There are three outcomes. A null local cursor, meaning no offline copy, shows download.
        // An offline copy of a different combination hides both items. An offline copy of this
        // combination shows downloaded.
        download.setVisible(false);
        downloaded.setVisible(false);

        Cursor local = mDbHelper.get_dynamicquestions_local();
        if(local==null) {
            Log.e("null","true");
            download.setVisible(true);
            downloaded.setVisible(false);
        }else {
            local.close();
            Cursor combination = mDbHelper.get_dynamicquestions_combination(registeredcombinationname,registeredcombinationtype,
                    registeredcustomertype,registeredquestionmode,registeredcustomername,registeredfacility);
            if(combination==null){
                Log.e("null","true");
                download.setVisible(false);
                downloaded.setVisible(false);
            }
            else{
                combination.close();
                Log.e("not null","true");
                download.setVisible(false);
                downloaded.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.download:

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                todaydate = sdf.format(new Date());

                // A new offline copy is allowed only when the local table is empty, so one offline
                // inspection must be finished before another is downloaded.
                Cursor local = mDbHelper.get_dynamicquestions_local();
                if(local==null){

                    // Copies each "enable" question for the company into the local table and tags
                    // it with this screen's customer, facility, mode, type, combination and
                    // today's date.
                    Cursor c = mDbHelper.get_dynamicquestions_all(registeredcompany,"enable");

                    if(c.moveToFirst()){
                        do{
                            String category = c.getString(c.getColumnIndex("category"));
                            String subcategory = c.getString(c.getColumnIndex("subcategory"));
                            String questionnumber= c.getString(c.getColumnIndex("questionnumber"));
                            String question = c.getString(c.getColumnIndex("question"));
                            String typeofquestion = c.getString(c.getColumnIndex("typeofquestion"));
                            String count= c.getString(c.getColumnIndex("count"));
                            String optionforanswers = c.getString(c.getColumnIndex("optionforanswers"));
                            String correctanswer = c.getString(c.getColumnIndex("correctanswer"));
                            String dateandtime = c.getString(c.getColumnIndex("dateandtime"));

                            mDbHelper.insert_dynamicquestionstable_local(registeredcompany,registeredcustomername,registeredfacility,registeredquestionmode,registeredcustomertype,registeredcombinationname,
                                    registeredcombinationtype,category,subcategory,questionnumber,question,typeofquestion,count,optionforanswers,correctanswer,dateandtime,todaydate);
                        }
                        while(c.moveToNext());
                    }

                    download.setVisible(false);
                    downloaded.setVisible(true);

                    c.close();
                }else {
                    local.close();
                    Toast.makeText(mycontext,"Finish Previous offline inspection!!",Toast.LENGTH_SHORT).show();
                }

                break;
        }

        // Handled items also fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null, otherwise check
        // if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {


            return true;
        }

        return false;
    }


    /**
     * On API 11 and later the task runs on the shared thread pool, so both task types can run at
     * the same time. Older versions use the default execute. The overload below does the same for
     * getsubmittedcategory.
     */
    @TargetApi(11)
    private void StartAsyncTaskInParallel(getdynamicquestions task) {
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        else
            task.execute(new String[0]);
    }

    @TargetApi(11)
    private void StartAsyncTaskInParallel(getsubmittedcategory task) {
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        else
            task.execute(new String[0]);
    }


    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }


    /**
     * Shows whatever snackBar currently holds, with a CLOSE action that dismisses it, so callers
     * must assign snackBar first.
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
     * Fetches the questions in two GET requests and stores each row in the dynamic questions
     * table, which onResume emptied before starting the task.
     */
    class getdynamicquestions extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Reset at the start of each run. status becomes 1 only as the last step after every
            // row is stored, so a failed lookup, a non-1 success or any exception ends with status
            // 0.
            status = 0;
            try {

                Jsonparser jsonparser = new Jsonparser();

                List params = new ArrayList();
                params.add(new BasicNameValuePair("type",
                        "App"));
                params.add(new BasicNameValuePair("keyword",
                        "get_productdynamicquestions"));
                // The lookup response's url array, element 0, field "url" gives the question
                // endpoint.
                JSONObject json = jsonparser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params);

                // If success is not 1, status stays at the 0 set above.
                if (json.getInt("success") == 1) {

                    JSONArray Array = json
                            .getJSONArray("url");
                    JSONObject object = Array.getJSONObject(0);

                    url_get_dynamicquestions = object
                            .getString("url");

                    List params1 = new ArrayList();

                    params1.add(new BasicNameValuePair("companyname",
                            registeredcompany));
                    params1.add(new BasicNameValuePair("combinationname",
                            registeredcombinationname));
                    params1.add(new BasicNameValuePair("questionmode",
                            registeredquestionmode));

                    // The question endpoint is filtered by company, combination and question mode.
                    JSONObject json1 = jsonparser.makeHttpRequest(
                            url_get_dynamicquestions, "GET", params1);

                    if (json1.getInt("success") == 1) {
                        JSONArray Array1 = json1
                                .getJSONArray("dynamicquestions");

                        int length = Array1.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject object1 = Array1.getJSONObject(i);

                            questionnumber = object1.getString("questionnumber");
                            category = object1.getString("category");
                            subcategory = object1.getString("subcategory");
                            question = object1.getString("question");
                            typeofquestion= object1.getString("typeofquestion");
                            count= object1.getString("count");
                            optionforanswers = object1.getString("optionforanswers");
                            correctanswer = object1.getString("correctanswer");
                            dateandtime = object1.getString("dateandtime");
                            questionmode = object1.getString("questionmode");
                            customertype = object1.getString("customertype");
                            combinationname = object1.getString("combinationname");


                                mDbHelper.insert_dynamicquestionstable(registeredcompany,registeredcustomername,questionnumber,category,subcategory,question,typeofquestion,count,
                                        optionforanswers,dateandtime,correctanswer,questionmode,customertype,combinationname);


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
        protected void onPostExecute(String result) {
            // Cleared first so that the next onResume can start a new download.
            mytask = null;

            progressbar.setVisibility(View.GONE);

            if (status == 1) {

                // Rebuilt from the database rows of the company, with every category starting as
                // "disable". For example, rows A and B give values [A, B] and statuses [disable,
                // disable].
                categorylistvalues = new ArrayList<String>();
                categoryliststatus.clear();

                Cursor c = mDbHelper.get_dynamicquestions_category(registeredcompany);

                // With no rows, no new adapter is set and the list keeps whatever adapter it had.
                if (c.moveToFirst()) {
                    do {


                        categorylistvalues.add(c.getString(c.getColumnIndex("category")));
                        categoryliststatus.add("disable");

                    } while (c.moveToNext());

                    adapter = new facility_categorylistadapter(mycontext, categorylistvalues,categoryliststatus,
                            registeredquestionmode,registeredcustomertype,registeredcombinationname,registeredcustomername,registeredfacility,registeredcombinationtype);

                    list.setAdapter(adapter);
                }

                c.close();


                // The submitted-category check is chained here because it indexes into
                // categorylistvalues, which exists only after this step.
                if (isNetworkAvailable()) {
                    gettask = new getsubmittedcategory();
                    StartAsyncTaskInParallel(gettask);
                } else {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }


            } else {
                // A failed download shows the no-history text, and the submitted-category check is
                // not started.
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
     * Asks the server which categories already have answers for this customer, facility, mode,
     * type, combination, user and date, and enables those categories in the list.
     */
    class getsubmittedcategory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);


            // Created fresh on the UI thread before doInBackground fills it, so results from an
            // earlier run do not carry over.
            updatedcategories = new ArrayList<String>();

            Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                Jsonparser jsonparser = new Jsonparser();

                List params = new ArrayList();
                params.add(new BasicNameValuePair("type",
                        "App"));
                params.add(new BasicNameValuePair("keyword",
                        "get_productcategory"));
                JSONObject json = jsonparser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params);

                if (json.getInt("success") == 1) {

                    JSONArray Array = json
                            .getJSONArray("url");
                    JSONObject object = Array.getJSONObject(0);

                    // Same two-step pattern as the question download: the lookup keyword selects
                    // the category endpoint.
                    url_get_categories = object
                            .getString("url");


                    List params2 = new ArrayList();

                    params2.add(new BasicNameValuePair("companyname",
                            registeredcompany));
                    params2.add(new BasicNameValuePair("customername",
                            registeredcustomername));
                    params2.add(new BasicNameValuePair("questionmode",
                            registeredquestionmode));
                    params2.add(new BasicNameValuePair("customertype",
                            registeredcustomertype));
                    params2.add(new BasicNameValuePair("facility",
                            registeredfacility));
                    params2.add(new BasicNameValuePair("combinationname",
                            registeredcombinationname));
                    params2.add(new BasicNameValuePair("emailid",
                            registeredemailid));
                    params2.add(new BasicNameValuePair("date",
                            todaydate));

                    JSONObject json2 = jsonparser.makeHttpRequest(
                            url_get_categories, "GET", params2);

                    if (json2.getInt("success") == 1) {
                        // Each element of answerstable contributes its category name, and
                        // duplicates are kept.
                        JSONArray Array2 = json2.getJSONArray("answerstable");

                        int count = Array2.length();

                        for (int i = 0; i < count; i++) {
                            JSONObject object2 = Array2.getJSONObject(i);

                            updatedcategories.add(object2.getString("category"));
                        }

                        categorystatus = 1;

                    } else {
                        categorystatus = 0;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            gettask = null;

            progressbar.setVisibility(View.GONE);

            if (categorystatus == 1) {

                // Each shown category is compared with every returned one. For example, values [A,
                // B, C] and returned [C, A] give statuses [enable, disable, enable], and the
                // database update runs for A and C. A duplicate in the returned list repeats the
                // update with the same result.
                for(int i=0;i<categorylistvalues.size();i++){
                    for(int k=0;k<updatedcategories.size();k++){
                        if(categorylistvalues.get(i).equals(updatedcategories.get(k))) {
                            mDbHelper.update_categories_updated(categorylistvalues.get(i));
                            categoryliststatus.set(i,"enable");
                        }
                    }
                }

                // The adapter is null when the download produced no categories, so the refresh is
                // skipped.
                if (adapter != null) adapter.notifyDataSetChanged();

            }


        }

        @Override
        protected void onCancelled() {
            mytask = null;

            progressbar.setVisibility(View.GONE);
        }

    }


}

/*
 * Shows the inspection categories for one combination, customer type and question mode, which
 * arrive as intent extras, and lets the user copy them for offline work. On each resume with a
 * network, it empties the local questions table and starts getdynamicquestions. That task first
 * asks a lookup service for an endpoint, then downloads the questions and stores every row. When
 * it succeeds, its onPostExecute builds the category list from the database and starts
 * getsubmittedcategory. That second task fetches today's submitted categories and flips the
 * matching list entries to "enable". The options menu reads the same tables to decide which
 * download icon to show and to copy enabled questions into the offline table.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.categorylistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryList extends AppCompatActivity {
    private Context mycontext;
    private sqldatabase mDbHelper;
    /**
     * Non-null while a question download is running. onResume starts a new download only when this
     * is null, and both onPostExecute and onCancelled of that task reset it.
     */
    private getdynamicquestions mytask = null;
    /**
     * Non-null while the submitted-category request runs. It is set just before the task starts
     * and cleared in that task's onPostExecute.
     */
    private getsubmittedcategory gettask = null;
    private String url_get_dynamicquestions = "", url_get_categories = "";
    private String registeredcompany = "", registeredcombinationname = "", registeredcombinationtype = "", registeredcustomertype = "";
    /**
     * Written on the background thread, one JSON element at a time. They only carry a single row's
     * values into the insert call, so after the loop they hold the last row.
     */
    private String questionnumber, category, subcategory, question, typeofquestion, count, optionforanswers, correctanswer, dateandtime;
    private String registeredquestionmode = "", questionmode, customertype, combinationname, todaydate = "", registeredemailid = "", registeredcustomername = "no data available";
    /**
     * categorylistvalues and categoryliststatus share indices: status entry k ("disable" or
     * "enable") describes category k, and the adapter gets both lists. updatedcategories holds the
     * category names the server reports as submitted today.
     */
    private ArrayList<String> categorylistvalues, categoryliststatus, updatedcategories;
    private ProgressBar progressbar;
    private ListView list;
    private categorylistadapter adapter;
    private TextView nohistory;
    private Snackbar snackBar;
    /**
     * Both flags are set in doInBackground and read in onPostExecute. The value 1 means the server
     * answered with success 1 and every returned row was processed.
     */
    private int status = 0, categorystatus=0;
    /**
     * Action bar items whose visibility reflects whether an offline copy exists. They are assigned
     * in onCreateOptionsMenu and toggled again after a download from the menu.
     */
    MenuItem download, downloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_category_list);

        mycontext = this;
        // The helper is shared by the activity and both tasks and is closed only in onDestroy.
        mDbHelper = new sqldatabase(mycontext);
        // Created once. After each successful download it is cleared in place and refilled, so it
        // never holds stale statuses for a new category list.
        categoryliststatus = new ArrayList<>();
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.categorylist);
        nohistory = (TextView) findViewById(R.id.nohistory);
        // These extras are used both as server request parameters and as database keys, so the
        // offline screen and the menu checks look rows up by the same values.
        Intent i = getIntent();
        registeredcombinationname = i.getStringExtra("combinationname");
        registeredcombinationtype = i.getStringExtra("combinationtype");
        registeredcustomertype = i.getStringExtra("customertype");
        registeredquestionmode = i.getStringExtra("questionmode");
        // An indefinite snackbar that is shown only through toast() when no network is found.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Today's date, formatted as year-month-day with hyphens. It is recomputed on every
        // resume, so a screen resumed on a later day sends the new date to the submitted-category
        // request.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

        todaydate = ft.format(new Date());

        // Company and email come from the logout preferences on every resume and default to an
        // empty string when absent. The company filters every query and insert below.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");


        // The customer name is the part of the combination name after its 'c' type letter. A
        // missing "combinationname" extra throws NullPointerException. It runs on every resume.
        registeredcustomername = CombinationDetails.namePart(registeredcombinationname.split("#@"), registeredcombinationtype, 'c');

        // Without a network, nothing is cleared or downloaded, so the list keeps whatever the last
        // successful load showed.
        if (isNetworkAvailable()) {
            nohistory.setVisibility(View.GONE);

            // The server download below refills this table. If the download fails, the table stays
            // empty and the "no history" view is shown. Nothing is started while a download runs.
            if (mytask == null) {
                mDbHelper.delete_dynamicquestionstable();

                mytask = new getdynamicquestions();
                StartAsyncTaskInParallel(mytask);
            }

        } else {
            // The old snackbar is dismissed and replaced before showing, so repeated offline
            // resumes never stack several messages.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("Menu inflated", "true");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category, menu);

        download = menu.findItem(R.id.download);

        downloaded = menu.findItem(R.id.downloaded);

        // Both items start hidden, and then at most one is shown according to the database state
        // checked below.
        download.setVisible(false);
        downloaded.setVisible(false);

        // The code treats a null cursor as "no offline copy stored". With no copy, the download
        // icon is shown. With a copy for another combination (the second query returns null),
        // neither icon is shown. With a copy for this combination, only the downloaded icon is
        // shown.
        Cursor local = mDbHelper.get_dynamicquestions_local();
        if (local==null)
        {

            Log.e("null", "true");

            download.setVisible(true);
            downloaded.setVisible(false);
        }
        else
        {
            // These cursors only test whether rows exist, so they are closed without being read.
            local.close();

            Cursor combination = mDbHelper.get_dynamicquestions_combination(registeredcombinationname, registeredcombinationtype, registeredcustomertype, registeredquestionmode, registeredcustomername, "no data available");
            if (combination==null)
            {
                download.setVisible(false);
                downloaded.setVisible(false);
            }
            else
            {
                combination.close();
                download.setVisible(false);
                downloaded.setVisible(true);
            }

        }



        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {


            case android.R.id.home:


                onBackPressed();
                break;
            // Copies the enabled questions into the local offline table, then opens the offline
            // category screen.
            case R.id.download:

                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

                // Refreshed here so the copied rows are stamped with the day of the download, not
                // the day of the last resume.
                todaydate = ft.format(new Date());

                Cursor offlinecheck;



                offlinecheck=mDbHelper.get_dynamicquestions_local();

                // Only one offline inspection may exist at a time. Any row already in the local
                // table blocks a new copy.
                if (offlinecheck==null) {

                    // Reads the rows for this company filtered by the value "enable". If none
                    // match, the user is told that every category is already inspected.
                    Cursor store = mDbHelper.get_dynamicquestions_all(registeredcompany,"enable");

                    if (store.moveToFirst()) {


                        do {



                            // Reset for every row, so a value never carries over from the previous
                            // cursor row.
                            String category_store = "", subcategory_store = "", questionnumber_store = "", question_store = "", typeofquestion_store = "", count_store = "",correctanswer_store="",dateandtime_store="",optionforanswers_store="";


                            category_store = store.getString(store.getColumnIndex("category"));
                            subcategory_store = store.getString(store.getColumnIndex("subcategory"));
                            questionnumber_store = store.getString(store.getColumnIndex("questionnumber"));
                            question_store = store.getString(store.getColumnIndex("question"));
                            typeofquestion_store = store.getString(store.getColumnIndex("typeofquestion"));
                            count_store = store.getString(store.getColumnIndex("count"));
                            optionforanswers_store = store.getString(store.getColumnIndex("optionforanswers"));
                            correctanswer_store = store.getString(store.getColumnIndex("correctanswer"));
                            dateandtime_store = store.getString(store.getColumnIndex("dateandtime"));


                            Log.e("Insert","called");

                            // Each row is stored with this screen's combination, customer type,
                            // question mode and customer name, the literal "no data available" as
                            // the facility value, and the download date.
                            mDbHelper.insert_dynamicquestionstable_local(registeredcompany,registeredcustomername,"no data available",registeredquestionmode,registeredcustomertype,registeredcombinationname,registeredcombinationtype, category_store,  subcategory_store,  questionnumber_store,  question_store,  typeofquestion_store,   count_store,  optionforanswers_store,  correctanswer_store, dateandtime_store,todaydate);

                        }


                        while (store.moveToNext());







                        // The menu is switched to the downloaded state at once, without waiting
                        // for onCreateOptionsMenu to run again.
                        download.setVisible(false);
                        downloaded.setVisible(true);


                        store.close();

                        // The offline screen receives the same keys the rows were stored under,
                        // including the same facility literal, so its lookups match the inserted
                        // rows.
                        Intent in = new Intent(mycontext, CategoryList_Offline.class);
                        in.putExtra("combinationname", registeredcombinationname);
                        in.putExtra("combinationtype", registeredcombinationtype);
                        in.putExtra("questionmode", registeredquestionmode);
                        in.putExtra("customertype", registeredcustomertype);
                        in.putExtra("customername", registeredcustomername);
                        in.putExtra("facility", "no data available");
                        mycontext.startActivity(in);



                    }
                    else
                    {

                        // The cursor is closed on the empty path too, before the toast is shown.
                        store.close();
                        Toast.makeText(mycontext,"All Categories are already Inspected!!",Toast.LENGTH_SHORT).show();

                    }



                }

                else
                {

                    offlinecheck.close();
                    Toast.makeText(mycontext,"Finish Previous offline inspection!!",Toast.LENGTH_SHORT).show();

                }
                break;



        }

        // The superclass is called for every item, including the ones already handled above.
        return super.onOptionsItemSelected(item);
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) mycontext
                .getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline just like a network that is not connected.
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getdynamicquestions task) {
        // On API 11 and later, the thread pool executor lets the two tasks run alongside other
        // AsyncTasks instead of queueing on the default serial executor. Older versions already
        // ran tasks in parallel through execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getsubmittedcategory task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, after which the activity no longer uses the helper.
        mDbHelper.close();
        super.onDestroy();
    }

    /**
     * Shows whatever snackBar currently refers to, so callers reassign the field first. The CLOSE
     * action dismisses that same instance.
     */
    private void toast() {

        snackBar

                .setAction("CLOSE", new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        snackBar.dismiss();

                    }

                })

                .setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))

                .show();

    }

    /**
     * Runs only after getdynamicquestions has built categorylistvalues. It asks the lookup service
     * for the "get_category" endpoint and then queries it with the registered details and today's
     * date.
     */
    class getsubmittedcategory extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
            // Recreated on the UI thread before doInBackground fills it, so names from an earlier
            // run never mix in.
            updatedcategories=new ArrayList<>();
            Snackbar
                    .make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null)
                    .show();

        }

        /**
         * Fetches the categories already submitted today.
         */
        protected String doInBackground(String... args) {

            try {

                Jsonparser asyncclient=new Jsonparser();

                List<NameValuePair> params_url = new ArrayList<NameValuePair>();
                params_url.add(new BasicNameValuePair("type", "App"));
                params_url.add(new BasicNameValuePair("keyword", "get_category"));

                JSONObject json_url = asyncclient.makeHttpRequest(globalvariables.url_get_url,"GET", params_url);

                // A missing key or a failed request throws here. The catch below prints the error,
                // and onPostExecute still runs.
                int success = json_url.getInt("success");

                if (success == 1) {

                    JSONArray categories_url = json_url.getJSONArray("url");
                    // Only the first element of the "url" array is used as the endpoint.
                    JSONObject c = categories_url.getJSONObject(0);
                    url_get_categories = c.getString("url");

                    List<NameValuePair> param_category = new ArrayList<NameValuePair>();
                    param_category.add(new BasicNameValuePair("companyname", registeredcompany));
                    param_category.add(new BasicNameValuePair("customername", registeredcustomername));
                    param_category.add(new BasicNameValuePair("questionmode", registeredquestionmode));
                    param_category.add(new BasicNameValuePair("customertype", registeredcustomertype));
                    param_category.add(new BasicNameValuePair("combinationname", registeredcombinationname));
                    param_category.add(new BasicNameValuePair("emailid", registeredemailid));
                    param_category.add(new BasicNameValuePair("date", todaydate));

                    JSONObject json = asyncclient.makeHttpRequest(url_get_categories, "GET", param_category);

                    int success_category = json.getInt("success");

                    if (success_category == 1) {

                        JSONArray categories = json.getJSONArray("answerstable");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject c2 = categories.getJSONObject(i);
                            updatedcategories.add(c2.getString("category"));

                        }
                        // Set only after every returned category has been added, so a partial read
                        // never marks rows.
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

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {

            // All done
            gettask=null;

            progressbar.setVisibility(View.GONE);

            // Every pair is compared. For categories [A, B, C] with updated [B], index 1 is marked
            // "enable" in the list and B is updated in the database.
            if (categorystatus==1)
            {
                for (int k = 0; k < categorylistvalues.size(); k++) {
                    for (int l = 0; l < updatedcategories.size(); l++) {

                        if (categorylistvalues.get(k).equals(updatedcategories.get(l)))
                        {

                            // Called once per match, so a name repeated in the response updates
                            // the same category again.
                            mDbHelper.update_categories_updated(categorylistvalues.get(k));

                            categoryliststatus.set(k,"enable");
                        }
                    }
                }

                // The adapter stays null when the category query returned no rows, and then there
                // is no view to refresh.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }



        }

        @Override
        protected void onCancelled() {
            mytask=null;

            // Hides the spinner that onPreExecute showed, because onPostExecute does not run after
            // a cancel.
            progressbar.setVisibility(View.GONE);
        }
    }
    /**
     * Downloads the dynamic questions for the registered company, combination, customer type and
     * question mode. It finds the endpoint through the lookup service with keyword
     * "get_dynamicquestions", then inserts each returned question into the local table that
     * onResume emptied.
     */
    class getdynamicquestions extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);

            Snackbar

                    .make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)

                    .setAction("Action", null)

                    .show();

        }

        /**
         * Downloads the dynamic questions and stores them locally.
         */
        protected String doInBackground(String... args) {

            // Reset before any request, so a failed or thrown run is reported as failure.
            status = 0;

            try {

                Jsonparser asyncclient=new Jsonparser();

                List<NameValuePair> params_url = new ArrayList<NameValuePair>();
                params_url.add(new BasicNameValuePair("type", "App"));
                params_url.add(new BasicNameValuePair("keyword", "get_dynamicquestions"));

                JSONObject json_url = asyncclient.makeHttpRequest(globalvariables.url_get_url,"GET", params_url);

                int success = json_url.getInt("success");

                if (success == 1) {

                    JSONArray categories_url = json_url.getJSONArray("url");
                    JSONObject c = categories_url.getJSONObject(0);
                    url_get_dynamicquestions = c.getString("url");

                    // The customer name is not sent to the server. It is added locally in each
                    // insert from the value computed in onResume.
                    List<NameValuePair> param_category = new ArrayList<NameValuePair>();
                    param_category.add(new BasicNameValuePair("companyname", registeredcompany));
                    param_category.add(new BasicNameValuePair("combinationname", registeredcombinationname));
                    param_category.add(new BasicNameValuePair("customertype", registeredcustomertype));
                    param_category.add(new BasicNameValuePair("questionmode", registeredquestionmode));



                    JSONObject json = asyncclient.makeHttpRequest(url_get_dynamicquestions, "GET", param_category);

                    int success_category = json.getInt("success");

                    if (success_category == 1) {

                        JSONArray categories = json.getJSONArray("dynamicquestions");
                        // A missing key in any element throws and stops the loop. Rows already
                        // inserted stay in the table, and status remains 0.
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject c2 = categories.getJSONObject(i);
                                questionnumber=c2.getString("questionnumber");
                                category=c2.getString("category");
                                subcategory=c2.getString("subcategory");
                                question=c2.getString("question");
                                typeofquestion=c2.getString("typeofquestion");
                                count =c2.getString("count");
                                optionforanswers=c2.getString("optionforanswers");
                                correctanswer=c2.getString("correctanswer");
                                dateandtime=c2.getString("dateandtime");
                                questionmode=c2.getString("questionmode");
                                customertype=c2.getString("customertype");
                                combinationname=c2.getString("combinationname");

                        // The arguments follow the helper's parameter order, which puts
                        // dateandtime before correctanswer.
                        mDbHelper.insert_dynamicquestionstable(registeredcompany, registeredcustomername,questionnumber, category, subcategory, question, typeofquestion, count, optionforanswers, dateandtime, correctanswer, questionmode, customertype,combinationname);
                        }

                        // Set only after every element has been inserted.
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

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {

            // All done
            mytask=null;

            progressbar.setVisibility(View.GONE);

            if (status == 1) {

                // A fresh list on each success. The status list is cleared in place so both lists
                // grow together below.
                categorylistvalues=new ArrayList<>();
                // keep statuses aligned with the freshly loaded categories
                categoryliststatus.clear();


                        // The categories come from the rows just stored, not straight from the
                        // JSON response.
                        Cursor gethistory = mDbHelper.get_dynamicquestions_category(registeredcompany);

                        if (gethistory.moveToFirst()) {

                            do {
                                String category_list = "";

                                category_list = gethistory.getString(gethistory.getColumnIndex("category"));


                                categorylistvalues.add(category_list);
                                // Every category starts as "disable" until getsubmittedcategory
                                // marks the ones submitted today.
                                categoryliststatus.add("disable");

                            } while (gethistory.moveToNext());
                            // A new adapter and list binding are created only when at least one
                            // category row exists.
                            adapter = new categorylistadapter(mycontext, categorylistvalues, categoryliststatus, registeredquestionmode, registeredcustomertype, registeredcombinationname, registeredcombinationtype);
                            list.setAdapter(adapter);

                        }
                        // Closed on both the empty and the non-empty path.
                        gethistory.close();

                // The submitted-category task starts only from here, which guarantees
                // categorylistvalues is set before its onPostExecute compares against it.
                if (isNetworkAvailable())
                {

                    gettask=new getsubmittedcategory();
                    StartAsyncTaskInParallel(gettask);
                }
                else
                {

                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }






            } else {

                // On failure, the table emptied in onResume stays empty, and this view tells the
                // user there is nothing to show.
                nohistory.setVisibility(View.VISIBLE);

            }

        }

        @Override
        protected void onCancelled() {
            // Cleared so the next resume may start the download again.
            mytask=null;


            progressbar.setVisibility(View.GONE);
        }
    }
}

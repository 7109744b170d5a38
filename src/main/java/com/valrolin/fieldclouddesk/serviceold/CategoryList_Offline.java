/*
 * Lists the question categories for one offline checklist and uploads the answers stored on the
 * device to a server. Each resume rebuilds the dynamic questions table from the company's local
 * questions. It then lists the categories and marks a category enabled, with its sync flag, when
 * local answers exist for it. The sync menu item starts an AsyncTask that fetches the upload URL,
 * posts all unsynced answers as one JSON array and marks them synced when the server reports
 * success. The shared status field carries that result from the worker thread to onPostExecute.
 * onPostExecute either wipes the local data and opens the dashboard or rebuilds the list by
 * calling onResume.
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
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.categorylistadapter_offline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryList_Offline extends AppCompatActivity {
    /**
     * Holds the running upload task; onPostExecute and onCancelled set it back to null.
     */
    updatedataintoserver mytask;
    private Context mycontext;
    private ProgressBar progressbar;
    private sqldatabase mDbHelper;
    MenuItem download, downloaded;
    private ListView list;
    private TextView nohistory;
    /**
     * Parallel lists, one entry per category shown. Index i of all three describes the same
     * category: its name, "disable" or "enable", and its sync flag ("No" until an answer row
     * supplies one).
     */
    private ArrayList<String> categorylistvalues, categoryliststatus, categorylistsync;
    private categorylistadapter_offline adapter;
    private String url_get_dynamicquestions = "", url_get_categories = "";
    String url_insert_multiplerecords_answerstable;
    /**
     * The registered values come from the intent extras and the logout shared preferences and key
     * every database query. getStringExtra returns null for a missing extra, so the "no data
     * available" defaults for customer name and facility are replaced even then. The other fields
     * are scratch values that the cursor loops overwrite row by row.
     */
    private String registeredcompany = "", registeredcombinationname = "", registeredcombinationtype = "", registeredcustomertype = "",
            registeredquestionmode = "", registeredemailid = "", category, subcategory, questionnumber, correctanswer, optionforanswers, count, question,
            typeofquestion, todaydate, dateandtime, registeredcustomername = "no data available", registeredfacility = "no data available",
            combinationname, customertype, questionmode;
    private Snackbar snackBar;
    /**
     * status is written by doInBackground on a worker thread and read by onPostExecute; 1 means
     * the server accepted the upload, and 0 covers every failure path.
     */
    private int status = 0, categorystatus = 0;
    /**
     * Parallel lists read from the answers table: the category of each answer row and that row's
     * sync value.
     */
    private ArrayList<String> updatedcategories, updatedsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.content_category_list );
        mycontext = this;
        // Opened once per activity instance and closed in onDestroy.
        this.mDbHelper = new sqldatabase(mycontext);
        categoryliststatus = new ArrayList<>();
        categorylistsync = new ArrayList<>();
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById( R.id.categorylist);
        nohistory = (TextView) findViewById(R.id.nohistory);

        Intent intent = this.getIntent();
        this.registeredcombinationname = intent.getStringExtra("combinationname");
        this.registeredcombinationtype= intent.getStringExtra("combinationtype");
        this.registeredcustomertype = intent.getStringExtra("customertype");
        this.registeredquestionmode = intent.getStringExtra("questionmode");
        registeredcustomername = intent.getStringExtra("customername");
        registeredfacility = intent.getStringExtra("facility");

        // This first snackbar is only a placeholder; each error path dismisses it and builds a new
        // one before toast() shows it.
        snackBar = Snackbar.make(findViewById(android.R.id.content),"Please check internet connection", Snackbar.LENGTH_INDEFINITE);

        todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Company and email default to "" when they are missing from preferences. They filter the
        // local queries here and in the upload.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,"");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid,"");

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));

    }

    /**
     * Also called directly from onPostExecute after a partial sync, so every step here must
     * tolerate being run again on a live activity.
     */
    protected void onResume() {
        super.onResume();

            nohistory.setVisibility(View.GONE);
            // The delete runs before the copy loop below, which refills the table from the
            // company's local questions. Each row is stamped with the current customer name,
            // question mode, customer type and combination name.
            this.mDbHelper.delete_dynamicquestionstable();
            Cursor localDBdynamicquestions = this.mDbHelper.get_dynamicquestions_local_all( registeredcompany);
            if (localDBdynamicquestions.moveToFirst()) {


                do {
                    category = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "category" ));
                    subcategory = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "subcategory" ));
                    questionnumber = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "questionnumber" ));
                    question = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "question" ));
                    typeofquestion = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "typeofquestion" ));
                    count = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "count" ));
                    optionforanswers = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "optionforanswers" ));
                    correctanswer = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "correctanswer" ));
                    dateandtime = localDBdynamicquestions.getString(localDBdynamicquestions.getColumnIndex( "dateandtime" ));

                    // Argument order differs from the read order above: company and customer name
                    // come first, then question number, category and subcategory, with dateandtime
                    // ahead of correctanswer.
                    this.mDbHelper.insert_dynamicquestionstable(registeredcompany, registeredcustomername, questionnumber, category, subcategory, question, typeofquestion, count, optionforanswers, dateandtime, correctanswer, registeredquestionmode, registeredcustomertype, registeredcombinationname);
                }while (localDBdynamicquestions.moveToNext());
                localDBdynamicquestions.close();


                // Every category starts as "disable" with sync "No". The matching loop below
                // upgrades only those that have answers.
                this.categorylistvalues = new ArrayList<String>();
                categoryliststatus.clear();
                categorylistsync.clear();
                Cursor localCategorylist = this.mDbHelper.get_dynamicquestions_category( registeredcompany);
                if (localCategorylist.moveToFirst()) {


                    do {
                        category = localCategorylist.getString(localCategorylist.getColumnIndex( "category" ));
                        categorylistvalues.add( category );
                        categoryliststatus.add("disable");
                        categorylistsync.add("No");
                    }while (localCategorylist.moveToNext());
                    // The adapter is created only when at least one category row comes back; it
                    // shares the three lists, so later set() calls on them show after
                    // notifyDataSetChanged.
                    adapter = new categorylistadapter_offline(mycontext, categorylistvalues, categoryliststatus, registeredquestionmode, registeredcustomertype, registeredcombinationname, registeredcombinationtype, registeredcustomername, registeredfacility, categorylistsync);
                    list.setAdapter(adapter);
                }
                localCategorylist.close();
                updatedcategories = new ArrayList<String>();
                updatedsync = new ArrayList<String>();
                // Answers are filtered by company, combination, question mode, customer type,
                // customer name and facility, so only this checklist's answers enable categories.
                Cursor getubdatedcategories = this.mDbHelper.get_answers_category(registeredcompany, registeredcombinationname, registeredquestionmode, registeredcustomertype, registeredcustomername, registeredfacility);
                if (getubdatedcategories.moveToFirst()){


                    do {
                        updatedcategories.add(getubdatedcategories.getString(getubdatedcategories.getColumnIndex("category") ));
                        updatedsync.add(getubdatedcategories.getString(getubdatedcategories.getColumnIndex("sync")));

                    }while (getubdatedcategories.moveToNext());

                }
                getubdatedcategories.close();

                // Each listed category is compared with every answer row. Example: categories [A,
                // B, C] and answer rows B/No then B/Yes. Index 1 becomes "enable" with sync "Yes",
                // because the last matching row wins. A and C stay "disable"/"No".
                for(int i = 0; i<categorylistvalues.size(); i++){
                    for (int j = 0; j< updatedcategories.size(); j++){
                        if(categorylistvalues.get(i).equals(updatedcategories.get(j) )){
                            categoryliststatus.set(i, "enable");
                            categorylistsync.set(i, updatedsync.get(j));
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }
            else {
                // With no local questions, only the empty-history text is shown and the list keeps
                // whatever adapter it already had.
                localDBdynamicquestions.close();
                nohistory.setVisibility(View.VISIBLE);
            }}



    //-------------------------------Action bar -----------------------------------//


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        Log.e( "Menu inflated", "true" );
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.attendance, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // The home case breaks, and the sync case is the last one. Both end at the call to super
        // below.
        switch(item.getItemId()){

        case android.R.id.home:{

           onBackPressed();
            break;  }

            case R.id.attendance_sync: {
                try {
                    // The upload is started only when a network is connected. Otherwise an
                    // indefinite snackbar with a CLOSE action asks the user to check the
                    // connection.
                    if (isNetworkAvailable()) {
                        Snackbar.make(findViewById(android.R.id.content),"Please wait..", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        mytask = new updatedataintoserver();
                        StartAsyncTaskInParallel(mytask);

                    }
                    else{
                        snackBar.dismiss();
                        // A fresh snackbar is built because the old one was just dismissed;
                        // toast() then attaches the CLOSE action and shows it.
                        snackBar = Snackbar.make(findViewById(android.R.id.content),"Please check internet connection", Snackbar. LENGTH_INDEFINITE);
                        toast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when an active network exists and reports connected. A null active
     * network, as with no connection at all, gives false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
            return true;

        }
        else{
            return false;
        }

    }

    /**
     * From Honeycomb on, the task runs on the thread pool executor, so it is not queued behind
     * other AsyncTasks on the default serial executor. Older versions use plain execute().
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updatedataintoserver task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly: database helper,
     * registered values, status and progress bar.
     */
    class updatedataintoserver extends AsyncTask<String, String, String>{



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Reset before each run so that any exception or non-1 response leaves the result as
        // failure.
        status = 0;
        progressbar.setVisibility(View.VISIBLE);
        Snackbar.make(findViewById(android.R.id.content),"Please do not press back..", Snackbar.LENGTH_LONG).setAction("Action", null).show();

    }

    @Override
    protected String doInBackground(String... params) {
        try {

                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> requestparams = new ArrayList<NameValuePair>();
                List<NameValuePair> getparams = new ArrayList<NameValuePair>();
                getparams.add(new BasicNameValuePair("type", "App"));
                getparams.add(new BasicNameValuePair("keyword", "insert_answers"));
                JSONArray multiplerecords = new JSONArray();


                Log.e("do in bacg", "coming");
                // Two requests are made in sequence. This GET with type=App and
                // keyword=insert_answers must return success 1 and a "url" array. Only the first
                // element's "url" is used as the POST target.
                JSONObject getjson = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", getparams); //get full url

                if (getjson != null) {
                    int success = 0;
                    success = getjson.getInt("success");
                    if (success == 1) {
                        JSONArray urlarray = getjson
                                .getJSONArray("url");// Getting Array of Records
                        JSONObject json = urlarray.getJSONObject(0);// Getting arrays from array
                        url_insert_multiplerecords_answerstable = json.getString("url");
                        Log.e("url", url_insert_multiplerecords_answerstable);

                        // Selects the rows whose sync value is "No" for this company and email,
                        // across all customers and facilities.
                        Cursor localDBAnswerstable = mDbHelper.get_answerstablelocal_summary(registeredcompany, registeredemailid, "No");
                        if (localDBAnswerstable.moveToFirst()) {
                            Log.e("answer table", "coming");
                            // These six lists record, per uploaded row, the keys later passed to
                            // update_answerstable_local once the server confirms.
                            ArrayList<String> categories_update = new ArrayList<>();
                            ArrayList<String> subcategories_update = new ArrayList<>();
                            ArrayList<String> questions_update = new ArrayList<>();
                            ArrayList<String> questionnumbers_update = new ArrayList<>();
                            ArrayList<String> customernames_update = new ArrayList<>();
                            ArrayList<String> atmids_update = new ArrayList<>();
                          do {

                              JSONObject oneroweachupdate = new JSONObject();
                              oneroweachupdate.put("companyname", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("companyname")));
                              oneroweachupdate.put("customername", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("customername")));
                              oneroweachupdate.put("atmid", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("atmid")));
                              oneroweachupdate.put("emailid", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("emailid")));
                              oneroweachupdate.put("questionnumber", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("questionnumber")));
                              oneroweachupdate.put("category", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("category")));
                              oneroweachupdate.put("subcategory", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("subcategory")));
                              oneroweachupdate.put("question", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("question")));
                              oneroweachupdate.put("typeofquestion", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("typeofquestion")));
                              oneroweachupdate.put("answer", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("answer")));
                              // Images are sent as Base64 text with DEFAULT flags, which wrap the
                              // output with line breaks. In org.json, put with a null value
                              // removes the key, so rows without an image carry no image field.
                              byte[] image = localDBAnswerstable.getBlob(localDBAnswerstable.getColumnIndex("image"));
                              if (image != null) {
                                  String photo = Base64.encodeToString(image, Base64.DEFAULT);

                                  oneroweachupdate.put("image", photo);
                              } else {
                                  oneroweachupdate.put("image", null);
                              }
                              oneroweachupdate.put("imagepath", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("imagepath")));
                              oneroweachupdate.put("dateandtime", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("dateandtime")));
                              // Latitude, longitude and location are always sent as the fixed text
                              // "no data available", not values read from the row.
                              oneroweachupdate.put("latitude", "no data available");
                              oneroweachupdate.put("longitude", "no data available");
                              oneroweachupdate.put("location", "no data available");
                              oneroweachupdate.put("issue", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("issue")));
                              oneroweachupdate.put("questionmode", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("questionmode")));
                              oneroweachupdate.put("customertype", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("customertype")));
                              oneroweachupdate.put("combinationname", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("combinationname")));
                              // combinationtype comes from the intent, not the row, so every
                              // uploaded row gets this screen's combination type.
                              oneroweachupdate.put("combinationtype", registeredcombinationtype);
                              oneroweachupdate.put("uniqueid", localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("uniqueid")));
                              multiplerecords.put(oneroweachupdate);
                              categories_update.add(localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("category")));
                              subcategories_update.add(localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("subcategory")));
                              questions_update.add(localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("question")));
                              questionnumbers_update.add(localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("questionnumber")));
                              customernames_update.add(localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("customername")));
                              atmids_update.add(localDBAnswerstable.getString(localDBAnswerstable.getColumnIndex("atmid")));

                          }while (localDBAnswerstable.moveToNext());

                            // The whole array is sent as one string form field named "JSON". The
                            // server gets every unsynced row in a single request.
                            requestparams.add( new BasicNameValuePair("JSON", String.valueOf(multiplerecords) ) );
                            try {
                                //{"JSON":[{"":"","":""}]}
                                JSONObject getsuccess = jParser.makeHttpRequest(url_insert_multiplerecords_answerstable,
                                        "POST", requestparams);  //POST requestparams
                                // A null response leaves status at 0, so onPostExecute reports the
                                // report as not submitted.
                                if (getsuccess != null) {
                                    success = getsuccess.getInt("success");
                                    if (success == 1) {
                                        // Rows are marked only after the server answers with
                                        // success 1. The six lists share one index per row, so
                                        // entry i of each describes the same answer, whatever
                                        // customer and facility it was given for.
                                        for(int i=0; i<questions_update.size(); i++) {
                                            mDbHelper.update_answerstable_local(registeredcompany, customernames_update.get(i), atmids_update.get(i), registeredemailid, categories_update.get(i), subcategories_update.get(i), questionnumbers_update.get(i), questions_update.get(i));
                                        }

                                        // Set only after all rows have been marked locally.
                                        status = 1;

                                    } else {//cannot sync
                                        status = 0;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                       // Closed whether or not the query returned rows, since the close sits
                       // outside the row check.
                       localDBAnswerstable.close();
                    }
                }
        } catch (Exception e){e.printStackTrace();}
        // The return value is unused; onPostExecute decides only from status.
        return null;
    }

    protected void onPostExecute(String file_url) {

        if(status==1){

                Cursor localAnswerstable = mDbHelper.get_answerstablelocal_synced(registeredcompany, registeredemailid, "Yes");
                Cursor localDBdynamicquestions = mDbHelper.get_dynamicquestions_local_all(registeredcompany);
                // Counts synced answers for this company and email against the company's local
                // questions. Example: 12 questions and 12 synced answers wipe both tables and open
                // the dashboard. With only 10 synced answers, the list is rebuilt instead.
                boolean allsynced = localAnswerstable.getCount() == localDBdynamicquestions.getCount();
                localAnswerstable.close();
                localDBdynamicquestions.close();
                if (allsynced) {
                    // Both local tables are cleared only in the all-synced case, after the counts
                    // are read and both cursors closed.
                    mDbHelper.delete_dynamicquestions_local_all();
                    mDbHelper.delete_answers_local_all();
                    snackBar.dismiss();
                    Toast.makeText( mycontext, "All Data Synced", Toast.LENGTH_SHORT ).show();
                    Intent intent = new Intent(mycontext, dashboard.class);
                    startActivity(intent);

                }
                else {
                    // Calling onResume directly reruns the rebuild, so categories uploaded in this
                    // run show their new sync flags.
                    CategoryList_Offline.this.onResume();
                }


        }
        else{//status==0
            // Status 0 covers a failed URL lookup, a non-1 or null server response and any
            // exception in doInBackground.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Report is not submitted!!Please try again.", Snackbar. LENGTH_INDEFINITE);
            toast();
        }

        // Runs after both branches, so the progress bar is hidden and the task reference cleared
        // whatever the outcome.
        mytask = null;
        progressbar.setVisibility(View.GONE);

    }


    /**
     * Covers cancellation, where onPostExecute is not called, so the same cleanup is repeated
     * here.
     */
    protected void onCancelled() {
        mytask = null;
        progressbar.setVisibility(View.GONE);

    }
  }

    @Override
    protected void onDestroy() {
        // The helper is closed before the superclass teardown; a task still running after this
        // would use a closed helper.
        this.mDbHelper.close();
        super.onDestroy();
    }




    /**
     * Works on whatever snackBar currently holds, so callers reassign snackBar first. It adds a
     * CLOSE action that dismisses it, then shows it.
     */
    private void toast(){
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();

    }

}

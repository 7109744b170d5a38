/*
 * Shows the question categories for one inspection combination, chosen by the values passed in the
 * starting Intent. Each resume with a network connection clears the downloaded questions table and
 * runs getdynamicquestions. That task looks up the questions URL, fetches the questions and stores
 * each one. Its onPostExecute lists the stored categories as "disable" and chains
 * getsubmittedcategory, which fetches the categories answered today and flips them to "enable".
 * The options menu offers copying the stored questions into a local table for offline work.
 * Results pass from the background threads to the UI thread through the shared status,
 * categorystatus and updatedcategories fields.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.product_categorylistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Product_CategoryList extends AppCompatActivity
{

    /**
     * Set to this activity in onCreate and used as the Context for the database helper, the
     * adapter, toasts and the connectivity lookup.
     */
    private Context mycontext;

    /**
     * One helper for the activity's lifetime; every table read and write goes through it, and
     * onDestroy closes it.
     */
    private sqldatabase mDbHelper;

    private ProgressBar progressbar ;

    /**
     * Non-null while a questions fetch is in flight; onResume starts a new fetch only when this is
     * null, and onPostExecute and onCancelled reset it.
     */
    private getdynamicquestions mytask = null;

    /**
     * Holds the running submitted-category task; its onPostExecute sets it back to null.
     */
    private getsubmittedcategory gettask = null;

    /**
     * Filled at run time from the lookup response, so the questions endpoint is not fixed in the
     * app.
     */
    private String url_get_dynamicquestions = "";

    private String url_get_categories = "";

    /**
     * Read from shared preferences on each resume, with "" when the key is absent.
     */
    private String registeredcompany = "";

    /**
     * This field and the other registered context fields except company, email and date come from
     * Intent extras in onCreate. getStringExtra returns null for any extra the caller did not
     * supply.
     */
    private String registeredcombinationname = "";

    private String registeredfacility = "";

    private String registeredcustomertype = "";

    private String registeredquestionmode = "";

    private String registeredcombinationtype = "";

    private String registeredemailid = "";

    /**
     * Year-month-day string, refreshed in onResume and before a download, and sent as the "date"
     * parameter.
     */
    private String todaydate = "";

    private String registeredcustomername = "";

    /**
     * Written on the background thread and read in onPostExecute. It is 1 only when both requests
     * succeeded and every question row parsed.
     */
    private int status = 0;

    /**
     * Set to 1 when the answered-categories request succeeds. Only onPostExecute of
     * getsubmittedcategory reads it.
     */
    private int categorystatus = 0;

    /**
     * This field through combinationname are scratch fields: the parsing loop overwrites them for
     * each question before passing them to the insert.
     */
    private String questionnumber;

    private String category;

    private String subcategory;

    private String question;

    private String typeofquestion;

    private String count;

    private String optionforanswers;

    private String correctanswer;

    private String dateandtime;

    private String questionmode;

    private String customertype;

    private String combinationname;

    private ListView list;

    private TextView nohistory;

    private product_categorylistadapter adapter;

    /**
     * Parallel to categoryliststatus: entry i of the status list describes category i, so both
     * lists must always be built and changed together.
     */
    private ArrayList<String> categorylistvalues;

    private ArrayList<String> categoryliststatus;

    /**
     * Categories the server reports as answered. A new list is created in onPreExecute so results
     * from an earlier run are not mixed in.
     */
    private ArrayList<String> updatedcategories;

    /**
     * Replaced rather than reused whenever the offline message is shown again. The old one is
     * dismissed first so only one stays on screen.
     */
    private Snackbar snackBar;

    /**
     * Assigned only in onCreateOptionsMenu, so they are null until the menu has been inflated.
     */
    MenuItem download, downloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_category_list);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        // Created early, but getdynamicquestions replaces it, and categorylistvalues only exists
        // after a successful fetch.
        categoryliststatus = new ArrayList<String>();
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView)findViewById(R.id.categorylist);
        nohistory = (TextView)findViewById(R.id.nohistory);
        Intent intent=getIntent();
        registeredcombinationname = intent.getStringExtra("combinationname");
        registeredcombinationtype = intent.getStringExtra("combinationtype");
        registeredcustomertype = intent.getStringExtra("customertype");
        registeredcustomername = intent.getStringExtra("customername");
        registeredfacility = intent.getStringExtra("facility");
        registeredquestionmode = intent.getStringExtra("questionmode");
        // Indefinite length, so it stays until the CLOSE action added in toast() dismisses it.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

        //customize the actionbar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recomputed on every resume so the date sent to the server matches the day the screen is
        // shown, even after a long pause.
        todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) ;
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        // Without a connection nothing is cleared or fetched, so the list shows whatever was set
        // before.
        if(isNetworkAvailable())
        {
            nohistory.setVisibility(View.GONE);
            // The downloaded questions table is emptied before each fetch, because the background
            // task only appends rows. Nothing is started while a fetch is still running.
            if (mytask == null)
            {
                mDbHelper.delete_dynamicquestionstable();
                mytask = new getdynamicquestions();
                StartAsyncTaskInParallel(mytask);
            }
        }
        else
        {
            // The current snackbar is dismissed and a fresh indefinite one built, so repeated
            // offline resumes do not stack messages.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Log.e("Menu inflated", "true");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category, menu);
        download = menu.findItem(R.id.download);
        downloaded = menu.findItem(R.id.downloaded);
        download.setVisible(false);
        downloaded.setVisible(false);
        // The menu state depends on two lookups. With no local offline copy, download is offered.
        // With a local copy for a different combination, both items are hidden. With a copy
        // matching this combination, downloaded is shown.
        Cursor local = mDbHelper.get_dynamicquestions_local();
        Cursor combination = null;
        if (local == null)
        {
            Log.e("null", "true");
            download.setVisible(true);
            downloaded.setVisible(false);
        }
        else if ((combination = mDbHelper.get_dynamicquestions_combination(registeredcombinationname, registeredcombinationtype, registeredcustomertype, registeredquestionmode, registeredcustomername, registeredfacility)) == null)
        {
            local.close();
            Log.e("null", "true");
            download.setVisible(false);
            downloaded.setVisible(false);
        }
        else
        {
            local.close();
            combination.close();
            Log.e("not null", "true");
            download.setVisible(false);
            downloaded.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // Copies the stored questions into the local table, stamped with the current
            // registered context and today's date, so an inspection can continue offline.
            case R.id.download:
                todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) ;
                Cursor local = mDbHelper.get_dynamicquestions_local();
                // A copy is made only when no local copy exists; otherwise the user is told to
                // finish the earlier offline inspection first.
                if (local == null)
                {
                    // Reads the rows get_dynamicquestions_all returns for the company and the
                    // "enable" argument. Each row is re-inserted with the combination, customer
                    // and facility values of this screen.
                    Cursor getdynamicquestionslocal = mDbHelper.get_dynamicquestions_all(registeredcompany, "enable");

                    if(getdynamicquestionslocal.moveToFirst())
                    {
                        do
                        {
                            String category = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("category"));
                            String subcategory = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("subcategory"));
                            String questionnumber = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("questionnumber"));
                            String question = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("question"));
                            String typeofquestion = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("typeofquestion"));
                            String count = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("count"));
                            String optionforanswers = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("optionforanswers"));
                            String correctanswer = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("correctanswer"));
                            String dateandtime = getdynamicquestionslocal.getString(getdynamicquestionslocal.getColumnIndex("dateandtime"));
                            mDbHelper.insert_dynamicquestionstable_local(registeredcompany,registeredcustomername,registeredfacility,registeredquestionmode,registeredcustomertype,registeredcombinationname,registeredcombinationtype,category,subcategory,questionnumber,question,typeofquestion,count,optionforanswers,correctanswer,dateandtime,todaydate);
                        }while (getdynamicquestionslocal.moveToNext());
                    }

                    // The items switch to "downloaded" even when the cursor had no rows, since
                    // this runs after the loop whatever it copied.
                    download.setVisible(false);
                    downloaded.setVisible(true);
                    getdynamicquestionslocal.close();
                }
                else
                {
                    local.close();
                    Toast.makeText(mycontext,"Finish Previous offline inspection!!",Toast.LENGTH_SHORT).show();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Called for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * active network, for example in airplane mode, gives false.
     */
    public boolean isNetworkAvailable() //method to check whether internet is connected or not in the device
    {
        ConnectivityManager connectivityManager = ((ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getdynamicquestions task)
    {
        // From Honeycomb on, plain execute() runs tasks one after another on a single thread. The
        // thread pool executor lets this task run without waiting behind other queued AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getsubmittedcategory task)
    {
        // Same executor choice as the overload above, for the submitted-category task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    @Override
    protected void onDestroy()
    {
        mDbHelper.close();
        super.onDestroy();
    }

    /**
     * Finds which listed categories already have answers for this customer, facility, combination
     * and date, and marks them enabled in the list and database.
     */
    class getsubmittedcategory extends AsyncTask<String, String, String>  //get selected category details
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the new updatedcategories list
            // exists before the background thread appends to it.
            progressbar.setVisibility(View.VISIBLE);
            updatedcategories = new ArrayList<String>();
            Snackbar.make( findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                // Two requests run in sequence. The first asks the lookup service for the URL tied
                // to the "get_productcategory" keyword. The second calls that URL with the
                // inspection context and today's date.
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_productcategory"));
                JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                int success = json.getInt("success");
                if (success == 1)
                {
                    JSONArray urldetails = json.getJSONArray("url");
                    // Only the first entry of the "url" array is used.
                    JSONObject urldetailsobject = urldetails.getJSONObject(0);
                    url_get_categories = urldetailsobject.getString("url");
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("customername", registeredcustomername));
                    params1.add(new BasicNameValuePair("questionmode", registeredquestionmode));
                    params1.add(new BasicNameValuePair("customertype", registeredcustomertype));
                    params1.add(new BasicNameValuePair("facility", registeredfacility));
                    params1.add(new BasicNameValuePair("combinationname", registeredcombinationname));
                    params1.add(new BasicNameValuePair("emailid", registeredemailid));
                    params1.add(new BasicNameValuePair("date", todaydate));
                    JSONObject json1 = jParser.makeHttpRequest(url_get_categories, "GET", params1);
                    int success1 = json1.getInt("success");
                    if (success1 == 1)
                    {
                        JSONArray answerarray = json1.getJSONArray("answerstable");
                        int lengthofanswerarray = answerarray.length();
                        for (int i = 0; i < lengthofanswerarray; i++)
                        {
                            JSONObject answerarrayobject = answerarray.getJSONObject(i);
                            // Categories are appended in server order, and duplicates are kept.
                            updatedcategories.add(answerarrayobject.getString("category"));
                        }
                        categorystatus = 1;
                    }
                    else
                    {
                        categorystatus = 0;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url)
        {
            gettask = null;
            progressbar.setVisibility(View.GONE);
            if(categorystatus == 1)
            {
                // Compares every listed category with every returned one. Example: values [A, B,
                // C] and updated [C, A] give statuses [enable, disable, enable], with the database
                // update called for A and C.
                for(int i=0; i<categorylistvalues.size(); i++)
                {
                    for(int j=0; j<updatedcategories.size(); j++)
                    {
                        if(categorylistvalues.get(i).equals(updatedcategories.get(j)))
                        {
                            mDbHelper.update_categories_updated(categorylistvalues.get(i));
                            // Using index i keeps the status list aligned with categorylistvalues,
                            // which the adapter reads side by side.
                            categoryliststatus.set(i,"enable");
                        }
                    }

                }
                // the adapter is only created when at least one category was found
                if(adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        @Override
        protected void onCancelled()
        {
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads every question for the company, combination and question mode, and appends each
     * one to the table that onResume emptied.
     */
    class getdynamicquestions extends AsyncTask<String, String, String> //get the dynamic questions
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make( findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        @Override
        protected String doInBackground(String... args)
        {
            // Reset at the start so a failed run cannot reuse the success flag of an earlier run.
            status = 0;
            try
            {
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                // Same two-step pattern as the other task: resolve the endpoint through the lookup
                // service, then request the questions with company, combination name and question
                // mode only.
                params.add(new BasicNameValuePair("keyword", "get_productdynamicquestions"));
                JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                int success = json.getInt("success");
                if (success == 1)
                {
                    JSONArray urldetails = json.getJSONArray("url");
                    JSONObject urldetailsobject = urldetails.getJSONObject(0);
                    url_get_dynamicquestions = urldetailsobject.getString("url");
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("combinationname", registeredcombinationname));
                    params1.add(new BasicNameValuePair("questionmode", registeredquestionmode));
                    JSONObject json1 = jParser.makeHttpRequest(url_get_dynamicquestions, "GET", params1);
                    int success1 = json1.getInt("success");
                    if (success1 == 1)
                    {
                        JSONArray dynamicquestionsarray = json1.getJSONArray("dynamicquestions");
                        int lengthofdynamicquestionsarray = dynamicquestionsarray.length();
                        for (int i = 0; i < lengthofdynamicquestionsarray; i++)
                        {
                            JSONObject dynamicquestionarrayobject = dynamicquestionsarray.getJSONObject(i);
                            // getString throws when a key is missing. That ends the loop with
                            // status still 0, while rows inserted before it stay in the table.
                            questionnumber = dynamicquestionarrayobject.getString("questionnumber");
                            category = dynamicquestionarrayobject.getString("category");
                            subcategory = dynamicquestionarrayobject.getString("subcategory");
                            question = dynamicquestionarrayobject.getString("question");
                            typeofquestion = dynamicquestionarrayobject.getString("typeofquestion");
                            count = dynamicquestionarrayobject.getString("count");
                            optionforanswers = dynamicquestionarrayobject.getString("optionforanswers");
                            correctanswer = dynamicquestionarrayobject.getString("correctanswer");
                            dateandtime = dynamicquestionarrayobject.getString("dateandtime");
                            questionmode = dynamicquestionarrayobject.getString("questionmode");
                            customertype = dynamicquestionarrayobject.getString("customertype");
                            combinationname = dynamicquestionarrayobject.getString("combinationname");
                            // Customer name and company come from this screen; the other values
                            // come from the server's question object.
                            mDbHelper.insert_dynamicquestionstable(registeredcompany,registeredcustomername, questionnumber,category,subcategory,question,typeofquestion,count,optionforanswers,dateandtime,correctanswer,questionmode,customertype,combinationname);
                        }
                        status = 1;
                    }
                    else
                    {
                        status = 0;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url)
        {
            // Cleared first, so a later onResume can start a new fetch even if the code below
            // throws.
            mytask = null;
            progressbar.setVisibility(View.GONE);
            if(status == 1)
            {
                // Both parallel lists are rebuilt from the database, not from the response, and
                // every category starts as "disable" until getsubmittedcategory confirms answers.
                categorylistvalues = new ArrayList<String>();
                categoryliststatus = new ArrayList<String>();
                Cursor getCategories = mDbHelper.get_dynamicquestions_category(registeredcompany);
                if(getCategories.moveToFirst())
                {
                    do
                    {
                        categorylistvalues.add(getCategories.getString(getCategories.getColumnIndex("category")));
                        categoryliststatus.add("disable");
                    }while (getCategories.moveToNext());
                    // The adapter is created only when at least one category row exists. With no
                    // rows the list keeps its previous adapter, and the no-history text stays
                    // hidden.
                    adapter = new product_categorylistadapter(mycontext, categorylistvalues, categoryliststatus, registeredquestionmode, registeredcustomertype, registeredcombinationname, registeredcustomername, registeredfacility,registeredcombinationtype);
                    list.setAdapter(adapter);
                }
                getCategories.close();
                // The answered-categories lookup is chained here so it runs only after the
                // category list exists, because its onPostExecute indexes into categorylistvalues.
                if(isNetworkAvailable())
                {
                    gettask = new getsubmittedcategory();
                    StartAsyncTaskInParallel(gettask);
                }
                else
                {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            }
            else
            {
                // Shown when either request failed or any question failed to parse.
                nohistory.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected void onCancelled()
        {
            // Clearing the reference lets the next onResume start a new fetch after a
            // cancellation.
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a CLOSE action that dismisses the current snackBar and shows it; callers must build the
     * snackbar first, because the action dismisses whatever snackBar holds at click time.
     */
    private void toast()
    {
        snackBar.setAction("CLOSE", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }
}

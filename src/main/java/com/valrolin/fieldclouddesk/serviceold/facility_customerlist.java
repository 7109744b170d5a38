/*
 * Lists a company's facility customers fetched from a server and hands them, together with values
 * from the launching intent, to an adapter. A single getcustomerslist task started in onCreate
 * first asks globalvariables.url_get_url for the customer endpoint, then queries that endpoint by
 * company name. The task writes rows straight into the activity's four parallel lists and sets
 * status. onPostExecute builds the adapter only when status is 1, and otherwise shows the
 * nohistory label.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_customerlistadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class facility_customerlist extends AppCompatActivity {
    /**
     * Holds the running fetch; it is cleared when the fetch completes or is cancelled.
     */
    private getcustomerslist gettask=null;
    private ListView list=null;
    private TextView nohistory=null;
    private Context mycontext = null;
    private facility_customerlistadapter adapter=null;
    /**
     * Parallel lists, so index i in each one is the same customer.
     */
    private ArrayList<String> customers = null;
    private ArrayList<String> customertype = null;
    private ArrayList<String> customeraddress = null;
    private ArrayList<Bitmap> customerimage = null;
    private String url_get_customers="";
    /**
     * Written by the background task and read by onPostExecute to decide whether to show the list.
     */
    private int status=0;
    private String registeredcustomertype="";
    private String registeredcompany="";
    private String registeredemailid="";
    /**
     * These three come from the launching intent and are passed unchanged to the adapter.
     */
    private String registeredquestionmode="";
    private String registeredcombinationname="";
    private String registeredcombinationtype="";
    private Snackbar snackBar;
    private ProgressBar progressbar =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlist);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext=this;
        // GET IT FROM FACILITYS
        Intent show = getIntent();
        // getStringExtra returns null for any extra the intent lacks.
        registeredcombinationname = show.getStringExtra("combinationname");
        registeredcombinationtype= show.getStringExtra("combinationtype");
        registeredquestionmode = show.getStringExtra("questionmode");
        Log.e("facility_customerlist",registeredcombinationtype);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressbar = (ProgressBar) findViewById(R.id.customerprogressBar);
        list=(ListView)findViewById(R.id.customerlist);
        nohistory=(TextView)findViewById(R.id.nohistory);


        // Created first so the dismiss() below always has a snackbar to act on.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        customers = new ArrayList<String>();
        customertype = new ArrayList<String>();
        customeraddress = new ArrayList<String>();
        customerimage = new ArrayList<Bitmap>();
        // SHARED PREFERENCE LOGOUT CHECKING
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING,0);
        registeredcompany= globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,"");
        registeredemailid= globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid,"");
        // The screen fetches only once, here; it has no refresh path.
        if(isNetworkAvailable()){
            nohistory.setVisibility(View.GONE);
            gettask=new getcustomerslist();
            StartAsyncTaskInParallel(gettask);
        }else{
            nohistory.setVisibility(View.VISIBLE);
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }


    }
    //CHECK CONNECTIVITY
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isConnected()) {
            return false;
        }
        return true;
    }
    /**
     * Runs tasks on the thread pool from Honeycomb on, and with execute() before that.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getcustomerslist task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }
    }
    /**
     * FETCHING DATA IN BACKGROUND USING ASYNC TASK
     */
    class getcustomerslist extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                Jsonparser JsonParser = new Jsonparser();
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("type", "App"));
                // The keyword picks which endpoint URL the first request returns.
                params1.add(new BasicNameValuePair("keyword", "get_facilitycustomers"));
                JSONObject json = JsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params1);
                // Unless this is 1, status stays 0 and the empty-state label is shown.
                int getsuccess = json.getInt("success");
                if (getsuccess == 1) {
                    JSONArray urlarray = json.getJSONArray("url");
                    // Only the first entry of the url array is used.
                    JSONObject urlobject = urlarray.getJSONObject(0);
                    url_get_customers = urlobject.getString("url");
                    // CUSTOMER READ
                    List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                    // Only the company name filters customers; the stored email id is not sent.
                    params2.add(new BasicNameValuePair("companyname", registeredcompany));
                    JSONObject json1 = JsonParser.makeHttpRequest(url_get_customers, "GET", params2);
                    int success1 = json1.getInt("success");
                    if (success1 == 1) {
                        JSONArray customerlist1 = json1.getJSONArray("clientcustomer");
                        for (int i = 0; i < customerlist1.length(); i++) {
                            JSONObject item = customerlist1.getJSONObject(i);
                            customers.add(item.getString("customername"));
                            customertype.add(item.getString("customertype"));
                            // globalvariables.StringToBitMap turns the clientimage string into a
                            // Bitmap for the adapter.
                            customerimage.add(globalvariables.StringToBitMap(item.getString("clientimage")));
                            // The address and pincode are joined with no separator, so "x" and "y"
                            // become "xy".
                            customeraddress.add(item.getString("clientaddress")+item.getString("pincode"));
                        }
                        // Set only after the whole loop, so an exception partway through leaves
                        // status 0 and nothing is shown, even though some rows were added.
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
        // AFTER UPDATION UPDATE UI
        protected void onPostExecute(String file_url) {
            gettask=null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {
                nohistory.setVisibility(View.GONE);
                // The adapter is created only here, so the list stays empty until a fetch
                // succeeds.
                adapter = new facility_customerlistadapter(mycontext, customers, customerimage,customertype,customeraddress,
                        registeredquestionmode,registeredcombinationname,registeredcombinationtype);
                list.setAdapter(adapter);
            } else {
               nohistory.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected void onCancelled() {
            // Only hides the progress bar; the nohistory label keeps whatever visibility onCreate
            // gave it.
            gettask=null;
            progressbar.setVisibility(View.GONE);
        }
    }
    /**
     * Adds a CLOSE action to the current snackBar and shows it; callers assign snackBar first.
     */
    private void toast() {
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

/*
 * Loads the company's customers from a server and lists each one with its name, type and image.
 * onCreate reads the combination name, combination type and question mode from the intent, and the
 * company from the logout shared preferences. If a connection is available it starts
 * getcustomerslist; otherwise it shows the empty-state text and an indefinite snackbar. The task
 * first asks globalvariables.url_get_url for the customer endpoint, then requests that endpoint
 * for registeredcompany, fills three parallel lists and sets status. onPostExecute passes those
 * lists and the intent values to customerlistadapter when status is 1, and shows the empty-state
 * text otherwise.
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
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.customerlistadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class customerlist extends AppCompatActivity {
    private Context mycontext;
    /**
     * Holds the running task; onPostExecute and onCancelled reset it to null.
     */
    private getcustomerslist  gettask = null;
    private ListView list;
    private TextView nohistory;
    private customerlistadapter adapter;

    /**
     * These are parallel lists: index j in each one describes the same customer, in server order,
     * and customerlistadapter receives all three.
     */
    private ArrayList<String> customers;
    private ArrayList<String> customertype;
    private ArrayList<Bitmap> customerimage;

    /**
     * The endpoint is not fixed here; doInBackground fills it from the first server response.
     */
    private String url_get_customers = "";

    /**
     * Set to 1 only after the whole customer array has been parsed. It stays 0 when the URL lookup
     * fails, when success is not 1, or when an exception is thrown. It is written on the
     * background thread and read in onPostExecute.
     */
    private int status = 0;
    private Snackbar snackBar;
    private String registeredcompany;
    private String registeredemailid;
    private ProgressBar progressbar;

    private String registeredcombinationname;
    private String registeredcombinationtype;
    private String registeredquestionmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mycontext = this;
        Intent it = getIntent();
        registeredcombinationname = it.getStringExtra("combinationname");
        registeredcombinationtype = it.getStringExtra("combinationtype");
        registeredquestionmode = it.getStringExtra("questionmode");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressbar = (ProgressBar) findViewById(R.id.customerprogressBar);
        list = (ListView) findViewById(R.id.customerlist);
        nohistory = (TextView) findViewById(R.id.nohistory);
        // The snackbar is created up front so that toast() always has one to decorate and show.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        customers = new ArrayList<String>();
        customertype = new ArrayList<String>();
        customerimage = new ArrayList<Bitmap>();
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        if (isNetworkAvailable()) {
            nohistory.setVisibility(View.GONE);
            gettask = new getcustomerslist();
            StartAsyncTaskInParallel(gettask);
        } else {
            nohistory.setVisibility(View.VISIBLE);
            // The existing snackbar is dismissed and a new one is built, so that toast() attaches
            // its action to a bar that is not yet shown.
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * From Honeycomb onward the task runs on the thread-pool executor, in parallel with other
     * AsyncTasks instead of on the default serial executor; older versions fall back to execute().
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getcustomerslist task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Adds a CLOSE action that dismisses the bar; because the bar is LENGTH_INDEFINITE, it stays
     * until that action is tapped.
     */
    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            public void onClick(View view) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    class getcustomerslist extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }
        /**
         * Makes two GET requests in sequence. The first sends type "App" and keyword
         * "get_customers", and reads "url" from the first object of the "url" array. The second
         * sends companyname to that URL. Any exception, such as a missing key or an empty array,
         * is caught and printed. The method always returns null.
         */
        protected String doInBackground(String... params) {
            try {
                Jsonparser Jsonparser = new Jsonparser();
                List<NameValuePair> geturl = new ArrayList<NameValuePair>();
                geturl.add(new BasicNameValuePair("type", "App"));
                geturl.add(new BasicNameValuePair("keyword", "get_customers"));
                JSONObject urljson = Jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", geturl);
                int success1 = urljson.getInt("success");
                // When the lookup's success is not 1, no customer request is made and status stays
                // 0.
                if (success1 == 1) {
                    JSONArray responce = urljson.getJSONArray("url");
                    JSONObject jss = responce.getJSONObject(0);
                    url_get_customers = jss.getString("url");
                    List<NameValuePair> customerparams = new ArrayList<NameValuePair>();
                    customerparams.add(new BasicNameValuePair("companyname", registeredcompany));
                    JSONObject json = Jsonparser.makeHttpRequest(url_get_customers, "GET", customerparams);
                    int success = json.getInt("success");
                    if (success == 1) {
                        JSONArray customersarray = json.getJSONArray("clientcustomer");
                        int customercount = customersarray.length();
                        // For example, three entries in "clientcustomer" add three items to each
                        // of the three lists.
                        for (int j = 0; j < customercount; j++) {
                            JSONObject c = customersarray.getJSONObject(j);
                            customers.add(c.getString("customername"));
                            customertype.add(c.getString("customertype"));
                            // The "clientimage" string is turned into a Bitmap by
                            // globalvariables.StringToBitMap before it is stored beside the name
                            // and type.
                            Bitmap decodedByte =  globalvariables.StringToBitMap(c.getString("clientimage"));
                            customerimage.add(decodedByte);
                        }
                        // Reached only after every entry parses; a failure partway through jumps
                        // to the catch, leaving status at 0 while the lists keep the entries added
                        // so far.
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
         * Runs on the UI thread after doInBackground; file_url is always null because
         * doInBackground returns nothing else.
         */
        protected void onPostExecute(String file_url) {
            gettask = null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {
                nohistory.setVisibility(View.GONE);
                adapter = new customerlistadapter(mycontext, customers,customerimage,customertype,registeredquestionmode,registeredcombinationname,registeredcombinationtype);
                list.setAdapter(adapter);
            } else {
                nohistory.setVisibility(View.VISIBLE);
            }
        }
        /**
         * On cancellation the task is cleared and the progress bar hidden, but neither the list
         * nor the empty-state text is changed.
         */
        @Override
        protected void onCancelled() {
            gettask = null;
            progressbar.setVisibility(View.GONE);
        }

    }

}

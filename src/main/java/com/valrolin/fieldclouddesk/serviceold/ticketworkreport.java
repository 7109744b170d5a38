/*
 * Activity that loads and shows one ticket's work report, keyed by the date and ticket passed in
 * the intent, the email from the intent or the saved login, and the saved company name. onCreate
 * checks connectivity and starts a background task that first asks a lookup endpoint for the
 * report URL, then requests the report from it. The task writes the first report row into fields,
 * and onPostExecute copies them into the views, hiding each part that is empty, zero or missing.
 * The status flag, reset before each run, decides between showing the report and showing a "No
 * data found" snackbar.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ticketworkreport extends AppCompatActivity {

    // Progress Bar
    private ProgressBar progressbar;

    private String registeredcompany;
    private String registeredemailid;
    private Snackbar snackBar;
    private Context mycontext;

    private TextView datetxt;
    private TextView workstatustxt;
    private TextView tickettxt;
    private TextView locationtxt;
    private TextView description;
    private TextView amounttxt;
    private TextView customersignaturenametxt;

    private ImageView imageicon;
    private ImageView signatureicon;

    private String date,ticket;
    private String datevalue = "", workstatusvalue = "",locationvalue = "",descriptiontxt = "", amountvalue = "", name = "";
    private Bitmap image = null,signature = null;
    private getworkreportdetails report = null;
    private String url_get_report = "";
    /**
     * status is set to 1 only after a report row is fully parsed; getsuccess holds the URL
     * lookup's result.
     */
    private int status = 0, getsuccess = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showworkreport);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The starting intent must carry extras; getExtras() returns null otherwise and this line
        // throws.
        date = getIntent().getExtras().getString("date","");
        ticket = getIntent().getExtras().getString("ticket","");
        // The work-report list sends no emailid: its reports are the signed-in user's.
        registeredemailid = getIntent().getExtras().getString("emailid",
                getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE).getString(globalvariables.logout_emailid, ""));
        Log.e("date",date);
        Log.e("ticket",ticket);
        Log.e("registeredemailid",registeredemailid);
        // The shared preference is stored in globalvariables so other code reads the same login
        // store; the company name defaults to an empty string.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,"");
        mycontext = this;
        progressbar = (ProgressBar)findViewById(R.id.reportprogressBar);
        datetxt = (TextView)findViewById(R.id.date);
        workstatustxt = (TextView)findViewById(R.id.workstatus);
        tickettxt = (TextView)findViewById(R.id.ticket);
        locationtxt = (TextView)findViewById(R.id.location);
        description = (TextView)findViewById(R.id.description);
        amounttxt = (TextView)findViewById(R.id.amount);
        customersignaturenametxt = (TextView)findViewById(R.id.customersignaturename);
        imageicon = (ImageView)findViewById(R.id.image);
        signatureicon = (ImageView)findViewById(R.id.signature);
        // This snackbar is only built here; toast() attaches the close action and shows whichever
        // snackbar is current.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        // Without a network no task starts, so the progress bar stays as laid out and only the
        // snackbar appears.
        if(isNetworkAvailable()) {
            report = new getworkreportdetails();
            StartAsyncTaskInParallel(report);
        } else{
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    /**
     * Returns true when any active network is connected, WiFi or not.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Background Async Task to load the work report of a ticket
     * */
    class getworkreportdetails extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // Resetting status ensures a failed or partial run ends in "No data found" rather than
            // reusing an earlier result.
            status = 0;
        }

        /**
         * Looks up the report url, then fetches the work report in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                Jsonparser jsonparser = new Jsonparser();
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("type", "App"));
                params1.add(new BasicNameValuePair("keyword", "get_ticketworkreport"));
                // Step one: the report endpoint is not fixed in the app but fetched by keyword
                // from the URL lookup service.
                JSONObject json1 = jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", params1);

                getsuccess = json1.getInt("success");
                if(getsuccess == 1) {
                    JSONArray jsonarray1 = json1.getJSONArray("url");
                    // Only the first entry of the url array is used.
                    JSONObject urlobject = jsonarray1.getJSONObject(0);
                    url_get_report = urlobject.getString("url");
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("companyname", registeredcompany));
                    params.add(new BasicNameValuePair("workdoneby", registeredemailid));
                    params.add(new BasicNameValuePair("ticketnumber", ticket));
                    params.add(new BasicNameValuePair("dateandtime", date));
                    // Step two: the report is selected by company, the user who did the work, the
                    // ticket number and the date.
                    JSONObject jsonobject2 = jsonparser.makeHttpRequest(url_get_report, "GET", params);
                    int success = jsonobject2.getInt("success");
                    if (success == 1) {
                        // Getting JSON Array from URL
                        JSONArray reportrows = jsonobject2.getJSONArray("workreport");
                        // Only the first report row is shown, even if the server returns several.
                        JSONObject reportrow = reportrows.getJSONObject(0);
                        datevalue = reportrow.getString("dateandtime");
                        workstatusvalue = reportrow.getString("workstatus");
                        locationvalue = reportrow.getString("workdonelocation");
                        descriptiontxt = reportrow.getString("workreportdetails");
                        amountvalue = reportrow.getString("amountreceived");
                        name = reportrow.getString("nameofsignature");
                        // Both pictures arrive as strings and are decoded through globalvariables;
                        // a null result hides the matching view later.
                        image = globalvariables.StringToBitMap(reportrow.getString("image"));
                        signature = globalvariables.StringToBitMap(reportrow.getString("customersignature"));
                        // Set last, so status 1 means every field above was read without an
                        // exception.
                        status = 1;
                    }
                    else{
                        status = 0;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // The result string is unused; the outcome travels through the fields, which AsyncTask
            // makes visible to onPostExecute on the UI thread.
            return null;
        }

        /**
         * After completing background task hide the progress bar and show the report
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Clears the task reference once the run has finished.
            report = null;
            progressbar.setVisibility(View.GONE);
            if(status == 1){
                workstatustxt.setVisibility(View.VISIBLE);
                datetxt.setText("Created On:"+datevalue);
                workstatustxt.setText(workstatusvalue);
                tickettxt.setText("Ticket No:"+ticket);
                locationtxt.setText("Location:"+locationvalue);
                description.setText("Comments:\n"+descriptiontxt);
                amounttxt.setText("Amount:"+amountvalue);
                customersignaturenametxt.setText("Customer Signature:"+name);

                // Only the exact text "0" hides the amount; "0.00" or "00" still show
                // "Amount:0.00" or "Amount:00".
                if(amountvalue.equalsIgnoreCase("0")){
                    amounttxt.setVisibility(View.GONE);
                }
                else{
                    amounttxt.setVisibility(View.VISIBLE);
                }

                // Comments show only when non-empty and not the server's "no data available" text,
                // compared ignoring case.
                if ((!descriptiontxt.equalsIgnoreCase("")) && (!descriptiontxt.equalsIgnoreCase("no data available"))) {
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }

                if(image != null){
                    imageicon.setVisibility(View.VISIBLE);
                    imageicon.setImageBitmap(image);
                }
                else {
                    imageicon.setVisibility(View.GONE);
                }

                // The signer's name label follows the signature bitmap, so a name without a
                // signature image is hidden too.
                if(signature != null){
                    signatureicon.setVisibility(View.VISIBLE);
                    customersignaturenametxt.setVisibility(View.VISIBLE);
                    signatureicon.setImageBitmap(signature);
                }
                else {
                    signatureicon.setVisibility(View.GONE);
                    customersignaturenametxt.setVisibility(View.GONE);
                }
            }
            else{
                // The current snackbar is dismissed before being replaced, so no second indefinite
                // bar stays on screen.
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "No data found", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }

        /**
         * A cancelled run shows nothing and only hides the progress bar.
         */
        @Override
        protected void onCancelled() {
            report = null;
            progressbar.setVisibility(View.GONE);
        }
    }

    private void StartAsyncTaskInParallel(getworkreportdetails task) {
        // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor; the
        // thread pool lets this fetch run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
            task.execute();
    }

    /*Snackbar with a close action*/
    private void toast(){
        // Builds on the current snackBar field, so callers assign the new snackbar before calling;
        // CLOSE dismisses the indefinite bar.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }
}

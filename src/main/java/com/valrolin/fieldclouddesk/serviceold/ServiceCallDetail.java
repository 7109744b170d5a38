/*
 * Lists one company's service tickets for the current day. onCreate reads the company name from
 * the shared preferences, checks for a connected network, and either starts GetTicketsDetail or
 * shows a dialog that closes the screen. The task requests tickets with source "Service" and
 * copies each ticket's fields into thirteen parallel arrays. onPostExecute passes eleven of them
 * to issueslistadapter, tagged "Service". Both task halves use the arrays and the progress dialog
 * held in fields.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.issueslistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCallDetail extends AppCompatActivity {


    private Context mycontext;

    String registeredcompany,registeredemailid;
    /**
     * Only ever its initial empty value in this class, so the toolbar title set in onCreate reads
     * " Ticket", with a leading space.
     */
    String ticketstatus = "";

    JSONParser jsonParser = new JSONParser();
    private ProgressDialog pDialog;

    ListView issueslistview;
    private static final String ALL_TICKET_URL = "https://service-desk.example/App/get_serviceticketsdetails.php";
    // JSON Node names
    private static final String TICKET_SUCCESS = "success";
    private static final String TICKET_MESSAGE = "message";

    /**
     * Parallel arrays: index i of each holds one field of the i-th ticket in the response, so they
     * must share one length and order for each row to describe a single ticket.
     */
    String[] ticketnumber,customername,facility,emailid,question,answer,latitude,longitude,location,questionmode,questiontype,combinationname,typename;

    // Ticket JSONArray
    JSONArray tickets = null;

    JSONArray products = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issueslist);

        mycontext = this;

        // The preferences handle is stored in the global holder before the company and email
        // values are read; missing keys give empty strings.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        issueslistview = (ListView) findViewById(R.id.issueslistview);

        // With no connection no request is made, and OK on the dialog finishes the activity, so
        // the list stays empty.
        if(isNetworkAvailable()) {
            new GetTicketsDetail().execute();
        }
        else{
            AlertDialog.Builder builder=new AlertDialog.Builder(mycontext);
            builder.setTitle("No Internet Connection");
            builder.setIcon(R.drawable.ic_action_location);
            builder.setMessage("Try Again!!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
            AlertDialog alert=builder.create();
            alert.show();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ticketstatus + " Ticket");
    }

    /**
     * Returns true only when an active network exists and reports connected, whatever its type;
     * with no active network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager=(ConnectivityManager)mycontext.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();

        if(activeNetworkInfo!=null && activeNetworkInfo.isConnected()){
            NetworkInfo wifiNetworkInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiNetworkInfo!=null && wifiNetworkInfo.isConnectedOrConnecting()){
            }
            return true;
        }
        else {
            return false;
        }
    }

    class GetTicketsDetail extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ServiceCallDetail.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread. Returns the server message for codes 1, 0 and 2, "no success"
         * for any other code, and "php error" on a JSONException; onPostExecute checks for that
         * sentinel.
         */
        protected String doInBackground(String... args) {

            String message = "no success";

            Date presentdate = new Date();
            Calendar calender = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Today's date in the device's default time zone, as four-digit year, month and day
            // joined by hyphens, sent as the date parameter.
            String presentday = sdf.format(calender.getTime());

            try {
                // Building Parameters

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", presentday));
                // The parameter name "sorce" and value "Service" are what the request carries; the
                // same "Service" tag is passed to the adapter in onPostExecute.
                params.add(new BasicNameValuePair("sorce","Service"));

                // getting ticket details by making HTTP GET request
                JSONObject json = jsonParser.makeHttpRequest(
                        ALL_TICKET_URL, "GET", params);

                // json success tag
                int success = json.getInt(TICKET_SUCCESS);

                // Only code 1 fills the arrays; codes 0 and 2 return just the message.
                if (success == 1) {
                    // tickets found
                    tickets = json.getJSONArray("tickets");
                    int tickets_length = tickets.length();

                    // An empty tickets array skips allocation, so the arrays keep their previous
                    // values, which are null on the first load.
                    if(tickets_length >= 1) {

                        // initializing the ticket detail arrays with length
                        ticketnumber = new String[tickets_length];
                        customername = new String[tickets_length];
                        facility = new String[tickets_length];
                        emailid = new String[tickets_length];
                        question = new String[tickets_length];
                        answer = new String[tickets_length];
                        latitude = new String[tickets_length];
                        longitude = new String[tickets_length];
                        location = new String[tickets_length];
                        questionmode = new String[tickets_length];
                        questiontype = new String[tickets_length];
                        combinationname = new String[tickets_length];
                        typename = new String[tickets_length];

                        // looping through all tickets
                        for (int i = 0; i < tickets_length; i++) {
                            // getString throws JSONException when a key is missing, so one
                            // incomplete ticket turns the whole result into "php error".
                            JSONObject object = tickets.getJSONObject(i);

                            // Storing each json item in variable
                            ticketnumber[i] = object.getString("ticketnumber");
                            customername[i] = object.getString("customername");
                            // The JSON keys differ from the field names here: "atmid" fills
                            // facility and "contactpersonmailid" fills emailid.
                            facility[i] = object.getString("atmid");
                            emailid[i] = object.getString("contactpersonmailid");
                            question[i] = object.getString("question");
                            answer[i] = object.getString("answer");
                            latitude[i] = object.getString("latitude");
                            longitude[i] = object.getString("longitude");
                            location[i] = object.getString("location");
                            questionmode[i] = object.getString("questionmode");
                            questiontype[i] = object.getString("questiontype");
                            combinationname[i] = object.getString("combinationname");
                            typename[i] = object.getString("typename");
                        }
                    }
                    message = json.getString(TICKET_MESSAGE);
                    return message;
                }
                else if (success == 0) {
                    message = json.getString(TICKET_MESSAGE);
                    return message;
                }
                else if(success == 2){
                    message = json.getString(TICKET_MESSAGE);
                    return message;
                }
                else{
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message = "php error";
                return message;
            }
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String message) {

            pDialog.dismiss();

            // Any message other than the "php error" sentinel, including "no success", goes on to
            // build the adapter from the arrays as they stand.
            if ("php error".equals(message)) {
                Toast.makeText(ServiceCallDetail.this, "Unable to load service calls", Toast.LENGTH_LONG).show();
                return;
            }

            // latitude and longitude are not among the arrays passed here; the adapter gets eleven
            // arrays and the "Service" tag.
            issueslistadapter adapter = new issueslistadapter(ServiceCallDetail.this, ticketnumber, customername, facility,emailid,
                    question,answer,location,questionmode,questiontype,combinationname,typename,"Service");
            issueslistview.setAdapter(adapter);
        }
    }
}

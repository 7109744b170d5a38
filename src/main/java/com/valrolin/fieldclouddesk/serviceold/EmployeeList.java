/*
 * Lists today's inspections for the logged-in company, fetched from a remote service, and opens a
 * report for a tapped row. onCreate reads the company name from shared preferences and starts
 * GetPreventiveDetail when a connection is present; otherwise a dialog finishes the activity. The
 * task fetches the rows in the background and stores each field in parallel String arrays on the
 * activity. onPostExecute then either shows an empty-state message or binds those arrays to a
 * preventivelistadapter. Row taps read the arrays at the tapped position, so the arrays and the
 * adapter rows must stay aligned by index.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.preventivelistadapter;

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

public class EmployeeList extends AppCompatActivity {
    ListView preventivelistview;

    private Context mycontext;
    /**
     * These are parallel arrays: index i in every array describes the same ticket, and a null
     * customername means no rows are loaded.
     */
    String[] customername, emailid, facility, category, location, questionmode, combinationname, typename;
    String registeredcompany, registeredemailid;
    TextView result;
    /**
     * The progress dialog is created in onPreExecute and dismissed in onPostExecute, so it is
     * shared across the task's callbacks.
     */
    private ProgressDialog pDialog;
    private static final String ALL_TICKET_URL = "http://service.example/App/get_preventivedetails.php";
    private static final String TICKET_SUCCESS = "success";
    private static final String TICKET_MESSAGE = "message";
    JSONArray tickets = null;
    JSONParser jsonParser = new JSONParser();
    JSONArray products = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employeelist);
        mycontext = this;

        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        result = (TextView) findViewById(R.id.result);
        preventivelistview = (ListView) findViewById(R.id.preventivelistview);
        // Without a network the request is never started, and the dialog below is the only way
        // out.
        if (isNetworkAvailable()) {
            new EmployeeList.GetPreventiveDetail().execute();
        } else {
            AlertDialog.Builder noInternetConnection = new AlertDialog.Builder(mycontext);
            noInternetConnection.setTitle("No Internet Connection");
            noInternetConnection.setIcon(R.drawable.ic_action_location);
            noInternetConnection.setMessage("Try Again!!");
            // OK closes the whole activity instead of retrying the request.
            noInternetConnection.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
            noInternetConnection.show();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    class GetPreventiveDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EmployeeList.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Because the dialog cannot be cancelled, it stays on screen until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            Date todays = new Date();
            Calendar currentcaltenderdates = Calendar.getInstance();
            // The device's current date is formatted as year-month-day and sent with the company
            // name as GET parameters.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(currentcaltenderdates.getTime());

            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", date));
                JSONObject json_ticket = jsonParser.makeHttpRequest(
                        ALL_TICKET_URL, "GET", params);

                // A missing success key throws JSONException and is handled by the catch below;
                // codes 0 and 2 only return the server message, and any other code returns "no
                // success".
                int success_ticket = json_ticket.getInt(TICKET_SUCCESS);

                if (success_ticket == 1) {
                    tickets = json_ticket.getJSONArray("tickets");
                    int count = tickets.length();
                    // When the array is empty, the fields are not reassigned; on a first run they
                    // stay null, so onPostExecute shows the empty message.
                    if (count >= 1) {
                        customername = new String[count];
                        facility = new String[count];
                        emailid = new String[count];
                        category = new String[count];
                        location = new String[count];
                        questionmode = new String[count];
                        combinationname = new String[count];
                        typename = new String[count];
                        for (int i = 0; i < count; i++) {
                            JSONObject c = tickets.getJSONObject(i);
                            customername[i] = c.getString("customername");
                            // The facility column is filled from the "atmid" key of each ticket.
                            facility[i] = c.getString("atmid");
                            emailid[i] = c.getString("emailid");
                            category[i] = c.getString("category");
                            location[i] = c.getString("location");
                            questionmode[i] = c.getString("questionmode");
                            combinationname[i] = c.getString("combinationname");
                            typename[i] = c.getString("typename");
                        }
                    }
                    return json_ticket.getString(TICKET_MESSAGE);
                } else if (success_ticket == 0) {
                    return json_ticket.getString(TICKET_MESSAGE);
                } else if (success_ticket == 2) {
                    return json_ticket.getString(TICKET_MESSAGE);
                } else {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing every array on a parse error sends onPostExecute to the empty-state
                // branch, and the task then returns "php error".
                customername = emailid = facility = category = location = questionmode = combinationname = typename = null;
            }
            return "php error";
        }

        /**
         * The returned message is not shown; the branch depends only on whether customername is
         * null.
         */
        protected void onPostExecute(final String message) {
            pDialog.dismiss();
            // For example, a response with success 0 leaves the arrays null, so the list is hidden
            // and "No Inspections Done Today!" is displayed.
            if (customername == null) {
                result.setVisibility(View.VISIBLE);
                result.setText("No Inspections Done Today!");
                preventivelistview.setVisibility(View.GONE);
            } else {
                preventivelistadapter adapter = new preventivelistadapter(EmployeeList.this,emailid,customername, facility, category, location, questionmode, combinationname, typename);
                preventivelistview.setAdapter(adapter);
                preventivelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Date todays = new Date();
                        Calendar currentcaltenderdates = Calendar.getInstance();
                        // The date is taken again at tap time, so after midnight it can differ
                        // from the date that was sent with the request.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(currentcaltenderdates.getTime());

                        Intent intent = new Intent(mycontext, inspectionreport.class);
                        intent.putExtra("date", date);
                        // The list position indexes every array directly, which works because the
                        // adapter was built from these same arrays in the same order.
                        intent.putExtra("customername", customername[i]);
                        intent.putExtra("facility", facility[i]);
                        intent.putExtra("category", category[i]);
                        intent.putExtra("questionmode", questionmode[i]);
                        intent.putExtra("combinationname", combinationname[i]);
                        intent.putExtra("typename", typename[i]);
                        intent.putExtra("emailid", emailid[i]);
                        mycontext.startActivity(intent);
                    }
                });
            }
        }
    }
}

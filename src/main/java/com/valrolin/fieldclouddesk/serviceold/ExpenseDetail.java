/*
 * Loads the current day's expense claims for the company saved at login and shows them in a list.
 * onCreate reads the company name from shared preferences and checks connectivity. If the device
 * is connected, it starts a background task. Otherwise it shows a dialog that closes the screen.
 * The task sends the company and the date to the server, then copies each returned ticket into
 * five parallel string arrays held in fields. onPostExecute runs on the UI thread after the
 * background work finishes, and hands those arrays to the list adapter.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.expenselistadapter;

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

public class ExpenseDetail extends AppCompatActivity {

    private static final String ALL_TICKET_URL = "http://expenses-server.example/App/get_expensedetails.php";
    /**
     * Keys read from the server's JSON reply: an integer status code and a text message.
     */
    private static final String TICKET_SUCCESS = "success";
    private static final String TICKET_MESSAGE = "message";
    private ProgressDialog pDialog;
    private Context mycontext;
    JSONParser jsonParser = new JSONParser();
    ListView issueslistview;

    JSONArray tickets = null;
    String registeredcompany;
    String registeredemailid;
    JSONArray products = null;

    /**
     * Parallel arrays: index i in every array describes the same ticket, the i-th element of the
     * response's tickets array.
     */
    String ticketnumber[];
    String submittedby[];
    String expensetype[];
    String descrption[];
    String claimamount[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issueslist);
        mycontext = this;

        // An absent company key yields an empty string, which is still sent as the companyname
        // parameter.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        issueslistview = (ListView) findViewById(R.id.issueslistview);

        // When offline, no request is made and tapping OK on the dialog finishes the activity.
        if (isNetworkAvailable()) {
            new GetRevenueDetail().execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
            builder.setTitle("No Internet Connection");
            builder.setIcon(R.drawable.ic_action_location);
            builder.setMessage("Try Again!!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create();
            builder.show();
        }


        // The toolbar is still set up while the task runs, because execute returns immediately and
        // the work continues in the background.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }


    /**
     * Returns true whenever the active network is connected, whatever the Wi-Fi state, since both
     * Wi-Fi branches return true. Returns false only when there is no active network or it is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService(mycontext.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){

            // Wi-Fi info may be absent on devices without a Wi-Fi radio
            NetworkInfo wf = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wf != null) {
                if (wf.isConnectedOrConnecting()) {
                    return true;
                }
            }
            return true;

        }

        else return false;

    }

    class GetRevenueDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ExpenseDetail.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            Date d1 = new Date();
            Calendar cal = Calendar.getInstance(); // creates calendar
            // Calendar.getInstance uses the device's default time zone, so the date is the local
            // day, with month and day zero-padded to two digits.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdf1.format(cal.getTime());


            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                // getting expense details by making HTTP request
                JSONObject json = jsonParser.makeHttpRequest(
                        ALL_TICKET_URL, "GET", params);

                // json success tag
                success = json.getInt(TICKET_SUCCESS);

                    // Status 1 parses the tickets and returns the message. Statuses 0 and 2 return
                    // only the message. Any other value falls through to "no success".
                    if (success == 1) {

                        // Getting Array of expense tickets
                        tickets = json.getJSONArray("tickets");
                        int ticketslength = tickets.length();

                        // The arrays are allocated only when there is at least one ticket. With an
                        // empty array they keep their earlier contents, which are null on the
                        // first load.
                        if (ticketslength >= 1){

                            ticketnumber = new String[ticketslength];
                            submittedby = new String[ticketslength];
                            expensetype = new String[ticketslength];
                            descrption = new String[ticketslength];
                            claimamount = new String[ticketslength];

                            // loop through all tickets
                            for (int i = 0; i < ticketslength; i++) {
                                JSONObject c = tickets.getJSONObject(i);

                                // getString throws JSONException when a key is missing. The catch
                                // below then reports the whole load as "php error", and the arrays
                                // may be partly filled.
                                ticketnumber[i] = c.getString("ticketnumber");
                                submittedby[i] = c.getString("submittedby");
                                expensetype[i] = c.getString("expensetype");
                                descrption[i] = c.getString("description");
                                claimamount[i] = c.getString("claimamount");
                            }
                        }

                        return json.getString(TICKET_MESSAGE);

                    } else if (success==0) {
                        return json.getString(TICKET_MESSAGE);
                    }else if (success==2) {
                        return json.getString(TICKET_MESSAGE);}


            } catch (JSONException e) {
                e.printStackTrace();
                // A sentinel string that onPostExecute compares against to show the error toast.
                return "php error";
            }
            return "no success";

        }


        protected void onPostExecute(String result) {
            // dismiss the dialog once done
            pDialog.dismiss();

            // Only this sentinel stops the list from being built. Messages for statuses 0 and 2,
            // and "no success", still reach the adapter with whatever the arrays currently hold.
            if ("php error".equals(result)) {
                Toast.makeText(ExpenseDetail.this, "Unable to load expense details", Toast.LENGTH_LONG).show();
                return;
            }

            // The arrays are passed in a fixed field order: number, submitter, type, description,
            // amount.
            expenselistadapter adapter = new
                    expenselistadapter(ExpenseDetail.this, ticketnumber, submittedby, expensetype, descrption, claimamount);
            issueslistview.setAdapter(adapter);

        }
    }
}

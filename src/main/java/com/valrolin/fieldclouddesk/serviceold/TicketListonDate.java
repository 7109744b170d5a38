/*
 * Shows the tickets a company has for one date and one status, fetched from a remote service.
 * onCreate reads the company from the logout preferences and the date and status from the
 * launching intent. It then starts GetTicketsDetail only when a network is connected. The
 * background task fills thirteen parallel arrays, one slot per ticket, and onPostExecute hands
 * them to the list adapter on the UI thread. Tapping a row opens the work report for that ticket,
 * but only for complete or incomplete statuses.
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
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.issueslistadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketListonDate extends AppCompatActivity {
    String registeredemailid,registeredcompany;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    private static final String ALL_TICKET_URL = "https://ticketdesk.example/App/get_ticketsdetails.php";
    private static final String TICKET_SUCCESS = "success";
    private static final String TICKET_MESSAGE = "message";
    private Context mycontext;
    JSONArray tickets = null;
    JSONArray products = null;
    /**
     * Parallel arrays filled by doInBackground: index i in each one holds a field of the i-th
     * ticket in the response, so a list row's position can index any of them.
     */
    String[] ticketnumber,customername,answer,facility,question,emailid,location,latitude,longitude,questionmode,questiontype,combinationname,typename;
    ListView issueslistview;
    String searchdate;
    String ticketstatus = "";
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issueslist);
        mycontext = this;
        // The preference store is kept in the shared globalvariables holder; company name and
        // email fall back to an empty string when their keys are absent.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        Intent i = getIntent();
        // Both extras come from the caller; ticketstatus also sets the toolbar title and later
        // decides whether rows can be opened.
        ticketstatus = i.getStringExtra("ticketstatus");
        searchdate = i.getStringExtra("date");
        issueslistview = (ListView)findViewById(R.id.issueslistview);
        // Without a connection no request is sent, and the activity only shows an alert whose OK
        // button closes it.
        if(isNetworkAvailable()){
            new GetTicketsDetail().execute();
        }else{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mycontext);
            builder1.setTitle("No Internet Connection");
            builder1.setIcon(R.drawable.ic_action_location);
            builder1.setMessage("Try Again!!");
            builder1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id){
                            finish();
                        }
                    }).create();
            builder1.show();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is the status followed by " Ticket", so a status of complete gives "complete
        // Ticket".
        getSupportActionBar().setTitle(ticketstatus+" Ticket");
    }
    /**
     * Returns true only when there is an active network and it reports itself connected; a null
     * active network counts as offline.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())){
            return true;
        } else{
            return false;
        }
    }
    /**
     * Runs the ticket request off the UI thread. AsyncTask runs onPostExecute only after
     * doInBackground returns, so the arrays written in the background are complete before the
     * adapter reads them.
     */
    class GetTicketsDetail extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketListonDate.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // The user cannot dismiss the dialog, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        /**
         * Returns the server message for success codes 1, 0 and 2, "no success" for any other
         * code, and "php error" when the response cannot be read as the expected JSON; only code 1
         * fills the arrays.
         */
        protected String doInBackground(String... args){
            try{
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname",registeredcompany));
                params.add(new BasicNameValuePair("date",searchdate));
                params.add(new BasicNameValuePair("ticketstatus", ticketstatus));
                // Company, date and status are sent as GET parameters to the ticket details
                // endpoint.
                JSONObject json = jsonParser.makeHttpRequest(ALL_TICKET_URL,"GET", params);
                int success = json.getInt(TICKET_SUCCESS);
                if(success == 1){
                    tickets = json.getJSONArray("tickets");
                    int tickcount = tickets.length();
                    // Each array is sized to the ticket count, so its indexes match the ticket
                    // positions in the JSON array.
                    if(tickcount >= 1){
                        ticketnumber = new String[tickcount];
                        customername = new String[tickcount];
                        facility = new String[tickcount];
                        emailid = new String[tickcount];
                        question = new String[tickcount];
                        answer = new String[tickcount];
                        latitude = new String[tickcount];
                        longitude = new String[tickcount];
                        location = new String[tickcount];
                        questionmode = new String[tickcount];
                        questiontype = new String[tickcount];
                        combinationname = new String[tickcount];
                        typename = new String[tickcount];
                        for (int i = 0; i < tickcount; i++) {
                            JSONObject c1 = tickets.getJSONObject(i);
                            ticketnumber[i] = c1.getString("ticketnumber");
                            customername[i] = c1.getString("customername");
                            // The facility column is read from the response key atmid.
                            facility[i] = c1.getString("atmid");
                            emailid[i] = c1.getString("emailid");
                            question[i] = c1.getString("question");
                            answer[i] = c1.getString("answer");
                            latitude[i] = c1.getString("latitude");
                            longitude[i] = c1.getString("longitude");
                            location[i] = c1.getString("location");
                            questionmode[i] = c1.getString("questionmode");
                            questiontype[i] = c1.getString("questiontype");
                            combinationname[i] = c1.getString("combinationname");
                            typename[i] = c1.getString("typename");
                        }
                    }
                    return json.getString(TICKET_MESSAGE);
                }else if(success == 0){
                    return json.getString(TICKET_MESSAGE);
                }else if(success == 2){
                    return json.getString(TICKET_MESSAGE);
                }else{
                    return "no success";
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Reached only when a JSONException was caught above; onPostExecute checks for this
            // exact string.
            return "php error";
        }
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // A parse failure leaves the list without an adapter and shows a short toast instead.
            // Every other result, including "no success", goes on to build the list.
            if ("php error".equals(result)) {
                Toast.makeText(getApplicationContext(), "Unable to load tickets", Toast.LENGTH_SHORT).show();
                return;
            }
            // The adapter receives eleven of the arrays, in this order, plus the label "Ticket".
            // Its rows line up with the array indexes, so a click position selects the same ticket
            // in every array.
            issueslistadapter listadapter = new issueslistadapter(TicketListonDate.this, ticketnumber, customername, facility, emailid, question, answer, location, questionmode, questiontype, combinationname, typename,"Ticket");
            issueslistview.setAdapter(listadapter);
            issueslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,long l){
                    // The status is compared ignoring case, so "Complete" or "INCOMPLETE" also
                    // open the report; any other status only shows a toast.
                    if(ticketstatus.equalsIgnoreCase("complete") || ticketstatus.equalsIgnoreCase("incomplete")){
                        Intent intent = new Intent(mycontext, ticketworkreport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("date", searchdate);
                        // The ticket number and email come from the clicked position, and the date
                        // is the one this list was loaded for.
                        bundle.putString("ticket", ticketnumber[position]);
                        bundle.putString("emailid", emailid[position]);
                        intent.putExtras(bundle);
                        mycontext.startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(),"not completed",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}

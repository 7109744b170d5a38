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
import android.widget.GridView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.ticketadapter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket report of one day (TicketReport with a single date, extra "date" yyyy-MM-dd): the
 * issues and the ticket counts of that day, as TicketSummary fetches them for today. The issues
 * cell opens IssuesListonDate, each status cell TicketListonDate.
 */
public class TicketReportonDate extends AppCompatActivity {
    private static final String ALL_TICKET_URL = "http://appserver.example/App/get_ticketscount.php";
    private static final String ALL_ISSUE_URL = "http://appserver.example/App/get_issuescount.php";
    private static final String TICKET_SUCCESS = "success";
    private static final String TICKET_MESSAGE = "message";

    private Context mycontext;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    String registeredcompany, searchdate;
    int issuescount = 0;
    String newcount = "0", assigncount = "0", underprogresscount = "0", completecount = "0", incompletecount = "0";
    String[] ticketnumber, customername, facility, emailid, question, answer, latitude, longitude, location, questionmode, questiontype, combinationname, typename;
    GridView gridview;
    int[] imageId = {R.drawable.issue, R.drawable.newstar, R.drawable.assign, R.drawable.under, R.drawable.complete, R.drawable.incomplete};
    String[] statuses = {"", "new", "assigned", "underprogress", "complete", "incomplete"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketsummary);
        mycontext = this;
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        searchdate = getIntent().getStringExtra("date");
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    if (issuescount == 0) {
                        Toast.makeText(getApplicationContext(), "No Issues Raised", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(mycontext, IssuesListonDate.class);
                        i.putExtra("ticketnumber", ticketnumber); i.putExtra("customername", customername); i.putExtra("facility", facility);
                        i.putExtra("emailid", emailid); i.putExtra("question", question); i.putExtra("answer", answer);
                        i.putExtra("latitude", latitude); i.putExtra("longitude", longitude); i.putExtra("location", location);
                        i.putExtra("questionmode", questionmode); i.putExtra("questiontype", questiontype);
                        i.putExtra("combinationname", combinationname); i.putExtra("typename", typename);
                        i.putExtra("date", searchdate);
                        startActivity(i);
                    }
                } else {
                    String[] counts = {"", newcount, assigncount, underprogresscount, completecount, incompletecount};
                    if (counts[position].equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(mycontext, TicketListonDate.class);
                        i.putExtra("ticketstatus", statuses[position]);
                        i.putExtra("date", searchdate);
                        startActivity(i);
                    }
                }
            }
        });
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new GetAllIssues().execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
            builder.setTitle("No Internet Connection");
            builder.setIcon(R.drawable.ic_action_location);
            builder.setMessage("Try Again!!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            }).create();
            builder.show();
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(searchdate + " Tickets");
    }

    private List<NameValuePair> dateparams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("companyname", registeredcompany));
        params.add(new BasicNameValuePair("date", searchdate));
        return params;
    }

    class GetAllIssues extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(TicketReportonDate.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject json = jsonParser.makeHttpRequest(ALL_ISSUE_URL, "GET", dateparams());
                if (json.getInt(TICKET_SUCCESS) == 1) {
                    JSONArray tickets = json.getJSONArray("tickets");
                    issuescount = tickets.length();
                    ticketnumber = new String[issuescount]; customername = new String[issuescount]; facility = new String[issuescount];
                    emailid = new String[issuescount]; question = new String[issuescount]; answer = new String[issuescount];
                    latitude = new String[issuescount]; longitude = new String[issuescount]; location = new String[issuescount];
                    questionmode = new String[issuescount]; questiontype = new String[issuescount];
                    combinationname = new String[issuescount]; typename = new String[issuescount];
                    for (int i = 0; i < issuescount; i++) {
                        JSONObject c = tickets.getJSONObject(i);
                        ticketnumber[i] = c.getString("ticketnumber"); customername[i] = c.getString("customername");
                        facility[i] = c.getString("atmid"); emailid[i] = c.getString("emailid");
                        question[i] = c.getString("question"); answer[i] = c.getString("answer");
                        latitude[i] = c.getString("latitude"); longitude[i] = c.getString("longitude"); location[i] = c.getString("location");
                        questionmode[i] = c.getString("questionmode"); questiontype[i] = c.getString("questiontype");
                        combinationname[i] = c.getString("combinationname"); typename[i] = c.getString("typename");
                    }
                }
                return json.getString(TICKET_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            new GetTicketsCount().execute();
        }
    }

    class GetTicketsCount extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(TicketReportonDate.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject json = jsonParser.makeHttpRequest(ALL_TICKET_URL, "GET", dateparams());
                if (json.getInt(TICKET_SUCCESS) == 1) {
                    JSONArray tickets = json.getJSONArray("tickets");
                    for (int i = 0; i < tickets.length(); i++) {
                        JSONObject c = tickets.getJSONObject(i);
                        newcount = c.getString("newcount");
                        assigncount = c.getString("assigncount");
                        underprogresscount = c.getString("underprogresscount");
                        completecount = c.getString("completecount");
                        incompletecount = c.getString("incompletecount");
                    }
                }
                return json.getString(TICKET_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (newcount.equalsIgnoreCase("null")) {
                newcount = "0"; assigncount = "0"; underprogresscount = "0"; completecount = "0"; incompletecount = "0";
            }
            String[] values = new String[6];
            values[0] = "Issues: " + issuescount;
            values[1] = "NewTicket: " + newcount;
            values[2] = "Assigned: " + assigncount;
            values[3] = "Underprogressed: " + underprogresscount;
            values[4] = "Completed: " + completecount;
            values[5] = "InComplete: " + incompletecount;
            gridview.setAdapter(new ticketadapter(getApplicationContext(), imageId, values));
        }
    }
}

/*
 * Builds a daily dashboard for the registered company: six grid tiles showing today's issue count,
 * ticket total, service revenue, expense claims, service call count and average time since
 * check-in. onCreate starts a chain of six background requests in a fixed order: revenue, expense,
 * service calls, check-ins, issues and tickets. Each request is started from the previous one's
 * onPostExecute, so the shared fields fill one after another and only one progress dialog shows at
 * a time. The last task turns the collected strings into tile labels and attaches the grid
 * adapter. Tapping a tile then opens a detail screen, passing along arrays that the earlier tasks
 * collected.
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
import android.widget.GridView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.AverageCheckin;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.ticketadapter;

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

/**
 * Every fetched value lives in an activity field because the background tasks write it, and both
 * the last task's onPostExecute and the click listener read it later on the main thread.
 */
public class TicketSummary extends AppCompatActivity
{

    /**
     * Used for the Intents, the dialog builder and the system service lookup; it is set in
     * onCreate before any of them run.
     */
    private Context mycontext;
    /**
     * The company name comes from the logout preferences and is the only identifying value sent
     * with each request.
     */
    String registeredcompany,registeredemailid;

    // String php file names to proceed the php functions.
    private static final String ALL_TICKET_URL = "http://appserver.example/App/get_ticketscount.php";
    /**
     * All six endpoints get the same two parameters, the company name and today's date, and reply
     * with the same success, message and "tickets" layout.
     */
    private static final String ALL_ISSUE_URL = "http://appserver.example/App/get_issuescount.php";
    private static final String ALL_REVENUE_URL = "http://appserver.example/App/get_revenueamount.php";
    private static final String ALL_EXPENSE_URL = "http://appserver.example/App/get_expenseamount.php";
    private static final String ALL_SERVICE_URL = "http://appserver.example/App/get_servicecallcount.php";
    private static final String ALL_CHECKIN_URL = "http://appserver.example/App/get_allcheckintime.php";


    //JSON Node definition names to proceed the php functions.
    private static final String TICKET_SUCCESS = "success";
    /**
     * Every response carries a numeric success flag and a message text; the message becomes the
     * task's result string, which no onPostExecute here reads.
     */
    private static final String TICKET_MESSAGE="message";

    /**
     * Shared by all six tasks: each onPreExecute assigns a new dialog, and the same task's
     * onPostExecute dismisses it before launching the next task.
     */
    private ProgressDialog pDialog;             // Initialise and create progress dialog.
    /**
     * Reused by every task for the rows array named "tickets" in its response, whatever the
     * endpoint.
     */
    JSONArray tickets = null;                   //Array Node definition names to proceed the php functions.
    JSONParser jsonParser = new JSONParser();   //Create instance for class PARSER.
    JSONArray products = null;                  //array node

    String issuesvalue="0";
    int issuescount=0;
    /**
     * Counts and amounts are kept as the text the server sent. "0" is both the starting value and
     * the value the click handler treats as empty, so a tile with no data shows 0 and opens
     * nothing.
     */
    String newcount="0",assigncount="0",underprogresscount="0",completecount="0",incompletecount="0",revenueamount="0",expenseamount="0",servicecallcount="0",averagecheckin="0";
    /**
     * Number of check-in rows whose time parsed; it is the divisor for the average and stays 0
     * when no rows arrive.
     */
    int totalemployees=0;

    //Issues Array List Initialization.
    String[] ticketnumber,customername,facility,emailid,question,answer,latitude,longitude,location,questionmode,questiontype,combinationname,typename;

    //Checkin Array List Initialization.
    String[] empname,checkin,duration;long[] diff;

    GridView gridview;
    /**
     * The six tile labels are built in GetTicketsCount.onPostExecute, in the same order as
     * imageId, so each label sits beside its icon.
     */
    String[] values;
    /**
     * This order fixes the tile positions the click listener tests: 0 issues, 1 tickets, 2
     * revenue, 3 expense, 4 service calls, 5 average check-in.
     */
    int[] imageId={R.drawable.issue, R.drawable.ticket,R.drawable.revenue, R.drawable.expense,R.drawable.servicecall,R.drawable.average}; //Initialise and declaration of images and array list.

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketsummary);
        mycontext = this; //holding activity.

        //Shared preference (information holding memory)
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        // An empty string is the default when nothing was saved; in that case the requests go out
        // with an empty company name.
        registeredcompany=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        gridview = (GridView)findViewById(R.id.gridview); //creating instance for class GridView

        //Condition definition for gridview selection action
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Routes a tapped tile by its position. The adapter is attached only after the last
            // task finishes, so every field read here already holds its fetched or default value
            // when a tap can happen.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                if (position == 0)
                {
                    // issuescount is above 0 only when GetAllIssues received at least one row, so
                    // the issue arrays are allocated whenever this branch passes them on.
                    if (issuescount==0)
                    {
                        Toast.makeText(getApplicationContext(),"No Issues Raised today", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Each of the thirteen parallel arrays goes under its own key, and index i
                        // in every array describes the same issue row.
                        Intent i = new Intent(TicketSummary.this, IssuesList.class);
                        i.putExtra("ticketnumber",ticketnumber);i.putExtra("customername",customername);i.putExtra("facility",facility);i.putExtra("emailid",emailid);
                        i.putExtra("question",question);i.putExtra("answer",answer);
                        i.putExtra("latitude",latitude);i.putExtra("longitude",longitude);i.putExtra("location",location);
                        i.putExtra("questionmode",questionmode);i.putExtra("questiontype",questiontype);i.putExtra("combinationname",combinationname);
                        i.putExtra("typename",typename);
                        startActivity(i);
                    }
                }
                else if (position == 1)
                {
                    // Example: new 2, assigned 1, in progress 0, completed 3 and incomplete 0 sum
                    // to 6, so the detail screen opens; the tile shows the same sum.
                    if (Integer.parseInt(newcount)+Integer.parseInt(assigncount)+Integer.parseInt(underprogresscount)+Integer.parseInt(completecount)+Integer.parseInt(incompletecount)==0)
                    {
                        Toast.makeText(getApplicationContext(),"No Tickets Created today", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The detail screen receives the five status counts separately as strings,
                        // not their sum.
                        Intent i = new Intent(mycontext, TicketSummaryDetail.class);
                        i.putExtra("newcount",newcount);i.putExtra("assigncount",assigncount);i.putExtra("underprogresscount",underprogresscount);
                        i.putExtra("completecount",completecount);i.putExtra("incompletecount",incompletecount);
                        startActivity(i);
                    }
                }
                else if (position == 2)
                {
                    // Only the exact text "0" counts as empty. Any other text from the server,
                    // including a different spelling of zero, opens the detail screen.
                    if (revenueamount.equalsIgnoreCase("0"))
                    {
                        Toast.makeText(getApplicationContext(),"Empty!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The revenue, expense and service call screens get no extras from here.
                        Intent i = new Intent(mycontext, RevenueDetail.class);
                        startActivity(i);
                    }
                }
                else if (position == 3)
                {
                    if (expenseamount.equalsIgnoreCase("0"))
                    {
                        Toast.makeText(getApplicationContext(),"Empty!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent i = new Intent(mycontext, ExpenseDetail.class);
                        startActivity(i);
                    }
                }
                else if (position == 4)
                {
                    if (servicecallcount.equalsIgnoreCase("0"))
                    {
                        Toast.makeText(getApplicationContext(),"Empty!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent i = new Intent(mycontext, ServiceCallDetail.class);
                        startActivity(i);
                    }
                }
                else if (position == 5)
                {
                    // averagecheckin stays "0" only when no check-in rows arrived or none of their
                    // times parsed; otherwise it holds the formatted average and the screen opens.
                    if (averagecheckin.equalsIgnoreCase("0"))
                    {
                        Toast.makeText(getApplicationContext(),"Empty!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Passes employee identifiers (taken from the emailid field), raw check-in
                        // times and formatted durations. For a row whose time failed to parse, the
                        // duration entry is null.
                        Intent i = new Intent(mycontext, AverageCheckin.class);
                        i.putExtra("empname",empname);i.putExtra("checkin",checkin);i.putExtra("duration",duration);
                        startActivity(i);
                    }
                }
            }
        });

        // Starts the chain with the revenue request. Every later request depends on this one,
        // since each task is launched from the previous task's onPostExecute.
        if (isNetworkAvailable()) //Condition to check internet conection.
        {
            new GetRevenueAmount().execute();       //To execute the revenue amount summary.
        } //Internet checking
        else
        {
            // With no connection nothing is fetched, the grid stays empty, and OK closes the
            // screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
            builder.setTitle("No Internet Connection");
            builder.setIcon(R.drawable.ic_action_location);
            builder.setMessage("Try Again!!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    //code for OK button
                    finish();
                }
            }).create();
            builder.show();
        }

        // The toolbar with up navigation is installed whichever branch ran above.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Checking whether an active network connection exists or not
    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; a null
        // active network counts as offline.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(mycontext.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) { // connected to the internet
            if (activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    //tickets count
    class GetTicketsCount extends AsyncTask<String, String, String> {
        /**
         * GetTicketsCount is the last task in the chain. It fetches today's ticket counts by
         * status, then normalizes every fetched value, computes the average and builds the grid.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Each task formats the device's current day as year-month-day with a four-digit year
            // and sends it as the "date" parameter.
            Date datevalue = new Date();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdfdate3 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdfdate3.format(c.getTime());

            //fetching from the server
            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                JSONObject json = jsonParser.makeHttpRequest(ALL_TICKET_URL, "GET", params);
                // getInt throws JSONException when the flag is missing or not numeric; control
                // then reaches the catch and the task returns "php error".
                success = json.getInt(TICKET_SUCCESS);
                if (success == 1)
                {
                    tickets = json.getJSONArray("tickets"); //result rows
                    int limit = tickets.length();
                    if (limit>=1)
                    {
                        // Each row overwrites the same five fields, so with several rows only the
                        // last row's counts remain. With zero rows, the earlier values ("0" by
                        // default) stay.
                        for (int i = 0; i < limit; i++)
                        {
                            JSONObject select_tickets = tickets.getJSONObject(i);
                            newcount=select_tickets.getString("newcount");
                            assigncount=select_tickets.getString("assigncount");
                            underprogresscount=select_tickets.getString("underprogresscount");
                            completecount=select_tickets.getString("completecount");
                            incompletecount=select_tickets.getString("incompletecount");
                        }
                    }
                    // Flags 0 and 2 also return the server message. Only flag 1 reads rows, and
                    // any other flag returns "no success".
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 0)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 2)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else
                {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException has been caught and printed.
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // getString turns a JSON null into the text "null", which Integer.parseInt cannot read
            // in the sums below. Only newcount is tested; when it is "null", all five status
            // counts reset to "0".
            if (newcount.equalsIgnoreCase("null"))
            {
                newcount="0";assigncount="0";underprogresscount="0";completecount="0";incompletecount="0";
            }
            if (revenueamount.equalsIgnoreCase("null"))
            {
                revenueamount="0";
            }
            if (expenseamount.equalsIgnoreCase("null"))
            {
                expenseamount="0";
            }
            if (servicecallcount.equalsIgnoreCase("null"))
            {
                servicecallcount="0";
            }

            // The average is skipped when no check-in rows arrived (diff was never allocated) or
            // when every row's time failed to parse (totalemployees fell to 0).
            if (diff==null || totalemployees==0)
            {
                averagecheckin="0";
            }
            else
            {
                // Rows that failed to parse keep diff 0, so they add nothing to the total.
                // totalemployees was also reduced once for each of them, so they drop out of the
                // divisor too.
                long totalfindhours=0;
                for (int i=0;i<diff.length;i++)
                {
                    totalfindhours=totalfindhours+diff[i];
                }
                // Example: two employees who checked in 2 h and 4 h ago give 7,200,000 +
                // 14,400,000 = 21,600,000 ms. Divided by 2 that is 10,800,000 ms, which the next
                // lines turn into 3 h 0 m 0 s; hours are taken modulo 24.
                long totalhours=totalfindhours/totalemployees;
                long seconds = totalhours  / 1000 % 60;
                long minutes = totalhours / (60 * 1000) % 60;
                long hours = totalhours / (60 * 60 * 1000) % 24;
                averagecheckin=hours+" h "+minutes+" m "+seconds+" s ";
            }

            values=new String[6];
            values[0]="Issues: "+String.valueOf(issuescount);
            // This is the same five-way sum the click handler tests for position 1.
            values[1]="Tickets: "+String.valueOf(Integer.parseInt(newcount)+Integer.parseInt(assigncount)+Integer.parseInt(underprogresscount)+Integer.parseInt(completecount)+Integer.parseInt(incompletecount));
            values[2]="Service Revenue: Rs "+revenueamount;
            values[3]="Expenses Claim: Rs "+expenseamount;
            values[4]="Service Calls: "+servicecallcount;
            values[5]="Avg Productivity: "+averagecheckin;

            // Attaching the adapter is what makes the tiles appear and become tappable, so it has
            // to remain the final step of the chain.
            ticketadapter adapter = new ticketadapter(getApplicationContext(),imageId,values); // converting value to adapter format for gridview.
            gridview.setAdapter(adapter); //attaching the adapter to the gridview
        }
    }

    //All Issues List
    class GetAllIssues extends AsyncTask<String, String, String> {
        /**
         * GetAllIssues is the fifth task. It fetches today's issue rows into the thirteen parallel
         * arrays, then starts GetTicketsCount.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Date datevalue = new Date();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdfdate3 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdfdate3.format(c.getTime());

            //fetching from the server
            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                JSONObject json = jsonParser.makeHttpRequest(ALL_ISSUE_URL, "GET", params);
                success = json.getInt(TICKET_SUCCESS);
                if (success == 1)
                {
                    tickets = json.getJSONArray("tickets"); //result rows
                    int limit = tickets.length();
                    if (limit>=1)
                    {
                        // The arrays are allocated only when rows exist, sized to the row count so
                        // every array has the same length; with no rows they stay null.
                        ticketnumber=new String[limit];customername=new String[limit];facility=new String[limit];
                        emailid=new String[limit];question=new String[limit]; answer=new String[limit];
                        latitude=new String[limit]; longitude=new String[limit];location=new String[limit];
                        questionmode=new String[limit];questiontype=new String[limit];combinationname=new String[limit];
                        typename=new String[limit];
                        for (int i = 0; i < limit; i++)
                        {
                            JSONObject select_tickets = tickets.getJSONObject(i);
                            ticketnumber[i]=select_tickets.getString("ticketnumber");
                            customername[i]=select_tickets.getString("customername");
                            // facility is filled from the response field "atmid".
                            facility[i]=select_tickets.getString("atmid");
                            emailid[i]=select_tickets.getString("emailid");
                            question[i]=select_tickets.getString("question");
                            answer[i]=select_tickets.getString("answer");
                            latitude[i]=select_tickets.getString("latitude");
                            longitude[i]=select_tickets.getString("longitude");
                            location[i]=select_tickets.getString("location");
                            questionmode[i]=select_tickets.getString("questionmode");
                            questiontype[i]=select_tickets.getString("questiontype");
                            combinationname[i]=select_tickets.getString("combinationname");
                            typename[i]=select_tickets.getString("typename");
                        }
                    }
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 0)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 2)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else
                {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // Null arrays mean no issue rows arrived, which leaves issuescount at 0 so the issues
            // tile shows a toast instead of opening a list.
            if (ticketnumber!=null)
            {
                issuescount=ticketnumber.length;
            }
            // The ticket count request starts whatever result string this task returned.
            new GetTicketsCount().execute();
        }
    }

    //Avg Checkin Time
    class GetAverageCheckin extends AsyncTask<String, String, String> {
        /**
         * GetAverageCheckin is the fourth task. It fetches today's check-in times and measures
         * each one against the current time of day, then starts GetAllIssues.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Date datevalue = new Date();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdfdate3 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdfdate3.format(c.getTime());

            //fetching from the server
            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                JSONObject json = jsonParser.makeHttpRequest(ALL_CHECKIN_URL, "GET", params);
                success = json.getInt(TICKET_SUCCESS);
                if (success == 1)
                {
                    tickets = json.getJSONArray("tickets"); //result rows
                    // totalemployees starts at the row count and drops by one for each check-in
                    // time that cannot be parsed below.
                    int limit = tickets.length();totalemployees=limit;
                    if (limit>=1)
                    {
                        empname=new String[limit];checkin=new String[limit];duration=new String[limit];diff=new long[limit];
                        for (int i = 0; i < limit; i++)
                        {
                            JSONObject select_tickets = tickets.getJSONObject(i);
                            // The employee entry is filled from the row's emailid field.
                            empname[i]=select_tickets.getString("emailid");
                            checkin[i]=select_tickets.getString("checkintime");

                            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                            // Every row uses the Calendar read at the start of doInBackground, so
                            // all durations are measured against the same moment.
                            String formattedDate = df.format(c.getTime());

                            // time elapsed since check-in
                            SimpleDateFormat display_df = new SimpleDateFormat("HH:mm:ss");

                            Date dateone ;Date datetwo ;
                            try
                            {
                                // Both strings are parsed as a time of day on the same base day,
                                // so the difference is the gap within one day. Example: "09:15:00"
                                // to "11:45:30" is 9,030,000 ms, shown as "2h 30m 30s".
                                dateone =  display_df.parse(checkin[i]);
                                datetwo = display_df.parse(formattedDate);
                                diff[i] = datetwo.getTime() - dateone.getTime();
                                long seconds = diff[i] / 1000  % 60;
                                long minutes = diff[i] / (60 * 1000) % 60;
                                long hours = diff[i] / (60 * 60 * 1000) % 24;
                                duration[i]=hours+"h "+minutes+"m "+seconds+"s";
                            }
                            catch (Exception e)
                            {
                                // When parsing fails, diff[i] keeps its default 0 and duration[i]
                                // stays null, while checkin[i] keeps the raw text.
                                totalemployees--;
                                e.printStackTrace();
                            }
                        }
                    }
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 0)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 2)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else
                {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            new GetAllIssues().execute();
        }
    }

    //ServiceCall Amount
    class GetServiceCall extends AsyncTask<String, String, String> {
        /**
         * GetServiceCall is the third task. It reads today's service call count, then starts
         * GetAverageCheckin.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Date datevalue = new Date();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdfdate3 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdfdate3.format(c.getTime());

            //fetching from the server
            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                JSONObject json = jsonParser.makeHttpRequest(ALL_SERVICE_URL, "GET", params);
                success = json.getInt(TICKET_SUCCESS);
                if (success == 1)
                {
                    tickets = json.getJSONArray("tickets"); //result rows
                    int limit = tickets.length();
                    if (limit>=1)
                    {
                        for (int i = 0; i < limit; i++)
                        {
                            JSONObject select_tickets = tickets.getJSONObject(i);
                            // Each row overwrites the count, so only the last row's value remains.
                            servicecallcount=select_tickets.getString("servicecount");
                        }
                    }
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 0)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 2)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else
                {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            new GetAverageCheckin().execute();
        }
    }

    //Expense Amount
    class GetExpenseAmount extends AsyncTask<String, String, String> {
        /**
         * GetExpenseAmount is the second task. It reads today's expense amount, then starts
         * GetServiceCall.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Date datevalue = new Date();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdfdate3 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdfdate3.format(c.getTime());

            //fetching from the server
            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                JSONObject json = jsonParser.makeHttpRequest(ALL_EXPENSE_URL, "GET", params);
                success = json.getInt(TICKET_SUCCESS);
                if (success == 1)
                {
                    tickets = json.getJSONArray("tickets"); //result rows
                    int limit = tickets.length();
                    if (limit>=1)
                    {
                        for (int i = 0; i < limit; i++)
                        {
                            JSONObject select_tickets = tickets.getJSONObject(i);
                            // Each row overwrites the amount, so only the last row's value
                            // remains.
                            expenseamount=select_tickets.getString("expenseamount");
                        }
                    }
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 0)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 2)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else
                {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            new GetServiceCall().execute();
        }
    }

    //revenue amount
    class GetRevenueAmount extends AsyncTask<String, String, String> {
        /**
         * GetRevenueAmount is the first task, started by onCreate only when a network is
         * available. It reads today's revenue amount, then starts GetExpenseAmount.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketSummary.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            Date datevalue = new Date();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdfdate3 = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = sdfdate3.format(c.getTime());

            //fetching from the server
            int success;
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("date", currentdate));
                JSONObject json = jsonParser.makeHttpRequest(ALL_REVENUE_URL, "GET", params);
                success = json.getInt(TICKET_SUCCESS);
                if (success == 1)
                {
                    tickets = json.getJSONArray("tickets"); //result rows
                    int limit = tickets.length();
                    if (limit>=1)
                    {
                        for (int i = 0; i < limit; i++)
                        {
                            JSONObject select_tickets = tickets.getJSONObject(i);
                            // Each row overwrites the amount, so only the last row's value
                            // remains; with no rows it stays "0".
                            revenueamount=select_tickets.getString("revenueamount");
                        }
                    }
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 0)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else if (success == 2)
                {
                    return json.getString(TICKET_MESSAGE);
                }
                else
                {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "php error";
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the next task starts, because the next onPreExecute
            // replaces the shared pDialog reference with a new dialog.
            pDialog.dismiss();
            new GetExpenseAmount().execute();
        }
    }

}

/*
 * Shows a per-day ticket report for a date range passed in by the launching Intent, as a list and,
 * on request, as a line chart. When a network connection exists, onCreate starts GetAllIssues,
 * which fetches daily issue counts. Its onPostExecute then starts GetAttendanceEmployees, which
 * fetches daily ticket counts by status. The second task's onPostExecute merges both result sets
 * by date into the shared all_* arrays, sorted by date with zero where a day has no data. It then
 * feeds those arrays to the list adapter and reveals the chart menu item, whose selection swaps
 * the layout for a chart drawn from the same arrays.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.ticketreportadapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both background tasks are inner classes that write straight into this activity's fields, so the
 * arrays below hold whatever the most recently finished step left in them. The list and the chart
 * read them only on the UI thread, after a task has posted its result.
 */
public class TicketReportDaily extends AppCompatActivity {

    TextView result;
    MenuItem chart;
    /**
     * Reused by both tasks to hold the parsed JSON rows; each task overwrites it and reads it only
     * within the same doInBackground call.
     */
    JSONArray employees = null;
    ListView attendancelv;
    ActionBar ab;
    /**
     * Replaced by each task's onPreExecute; GetAllIssues dismisses its dialog before starting the
     * next task, so only one dialog is on screen at a time.
     */
    private ProgressDialog pDialog;
    private Context mycontext;
    /**
     * Read from the logout shared preferences in onCreate; the company name is sent with both
     * requests.
     */
    String registeredcompany, registeredemailid;
    JSONParser jsonParser = new JSONParser();
    private static final String TICKETS_URL = "http://reports.example/App/get_ticketreportdaily.php";
    private static final String ALL_ISSUES_URL = "http://reports.example/App/get_issuesdaily.php";
    private static final String EMP_SUCCESS = "success";
    private static final String EMP_MESSAGE = "message";
    JSONArray products = null;
    int[] monthid;
    /**
     * Taken from the launching Intent and sent unchanged as the startdate and enddate parameters
     * of both requests.
     */
    String startdate = "", enddate = "";
    /**
     * Per-row ticket values in server order, all indexed alike. ticketdate stays null when the
     * ticket service returns no rows, and onPostExecute picks its branch from that.
     */
    String[] ticketdate, newticket, assignticket, underticket, completeticket, incompleteticket;
    int totalissues = 0;
    int first = 0;
    /**
     * Filled in parallel by GetAllIssues: issuedate[m] is the day whose count is issuecount[m].
     * Both stay null if the issue request yields no rows.
     */
    String[] issuecount = null;
    String[] issuedate = null;
    /**
     * Date labels for the list and the chart x-axis. Each all_* array below is kept the same
     * length as alldate, so index k in every array describes the day alldate[k].
     */
    String[] alldate = null;
    String[] all_issuecount = null;
    String[] all_newticket, all_assignticket, all_underticket, all_completeticket, all_incompleteticket;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_ticketreportlist);
        mycontext = this;
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // defaults given at the fields.
        startdate = intent.getStringExtra("startdate");
        enddate = intent.getStringExtra("enddate");

        result = (TextView) findViewById(R.id.result);
        attendancelv = (ListView) findViewById(R.id.attendancelistview);

        //get the width of the screen size of mobile phone using java code

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int desiredWidth = (width - 10) / 3;

        //get the logout shared preference file data

        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        // Empty strings are used when nothing was stored under these keys.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        // Only the issue task is started here; the ticket task is chained from its onPostExecute,
        // so the merge runs with the issue arrays already filled.
        if (isNetworkAvailable()) {
            new GetAllIssues().execute();
        } else {

            result.setVisibility(View.VISIBLE);
            result.setText("No Internet Connection");
            attendancelv.setVisibility(View.GONE);

            // Without a network the list is hidden and the message is shown, and pressing OK
            // finishes the activity. The action bar setup below runs in either case.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mycontext);
            alertDialog.setTitle("No Internet Connection");
            alertDialog.setIcon(R.drawable.ic_action_location);
            alertDialog.setMessage("Try Again!!");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            }).create();
            alertDialog.show();

        }

        // code for action bar

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8bbb4b")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Returns true only when an active network exists and reports itself connected; it is checked
     * once, before any request is made.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check
        // if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;

        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Goes to TicketReport instead of the default back behaviour. By the standard flag rules,
        // CLEAR_TOP finishes the activities above an existing TicketReport in the task, this one
        // included, and SINGLE_TOP lets that instance receive the intent rather than being
        // recreated.
        Intent i = new Intent(getApplicationContext(),
                TicketReport.class);
        // set the flag to clear all the history after launching the activity..
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    // code for action bar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chart, menu);

        // Kept in a field so GetAttendanceEmployees.onPostExecute can show the item after the data
        // has been merged; it stays hidden until then so the chart cannot be opened before the
        // arrays are filled.
        chart = menu.findItem(R.id.chart);
        chart.setVisible(false);

        return true;
    }

    /*
     * Shows the collected counts as a line chart when the chart item is selected.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The whole content view is replaced by the chart layout, so the list is no longer shown
        // after this. The local chart variable shadows the MenuItem field of the same name.
        if (item.getItemId() == R.id.chart) {

            setContentView(R.layout.activity_ticketchart);

            LineChart chart = (LineChart) findViewById(R.id.chart);
            ArrayList<Entry> entries = new ArrayList<>();

            // Each series uses the array position as its x index, so entry i lines up with the
            // label alldate[i] from getXAxisValues. BarEntry is used as the Entry type, with the
            // value first and the index second. A count string that Double.parseDouble cannot read
            // throws NumberFormatException here.
            for (int i = 0; i < all_issuecount.length; i++) {
                entries.add(new BarEntry((float) Double.parseDouble(all_issuecount[i]), i));
            }

            ArrayList<Entry> entries1 = new ArrayList<>();

            for (int i = 0; i < all_newticket.length; i++) {
                entries1.add(new BarEntry((float) Double.parseDouble(all_newticket[i]), i));
            }

            ArrayList<Entry> entries2 = new ArrayList<>();

            for (int i = 0; i < all_assignticket.length; i++) {
                entries2.add(new BarEntry((float) Double.parseDouble(all_assignticket[i]), i));
            }

            ArrayList<Entry> entries3 = new ArrayList<>();

            for (int i = 0; i < all_underticket.length; i++) {
                entries3.add(new BarEntry((float) Double.parseDouble(all_underticket[i]), i));
            }

            ArrayList<Entry> entries4 = new ArrayList<>();

            for (int i = 0; i < all_completeticket.length; i++) {
                entries4.add(new BarEntry((float) Double.parseDouble(all_completeticket[i]), i));
            }

            ArrayList<Entry> entries5 = new ArrayList<>();

            for (int i = 0; i < all_incompleteticket.length; i++) {
                entries5.add(new BarEntry((float) Double.parseDouble(all_incompleteticket[i]), i));
            }


            // Six series in fixed colours, one per kind of count, drawn as smoothed curves; their
            // order in dataSets sets the legend order.
            LineDataSet dataset = new LineDataSet(entries, "Issue");
            dataset.setColor(Color.rgb(155, 0, 0));
            dataset.setDrawCubic(true);

            LineDataSet dataset1 = new LineDataSet(entries1, "New");
            dataset1.setColor(Color.rgb(0, 0, 155));
            dataset1.setDrawCubic(true);

            LineDataSet dataset2 = new LineDataSet(entries2, "Assigned");
            dataset2.setColor(Color.rgb(131, 226, 43));
            dataset2.setDrawCubic(true);

            LineDataSet dataset3 = new LineDataSet(entries3, "Underprogressed");
            dataset3.setColor(Color.rgb(138, 43, 226));
            dataset3.setDrawCubic(true);

            LineDataSet dataset4 = new LineDataSet(entries4, "Completed");
            dataset4.setColor(Color.rgb(0, 155, 0));
            dataset4.setDrawCubic(true);

            LineDataSet dataset5 = new LineDataSet(entries5, "InComplete");
            dataset5.setColor(Color.rgb(0, 155, 155));
            dataset5.setDrawCubic(true);


            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(dataset);
            dataSets.add(dataset1);
            dataSets.add(dataset2);
            dataSets.add(dataset3);
            dataSets.add(dataset4);
            dataSets.add(dataset5);

            // This LineData constructor takes the x labels separately, so the labels and every
            // series must cover the same indexes. That holds because each all_* array is built
            // with alldate's length.
            LineData data = new LineData(getXAxisValues(), dataSets);

            chart.setData(data);
            chart.setDescription("Tickets");

            // Animates the y values over 5000 ms; invalidate forces a redraw with the new data.
            chart.animateY(5000);
            chart.invalidate();

        }
        // The superclass is still called after the chart item has been handled, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies alldate in order into a new list of x-axis labels. It reads the field at call time,
     * so it reflects the last merge.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();

        for (int i = 0; i < alldate.length; i++) {
            xAxis.add(alldate[i]);
        }

        return xAxis;
    }


    // Loads the daily ticket counts and merges them with the issue counts
    class GetAttendanceEmployees extends AsyncTask<String, String, String> {

        /**
         * Started only from GetAllIssues.onPostExecute after that task has dismissed its own
         * dialog, so this new dialog takes its place in pDialog.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Showing progress pDialog
            pDialog = new ProgressDialog(
                    TicketReportDaily.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Building Parameters
            try {

                // Uses the same three parameters as the issue request, so both services cover the
                // same company and date range.
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname",
                        registeredcompany));
                params.add(new BasicNameValuePair("startdate", startdate));
                params.add(new BasicNameValuePair("enddate", enddate));

                //getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(TICKETS_URL, "GET", params);

                // json success, message element
                int success = json.getInt(EMP_SUCCESS);

                // Getting Array of tickets
                if (success == 1) {

                    // A success value of 1 is expected to carry a tickets array. An empty array
                    // leaves every ticket field untouched, so ticketdate keeps its null.
                    employees = json.getJSONArray("tickets");

                    int countlv = employees.length();

                    if (countlv >= 1) {
                        // Allocating alldate and the all_* arrays here replaces the issue-based
                        // versions from GetAllIssues with ticket-based ones sized to this
                        // response. all_issuecount is zero on every row, and these arrays are what
                        // the list shows when there are tickets but no issues.
                        ticketdate = new String[countlv];
                        newticket = new String[countlv];
                        assignticket = new String[countlv];
                        underticket = new String[countlv];
                        completeticket = new String[countlv];
                        incompleteticket = new String[countlv];
                        alldate = new String[countlv];
                        all_issuecount = new String[countlv];
                        all_newticket = new String[countlv];
                        all_assignticket = new String[countlv];
                        all_underticket = new String[countlv];
                        all_completeticket = new String[countlv];
                        all_incompleteticket = new String[countlv];

                        // looping through all tickets
                        for (int i = 0; i < countlv; i++) {
                            JSONObject c = employees.getJSONObject(i);

                            // A row's day is its createddate, or its assigneddate when createddate
                            // reads "no data available" in any letter case. ticketdate and alldate
                            // follow the same rule.
                            ticketdate[i] = c.getString("createddate");
                            if (ticketdate[i].equalsIgnoreCase("no data available")) {
                                ticketdate[i] = c.getString("assigneddate");

                            } else {
                                ticketdate[i] = c.getString("createddate");
                            }

                            if (c.getString("createddate").equalsIgnoreCase("no data available")) {
                                alldate[i] = c.getString("assigneddate");

                            } else {
                                alldate[i] = c.getString("createddate");
                            }

                            all_issuecount[i] = "0";
                            newticket[i] = c.getString("newcount");
                            assignticket[i] = c.getString("assigncount");
                            underticket[i] = c.getString("underprogresscount");
                            completeticket[i] = c.getString("completecount");
                            incompleteticket[i] = c.getString("incompletecount");
                            all_newticket[i] = c.getString("newcount");
                            all_assignticket[i] = c.getString("assigncount");
                            all_underticket[i] = c.getString("underprogresscount");
                            all_completeticket[i] = c.getString("completecount");
                            all_incompleteticket[i] = c.getString("incompletecount");
                        }

                    }

                    // onPostExecute does not read the returned message, the 0 and 2 codes or the
                    // error strings; it decides only from which date arrays are null.
                    return json.getString(EMP_MESSAGE);

                } else if (success == 0) {
                    return json.getString(EMP_MESSAGE);

                } else if (success == 2) {
                    return json.getString(EMP_MESSAGE);

                } else {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "php error";

            }
        }

        protected void onPostExecute(String file_url) {

            // dismiss the pDialog after getting all tickets
            pDialog.dismiss();

            // Branches on which sources produced rows: neither, both, issues only, or tickets
            // only.
            if (issuedate == null && ticketdate == null) {
                result.setVisibility(View.VISIBLE);
                result.setText("No Results!!");

                chart.setVisible(false);
                attendancelv.setVisibility(View.GONE);
            } else if (issuedate != null && ticketdate != null) {
                // Both sources have rows, so the combined arrays are rebuilt from the union of
                // their dates.
                all_issuecount = null;
                all_newticket = null;
                all_assignticket = null;
                all_underticket = null;
                all_completeticket = null;
                all_incompleteticket = null;

                // union of issue dates and ticket dates
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(issuedate));
                ArrayList<String> list1 = new ArrayList<String>(Arrays.asList(ticketdate));

                // All ticket dates are kept, and the issue dates not found among them are
                // appended. For example, issue days A,B and ticket days B,C give B,C,A. Duplicate
                // dates inside ticketdate stay duplicated.
                list.removeAll(list1);
                list1.addAll(list);

                SimpleDateFormat _dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

                alldate = list1.toArray(new String[list1.size()]);
                Log.e("alldate length", String.valueOf(alldate.length));

                // Each date is parsed as yyyy-MM-dd. A string that fails to parse is skipped, and
                // parsedCount counts only the successes, so copyOf trims the unused tail before
                // sorting. With three dates of which one fails, two sorted dates remain. These are
                // then formatted back to yyyy-MM-dd text to become alldate.
                Date[] sortedDates = new Date[alldate.length];
                int parsedCount = 0;

                for (int i = 0; i < alldate.length; i++) {
                    try {
                        sortedDates[parsedCount] = _dateFormatter.parse(alldate[i]);
                        parsedCount++;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                sortedDates = Arrays.copyOf(sortedDates, parsedCount);
                Arrays.sort(sortedDates);
                alldate = new String[sortedDates.length];

                for (int i = 0; i < alldate.length; i++) {
                    alldate[i] = _dateFormatter.format(sortedDates[i]);

                    Log.e("alldatefinal " + String.valueOf(i), alldate[i]);
                }

                // Every day starts at zero in all six series, so a day present in only one source
                // shows zeros for the other source's counts.
                all_issuecount = new String[alldate.length];
                all_newticket = new String[alldate.length];
                all_assignticket = new String[alldate.length];
                all_underticket = new String[alldate.length];
                all_completeticket = new String[alldate.length];
                all_incompleteticket = new String[alldate.length];

                for (int i = 0; i < alldate.length; i++) {
                    all_issuecount[i] = "0";
                    all_newticket[i] = "0";
                    all_assignticket[i] = "0";
                    all_underticket[i] = "0";
                    all_completeticket[i] = "0";
                    all_incompleteticket[i] = "0";
                }

                // Each day takes its issue count from the issue row with the same date. When
                // several rows share a date, the last one wins. A day whose text changed when it
                // was reformatted finds no match and keeps zero.
                for (int k = 0; k < alldate.length; k++) {
                    for (int m = 0; m < issuedate.length; m++) {
                        if (alldate[k].equalsIgnoreCase(issuedate[m])) {
                            all_issuecount[k] = issuecount[m];
                        }
                    }
                }

                // The same lookup for the five ticket counts, matched against ticketdate.
                for (int k = 0; k < alldate.length; k++) {
                    for (int m = 0; m < ticketdate.length; m++) {
                        if (alldate[k].equalsIgnoreCase(ticketdate[m])) {
                            all_newticket[k] = newticket[m];
                            all_assignticket[k] = assignticket[m];
                            all_underticket[k] = underticket[m];
                            all_completeticket[k] = completeticket[m];
                            all_incompleteticket[k] = incompleteticket[m];
                        }
                    }
                }


                // The adapter receives these arrays directly; the chart item becomes available
                // once the list is bound.
                ticketreportadapter adapter = new ticketreportadapter(TicketReportDaily.this, alldate, all_issuecount, all_newticket, all_assignticket, all_underticket, all_completeticket, all_incompleteticket);
                attendancelv.setAdapter(adapter);
                chart.setVisible(true);

            } else if (issuedate != null && ticketdate == null) {
                // Issues only: the arrays filled by GetAllIssues are shown as they stand, in
                // server order without sorting, with zero ticket counts.
                ticketreportadapter adapter = new ticketreportadapter(TicketReportDaily.this, alldate, all_issuecount, all_newticket, all_assignticket, all_underticket, all_completeticket, all_incompleteticket);
                attendancelv.setAdapter(adapter);
                chart.setVisible(true);

            } else if (issuedate == null && ticketdate != null) {

                // Tickets only: the arrays built in doInBackground above are shown in server
                // order, with zero issue counts.
                ticketreportadapter adapter = new ticketreportadapter(TicketReportDaily.this, alldate, all_issuecount, all_newticket, all_assignticket, all_underticket, all_completeticket, all_incompleteticket);
                attendancelv.setAdapter(adapter);

                chart.setVisible(true);
            }


        }
    }

    // Loads the daily issue counts, then starts loading the tickets
    class GetAllIssues extends AsyncTask<String, String, String> {

        /**
         * The dialog is not cancelable, so the screen stays blocked until onPostExecute dismisses
         * it.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Showing progress pDialog
            pDialog = new ProgressDialog(
                    TicketReportDaily.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Building Parameters
            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname",
                        registeredcompany));
                params.add(new BasicNameValuePair("startdate", startdate));
                params.add(new BasicNameValuePair("enddate", enddate));

                //getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(ALL_ISSUES_URL, "GET", params);

                // json success, message element
                int success = json.getInt(EMP_SUCCESS);

                // Getting Array of issues
                if (success == 1) {

                    // Issue rows are also read from a key named tickets; each row supplies a date
                    // and an issuecount.
                    employees = json.getJSONArray("tickets");

                    int countlv = employees.length();

                    if (countlv >= 1) {
                        // alldate and the all_* arrays are sized to this response and seeded with
                        // the issue counts and zero ticket counts. They are what the list shows if
                        // the ticket step returns no rows.
                        issuecount = new String[countlv];
                        issuedate = new String[countlv];
                        alldate = new String[countlv];
                        all_issuecount = new String[countlv];
                        all_newticket = new String[countlv];
                        all_assignticket = new String[countlv];
                        all_underticket = new String[countlv];
                        all_completeticket = new String[countlv];
                        all_incompleteticket = new String[countlv];

                        // looping through all issues
                        for (int i = 0; i < countlv; i++) {
                            JSONObject c = employees.getJSONObject(i);

                            issuecount[i] = c.getString("issuecount");
                            Log.e("issuecount " + String.valueOf(i), issuecount[i]);
                            issuedate[i] = c.getString("date");
                            Log.e("issuedate " + String.valueOf(i), issuedate[i]);
                            all_issuecount[i] = c.getString("issuecount");
                            Log.e("all_issuecount " + String.valueOf(i), all_issuecount[i]);
                            alldate[i] = c.getString("date");
                            Log.e("alldate " + String.valueOf(i), alldate[i]);
                            all_newticket[i] = "0";
                            all_assignticket[i] = "0";
                            all_underticket[i] = "0";
                            all_completeticket[i] = "0";
                            all_incompleteticket[i] = "0";
                        }

                    }

                    return json.getString(EMP_MESSAGE);

                } else if (success == 0) {
                    return json.getString(EMP_MESSAGE);

                } else if (success == 2) {
                    return json.getString(EMP_MESSAGE);

                } else {
                    return "no success";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "php error";

            }
        }

        protected void onPostExecute(String file_url) {

            // dismiss the pDialog after getting all issues
            pDialog.dismiss();


            // The ticket task is started whatever string this step returned, error strings
            // included, so the ticket request and merge follow the issue step.
            new GetAttendanceEmployees().execute();

        }
    }
}

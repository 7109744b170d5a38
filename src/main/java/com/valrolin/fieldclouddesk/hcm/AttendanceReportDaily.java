/*
 * Shows a daily attendance report for the company saved in the login preferences, over the start
 * and end dates passed in the launching intent. Three background tasks run in a chain, and each
 * one is started from the previous task's onPostExecute. The employee list gives the head count,
 * the attendance request fills the present count for each date, and the leave request gives leave
 * date ranges. The last step counts, for each date, the leave ranges that cover it and derives
 * absentees as head count minus present minus leave. It then binds the four parallel arrays to the
 * list and shows the chart menu item, which swaps the screen for a horizontal bar chart built from
 * the same arrays.
 */
package com.valrolin.fieldclouddesk.hcm;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.attendancereportadapter;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceReportDaily extends AppCompatActivity {


    String registeredemailid, registeredcompany;
    private Context mycontext;

    TextView total, month, present, leave, absent, result;
    private ProgressDialog pDialog;
    MenuItem chart;

    // JSON parser class
    JSONParser jsonParser = new JSONParser();
    JSONArray products = null;


    ListView attendancelv;

    ActionBar ab;

    /**
     * Reused by all three tasks to hold the latest response's empdetails array; only the first
     * response's length is kept, in totalemp.
     */
    JSONArray employees = null;
    String startdate = "", enddate = "";
    /**
     * Head count taken from the employee list; while it stays zero, the chain stops after the
     * first request.
     */
    int totalemp = 0;
    int first = 0;


    //JSON Node names
    private static final String EMP_SUCCESS = "success";
    private static final String EMP_MESSAGE = "message";
    private static final String ATTENDANCE_EMP_URL = "https://app-backend.example/App/get_attendancereportdaily.php";
    private static final String ALL_EMP_URL = "https://app-backend.example/App/get_allemployee.php";
    private static final String LEAVE_EMP_URL = "https://app-backend.example/App/get_leavereportdaily.php";

    /**
     * Parallel arrays indexed by row of the attendance response: presentdate[i] is a yyyy-MM-dd
     * date and the collect arrays hold counts for that date as strings. leavefrom and leaveto run
     * parallel per leave record. Each array stays null until a task fills it, and those null
     * checks decide which screen is shown.
     */
    String[] collectpresent = null, collectleave = null, collectabsent = null, presentdate = null, leavefrom = null, leaveto = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_attendancereportlist);

        mycontext = this;

        Intent intent = getIntent();
        // Both dates are sent unchanged with the attendance request and the leave request.
        startdate = intent.getStringExtra("startdate");
        enddate = intent.getStringExtra("enddate");


        total = (TextView) findViewById(R.id.total);
        month = (TextView) findViewById(R.id.month);
        present = (TextView) findViewById(R.id.present);
        leave = (TextView) findViewById(R.id.leave);
        absent = (TextView) findViewById(R.id.absent);
        result = (TextView) findViewById(R.id.result);


        attendancelv = (ListView) findViewById(R.id.attendancelistview);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Splits the screen width, less ten pixels, into four equal header columns; at 1080 px
        // wide each column gets 1070 / 4 = 267 px after integer division.
        int width = metrics.widthPixels - 10;
        int fourthwidth = width / 4;
        month.setWidth(fourthwidth);
        present.setWidth(fourthwidth);
        leave.setWidth(fourthwidth);
        absent.setWidth(fourthwidth);


        // The company name read here is sent as a parameter with every request in the chain.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        // The request chain starts only when a network is connected; otherwise the headers are
        // hidden and the dialog's OK button closes the activity.
        if (isNetworkAvailable()) {
            new GetAllEmployees().execute();

        } else {

            result.setVisibility(View.VISIBLE);
            result.setText("No Internet Connection");
            total.setVisibility(View.GONE);
            present.setVisibility(View.GONE);
            leave.setVisibility(View.GONE);
            month.setVisibility(View.GONE);
            attendancelv.setVisibility(View.GONE);

            AlertDialog.Builder noInternetAlert = new AlertDialog.Builder(mycontext);
            noInternetAlert.setTitle("No Internet Connection");
            noInternetAlert.setIcon(R.drawable.ic_action_location);
            noInternetAlert.setMessage("Try Again!!");
            noInternetAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();

                }
            })

                    .create();
            noInternetAlert.show();
        }


        getSupportActionBar().setBackgroundDrawable(new

                ColorDrawable(Color.parseColor("#8bbb4b")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;

    }

    @Override
    public void onBackPressed() {
        // Starts AttendanceReport with clear flags instead of calling super, so Back does not
        // simply pop this screen.
        Intent iback = new Intent(getApplicationContext(), AttendanceReport.class);
        iback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(iback);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chart, menu);
        chart = menu.findItem(R.id.chart);
        // Stays hidden until GetLeaveEmployees has filled every array that the chart code reads.
        chart.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.chart) {
            // Replaces the whole report layout with the chart layout, so the list is no longer on
            // screen after this.
            setContentView(R.layout.activity_chart);
            HorizontalBarChart mChart = (HorizontalBarChart) findViewById(R.id.chart);
            ArrayList<BarEntry> valPresent = new ArrayList<BarEntry>();
            // Adds one bar per date for each series, using the date's index as the x position, so
            // all three series line up with xVals.
            for (int i = 0; i < presentdate.length; i++) {
                valPresent.add(new BarEntry((float) Double.parseDouble(collectpresent[i]), i));
            }
            ArrayList<BarEntry> valLeave = new ArrayList<BarEntry>();
            for (int i = 0; i < presentdate.length; i++) {
                valLeave.add(new BarEntry((float) Double.parseDouble(collectleave[i]), i));
            }
            ArrayList<BarEntry> valAbsent = new ArrayList<BarEntry>();
            for (int i = 0; i < presentdate.length; i++) {
                valAbsent.add(new BarEntry((float) Double.parseDouble(collectabsent[i]), i));
            }

            // Present, leave and absent are drawn in green, blue and red.
            BarDataSet b1 = new BarDataSet(valPresent, "Present");
            b1.setColor(Color.rgb(0, 155, 0));
            BarDataSet b2 = new BarDataSet(valLeave, "Leave");
            b2.setColor(Color.rgb(0, 0, 155));
            BarDataSet b3 = new BarDataSet(valAbsent, "Absent");
            b3.setColor(Color.rgb(155, 0, 0));

            ArrayList<String> xVals = new ArrayList<String>();

            for (int i = 0; i < presentdate.length; i++) {
                xVals.add(presentdate[i]);
            }


            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(b1);
            dataSets.add(b2);
            dataSets.add(b3);
            BarData data = new BarData(xVals, dataSets);

            mChart.setData(data);
        }


        // Other items, including the home-as-up arrow, get the default handling.
        return super.onOptionsItemSelected(item);
    }

    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();
        for (int i = 0; i < presentdate.length; i++) {
            String name = presentdate[i];
            xAxis.add(name);
        }
        return xAxis;
    }


    class GetAllEmployees extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task replaces the shared pDialog. Because each task starts only after the
            // previous one has dismissed its own dialog, only one dialog is live at a time.
            pDialog = new ProgressDialog((AttendanceReportDaily.this));
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                // Only success code 1 sets totalemp; other codes and JSON errors leave it at zero,
                // which ends the chain in onPostExecute.
                JSONObject json = jsonParser.makeHttpRequest(ALL_EMP_URL, "GET", params);
                int success = json.getInt(EMP_SUCCESS);
                if (success == 1) {


                    employees = json.getJSONArray("empdetails");
                    totalemp = employees.length();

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


        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // Branches on totalemp rather than on the returned message; with zero employees a
            // notice is shown and the report headers are hidden.
            if (totalemp > 0) {
                new GetAttendanceEmployees().execute();
            } else {

                result.setVisibility(View.VISIBLE);
                result.setText("No Employees Added");
                total.setVisibility(View.GONE);
                present.setVisibility(View.GONE);
                leave.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                attendancelv.setVisibility(View.GONE);

            }


        }


    }

    class GetAttendanceEmployees extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog((AttendanceReportDaily.this));
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("startdate", startdate));
                params.add(new BasicNameValuePair("enddate", enddate));
                JSONObject json = jsonParser.makeHttpRequest(ATTENDANCE_EMP_URL, "GET", params);
                int success = json.getInt(EMP_SUCCESS);
                if (success == 1) {


                    employees = json.getJSONArray("empdetails");
                    // An empty array leaves presentdate null, which onPostExecute treats as no
                    // results.
                    if (employees.length() >= 1) {

                        collectpresent = new String[employees.length()];
                        collectleave = new String[employees.length()];
                        collectabsent = new String[employees.length()];
                        presentdate = new String[employees.length()];

                        for (int i = 0; i < employees.length(); i++) {

                            JSONObject os = employees.getJSONObject(i);

                            // storing each json item in variable
                            collectpresent[i] = os.getString("present");
                            // Leave and absent start at zero so that the no-leave branch later can
                            // compute absentees from the present count alone.
                            collectleave[i] = "0";
                            collectabsent[i] = "0";
                            presentdate[i] = os.getString("date");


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


        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // A non-null presentdate means at least one attendance row was parsed, so leave data
            // is fetched next; otherwise a no-results message replaces the report.
            if (presentdate != null) {
                new GetLeaveEmployees().execute();
            } else {

                result.setVisibility(View.VISIBLE);
                result.setText("No Results!!");
                total.setVisibility(View.GONE);
                present.setVisibility(View.GONE);
                leave.setVisibility(View.GONE);
                absent.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                attendancelv.setVisibility(View.GONE);
                chart.setVisible(false);
            }


        }


    }

    class GetLeaveEmployees extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog((AttendanceReportDaily.this));
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                params.add(new BasicNameValuePair("startdate", startdate));
                params.add(new BasicNameValuePair("enddate", enddate));
                JSONObject json = jsonParser.makeHttpRequest(LEAVE_EMP_URL, "GET", params);
                int success = json.getInt(EMP_SUCCESS);
                if (success == 1) {


                    employees = json.getJSONArray("empdetails");
                    if (employees.length() >= 1) {

                        // Filled only for a non-empty leave list; an empty list, another success
                        // code or bad JSON leaves leavefrom null and selects the no-leave branch.
                        leavefrom = new String[employees.length()];
                        leaveto = new String[employees.length()];


                        for (int i = 0; i < employees.length(); i++) {

                            JSONObject os = employees.getJSONObject(i);

                            // storing each json item in variable
                            leavefrom[i] = os.getString("leavefrom");
                            leaveto[i] = os.getString("leaveto");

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


        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // Dates from both endpoints are parsed with this pattern, so a date and a range bound
            // compare as whole days.
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            if (presentdate != null && leavefrom != null) {

                collectleave = null;
                // New arrays sized to the attendance dates replace the ones from the attendance
                // step, so the leave and absent counts start again from zero.
                collectleave = new String[presentdate.length];
                collectabsent = null;
                collectabsent = new String[presentdate.length];
                //storing zeroes to leaves and absents
                for (int i = 0; i < presentdate.length; i++) {
                    collectleave[i] = "0";
                    collectabsent[i] = "0";
                }
                //calculating leaves for the date
                for (int j = 0; j < presentdate.length; j++) {
                    int countleave = 0;
                    for (int i = 0; i < leavefrom.length; i++) {
                        try {
                            if (date.parse(presentdate[j]).compareTo(date.parse(leavefrom[i])) > 0 || date.parse(presentdate[j]).compareTo(date.parse(leavefrom[i])) == 0) {
                                if ((date.parse(presentdate[j]).compareTo(date.parse(leaveto[i])) < 0 || date.parse(presentdate[j]).compareTo(date.parse(leaveto[i])) == 0)) {
                                    countleave++;
                                    collectleave[j] = String.valueOf(countleave);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                total.setText("Total employees: " + String.valueOf(totalemp));
                for (int j = 0; j < presentdate.length; j++) {
                    // Absentees are employees who are neither present nor on leave: with 20
                    // employees, present "12" and leave "2", absent is 20 - (12 + 2) = 6.
                    int diff = totalemp - (Integer.parseInt(collectpresent[j]) + Integer.parseInt(collectleave[j]));
                    collectabsent[j] = String.valueOf(diff);
                }

                // The adapter receives the four parallel arrays, each of length
                // presentdate.length.
                attendancereportadapter adapter = new attendancereportadapter(AttendanceReportDaily.this, presentdate, collectpresent, collectleave, collectabsent);
                attendancelv.setAdapter(adapter);
                // Only at this point are all arrays that the chart code reads filled, so the chart
                // item is shown.
                chart.setVisible(true);

            } else if(presentdate != null && leavefrom == null){
                // With no leave records, collectleave still holds the zeroes from the attendance
                // step, so absent is head count minus present.
                for (int j = 0; j < presentdate.length; j++) {
                    int diff = totalemp - (Integer.parseInt(collectpresent[j]) + Integer.parseInt(collectleave[j]));
                    collectabsent[j] = String.valueOf(diff);
                }

                total.setText("Total employees: " +String.valueOf(totalemp));


                attendancereportadapter adapter = new attendancereportadapter(AttendanceReportDaily.this, presentdate, collectpresent, collectleave, collectabsent);
                attendancelv.setAdapter(adapter);
                chart.setVisible(true);
            } else{

                // Reached when no attendance dates were parsed.
                result.setVisibility(View.VISIBLE);
                result.setText("No Results!!");
                total.setVisibility(View.GONE);
                present.setVisibility(View.GONE);
                leave.setVisibility(View.GONE);
                absent.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                attendancelv.setVisibility(View.GONE);
                chart.setVisible(false);

            }



        }


    }


}

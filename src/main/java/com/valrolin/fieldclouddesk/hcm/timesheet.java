/*
 * Shows the signed-in user's timesheet entries from the local database in a list. The user can
 * filter the list by one date or a date range, open the add screen, and upload unsynced entries to
 * a server. onCreate reads the company and email from shared preferences, loads rows into six
 * parallel lists that back one adapter, and wires the buttons, the filter dialog and
 * pull-to-refresh. Every reload path clears those lists, refills them from a cursor and notifies
 * the adapter, creating the adapter first if the initial load found no rows. The sync menu item
 * starts an AsyncTask that fetches the upload address, posts all unsynced rows as one JSON array,
 * marks them synced on success and then reloads the list on the main thread.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.timesheetadapter;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields so that the click listeners, the background sync task and the
 * reload code all share it.
 */
public class timesheet extends AppCompatActivity {
    private Context mycontext;
    /**
     * Created in onCreate and closed in onDestroy; every list query and every sync update goes
     * through this helper.
     */
    private sqldatabase mDbHelper;
    /**
     * Read in onCreate from the logout shared preferences with an empty default; together with the
     * email it scopes every list query.
     */
    private String registeredcompany;
    private String registeredemailid;
    /**
     * Replaced whenever a new message is needed; toast() shows whatever this field holds at that
     * moment, so callers assign it first.
     */
    private Snackbar snackBar;
    private FloatingActionButton fab, fab1, fab2;
    private TextView addtimesheettext, addfiltertext;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * True while the two secondary buttons and their labels are shown; only animateFAB flips it.
     */
    private Boolean isFabOpen = false;
    private ListView timesheetlistview;
    private timesheetadapter adapter;
    /**
     * Rebuilt in each sync run and holds one JSON object per unsynced row.
     */
    private JSONArray jsonarray;
    /**
     * Only the sync task uses this field; the other load paths declare a local cursor of the same
     * name that hides it.
     */
    private Cursor timesheet_cursor;
    /**
     * Parallel lists in which the same index holds one row's date, team, start, end, activity and
     * sync flag. They are created once in onCreate and are afterwards only cleared and refilled in
     * place, followed by notifyDataSetChanged on the adapter built over them.
     */
    private ArrayList<String> timesheetdates, teams, starttimes, endtimes, activities, sync;
    /**
     * Zero-padded month and day strings from the last date picked in the filter dialog, for
     * example "03" and "05".
     */
    private String month_from = "", day_from = "", month_to = "", day_to = "";
    private TextView history;
    private ImageView refreshicon;
    private SwipeRefreshLayout swipeContainer;
    private TextView pull;
    public static ProgressBar progressBar;
    /**
     * Upload address fetched from the master URL service at the start of each sync run.
     */
    String url_insert_multiplerecords_timesheettable;
    /**
     * The success value from the upload response.
     */
    int insertsuccess = 0;
    /**
     * Outcome of a sync run that onPostExecute reads: 1 means uploaded, 0 means failed or not
     * attempted, and 2 means there was nothing to upload.
     */
    int insertcheck = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stores the preference object in a shared static before reading the company and email
        // from it.
        globalvariables.Logoutsharedpreference=getSharedPreferences(globalvariables.LOGOUT_CHECKING,Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,"");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid,"");
        // Prepared here but not shown; the sync option and the date check later dismiss or replace
        // it.
        snackBar = Snackbar
                .make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        addtimesheettext = (TextView) findViewById(R.id.addtimesheettext);
        addfiltertext = (TextView) findViewById(R.id.addfiltertext);
        timesheetlistview = (ListView) findViewById(R.id.timesheetlistview);
        history = (TextView)findViewById(R.id.history);
        refreshicon =(ImageView)findViewById(R.id.refreshicon);
        pull = (TextView)findViewById(R.id.pull);
        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        progressBar = (ProgressBar) findViewById(R.id.timesheetprogressBar);

        // Created before the first cursor read, so the adapter and every later reload work on
        // these same list objects.
        timesheetdates = new ArrayList<String>();
        teams = new ArrayList<String>();
        starttimes = new ArrayList<String>();
        endtimes = new ArrayList<String>();
        activities = new ArrayList<String>();
        sync = new ArrayList<String>();


        //Add new timsheet and filter

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               try {
                   // Toggles the two secondary buttons; any exception is shown as a long toast
                   // instead of ending the activity.
                   animateFAB();
               }catch (Exception ex){
                   Toast.makeText(mycontext,ex.toString(),Toast.LENGTH_LONG).show();
               }
            }
        });
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add screen. The new entry appears in this list only after a
                // pull-to-refresh, a filter or a successful sync, because this class has no reload
                // on return.
                Intent i = new Intent(mycontext, addtimesheet.class);
                startActivity(i);
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mycontext);
                LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Filter dialog with a from date, an optional to date, and cancel and apply
                // buttons; the fields are final so the inner listeners can read them.
                View mView = inflater.inflate(R.layout.custom_timesheet_filter, null);
                mBuilder.setView(mView);
                final EditText fromfilter = (EditText) mView.findViewById(R.id.fromcalendervalue);
                final EditText tofilter = (EditText) mView.findViewById(R.id.tocalendervalue);
                Button cancel = (Button) mView.findViewById(R.id.cancel);
                Button apply = (Button) mView.findViewById(R.id.apply);

                final AlertDialog alertDialog = mBuilder.create();
                alertDialog.show();

                fromfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the to date whenever the from date is picked again, so the range
                        // check in the to picker runs against the current from date.
                        tofilter.setText("");
                        Calendar fromDate = Calendar.getInstance();
                        int mYear = fromDate.get(Calendar.YEAR);
                        int mMonth = fromDate.get(Calendar.MONTH);
                        int mDay = fromDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added. Month and day
                                // are padded to two digits, so monthOfYear 2 and day 5 become "03"
                                // and "05", giving a year-month-day string.
                                int getmonth = monthOfYear + 1;
                                if (getmonth < 10) {
                                    month_from = "0" + getmonth;
                                } else {
                                    month_from = getmonth + "";
                                }
                                if (dayOfMonth < 10) {
                                    day_from = "0" + dayOfMonth;
                                } else {
                                    day_from = dayOfMonth + "";
                                }
                                fromfilter.setText(year + "-" + month_from + "-" + day_from);
                            }
                        }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });
                tofilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The to picker opens only once a from date exists, because its range
                        // check parses that field.
                        if (fromfilter.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(mycontext, "please give from", Toast.LENGTH_LONG).show();
                        } else {
                            Calendar toDate = Calendar.getInstance();
                            int mYear = toDate.get(Calendar.YEAR);
                            int mMonth = toDate.get(Calendar.MONTH);
                            int mDay = toDate.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    int getmonth = monthOfYear + 1;
                                    if (getmonth < 10) {
                                        month_to = "0" + getmonth;
                                    } else {
                                        month_to = getmonth + "";
                                    }
                                    if (dayOfMonth < 10) {
                                        day_to = "0" + dayOfMonth;
                                    } else {
                                        day_to = dayOfMonth + "";
                                    }
                                    tofilter.setText(year + "-" + month_to + "-" + day_to);
                                    // Parses the from text back into numbers; this depends on the
                                    // year-month-day format written by the from picker.
                                    String[] fromdate = fromfilter.getText().toString().split("-");
                                    int fromyear = Integer.valueOf(fromdate[0]);
                                    int frommonth = Integer.valueOf(fromdate[1]);
                                    int fromday = Integer.valueOf(fromdate[2]);
                                    // Both calendars start from the current moment and only their
                                    // date fields change, so their times of day are nearly equal
                                    // and the difference is close to a whole number of days.
                                    Calendar c = Calendar.getInstance();
                                    c.set(c.YEAR, fromyear);
                                    c.set(c.MONTH, frommonth - 1);
                                    c.set(c.DAY_OF_MONTH, fromday);

                                    Calendar d = Calendar.getInstance();
                                    d.set(d.YEAR, year);
                                    d.set(d.MONTH, getmonth - 1);
                                    d.set(d.DAY_OF_MONTH, dayOfMonth);

                                    Date startdate = c.getTime();
                                    Long starttime = startdate.getTime();
                                    Date enddate = d.getTime();
                                    Long endtime = enddate.getTime();

                                    long diff = (endtime - starttime);

                                    // Integer division by 86,400,000 ms per day truncates. A to
                                    // date one day after the from date gives 1 and is accepted;
                                    // the same day gives 0, and an earlier day gives a negative
                                    // value, and both are rejected.
                                    long diffDays = diff / (24 * 60 * 60 * 1000);
                                    if (diffDays > 0) {
                                        snackBar.dismiss();
                                        tofilter.setText(year + "-" + month_to + "-" + day_to);
                                    } else {
                                        snackBar.dismiss();
                                        // On rejection the snackbar is replaced with the invalid
                                        // date message and the to field is cleared, so apply falls
                                        // back to the single from date.
                                        snackBar = Snackbar
                                                .make(findViewById(android.R.id.content), "Invalidate date.", Snackbar.LENGTH_INDEFINITE);
                                        toast();
                                        tofilter.setText("");
                                    }

                                }
                            }, mYear, mMonth, mDay);
                            datePickerDialog.show();
                        }
                    }
                });

                // Closes the dialog without touching the list.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The from date is required; the to date is optional.
                        if (fromfilter.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(mycontext, "Please give from", Toast.LENGTH_LONG).show();
                        } else {
                            alertDialog.dismiss();
                            // The lists are cleared before the query, so the list then shows only
                            // the filtered rows, or nothing when no row matches.
                            timesheetdates.clear();
                            teams.clear();
                            starttimes.clear();
                            endtimes.clear();
                            activities.clear();
                            sync.clear();
                            Cursor filtered_timesheet_cursor;

                            // An empty to field queries one date; otherwise the inclusive from–to
                            // range goes to the range query.
                            if (tofilter.getText().toString().equalsIgnoreCase("")) {
                                filtered_timesheet_cursor = mDbHelper.get_timesheet_selecteddate(registeredcompany, registeredemailid, fromfilter.getText().toString());
                            } else {
                                filtered_timesheet_cursor = mDbHelper.get_timesheet_selecteddaterange(registeredcompany, registeredemailid, fromfilter.getText().toString(), tofilter.getText().toString());
                            }
                            // moveToFirst returns false on an empty result, so the do-while runs
                            // only when there is at least one row.
                            if (filtered_timesheet_cursor.moveToFirst()) {
                                do {
                                    timesheetdates.add(filtered_timesheet_cursor.getString(filtered_timesheet_cursor.getColumnIndex("timesheetdate")));
                                    teams.add(filtered_timesheet_cursor.getString(filtered_timesheet_cursor.getColumnIndex("attendanceteam")));
                                    starttimes.add(filtered_timesheet_cursor.getString(filtered_timesheet_cursor.getColumnIndex("starttime")));
                                    endtimes.add(filtered_timesheet_cursor.getString(filtered_timesheet_cursor.getColumnIndex("endtime")));
                                    activities.add(filtered_timesheet_cursor.getString(filtered_timesheet_cursor.getColumnIndex("activity")));
                                    sync.add(filtered_timesheet_cursor.getString(filtered_timesheet_cursor.getColumnIndex("sync")));
                                } while (filtered_timesheet_cursor.moveToNext());
                            } else {
                                snackBar = Snackbar.make(findViewById(android.R.id.content), "No results found.", Snackbar.LENGTH_INDEFINITE);
                                toast();
                            }
                            // The adapter is only created in onCreate when there were rows
                            if (adapter == null) {
                                adapter = new timesheetadapter(mycontext, timesheetdates, teams, starttimes, endtimes, activities, sync);
                                timesheetlistview.setAdapter(adapter);
                            }
                            // Runs even when no row matched, so an empty filter result empties the
                            // visible list.
                            adapter.notifyDataSetChanged();
                            filtered_timesheet_cursor.close();

                        }
                    }
                });
            }
        });
        // Initial load of every entry for the stored company and email.
        Cursor timesheet_cursor = mDbHelper.get_timesheet(registeredcompany, registeredemailid);
        if (timesheet_cursor.moveToFirst()) {
            do {
                // Columns are looked up by name, so the helper's query must return these column
                // names.
                timesheetdates.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("timesheetdate")));
                teams.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("attendanceteam")));
                starttimes.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("starttime")));
                endtimes.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("endtime")));
                activities.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("activity")));
                sync.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("sync")));
            } while (timesheet_cursor.moveToNext());
            adapter = new timesheetadapter(mycontext, timesheetdates,teams, starttimes, endtimes, activities, sync);
            timesheetlistview.setAdapter(adapter);
            // With rows, the empty-state text, icon and pull hint are hidden; with none they stay
            // visible and no adapter is created yet.
            history.setVisibility(View.GONE);
            refreshicon.setVisibility(View.GONE);
            pull.setVisibility(View.GONE);
        }else {
            history.setVisibility(View.VISIBLE);
            refreshicon.setVisibility(View.VISIBLE);
            pull.setVisibility(View.VISIBLE);
        }
        timesheet_cursor.close();

        //SwipeRefreshlistener
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the full unfiltered list, which also drops any filter applied from the
                // dialog.
                snackBar.dismiss();
                timesheetdates.clear();
                teams.clear();
                starttimes.clear();
                endtimes.clear();
                activities.clear();
                sync.clear();
                Cursor timesheet_cursor = mDbHelper.get_timesheet(registeredcompany, registeredemailid);
                if (timesheet_cursor.moveToFirst()) {
                    do {
                        timesheetdates.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("timesheetdate")));
                        teams.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("attendanceteam")));
                        starttimes.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("starttime")));
                        endtimes.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("endtime")));
                        activities.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("activity")));
                        sync.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("sync")));
                    } while (timesheet_cursor.moveToNext());
                    // The adapter is created here only if the initial load found no rows.
                    if (adapter == null) {
                        adapter = new timesheetadapter(mycontext, timesheetdates, teams, starttimes, endtimes, activities, sync);
                        timesheetlistview.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                }
                timesheet_cursor.close();

                // Stops the spinner after the reload, which runs synchronously on the main thread.
                swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.attendance, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The sync item starts the upload only when a connection exists; otherwise the connection
        // snackbar is shown with a close action.
        if (id == R.id.attendance_sync) {
            try {
                if (isNetworkAvailable()) {
                    Snackbar mSnackbar_net = Snackbar
                            .make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    mSnackbar_net.show();
                    StartAsyncTaskInParallel(new syncdata());
                } else {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * From Honeycomb on, the task runs on the thread pool executor, because a plain execute would
     * queue it on the serial executor behind other AsyncTasks; older versions use execute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(syncdata task) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Uploads unsynced entries. doInBackground does the network and database work off the main
     * thread and leaves its outcome in insertcheck, which onPostExecute reads on the main thread.
     */
    class syncdata extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset before each run, so an exception that skips every assignment in doInBackground
            // counts as a failure.
            insertcheck = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Jsonparser jp = new Jsonparser();
                List<NameValuePair> timesheetparams = new ArrayList<NameValuePair>();
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                // Parameters asking the master URL service for the address of the multiple-insert
                // endpoint.
                parameters.add(new BasicNameValuePair("type", "App"));
                parameters.add(new BasicNameValuePair("keyword", "insert_multiple_timesheet"));
                jsonarray = new JSONArray();
                insertsuccess = 0;

                //url for inserting multiple records into timesheet table

                JSONObject geturlfrommasterurl = jp.makeHttpRequest(globalvariables.url_get_url, "GET", parameters);
                // Any success value other than 1 leaves insertcheck at 0, and nothing is read or
                // uploaded.
                if (geturlfrommasterurl.getInt("success") == 1) {
                    JSONArray jsonArray = geturlfrommasterurl.getJSONArray("url");
                    // Only the first entry of the returned url array is used.
                    JSONObject obj = jsonArray.getJSONObject(0);
                    url_insert_multiplerecords_timesheettable = obj.getString("url");

                    //get timesheet not synced data
                    timesheet_cursor = mDbHelper.get_timesheettable_notsynced(registeredcompany);
                    // With no unsynced rows insertcheck becomes 2 and nothing is posted.
                    if (timesheet_cursor.moveToFirst()) {
                        // Holds the local row id of each uploaded row, so that only the rows sent
                        // are marked synced, not a row saved while the upload runs.
                        ArrayList<String> timesheetids= new ArrayList<String>();
                        do {
                            JSONObject object_timesheettable = new JSONObject();
                            // Each row becomes one object; the employeemailid column is sent under
                            // the key emailid.
                            object_timesheettable.put("companyname", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("companyname")));
                            object_timesheettable.put("emailid", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("employeemailid")));
                            object_timesheettable.put("activity", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("activity")));
                            object_timesheettable.put("timesheetdate", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("timesheetdate")));
                            object_timesheettable.put("starttime", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("starttime")));
                            object_timesheettable.put("endtime", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("endtime")));
                            object_timesheettable.put("latitude", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("latitude")));
                            object_timesheettable.put("longitude", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("longitude")));
                            object_timesheettable.put("location", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("location")));
                            object_timesheettable.put("dateandtime", timesheet_cursor.getString(timesheet_cursor.getColumnIndex("dateandtime")));
                            jsonarray.put(object_timesheettable);
                            timesheetids.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("_id")));
                        }
                        while (timesheet_cursor.moveToNext());
                        // The whole array goes as one string parameter named JSON, so all rows of
                        // a run succeed or fail together.
                        timesheetparams.add(new BasicNameValuePair("JSON", String.valueOf(jsonarray)));
                        try {
                            JSONObject json = jp.makeHttpRequest(url_insert_multiplerecords_timesheettable, "POST", timesheetparams);
                            insertsuccess = json.getInt("success");
                            // Rows are marked Yes one by one only when the server reports success
                            // 1. On any other value or an exception they stay unsynced and are
                            // sent again in the next run.
                            if (insertsuccess == 1) {
                                insertcheck = 1;
                                for(int i=0; i<timesheetids.size(); i++){
                                    mDbHelper.update_timesheettable_sync(timesheetids.get(i), "Yes");
                                }
                            } else {
                                insertcheck = 0;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            insertcheck = 0;
                        }
                    } else {
                        insertcheck = 2;
                    }
                    timesheet_cursor.close();
                } else {
                    insertcheck = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // onPostExecute reads insertcheck, not this return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only 1 shows a message and reloads the list. A failure (0) and nothing to sync (2)
            // show nothing.
            if (insertcheck == 1) {
                // Replaces any earlier message before showing the confirmation.
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Data is synced.", Snackbar.LENGTH_INDEFINITE);
                toast();
                // Reloads from the database so the sync column now shows Yes for the uploaded
                // rows.
                timesheetdates.clear();
                teams.clear();
                starttimes.clear();
                endtimes.clear();
                activities.clear();
                sync.clear();
                Cursor timesheet_cursor = mDbHelper.get_timesheet(registeredcompany, registeredemailid);
                if (timesheet_cursor.moveToFirst()) {
                    do {
                        timesheetdates.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("timesheetdate")));
                        teams.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("attendanceteam")));
                        starttimes.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("starttime")));
                        endtimes.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("endtime")));
                        activities.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("activity")));
                        sync.add(timesheet_cursor.getString(timesheet_cursor.getColumnIndex("sync")));
                    } while (timesheet_cursor.moveToNext());
                    if (adapter == null) {
                        adapter = new timesheetadapter(mycontext, timesheetdates, teams, starttimes, endtimes, activities, sync);
                        timesheetlistview.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                }
                timesheet_cursor.close();
            }
        }
    }

    /**
     * Closing rotates the main button back, plays the close animation on both secondary buttons,
     * hides their labels and makes them unclickable; opening does the reverse. Clickability is set
     * explicitly because a view animation changes only how a button looks.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            addtimesheettext.setVisibility(View.GONE);
            addfiltertext.setVisibility(View.GONE);
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
        } else {
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);

            addtimesheettext.setVisibility(View.VISIBLE);
            addfiltertext.setVisibility(View.VISIBLE);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
        }

    }

    /**
     * Returns true only when an active network exists and reports connected; it does not check
     * whether the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a CLOSE action that dismisses the snackbar, then shows it. The indefinite snackbars
     * made in this class stay up until this action or another code path dismisses them.
     */
    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();

            }
        })
                .setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))
                .show();
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper created in onCreate.
        mDbHelper.close();
        super.onDestroy();
    }
}

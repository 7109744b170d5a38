/*
 * Shows leave and permission records from the local SQLite store and keeps them in step with a
 * server, for the company and email kept in the logout shared preferences. Rows are copied into
 * thirteen index-aligned lists that feed leaveadapter, and onCreate, the filter dialog and
 * swipedata each clear and refill them. Three AsyncTasks talk to the server, and each first asks
 * globalvariables.url_get_url for its endpoint by keyword. syncleavedata uploads the rows
 * get_leavetable_notsynced returns. getleavedata downloads statuses, writes them into the table
 * and starts updateleavesyncdata, which posts rows back. Results pass from each background step to
 * the UI thread through activity fields, and each onPreExecute resets its own fields.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.annotation.TargetApi;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.leaveadapter;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner task classes share this activity's fields. Each doInBackground fills result codes and
 * key lists. Its onPostExecute, which AsyncTask runs on the UI thread after doInBackground
 * returns, then reads them and updates the database and views.
 */
public class Leaveactivity extends AppCompatActivity {


    private FloatingActionButton fab,fab1,fab2;
    private Animation fab_open,fab_close,rotate_forward,rotate_backward;
    private TextView applyleavetext,addcalendartext,history,pull;
    private ListView leavelistview;
    private leaveadapter adapter;
    /**
     * True while fab1 and fab2 are shown; animateFAB flips it and uses it to choose the open or
     * close animations.
     */
    private Boolean isFabOpen = false;
    private String month = "",day = "",message = "";

    private sqldatabase mDbHelper;
    private Context mycontext;

    /**
     * The thirteen lists handed to leaveadapter, from status to synctoshow, gain exactly one entry
     * per cursor row, so position i in each of them describes the same leave row. selectleavetype
     * and selectstatustype hold spinner choices. The update_ and _syncwithserver lists carry
     * server results and row keys from a task's background step to its UI-thread step.
     */
    private ArrayList<String> status,leavedays,permissioninminutes,leavefrom,leaveto,permissionfrom,
            permissionto,leavetype,applieddateandtime,leavereason,rejectedreason,selectleavetype,selectstatustype,
            leavetype_syncwithserver,applieddatenadtime_syncwithserver,companyname_syncwithserver,
            employeeemailid_syncwithserver,update_leavetype,update_appliedateandtime,update_status,
            update_acceptedorrejecteddateandtime,update_rejectedreason,optionfordelete,synctoshow;

    private Snackbar snackBar;
    private ImageView refreshicon;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Static so every task can reach it; each task shows it in onPreExecute and hides it in
     * onPostExecute or onCancelled.
     */
    public static ProgressBar progressBar;
    /**
     * Last choices made in the filter dialog; Apply refuses to run while either still holds its
     * prompt text.
     */
    private String selectedleavetype = "",selectedstatustype = "";
    /**
     * Each holds its running task or null; onPostExecute and onCancelled set it back to null, and
     * the menu sync and the swipe refresh start a new task only while the matching field is null.
     */
    private syncleavedata mytask = null;
    private getleavedata leavetask = null;
    private updateleavesyncdata updatetask = null;
    /**
     * Result codes written on the background thread. insertcheck and updatecheck use 0 for failure
     * or no answer, 1 for a batch the server accepted and 2 for nothing to send; getleave_check
     * uses 1 for rows received, 2 for an empty list and 0 otherwise.
     */
    private int insertsuccess = 0,insertcheck = 0,getleave_success = 0,getleave_check = 0,
            checkin_success = 0,countval = 0,updatesuccess = 0,updatecheck = 0;
    /**
     * The url_ fields are endpoints filled in by the tasks from the url_get_url lookup.
     */
    private String url_insert_multiplerecords_leavetable = "",url_getleavestatus = "",registeredcompany,registeredemailid,
            url_update_multiplerecords_leavetable;
    /**
     * Used by the insert task, which replaces it at the start of doInBackground, so a batch holds
     * only that run's rows. The update task builds its own local array.
     */
    private JSONArray jsonarray;


    /**
     * Wires the views and loads every stored row into the lists. When rows exist and a network is
     * up, it also starts getleavedata to pull newer statuses. The adapter is built only here, so
     * later reloads refill these same list objects and call notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        // The company name and email read here, empty strings when unset, scope every leave query
        // below and the server status request.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        // Default text for toast(); later code reassigns snackBar with other messages, so toast()
        // shows whichever one was built last.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        applyleavetext = (TextView)findViewById(R.id.applyleavetext);
        addcalendartext = (TextView)findViewById(R.id.addcalendartext);
        leavelistview = (ListView)findViewById(R.id.leavelistview);
        history = (TextView)findViewById(R.id.history);
        refreshicon = (ImageView)findViewById(R.id.refreshicon);
        pull = (TextView)findViewById(R.id.pull);
        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        progressBar = (ProgressBar)findViewById(R.id.leaveprogressBar);
        status = new ArrayList<>();
        leavedays = new ArrayList<>();
        permissioninminutes = new ArrayList<>();
        leavefrom = new ArrayList<>();
        leaveto = new ArrayList<>();
        permissionfrom = new ArrayList<>();
        permissionto = new ArrayList<>();
        leavetype = new ArrayList<>();
        applieddateandtime = new ArrayList<>();
        leavereason = new ArrayList<>();
        rejectedreason = new ArrayList<>();
        selectleavetype = new ArrayList<>();
        selectstatustype = new ArrayList<>();
        optionfordelete = new ArrayList<>();
        synctoshow = new ArrayList<>();
        // Opens a filter dialog with two spinners; Apply replaces the list contents with the rows
        // matching the chosen leave type and status.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
                LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(mycontext.LAYOUT_INFLATER_SERVICE);
                final View filterlayout = inflater.inflate(R.layout.custom_leaveactivity_filter,  null);
                builder.setView(filterlayout);
                final Spinner leavetypespinner = (Spinner)filterlayout.findViewById(R.id.leavetype);
                final Spinner statustypespinner = (Spinner)filterlayout.findViewById(R.id.statustype);
                Button cancel = (Button)filterlayout.findViewById(R.id.cancel);
                Button apply = (Button)filterlayout.findViewById(R.id.apply);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The same choice lists are reused each time the dialog opens, so they are cleared
                // before refilling; without clear() every option would appear again on each open.
                selectleavetype.clear();
                selectleavetype.add("Select Leave type");
                selectleavetype.add("All");
                selectleavetype.add("Permission");
                selectleavetype.add("Sick Leave");
                selectleavetype.add("Casual Leave");
                selectleavetype.add("Earned Leave");
                ArrayAdapter<String> selectedleavetypedata = new ArrayAdapter<String>(mycontext,android.R.layout.simple_spinner_item,selectleavetype);
                selectedleavetypedata.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                leavetypespinner.setAdapter(selectedleavetypedata);

                selectstatustype.clear();
                selectstatustype.add("Select Status type");
                selectstatustype.add("All");
                selectstatustype.add("accepted");
                selectstatustype.add("rejected");
                selectstatustype.add("pending");
                ArrayAdapter<String> selectedstatustypedata = new ArrayAdapter<String>(mycontext,android.R.layout.simple_spinner_item,selectstatustype);
                selectedstatustypedata.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                statustypespinner.setAdapter(selectedstatustypedata);

                leavetypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedleavetype = leavetypespinner.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                statustypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedstatustype = statustypespinner.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackBar.dismiss();
                        // Position 0 of each spinner is a prompt rather than a filter value, so
                        // both spinners must be moved off it first; All is passed on to
                        // get_leavetable_filter like any other choice.
                        if(selectedleavetype.equalsIgnoreCase("Select Leave type") || selectedstatustype.equalsIgnoreCase("Select Status type"))
                        {
                            Toast.makeText(mycontext,"All fields are manditory",Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            try {
                                alertDialog.dismiss();
                                Cursor crsr = mDbHelper.get_leavetable_filter(registeredcompany,registeredemailid,selectedleavetype,selectedstatustype);
                                // All thirteen display lists are cleared together so they stay
                                // index-aligned for the adapter.
                                status.clear();
                                leavedays.clear();
                                permissioninminutes.clear();
                                leavefrom.clear();
                                leaveto.clear();
                                permissionfrom.clear();
                                permissionto.clear();
                                leavetype.clear();
                                applieddateandtime.clear();
                                leavereason.clear();
                                rejectedreason.clear();
                                optionfordelete.clear();
                                synctoshow.clear();
                                if (crsr != null && crsr.moveToFirst()) {
                                    do {
                                        status.add(crsr.getString(crsr.getColumnIndex("status")));
                                        leavedays.add(crsr.getString(crsr.getColumnIndex("leavedays")));
                                        permissioninminutes.add(crsr.getString(crsr.getColumnIndex("permissioninminutes")));
                                        leavefrom.add(crsr.getString(crsr.getColumnIndex("leavefrom")));
                                        leaveto.add(crsr.getString(crsr.getColumnIndex("leaveto")));
                                        permissionfrom.add(crsr.getString(crsr.getColumnIndex("permissionfrom")));
                                        permissionto.add(crsr.getString(crsr.getColumnIndex("permissionto")));
                                        leavetype.add(crsr.getString(crsr.getColumnIndex("leavetype")));
                                        applieddateandtime.add(crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                                        leavereason.add(crsr.getString(crsr.getColumnIndex("reasonforleaveorpermission")));
                                        rejectedreason.add(crsr.getString(crsr.getColumnIndex("rejectedreason")));
                                        // The delete option is worked out per row from its SYNC
                                        // flag, status, type, permission date and start values;
                                        // see displaydelete.
                                        optionfordelete.add(displaydelete(crsr.getString(crsr.getColumnIndex("SYNC")), crsr.getString(crsr.getColumnIndex("status")), crsr.getString(crsr.getColumnIndex("leavetype")), crsr.getString(crsr.getColumnIndex("permissiondate")), crsr.getString(crsr.getColumnIndex("permissionfrom")), crsr.getString(crsr.getColumnIndex("leavefrom"))));
                                        synctoshow.add(crsr.getString(crsr.getColumnIndex("SYNC")));
                                    }while (crsr.moveToNext());

                                } else {
                                    // With no match the lists stay empty and the shared snackbar
                                    // is replaced with this message before toast() shows it.
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "No results found.", Snackbar.LENGTH_INDEFINITE);
                                    toast();
                                }
                                crsr.close();
                                // Tells the adapter built in onCreate that the lists it was given
                                // have changed.
                                adapter.notifyDataSetChanged();
                            }
                            catch (Exception e)
                            {

                            }

                        }
                    }

                });

            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mycontext, leaveapply.class);
                startActivity(i);
            }
        });

        // First load: the same row-to-list copy that swipedata does, plus building the adapter and
        // switching the empty-state views.
        try{
            Cursor crsr = mDbHelper.get_leavetable(registeredcompany,registeredemailid);
            if (crsr != null && crsr.moveToFirst()) {
                do {
                    status.add(crsr.getString(crsr.getColumnIndex("status")));
                    leavedays.add(crsr.getString(crsr.getColumnIndex("leavedays")));
                    permissioninminutes.add(crsr.getString(crsr.getColumnIndex("permissioninminutes")));
                    leavefrom.add(crsr.getString(crsr.getColumnIndex("leavefrom")));
                    leaveto.add(crsr.getString(crsr.getColumnIndex("leaveto")));
                    permissionfrom.add(crsr.getString(crsr.getColumnIndex("permissionfrom")));
                    permissionto.add(crsr.getString(crsr.getColumnIndex("permissionto")));
                    leavetype.add(crsr.getString(crsr.getColumnIndex("leavetype")));
                    applieddateandtime.add(crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                    leavereason.add(crsr.getString(crsr.getColumnIndex("reasonforleaveorpermission")));
                    rejectedreason.add(crsr.getString(crsr.getColumnIndex("rejectedreason")));
                    optionfordelete.add(displaydelete(crsr.getString(crsr.getColumnIndex("SYNC")),crsr.getString(crsr.getColumnIndex("status")),crsr.getString(crsr.getColumnIndex("leavetype")),crsr.getString(crsr.getColumnIndex("permissiondate")),crsr.getString(crsr.getColumnIndex("permissionfrom")),crsr.getString(crsr.getColumnIndex("leavefrom"))));
                    synctoshow.add(crsr.getString(crsr.getColumnIndex("SYNC")));
                }while (crsr.moveToNext());

                // Rows exist, so the history text, refresh icon and pull hint are hidden.
                history.setVisibility(View.GONE);
                refreshicon.setVisibility(View.GONE);
                pull.setVisibility(View.GONE);
                adapter = new leaveadapter(mycontext,status,leavedays,permissioninminutes,leavefrom,leaveto,permissionfrom,
                        permissionto,leavetype,applieddateandtime,leavereason,rejectedreason,optionfordelete,synctoshow);
                leavelistview.setAdapter(adapter);
            }
            else
            {
                // No rows: the empty-state views are shown, and the adapter is still built over
                // the empty lists so later reloads have an adapter to notify.
                history.setVisibility(View.VISIBLE);
                refreshicon.setVisibility(View.VISIBLE);
                pull.setVisibility(View.VISIBLE);
                adapter = new leaveadapter(mycontext, status, leavedays, permissioninminutes, leavefrom, leaveto,
                        permissionfrom, permissionto, leavetype, applieddateandtime, leavereason, rejectedreason, optionfordelete, synctoshow);
                leavelistview.setAdapter(adapter);
            }

            // The status pull starts only when this query returned rows and a network is
            // connected.
            if(crsr.getCount() != 0)
            {
                if(isNetworkAvailable())
                {
                    leavetask = new getleavedata();
                    StartAsyncTaskInParallel(leavetask);
                }
            }
            crsr.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Pull to refresh: online, it starts getleavedata, whose onPostExecute reloads the list;
        // offline, it reloads from the local table at once.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    snackBar.dismiss();
                    if (isNetworkAvailable()) {
                        try {
                            // Skipped while a status pull is running, so repeated swipes do not
                            // stack requests.
                            if (leavetask == null) {
                                leavetask = new getleavedata();
                                StartAsyncTaskInParallel(leavetask);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        swipedata();
                    }
                    // The swipe spinner stops right away; the task's progressBar shows any work
                    // still running.
                    swipeContainer.setRefreshing(false);
                } catch (Exception e) {

                }
            }
        });



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.leave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The sync item uploads local rows through syncleavedata and returns true whether or not a new
     * task was started.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.leave_sync) {
            try {
                if (isNetworkAvailable()) {
                    // A sync that is already running is left alone, and no second one starts.
                    if (mytask == null) {
                        mytask = new syncleavedata();
                        StartAsyncTaskInParallel(mytask);
                    }
                    snackBar.dismiss();
                } else {
                    // Offline: toast() shows whatever message snackBar last held, which is the
                    // connection prompt from onCreate unless another message has replaced it.
                    toast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the small buttons. Opening rotates fab, animates fab1 and fab2 in, shows their
     * labels and makes them clickable. Closing reverses each step, so the small buttons cannot be
     * tapped while hidden.
     */
    public void animateFAB(){
        if(isFabOpen){

            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            applyleavetext.setVisibility(View.GONE);
            addcalendartext.setVisibility(View.GONE);
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;

        } else {

            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            applyleavetext.setVisibility(View.VISIBLE);
            addcalendartext.setVisibility(View.VISIBLE);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;

        }
    }

    /**
     * True only when there is an active network that reports itself connected; a null active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) mycontext.getSystemService(mycontext.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Adds a CLOSE action to the current snackBar and shows it. Callers wanting other text must
     * reassign snackBar first. Every snackbar here uses LENGTH_INDEFINITE and stays until
     * dismissed.
     */
    private void toast()
    {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    /**
     * Closes the database helper opened in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {

        mDbHelper.close();
        super.onDestroy();
    }

    /**
     * Uploads local rows in one batch. It looks up the insert endpoint and posts each row from
     * get_leavetable_notsynced as a JSON array. On success it passes Yes for each posted row to
     * update_leavetable_tosync.
     */
    class syncleavedata extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Result codes are reset so a previous run's outcome cannot show in this run's
            // onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
            insertsuccess = 0;
            insertcheck = 0;
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> batchparams = new ArrayList<NameValuePair>();
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "insert_multipleleaves"));
                jsonarray = new JSONArray();
                insertsuccess = 0;
                // Endpoint lookup: a reply with success 1 carries a url array, and the first
                // entry's url becomes the batch target; any other success value leaves insertcheck
                // at 0.
                JSONObject jsonsgetserver = jsonParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET",params);

                if(jsonsgetserver.getInt("success") == 1)
                {
                    JSONArray urlarray = jsonsgetserver.getJSONArray("url");
                    JSONObject urldata = urlarray.getJSONObject(0);
                    url_insert_multiplerecords_leavetable = urldata.getString("url");
                    Cursor crsr = mDbHelper.get_leavetable_notsynced(registeredcompany, registeredemailid);
                    if (crsr.moveToFirst()) {
                        // Each row's four key values (company, email, leave type, applied date and
                        // time) are kept in parallel lists so the same rows can be flagged once
                        // the post succeeds.
                        ArrayList<String> companyname_sync = new ArrayList<>();
                        ArrayList<String> employeeemailid_sync = new ArrayList<>();
                        ArrayList<String> leavetype_sync = new ArrayList<>();
                        ArrayList<String> appliedatetime_sync = new ArrayList<>();
                        do {
                            JSONObject jsonobjectcheckin = new JSONObject();

                            jsonobjectcheckin.put("companyname", crsr.getString(crsr.getColumnIndex("companyname")));
                            jsonobjectcheckin.put("employeemailid", crsr.getString(crsr.getColumnIndex("employeemailid")));
                            jsonobjectcheckin.put("leavetype", crsr.getString(crsr.getColumnIndex("leavetype")));
                            jsonobjectcheckin.put("leavefrom", crsr.getString(crsr.getColumnIndex("leavefrom")));
                            jsonobjectcheckin.put("leaveto", crsr.getString(crsr.getColumnIndex("leaveto")));
                            jsonobjectcheckin.put("leavedays", crsr.getString(crsr.getColumnIndex("leavedays")));
                            jsonobjectcheckin.put("permissiondate", crsr.getString(crsr.getColumnIndex("permissiondate")));
                            jsonobjectcheckin.put("permissionfrom", crsr.getString(crsr.getColumnIndex("permissionfrom")));
                            jsonobjectcheckin.put("permissionto", crsr.getString(crsr.getColumnIndex("permissionto")));
                            jsonobjectcheckin.put("permissioninminutes", crsr.getString(crsr.getColumnIndex("permissioninminutes")));
                            jsonobjectcheckin.put("appliedateandtime", crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                            jsonobjectcheckin.put("reasonforleaveorpermission", crsr.getString(crsr.getColumnIndex("reasonforleaveorpermission")));
                            jsonobjectcheckin.put("status", crsr.getString(crsr.getColumnIndex("status")));
                            jsonarray.put(jsonobjectcheckin);
                            companyname_sync.add(crsr.getString(crsr.getColumnIndex("companyname")));
                            employeeemailid_sync.add(crsr.getString(crsr.getColumnIndex("employeemailid")));
                            leavetype_sync.add(crsr.getString(crsr.getColumnIndex("leavetype")));
                            appliedatetime_sync.add(crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                        } while (crsr.moveToNext());
                        // The whole array travels as one form field named JSON; two pending rows,
                        // for example, give a single value holding a two-element array.
                        batchparams.add(new BasicNameValuePair("JSON", String.valueOf(jsonarray)));
                        try {
                            // Making a request to url and getting response
                            JSONObject json = jsonParser.makeHttpRequest(
                                    url_insert_multiplerecords_leavetable,"POST",batchparams);
                            insertsuccess = json.getInt("success");
                            // Rows are flagged only after the server answers success 1, with one
                            // update call per posted row in cursor order; a failed or thrown post
                            // leaves their flags unchanged.
                            if(insertsuccess == 1)
                            {
                                insertcheck = 1;
                                for(int i = 0;i < appliedatetime_sync.size();i++) {
                                    mDbHelper.update_leavetable_tosync(companyname_sync.get(i),employeeemailid_sync.get(i),leavetype_sync.get(i),appliedatetime_sync.get(i),"Yes");
                                }
                            }
                            else
                            {
                                insertcheck = 0;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            insertcheck = 0;
                        }
                    } else {
                        // An empty cursor means nothing to upload; code 2 makes onPostExecute
                        // report that instead of staying silent.
                        insertcheck = 2;
                    }
                    crsr.close();

                }
                else
                {
                    // A failed endpoint lookup also gives code 0, so onPostExecute shows no
                    // message.
                    insertcheck = 0;
                }

        } catch (Exception e) {
        e.printStackTrace();
    }
        return null;
    }
    @Override
    protected void onPostExecute(String file_url) {
        mytask = null;
        progressBar.setVisibility(View.GONE);
        snackBar.dismiss();
        if(insertcheck != 0) {
            if (insertcheck == 1) {
                // Reloads the list so each row's SYNC value and delete option reflect the rows
                // just flagged.
                swipedata();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Data is synced.", Snackbar.LENGTH_INDEFINITE);
                toast();
            } else {
                snackBar = Snackbar.make(findViewById(android.R.id.content), "No data to sync.", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }
    }
    @Override
    protected void onCancelled() {
        // A cancelled sync also frees mytask; otherwise the menu's null check would block every
        // later sync.
        mytask = null;
        progressBar.setVisibility(View.GONE);

    }
}
    /**
     * One overload per task type. From Honeycomb on, execute() runs AsyncTasks one at a time on a
     * serial executor. The thread pool lets these tasks run side by side, and older versions fall
     * back to execute().
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(syncleavedata task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        else
            task.execute(new String[]{});
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(getleavedata task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        else
            task.execute(new String[]{});
    }

    /**
     * Reloads the thirteen display lists from get_leavetable and notifies the adapter; used after
     * a pull, after a successful sync and on an offline refresh, and it relies on the adapter
     * built in onCreate.
     */
    public void swipedata()
    {
        Cursor crsr = mDbHelper.get_leavetable(registeredcompany,registeredemailid);

        status.clear();
        leavedays.clear();
        permissioninminutes.clear();
        leavefrom.clear();
        leaveto.clear();
        permissionfrom.clear();
        permissionto.clear();
        leavetype.clear();
        applieddateandtime.clear();
        leavereason.clear();
        rejectedreason.clear();
        optionfordelete.clear();
        synctoshow.clear();
        // One entry per row goes into every list, keeping them index-aligned; an empty table
        // leaves them all empty.
        if (crsr != null && crsr.moveToFirst()){
            do{
                status.add(crsr.getString(crsr.getColumnIndex("status")));
                leavedays.add(crsr.getString(crsr.getColumnIndex("leavedays")));
                permissioninminutes.add(crsr.getString(crsr.getColumnIndex("permissioninminutes")));
                leavefrom.add(crsr.getString(crsr.getColumnIndex("leavefrom")));
                leaveto.add(crsr.getString(crsr.getColumnIndex("leaveto")));
                permissionfrom.add(crsr.getString(crsr.getColumnIndex("permissionfrom")));
                permissionto.add(crsr.getString(crsr.getColumnIndex("permissionto")));
                leavetype.add(crsr.getString(crsr.getColumnIndex("leavetype")));
                applieddateandtime.add(crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                leavereason.add(crsr.getString(crsr.getColumnIndex("reasonforleaveorpermission")));
                rejectedreason.add(crsr.getString(crsr.getColumnIndex("rejectedreason")));
                optionfordelete.add(displaydelete(crsr.getString(crsr.getColumnIndex("SYNC")),crsr.getString(crsr.getColumnIndex("status")),crsr.getString(crsr.getColumnIndex("leavetype")),crsr.getString(crsr.getColumnIndex("permissiondate")),crsr.getString(crsr.getColumnIndex("permissionfrom")),crsr.getString(crsr.getColumnIndex("leavefrom"))));
                synctoshow.add(crsr.getString(crsr.getColumnIndex("SYNC")));
            }while (crsr.moveToNext());
        }
        else
        {
            // Empty result: the lists were already cleared above, so the view empties and this
            // message is shown.
            snackBar = Snackbar.make(findViewById(android.R.id.content),"No results found.",Snackbar.LENGTH_INDEFINITE);
            toast();
        }
        crsr.close();
        adapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updateleavesyncdata task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        else
            task.execute(new String[]{});
    }
    /**
     * Pulls leave statuses from the server. The background step stores each returned row's type,
     * applied time, status, decision time and rejected reason in the update_ lists. onPostExecute
     * writes them into the local table, starts updateleavesyncdata and reloads the list.
     */
    class getleavedata extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread show the progress bar
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            getleave_success = 0;
            getleave_check = 0;
            checkin_success = 0;
            countval = 0;
            // Fresh lists each run, so a pull writes only the statuses it received itself.
            update_leavetype = new ArrayList<>();
            update_appliedateandtime = new ArrayList<>();
            update_status = new ArrayList<>();
            update_acceptedorrejecteddateandtime = new ArrayList<>();
            update_rejectedreason = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> details = new ArrayList<NameValuePair>();
                details.add(new BasicNameValuePair("type", "App"));
                details.add(new BasicNameValuePair("keyword", "get_leave"));
                // Endpoint lookup with keyword get_leave; only success 1 leads on to the status
                // request, anything else leaves getleave_check at 0 from onPreExecute.
                JSONObject jsonsgetserver = jsonParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", details);
                getleave_success = jsonsgetserver.getInt("success");
                if (getleave_success == 1) {
                    JSONArray urlarray = jsonsgetserver.getJSONArray("url");
                    JSONObject urldata = urlarray.getJSONObject(0);
                    url_getleavestatus = urldata.getString("url");
                    List<NameValuePair> statusparams = new ArrayList<NameValuePair>();
                    // The status request sends only the registered company and email; the reply's
                    // leavetable array is copied field by field.
                    statusparams.add(new BasicNameValuePair("companyname", registeredcompany));
                    statusparams.add(new BasicNameValuePair("employeemailid", registeredemailid));
                    JSONObject jsonstatuscheck = jsonParser.makeHttpRequest(
                            url_getleavestatus, "GET", statusparams);
                    checkin_success = jsonstatuscheck.getInt("success");
                    if (checkin_success == 1) {
                        JSONArray jsondata = jsonstatuscheck.getJSONArray("leavetable");
                        // A zero-length array gives code 2, which skips the database writes. A
                        // missing field makes getString throw before code 1 is set, so the run's
                        // partial lists are never written.
                        countval = jsondata.length();
                        if (countval > 0) {
                            for (int i = 0; i < countval; i++) {
                                JSONObject jsonobjectstatus = jsondata
                                        .getJSONObject(i);
                                update_leavetype.add(jsonobjectstatus.getString("leavetype"));
                                update_appliedateandtime.add(jsonobjectstatus.getString("appliedateandtime"));
                                update_status.add(jsonobjectstatus.getString("status"));
                                update_acceptedorrejecteddateandtime.add(jsonobjectstatus.getString("acceptedorrejecteddateandtime"));
                                update_rejectedreason.add(jsonobjectstatus.getString("rejectedreason"));
                            }
                            getleave_check = 1;
                        } else {
                            getleave_check = 2;
                        }
                    } else {
                        getleave_check = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // Only code 1 writes to the database; codes 0 and 2 go straight to the reload at the
            // end.
            leavetask = null;
            progressBar.setVisibility(View.GONE);
            if(getleave_check != 2) {
                if (getleave_check == 1) {
                    // Statuses are written only when the local table holds at least one row for
                    // this company and email.
                    Cursor crsr = mDbHelper.get_leavetablefull(registeredcompany,registeredemailid);
                    if(crsr.getCount() != 0) {
                        // One update per received row, matched by company, email, leave type and
                        // applied date and time, with Yes passed as the last value.
                        for (int i = 0; i < update_appliedateandtime.size(); i++) {
                            mDbHelper.update_leavetablestatus(registeredcompany,registeredemailid,update_leavetype.get(i),update_appliedateandtime.get(i),update_status.get(i),update_acceptedorrejecteddateandtime.get(i),update_rejectedreason.get(i),"Yes");
                        }
                        // Once the writes are done, updateleavesyncdata starts if a network is
                        // still connected.
                        if(isNetworkAvailable()) {
                            updatetask = new updateleavesyncdata();
                            StartAsyncTaskInParallel(updatetask);
                        }

                    }
                    crsr.close();
                }
            }
            // The list is reloaded after every pull, failed or not, so statuses written above
            // appear at once.
            swipedata();
        }

        @Override
        protected void onCancelled() {
            // Frees leavetask so a swipe can start another pull.
            leavetask = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the update endpoint and posts the key fields of each row from
     * get_leavetable_tosyncwithserver. On success it passes No for each of those rows to
     * update_leavetable_tosyncwithserver.
     */
    class updateleavesyncdata extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updatesuccess = 0;
            updatecheck = 0;
            progressBar.setVisibility(View.VISIBLE);
            // Key lists are recreated here and filled in doInBackground, so onPostExecute flags
            // exactly the rows this run posted.
            companyname_syncwithserver = new ArrayList<>();
            employeeemailid_syncwithserver = new ArrayList<>();
            leavetype_syncwithserver = new ArrayList<>();
            applieddatenadtime_syncwithserver = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> batchparams = new ArrayList<NameValuePair>();
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "update_multipleleaves"));
                JSONArray jsonarray = new JSONArray();
                updatesuccess = 0;
                JSONObject jsonsgetserver = jsonParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET",params);

                if(jsonsgetserver.getInt("success") == 1)
                {
                    JSONArray urlarray = jsonsgetserver.getJSONArray("url");
                    JSONObject urldata = urlarray.getJSONObject(0);
                    url_update_multiplerecords_leavetable = urldata.getString("url");
                    Cursor crsr = mDbHelper.get_leavetable_tosyncwithserver(registeredcompany, registeredemailid);
                    if (crsr.moveToFirst()) {
                        do {
                            // Only company, email, leave type and applied date and time go into
                            // each object, the same four values that identify a row in the local
                            // update calls.
                            JSONObject jsonobjectcheckin = new JSONObject();

                            jsonobjectcheckin.put("companyname", crsr.getString(crsr.getColumnIndex("companyname")));
                            jsonobjectcheckin.put("employeemailid", crsr.getString(crsr.getColumnIndex("employeemailid")));
                            jsonobjectcheckin.put("leavetype", crsr.getString(crsr.getColumnIndex("leavetype")));
                            jsonobjectcheckin.put("appliedateandtime", crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                            jsonarray.put(jsonobjectcheckin);
                            companyname_syncwithserver.add(crsr.getString(crsr.getColumnIndex("companyname")));
                            employeeemailid_syncwithserver.add(crsr.getString(crsr.getColumnIndex("employeemailid")));
                            leavetype_syncwithserver.add(crsr.getString(crsr.getColumnIndex("leavetype")));
                            applieddatenadtime_syncwithserver.add(crsr.getString(crsr.getColumnIndex("appliedateandtime")));
                        } while (crsr.moveToNext());
                        // Sent as one form field named JSON, like the insert batch.
                        batchparams.add(new BasicNameValuePair("JSON", String.valueOf(jsonarray)));
                        try {
                            // Making a request to url and getting response
                            JSONObject json = jsonParser.makeHttpRequest(
                                    url_update_multiplerecords_leavetable,"POST",batchparams);
                            updatesuccess = json.getInt("success");
                            // Code 1 lets onPostExecute flag the rows; here the flags are written
                            // on the UI thread, whereas syncleavedata writes its flags in the
                            // background.
                            if(updatesuccess == 1)
                            {
                                updatecheck = 1;

                            }
                            else
                            {
                                updatecheck = 0;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            updatecheck = 0;
                        }
                    } else {
                        // No rows to report gives code 2, which onPostExecute treats as nothing to
                        // do.
                        updatecheck = 2;
                    }
                    crsr.close();

                }
                else
                {
                    updatecheck = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            updatetask = null;
            progressBar.setVisibility(View.GONE);
            // Codes 0 and 2 leave the table as it is and show no message.
            if(updatecheck != 0) {
                if (updatecheck == 1) {
                    try {
                        // Each posted row gets No, in the order it was read; an exception ends the
                        // loop and is swallowed, so rows after it keep their previous value.
                        for (int i = 0; i < applieddatenadtime_syncwithserver.size(); i++) {
                            mDbHelper.update_leavetable_tosyncwithserver(companyname_syncwithserver.get(i), employeeemailid_syncwithserver.get(i), leavetype_syncwithserver.get(i), applieddatenadtime_syncwithserver.get(i), "No");
                        }
                    }
                    catch (Exception e)
                    {

                    }

                }
            }
        }
        @Override
        protected void onCancelled() {
            // Frees updatetask and hides progress when the task is cancelled.
            updatetask = null;
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Returns Yes or No for whether a row offers delete. A row whose sync is No gets Yes at once,
     * and a rejected row gets No. Otherwise the answer depends on whether the start is still ahead
     * of now. sync, status and type must be non-null, since equalsIgnoreCase is called on them.
     */
    private String displaydelete(String sync,String status,String type,String date,String from,String leavefromdate)
    {
        String displaydelete = "";

        if(sync.equalsIgnoreCase("No"))
        {
            displaydelete = "Yes";
        }
        else
        {
            if(status.equalsIgnoreCase("rejected"))
            {
                displaydelete = "No";
            }
            else
            {
                // Permissions compare clock times only on their own day; a permission dated any
                // other day gets No.
                if(type.equalsIgnoreCase("Permission"))
                {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    String currentdate = dateFormat1.format(new Date());
                    String currenttime = dateFormat.format(new Date());
                    // date must be in yyyy-MM-dd form to match today. Both times are then parsed
                    // with HH:mm:ss alone, so they fall on the same base day and only the clock
                    // times are compared.
                    if(currentdate.equals(date)) {
                        displaydelete = "No";
                        try {
                            //HH converts hour in 24 hours format (0-23), day calculation

                            Date d1 = dateFormat.parse(currenttime);
                            // from must be in HH:mm:ss form. A from of 09:00:00 checked at exactly
                            // 09:00:00 gives diff 0, which counts as started and yields No.
                            Date d2 = dateFormat.parse(from);

                            //in milliseconds
                            long diff = d2.getTime() - d1.getTime();

                            // Delete is offered while the start time is still ahead: a start at
                            // 14:30:00 checked at 12:10:00 offers it.
                            if (diff > 0) {
                                displaydelete = "Yes";
                            } else {
                                displaydelete = "No";
                            }
                        } catch (Exception e) {

                        }
                    }
                    else
                    {
                        displaydelete = "No";
                    }

                }
                else
                {
                    // Other leave types are compared against 10:00:00 local time on the leave's
                    // first day, using the full date and time pattern.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currenttime = dateFormat.format(new Date());
                    // No is set before parsing so that a start date in any other form leaves
                    // delete hidden.
                    displaydelete = "No";
                    try {
                        //HH converts hour in 24 hours format (0-23), day calculation

                        Date d1 = dateFormat.parse(currenttime);
                        // leavefromdate must be yyyy-MM-dd for this to parse. Checked at 09:59:59
                        // on the start day, diff is 1000 ms and delete is offered; from 10:00:00
                        // that day onward it is not.
                        Date d2 = dateFormat.parse(leavefromdate+" 10:00:00");

                        //in milliseconds
                        long diff = d2.getTime() - d1.getTime();

                        // As in the permission branch, delete is offered until the cut-off.
                        if (diff > 0) {
                            displaydelete = "Yes";
                        } else {
                            displaydelete = "No";
                        }
                    } catch (Exception e) {

                    }
                }

            }
        }
        return displaydelete;
    }
}

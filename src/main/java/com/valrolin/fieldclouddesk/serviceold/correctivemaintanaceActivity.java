/*
 * Shows the logged-in user's tickets in two swipeable tabs, OPEN and CLOSE, each a ListView backed
 * by twelve parallel string lists held in static fields. Each tab's fragment first fills its lists
 * from the local SQLite helper. A swipe-to-refresh starts a background task that asks a lookup
 * endpoint for a service URL, fetches that URL's tickets, and replaces the lists' contents on the
 * UI thread. The static lists, adapters and views are shared by the activity, its static fragments
 * and the tasks, so onCreate must set the database helper and the registered company and email
 * before the fragments build their views, and onDestroy cancels running loads and drops the static
 * view references when they belong to this instance.
 */
package com.valrolin.fieldclouddesk.serviceold;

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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.correctivemaintanance_closeadapter;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.correctivemaintananceadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything the static fragments and tasks need is kept in static fields, because they hold no
 * reference to the activity; each new instance's onCreate and each rebuilt fragment view overwrite
 * that state.
 */
public class correctivemaintanaceActivity extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Created anew in each onCreate and closed in onDestroy; the fragments' first load and
     * onActivityResult run their queries through it.
     */
    private static sqldatabase mDbHelper;
    private FloatingActionButton fab, fab1;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private TextView filter;
    /**
     * Changed only by animateFAB: true means the second button and the filter label are currently
     * shown.
     */
    private Boolean isFabOpen = false;
    /**
     * Request code that onActivityResult matches; a result for it with RESULT_OK reloads the open
     * list from the database.
     */
    private final int TICKET_STATUS_UPDATE = 100;
    /**
     * Set to the running instance in onCreate; onDestroy nulls it only while it still points at
     * the instance being destroyed, so a newer instance keeps its value.
     */
    public static Context correctivemaintanacecontext;

    /**
     * Twelve parallel lists for the OPEN tab: index i of each list holds one field of the i-th
     * ticket, so every fill must append to all twelve in the same order or rows would mix fields
     * of different tickets. They are handed to adapter by reference, so later loads clear and
     * refill them in place.
     */
    private static ArrayList<String> ticketnumbers;
    private static ArrayList<String> customernames;
    private static ArrayList<String> questionmode;
    private static ArrayList<String> questiontype;
    private static ArrayList<String> combinationname;
    private static ArrayList<String> combinationtype;
    private static ArrayList<String> atmids;
    private static ArrayList<String> categories ;
    private static ArrayList<String> priorities;
    private static ArrayList<String> questionorcallreason;
    private static ArrayList<String> tickettypes;
    private static ArrayList<String> dates;



    /**
     * Same twelve parallel lists for the CLOSE tab, shared by reference with adapter_close and
     * kept in the same field order.
     */
    private static ArrayList<String> ticketnumbers_close;
    private static ArrayList<String> customernames_close;
    private static ArrayList<String> questionmode_close;
    private static ArrayList<String> questiontype_close;
    private static ArrayList<String> combinationname_close;
    private static ArrayList<String> combinationtype_close;
    private static ArrayList<String> atmids_close;
    private static ArrayList<String> categories_close ;
    private static ArrayList<String> priorities_close;
    private static ArrayList<String> questionorcallreason_close;
    private static ArrayList<String> tickettypes_close;
    private static ArrayList<String> dates_close;



    /**
     * Non-null while a load for that tab is running; onRefresh refuses to start a second one, and
     * each task sets its field back to null when it finishes or is cancelled.
     */
    private static getticketslist gettask;
    private static getticketslist_close gettask_close;

    /**
     * Set to the activity in onCreate, then replaced by the application context when a fragment
     * builds its view; isNetworkAvailable and the tasks' toasts use it.
     */
    private static Context mycontext;
    private static correctivemaintananceadapter adapter;
    private static correctivemaintanance_closeadapter adapter_close;

    /**
     * Bound by the fragments' views; onRefresh uses them to stop the pull-down spinner.
     */
    private static SwipeRefreshLayout swipeContainer;
    private static SwipeRefreshLayout swipeContainer_close;

    /**
     * Read from the logout shared preferences with "" as the default; both the local queries and
     * the server requests filter by them, and each task reads them again before it sends its
     * request.
     */
    private static String registeredcompany, registeredemailid;

    /**
     * Bound by the fragments' views; a task shows its bar in onPreExecute and hides it when it
     * finishes or is cancelled.
     */
    private static ProgressBar correctiveprogressBar,correctiveprogressBar_close;
    /**
     * Empty-state labels, shown only when a load ends with the server reporting no success.
     */
    private static TextView nohistory,nohistory_close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctivemaintanace);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // Published here so that onDestroy can tell whether the static views still belong to this
        // instance.
        correctivemaintanacecontext=this;
        ///// GETTING VALUES FROM LOGOUT SHARED PREFERENCE /////
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        // Read here because the fragments' onCreateView queries the database with these values,
        // and that happens after onCreate, once the pager builds its pages.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        // Fragments later overwrite this with the application context.
        mycontext = this;
        // Must exist before the pager's fragments create their views, since their first fill and
        // onActivityResult query it.
        mDbHelper = new sqldatabase(getApplicationContext());
        // These four animations are used only by animateFAB.
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_correctivemaintanace, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection, including the up arrow, goes to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo returns null and the result is false. It needs mycontext to be
     * set first.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if( activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * From HONEYCOMB on, plain execute runs every AsyncTask one at a time on a single serial
     * executor, so the thread pool executor lets the open and closed loads overlap with each other
     * and with other tasks; before that version execute already ran tasks in parallel.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void StartAsyncTaskInParallel(getticketslist task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
    /**
     * Same executor choice as the overload above, for the closed-list task.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void StartAsyncTaskInParallel(getticketslist_close task) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
    /**
     * Toggles between two states. Opening rotates the main button forward, fades the second button
     * in, shows the filter label and makes the second button clickable; closing reverses each
     * step. The second button's clickable flag is changed because a view animation only changes
     * how the view is drawn, so a faded-out button would still take taps.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            filter.setVisibility(View.GONE);
            fab1.setClickable(false);
            // Flipped at the end so that the next call takes the other branch.
            isFabOpen = false;
} else {
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            filter.setVisibility(View.VISIBLE);
            fab1.setClickable(true);
            isFabOpen = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK reloads; any other result leaves the open list as
        // it is.
        if (requestCode == TICKET_STATUS_UPDATE) {
            if (resultCode == RESULT_OK) {
                // Cleared in place rather than replaced, because adapter holds these same list
                // objects and would not see new ones.
                ticketnumbers.clear();
                customernames.clear();
                questionmode.clear();
                questiontype.clear();
                combinationname.clear();
                combinationtype.clear();
                atmids.clear();
                categories.clear();
                priorities.clear();
                questionorcallreason.clear();
                tickettypes.clear();
                dates.clear();
                // Same query and arguments as the OPEN fragment's first fill, so after an update
                // the list shows the same ticket set read fresh from the database.
                Cursor cursor= mDbHelper.get_tickets_open(registeredcompany,registeredemailid,registeredemailid);
                // moveToFirst returns false on an empty cursor, so no rows leaves all twelve lists
                // empty; the adapter is still notified below and draws an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        ticketnumbers.add(cursor.getString(cursor.getColumnIndex("ticketnumber")));
                        customernames.add(cursor.getString(cursor.getColumnIndex("customername")));
                        questionmode.add(cursor.getString(cursor.getColumnIndex("questionmode")));
                        questiontype.add(cursor.getString(cursor.getColumnIndex("questiontype")));
                        combinationname.add(cursor.getString(cursor.getColumnIndex("combinationname")));
                        combinationtype.add(cursor.getString(cursor.getColumnIndex("combinationtype")));
                        atmids.add(cursor.getString(cursor.getColumnIndex("atmid")));
                        // The source column feeds categories and, below, ticketstatus feeds
                        // tickettypes: for these two the column name and the list name differ.
                        categories.add(cursor.getString(cursor.getColumnIndex("source")));
                        priorities.add(cursor.getString(cursor.getColumnIndex("priority")));
                        questionorcallreason.add(cursor.getString(cursor.getColumnIndex("questionorcallreason")));
                        tickettypes.add(cursor.getString(cursor.getColumnIndex("ticketstatus")));
                        dates.add(cursor.getString(cursor.getColumnIndex("assigneddateandtime")));
                    }
                    while (cursor.moveToNext());
                }
                // Needed after changing the lists in place, or the ListView keeps drawing the old
                // rows.
                adapter.notifyDataSetChanged();
                cursor.close();
            }
        }
    } //onActivityResult

    /** A ticket's fields, in the order of the lists that addRows fills. */
    private static final String[] TICKET_FIELDS = {"ticketnumber", "customername", "questionmode", "questiontype",
            "combinationname", "combinationtype", "atmid", "source", "priority", "questionorcallreason",
            "ticketstatus", "assigneddateandtime"};

    /** Reads one ticket of the server's reply, its fields in TICKET_FIELDS order. */
    private static String[] ticketRow(JSONObject ticket) throws JSONException {
        String[] row = new String[TICKET_FIELDS.length];
        for (int i = 0; i < row.length; i++) {
            // getString throws JSONException when a field is absent, so a single incomplete ticket
            // makes the whole load end with status 2.
            row[i] = ticket.getString(TICKET_FIELDS[i]);
        }
        return row;
    }

    /** Adds the rows read in the background to the adapter's lists, the i-th field to the i-th list. */
    @SafeVarargs
    private static void addRows(List<String[]> rows, List<String>... lists) {
        // Each row needs at least as many entries as lists are passed. Both callers pass twelve
        // lists in TICKET_FIELDS order, so, for example, row[0] goes to the ticket number list and
        // row[7], read from source, goes to the categories list. An empty rows list adds nothing.
        for (String[] row : rows) {
            for (int i = 0; i < lists.length; i++) {
                lists[i].add(row[i]);
            }
        }
    }

/**
 * Loads the OPEN tab from the server. onPreExecute empties the shared lists on the UI thread,
 * doInBackground gathers rows into this task's own list off the UI thread, and onPostExecute
 * copies them into the shared lists, so the adapter's lists are changed only on the UI thread.
 * status carries the outcome from the background thread: 1 loaded, 0 the server reported no
 * success, 2 an exception was thrown.
 */
private static class getticketslist extends AsyncTask<String, String, String> {
    private int status = 0;
    private String url_get_tickets = "";
    private int countval = 0;
    private int getsuccess = 0;
    private int checkin_success = 0;
    /**
     * Belongs to this task instance; onRefresh creates a new task for each load, so rows start
     * empty each time.
     */
    private ArrayList<String[]> rows = new ArrayList<String[]>();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the UI thread before doInBackground, so the bar and the cleared
        // list are visible while the request runs.
        correctiveprogressBar.setVisibility(View.VISIBLE);
        // Clearing here, on the UI thread before the request starts, means a response whose
        // success is not 1 leaves the list empty. onPostExecute notifies the adapter in every
        // branch so the emptied list is redrawn.
        ticketnumbers.clear();
        customernames.clear();
        questionmode.clear();
        questiontype.clear();
        combinationname.clear();
        combinationtype.clear();
        atmids.clear();
        categories.clear();
        priorities.clear();
        questionorcallreason.clear();
        tickettypes.clear();
        dates.clear();
        adapter.notifyDataSetChanged();
        // Reset so that the outcome reflects only this run.
        status = 0;
        // Read again so that a load uses the current login values rather than those read when the
        // activity was created.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            Jsonparser jsonParser = new Jsonparser();
            List<NameValuePair> params_type = new ArrayList<NameValuePair>();
            params_type.add(new BasicNameValuePair("type", "App"));
            params_type.add(new BasicNameValuePair("keyword", "get_tickets"));
            // First of two requests: it asks the lookup URL, with keyword get_tickets, for the
            // address of the service that returns the tickets. The second request below calls that
            // address.
            JSONObject json_type = jsonParser.makeHttpRequest(
                    globalvariables.url_get_url, "GET", params_type);
            // If either "success" value is not 1, status stays 0 and onPostExecute shows the
            // empty-state label. If a request or JSON read throws, status becomes 2 and an error
            // message is shown.
            getsuccess = json_type.getInt("success");
            if (getsuccess == 1) {
                JSONArray url_type = json_type.getJSONArray("url");
                // Only the first entry of the url array is used; an empty array throws and the
                // load ends with status 2.
                url_get_tickets = url_type.getJSONObject(0).getString("url");
                //retrieving the tickets from the returned url.
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("companyname", registeredcompany));
                // The same email is sent as both Assignedto and rejectedby.
                params.add(new BasicNameValuePair("Assignedto", registeredemailid));
                params.add(new BasicNameValuePair("rejectedby", registeredemailid));
                JSONObject json = jsonParser.makeHttpRequest(
                        url_get_tickets, "GET", params);
                checkin_success = json.getInt("success");
                if (checkin_success == 1) {
                    JSONArray pendingticketsarray = json.getJSONArray("tickets");
                    // A successful reply with zero tickets still reaches status 1 below, which
                    // shows an empty list without the empty-state label.
                    countval = pendingticketsarray.length();
                    for (int j = 0; j < countval; j++) {
                        JSONObject jsonobject = pendingticketsarray.getJSONObject(j);
                        // Rows gathered before an exception are dropped, because onPostExecute
                        // adds rows only for status 1.
                        rows.add(ticketRow(jsonobject));
                    }
                    status = 1;
                } else {
                    status = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in either request or in reading the JSON ends here; the printed stack
            // trace is the only record of the cause.
            status = 2;
        }
        // The result is not used; onPostExecute reads status and rows from this task's fields.
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        // Cleared first so that a new refresh is allowed as soon as this load has ended.
        gettask = null;
        correctiveprogressBar.setVisibility(View.GONE);
        // For example, a reply listing three tickets gives status 1, adds three entries to each of
        // the twelve lists and hides the label; a reply whose success is 0 gives status 0 and
        // shows the label over the empty list.
        if (status == 1) {
            addRows(rows, ticketnumbers, customernames, questionmode, questiontype, combinationname,
                    combinationtype, atmids, categories, priorities, questionorcallreason, tickettypes, dates);
            nohistory.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else if (status == 2) {
            nohistory.setVisibility(View.GONE);
            Toast.makeText(mycontext, "Unable to load tickets, please try again", Toast.LENGTH_LONG).show();
            adapter.notifyDataSetChanged();
        } else {
            nohistory.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCancelled() {
        gettask = null;
        if (correctiveprogressBar != null) {
            correctiveprogressBar.setVisibility(View.GONE);
        }
    }
}
    /**
     * Same flow and status values as getticketslist, for the CLOSE tab: it uses the keyword
     * get_closetickets, sends no rejectedby parameter, and works on its own lists, adapter, label
     * and progress bar. It shares the registered company and email fields with the open task.
     */
    private static class getticketslist_close extends AsyncTask<String, String, String> {
        private int status_close = 0;
        private String url_get_tickets_close = "";
        private int getsuccess_close = 0;
        private int checkin_success_close = 0;
        private int countval_close = 0;
        private ArrayList<String[]> rows_close = new ArrayList<String[]>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Lists are emptied here on the UI thread, so any outcome other than status 1 leaves
            // the CLOSE list empty.
            correctiveprogressBar_close.setVisibility(View.VISIBLE);
            ticketnumbers_close.clear();
            customernames_close.clear();
            questionmode_close.clear();
            questiontype_close.clear();
            combinationname_close.clear();
            combinationtype_close.clear();
            atmids_close.clear();
            categories_close.clear();
            priorities_close.clear();
            questionorcallreason_close.clear();
            tickettypes_close.clear();
            dates_close.clear();
            adapter_close.notifyDataSetChanged();
            status_close=0;
            registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
            registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params_type = new ArrayList<NameValuePair>();
                params_type.add(new BasicNameValuePair("type", "App"));
                params_type.add(new BasicNameValuePair("keyword", "get_closetickets"));
                JSONObject json_type = jsonParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params_type);
                getsuccess_close = json_type.getInt("success");
                if (getsuccess_close == 1) {
                    JSONArray url_type = json_type.getJSONArray("url");
                    // As in the open task, only the first url entry is used, and an empty array
                    // ends with status 2.
                    url_get_tickets_close = url_type.getJSONObject(0).getString("url");
                    //retrieving the closed tickets from the returned url.
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("companyname", registeredcompany));
                    // Unlike the open request, only company and Assignedto are sent.
                    params.add(new BasicNameValuePair("Assignedto", registeredemailid));
                    JSONObject json = jsonParser.makeHttpRequest(
                            url_get_tickets_close, "GET", params);
                    checkin_success_close = json.getInt("success");
                    if (checkin_success_close == 1) {
                        JSONArray closedticketsarray = json.getJSONArray("tickets");
                        countval_close = closedticketsarray.length();
                        for (int j = 0; j < countval_close; j++) {
                            JSONObject jsonobject =closedticketsarray.getJSONObject(j);
                            // Rows are kept in this task's own list until onPostExecute copies
                            // them on the UI thread.
                            rows_close.add(ticketRow(jsonobject));
                        }
                        status_close = 1;
                    } else {
                        status_close = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Partly gathered rows are dropped, since onPostExecute adds rows only for status
                // 1.
                status_close = 2;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Cleared first so that the CLOSE tab's refresh can start a new load.
            gettask_close = null;
            correctiveprogressBar_close.setVisibility(View.GONE);
            if (status_close == 1) {
                addRows(rows_close, ticketnumbers_close, customernames_close, questionmode_close, questiontype_close,
                        combinationname_close, combinationtype_close, atmids_close, categories_close, priorities_close,
                        questionorcallreason_close, tickettypes_close, dates_close);
                nohistory_close.setVisibility(View.GONE);
                adapter_close.notifyDataSetChanged();
            } else if (status_close == 2) {
                nohistory_close.setVisibility(View.GONE);
                Toast.makeText(mycontext, "Unable to load tickets, please try again", Toast.LENGTH_LONG).show();
                adapter_close.notifyDataSetChanged();
            } else {
                // Status 0: the server answered without success, so the empty-state label is
                // shown.
                nohistory_close.setVisibility(View.VISIBLE);
                adapter_close.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            // May find the bar already null, since onDestroy clears the static views after
            // cancelling.
            gettask_close = null;
            if (correctiveprogressBar_close != null) {
                correctiveprogressBar_close.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper that the fragments and onActivityResult query.
        mDbHelper.close();
        // Static fields must not keep this instance or its views once it is gone.
        if (correctivemaintanacecontext == this) {
            // cancel(true) makes the task run onCancelled instead of onPostExecute, so it will not
            // touch the views cleared below; true also interrupts the background thread.
            if (gettask != null) gettask.cancel(true);
            if (gettask_close != null) gettask_close.cancel(true);
            correctivemaintanacecontext = null;
            nohistory = null;
            nohistory_close = null;
            correctiveprogressBar = null;
            correctiveprogressBar_close = null;
            swipeContainer = null;
            swipeContainer_close = null;
        }
        // The superclass call comes last, after the static state has been released.
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // navigateUpFromSameTask starts the parent activity declared for this one with
        // FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
        NavUtils.navigateUpFromSameTask(this);
    }
    /**
     * Supplies the two fixed pages to the ViewPager: position 0 is the OPEN fragment and position
     * 1 the CLOSE fragment. setupWithViewPager gives the TabLayout its tab labels from
     * getPageTitle.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (position == 0) {
                return PlaceholderFragment.newInstance(position + 1);
            }
            else  if (position == 1) {
                return PlaceholderFragment_close.newInstance(position + 1);
            }
            // getCount returns 2, so the pager asks only for positions 0 and 1 and never reaches
            // this line.
            return null;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the two tab labels.
            switch (position) {
                case 0:
                    return "OPEN";
                case 1:
                    return "CLOSE";
            }
            return null;
        }
    }
    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private View view;
        private ListView jobslist;

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // onCreateView builds the list only when this argument reads OPEN, compared ignoring
            // case.
            args.putString(ARG_SECTION_NUMBER, "OPEN");
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Binds the static view fields every time the page view is built, so the task and
            // onDestroy reach the views now on screen.
            View rootView = inflater.inflate(R.layout.fragment_correctivemaintanace, container, false);
            nohistory = (TextView) rootView.findViewById(R.id.section_history);
            jobslist = (ListView) rootView.findViewById(R.id.myjobslist);
            correctiveprogressBar = (ProgressBar) rootView.findViewById(R.id.correctiveprogressBar);
            String sectionname = getArguments().getString(ARG_SECTION_NUMBER);
            swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainerticket);
            if (sectionname.equalsIgnoreCase("OPEN")) {
                // From here on, toasts and the network check use the application context rather
                // than the activity.
                mycontext = getActivity().getApplicationContext();
                // New list objects are made for each view build and handed to a new adapter; lists
                // from an earlier build are dropped.
                ticketnumbers = new ArrayList<String>();
                customernames = new ArrayList<String>();
                questionmode = new ArrayList<String>();
                questiontype = new ArrayList<String>();
                combinationname = new ArrayList<String>();
                combinationtype = new ArrayList<String>();
                atmids = new ArrayList<String>();
                categories = new ArrayList<String>();
                priorities = new ArrayList<String>();
                questionorcallreason = new ArrayList<String>();
                tickettypes = new ArrayList<String>();
                dates = new ArrayList<String>();
                // The adapter takes the twelve lists by reference, along with the string "open";
                // later loads add to these same lists.
                adapter = new correctivemaintananceadapter(mycontext, ticketnumbers, customernames,
                        questionmode, questiontype, combinationname, combinationtype,
                        atmids, categories, priorities, questionorcallreason, tickettypes,"open",dates);
                jobslist.setAdapter(adapter);
                // A database failure is shown as a toast with the exception text, leaving the
                // lists empty or partly filled.
                try {
                    // Runs on the UI thread with the values read in onCreate; onActivityResult
                    // repeats this same query.
                    Cursor cursor = mDbHelper.get_tickets_open(registeredcompany, registeredemailid, registeredemailid);
                    if (cursor.moveToFirst()) {
                        do {
                            ticketnumbers.add(cursor.getString(cursor.getColumnIndex("ticketnumber")));
                            customernames.add(cursor.getString(cursor.getColumnIndex("customername")));
                            questionmode.add(cursor.getString(cursor.getColumnIndex("questionmode")));
                            questiontype.add(cursor.getString(cursor.getColumnIndex("questiontype")));
                            combinationname.add(cursor.getString(cursor.getColumnIndex("combinationname")));
                            combinationtype.add(cursor.getString(cursor.getColumnIndex("combinationtype")));
                            atmids.add(cursor.getString(cursor.getColumnIndex("atmid")));
                            categories.add(cursor.getString(cursor.getColumnIndex("source")));
                            priorities.add(cursor.getString(cursor.getColumnIndex("priority")));
                            questionorcallreason.add(cursor.getString(cursor.getColumnIndex("questionorcallreason")));
                            tickettypes.add(cursor.getString(cursor.getColumnIndex("ticketstatus")));
                            dates.add(cursor.getString(cursor.getColumnIndex("assigneddateandtime")));
                        }
                        while (cursor.moveToNext());
                        // Notified only when rows were added; with no rows the new adapter already
                        // shows an empty list.
                        adapter.notifyDataSetChanged();
                    }
                    cursor.close();
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
                // Setup refresh listener which triggers new data loading
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A load that is still running is left to finish.
                        if (gettask != null) {
                            // The pull-down spinner is stopped at once on every path; the task's
                            // own progress bar shows the load instead.
                            swipeContainer.setRefreshing(false);
                            return;
                        }
                        // Without a network no task starts, and the list and the label stay as
                        // they are.
                        if (isNetworkAvailable()) {
                            // Hidden before the load; the task shows it again only if the server
                            // reports no success.
                            nohistory.setVisibility(View.GONE);
                            gettask = new getticketslist();
                            StartAsyncTaskInParallel(gettask);
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection", Toast.LENGTH_LONG).show();
                        }
                        swipeContainer.setRefreshing(false);
                    }
                });
            }
            return rootView;
        }
    }
    /**
     * Mirror of PlaceholderFragment for the CLOSE page. It binds the closed-list views, builds the
     * closed lists and adapter, and fills them from get_tickets_close by company and email. Its
     * database read is not wrapped in a try block, unlike the OPEN page.
     */
    public static class PlaceholderFragment_close extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER_CLOSE = "section_number_close";
        private View view;
        private ListView jobslist_close;

        public PlaceholderFragment_close() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment_close newInstance(int sectionNumber) {
            PlaceholderFragment_close fragment = new PlaceholderFragment_close();
            Bundle args = new Bundle();
            // onCreateView builds the list only when this argument reads CLOSE, compared ignoring
            // case.
            args.putString(ARG_SECTION_NUMBER_CLOSE, "CLOSE");
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_correctivemaintanace_close, container, false);
            // Rebound on every view build so that getticketslist_close and onDestroy reach the
            // current views.
            nohistory_close = (TextView) rootView.findViewById(R.id.section_history_close);
            jobslist_close = (ListView) rootView.findViewById(R.id.myjobslist_close);
            correctiveprogressBar_close = (ProgressBar) rootView.findViewById(R.id.correctiveprogressBar_close);
            String sectionname = getArguments().getString(ARG_SECTION_NUMBER_CLOSE);
            swipeContainer_close = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainerticket_close);
            if (sectionname.equalsIgnoreCase("CLOSE")) {
                mycontext = getActivity().getApplicationContext();
                // New lists for each build, shared by reference with the new adapter_close below.
                ticketnumbers_close = new ArrayList<String>();
                customernames_close = new ArrayList<String>();
                questionmode_close = new ArrayList<String>();
                questiontype_close = new ArrayList<String>();
                combinationname_close = new ArrayList<String>();
                combinationtype_close = new ArrayList<String>();
                atmids_close = new ArrayList<String>();
                categories_close = new ArrayList<String>();
                priorities_close = new ArrayList<String>();
                questionorcallreason_close = new ArrayList<String>();
                tickettypes_close = new ArrayList<String>();
                dates_close = new ArrayList<String>();
                adapter_close = new correctivemaintanance_closeadapter(mycontext, ticketnumbers_close, customernames_close,
                        questionmode_close, questiontype_close, combinationname_close, combinationtype_close,
                        atmids_close, categories_close, priorities_close, questionorcallreason_close, tickettypes_close,dates_close);
                jobslist_close.setAdapter(adapter_close);
                // Takes only the company and email, unlike the three-argument open query.
                Cursor cursor_close = mDbHelper.get_tickets_close(registeredcompany, registeredemailid);
                if (cursor_close.moveToFirst()) {
                    do {
                        ticketnumbers_close.add(cursor_close.getString(cursor_close.getColumnIndex("ticketnumber")));
                        customernames_close.add(cursor_close.getString(cursor_close.getColumnIndex("customername")));
                        questionmode_close.add(cursor_close.getString(cursor_close.getColumnIndex("questionmode")));
                        questiontype_close.add(cursor_close.getString(cursor_close.getColumnIndex("questiontype")));
                        combinationname_close.add(cursor_close.getString(cursor_close.getColumnIndex("combinationname")));
                        combinationtype_close.add(cursor_close.getString(cursor_close.getColumnIndex("combinationtype")));
                        atmids_close.add(cursor_close.getString(cursor_close.getColumnIndex("atmid")));
                        categories_close.add(cursor_close.getString(cursor_close.getColumnIndex("source")));
                        priorities_close.add(cursor_close.getString(cursor_close.getColumnIndex("priority")));
                        questionorcallreason_close.add(cursor_close.getString(cursor_close.getColumnIndex("questionorcallreason")));
                        tickettypes_close.add(cursor_close.getString(cursor_close.getColumnIndex("ticketstatus")));
                        dates_close.add(cursor_close.getString(cursor_close.getColumnIndex("assigneddateandtime")));
                    }
                    while (cursor_close.moveToNext());
                    // Skipped for an empty cursor, where the new adapter already shows no rows.
                    adapter_close.notifyDataSetChanged();
                }
                // Closed whether or not any rows were read.
                cursor_close.close();
                // Setup refresh listener which triggers new data loading
                swipeContainer_close.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A closed-list load is still running, so no second one starts.
                        if (gettask_close != null) {
                            swipeContainer_close.setRefreshing(false);
                            return;
                        }
                        // With no network only a toast is shown, and the current list stays.
                        if (isNetworkAvailable()) {
                            nohistory_close.setVisibility(View.GONE);
                            gettask_close = new getticketslist_close();
                            StartAsyncTaskInParallel(gettask_close);
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection", Toast.LENGTH_LONG).show();
                        }
                        // The spinner stops at once on every path; the task's progress bar shows
                        // the load instead.
                        swipeContainer_close.setRefreshing(false);
                    }
                });

            }
            return rootView;
        }
    }
}

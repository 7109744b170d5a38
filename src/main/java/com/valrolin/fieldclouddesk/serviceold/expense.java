/*
 * Shows the logged-in user's expense claims for their company, fetched from a server, with actions
 * to add an expense or filter by date. Each fetch is a getexpense task that makes two requests:
 * the first asks globalvariables.url_get_url for the expense endpoint, and the second asks that
 * endpoint for expenses matching company, email and selecteddate. The field expenselist always
 * holds the newest task. onPreExecute empties the four parallel lists the adapter reads, and
 * onPostExecute of that newest task refills them from the task's own buffers. Fetches start from
 * onCreate, the date picker and swipe-to-refresh, and each start checks connectivity first.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.expenseadapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class expense extends AppCompatActivity {
    private FloatingActionButton fab, fab1, fab2;
    private TextView addexpensetext,addcalendartext,history;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Mirrors whether fab1, fab2 and their labels are shown; animateFAB reads and flips it.
     */
    private Boolean isFabOpen = false;
    private Context mycontext = null;
    /**
     * Overwritten by every fetch with the endpoint the first request returns.
     */
    private String url_get_expenses = "";
    private ListView expenselistview=null;
    private String registeredcompany = "";
    private String registeredemailid = "";
    private expenseadapter adapter=null;
    /**
     * The four lists are parallel, so index i in each one describes the same expense. The adapter
     * is given these same objects, so they are only cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<String> date=null;
    private ArrayList<String> description=null;
    private ArrayList<String> type=null;
    private ArrayList<String> amount=null;
    private SwipeRefreshLayout swipeContainer=null;
    private Snackbar snackBar;
    private ProgressBar progressbar =null;
    /**
     * Sent as the dateandtime parameter. It starts as "0000-00-00", and swipe-to-refresh resets it
     * to that value; the date picker sets it in yyyy-MM-dd form.
     */
    private String selecteddate="0000-00-00",month,day;
    private int getsuccess=0;
    private int status = 0;
    /**
     * The task whose result may be shown; onPostExecute of any other task returns early.
     */
    private getexpense expenselist = null;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_expense);
            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mycontext = this;
            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab1 = (FloatingActionButton) findViewById(R.id.fab1);
            fab2 = (FloatingActionButton) findViewById(R.id.fab2);

            expenselistview=(ListView)findViewById(R.id.expenselistview);
            // SHARED PREFERENCE LOGOUT CHECKING
            globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
            registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
            registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

            swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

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

            addexpensetext=(TextView)findViewById(R.id.addexpensetext);
            addcalendartext=(TextView)findViewById(R.id.addcalendartext);
            history=(TextView)findViewById(R.id.history);
            progressbar = (ProgressBar) findViewById(R.id.expenseprogressBar);

            // Created up front so the dismiss() calls in every message path always have a snackbar
            // to act on.
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in=new Intent(mycontext,addexpense.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mycontext.startActivity(in);
                }
            });
            fab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date.
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dpd=new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based, so one is added, and months and
                            // days below 10 get a leading zero. Example: monthOfYear 2 and
                            // dayOfMonth 5 give month "03" and day "05".
                            if ((monthOfYear + 1) < 10) {

                                month = "0" + (monthOfYear + 1);
                            } else {
                                month = "" + (monthOfYear + 1);
                            }
                            if (dayOfMonth < 10) {

                                day = "0" + dayOfMonth;
                            } else {
                                day = "" + dayOfMonth;
                            }
                            selecteddate = year + "-" + month + "-" + day;
                            if (isNetworkAvailable()) {
                                // Replacing expenselist before starting makes any fetch still in
                                // flight drop its result when it finishes.
                                expenselist = new getexpense();
                                StartAsyncTaskInParallel(expenselist);
                            } else {
                                snackBar.dismiss();
                                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                                toast();
                            }
                        }
                    }, mYear, mMonth, mDay);
                    dpd.show();
                }
            });
            // The lists must exist before the adapter is built, because the adapter keeps these
            // references.
            date=new ArrayList<String>();
            description=new ArrayList<String>();
            type=new ArrayList<String>();
            amount=new ArrayList<String>();

            //ADAPTER CLASS
            adapter=new expenseadapter(mycontext,date,description,type,amount);
            expenselistview.setAdapter(adapter);
            // The initial fetch uses selecteddate's starting value. The history label is hidden
            // only here and in a successful onPostExecute.
            if(isNetworkAvailable()){
                history.setVisibility(View.GONE);
                expenselist = new getexpense();
                StartAsyncTaskInParallel(expenselist);
            }else{
                history.setVisibility(View.VISIBLE);
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                toast();
            }

            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if(isNetworkAvailable()){
                        // A refresh drops any date filter the picker set.
                        selecteddate="0000-00-00";
                        expenselist = new getexpense();
                        StartAsyncTaskInParallel(expenselist);
                    }else{
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }
                    // The swipe spinner stops at once; the progress bar shown by onPreExecute
                    // tracks the actual fetch.
                    swipeContainer.setRefreshing(false);
                }
            });

        }
        /**
         * Toggles the mini buttons with the loaded animations. setClickable keeps fab1 and fab2
         * from reacting while they are hidden.
         */
        public void animateFAB() {
            if (isFabOpen) {
                fab.startAnimation(rotate_backward);
                fab1.startAnimation(fab_close);
                fab2.startAnimation(fab_close);

                addexpensetext.setVisibility(View.GONE);
                addcalendartext.setVisibility(View.GONE);
                fab1.setClickable(false);
                fab2.setClickable(false);
                isFabOpen = false;
            } else {
                fab.startAnimation(rotate_forward);
                fab1.startAnimation(fab_open);
                fab2.startAnimation(fab_open);
                addexpensetext.setVisibility(View.VISIBLE);
                addcalendartext.setVisibility(View.VISIBLE);
                fab1.setClickable(true);
                fab2.setClickable(true);
                isFabOpen = true;
            }
        }
    //CHECK CONNECTIVITY
    public boolean isNetworkAvailable() {
        // Reports only the device's active network state; it does not check whether the server is
        // reachable.
        ConnectivityManager connMgr = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isConnected()) {
            return false;
        }
        return true;
    }
    /**
     * From API 11, THREAD_POOL_EXECUTOR runs tasks concurrently instead of on the default serial
     * executor, so a new fetch need not wait for an older one.
     */
    private void StartAsyncTaskInParallel(getexpense task) {
        if (Build.VERSION.SDK_INT >= 11){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }
    }
    /*
         *
         * FETCHING DATA IN BACKGROUND USING ASYNC TASK
         *
         */
    class getexpense extends AsyncTask<String, String, String> {
        /**
         * Per-task buffers filled on the background thread and copied into the shared lists on the
         * UI thread only if this task is still current.
         */
        private final ArrayList<String> fetcheddate = new ArrayList<String>();
        private final ArrayList<String> fetcheddescription = new ArrayList<String>();
        private final ArrayList<String> fetchedtype = new ArrayList<String>();
        private final ArrayList<String> fetchedamount = new ArrayList<String>();
        private int fetchedstatus = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // Runs on the UI thread, so the list empties and the progress bar shows before any
            // network work starts.
            status=0;
            date.clear();
            description.clear();
            type.clear();
            amount.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Jsonparser JsonParser = new Jsonparser();
                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                // The first request only discovers the URL to use for the expense list.
                params2.add(new BasicNameValuePair("type", "App"));
                params2.add(new BasicNameValuePair("keyword", "get_expenselist"));
                JSONObject json = JsonParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params2);
                // When this is not 1, no second request is made and fetchedstatus stays 0.
                getsuccess = json.getInt("success");
                if (getsuccess == 1) {
                    JSONArray urlarray = json.getJSONArray("url");
                    // Only the first entry of the url array is used.
                    JSONObject urlobject = urlarray.getJSONObject(0);
                    url_get_expenses = urlobject.getString("url");
                    // list READ
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("submittedby", registeredemailid));
                    // selecteddate is read here on the background thread, so a newer picker choice
                    // made after start is not seen by this task.
                    params1.add(new BasicNameValuePair("dateandtime",selecteddate));
                    JSONObject json3 = JsonParser.makeHttpRequest(url_get_expenses,
                            "GET", params1);
                    int success1 = json3.getInt("success");
                    if (success1 == 1) {
                        JSONArray expenselist = json3.getJSONArray("expense");
                        for (int i = 0; i < expenselist.length(); i++) {
                            JSONObject item = expenselist.getJSONObject(i);
                            // Each item must carry all four keys, or getString throws. Rows added
                            // before the failure stay in the buffers while fetchedstatus stays 0.
                            fetcheddate.add(item.getString("dateandtime"));
                            fetcheddescription.add(item.getString("description"));
                            fetchedtype.add(item.getString("expensetype"));
                            fetchedamount.add(item.getString("claimamount"));
                        }
                        fetchedstatus = 1;
                    } else {
                        fetchedstatus = 0;
                    }
                }
            } catch (Exception e) {
                // Any network or JSON failure ends up here; the outcome is then whatever the
                // buffers and fetchedstatus hold.
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the task's fields instead.
            return null;
        }
        /*
         * After completing background task hide the progress bar
         */
        protected void onPostExecute(String file_url) {
            // Only the latest fetch is shown; results of older ones are dropped.
            if (expenselist != this) {
                return;
            }
            // Cleared so a finished task is no longer treated as current.
            expenselist=null;
            progressbar.setVisibility(View.GONE);
            status = fetchedstatus;
            date.addAll(fetcheddate);
            description.addAll(fetcheddescription);
            type.addAll(fetchedtype);
            amount.addAll(fetchedamount);
            // A status other than 1 shows "No list found" and leaves the history label as it is.
            if (status==1) {
                history.setVisibility(View.GONE);
            } else {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "No list found", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
            // Needed because the lists were changed in place behind the adapter.
            adapter.notifyDataSetChanged();
        }
        @Override
        protected void onCancelled() {
            // Hides the progress bar; the lists stay as onPreExecute left them, empty.
            expenselist=null;
            progressbar.setVisibility(View.GONE);
        }

    }
    /**
     * Adds a CLOSE action to whatever snackBar currently holds and shows it, so callers assign
     * snackBar first.
     */
    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackBar.dismiss();
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))
                .show();
    }
    }

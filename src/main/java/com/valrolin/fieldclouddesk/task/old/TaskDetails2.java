/*
 * Shows one task's details from a local SQLite store and lets the user move a progress seek bar.
 * onCreate binds the views and listeners and reads the logged-in email and company from shared
 * preferences. Each onResume rebuilds the screen: getTaskDetails loads the task row into
 * taskEncap, checkDependents loads the tasks named in its sequence into a list, setValues fills
 * the views, and getProgressList reloads the progress rows that the history menu item passes on.
 * The seek bar listener compares against taskEncap and the update menu item, so it relies on both
 * having been set by the load and menu steps. Two helpers build recurring background jobs with
 * Firebase JobDispatcher.
 */
package com.valrolin.fieldclouddesk.task.old;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.activities.ProgressHistroy;
import com.valrolin.fieldclouddesk.task.encap.ProgressEncap;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;
import com.valrolin.fieldclouddesk.task.service.SimpleJob;
import com.valrolin.fieldclouddesk.task.service.UpdateTaskService;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class TaskDetails2 extends AppCompatActivity {
    TextView completed_percentage, project_name, milestone_name, task_name, task_description, start_date, end_date, task_priority, due_days;
    TextView moreclick, lessclick;
    LinearLayout morelayout, dependentLayout, progressLayput;
    RecyclerView recyclerView;
    SeekBar seekBar;
    /**
     * The shown code fills dependentlist and progressList; arrayList is only initialised.
     */
    ArrayList<TaskEncap> arrayList = new ArrayList<>();
    ArrayList<TaskEncap> dependentlist = new ArrayList<>();
    ArrayList<ProgressEncap> progressList = new ArrayList<>();
    String taskid, registeredemailid, registeredcompany;
    /**
     * Null until getTaskDetails finds a row; setValues and the seek bar listener read it.
     */
    TaskEncap taskEncap;
    private Sqlite sqldatabase;
    ProgressDialog pDialog;
    MenuItem update, start, stop, reject;
    boolean alltaksCleared = true;
    /**
     * Starts true and is set to false when a loaded task's email differs, ignoring case, from the
     * registered email.
     */
    boolean sameperson = true;
    /**
     * Holds the distinct dependent task ids parsed from the sequence text in checkDependents.
     */
    HashSet<String> depened_task = new HashSet<>();
    boolean menucreated = false;
    LinearLayout milestoneLayout;
    RelativeLayout percentage_layout;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);

        getSupportActionBar().setTitle("Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Volley.newRequestQueue creates and starts its own queue for this activity.
        requestQueue = Volley.newRequestQueue(this);
        sqldatabase = new Sqlite(this);
        // The task id arrives as an intent extra; getTaskDetails and getProgressList look up rows
        // by it.
        taskid = getIntent().getStringExtra("taskid");
        getWidgets();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The label follows the bar on every change, including the setProgress call in
                // setValues.
                completed_percentage.setText(progress + "%");
                // The menu items exist only after onCreateOptionsMenu, which can run after the
                // first progress change, so the update item is skipped until then.
                if (update == null) {
                    return;
                }
                // The update item is shown only while the bar differs from the stored progress,
                // e.g. stored 40 and bar 55 shows it, and dragging back to 40 hides it again.
                if (progress != taskEncap.getI_progress()) {
                    update.setVisible(true);
                }else {
                    update.setVisible(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setListeners();

        // Starts hidden; checkDependents shows it once at least one dependent row has been read.
        dependentLayout.setVisibility(View.GONE);

        // Assigns the shared static preferences field, so any other code that reads
        // globalvariables sees this instance.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        // Both values fall back to "" when the key is missing, so the equalsIgnoreCase comparison
        // in getTaskDetails has a non-null receiver.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        progressLayput.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up database changes made while another screen was in
        // front; onResume always follows onCreate, so registeredemailid is already set.
        getTaskDetails();
        getProgressList();
    }

    /**
     * Reads only the first row for taskid. The cursor is null-checked, and an empty cursor is skipped.
     */
    private void getTaskDetails() {
        Cursor cursor = sqldatabase.getTask(taskid);
        if (cursor != null && cursor.moveToFirst()) {
            taskEncap = new TaskEncap();
            taskEncap.setProjctid(cursor.getString(cursor.getColumnIndex("projectid")));
            taskEncap.setTaskid(cursor.getString(cursor.getColumnIndex("taskid")));
            taskEncap.setTaskname(cursor.getString(cursor.getColumnIndex("taskanme")));
            taskEncap.setAssignid(cursor.getString(cursor.getColumnIndex("assignid")));
            taskEncap.setProjectname(cursor.getString(cursor.getColumnIndex("proejctname")));
            taskEncap.setMilestoneid(cursor.getString(cursor.getColumnIndex("milestoneid")));
            taskEncap.setMilestonename(cursor.getString(cursor.getColumnIndex("milestonename")));
            taskEncap.setListtaskid(cursor.getString(cursor.getColumnIndex("listtaskid")));
            taskEncap.setListtaskname(cursor.getString(cursor.getColumnIndex("listtaskname")));
            taskEncap.setAssigneddatetime(cursor.getString(cursor.getColumnIndex("assigneddatetime")));
            taskEncap.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            taskEncap.setStatus(cursor.getString(cursor.getColumnIndex("t_status")));
            taskEncap.setAssign_status(cursor.getString(cursor.getColumnIndex("a_status")));
            taskEncap.setPriotity(cursor.getString(cursor.getColumnIndex("priority")));
            taskEncap.setStartdate(cursor.getString(cursor.getColumnIndex("startdate")));
            taskEncap.setEnddatte(cursor.getString(cursor.getColumnIndex("enddate")));
            taskEncap.setEmail_id(cursor.getString(cursor.getColumnIndex("emailid")));
            taskEncap.setUpdateddatetime(cursor.getString(cursor.getColumnIndex("updatedatetime")));
            taskEncap.setSequence(cursor.getString(cursor.getColumnIndex("sequence")));
            taskEncap.setOnline_sync(cursor.getString(cursor.getColumnIndex("onlinesync")));
            taskEncap.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
            // The progress column must hold a whole number such as "40"; Integer.parseInt throws
            // NumberFormatException otherwise.
            taskEncap.setI_progress(Integer.parseInt(taskEncap.getProgress()));
            // The four parses share one try block, so if one fails the later Date fields stay
            // unset; setValues reads only the end date and shows a blank due text when it is null.
            try {
                taskEncap.setD_assigneddatetime(Utility.getDateTime(taskEncap.getAssigneddatetime()));
                taskEncap.setD_startdate(Utility.getDateTime(taskEncap.getStartdate()));
                taskEncap.setD_enddatte(Utility.getDateTime(taskEncap.getEnddatte()));
                taskEncap.setD_updateddatetime(Utility.getDateTime(taskEncap.getUpdateddatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            taskEncap.setProjectstartdate(cursor.getString(cursor.getColumnIndex("pstartdate")));
            taskEncap.setProjectenddate(cursor.getString(cursor.getColumnIndex("penddate")));
            taskEncap.setProjectdescription(cursor.getString(cursor.getColumnIndex("pdescription")));
            taskEncap.setMilestonedescription(cursor.getString(cursor.getColumnIndex("mdescription")));
            taskEncap.setMilestoneenddate(cursor.getString(cursor.getColumnIndex("menddate")));

            // A null task email also makes equalsIgnoreCase return false and clears sameperson.
            if (!registeredemailid.equalsIgnoreCase(taskEncap.getEmail_id())) {
                sameperson = false;
            }

            // checkDependents makes the percentage layout visible, and setValues then moves the
            // seek bar to the stored progress.
            checkDependents();
            setValues();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Must run before setListeners and before any load, because those use the views looked up
     * here.
     */
    private void getWidgets() {
        seekBar = (SeekBar) findViewById(R.id.perccentage_seekbar);
        completed_percentage = (TextView) findViewById(R.id.completed_precentage);
        project_name = (TextView) findViewById(R.id.project_name);
        milestone_name = (TextView) findViewById(R.id.milestone_name);
        task_name = (TextView) findViewById(R.id.task_name);
        task_description = (TextView) findViewById(R.id.task_description);
        start_date = (TextView) findViewById(R.id.task_start_date);
        end_date = (TextView) findViewById(R.id.task_end_date);
        task_priority = (TextView) findViewById(R.id.task_priority);
        due_days = (TextView) findViewById(R.id.task_due_days);
        moreclick = (TextView) findViewById(R.id.more_click);
        morelayout = (LinearLayout) findViewById(R.id.more_layout);
        lessclick = (TextView) findViewById(R.id.less_click);
        dependentLayout = (LinearLayout) findViewById(R.id.dependent_layout);
        progressLayput = (LinearLayout) findViewById(R.id.progress_layout);
        recyclerView = (RecyclerView) findViewById(R.id.depentent_recycle);
        percentage_layout = (RelativeLayout) findViewById(R.id.percentage_layout);
        milestoneLayout = (LinearLayout) findViewById(R.id.milestone_layout);
        // The dependent list is drawn as a vertical list, and setHasFixedSize tells RecyclerView
        // that adapter changes do not resize the view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Copies taskEncap into the views and works out a due-day label from the parsed end date and
     * the current time.
     */
    private void setValues() {
        project_name.setText(taskEncap.getProjectname());
        task_name.setText(taskEncap.getTaskname());
        // A task without a milestone name hides the whole milestone row instead of showing an
        // empty label.
        if (taskEncap.getMilestonename() == null) {
            milestoneLayout.setVisibility(View.GONE);
        } else {
            milestoneLayout.setVisibility(View.VISIBLE);
            milestone_name.setText(taskEncap.getMilestonename());
        }
        task_description.setText(taskEncap.getDescription());
        start_date.setText(taskEncap.getStartdate());
        end_date.setText(taskEncap.getEnddatte());
        task_priority.setText(taskEncap.getPriotity());
        completed_percentage.setText(taskEncap.getProgress() + "%");
        seekBar.setProgress(taskEncap.getI_progress());
        // Each load collapses the extra-details section and hides the "less" link.
        morelayout.setVisibility(View.GONE);
        lessclick.setVisibility(View.GONE);
        if (taskEncap.getD_enddatte() == null) {
            due_days.setText("");
            return;
        }
        Date date = new Date();
        long enddate = taskEncap.getD_enddatte().getTime();
        long current = date.getTime();
        long diff = enddate - current;
        // The millisecond difference is divided by one day, which truncates toward zero, and then
        // 1 is added. An end 2.5 days ahead gives 2+1 = 3, "In 3 Days"; 10 hours ahead gives 0+1 =
        // 1, "Today"; 10 hours past gives -0.4, which truncates to 0, plus 1, so also "Today".
        int days = (int) (diff / (24 * 60 * 60 * 1000)) + 1;
        if (days <= 0) {
            // Late counts are made positive, and 0 is raised to 1. An end 30 hours past gives -1+1
            // = 0, shown as "1 Day Late"; 3.5 days past gives -3+1 = -2, shown as "2 Days Late".
            days = Math.max(days * -1, 1);
            if (days == 1) {
                due_days.setText(days + " Day Late");
            } else {
                due_days.setText(days + " Days Late");
            }
        } else if (days == 1) {
            due_days.setText("Today");
        } else if (days > 1) {
            due_days.setText("In " + days + " Days");
        }
    }

    /**
     * "More" and "less" toggle each other: each shows the opposite link, hides itself, and opens
     * or closes the extra-details layout.
     */
    private void setListeners() {
        moreclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morelayout.setVisibility(View.VISIBLE);
                lessclick.setVisibility(View.VISIBLE);
                moreclick.setVisibility(View.GONE);
            }
        });

        lessclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morelayout.setVisibility(View.GONE);
                lessclick.setVisibility(View.GONE);
                moreclick.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Builds the dependent-task list from the comma-separated ids in the task's sequence field and
     * attaches it to the recycler view. Each id is looked up with the same getTask query as the
     * main task.
     */
    private void checkDependents() {
        Log.d("Sequencce", taskEncap.getSequence());
        // The list is cleared on each call because onResume calls this again and would otherwise
        // add the same dependents twice.
        dependentlist.clear();
        // Both the literal text "null" and a blank sequence mean there are no dependents.
        if (taskEncap.getSequence().equalsIgnoreCase("null") || taskEncap.getSequence().trim().isEmpty()) {
            dependentLayout.setVisibility(View.GONE);
        } else {
            // Ids are trimmed and collected in a HashSet, so "12, 12,15" gives two lookups. The
            // set is a field and is cleared first, so ids from earlier calls do not stay in it.
            depened_task.clear();
            String[] parts = taskEncap.getSequence().split(",");
            for (int i = 0; i < parts.length; i++) {
                depened_task.add(parts[i].trim());
            }

            for (String dependentId : depened_task) {
                Log.d("Sequencce", dependentId);
                Cursor cursor = sqldatabase.getTask(dependentId);
                // A null cursor ends the whole method, so the adapter is not replaced and the
                // percentage layout is not made visible on that call.
                if (cursor == null) {
                    return;
                } else if (!cursor.moveToFirst()) {
                    cursor.close();
                    continue;
                }
                // do-while reads the first row, which moveToFirst above has confirmed exists.
                do {
                    // Every row the cursor returns for one id is added, not only the first.
                    TaskEncap dependent = new TaskEncap();
                    dependent.setProjctid(cursor.getString(cursor.getColumnIndex("projectid")));
                    dependent.setTaskid(cursor.getString(cursor.getColumnIndex("taskid")));
                    dependent.setTaskname(cursor.getString(cursor.getColumnIndex("taskanme")));
                    dependent.setAssignid(cursor.getString(cursor.getColumnIndex("assignid")));
                    dependent.setProjectname(cursor.getString(cursor.getColumnIndex("proejctname")));
                    dependent.setMilestoneid(cursor.getString(cursor.getColumnIndex("milestoneid")));
                    dependent.setMilestonename(cursor.getString(cursor.getColumnIndex("milestonename")));
                    dependent.setEmail_id(cursor.getString(cursor.getColumnIndex("emailid")));
                    dependent.setListtaskid(cursor.getString(cursor.getColumnIndex("listtaskid")));
                    dependent.setListtaskname(cursor.getString(cursor.getColumnIndex("listtaskname")));
                    dependent.setAssigneddatetime(cursor.getString(cursor.getColumnIndex("assigneddatetime")));
                    dependent.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    dependent.setStatus(cursor.getString(cursor.getColumnIndex("t_status")));
                    dependent.setAssign_status(cursor.getString(cursor.getColumnIndex("a_status")));
                    dependent.setPriotity(cursor.getString(cursor.getColumnIndex("priority")));
                    dependent.setStartdate(cursor.getString(cursor.getColumnIndex("startdate")));
                    dependent.setEnddatte(cursor.getString(cursor.getColumnIndex("enddate")));
                    dependent.setUpdateddatetime(cursor.getString(cursor.getColumnIndex("updatedatetime")));
                    dependent.setSequence(cursor.getString(cursor.getColumnIndex("sequence")));
                    dependent.setOnline_sync(cursor.getString(cursor.getColumnIndex("onlinesync")));
                    dependent.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                    // As for the main task, the progress text must parse as an integer or this
                    // throws.
                    dependent.setI_progress(Integer.parseInt(dependent.getProgress()));

                    try {
                        dependent.setD_assigneddatetime(Utility.getDateTime(dependent.getAssigneddatetime()));
                        dependent.setD_startdate(Utility.getDateTime(dependent.getStartdate()));
                        dependent.setD_enddatte(Utility.getDateTime(dependent.getEnddatte()));
                        dependent.setD_updateddatetime(Utility.getDateTime(dependent.getUpdateddatetime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dependent.setProjectstartdate(cursor.getString(cursor.getColumnIndex("pstartdate")));
                    dependent.setProjectenddate(cursor.getString(cursor.getColumnIndex("penddate")));
                    dependent.setProjectdescription(cursor.getString(cursor.getColumnIndex("pdescription")));
                    dependent.setMilestonedescription(cursor.getString(cursor.getColumnIndex("mdescription")));
                    dependent.setMilestoneenddate(cursor.getString(cursor.getColumnIndex("menddate")));
                    dependentlist.add(dependent);
                }
                while (cursor.moveToNext());
                cursor.close();
            }
            Log.d("Sequencce", "" + dependentlist.size());
            // The layout is only ever shown here; an empty list leaves it as it was.
            if (dependentlist.size() != 0) {
                dependentLayout.setVisibility(View.VISIBLE);
            }

            // A new adapter is built on every call with the registered email, so it always shows
            // the freshly read list.
            DependentListAdapter dependentListAdapter = new DependentListAdapter(this, dependentlist, registeredemailid);
            recyclerView.setAdapter(dependentListAdapter);
        }
        percentage_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds but does not schedule a recurring job for UpdateTaskService with a 0 to 60 second
     * window that needs any network, so the caller has to pass the result to the dispatcher.
     * Lifetime.FOREVER keeps it scheduled across device restarts.
     */
    public static Job createJob(FirebaseJobDispatcher dispatcher) {
        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(UpdateTaskService.class)
                .setTag("OneTimeJob")
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(0, 60))
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }

    /**
     * Schedules a recurring SimpleJob under the tag "api_trigger". Because setReplaceCurrent is
     * true, scheduling again replaces the existing job with that tag instead of adding a second
     * one.
     */
    private void repeatingJOb() {
        // Create a new dispatcher using the Google Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job job = dispatcher.newJobBuilder()
                .setService(SimpleJob.class)
                .setTag("api_trigger")
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(JobDispatcherUtils.periodicTrigger(20, 0))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .build();
        dispatcher.schedule(job);
    }

    /**
     * Reloads every progress row for taskid into progressList, the list the history menu item
     * hands on.
     */
    private void getProgressList() {
        // Clearing first keeps repeated onResume calls from piling up old rows.
        progressList.clear();
        Cursor cursor = sqldatabase.getTaskProgress(taskid);
        if (cursor != null && cursor.moveToFirst()) {
            // Like the task lookups, this reads the first row only after moveToFirst confirms it.
            do {
                ProgressEncap progressEncap = new ProgressEncap();
                progressEncap.setTaskid(cursor.getString(cursor.getColumnIndex("task_id")));
                progressEncap.setEmployeeid(cursor.getString(cursor.getColumnIndex("employee_id")));
                progressEncap.setProgressdate(cursor.getString(cursor.getColumnIndex("progress_date")));
                progressEncap.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                progressEncap.setCompleted_activities(cursor.getString(cursor.getColumnIndex("completed_activities")));
                progressEncap.setCompleted_datetime(cursor.getString(cursor.getColumnIndex("completed_datetime")));
                progressList.add(progressEncap);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_task_current, menu);
        update = menu.findItem(R.id.update);
        start = menu.findItem(R.id.start);
        stop = menu.findItem(R.id.stop);
        update.setVisible(false);
        start.setVisible(false);
        stop.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.history:
                Intent intent = new Intent(this, ProgressHistroy.class);
                // putParcelableArrayListExtra requires ProgressEncap to be Parcelable, and the
                // list reflects the database as of the last onResume.
                intent.putParcelableArrayListExtra("progressList", progressList);
                startActivity(intent);
                break;
        }
        // Both handled cases still fall through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns a period and a flex, both in seconds, into an execution window from period minus flex
     * to period, e.g. (60, 15) gives a window of 45 to 60 seconds.
     */
    public static class JobDispatcherUtils {
        public static JobTrigger periodicTrigger(int period, int flex) {
            return Trigger.executionWindow(period - flex, period);
        }
    }
}

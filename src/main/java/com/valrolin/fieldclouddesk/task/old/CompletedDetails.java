/*
 * Shows the details of one completed task, found in the local SQLite store by the "taskid" intent
 * extra. On every resume it posts that id to the server when a network is active. It stores the
 * returned task, milestone, list, project and progress rows, then redraws the task from the
 * database. When offline, on a request error, on an unsuccessful reply or on a parse error, it
 * shows the stored copy instead. The history menu item is visible only when progress rows exist.
 * Because getProgressList can run before the menu is built, the menuCreated flag guards every use
 * of history.
 */
package com.valrolin.fieldclouddesk.task.old;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.GlobalVariables;
import com.valrolin.fieldclouddesk.task.activities.ProgressHistroy;
import com.valrolin.fieldclouddesk.task.encap.NotificationEncap;
import com.valrolin.fieldclouddesk.task.encap.ProgressEncap;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompletedDetails extends AppCompatActivity {
    private Sqlite sqldatabase;
    /**
     * The task on screen, which setValues reads. The online loop also assigns each parsed task
     * here, but getTaskDetails then replaces it with the stored row.
     */
    TaskEncap taskEncap;
    TextView project_name, listtask_name, milestone_name, task_name, start_date, end_date, task_priority,milestone_date;
    TextView task_description, compelted_on;
    String taskid;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    ArrayList<TaskEncap> taskList = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra, so it is null when the activity was not opened
     * from a notification.
     */
    ArrayList<NotificationEncap> notificationEncaps = new ArrayList<>();
    ArrayList<ProgressEncap> progressList=new ArrayList<>();
    CardView cardView;
    Snackbar snackbar;
    /**
     * Set only in onCreateOptionsMenu. Until then history is null and must not be touched.
     */
    boolean menuCreated = false;
    MenuItem history;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);

        getSupportActionBar().setTitle("Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        requestQueue = Volley.newRequestQueue(this);

        sqldatabase = new Sqlite(this);
        getWidgets();

        taskid = getIntent().getStringExtra("taskid");
        // When opened from a notification, the first entry is marked opened and its project id
        // becomes the app-wide project id.
        notificationEncaps = getIntent().getParcelableArrayListExtra("notifcationList");
        if (notificationEncaps != null) {
            NotificationEncap notificationEncap = notificationEncaps.get(0);
            sqldatabase.updateNotificationOpened(notificationEncap);
            ((GlobalVariables) this.getApplication()).setProjectId(notificationEncap.getProjectID());

        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        // Fills progressList before the menu exists, so onCreateOptionsMenu can decide at once
        // whether history is visible.
        getProgressList();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, so the task is refetched each
        // time it becomes visible.
        super.onResume();
        if (isNetworkAvailable()) {
            getTasksOnline(taskid);
        } else {
            getTaskDetails();
        }
    }

    private void getTasksOnline(final String taskid) {
        // The card stays hidden while the request runs. Only getTaskDetails shows it again, and
        // only when a stored row is found.
        cardView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://tasks.example/App/getSingleTask.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing "success" key throws here. The catch below then falls back to the
                    // stored copy.
                    int value = object.getInt("success");
                    if (value == 1) {
                        JSONArray tasks = object.getJSONArray("tasks");
                        JSONArray projectArray = object.getJSONArray("project");
                        JSONArray milestoneArray = object.getJSONArray("milestone");
                        JSONArray listtaskArray = object.getJSONArray("listtask");
                        JSONArray progressArray=object.getJSONArray("progresslist");
                        // Each array is written to the database as it is read. A parse error
                        // partway through keeps the rows already written.
                        for (int i = 0; i < tasks.length(); i++) {
                            JSONObject task = tasks.getJSONObject(i);
                            taskEncap = new TaskEncap(task);
                            sqldatabase.insert_task(taskEncap);
                        }
                        for (int i = 0; i < milestoneArray.length(); i++) {
                            JSONObject obj = milestoneArray.getJSONObject(i);
                            sqldatabase.updateMilestoneDatails(obj);
                        }
                        for (int i = 0; i < listtaskArray.length(); i++) {
                            JSONObject obj = listtaskArray.getJSONObject(i);
                            sqldatabase.updateListtask(obj);
                        }
                        for (int i = 0; i < projectArray.length(); i++) {
                            JSONObject obj = projectArray.getJSONObject(i);
                            sqldatabase.updateProjectDetails(obj);
                        }
                        for (int i=0;i<progressArray.length();i++){
                            JSONObject obj=progressArray.getJSONObject(i);
                            sqldatabase.insertTaskProgress(obj);
                        }
                        // The history item follows the progress rows just stored.
                        getProgressList();
                        // The screen is drawn from the database rather than from the parsed JSON,
                        // so both paths show the same data.
                        getTaskDetails();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        getTaskDetails();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    getTaskDetails();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the stored copy is shown, together with a snackbar
                // that stays until its close action is tapped.
                Log.d("Error.Response", error.toString());
                progressBar.setVisibility(View.GONE);
                getTaskDetails();
                snackbar = Snackbar.make(coordinatorLayout, "Internet connectivity problem", Snackbar.LENGTH_INDEFINITE)
                        .setAction("close", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request body is a form with the single field taskid, taken from the final
                // parameter the closure captures.
                Map<String, String> params = new HashMap<String, String>();
                params.put("taskid", taskid);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void getWidgets() {
        project_name = (TextView) findViewById(R.id.project_name);
        milestone_name = (TextView) findViewById(R.id.milestone_name);
        task_name = (TextView) findViewById(R.id.task_name);
        task_description = (TextView) findViewById(R.id.task_description);
        start_date = (TextView) findViewById(R.id.task_start_date);
        end_date = (TextView) findViewById(R.id.task_end_date);
        task_priority = (TextView) findViewById(R.id.task_priority);
        // Makes the completed section of the layout visible, so the completion time set in
        // setValues can be seen.
        findViewById(R.id.completed_layout).setVisibility(View.VISIBLE);
        compelted_on = (TextView) findViewById(R.id.completed_on);
        cardView = (CardView) findViewById(R.id.card_view);
        progressBar = (ProgressBar) findViewById(R.id.indeterminateBar);
        milestone_date = (TextView) findViewById(R.id.milestone_date);
        listtask_name = (TextView) findViewById(R.id.listtask_name);
    }

    /**
     * Needs taskEncap to be non-null. It is only called right after getTaskDetails assigns it.
     */
    private void setValues() {
        project_name.setText(taskEncap.getProjectname());
        task_name.setText(taskEncap.getTaskname());
        milestone_name.setText(taskEncap.getMilestonename());
        task_description.setText(taskEncap.getDescription());
        start_date.setText(taskEncap.getStartdate());
        end_date.setText(taskEncap.getEnddatte());
        compelted_on.setText(taskEncap.getUpdateddatetime());
        milestone_date.setText(taskEncap.getMilestoneenddate());
        listtask_name.setText(taskEncap.getListtaskname());
    }

    private void getTaskDetails() {
        // Only the first matching row is used. With no rows the card keeps its current visibility
        // and an indefinite "Details not found" snackbar is shown.
        taskList = sqldatabase.getSingleTask(taskid);
        if (taskList.size() != 0) {
            taskEncap = taskList.get(0);
            setValues();
            cardView.setVisibility(View.VISIBLE);
        } else {
            snackbar = Snackbar.make(coordinatorLayout, "Details not found", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Close", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
        }
    }

    private void getProgressList(){
        // Clearing first means the calls from onCreate and after each sync rebuild the list rather
        // than add duplicate entries.
        progressList.clear();
        Cursor cursor = sqldatabase.getTaskProgress(taskid);
        if (cursor != null) {
            // An empty cursor fails moveToFirst, which leaves progressList empty. The cursor is
            // still closed.
            if (cursor.moveToFirst()) {
            do {
                ProgressEncap progressEncap = new ProgressEncap();
                progressEncap.setTaskid(cursor.getString(cursor.getColumnIndex("task_id")));
                progressEncap.setEmployeeid(cursor.getString(cursor.getColumnIndex("employee_id")));
                progressEncap.setProgressdate(cursor.getString(cursor.getColumnIndex("progress_date")));
                progressEncap.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                progressEncap.setCompleted_activities(cursor.getString(cursor.getColumnIndex("completed_activities")));
                progressEncap.setCompleted_datetime(cursor.getString(cursor.getColumnIndex("completed_datetime")));
                progressEncap.setProgressed_by(cursor.getString(cursor.getColumnIndex("progressedby")));
                progressEncap.setProgressed_by_type(cursor.getString(cursor.getColumnIndex("progressedbytype")));
                progressList.add(progressEncap);
            }while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Before the menu exists, only the list is filled. Once it exists, history is shown
        // exactly when at least one progress row was read.
        if(menuCreated&progressList.size()==0){
            history.setVisible(false);
        }else if(menuCreated){
            history.setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the current-task menu and hides every item except history, whose visibility
        // follows progressList.
        getMenuInflater().inflate(R.menu.menu_task_current, menu);
        menu.findItem(R.id.update).setVisible(false);
        menu.findItem(R.id.start).setVisible(false);
        menu.findItem(R.id.stop).setVisible(false);
        menu.findItem(R.id.request).setVisible(false);
        menu.findItem(R.id.reminder).setVisible(false);
        // MenuItem.setVisible returns the item itself, so history keeps a reference for later
        // toggling from getProgressList.
        history=menu.findItem(R.id.history).setVisible(false);
        if (progressList.size()==0){
            history.setVisible(false);
        }else {
            history.setVisible(true);
        }
        menuCreated=true;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.history:
                // History opens only after the task card is shown. While a fetch is in progress,
                // or after "Details not found", the tap does nothing.
                if (cardView.getVisibility()==View.VISIBLE){
                    Intent intent=new Intent(this, ProgressHistroy.class);
                    intent.putParcelableArrayListExtra("progressList",progressList);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true for any connected active network, even if the server cannot be reached. That
     * case is handled by the request's error listener.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected())
            return false;
        return true;
    }
}

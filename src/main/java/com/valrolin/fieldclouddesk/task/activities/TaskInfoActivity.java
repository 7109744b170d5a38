/*
 * Shows one task's details and offers the actions the current user may take on it, based on the
 * task's status and on whether the user is an admin or the assignee. On each resume it either asks
 * the server for fresh data or, with no internet, goes straight to the local copy. Server data
 * (employees, tasks, assigns, progress, milestones, task lists and projects) is stored in the
 * local database before anything is drawn. Rendering then polls every 100 ms until the options
 * menu exists, because the view-filling code sets menu item visibility. The task record read back
 * is kept in a field shared by the seek bar listener, the menu handlers and the delete request,
 * and accept, start, complete and delete post through the shared request queue and reload or close
 * the screen on success.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.URL;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.ReduceProgressActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.TaskAssignActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.TaskReAssignActivity;
import com.valrolin.fieldclouddesk.task.encap.LatLang;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoActivity extends AppCompatActivity {

    TextView taskName, descriptionText, completedPercentage, completedText, mainInfoText;
    SeekBar perccentageSeekbar;
    RelativeLayout showInfoLayout, percentageLayout;
    LinearLayout taskDetails;
    /**
     * Starts true, so the extension request item stays hidden until a server response reports no
     * pending request; the offline path never reaches the code that changes it, so it keeps
     * whatever the last response set.
     */
    boolean requestPlaced = true;
    /**
     * Read from the launching intent; when true, addTaskDetails stores this task's project and
     * task-list ids in preferences.
     */
    boolean fromNotification=false;
    /**
     * These stay null until onCreateOptionsMenu runs; apart from the seek bar listener, every
     * method touching them is reached only after checkforMenuCreated sees update set.
     */
    MenuItem update, reminder, assign, unassign, edit, delete, history,
            start, stop, request, accept, reject, complete, reduce;

    /**
     * Task id from the "id" extra; it keys every local lookup and every request sent from this
     * screen.
     */
    String taskid;
    /**
     * The task record from the local database, replaced on each addTaskDetails and null until the
     * first one runs.
     */
    JSONObject jsonObject;
    /**
     * Set only when the task is assigned and the record carries assign_id; it is not cleared on
     * reload, and whether it is null picks between the assign and reassign forms.
     */
    String assignid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_info);


        taskid = getIntent().getStringExtra("id");
        try{
            // Defaults to false when the extra is absent.
            fromNotification=getIntent().getBooleanExtra("fromNotification",false);
        }catch (Exception e){ e.printStackTrace(); }

        taskDetails = (LinearLayout) findViewById(R.id.taskDetails);
        mainInfoText = (TextView) findViewById(R.id.mainInfoText);
        taskName = (TextView) findViewById(R.id.taskName);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        showInfoLayout = (RelativeLayout) findViewById(R.id.showInfoLayout);
        perccentageSeekbar = (SeekBar) findViewById(R.id.perccentageSeekbar);
        completedPercentage = (TextView) findViewById(R.id.completedPercentage);
        completedText = (TextView) findViewById(R.id.completedText);
        percentageLayout = (RelativeLayout) findViewById(R.id.percentageLayout);


        // Up navigation is turned into a back press in onOptionsItemSelected.
        getSupportActionBar().setTitle("Task Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Tapping the header row shows or hides the key/value rows built by addView.
        showInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskDetails.getVisibility() == View.VISIBLE)
                    taskDetails.setVisibility(View.GONE);
                else
                    taskDetails.setVisibility(View.VISIBLE);
            }
        });

        // The update item is offered only while the bar sits above the stored progress: with
        // t_progress 40, dragging to 55 shows it and dragging back to 40 or below hides it.
        perccentageSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                completedPercentage.setText(i + "%");

                try {
                    // Reads the shared record each time, so it compares against the latest load;
                    // when addTaskDetails' own setProgress fires this, i equals t_progress and
                    // update stays hidden.
                    if (i > jsonObject.getInt("t_progress"))
                        update.setVisible(true);
                    else
                        update.setVisible(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the progress, assign, edit or extend
        // forms shows their results.
        getTasksDetais();

    }

    /**
     * Builds the whole detail view from the local row, so it runs only after a server response has
     * been stored or when offline; any key missing for getString or getInt throws, leaving the
     * view partly filled.
     */
    private void addTaskDetails() throws Exception {

        Database database = Database.getInstance(this);
        Preference preference = Preference.getInstance(this);

        jsonObject = database.getTaskDetails(taskid);

        // Rows accumulate in taskDetails, so they are cleared first; without this each resume
        // would append another copy.
        taskDetails.removeAllViews();

        taskName.setText(jsonObject.getString("task_name"));
        descriptionText.setText(jsonObject.getString("t_description"));

        addView("Start", jsonObject.getString("t_start_date"));
        addView("End", jsonObject.getString("t_end_date"));
        addView("Priority", jsonObject.getString("t_priority"));
        // The task list and project rows show names looked up locally from the ids in the record.
        addView("Task List", database.getTaskListName(jsonObject.getString("listtask_id")));
        addView("Project", database.getProjectName(jsonObject.getString("t_project_id")));
        if(fromNotification){
            preference.putProjectId(jsonObject.getString("t_project_id"));
            preference.putTaskListId(jsonObject.getString("listtask_id"));
        }

        boolean ownTask = false;
        // The assignee row appears only for assigned tasks whose record has assign_id; the
        // assignee counts as the user when employee_id matches the stored email, ignoring case.
        if (!jsonObject.getString("t_status").equalsIgnoreCase("unassigned") && jsonObject.has("assign_id")) {
            assignid = jsonObject.getString("assign_id");

            if (jsonObject.getString("employee_id").equalsIgnoreCase(Preference.getInstance(getApplicationContext()).getEmailId())) {
                addView("Assigned To", getString(R.string.responsible));
                ownTask = true;
            } else
                addView("Assigned To", Database.getInstance(this).getEmployeeName(jsonObject.getString("employee_id")));
        }

        // Admin rights below come from being the project's responsible person, matched by email,
        // or from holding the designation admin.
        String projectResponsible = database.getProjectResponsible(jsonObject.getString("t_project_id"));
        String role = preference.getDesignation();
        String mail = preference.getEmailId();
        addView("Created On", jsonObject.getString("t_datetime"));
        addView("Created By", database.getEmployeeName(jsonObject.getString("t_created_by_mailid")));

        // Setting the bar here can fire the seek bar listener; by this point both the record and
        // the menu items exist.
        perccentageSeekbar.setProgress(jsonObject.getInt("t_progress"));
        // Shows the stored progress as text, e.g. 40 becomes 40%.
        completedPercentage.setText(String.format("%s%%", jsonObject.getString("t_progress")));

        boolean admin = projectResponsible.equalsIgnoreCase(mail) || role.equalsIgnoreCase("admin");

        // Branches are tried in order: t_status unassigned first, then a_status values read with
        // optString, so a record without a_status yields an empty string and falls through, then
        // t_status stalled and stopped. If none matches, manageActionBar is not called and the
        // menu keeps its previous visibility.
        if (jsonObject.getString("t_status").equalsIgnoreCase("unassigned")) {
            if (DateUtils.fromDate(jsonObject.getString("t_end_date")).before(DateUtils.currentDate()))
                mainInfoText.setText(String.format("Unassigned, %s", DateUtils.getLateDateString(jsonObject.getString("t_end_date"))));
            else if (DateUtils.fromDate(jsonObject.getString("t_start_date")).after(DateUtils.currentDate()))
                mainInfoText.setText(String.format("Unassigned, %s", DateUtils.getUpcomingDateString(jsonObject.getString("t_start_date"))));
            else
                mainInfoText.setText(String.format("Unassigned, %s", DateUtils.getDueDateString(jsonObject.getString("t_end_date"))));
            manageActionBar(admin,ownTask,"unassigned");

        } else if (jsonObject.optString("a_status").equalsIgnoreCase("yettoaccept")) {
            // Each dated state picks one suffix: an end date before today gives the late text,
            // else a start date after today gives the upcoming text, else the due text; a task
            // starting in two days and ending in nine gets the upcoming text.
            if (DateUtils.fromDate(jsonObject.getString("t_end_date")).before(DateUtils.currentDate()))
                mainInfoText.setText(String.format("New Task, %s", DateUtils.getLateDateString(jsonObject.getString("t_end_date"))));
            else if (DateUtils.fromDate(jsonObject.getString("t_start_date")).after(DateUtils.currentDate()))
                mainInfoText.setText(String.format("New Task, %s", DateUtils.getUpcomingDateString(jsonObject.getString("t_start_date"))));
            else
                mainInfoText.setText(String.format("New Task, %s", DateUtils.getDueDateString(jsonObject.getString("t_end_date"))));

            manageActionBar(admin,ownTask,"yettoaccept");

        } else if (jsonObject.optString("a_status").equalsIgnoreCase("accepted")) {
            if (DateUtils.fromDate(jsonObject.getString("t_end_date")).before(DateUtils.currentDate()))
                mainInfoText.setText("Accepted," + DateUtils.getLateDateString(jsonObject.getString("t_end_date")));
            else if (DateUtils.fromDate(jsonObject.getString("t_start_date")).after(DateUtils.currentDate()))
                mainInfoText.setText("Accepted," + DateUtils.getUpcomingDateString(jsonObject.getString("t_start_date")));
            else
                mainInfoText.setText("Accepted," + DateUtils.getDueDateString(jsonObject.getString("t_end_date")));
            manageActionBar(admin,ownTask,"accepted");

        } else if (jsonObject.optString("a_status").equalsIgnoreCase("completed")) {
            // Completed tasks show their completion time both as a row and in the header.
            addView("Completed On", jsonObject.getString("completed_datetime"));
            mainInfoText.setText(DateUtils.getCompletedDateString(jsonObject.getString("completed_datetime")));
            manageActionBar(admin,ownTask,"completed");

        } else if (jsonObject.optString("a_status").equalsIgnoreCase("underprogress")) {
            // Under progress always shows the due text, whatever the dates.
            mainInfoText.setText(DateUtils.getDueDateString(jsonObject.getString("t_end_date")));
            // Progress of exactly 90 is treated as a pending completion request and gets the
            // approve and reduce actions; any other value, including 95, keeps the normal
            // under-progress menu.
            if(jsonObject.getInt("t_progress")==90)
                 manageActionBar(admin,ownTask,"completeRequest");
            else
                manageActionBar(admin,ownTask,"underprogress");
        } else if (jsonObject.optString("a_status").equalsIgnoreCase("declined")) {
            // This due text is always replaced by one of the three texts set below.
            mainInfoText.setText(DateUtils.getDueDateString(jsonObject.getString("t_end_date")));

            if (DateUtils.fromDate(jsonObject.getString("t_end_date")).before(DateUtils.currentDate()))
                mainInfoText.setText("Declined," + DateUtils.getLateDateString(jsonObject.getString("t_end_date")));
            else if (DateUtils.fromDate(jsonObject.getString("t_start_date")).after(DateUtils.currentDate()))
                mainInfoText.setText("Declined," + DateUtils.getUpcomingDateString(jsonObject.getString("t_start_date")));
            else
                mainInfoText.setText("Declined," + DateUtils.getDueDateString(jsonObject.getString("t_end_date")));
            manageActionBar(admin,ownTask,"declined");

        }else if(jsonObject.getString("t_status").equalsIgnoreCase("stalled")){
            mainInfoText.setText("Stalled");
            manageActionBar(admin,ownTask,"stalled");
            addView("Stalled On",jsonObject.getString("stalled_datetime"));
            addView("Stalled By",database.getEmployeeName(jsonObject.getString("stalled_by")));
        }else if(jsonObject.getString("t_status").equalsIgnoreCase("stopped")){
            mainInfoText.setText("Stopped");
            manageActionBar(admin,ownTask,"stopped");
            addView("Stopped On",jsonObject.getString("stoppeddatetime"));
        }
    }


    /**
     * Inflates one key/value row without a parent and appends it to taskDetails, so rows appear in
     * the order addTaskDetails adds them.
     */
    private void addView(String key, String pair) {

        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);

        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        TextView pairText = (TextView) view.findViewById(R.id.pairText);

        keyText.setText(key);
        pairText.setText(pair);
        taskDetails.addView(view);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_all, menu);

        // update is the field checkforMenuCreated polls for; this method and the poll both run on
        // the main thread, so every item is captured before the poll can see update set.
        update = menu.findItem(R.id.update);
        start = menu.findItem(R.id.start);
        stop = menu.findItem(R.id.stop);
        request = menu.findItem(R.id.request);
        history = menu.findItem(R.id.history);
        reminder = menu.findItem(R.id.reminder);
        accept = menu.findItem(R.id.accept);
        reject = menu.findItem(R.id.reject);
        assign = menu.findItem(R.id.assign);
        unassign = menu.findItem(R.id.unassign);
        delete = menu.findItem(R.id.delete);
        edit = menu.findItem(R.id.edit);
        complete = menu.findItem(R.id.complete);
        reduce = menu.findItem(R.id.reduce);

        // Nothing is shown until addTaskDetails picks the state.
        hideAll();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);

        // Every action except home and delete first checks isNoNetwork and does nothing when it
        // reports no network; delete opens its confirmation regardless.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.start:
                if(!myRequestQueue.isNoNetwork())
                    startTask();
                break;

            case R.id.request:
                if(!myRequestQueue.isNoNetwork())
                {
                    // The extension form gets the assignment, the task and the current end date.
                    Intent intent1 = new Intent(TaskInfoActivity.this, ExtendForm.class);
                    try {
                        intent1.putExtra("assignId", jsonObject.getString("assign_id"));
                        intent1.putExtra("taskId", jsonObject.getString("task_id"));
                        intent1.putExtra("end", jsonObject.getString("t_end_date"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent1);
                }
                break;

            case R.id.stop:
                if(!myRequestQueue.isNoNetwork()) {
                    Intent intent = new Intent(TaskInfoActivity.this, RejectForm.class);
                    intent.putExtra("request", "stop");
                    try {
                        intent.putExtra("id", jsonObject.getString("assign_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    // After handing off to the reason form this screen finishes, so it is not
                    // resumed when that form closes.
                    finish();
                }
                break;

            case R.id.history:
                if(!myRequestQueue.isNoNetwork())
                {
                    Intent intent2 = new Intent(TaskInfoActivity.this, ProgressHistroy.class);
                    try {
                        intent2.putExtra("id", jsonObject.getString("task_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent2);
                }
                break;

            case R.id.update:
                if(!myRequestQueue.isNoNetwork())
                {
                    Intent intent3 = new Intent(TaskInfoActivity.this, ProgressForm.class);
                    intent3.putExtra("taskid", taskid);
                    // Passes the bar's current position, which the listener lets the user submit
                    // only when above the stored progress.
                    intent3.putExtra("progress", perccentageSeekbar.getProgress());
                    startActivity(intent3);
                }
                break;

            case R.id.edit:
                if(!myRequestQueue.isNoNetwork()) {
                    Intent ch = new Intent(TaskInfoActivity.this, AddTaskActivity.class);
                    ch.putExtra("taskId",taskid);
                    try {
                        // The edit form also receives the task's project id under id.
                        ch.putExtra("id",jsonObject.getString("t_project_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(ch);
                }
                break;

            case R.id.accept:
                if(!myRequestQueue.isNoNetwork())
                    acceptTask();
                break;

            case R.id.reject:
                if(!myRequestQueue.isNoNetwork()) {
                    Intent intent1 = new Intent(TaskInfoActivity.this, RejectForm.class);
                    intent1.putExtra("request", "reject");
                    try {
                        intent1.putExtra("id", jsonObject.getString("assign_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent1);
                    finish();
                }
                break;

            case R.id.delete:
                showAlert();
                break;

            case R.id.assign:
                if(!myRequestQueue.isNoNetwork()) {
                    Intent assignIntent;
                    // With no assignment id loaded, the plain assign form opens; otherwise the
                    // reassign form gets the current assignment and employee.
                    if (assignid == null) {
                        assignIntent = new Intent(TaskInfoActivity.this, TaskAssignActivity.class);
                    } else {
                        assignIntent = new Intent(TaskInfoActivity.this, TaskReAssignActivity.class);
                        assignIntent.putExtra("aid", assignid);
                        assignIntent.putExtra("eid", jsonObject.optString("employee_id"));
                    }
                    assignIntent.putExtra("id", taskid);
                    startActivity(assignIntent);
                }
                break;

            case R.id.complete:
                if(!myRequestQueue.isNoNetwork())
                    completeTask();
                break;

            case R.id.reduce:
                if(!myRequestQueue.isNoNetwork()) {
                    Intent reduceIntent = new Intent(TaskInfoActivity.this, ReduceProgressActivity.class);
                    reduceIntent.putExtra("id", taskid);
                    // The reduce form gets the task name as shown in the header.
                    reduceIntent.putExtra("name", taskName.getText().toString());
                    startActivity(reduceIntent);
                }
                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    // Polls until the options menu exists, then fills in the task details.
    private void checkforMenuCreated() {

        // The Handler binds to the calling thread's looper, so when created on the main thread the
        // runnable runs there and can touch views and the menu.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("Runnable", "Handler is working");
                // update is the first item captured in onCreateOptionsMenu; until it is set, the
                // check repeats every 100 ms with no limit.
                if (update != null) {
                    handler.removeCallbacks(this);
                    try {
                        addTaskDetails();
                    } catch (Exception e) {
                        // An exception from addTaskDetails is only printed; the poll has already
                        // stopped, so the view stays as far as it got.
                        e.printStackTrace();
                    }
                } else
                    handler.postDelayed(this, 100);

            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);

    }

    /**
     * Acceptance needs location: if either the GPS or network provider is on, it posts the
     * assignment id, current time and coordinates; otherwise it asks the user to open location
     * settings.
     */
    public void acceptTask() {

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(gps_enabled||network_enabled)
        {
            // Coordinates come from Utility.getLocation and are sent as strings.
            LatLang l = Utility.getLocation(getApplicationContext());

            Map<String, String> map = new HashMap<>();
            map.put("assign_id", assignid);
            map.put("datetime", DateUtils.getCurrentDateTime());
            map.put("latitude", l.getLatitude());
            map.put("longtitude", l.getLongitude());

            MyRequestQueue.getInstance(this).addToQueue("http://taskserver.example/App/project/task_accept.php",
                    map, new MyRequestFinishedListener() {
                        @Override
                        public void requestResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A 1 in s reloads the task so its new status drives the menu; the
                                // m message is toasted for every parsed response, since only the
                                // reload sits under the if.
                                if (jsonObject.getInt("s") == 1)
                                    getTasksDetais();

                                    Toast.makeText(getApplicationContext(), jsonObject.getString("m"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
        else{

            // Turn On opens the system location settings and Cancel only dismisses; nothing
            // retries afterwards, so the user taps accept again.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Access Location");
            dialog.setIcon(R.drawable.ic_action_location);
            dialog.setMessage("No network provider is enabled for location access!!");
            dialog.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                }
            }).create();
            dialog.show();

        }

    }

    /**
     * Offline, renders straight from the local database; online, the main layout stays hidden
     * until the response arrives.
     */
    private void getTasksDetais() {

        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        Database database = Database.getInstance(this);

        if (myRequestQueue.isNoInternet())
            checkforMenuCreated();
        else {
            findViewById(R.id.mainLayout).setVisibility(View.GONE);

            // The request carries the task id plus the locally stored update times of its task
            // list, milestone and project.
            Map<String, String> map = new HashMap<>();
            map.put("taskid", taskid);
            try {
                JSONObject jsonObject = database.getTaskDetails(taskid);
                map.put("tdt", database.getTasklistColumn(jsonObject.getString("listtask_id"), TasklistTable.UPDATEDATETIME));
                map.put("mdt", database.getMilestoneColumn(jsonObject.getString("t_milestone_id"), MilestoneTable.UPDATEDATETIME));
                map.put("pdt", database.getProjectColumn(jsonObject.getString("t_project_id"), ProjectTable.UPDATEDATETIME));
            }   catch (Exception e) { e.printStackTrace(); }

            myRequestQueue.addToQueue("http://taskserver.example/App/project/get_task_details.php", map, new MyRequestFinishedListener() {
                @Override
                public void requestResult(String result) {

                    // The layout is shown again before parsing, so a malformed response still
                    // leaves the screen visible, though nothing is rendered.
                    findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);

                    try {
                        getTaskDetails(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Needs all seven arrays; a missing one throws before anything is stored, and the caller
     * prints it without rendering.
     */
    private void getTaskDetails(JSONObject result) throws JSONException {

        JSONArray employees = result.getJSONArray("employees");
        JSONArray tasks = result.getJSONArray("tasks");
        JSONArray assigns = result.getJSONArray("assigns");
        JSONArray progress = result.getJSONArray("progress");
        JSONArray milestones = result.getJSONArray("milestones");
        JSONArray tasklists = result.getJSONArray("tasklists");
        JSONArray projects = result.getJSONArray("projects");

        Database database = Database.getInstance(this);
        try {
            // All inserts share one try, so a failure stops the remaining inserts; rendering still
            // follows from whatever was stored.
            database.insertEmplyoees(employees);
            database.insertTasks(tasks);
            database.insertAssigns(assigns);
            database.insertProgress(progress);
            database.insertMilestones(milestones);
            database.insertTaskLists(tasklists);
            database.insertProjects(projects);

        } catch (Exception e) { e.printStackTrace(); }


        // requested shows the request banner and sets requestPlaced, which manageActionBar uses to
        // hide the extension request item.
        if (result.getBoolean("requested")) {
            findViewById(R.id.requestText).setVisibility(View.VISIBLE);
            requestPlaced = true;
        } else
        {
            requestPlaced = false;
            findViewById(R.id.requestText).setVisibility(View.GONE);
        }

        // Rendering waits for the menu because manageActionBar sets item visibility.
        checkforMenuCreated();
    }

    /**
     * Same location gate as acceptTask, but it also sends the task id, takes the time from Utility
     * rather than DateUtils and uses the platform dialog.
     */
    private void startTask() {

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(gps_enabled||network_enabled)
        {
            LatLang l = Utility.getLocation(this);
            String datetime = Utility.getCurrentDateTime();


            Map<String, String> map = new HashMap<>();
            map.put("assign_id", assignid);
            map.put("task_id", taskid);
            map.put("datetime", datetime);
            map.put("latitude", l.getLatitude());
            map.put("longtitude", l.getLongitude());

            MyRequestQueue.getInstance(this).addToQueue("http://taskserver.example/App/project/task_start.php",
                    map, new MyRequestFinishedListener() {
                        @Override
                        public void requestResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A 1 in s reloads the task; m is toasted either way.
                                if (jsonObject.getInt("s") == 1)
                                    getTasksDetais();
                                Toast.makeText(getApplicationContext(), jsonObject.getString("m"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


        }else{

            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            dialog.setTitle("Access Location");
            dialog.setIcon(R.drawable.ic_action_location);
            dialog.setMessage("No network provider is enabled for location access!!");
            dialog.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                }
            }).create();
            dialog.show();

        }

    }

    /**
     * Posts the completion for the loaded assignment with the user's email and current time; the
     * caller checks the network first, and a 1 in s reloads the task so its new status drives the
     * menu.
     */
    private void completeTask() {
        Map<String, String> map = new HashMap<>();
        map.put("assign_id", assignid);
        map.put("task_id", taskid);
        map.put("mail", Preference.getInstance(this).getEmailId());
        map.put("datetime", Utility.getCurrentDateTime());
        MyRequestQueue.getInstance(this).addToQueue(URL.COMPLETE_TASK,
                map, new MyRequestFinishedListener() {
                    @Override
                    public void requestResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("s") == 1)
                                getTasksDetais();
                            Toast.makeText(getApplicationContext(), jsonObject.getString("m"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides all fourteen captured items and the percentage layout; the seek bar's own visibility
     * is left as it was, so states that show the layout set it themselves.
     */
    private void hideAll() {
        start.setVisible(false);
        stop.setVisible(false);
        request.setVisible(false);
        history.setVisible(false);
        accept.setVisible(false);
        reject.setVisible(false);
        update.setVisible(false);
        reminder.setVisible(false);
        assign.setVisible(false);
        unassign.setVisible(false);
        delete.setVisible(false);
        edit.setVisible(false);
        complete.setVisible(false);
        reduce.setVisible(false);
        percentageLayout.setVisibility(View.GONE);

    }

    /**
     * Starts from everything hidden, gives admins edit and delete, then adds the items for state
     * s: an admin viewing an accepted task sees edit, delete and start, while a non-admin assignee
     * sees only start.
     */
    private void manageActionBar(boolean admin, boolean ownTask, String s) {
        hideAll();
        if (admin) {
            edit.setVisible(true);
            delete.setVisible(true);
        }
        // A non-admin viewing an unassigned task matches no branch below and keeps only what
        // hideAll left.
        if (s.equalsIgnoreCase("unassigned") && admin) {
            assign.setVisible(true);
        }else if (s.equalsIgnoreCase("yettoaccept")) {
            if (ownTask || admin) {
                accept.setVisible(true);
                reject.setVisible(true);
            }
            percentageLayout.setVisibility(View.GONE);
        } else if (s.equalsIgnoreCase("accepted")) {
            percentageLayout.setVisibility(View.GONE);

            if (ownTask || admin)
                start.setVisible(true);
        }else if (  s.equalsIgnoreCase("completed")||
                    s.equalsIgnoreCase("stalled")||
                    s.equalsIgnoreCase("stopped")) {
            // Finished, stalled and stopped tasks offer history; edit is withdrawn even for
            // admins, while delete stays.
            history.setVisible(true);
            percentageLayout.setVisibility(View.GONE);
            edit.setVisible(false);
        }
        else if (s.equalsIgnoreCase("declined")) {
            history.setVisible(false);
            percentageLayout.setVisibility(View.GONE);
            edit.setVisible(admin);
            // A declined task is reassigned through the same item
            assign.setVisible(admin);
        }
        else if (s.equalsIgnoreCase("completeRequest")) {
            // The layout shows the percentage text without the bar, so progress can't be changed
            // while completion is pending.
            if (ownTask || admin) {
                history.setVisible(true);
                percentageLayout.setVisibility(View.VISIBLE);
                edit.setVisible(false);
                perccentageSeekbar.setVisibility(View.GONE);
            }
            // The completion request is approved or sent back by the responsible side
            complete.setVisible(admin);
            reduce.setVisible(admin);
        }
        else if (s.equalsIgnoreCase("underprogress")) {
            history.setVisible(true);
            // The extension request is offered only to the assignee and only when the last
            // response reported no pending request.
            if (ownTask && !requestPlaced)
                request.setVisible(true);

            percentageLayout.setVisibility(View.VISIBLE);

            // Others see the percentage but not the bar, so they can never reach the update item.
            if (admin || ownTask) {
                stop.setVisible(true);
                perccentageSeekbar.setVisibility(View.VISIBLE);
            } else
                perccentageSeekbar.setVisibility(View.GONE);

        }
    }


    /**
     * Adds the task name, company name and type, user email, task id and a role to the loaded task
     * record and sends the whole record as one data field; the role is the designation for admins
     * and the literal project otherwise.
     */
    private void deleteTask(){
        Preference preference=Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();

        try {
            // These puts change the shared record itself, so the extra keys stay on it after the
            // request.
            jsonObject.put("name", taskName.getText().toString());
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail",preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            jsonObject.put("taskId",taskid);
            if(preference.isAdmin())
                jsonObject.put("role",preference.getDesignation());
            else
                jsonObject.put("role","project");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("data",jsonObject.toString());

        MyRequestQueue.getInstance(this).addToQueue("http://taskserver.example/App/project/delete_task.php",
                map, new MyRequestFinishedListener() {
                    @Override
                    public void requestResult(String result) {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // On a 1 in s the local row is removed and the screen closes;
                            // otherwise it stays open with a failure toast.
                            if(jsonObject.getInt("s")==1){
                                Database.getInstance(getApplicationContext()).deleteTask(taskid);
                                Toast.makeText(getApplicationContext(),"Task Deleted",Toast.LENGTH_SHORT).show();
                                finish();
                            }else
                                Toast.makeText(getApplicationContext(),"Unable to Delete Task ",Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Confirmation before delete: only CONTINUE sends the request, and CLOSE just dismisses.
     */
    private void showAlert(){
        new android.app.AlertDialog.Builder(this)
                .setMessage("Task Will be deleted")
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        deleteTask();
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
    }
}

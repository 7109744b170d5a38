/*
 * Shows the tasks of one task list across seven tabs, and fills each tab from a local Database
 * query chosen by the tab's text. On each resume it either shows cached data when there is no
 * internet, or posts a request that sends the locally known list. The reply then refreshes
 * employees, tasks and assigns in the Database before the current tab is redrawn. Accepting a task
 * through the AcceptTaskListener callback sends the current location and refetches on success.
 * Users responsible for the project also get menu items to edit or delete the task list.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskListActivity;
import com.valrolin.fieldclouddesk.task.adapters.AllTasksAdapter;
import com.valrolin.fieldclouddesk.task.encap.LatLang;
import com.valrolin.fieldclouddesk.task.listener.AcceptTaskListener;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTasksActivity extends AppCompatActivity implements AcceptTaskListener {

    RecyclerView recyclerView;
    TabLayout tabLayout;
    AllTasksAdapter allTasksAdapter;
    Snackbar snackbar;
    CoordinatorLayout coordinatorLayout;
    JSONArray jsonArray = new JSONArray();
    Database database;
    /**
     * Taken from the intent extras "id" and "projectId". If either is missing, onResume replaces
     * both with values saved in Preference.
     */
    String tasklistd, projectId;

    /**
     * These labels are both the visible tab titles and the case keys in setAdapter(String), so
     * renaming one means changing both places. NEW is the only label written in capitals.
     */
    final String TODAY = "Today";
    final String ACTIVE = "Active";
    final String LATE = "Late";
    final String NEW = "NEW";
    final String UPCOMING = "Upcoming";
    final String COMPLETED = "Completed";
    final String UNASSIGNED = "Unassigned";


    MenuItem editTasklist, deleteTasklist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tasks);

        tasklistd = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Passing true makes Today the selected tab as it is added.
        tabLayout.addTab(tabLayout.newTab().setText(TODAY), true);
        tabLayout.addTab(tabLayout.newTab().setText(ACTIVE));
        tabLayout.addTab(tabLayout.newTab().setText(LATE));
        tabLayout.addTab(tabLayout.newTab().setText(NEW));
        tabLayout.addTab(tabLayout.newTab().setText(UPCOMING));
        tabLayout.addTab(tabLayout.newTab().setText(COMPLETED));
        tabLayout.addTab(tabLayout.newTab().setText(UNASSIGNED));

        setListeners();

        getSupportActionBar().setTitle("Tasks");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // database is first assigned here, not in onCreate, so any tab query must run after the
        // first onResume.
        database = Database.getInstance(this);
        // Both ids are replaced together from Preference, even if only one of them was missing.
        if (tasklistd == null || projectId == null) {
            tasklistd = Preference.getInstance(this).getTaskListId();
            projectId = Preference.getInstance(this).getProjectId();
        }

        // With no internet, the cached rows for the currently selected tab are shown. Otherwise
        // getTasks refreshes the Database and redraws that same tab when the reply arrives.
        if (MyRequestQueue.getInstance(AllTasksActivity.this).isNoInternet()) {
            setAdapter(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
        } else {
            getTasks();
        }

    }

    private void setListeners() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String type = tab.getText().toString();
                setAdapter(type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab 0 was already selected by addTab, so this select reaches onTabReselected, which does
        // nothing. No query runs here while database is still unset.
        tabLayout.getTabAt(0).select();

    }

    /**
     * Replaces the list with a new AllTasksAdapter for the given rows and tab type, and tells it
     * whether the user is responsible for the project. Any earlier snackbar is dismissed first, so
     * at most one is showing. An empty array raises an indefinite "No Tasks Found" snackbar with a
     * Close action.
     */
    private void setAdapter(JSONArray jsonArray, final String type) {

        if (snackbar != null)
            snackbar.dismiss();

        if (jsonArray.length() == 0) {
            snackbar = Snackbar.make(coordinatorLayout, "No Tasks Found", Snackbar.LENGTH_INDEFINITE).setAction("Close", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }

        // The scroll state is saved before the adapter is swapped and restored after, so
        // refreshing the same tab keeps the user's place. A failed restore is only logged.
        Parcelable parcelable = recyclerView.getLayoutManager().onSaveInstanceState();
        allTasksAdapter = new AllTasksAdapter(AllTasksActivity.this, jsonArray, type, Preference.getInstance(AllTasksActivity.this).isResponsible(projectId));
        recyclerView.setAdapter(allTasksAdapter);
        try {
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdapter(String type) {

        // Users responsible for the project pass an empty mail string, while other users pass
        // their own email. The two roles therefore run the same queries with different mail
        // arguments.
        Preference preference = Preference.getInstance(this);
        String mail = "";
        if (!preference.isResponsible(projectId))
            mail = preference.getEmailId();

        // A type that matches no case leaves the current list as it is.
        switch (type) {
            case TODAY:
                setAdapter(database.getTodayTasks(tasklistd, mail), TODAY);
                break;
            case ACTIVE:
                setAdapter(database.getPendingTasks(tasklistd, mail), ACTIVE);
                break;
            case NEW:
                setAdapter(database.getNewTasks(tasklistd, mail), NEW);
                break;
            case LATE:
                setAdapter(database.getLateTasks(tasklistd, mail), LATE);
                break;
            case UPCOMING:
                setAdapter(database.getUpcomingTasks(tasklistd, mail), UPCOMING);
                break;
            case COMPLETED:
                setAdapter(database.getCompletedTasks(tasklistd, mail), COMPLETED);
                break;
            case UNASSIGNED:
                // Unassigned tasks are queried by project id alone, without the task list id or
                // mail.
                setAdapter(database.getUnnasiignedTasks(projectId), UNASSIGNED);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.editTasklist:
                // The edit form opens only when isNoNetwork is false. It receives the project id
                // as "id" and the task list id as "tasklistId".
                if (!MyRequestQueue.getInstance(this).isNoNetwork()) {
                    Intent intent = new Intent(this, AddTaskListActivity.class);
                    intent.putExtra("id", projectId);
                    intent.putExtra("tasklistId", tasklistd);
                    startActivity(intent);
                }
                break;
            case R.id.delete:
                showAlert();
                break;
        }
        // Only the home case returns early; edit and delete still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_alltask, menu);

        editTasklist = menu.findItem(R.id.editTasklist);
        deleteTasklist = menu.findItem(R.id.delete);

        // Edit and delete are shown only to users whom Preference reports as responsible for the
        // project. The check runs when the menu is built, using projectId as it stands at that
        // moment.
        if (Preference.getInstance(this).isResponsible(projectId)) {
            editTasklist.setVisible(true);
            deleteTasklist.setVisible(true);
        } else {
            editTasklist.setVisible(false);
            deleteTasklist.setVisible(false);
        }
        return true;
    }

    /**
     * Does nothing when there is no network. If GPS or network location is enabled, it sends the
     * assign id, the current datetime and coordinates from Utility.getLocation. A reply whose "s"
     * equals 1 triggers getTasks, so the tabs show the acceptance; any other value changes nothing
     * and shows no message. If neither provider is enabled, a dialog offers to open the system
     * location settings.
     */
    @Override
    public void acceptTask(String id) {

        if (MyRequestQueue.getInstance(this).isNoNetwork())
            return;

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps || network) {

            LatLang latLang = Utility.getLocation(getApplicationContext());

            Map<String, String> param = new HashMap<>();
            param.put("assign_id", id);
            param.put("datetime", DateUtils.getCurrentDateTime());
            param.put("latitude", latLang.getLatitude());
            // The parameter keys, including "longtitude", are sent exactly as written.
            param.put("longtitude", latLang.getLongitude());

            MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/task_accept.php", param, new MyRequestFinishedListener() {
                @Override
                public void requestResult(String s) {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("s") == 1) {
                            getTasks();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Access Location");
            builder.setIcon(R.drawable.ic_action_location);
            builder.setMessage("No network provider is enabled for location access!!");
            builder.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create();
            builder.show();
        }

    }

    /**
     * Builds the request from Preference (mail, company name, and designation as role), plus the
     * task list id, a responsible flag, and the local list from database.getTasksList(tasklistd,
     * false) sent as a string. The reply is handled by getTasks(JSONObject).
     */
    private void getTasks() {

        Preference preference = Preference.getInstance(this);
        Database database = Database.getInstance(this);

        Map<String, String> param = new HashMap<>();
        param.put("mail", preference.getEmailId());
        param.put("id", tasklistd);
        param.put("cname", preference.getCompanyName());
        param.put("role", preference.getDesignation());

        // The flag is "yes" only when the user's email equals the project's responsible email from
        // Database, ignoring case.
        if (preference.getEmailId().equalsIgnoreCase(database.getProjectResponsible(projectId))) { //if selected project is assigned to him
            param.put("responsible", "yes");
        } else {
            param.put("responsible", "no");
        }

        param.put("list", database.getTasksList(tasklistd, false).toString());

        MyRequestQueue.getInstance(AllTasksActivity.this).addToQueue("http://app-server.example/App/project/get_tasks.php", param, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String s) {
                try {
                    getTasks(new JSONObject(s));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * If any of the three arrays is missing, this throws before anything is written, so an
     * incomplete reply changes no local data. The arrays are inserted in order: if insertTasks
     * throws, assigns are not inserted. The error is only logged, and the tab is still redrawn
     * from whatever the Database then holds.
     */
    private void getTasks(JSONObject response) throws JSONException {

        JSONArray employeeArray = response.getJSONArray("employees");
        JSONArray taskArray = response.getJSONArray("tasks");
        JSONArray assignsArray = response.getJSONArray("assigns");

        Database database = Database.getInstance(this);

        try {
            database.insertEmplyoees(employeeArray);
            database.insertTasks(taskArray);
            database.insertAssigns(assignsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setAdapter(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());

    }

    /**
     * Sends one JSON string under "data" with the company, mail, company type, role and task list
     * id. Admins send their designation as role. Other users send "project" when Database says
     * they are responsible for the project, and "employee" otherwise. When "s" is true, the task
     * list is deleted locally, a toast is shown and the screen closes; when false, only a toast is
     * shown.
     */
    private void deleteTasklist() {

        JSONObject object = new JSONObject();
        Preference preference = Preference.getInstance(this);

        Map<String, String> params = new HashMap<>();

        try {
            object.put("cname", preference.getCompanyName());
            object.put("mail", preference.getEmailId());
            object.put("type", preference.getCompnayType());

            if (preference.isAdmin()) {
                object.put("role", preference.getDesignation());
            } else {
                if (Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId()))
                    object.put("role", "project");
                else
                    object.put("role", "employee");
            }

            object.put("tasklist", tasklistd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("data", object.toString());

        MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/delete_tasklist.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    boolean success = object.getBoolean("s");
                    if (success) {
                        Database.getInstance(getApplicationContext()).deleteTasklist(tasklistd);
                        Toast.makeText(getApplicationContext(), "Tasklist Deleted", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Deleted Tasklist ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletion starts only after the user taps CONTINUE; CLOSE just dismisses the dialog.
     */
    private void showAlert() {

        new android.app.AlertDialog.Builder(this)
                .setMessage("Tasklist Will be deleted")
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTasklist();
                    }
                }).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

}

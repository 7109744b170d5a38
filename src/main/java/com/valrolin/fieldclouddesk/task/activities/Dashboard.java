/*
 * Shows the signed-in user's projects as a list and keeps a local database copy of them up to
 * date. Each resume takes one of three paths: offline, it lists projects from the database; online
 * with no stored projects, it downloads every related table in one request; otherwise it refreshes
 * only the projects. Every path ends in getProjectsOffline, which rebuilds the list from the
 * database and starts the poll that waits for the options menu. The menu items start hidden and
 * are shown only to admins or to users responsible for a project. Creating the activity also
 * schedules a daily reminder broadcast, but only the first time it runs.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.activities.forms.AddProjectActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectCategoryActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectCompanyActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectTagActivity;
import com.valrolin.fieldclouddesk.task.adapters.ProjectAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.service.ReminderReceiver;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the ProjectAdapter can report taps on a row by position.
 */
public class Dashboard extends AppCompatActivity implements OnItemClickListener {

    /**
     * Kept as fields so manageActionBarIcons can change their visibility after the menu has been
     * inflated.
     */
    MenuItem newProject, tags, cats, clients;
    RecyclerView recyclerView;
    CoordinatorLayout coordinatorLayout;
    JSONArray jsonArray = new JSONArray();
    JSONObject jsonObject;
    /**
     * The array last handed to the adapter; itemClicked indexes it by row position, so it must be
     * the same array the adapter shows.
     */
    JSONArray projectArray;
    Snackbar snackbar;
    /**
     * Set by onCreateOptionsMenu; checkforMenuCreated polls it because the list can finish loading
     * before the menu exists.
     */
    boolean menuCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dashboard);
        getSupportActionBar().setTitle("Projects");
        recyclerView = findViewById(R.id.project_recycle);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        coordinatorLayout = findViewById(R.id.coordinator);
        // Runs on every create, but setDailyReminder schedules the alarm only once, guarded by a
        // stored flag.
        setDailyReminder();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from a form reloads the list, offline or online.
        if (MyRequestQueue.getInstance(this).isNoInternet()) {
            getProjectsOffline();
        } else {
            // An empty local project table is taken to mean a first run, so the full data set is
            // downloaded instead of only projects.
            if (Database.getInstance(this).getProjects().length() == 0) {
                fetchAll();
            } else {
                getProjects();
            }
        }
    }

    private void getProjects() {
        Map<String, String> params = new HashMap<>();
        Preference preference = Preference.getInstance(this);
        params.put("mail", preference.getEmailId());
        params.put("cname", preference.getCompanyName());
        params.put("role", preference.getDesignation());
        // Sends an empty JSON array, which is the string "[]", as the list parameter.
        params.put("list", new JSONArray().toString());
        MyRequestQueue.getInstance(this).addToQueue("http://app-backend.example/App/project/get_projects.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String iResult) {
                try {
                    // A response that cannot be parsed is only logged, so the list is not rebuilt
                    // and keeps its current contents.
                    getProjects(new JSONObject(iResult));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fetchAll() {
        Preference preference = Preference.getInstance(this);
        Map<String, String> postData = new HashMap<>();
        postData.put("mail", preference.getEmailId());
        postData.put("cname", preference.getCompanyName());
        postData.put("role", preference.getDesignation());

        MyRequestQueue.getInstance(this).addToQueue("http://app-backend.example/App/project/fetch_all.php", postData, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String iResult) {
                try {
                    fetchAll(new JSONObject(iResult));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads all nine arrays before writing anything, so a missing key throws JSONException before
     * any insert and the database is left untouched.
     */
    private void fetchAll(JSONObject jsonObject) throws JSONException {
        JSONArray projects = jsonObject.getJSONArray("projects");
        JSONArray milestones = jsonObject.getJSONArray("milestones");
        JSONArray tasklists = jsonObject.getJSONArray("tasklists");
        JSONArray clients = jsonObject.getJSONArray("clients");
        JSONArray categories = jsonObject.getJSONArray("categories");
        JSONArray tags = jsonObject.getJSONArray("tags");
        JSONArray employees = jsonObject.getJSONArray("employees");
        JSONArray tasks = jsonObject.getJSONArray("tasks");
        JSONArray assigns = jsonObject.getJSONArray("assigns");

        Database database = Database.getInstance(this);

        // One try covers all inserts, so a failure stops the remaining tables from being filled,
        // but the list is still rebuilt from whatever was stored.
        try {
            database.insertProjects(projects);
            database.insertMilestones(milestones);
            database.insertTaskLists(tasklists);
            database.insertAssigns(assigns);
            database.insertTasks(tasks);
            database.insertClients(clients);
            database.insertCategories(categories);
            database.insertTags(tags);
            database.insertEmplyoees(employees);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getProjectsOffline();
    }

    private void getProjects(JSONObject jsonObject) throws JSONException {
        JSONArray projects = jsonObject.getJSONArray("projects");
        Database database = Database.getInstance(this);
        // Existing projects are deleted before the server copy is inserted, so projects removed on
        // the server also disappear locally.
        database.deleteAllProjects();
        try {
            database.insertProjects(projects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getProjectsOffline();
    }

    private void getProjectsOffline() {
        Preference preference = Preference.getInstance(this);
        // Saves the scroll position before replacing the adapter and restores it afterwards, so
        // reloading on every resume does not jump the list back to the top.
        Parcelable parcelable = recyclerView.getLayoutManager().onSaveInstanceState();
        projectArray = Database.getInstance(this).getProjects();
        ProjectAdapter projectAdapter = new ProjectAdapter(this, projectArray);
        recyclerView.setAdapter(projectAdapter);
        recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        // With no projects, the empty message is shown, and the add link is shown only if the user
        // may create projects (admin or responsible for a project).
        if (projectArray.length() == 0) {
            findViewById(R.id.listEmptyText).setVisibility(View.VISIBLE);
            if (preference.isAdmin() ||
                    Database.getInstance(this).isResponsibleForAnyProject(preference.getEmailId())) {
                findViewById(R.id.addNewText).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), AddProjectActivity.class);
                        startActivity(intent);
                    }
                });
                findViewById(R.id.addNewText).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.addNewText).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.addNewText).setVisibility(View.GONE);
            findViewById(R.id.listEmptyText).setVisibility(View.GONE);
        }
        // Runs on every rebuild, so each reload also applies the menu item visibility once the
        // menu is ready.
        checkforMenuCreated();
    }

    private void setDailyReminder() {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // The "firstTime" flag is false until an alarm has been set; once true, later launches
            // never reschedule it.
            boolean reminderSet = pref.getBoolean("firstTime", false);
            if (!reminderSet) {
                Intent alarmIntent = new Intent(Dashboard.this, ReminderReceiver.class);
                // The receiver gets the current user's email, taken when the alarm is created.
                alarmIntent.putExtra("user", Preference.getInstance(this).getEmailId());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 0, alarmIntent, 0);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Uses today's date with the time set to 06:00:01 as the first trigger, then
                // repeats daily; if that time has already passed today, the first trigger time
                // lies in the past.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 1);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("firstTime", true);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_task_dashboard, menu);
        newProject = menu.findItem(R.id.newProject);
        tags = menu.findItem(R.id.tags);
        cats = menu.findItem(R.id.category);
        clients = menu.findItem(R.id.client);
        // All four items start hidden; only manageActionBarIcons makes them visible, after the
        // user's rights are checked.
        newProject.setVisible(false);
        tags.setVisible(false);
        clients.setVisible(false);
        cats.setVisible(false);
        menuCreated = true;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.newProject:
                // When isNoNetwork reports true, nothing is opened; the break still falls through
                // to the superclass call.
                if (myRequestQueue.isNoNetwork())
                    break;
                Intent intent1 = new Intent(this, AddProjectActivity.class);
                startActivity(intent1);
                break;
            case R.id.tags:
                if (myRequestQueue.isNoNetwork())
                    break;
                Intent intent2 = new Intent(this, SelectTagActivity.class);
                // The "info" extra is passed as true to each of the three selection screens.
                intent2.putExtra("info", true);
                startActivity(intent2);
                break;
            case R.id.client:
                if (myRequestQueue.isNoNetwork())
                    break;
                Intent intent3 = new Intent(this, SelectCompanyActivity.class);
                intent3.putExtra("info", true);
                startActivity(intent3);
                break;
            case R.id.category:
                if (myRequestQueue.isNoNetwork())
                    break;
                Intent intent4 = new Intent(this, SelectCategoryActivity.class);
                intent4.putExtra("info", true);
                startActivity(intent4);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Polls until the options menu exists, then updates the action bar items
    private void checkforMenuCreated() {
        // The runnable posts itself again every 100 ms until menuCreated is true, then makes one
        // call to manageActionBarIcons and stops.
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (menuCreated) {
                    handler.removeCallbacks(this);
                    try {
                        manageActionBarIcons();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        };
        handler.removeCallbacks(run);
        handler.postDelayed(run, 100);
    }

    private void manageActionBarIcons() {
        Preference preference = Preference.getInstance(this);
        // There is no else branch, so items are only ever made visible here, never hidden again.
        if (preference.isAdmin() ||
                Database.getInstance(this).isResponsibleForAnyProject(preference.getEmailId())) {
            newProject.setVisible(true);
            tags.setVisible(true);
            clients.setVisible(true);
            cats.setVisible(true);
        }
    }

    @Override
    public void itemClicked(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), ProjectActivity.class);
            // The position comes from the adapter built over projectArray, so the same index gives
            // the project the user tapped.
            JSONObject object = projectArray.getJSONObject(position);
            intent.putExtra("id", object.getString(ProjectTable.PROJECTID));
            intent.putExtra("name", object.getString(ProjectTable.PROJECTNAME));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

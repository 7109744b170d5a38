package com.valrolin.fieldclouddesk.task.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.activities.forms.AddProjectActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskListActivity;
import com.valrolin.fieldclouddesk.task.adapters.ListAdapter;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The project hub: its task lists grouped by milestone (tap opens the tasks), and the menu to the
 * milestones, people, activities, a new task list or task, and editing or deleting the project.
 */
public class ProjectActivity extends AppCompatActivity implements OnItemClickListener {

    RecyclerView recyclerView;
    String projectId;
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        projectId = getIntent().getStringExtra("id");
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyRequestQueue.getInstance(this).isNoInternet()) {
            getTasklistsOffline();
        } else {
            getTasklists();
        }
    }

    private void getTasklists() {
        Preference preference = Preference.getInstance(this);
        Database database = Database.getInstance(this);
        Map<String, String> params = new HashMap<>();
        String email = preference.getEmailId();
        params.put("mail", email);
        params.put("id", projectId);
        if (email.equalsIgnoreCase(database.getProjectResponsible(projectId))) {
            params.put("responsible", "yes");
        } else {
            params.put("responsible", "no");
        }
        params.put("cname", preference.getCompanyName());
        params.put("role", preference.getDesignation());
        params.put("list", new JSONArray().toString());
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/get_tasklists.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    Database.getInstance(ProjectActivity.this).insertTaskLists(new JSONObject(result).getJSONArray("list"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getTasklistsOffline();
            }
        });
    }

    private void getTasklistsOffline() {
        jsonArray = Database.getInstance(this).getTaskLists(projectId);
        recyclerView.setAdapter(new ListAdapter(this, jsonArray));
        findViewById(R.id.listEmptyText).setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void itemClicked(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), AllTasksActivity.class);
            intent.putExtra("id", jsonArray.getJSONObject(position).getString(TasklistTable.TASKLISTID));
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_project, menu);
        boolean responsible = Preference.getInstance(this).isResponsible(projectId);
        menu.findItem(R.id.newTasklist).setVisible(responsible);
        menu.findItem(R.id.newTask).setVisible(responsible);
        menu.findItem(R.id.edit).setVisible(responsible);
        menu.findItem(R.id.delete).setVisible(responsible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.milestones:
                intent = new Intent(this, MilestoneActivity.class);
                break;
            case R.id.people:
                intent = new Intent(this, PeopleActivity.class);
                break;
            case R.id.activities:
                intent = new Intent(this, ActivitiesActivity.class);
                break;
            case R.id.newTasklist:
                intent = new Intent(this, AddTaskListActivity.class);
                break;
            case R.id.newTask:
                intent = new Intent(this, AddTaskActivity.class);
                break;
            case R.id.edit:
                intent = new Intent(this, AddProjectActivity.class);
                break;
            case R.id.delete:
                showAlert();
                break;
        }
        if (intent != null && !MyRequestQueue.getInstance(this).isNoNetwork()) {
            intent.putExtra("id", projectId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteProject() {
        Preference preference = Preference.getInstance(this);
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("cname", preference.getCompanyName());
            object.put("mail", preference.getEmailId());
            object.put("type", preference.getCompnayType());
            if (preference.isAdmin())
                object.put("role", preference.getDesignation());
            else
                object.put("role", "project");
            object.put("id", projectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", object.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/delete_project.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String s) {
                try {
                    if (new JSONObject(s).getBoolean("s")) {
                        Database.getInstance(getApplicationContext()).deleteProject(projectId);
                        Toast.makeText(getApplicationContext(), "Project Deleted", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Delete Project ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAlert() {
        new AlertDialog.Builder(this)
                .setMessage("Project Will be deleted")
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteProject();
                    }
                }).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}

package com.valrolin.fieldclouddesk.task.activities;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.adapters.AllTasksAdapter;
import com.valrolin.fieldclouddesk.task.sql.Database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The tasks of one employee in a project, by status (Database.getTasksByStatus), in tabs.
 */
public class TaskManagementActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TabLayout tabLayout;
    CoordinatorLayout coordinatorLayout;
    Snackbar snackbar;
    String projectId, employee;

    final String ASSIGNED = "Assigned";
    final String ACTIVE = "Active";
    final String LATE = "Late";
    final String COMPLETED = "Completed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tasks);

        projectId = getIntent().getStringExtra("id");
        employee = getIntent().getStringExtra("employee");

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        tabLayout.addTab(tabLayout.newTab().setText(ASSIGNED), true);
        tabLayout.addTab(tabLayout.newTab().setText(ACTIVE));
        tabLayout.addTab(tabLayout.newTab().setText(LATE));
        tabLayout.addTab(tabLayout.newTab().setText(COMPLETED));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setAdapter(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        getSupportActionBar().setTitle(Database.getInstance(this).getEmployeeName(employee));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyRequestQueue.getInstance(this).isNoInternet()) {
            setAdapter(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
        } else {
            getTasks();
        }
    }

    private void getTasks() {
        Preference preference = Preference.getInstance(this);
        Map<String, String> param = new HashMap<>();
        param.put("mail", preference.getEmailId());
        param.put("cname", preference.getCompanyName());
        param.put("id", projectId);
        param.put("employee", employee);
        param.put("list", Database.getInstance(this).getTasksList(projectId, true).toString());
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/get_taskbystatus.php", param, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    Database database = Database.getInstance(TaskManagementActivity.this);
                    database.insertTasks(response.getJSONArray("tasks"));
                    database.insertAssigns(response.getJSONArray("assigns"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setAdapter(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
            }
        });
    }

    private void setAdapter(String type) {
        Database database = Database.getInstance(this);
        JSONArray jsonArray = new JSONArray();
        String mode = type;
        switch (type) {
            case ASSIGNED:
                jsonArray = database.getTasksByStatus(projectId, "assigned", employee);
                mode = "upcoming";
                break;
            case ACTIVE:
                jsonArray = database.getTasksByStatus(projectId, "underprogress", employee);
                break;
            case LATE:
                jsonArray = database.getTasksByStatus(projectId, "late", employee);
                break;
            case COMPLETED:
                jsonArray = database.getTasksByStatus(projectId, "completed", employee);
                break;
        }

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
        recyclerView.setAdapter(new AllTasksAdapter(this, jsonArray, mode, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

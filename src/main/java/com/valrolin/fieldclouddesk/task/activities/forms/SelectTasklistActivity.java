/*
 * Lists the task lists of one project, whose id arrives in the "id" extra, and returns the picked
 * list's id, name and milestone id to the caller. On each resume it posts the user's email, the
 * project id, company, role and a "responsible" flag to the server. It then writes the returned
 * "list" array into the local Database and reads the project's task lists back from Database for
 * display. Because the rows shown come from the local store rather than straight from the reply,
 * jsonArray and the adapter hold whatever Database.getTaskLists returns for projectid. The menu's
 * new-tasklist action opens AddTaskListActivity with the same project id, and the reload on resume
 * runs again when the user returns.
 */
package com.valrolin.fieldclouddesk.task.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.adapters.SelectTasklistAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTasklistActivity extends AppCompatActivity implements OnItemClickListener {
    RecyclerView recyclerView;
    JSONArray jsonArray;
    /**
     * Project id from the "id" extra; it is used for the server request, the responsible check,
     * the local query and the add screen.
     */
    String projectid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tasklist);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        projectid = getIntent().getStringExtra("id");
        getSupportActionBar().setTitle("Select Tasklist");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This view stays hidden; adding a task list goes through the menu item handled in
        // onOptionsItemSelected.
        findViewById(R.id.addNewTasklist).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tasklist, menu);
        return true;
    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent();
        try {
            JSONObject mObject = jsonArray.getJSONObject(position);
            intent.putExtra("id", mObject.getString(TasklistTable.TASKLISTID));
            intent.putExtra("name", mObject.getString(TasklistTable.NAME));
            // The milestone id is returned too, so the caller receives three extras.
            intent.putExtra("milestone", mObject.getString(TasklistTable.MILESTONEID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a new request, so the list reflects changes made on
        // AddTaskListActivity.
        getTasklists();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.newTasklist:
                // The add screen gets the same project id so that the new task list belongs to
                // this project.
                Intent intent = new Intent(getApplicationContext(), AddTaskListActivity.class);
                intent.putExtra("id", projectid);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(i);
    }

    private void getTasklists() {
        Preference preference = Preference.getInstance(this);
        Database database = Database.getInstance(this);
        Map<String, String> params = new HashMap<>();
        String email = preference.getEmailId();
        params.put("mail", email);
        params.put("id", projectid);
        // "yes" when the user's email matches the project's responsible person as stored in the
        // local Database; emails that differ only in letter case still count as a match.
        if (email.equalsIgnoreCase(database.getProjectResponsible(projectid))) {
            params.put("responsible", "yes");
        } else {
            params.put("responsible", "no");
        }
        params.put("cname", preference.getCompanyName());
        // The user's designation from Preference is sent as the role.
        params.put("role", preference.getDesignation());
        // "list" is sent as the empty JSON array string "[]".
        params.put("list", new JSONArray().toString());
        // The reply string is parsed and passed to the overload; JSON that cannot be parsed only
        // prints a stack trace and skips the reload.
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/get_tasklists.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getTasklists(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getTasklists(JSONObject response) throws JSONException {
        Database database = Database.getInstance(SelectTasklistActivity.this);
        // Throws when the reply has no "list" key, before anything is stored.
        JSONArray array = response.getJSONArray("list");
        // If storing fails, the error is printed and the local read below still runs, showing what
        // was stored earlier.
        try {
            database.insertTaskLists(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rows come from the local store, not from the reply array.
        getTasklistsOffline();

    }

    private void getTasklistsOffline() {
        Database database = Database.getInstance(this);
        // The rows are replaced with the project's lists from Database; itemClicked reads from
        // this array by position.
        jsonArray = database.getTaskLists(projectid);
        SelectTasklistAdapter adapter = new SelectTasklistAdapter(this, jsonArray);
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Assigns one task, whose id arrives in the "id" extra, to an employee the user picks from the
 * company's employee list. onCreate loads the list once from the server into jsonArray. A click
 * opens a confirmation dialog that names the employee, and the request is sent only when CONFIRM
 * is pressed. assignTask packs the task id, the chosen employee's "emailid", the company, the
 * user's email, the company type and the role into one JSON string that is posted as the "data"
 * parameter. The reply's boolean "s" decides the outcome: true shows a success toast and closes
 * the screen, while false or a reply that cannot be parsed shows a failure toast and keeps the
 * screen open for another try.
 */
package com.valrolin.fieldclouddesk.task.activities.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.adapters.SelectEmployeeAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAssignActivity extends AppCompatActivity implements OnItemClickListener {
    RecyclerView recyclerView;
    JSONArray jsonArray;
    /**
     * Id of the task being assigned, taken from the "id" extra and sent as "taskId".
     */
    String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectemployee);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        taskId = getIntent().getStringExtra("id");
        getSupportActionBar().setTitle("Assign Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getEmployees();
    }

    @Override
    public void itemClicked(final int position) {
        // position is final so the anonymous listeners can capture it; the row is read again from
        // jsonArray when CONFIRM is pressed.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    JSONObject mObject = jsonArray.getJSONObject(position);
                    assignTask(mObject.getString("emailid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // CLOSE does nothing beyond the dialog dismissing itself, so no request is sent.
        mBuilder.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // If the row cannot be read, the dialog still opens, only without a message.
        try {
            JSONObject mObject = jsonArray.getJSONObject(position);
            mBuilder.setMessage("Assign Task to " + mObject.getString("employeename"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    private void getEmployees() {
        Preference preference = Preference.getInstance(this);
        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        // "list" is sent as the empty JSON array string "[]".
        params.put("list", new JSONArray().toString());
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/get_employees.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getEmployees(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getEmployees(JSONObject response) throws JSONException {
        // A missing "employees" key throws before the adapter is replaced.
        jsonArray = response.getJSONArray("employees");
        SelectEmployeeAdapter adapter = new SelectEmployeeAdapter(this, jsonArray);
        recyclerView.setAdapter(adapter);
    }

    private void assignTask(String email) {
        Preference preference = Preference.getInstance(this);
        Map<String, String> params = new HashMap<>();
        // The fields are collected in one JSON object instead of separate form parameters.
        JSONObject object = new JSONObject();
        try {
            object.put("taskId", taskId);
            object.put("assignedTo", email);
            object.put("cname", preference.getCompanyName());
            object.put("mail", preference.getEmailId());
            // Company type comes from Preference.getCompnayType, spelled as declared.
            object.put("type", preference.getCompnayType());
            object.put("role", preference.getDesignation());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole payload travels as a single string under the "data" parameter.
        params.put("data", object.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/task_assign.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without "s" throws a JSONException and is reported as a failure in
                    // the catch below.
                    if (object.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Task Assigned Successfully", Toast.LENGTH_SHORT).show();
                        // finish returns to the previous screen without setting any result.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Assign Task ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed gets the same failure toast as "s" being
                    // false.
                    Toast.makeText(getApplicationContext(), "Unable to Assign Task ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            // Up acts like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(i);
    }
}

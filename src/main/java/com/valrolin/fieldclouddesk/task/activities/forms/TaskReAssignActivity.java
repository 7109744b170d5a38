/*
 * Lets the user hand a task to a different employee. On creation it reads the task id and the
 * current employee's email from the intent, requests the company's employee list, drops that
 * employee, and shows the rest in a list. Tapping a row opens a confirm dialog, and confirming
 * posts the reassignment. The screen closes when the server reports success. The filtered array is
 * shared by the adapter and the click handler, so a clicked position always points at the row the
 * user saw.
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

public class TaskReAssignActivity extends AppCompatActivity implements OnItemClickListener {

    /**
     * taskId goes into the reassignment request; employeeId is matched against each employee's
     * "emailid" so the current holder is left out of the list.
     */
    String taskId,assignId,employeeId;

    RecyclerView recyclerView;
    /**
     * jsonArray holds the full server list; filteredArray holds only the rows handed to the
     * adapter, and its indices are the positions that itemClicked receives.
     */
    JSONArray jsonArray,filteredArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectemployee);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // If the "eid" extra is absent, employeeId is null; equalsIgnoreCase(null) returns false,
        // so no employee is filtered out.
        taskId = getIntent().getStringExtra("id");
        assignId = getIntent().getStringExtra("aid");
        employeeId = getIntent().getStringExtra("eid");
        getSupportActionBar().setTitle("Reassign Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs once per creation rather than on resume, so the list is not refreshed when the user
        // returns to this screen.
        getEmployees();
    }
    /**
     * Posts the company name and an empty JSON array ("[]") as "list". The reply is parsed on the
     * callback, and a parse failure is only printed, which leaves the list empty.
     */
    private void getEmployees() {

        Preference preference = Preference.getInstance(this);

        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        params.put("list", new JSONArray().toString());

        MyRequestQueue.getInstance(this).addToQueue("http://backend.example/App/project/get_employees.php", params, new MyRequestFinishedListener() {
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

    /**
     * Expects an "employees" array whose entries carry "emailid". For example, with employees A,
     * B, C and current holder B, filteredArray becomes [A, C], so a tap at position 1 targets C.
     */
    private void getEmployees(JSONObject jsonObject) throws JSONException {
        jsonArray = jsonObject.getJSONArray("employees");
        filteredArray = new JSONArray();
        for (int i=0;i<jsonArray.length();i++){
            // The comparison ignores case, so an email that differs only in letter case still
            // counts as the current holder.
            if (!jsonArray.getJSONObject(i).getString("emailid").equalsIgnoreCase(employeeId)){
                filteredArray.put(jsonArray.getJSONObject(i));
            }
        }
        // The adapter is built on filteredArray, not jsonArray, which keeps adapter positions
        // aligned with the array used in itemClicked.
        SelectEmployeeAdapter selectEmployeeAdapter = new SelectEmployeeAdapter(this,filteredArray);
        recyclerView.setAdapter(selectEmployeeAdapter);
    }

    @Override
    public void itemClicked(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Reads the email again from filteredArray at the clicked position, so the
                    // assignee is the row shown in the dialog.
                    assignTask(filteredArray.getJSONObject(position).getString("emailid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The message is set in its own try block, so a missing "employeename" leaves the dialog
        // without a message but still lets the user confirm.
        try {
            builder.setMessage("Assign Task to "+filteredArray.getJSONObject(position).getString("employeename"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Every field is packed into one JSON object and sent as the single "data" parameter. If a put
     * throws, the partly filled object is still sent.
     */
    private void assignTask(final String assignee) {

        Preference preference = Preference.getInstance(this);

        Map<String, String> params = new HashMap<>();
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("taskId", taskId);
            mainObject.put("assignedTo", assignee);
            mainObject.put("cname", preference.getCompanyName());
            mainObject.put("mail", preference.getEmailId());
            mainObject.put("type", preference.getCompnayType());
            mainObject.put("role", preference.getDesignation());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data",mainObject.toString());

        MyRequestQueue.getInstance(this).addToQueue("http://backend.example/App/project/task_assign.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must carry a boolean "s". True shows a toast and finishes,
                    // returning to the previous screen; false keeps the screen open. A missing "s"
                    // throws, is printed, and shows no toast.
                    if (jsonObject.getBoolean("s")){
                        Toast.makeText(getApplicationContext(),"Task ReAssigned Successfully",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"Unable to Assign Task ",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

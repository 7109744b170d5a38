package com.valrolin.fieldclouddesk.task.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.listener.LocationUpdateListener;
import com.valrolin.fieldclouddesk.task.others.LocationUpdate;
import com.valrolin.fieldclouddesk.task.sql.Database;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Rejects a new task or stops a task under progress (extra request "reject" or "stop"), with a
 * reason, for the assignment in extra id.
 */
public class RejectForm extends AppCompatActivity {

    TextView projectName, taskName, milestoneName, requestType;
    EditText requesetReason;
    CoordinatorLayout coordinatorLayout;
    String assignId, request;
    Snackbar snackbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form);
        assignId = getIntent().getStringExtra("id");
        request = getIntent().getStringExtra("request");
        getSupportActionBar().setTitle(request.equalsIgnoreCase("stop") ? "Stop Task" : "Reject Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        projectName = findViewById(R.id.project_name);
        taskName = findViewById(R.id.task_name);
        milestoneName = findViewById(R.id.milestone_name);
        requestType = findViewById(R.id.request_type);
        requesetReason = findViewById(R.id.request_reason);
        coordinatorLayout = findViewById(R.id.coordinator);
        findViewById(R.id.new_date_layout).setVisibility(View.GONE);
        setValues();
    }

    private void setValues() {
        requestType.setText(request.equalsIgnoreCase("stop") ? "Stop" : "Reject");
        try {
            Database database = Database.getInstance(this);
            JSONObject task = database.getAssignDetails(assignId);
            taskName.setText(task.getString("task_name"));
            projectName.setText(database.getProjectName(task.getString("t_project_id")));
            milestoneName.setText(database.getMilestoneName(task.getString("t_milestone_id")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                if (MyRequestQueue.getInstance(this).isNoNetwork())
                    break;
                if (isValid()) {
                    requestLocationUpdate();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestLocationUpdate() {
        LocationUpdate.getInstance(this).connectLocation(new LocationUpdateListener() {
            @Override
            public void onLocationReceived(String lat, String lon) {
                send(lat, lon);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK)
                requestLocationUpdate();
            else if (resultCode == Activity.RESULT_CANCELED)
                MyRequestQueue.getInstance(this).hideProgressBar();
        }
    }

    private void send(String lat, String lon) {
        final boolean stop = request.equalsIgnoreCase("stop");
        Map<String, String> params = new HashMap<>();
        params.put("assign_id", assignId);
        params.put("employeeId", Preference.getInstance(this).getEmailId());
        params.put("reason", requesetReason.getText().toString());
        params.put("datetime", Utility.getCurrentDateTime());
        params.put("latitude", lat);
        params.put("longitude", lon);
        String url = stop ? "http://tasks.example/App/project/task_stop.php" : "http://tasks.example/App/project/task_reject.php";
        MyRequestQueue.getInstance(this).addToQueue(url, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String iResult) {
                try {
                    if (new JSONObject(iResult).getInt("s") == 1) {
                        Toast.makeText(getApplicationContext(), stop ? "Task Stopped" : "Task Rejected", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), stop ? "Unable to Stop Task " : "Unable to Reject Task ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isValid() {
        if (requesetReason.getText().toString().isEmpty()) {
            snackbar = Snackbar.make(coordinatorLayout, "Provide reason", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Close", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        }
        return true;
    }
}

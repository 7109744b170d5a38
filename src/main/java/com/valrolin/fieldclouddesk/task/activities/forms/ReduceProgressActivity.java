/*
 * Lowers the completion percentage of a task, given by its id and name extras, and records a
 * reason. A seek bar capped at 90 picks the new value, and a label mirrors it as a percentage.
 * Done rejects an empty reason or a bar at 90. It then builds a payload from the reason, the
 * value, the sender details, the project id and the task's working person read from the local
 * database, and posts it. A true "s" in the reply shows a toast and closes the screen.
 */
package com.valrolin.fieldclouddesk.task.activities.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReduceProgressActivity extends AppCompatActivity {
    EditText reasonText;
    /**
     * taskId comes from the "id" extra; projectId is read from the task's local record and stays
     * null if that lookup fails.
     */
    String projectId, taskId;
    SeekBar perccentageSeekbar;
    TextView taskName, completedPercentage;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduceprogress);
        reasonText = (EditText) findViewById(R.id.reasonText);
        taskName = (TextView) findViewById(R.id.taskName);
        completedPercentage = (TextView) findViewById(R.id.completedPercentage);
        perccentageSeekbar = (SeekBar) findViewById(R.id.perccentageSeekbar);
        // Caps the bar at 90, so progress values run from 0 to 90.
        perccentageSeekbar.setMax(90);
        getSupportActionBar().setTitle("Reduce Progress");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra id is the task; the project is the task's own
        taskId = getIntent().getStringExtra("id");
        // A missing task record or field is only logged, and the screen still opens.
        try {
            projectId = Database.getInstance(this).getTaskDetails(taskId).getString("t_project_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskName.setText(getIntent().getStringExtra("name"));
        perccentageSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged ( SeekBar seekBar, int i, boolean b ) {
                // Formats the bar's progress with a literal percent sign, so 45 shows as "45%"; it
                // runs on every progress change.
                completedPercentage.setText(String.format("%d%%", seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch ( SeekBar seekBar ) {

            }

            @Override
            public void onStopTrackingTouch ( SeekBar seekBar ) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        // Done runs validation first; reduceProgress is reached only when both checks pass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.done:
                if (isValid()) {
                    reduceProgress();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two checks, each showing a one-button dialog and failing: an empty reason, then a bar at its
     * maximum of 90. Any value from 0 to 89 passes, so the value submitted is always below 90.
     */
    private boolean isValid () {
        if (reasonText.getText().toString().isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage("Enter Valid Reason")
                    .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                        public void onClick ( DialogInterface dialog, int id ) {
                        }
                    }).show();
            return false;
        }
        if (perccentageSeekbar.getProgress() == 90) {
            new AlertDialog.Builder(this)
                    .setMessage("Reduce the Progress")
                    .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                        public void onClick ( DialogInterface dialog, int id ) {
                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * Progress is sent as a decimal string, such as "30". Admins send their designation as the
     * role; others send "project" or "employee", depending on local responsibility for projectId.
     */
    private void reduceProgress () {
        Preference preference = Preference.getInstance(this);
        JSONObject jsonObject = new JSONObject();
        Map<String, String> map = new HashMap<>();
        try {
            jsonObject.put("reason", reasonText.getText().toString());
            jsonObject.put("progress", perccentageSeekbar.getProgress() + "");
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            if (preference.isAdmin())
                jsonObject.put("role", preference.getDesignation());
            else {
                if (Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId()))
                    jsonObject.put("role", "project");
                else
                    jsonObject.put("role", "employee");
            }
            jsonObject.put("id", projectId);
            // The task's working person supplies the assignment id and the employee id. A missing
            // field throws a JSONException that the catch only logs, so the request still goes out
            // without them.
            JSONObject workingPerson = Database.getInstance(this).getWorkingPerson(taskId);
            jsonObject.put("assignId", workingPerson.getString("assign_id"));
            jsonObject.put("employee", workingPerson.getString("employee_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/task_reduceprogress.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    // A false "s" shows a toast and keeps the screen open; a reply that cannot be
                    // parsed is only logged.
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Progress Reduced Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Unable to Reduced Progress ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

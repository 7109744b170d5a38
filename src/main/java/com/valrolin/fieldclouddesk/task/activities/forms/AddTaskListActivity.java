/*
 * Form for creating a task list inside a project, or editing one when a "tasklistId" extra is
 * present, with a name, a description, a milestone and a responsible person. The milestone and the
 * person are picked on separate screens started for a result. Their ids are kept in the shared
 * jsonObject field, which later becomes the request payload. When the name field loses focus, a
 * server duplicate check runs that only warns. Pressing done validates locally, repeats that check
 * and, if the name is free, sends the add or update request. The sender's role comes from admin
 * status, then from local project responsibility.
 */
package com.valrolin.fieldclouddesk.task.activities.forms;

import android.content.Intent;
import android.os.Bundle;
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
import com.valrolin.fieldclouddesk.others.utils.Validations;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTaskListActivity extends AppCompatActivity {
    EditText tasklistName, tasklistDescription;
    /**
     * Request code that routes a milestone pick back through onActivityResult; it must differ from
     * RESPONSIBLE_REQUEST_CODE.
     */
    private final int MILESTONE_REQUEST_CODE = 22;
    TextView selectedMilestone, responsiblePerson;
    /**
     * Request code for the result of the employee picker.
     */
    private final int RESPONSIBLE_REQUEST_CODE = 24;
    CoordinatorLayout coordinatorLayout;
    /**
     * Holds the selected milestone and responsible ids between picks and validation, then gains
     * the other fields and is sent as "data". The same object is reused on every submit, so later
     * puts overwrite earlier keys.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * projectId comes from the "id" extra; tasklistId is non-null only in edit mode and chooses
     * update over add.
     */
    String projectId, tasklistId;
    Snackbar snackbar;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtasklist);
        getWidgets();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        projectId = getIntent().getStringExtra("id");
        if (getIntent().getStringExtra("tasklistId") != null) {
            tasklistId = getIntent().getStringExtra("tasklistId");
            // Any failure while loading the stored task list is only logged, which can leave the
            // form partly filled.
            try {
                setValues();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getSupportActionBar().setTitle("New TaskList");
            // Seeding both ids as empty strings lets isValid read them with getString and treat a
            // pick not yet made as empty.
            try {
                jsonObject.put("milestone", "");
                jsonObject.put("responsible", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the form from the local record and copies the ids into the shared object, so an
     * unchanged edit still passes validation and sends the stored milestone and person. The
     * milestone and person rows show names looked up from those ids.
     */
    private void setValues () throws Exception {
        Database database = Database.getInstance(this);
        JSONObject jsonObject = database.getTasklsitDetails(tasklistId);
        selectedMilestone.setText(database.getMilestoneName(jsonObject.getString(TasklistTable.MILESTONEID)));
        responsiblePerson.setText(database.getEmployeeName(jsonObject.getString(TasklistTable.RESPONSIBLEPERSON)));
        tasklistName.setText(jsonObject.getString(TasklistTable.NAME));
        tasklistDescription.setText(jsonObject.getString(TasklistTable.DESCRIPTION));
        try {
            // this.jsonObject is the shared field; the local variable with the same name is the
            // stored record being copied from.
            this.jsonObject.put("milestone", jsonObject.getString(TasklistTable.MILESTONEID));
            this.jsonObject.put("responsible", jsonObject.getString(TasklistTable.RESPONSIBLEPERSON));
            this.jsonObject.put("des", jsonObject.getString(TasklistTable.DESCRIPTION));
            this.jsonObject.put("name", jsonObject.getString(TasklistTable.NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getWidgets () {
        tasklistName = (EditText) findViewById(R.id.tasklistName);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        selectedMilestone = (TextView) findViewById(R.id.selectedMilestone);
        responsiblePerson = (TextView) findViewById(R.id.responsiblePerson);
        tasklistDescription = (EditText) findViewById(R.id.tasklistDescription);
        // When the name field loses focus with text in it, the name is checked without going
        // further, so a duplicate is reported before done is pressed.
        tasklistName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange ( View v, boolean hasFocus ) {
                if (!hasFocus) {
                    if (!tasklistName.getText().toString().isEmpty()) {
                        checkTasklistName(false);
                    }
                }

            }
        });
        findViewById(R.id.milstoneLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // The milestone picker receives the project id as its "id" extra.
                Intent intent = new Intent(getApplicationContext(), SelectMilestoneActivity.class);
                intent.putExtra("id", projectId);
                startActivityForResult(intent, MILESTONE_REQUEST_CODE);
            }
        });
        findViewById(R.id.responsibleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // The employee picker is started without extras.
                startActivityForResult(new Intent(getApplicationContext(), SelectEmployeeActivity.class), RESPONSIBLE_REQUEST_CODE);
            }
        });
    }

    /**
     * goNext is true from done, which leads on to add or update; it is false from focus loss,
     * which only alerts on a duplicate. The project id goes as "id" and, in edit mode only, the
     * task list id goes as "listtask".
     */
    private void checkTasklistName ( final boolean goNext ) {
        Map<String, String> map = new HashMap<>();
        map.put("name", tasklistName.getText().toString().trim());
        map.put("id", projectId);
        if (tasklistId != null)
            map.put("listtask", tasklistId);
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/check_tasklistname.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (!result.getBoolean("exists")) {
                        if (goNext) {
                            if (tasklistId == null) {
                                addTasklist();
                            } else
                                updateTasklist();
                        }

                    } else {
                        Validations.getInstance(AddTaskListActivity.this).showAlert("Tasklist Name Already Exists");
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged; the user gets no message and
                    // nothing is saved.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Completes the shared object with the form text and the sender details; the description is
     * sent untrimmed and the name trimmed. The milestone and responsible ids are already in the
     * object from the pickers or from setValues.
     */
    private void addTasklist () {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        try {
            jsonObject.put("des", tasklistDescription.getText().toString());
            jsonObject.put("name", tasklistName.getText().toString().trim());
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            jsonObject.put("id", projectId);
            // Admins send their designation as the role. Others send "project" when the local
            // database marks them responsible for this project, otherwise "employee".
            if (preference.isAdmin())
                jsonObject.put("role", preference.getDesignation());
            else {
                if (Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId()))
                    jsonObject.put("role", "project");
                else
                    jsonObject.put("role", "employee");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/add_tasklist.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Success here means an integer "s" equal to 1, while the update reply reads
                    // "s" as a boolean.
                    if (result.getInt("s") == 1) {
                        Toast.makeText(getApplicationContext(), "Tasklist Added Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(getApplicationContext(), "Unable to Add Tasklist ", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same payload as addTasklist, plus the task list id under "tasklist"; "id" still
     * carries the project id.
     */
    private void updateTasklist () {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        try {
            jsonObject.put("des", tasklistDescription.getText().toString());
            jsonObject.put("name", tasklistName.getText().toString().trim());
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            jsonObject.put("id", projectId);
            jsonObject.put("tasklist", tasklistId);
            if (preference.isAdmin())
                jsonObject.put("role", preference.getDesignation());
            else {
                if (Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId()))
                    jsonObject.put("role", "project");
                else
                    jsonObject.put("role", "employee");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/update_tasklist.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Tasklist Updated Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(getApplicationContext(), "Unable to Update Tasklist ", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one alert shows at a
     * time: name, then description, then responsible person, then milestone.
     */
    private boolean isValid () {
        Validations validations = Validations.getInstance(this);
        if (tasklistName.getText().toString().trim().isEmpty()) {
            validations.showAlert("Enter Name");
            return false;
        }
        if (tasklistDescription.getText().toString().isEmpty()) {
            validations.showAlert("Fill Description");
            return false;
        }
        try {
            // An empty string means nothing has been picked yet, given the seeding in onCreate or
            // the values copied in setValues.
            if (jsonObject.getString("responsible").isEmpty()) {
                validations.showAlert("Select Resposible Person");
                return false;
            } else if (jsonObject.getString("milestone").isEmpty()) {
                validations.showAlert("Select Milestone");
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return true;
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Done only starts the duplicate check; the actual save happens in that check's reply.
            case R.id.done:
                if (isValid()) {
                    checkTasklistName(true);
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent intent ) {
        // A cancelled pick leaves the current selection unchanged. On success, the picker returns
        // "name" for display and "id" for the payload.
        if (resultCode == RESULT_OK) {
            // The request code tells which picker answered; any other code is ignored.
            switch (requestCode) {
                case MILESTONE_REQUEST_CODE:
                    selectedMilestone.setText(intent.getStringExtra("name"));
                    try {
                        jsonObject.put("milestone", intent.getStringExtra("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESPONSIBLE_REQUEST_CODE:
                    responsiblePerson.setText(intent.getStringExtra("name"));
                    try {
                        jsonObject.put("responsible", intent.getStringExtra("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}

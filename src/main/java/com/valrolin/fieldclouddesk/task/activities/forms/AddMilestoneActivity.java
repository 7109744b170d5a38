/*
 * Android form screen that creates a new milestone under a project or edits an existing one, then
 * closes. onCreate reads the project id and an optional milestone id from the intent; in edit mode
 * it fills the widgets and the shared jsonObject from the local Database, otherwise it seeds that
 * object with empty values. The tag and employee pickers and the two date dialogs write their
 * chosen ids and dates into jsonObject, which acts as the form's state and later as the request
 * payload. The Done menu item runs isValid, then checkMilestoneName(true), which asks the server
 * about duplicate names and only then calls addMilestone or updateMilestone. After a successful
 * save, checkProjectUpdated either finishes at once or, when the milestone ends after the
 * project's end date, first re-fetches the project list into the local database.
 */
package com.valrolin.fieldclouddesk.task.activities.forms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.Validations;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMilestoneActivity extends AppCompatActivity {

    /**
     * Bound by getWidgets in onCreate; the listeners and setValues assume that binding has already
     * happened.
     */
    EditText milestoneName, milestoneDescription;
    TextView selectedTag, startDate, endDate, responsiblePerson;
    CoordinatorLayout coordinatorLayout;
    Snackbar snackbar;

    /**
     * projectId comes from the "id" extra; milestoneId is non-null only in edit mode, and that
     * alone decides between addMilestone and updateMilestone and whether "milestone" is sent with
     * the name check.
     */
    String projectId, milestoneId;

    /**
     * Matched against requestCode in onActivityResult to tell the tag picker's result from the
     * responsible-person picker's result.
     */
    private final int TAG_REQUEST_CODE = 22, RESPONSIBLE_REQUEST_CODE = 24;

    /**
     * Hold the picked dates; the end picker uses calendarStart as its minimum, and the start
     * listener compares the two to clear an end that now falls before the start.
     */
    Calendar calendarStart = Calendar.getInstance(), calendarEnd = Calendar.getInstance();

    /**
     * Shared form state: "tag" and "responsible" hold ids, "start" and "end" hold yyyy-MM-dd
     * strings, and an empty string means not chosen yet; addMilestone and updateMilestone add more
     * keys and send the whole object.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Set by isValid when the milestone end is after the project end date; checkProjectUpdated
     * reads it to decide whether to refresh projects before closing.
     */
    private boolean projectEdited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmilestone);

        getWidgets();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        projectId = getIntent().getStringExtra("id");

        // The presence of the "milestone" extra is what switches the screen into edit mode.
        if(getIntent().getStringExtra("milestone")!=null) {
            getSupportActionBar().setTitle("Edit Milestone");
            milestoneId = getIntent().getStringExtra("milestone");

            // Any failure in setValues, including a date that fails to parse, is only logged, so
            // the form may be left partly filled.
            try {
                setValues();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            getSupportActionBar().setTitle("New Milestone");

            try {
                // Seeding empty strings matters because isValid calls getString on these keys; a
                // missing key would throw JSONException and make validation fail with no alert,
                // while an empty value shows the matching "Select ..." alert.
                jsonObject.put("tag","");
                jsonObject.put("responsible","");
                jsonObject.put("end","");
                jsonObject.put("start","");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Loads the stored milestone from the local Database, shows readable names in the widgets and
     * copies the raw ids and dates into the field jsonObject.
     */
    private void setValues() throws Exception {

        Database database = Database.getInstance(this);

        // This local variable shadows the field, so the field is reached below only through
        // this.jsonObject.
        JSONObject jsonObject = database.getMilestoneDetails(milestoneId);

        startDate.setText(jsonObject.getString(MilestoneTable.STARTDATE));
        endDate.setText(jsonObject.getString(MilestoneTable.ENDDATE));
        // Tag and responsible person are stored as ids; the Database turns them into names for
        // display only, while the ids go into the payload.
        selectedTag.setText(database.getTagName(jsonObject.getString(MilestoneTable.TAG)));
        responsiblePerson.setText(database.getEmployeeName(jsonObject.getString(MilestoneTable.RESPONSIBLEPERSON)));
        milestoneName.setText(jsonObject.getString(MilestoneTable.NAME));
        milestoneDescription.setText(jsonObject.getString(MilestoneTable.DESCRIPTION));

        try {
            // Copying the stored values means an unchanged edit still passes isValid and sends the
            // existing tag, person and dates.
            this.jsonObject.put("tag",jsonObject.getString(MilestoneTable.TAG));
            this.jsonObject.put("responsible",jsonObject.getString(MilestoneTable.RESPONSIBLEPERSON));
            this.jsonObject.put("end",jsonObject.getString(MilestoneTable.ENDDATE));
            this.jsonObject.put("start",jsonObject.getString(MilestoneTable.STARTDATE));
            this.jsonObject.put("des",jsonObject.getString(MilestoneTable.DESCRIPTION));
            this.jsonObject.put("name",jsonObject.getString(MilestoneTable.NAME));

            // Seeds the calendars so the date dialogs open on the saved dates and the end picker's
            // minimum is the saved start; a ParseException here is not caught locally and leaves
            // setValues.
            calendarStart.setTime(DateUtils.fromDate(this.jsonObject.getString("start")));
            calendarEnd.setTime(DateUtils.fromDate(this.jsonObject.getString("end")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getWidgets() {

        // binding the widgets
        milestoneName = (EditText)  findViewById(R.id.milestoneName);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        selectedTag = (TextView)    findViewById(R.id.selectedTag);
        startDate = (TextView)  findViewById(R.id.startDate);
        endDate = (TextView)    findViewById(R.id.endDate);
        responsiblePerson = (TextView)  findViewById(R.id.responsiblePerson);
        milestoneDescription = (EditText) findViewById(R.id.milestoneDescription);

        // When the name field loses focus with text in it, the name is checked with buttonClicked
        // false, so a duplicate only raises an alert and nothing is saved.
        milestoneName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!(hasFocus)) {
                    if (!milestoneName.getText().toString().isEmpty()) {
                        checkMilestoneName(false);
                    }
                }
            }
        });

        // The chosen tag comes back through onActivityResult under TAG_REQUEST_CODE.
        findViewById(R.id.tagLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectTagActivity.class),TAG_REQUEST_CODE);
            }
        });

        // The chosen employee comes back through onActivityResult under RESPONSIBLE_REQUEST_CODE.
        findViewById(R.id.responsibleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectEmployeeActivity.class),RESPONSIBLE_REQUEST_CODE);
            }
        });

        findViewById(R.id.startDateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartDate();
            }
        });

        findViewById(R.id.endDateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndDate();
            }
        });
    }

    /**
     * Opens a date dialog at calendarStart, bounded below by the project's start date, and stores
     * the choice in calendarStart, the startDate label and jsonObject "start".
     */
    private void selectStartDate() {

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                // The picker's month is zero-based, the same as Calendar.MONTH, so it can be set
                // directly.
                calendarStart.set(Calendar.YEAR, i);
                calendarStart.set(Calendar.MONTH, i1);
                calendarStart.set(Calendar.DATE, i2);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                startDate.setText(simpleDateFormat.format(calendarStart.getTime()));

                try {
                    jsonObject.put("start", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendarStart.getTime()));

                    // Keeps end on or after start: if end was the 10th of a month and start is
                    // moved to the 12th, end is cleared both on screen and in jsonObject, so
                    // isValid will ask for it again.
                    if (calendarEnd.getTimeInMillis() < calendarStart.getTimeInMillis()) {
                        endDate.setText("");
                        jsonObject.put("end", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // creating the DatePickerDialog
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, calendarStart.get(Calendar.YEAR), calendarStart
                .get(Calendar.MONTH), calendarStart.get(Calendar.DATE));

        datePickerDialog.setTitle("Start Date");

        // setting minimum date to the start date of the project
        try {
            // If the project's start date is missing or fails to parse, the exception is logged
            // and the dialog opens with no minimum date.
            Database database = Database.getInstance(this);
            JSONObject jsonObject = database.getProjectDetails(projectId);

            datePickerDialog.getDatePicker().setMinDate(DateUtils.fromDate(jsonObject.getString(ProjectTable.STARTDATE)).getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        datePickerDialog.show();
    }

    /**
     * Picks the end date; it refuses to open until a start date is shown, and its minimum is
     * calendarStart.
     */
    private void selectEndDate() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                calendarEnd.set(Calendar.YEAR, i);
                calendarEnd.set(Calendar.MONTH, i1);
                calendarEnd.set(Calendar.DATE, i2);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate.setText(simpleDateFormat.format(calendarEnd.getTime()));

                try {
                    jsonObject.put("end", new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(calendarEnd.getTime()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // Checks the label text rather than jsonObject; in edit mode setValues has filled the
        // label, so the end dialog opens at once.
        if(startDate.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(),"Select from Date",Toast.LENGTH_SHORT).show();
        } else {

            // Setting the minimum date to be selected
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, calendarEnd.get(Calendar.YEAR), calendarEnd
                    .get(Calendar.MONTH), calendarEnd.get(Calendar.DATE));
            // The minimum comes from calendarStart's millis, which include its time of day, so the
            // start's own day is still selectable.
            datePickerDialog.getDatePicker().setMinDate(calendarStart.getTimeInMillis());
            datePickerDialog.setTitle("End Date");
            datePickerDialog.show();

        }

    }

    /**
     * Sends the trimmed name and project id, plus the milestone id in edit mode, to the server;
     * when the reply's "exists" is false and buttonClicked is true it saves, and when "exists" is
     * true it alerts whatever the caller.
     */
    private void checkMilestoneName(final boolean buttonClicked) {

        Preference.getInstance(this);

        Map<String, String> data = new HashMap<>();

        data.put("name", milestoneName.getText().toString().trim());
        data.put("id", projectId);

        if(milestoneId!=null)
            data.put("milestone",milestoneId);

        // check_milestonename
        MyRequestQueue.getInstance(this).addToQueue("https://app.example/App/project/check_milestonename.php", data, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String responce) {
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // A reply with no "exists" key or a body that is not JSON throws
                    // JSONException, which is only logged, so nothing is saved and no alert is
                    // shown.
                    if (!jsonObject.getBoolean("exists")) {

                        if(buttonClicked) {
                            if (milestoneId == null) addMilestone();
                            else updateMilestone();
                        }

                    } else {
                        Validations.getInstance(AddMilestoneActivity.this).showAlert("Milestone Name Already Exists");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Completes jsonObject with the form text, account details and role, and posts it as the
     * single "data" field; on success checkProjectUpdated decides whether to refresh projects
     * before closing.
     */
    private void addMilestone() {
        Preference preference = Preference.getInstance(this);

        Map<String, String> data = new HashMap<>();

        try {

            jsonObject.put("des", milestoneDescription.getText().toString());
            jsonObject.put("name", milestoneName.getText().toString().trim());
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());

            // Admins send their designation as role; everyone else sends "project" when the local
            // Database says they are responsible for this project, otherwise "employee".
            if (preference.isAdmin())
                jsonObject.put("role", preference.getDesignation());
            else {
                if (Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId()))
                    jsonObject.put("role", "project");
                else
                    jsonObject.put("role", "employee");
            }

            jsonObject.put("id", projectId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole jsonObject is serialized, so the tag, responsible and date values set earlier
        // travel in this one string.
        data.put("data", jsonObject.toString());

        MyRequestQueue.getInstance(this).addToQueue("https://app.example/App/project/add_milestone.php", data,new MyRequestFinishedListener(){
            @Override
            public void requestResult(String responce) {
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // The add endpoint's "s" is read as an int and counts as success only when it
                    // equals 1.
                    if(jsonObject.getInt("s")==1) {
                        Toast.makeText(getApplicationContext(),"Milstone Added Successfully",Toast.LENGTH_SHORT).show();
                        checkProjectUpdated();
                    } else {
                        Toast.makeText(getApplicationContext(),"Unable to Add Milestone ",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same payload as addMilestone with "milestoneid" added, posted to the update endpoint; the
     * result handling also goes through checkProjectUpdated.
     */
    private void updateMilestone() {
        Preference preference = Preference.getInstance(this);

        Map<String, String> data = new HashMap<>();

        try {

            jsonObject.put("des", milestoneDescription.getText().toString());
            jsonObject.put("name", milestoneName.getText().toString().trim());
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
            jsonObject.put("milestoneid",milestoneId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        data.put("data", jsonObject.toString());

        MyRequestQueue.getInstance(this).addToQueue("https://app.example/App/project/update_milestone.php", data,new MyRequestFinishedListener(){
            @Override
            public void requestResult(String responce) {
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // Here "s" is read as a boolean, and on failure the server's "m" text is shown
                    // as the toast.
                    if(jsonObject.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(),"Milstone Updated Successfully",Toast.LENGTH_SHORT).show();
                        checkProjectUpdated();
                    } else {
                        Toast.makeText(getApplicationContext(),jsonObject.getString("m"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first problem with an alert: name,
     * description, responsible person, start, end, then the end date against the project's end
     * date. Tag is not required.
     */
    private boolean isValid() {
        Validations validations = Validations.getInstance(this);

        if(milestoneName.getText().toString().trim().isEmpty()) {
            validations.showAlert("Enter Milestone Name");
            return false;
        }

        if(milestoneDescription.getText().toString().isEmpty()) {
            validations.showAlert("Fill Description");
            return  false;
        }

        try {
            if(jsonObject.getString("responsible").isEmpty()) {
                validations.showAlert("Select Resposible Person");
                return false;
            }

            if(jsonObject.getString("start").isEmpty()) {
                validations.showAlert("Select Start Date");
                return false;
            }

            if(jsonObject.getString("end").isEmpty()) {
                validations.showAlert("Select End Date");
                return false;
            }

            Database database = Database.getInstance(this);

            JSONObject project = database.getProjectDetails(projectId);

            // When the milestone ends after the project end date (for example the 20th against a
            // project ending the 15th) the flag is set and a confirm dialog is shown; returning
            // false stops the Done path, and the dialog's CONTINUE starts the save itself.
            if(DateUtils.fromDate(this.jsonObject.getString("end")).compareTo(DateUtils.fromDate(project.getString(ProjectTable.ENDDATE)))>0) {

                projectEdited = true;

                showAlert(project.getString(ProjectTable.ENDDATE));
                return false;
            }

            // Cleared on a passing check so a flag left by an earlier, later end date does not
            // trigger a project refresh.
            projectEdited = false;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts like Back; Done saves only when isValid passes, with the save finishing
        // asynchronously after the name check.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.done:
                if(isValid()) checkMilestoneName(true);
                break;
        }

        // Done breaks out of the switch and also reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers leave both the label and jsonObject unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAG_REQUEST_CODE: {
                    selectedTag.setText(data.getStringExtra("name"));
                    try {
                        jsonObject.put("tag",data.getStringExtra("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Last case, so it needs no break; the picker's "name" is shown and its "id" is
                // stored.
                case RESPONSIBLE_REQUEST_CODE: {
                    responsiblePerson.setText(data.getStringExtra("name"));
                    try {
                        jsonObject.put("responsible",data.getStringExtra("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Shows the project end date and, on CONTINUE, calls checkMilestoneName(true) directly without
     * re-running isValid, so projectEdited stays true; CLOSE only dismisses the dialog.
     */
    private void showAlert(String endDate) {
        new AlertDialog.Builder(this).setMessage("Selected end date is after the project deadline(" + endDate + "). Project deadline will be extended respectively.")
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkMilestoneName(true);
                    }
                }).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Posts the account details, project id and the local project list to the server and passes
     * the parsed reply to getProjects.
     */
    private void getProjectsDetails() {

        Preference preference = Preference.getInstance(this);

        final Map<String, String> data = new HashMap<>();

        data.put("mail", preference.getEmailId());
        data.put("cname", preference.getCompanyName());
        data.put("role", preference.getDesignation());
        data.put("id", projectId);

        Database database = Database.getInstance(this);

        // The list is sent as the string form of whatever getProjectsList returns.
        data.put("list", database.getProjectsList().toString());

        MyRequestQueue.getInstance(this).addToQueue("https://app.example/App/project/get_projects.php", data,new MyRequestFinishedListener(){
            @Override
            public void requestResult(String responce) {

                try {
                    getProjects(new JSONObject(responce));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    } // Getting projects details
    /**
     * Stores the returned "projects" array in the local Database and closes the screen even if the
     * insert failed.
     */
    private void getProjects(JSONObject jsonObject) throws JSONException {

        // A reply with no "projects" array throws here before finish, and the caller only logs it,
        // so the screen then stays open.
        JSONArray projects = jsonObject.getJSONArray("projects");

        try {

            Database database = Database.getInstance(this);
            database.insertProjects(projects);

        } catch (Exception e) {

            e.printStackTrace();
        }



        finish();
    }

    /**
     * Called only after a successful add or update: it refreshes projects when isValid flagged a
     * later end date, and otherwise closes at once.
     */
    private void checkProjectUpdated() {
        if(projectEdited)
            getProjectsDetails();
        else
            finish();
    }
}

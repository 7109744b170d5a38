/*
 * Collects a request to extend the end date of an assigned task and posts it to the server
 * together with the device location. The task, assignment and current end date arrive as intent
 * extras; the task, project and milestone names are then read from the local database. The date
 * picker only allows dates after the current end date, and each choice updates the day difference
 * that the request sends. Pressing done checks the network, validates the form, waits for a
 * location fix, and only then sends the request; the screen closes when the server replies with s
 * equal to 1.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.listener.LocationUpdateListener;
import com.valrolin.fieldclouddesk.task.others.LocationUpdate;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendForm extends AppCompatActivity {

    TextView projectName, taskName, milestoneName, requestType;
    EditText requesetReason, newDate;
    LinearLayout newDatelayout;
    CoordinatorLayout coordinatorLayout;
    String assignId, end, taskId;
    Snackbar snackbar;
    Calendar cal;
    /**
     * Set each time a date is chosen, using the picked date and the current end date; it stays 0
     * until a date is picked and is sent as increasedays.
     */
    int daysbetween;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form);
        getSupportActionBar().setTitle("Extension Form");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assignId = getIntent().getStringExtra("assignId");
        taskId = getIntent().getStringExtra("taskId");
        end = getIntent().getStringExtra("end");
        getWidgets();
        setValues();
        setListeners();
        // Opens the date picker at once; this works only because setListeners has already attached
        // the click listener to the field.
        newDate.performClick();
    }

    private void getWidgets() {
        projectName = findViewById(R.id.project_name);
        taskName = findViewById(R.id.task_name);
        milestoneName = findViewById(R.id.milestone_name);
        requestType = findViewById(R.id.request_type);
        requesetReason = findViewById(R.id.request_reason);
        newDate = findViewById(R.id.new_date);
        newDatelayout = findViewById(R.id.new_date_layout);
        newDatelayout.setVisibility(View.VISIBLE);
        // With no input type, the soft keyboard does not open, so the date can only be entered
        // through the picker dialog.
        newDate.setInputType(InputType.TYPE_NULL);
        coordinatorLayout = findViewById(R.id.coordinator);
    }

    private void setValues() {
        requestType.setText("Date");
        try {
            Database database = Database.getInstance(this);
            JSONObject task = database.getTaskDetails(taskId);
            taskName.setText(task.getString("task_name"));
            projectName.setText(database.getProjectName(task.getString("t_project_id")));
            milestoneName.setText(database.getMilestoneName(task.getString("t_milestone_id")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                newDate.setText(sdf.format(cal.getTime()));
                try {
                    // If the end date fails to parse, the error is only logged and daysbetween
                    // keeps its previous value, while the field already shows the new date.
                    daysbetween = Utility.daysbetween(new Date(cal.getTimeInMillis()), DateUtils.fromDate(end));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        final Calendar myCalendar = Calendar.getInstance();
        // The dialog opens on today's date, taken before myCalendar is moved to the end date
        // below.
        final DatePickerDialog dialog = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );
        try {
            // If end cannot be parsed, myCalendar stays on today, so the allowed range starts from
            // tomorrow instead of the day after the end date.
            myCalendar.setTime(DateUtils.fromDate(end));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Selectable range: from the day after the current end date up to 98 days later
        myCalendar.add(Calendar.DATE, 1);
        dialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        // Adds 98 days on top of the +1, so for an end date D the picker allows days D+1 through
        // D+99.
        myCalendar.add(Calendar.DATE, 98);
        dialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
        newDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.done:
                // With no network, nothing happens: no validation, no location request.
                if (MyRequestQueue.getInstance(this).isNoNetwork())
                    break;
                if (isValid()) {
                    // The request itself is sent from the location callback, so no request is made
                    // if no location arrives.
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
                try {
                    request(lat, lon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // For request code 1, OK starts a new location lookup, which leads on to sending the
            // request; cancel only hides the progress bar, so nothing is sent.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocationUpdate();
                        break;
                    case Activity.RESULT_CANCELED:
                        MyRequestQueue.getInstance(this).hideProgressBar();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void request(String lat, String lon) throws JSONException {

        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        Preference preference = Preference.getInstance(this);
        Map<String, String> request = new HashMap<>();
        request.put("assignId", assignId);
        request.put("taskId", taskId);
        request.put("employeeId", preference.getEmailId());
        // The day count is sent as its decimal string, for example "7".
        request.put("increasedays", daysbetween + "");
        request.put("latitude", lat);
        request.put("longitude", lon);
        request.put("reason", requesetReason.getText().toString());
        // The device's current date and time go with the request as its timestamp.
        String cdt = Utility.getCurrentDateTime();
        request.put("datetime", cdt);


        myRequestQueue.addToQueue("http://app-backend.example/App/project/task_request.php", request, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String iResult) {
                try {
                    JSONObject jsonObject = new JSONObject(iResult);
                    // getInt throws if "s" is missing, which is only logged; any value other than
                    // 1 keeps the form open so the user can try again.
                    int s = jsonObject.getInt("s");
                    if (s == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the date first, then the reason, and shows a snackbar only for the first empty field,
     * so each press reports one problem.
     */
    private boolean isValid() {
        if (newDate.getText().toString().isEmpty()) {
            // The snackbar stays until dismissed, and it is kept in a field so its Close action
            // can dismiss it.
            snackbar = Snackbar.make(coordinatorLayout, "Select date", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Close", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        }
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

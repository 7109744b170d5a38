/*
 * Shows the current project's tasks from the local SQLite store, grouped by task list, and lets
 * the user search them by date. onCreate reads the project id and the user's email from shared
 * preferences. Each onResume calls getTasksOffline, which queries tasks for that project and
 * email, builds one TasklistEncap per distinct list id, and gives both lists to ListTaskAdapter.
 * The search menu item opens a dialog whose date listeners store the chosen dates in selected1 and
 * selected2. searchResult then filters taskList, as loaded at the last resume, into searchlist and
 * opens SearchResult with both lists.
 */
package com.valrolin.fieldclouddesk.task.old;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.activities.SearchResult;
import com.valrolin.fieldclouddesk.task.adapters.ProjectAdapter;
import com.valrolin.fieldclouddesk.task.encap.RequestEncap;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;
import com.valrolin.fieldclouddesk.task.encap.TasklistEncap;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public class TaskList extends AppCompatActivity {
    CoordinatorLayout coordinatorLayout;
    Snackbar snackbar;
    RecyclerView recyclerView;
    String projectid;
    /**
     * Holds the distinct task-list ids of the loaded tasks; being a HashSet, the order in which
     * groups are built follows its iteration order, not the order of the query result.
     */
    HashSet<String> hashSet = new HashSet<>();
    private Sqlite sqldatabase;
    ListTaskAdapter listTaskAdapter;
    ProjectAdapter projectListAdapter;
    /**
     * Replaced by the query result on every resume; the adapter shows it and searchResult filters
     * it, so a search only sees tasks loaded at the last resume.
     */
    ArrayList<TaskEncap> taskList = new ArrayList<>();
    ArrayList<TasklistEncap> tasklists = new ArrayList<>();
    ArrayList<RequestEncap> arrayList = new ArrayList<>();

    RequestQueue requestQueue;
    ProgressDialog pDialog;
    ProgressBar progressBar;
    JSONObject jsonObject;

    String registeredemailid, registeredcompany;

    /**
     * myCalendar carries the chosen from date and myCalendar1 the to date; both are reset to now
     * each time the search dialog opens.
     */
    Calendar myCalendar;
    Calendar myCalendar1;
    /**
     * Date-only forms of the chosen from and to dates, set by the picker listeners and compared
     * against task dates in searchResult.
     */
    Date selected1;
    Date selected2;
    ArrayList<TaskEncap> searchlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        requestQueue = Volley.newRequestQueue(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Defining the progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //Defining the coordinator layout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        //Defining the sqlite database class
        sqldatabase = new Sqlite(TaskList.this);

        // The Up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        getSupportActionBar().setTitle("Task List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The project id is read from a preferences file also named projectid and is null when
        // nothing was stored there.
        SharedPreferences sharedPreferences = getSharedPreferences("projectid", Context.MODE_PRIVATE);
        projectid = sharedPreferences.getString("projectid", null);

        // Company and email default to an empty string when absent, so the toLowerCase call in
        // getTasksOffline gets a non-null string.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

    }

    /**
     * Reloading on every resume lets task changes made on other screens show when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //offline task encapsulation
        getTasksOffline();
    }

    //offline tasks collecting from sqlite class
    private void getTasksOffline() {



        // The lists and the id set are cleared first because this runs on every resume and would
        // otherwise pile up groups from earlier loads.
        taskList.clear();
        tasklists.clear();
        hashSet.clear();

        try {
            // The email is lowercased before the query, so the lookup is by project and lowercased
            // user email.
            taskList = sqldatabase.get_tasks_byproject(projectid,registeredemailid.toLowerCase());

            if (!taskList.isEmpty()) {

                //categorising task lists from task list
                for (TaskEncap taskEncap : taskList) {
                    hashSet.add(taskEncap.getListtaskid());

                }

                // For each distinct id, every task is scanned and the list name, id, milestone
                // name and milestone end date are copied from the matching tasks; if matching
                // tasks differ, the last one scanned wins. For example, tasks A and B in list 7
                // and C in list 9 give two groups, 7 and 9.
                for (String s : hashSet) {
                    TasklistEncap tasklistEncap = new TasklistEncap();

                    Log.e("id", s);
                    for (TaskEncap taskEncap : taskList) {
                        if (taskEncap.getListtaskid().equals(s)) {

                            tasklistEncap.setTasklsitName(taskEncap.getListtaskname());
                            tasklistEncap.setTasklistID(taskEncap.getListtaskid());
                            tasklistEncap.setMilestoneName(taskEncap.getMilestonename());
                            tasklistEncap.setMilestoneEnddate(taskEncap.getMilestoneenddate());

                        }


                    }

                    tasklists.add(tasklistEncap);

                }
                // The adapter gets both the group headers and the full task list, so it can place
                // each task under its group.
                listTaskAdapter = new ListTaskAdapter(TaskList.this, tasklists, taskList);
                recyclerView.setAdapter(listTaskAdapter);

            } else {

                // The indefinite Snackbar stays on screen until Close is pressed.
                snackbar = Snackbar
                        .make(coordinatorLayout, "No projects found", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Close", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                snackbar.dismiss();
                            }
                        });

                snackbar.show();
            }


        } catch (Exception e) {
            // Any failure while loading is only printed, which leaves whatever the lists held at
            // that point and shows no message.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tasklist, menu);

        return true;
    }

    /**
     * Both handled items still fall through to the superclass call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.search:

                showSearchAlertDialouge();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSearchAlertDialouge() {

        // Fresh calendars mean both pickers open on today for each new dialog, not on dates chosen
        // in an earlier one.
        myCalendar = Calendar.getInstance();
        myCalendar1 = Calendar.getInstance();


        AlertDialog.Builder builder = new AlertDialog.Builder(TaskList.this);

        View view = getLayoutInflater().inflate(R.layout.alert_search_form, null);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();


        final TextInputLayout tlFrom = (TextInputLayout) view.findViewById(R.id.from_date);
        final TextInputLayout tlTo = (TextInputLayout) view.findViewById(R.id.to_date);
        Button bCancel = (Button) view.findViewById(R.id.alert_cancel);
        Button bSearch = (Button) view.findViewById(R.id.alert_search);
        final Spinner alert_spinner = (Spinner) view.findViewById(R.id.alert_spinner);

        // Changing the search type clears both date fields because the allowed date range differs
        // by type.
        alert_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tlFrom.getEditText().getText().clear();
                tlTo.getEditText().getText().clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        /***********from date selection**********/

        //fromdate selection setup
        final DatePickerDialog.OnDateSetListener fromDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picked day is written into myCalendar, which keeps its time of day, and is
                // then shown as dd/MM/yyyy.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tlFrom.getEditText().setText(sdf.format(myCalendar.getTime()));

                try {
                    // Utility.getDateOnly turns the picked moment into a date-only value;
                    // searchResult compares it with equals, so any leftover time of day would stop
                    // exact-day matches. On a ParseException selected1 keeps its earlier value.
                    selected1 = Utility.getDateOnly(myCalendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A new from date clears the to date, since the to picker's minimum is derived
                // from the from date.
                tlTo.getEditText().getText().clear();

            }

        };

        final DatePickerDialog.OnDateSetListener toDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tlTo.getEditText().setText(sdf.format(myCalendar1.getTime()));

                try {
                    selected2 = Utility.getDateOnly(myCalendar1.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        };

        tlFrom.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 is treated as no type chosen; positions 1 and 2 allow only today
                // onward, and position 3 allows only today and earlier.
                if (alert_spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT).show();

                } else {

                    // The picker opens on myCalendar, which is today at first and the last picked
                    // from date after that.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(TaskList.this, fromDate,
                            myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));


                    if (alert_spinner.getSelectedItemPosition() == 1 || alert_spinner.getSelectedItemPosition() == 2) {

                        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());

                    } else if (alert_spinner.getSelectedItemPosition() == 3) {

                        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

                    }

                    datePickerDialog.show();

                }
            }
        });

        tlTo.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The to picker needs a from date, because its bounds come from myCalendar.
                if (tlFrom.getEditText().getText().toString().isEmpty()) {

                    Toast.makeText(getApplicationContext(), "Select from Date", Toast.LENGTH_SHORT).show();


                } else {


                    DatePickerDialog datePickerDialog = new DatePickerDialog(TaskList.this, toDate,
                            myCalendar1.get(Calendar.YEAR),
                            myCalendar1.get(Calendar.MONTH),
                            myCalendar1.get(Calendar.DAY_OF_MONTH));

                    if (alert_spinner.getSelectedItemPosition() == 1 || alert_spinner.getSelectedItemPosition() == 2) {

                        // For positions 1 and 2 the to date cannot be before the from date; for
                        // position 3 it must also not be after today.
                        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());

                    } else if (alert_spinner.getSelectedItemPosition() == 3) {

                        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

                    }

                    datePickerDialog.show();

                }
            }
        });

        // Cancel only closes the dialog; selected1 and selected2 keep their values.
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the from date is required; an empty to field leads searchResult into its
                // single-day branches.
                if (tlFrom.getEditText().getText().toString().isEmpty()) {
                    tlFrom.getEditText().setError("Select Date");

                } else {

                    // The spinner's text chooses the branch in searchResult, and only Active,
                    // Completed or Deadline, ignoring case, match; any other text leaves
                    // searchlist empty and shows the no-tasks toast.
                    searchResult(tlFrom.getEditText().getText().toString(), tlTo.getEditText().getText().toString(), selected1, selected2, alert_spinner.getSelectedItem().toString(), alertDialog);

                }
            }
        });

        alertDialog.show();


    }

    /**
     * The parameters fromText and toText are the shown date strings, passed on for display; an
     * empty toText also selects the single-day search. The parameters selected1 and selected2 are
     * the Dates that are compared.
     */
    private void searchResult(String fromText, String toText, Date selected1, Date selected2, String selectedItem, AlertDialog alertDialog) {
        // Cleared so a new search does not add to the results of a previous one.
        searchlist.clear();
        try {

            //list based on active flow
            if (selectedItem.equalsIgnoreCase("Active")) {

                // Single-day Active search: a task matches when the day equals its start or end,
                // or falls strictly between them. For a task from the 5th to the 10th, the 7th
                // matches through the between test and the 10th through the end test.
                if (toText.isEmpty()) {

                    for (TaskEncap taskEncap : taskList) {
                        if (selected1.equals(taskEncap.getD_startdate()) || selected1.equals(taskEncap.getD_enddatte())) {

                            searchlist.add(taskEncap);

                        } else if (selected1.after(taskEncap.getD_startdate()) && selected1.before(taskEncap.getD_enddatte())) {

                            searchlist.add(taskEncap);

                        }
                    }

                } else {

                    // With a range, a task matches when its start or end equals a boundary or
                    // falls strictly between the boundaries, or when its span covers the whole
                    // range. The equals checks make both ends inclusive.
                    for (TaskEncap taskEncap : taskList) {

                        // Example with the range 3rd to 12th: a task from the 5th to the 10th
                        // matches by its start, one from the 1st to the 20th matches by covering
                        // the range, and one from the 13th to the 15th matches none of the tests
                        // and is left out.
                        if (selected1.equals(taskEncap.getD_startdate()) || selected1.equals(taskEncap.getD_enddatte())) {

                            searchlist.add(taskEncap);

                        } else if (selected2.equals(taskEncap.getD_startdate()) || selected2.equals(taskEncap.getD_enddatte())) {

                            searchlist.add(taskEncap);

                        } else if (taskEncap.getD_startdate().after(selected1) && taskEncap.getD_startdate().before(selected2)) {

                            searchlist.add(taskEncap);

                        } else if (taskEncap.getD_enddatte().after(selected1) && taskEncap.getD_enddatte().before(selected2)) {

                            searchlist.add(taskEncap);

                        } else if (taskEncap.getD_startdate().before(selected1) && taskEncap.getD_enddatte().after(selected2)) {

                            searchlist.add(taskEncap);

                        }


                    }


                }
                //list based on completed flow
            } else if (selectedItem.equalsIgnoreCase("Completed")) {

                // Single-day Completed search: a task needs progress exactly 100 and a last-update
                // day equal to the chosen day; a ParseException skips only that task.
                if (toText.isEmpty()) {

                    for (TaskEncap taskEncap : taskList) {

                        try {
                            if (taskEncap.getI_progress() == 100 && selected1.equals(Utility.getDateOnly(taskEncap.getD_updateddatetime()))) {

                                searchlist.add(taskEncap);

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    for (TaskEncap taskEncap : taskList) {

                        // Only tasks at progress 100 are considered, matched by the day of their
                        // last update.
                        if (taskEncap.getI_progress() == 100) {

                            try {
                                // Example with the range 3rd to 12th: a completed task last
                                // updated on the 12th matches through selected2, one updated on
                                // the 7th through the between test, and one updated on the 15th is
                                // left out.
                                if (selected1.equals(Utility.getDateOnly(taskEncap.getD_updateddatetime()))) {

                                    searchlist.add(taskEncap);

                                } else if (selected2.equals(Utility.getDateOnly(taskEncap.getD_updateddatetime()))) {

                                    searchlist.add(taskEncap);

                                } else if (Utility.getDateOnly(taskEncap.getD_updateddatetime()).after(selected1) && Utility.getDateOnly(taskEncap.getD_updateddatetime()).before(selected2)) {

                                    searchlist.add(taskEncap);

                                } else if (Utility.getDateOnly(taskEncap.getD_updateddatetime()).after(selected1) && Utility.getDateOnly(taskEncap.getD_updateddatetime()).before(selected2)) {

                                    searchlist.add(taskEncap);

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } else if (selectedItem.equalsIgnoreCase("Deadline")) {

                // Deadline search looks only at the end date; with one day the end date must equal
                // it exactly.
                if (toText.isEmpty()) {

                    for (TaskEncap taskEncap : taskList) {

                        if (selected1.equals(taskEncap.getD_enddatte())) {
                            searchlist.add(taskEncap);
                        }
                    }

                } else {

                    // With a range, an end date equal to either boundary or strictly between them
                    // matches. For the range 3rd to 12th, ends on the 3rd, 8th and 12th match and
                    // an end on the 13th does not.
                    for (TaskEncap taskEncap : taskList) {

                        if (selected1.equals(taskEncap.getD_enddatte()))

                            searchlist.add(taskEncap);

                        else if (selected2.equals(taskEncap.getD_enddatte()))

                            searchlist.add(taskEncap);

                        else if (taskEncap.getD_enddatte().after(selected1) && taskEncap.getD_enddatte().before(selected2)) {

                            searchlist.add(taskEncap);

                        }
                    }
                }
            }

            // With no matches a toast is shown and the dialog stays open, so the dates can be
            // changed and the search run again.
            if (searchlist.isEmpty()) {
                Toast.makeText(getApplicationContext(), "No tasks found", Toast.LENGTH_SHORT).show();
            } else {

                // The ArrayLists go through the Serializable overload of putExtra, so TaskEncap
                // has to be serializable for the Intent to carry them. The shown date strings are
                // passed for display only.
                Intent intent = new Intent(TaskList.this, SearchResult.class);
                intent.putExtra("full_list", taskList);
                intent.putExtra("search_list", searchlist);
                intent.putExtra("title", selectedItem);
                intent.putExtra("fromDate", fromText);
                intent.putExtra("toDate", toText);

                startActivity(intent);

                // The dialog is closed only after SearchResult has been started, so an empty
                // search keeps it open.
                alertDialog.dismiss();
            }

        } catch (Exception e) {
            // Any exception during filtering, such as one from a null date, is only printed: the
            // dialog stays open and the user gets no message.
            e.printStackTrace();
        }
    }
}

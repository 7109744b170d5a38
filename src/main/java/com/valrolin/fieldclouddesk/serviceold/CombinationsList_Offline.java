/*
 * Shows the locally stored inspection combination and lets the user continue with it, view its
 * details or erase all local inspection data. onCreate reads the first row of the local
 * dynamic-questions cursor into the registered* fields. It shows the combination name and a
 * readable expansion of its type code, then wires three click handlers that read those same
 * fields. The next handler forwards six values to CategoryList_Offline, and the details handler
 * picks a details screen by question mode. The delete handler clears the local question and answer
 * tables after confirmation, and the database helper opened in onCreate is closed in onDestroy.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CombinationsList_Offline extends AppCompatActivity {
    private Context mycontext;
    ImageView next, delete;
    TextView cname, ctype, details;
    private ProgressBar progressbar;
    private TextView nohistory;
    private String url_get_combinations = "";
    private ListView list;
    private String[] combinationname, combinationtype;
    private String registeredcompany = "", registeredquestionmode = "", todaydate = "";
    private String registeredcustomertype = "", registeredatmid = "", registeredcustomername, registeredfacility;
    private Snackbar snackBar;
    private sqldatabase mDbHelper;
    private int status = 0, categorystatus = 0;
    /**
     * These fields are copied from the first cursor row in onCreate and read later by the click
     * listeners, so they keep the values from when the activity was created even if the local
     * tables change afterwards.
     */
    private String registeredcombinationname, registeredcombinationtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_list_offline);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The context must be set before the database helper is built and before any listener
        // runs, because both use mycontext.
        mycontext = this;

        mDbHelper = new sqldatabase(mycontext);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        nohistory = (TextView) findViewById(R.id.nohistory);
        cname = (TextView) findViewById(R.id.c_name);
        ctype = (TextView) findViewById(R.id.c_type);
        next = (ImageView) findViewById(R.id.next);
        delete = (ImageView) findViewById(R.id.delete);
        details = (TextView) findViewById(R.id.details);
        // The snackbar is built once with indefinite length and shown only through toast(), which
        // adds a CLOSE action that dismisses it.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

        Date todayDate = new Date();
        // The date is formatted as a four-digit year, then a two-digit month and a two-digit day,
        // joined by hyphens.
        todaydate = new SimpleDateFormat("yyyy-MM-dd").format(todayDate);

        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredatmid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_atmid, "");

        Cursor cursorquestionmode = mDbHelper.get_dynamicquestions_local();
        // A null cursor means there is nothing stored locally, so the empty message replaces the
        // combination views and the action icons.
        if (cursorquestionmode == null) {
            nohistory.setVisibility(View.VISIBLE);
            cname.setVisibility(View.GONE);
            ctype.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            details.setVisibility(View.GONE);
        } else if (cursorquestionmode.moveToFirst()) {
            registeredquestionmode = cursorquestionmode.getString(cursorquestionmode.getColumnIndex("questionmode"));
            registeredcustomertype = cursorquestionmode.getString(cursorquestionmode.getColumnIndex("customertype"));
            registeredcustomername = cursorquestionmode.getString(cursorquestionmode.getColumnIndex("customername"));
            registeredfacility = cursorquestionmode.getString(cursorquestionmode.getColumnIndex("facility"));
            registeredcombinationname = cursorquestionmode.getString(cursorquestionmode.getColumnIndex("combinationname"));
            registeredcombinationtype = cursorquestionmode.getString(cursorquestionmode.getColumnIndex("combinationtype"));
            cname.setText(registeredcombinationname);
            // The type code is expanded one character at a time after a fixed "Company" prefix,
            // each recognised letter appending "#@" plus a label and other letters being skipped;
            // for example "cfb" gives "Company#@CustomerName#@Facility#@Brand", an empty code
            // gives just "Company", and a repeated letter appends its label again.
            char[] chars = registeredcombinationtype.toCharArray();
            StringBuilder builder = new StringBuilder();
            builder.append("Company");
            for (int j = 0; j < chars.length; j++) {
                if (chars[j] == 'o') {
                    builder.append("#@CustomerMode");
                } else if (chars[j] == 'c') {
                    builder.append("#@CustomerName");
                } else if (chars[j] == 'f') {
                    builder.append("#@Facility");
                } else if (chars[j] == 'b') {
                    builder.append("#@Brand");
                } else if (chars[j] == 'p') {
                    builder.append("#@Product");
                } else if (chars[j] == 'm') {
                    builder.append("#@Module");
                } else if (chars[j] == 'n') {
                    builder.append("#@SerialNumber");
                } else if (chars[j] == 'r') {
                    builder.append("#@Designation");
                } else if (chars[j] == 'g') {
                    builder.append("#@Group");
                } else if (chars[j] == 's') {
                    builder.append("#@SubGroup");
                } else if (chars[j] == 't') {
                    builder.append("#@Team");
                } else if (chars[j] == 'z') {
                    builder.append("#@Custom");
                }
            }
            ctype.setText(builder.toString());
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All six registered values are passed as extras, so the category screen
                    // receives the same combination and customer context shown here.
                    Intent nextactivity = new Intent(mycontext, CategoryList_Offline.class);
                    nextactivity.putExtra("combinationname", registeredcombinationname);
                    nextactivity.putExtra("combinationtype", registeredcombinationtype);
                    nextactivity.putExtra("questionmode", registeredquestionmode);
                    nextactivity.putExtra("customertype", registeredcustomertype);
                    nextactivity.putExtra("customername", registeredcustomername);
                    nextactivity.putExtra("facility", registeredfacility);
                    mycontext.startActivity(nextactivity);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog erases the local dynamic questions and then the
                    // local answers before opening the dashboard; this activity is not finished,
                    // so it stays on the back stack.
                    AlertDialog.Builder diabox = new AlertDialog.Builder(mycontext);
                    diabox.setTitle("Are you sure?");
                    diabox.setIcon(R.drawable.ic_action_delete);
                    diabox.setMessage("Erase all data from local inspections");
                    diabox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDbHelper.delete_dynamicquestions_local_all();
                            mDbHelper.delete_answers_local_all();
                            Intent backdashboard = new Intent(mycontext, dashboard.class);
                            startActivity(backdashboard);
                        }
                    });
                    // The empty negative handler only lets the dialog close without touching the
                    // database.
                    diabox.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
                    diabox.show();
                }
            });
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is compared ignoring case; customer mode sends the customer type,
                    // and every other mode sends the customer name and facility to the local
                    // details screen.
                    if(registeredquestionmode.equalsIgnoreCase("customer")) {
                        Intent nextactivity = new Intent(mycontext, CombinationDetails.class);
                        nextactivity.putExtra("combinationname", registeredcombinationname);
                        nextactivity.putExtra("combinationtype", registeredcombinationtype);
                        nextactivity.putExtra("customertype", registeredcustomertype);
                        mycontext.startActivity(nextactivity);
                    }else{
                        Intent nextactivity = new Intent(mycontext, Local_CombinationDetails.class);
                        nextactivity.putExtra("combinationname", registeredcombinationname);
                        nextactivity.putExtra("combinationtype", registeredcombinationtype);
                        nextactivity.putExtra("customername", registeredcustomername);
                        nextactivity.putExtra("facility", registeredfacility);
                        mycontext.startActivity(nextactivity);
                    }
                }
            });
        }
        // The cursor is closed once its values are copied into strings, which is why the listeners
        // read the fields rather than the cursor.
        if (cursorquestionmode != null) {
            cursorquestionmode.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.combination, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item returns true, but only the home item acts, by going back.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Returns true only when there is an active network that reports connected; the result does
     * not depend on the mobile network lookup.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            boolean isMobileAvailable = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is closed before the superclass teardown.
        mDbHelper.close();
        super.onDestroy();
    }

    private void toast() {
        // Attaches a CLOSE action that dismisses the shared snackbar, tints the action text, and
        // shows the snackbar.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }
}

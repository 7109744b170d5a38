package com.valrolin.fieldclouddesk.hcm;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.locationadapter;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Location history of the signed-in user from the local location table, newest first, with a day
 * filter (fab) and pull to refresh. Rows not yet synced are grey.
 */
public class Location extends AppCompatActivity {

    private Context mycontext;
    private String registeredemailid, registeredcompany;
    private sqldatabase mDbHelper;
    /**
     * Parallel lists held by the adapter: only cleared and refilled together.
     */
    private ArrayList<String> date, place, checkinname, time, sync;
    private locationadapter adapter;
    private TextView history;
    private SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mycontext = this;
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        mDbHelper = new sqldatabase(mycontext);
        date = new ArrayList<String>();
        place = new ArrayList<String>();
        checkinname = new ArrayList<String>();
        time = new ArrayList<String>();
        sync = new ArrayList<String>();
        history = (TextView) findViewById(R.id.history);
        adapter = new locationadapter(this, date, place, checkinname, time, sync);
        ((ListView) findViewById(R.id.locationlistview)).setAdapter(adapter);
        loadlocations(mDbHelper.get_location(registeredcompany, registeredemailid));

        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        loadlocations(mDbHelper.get_location_datewise(registeredcompany, registeredemailid,
                                String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadlocations(mDbHelper.get_location(registeredcompany, registeredemailid));
                swipeContainer.setRefreshing(false);
            }
        });
    }

    private void loadlocations(Cursor cursor) {
        date.clear();
        place.clear();
        checkinname.clear();
        time.clear();
        sync.clear();
        if (cursor.moveToFirst()) {
            do {
                date.add(cursor.getString(cursor.getColumnIndex("DATE")));
                place.add(cursor.getString(cursor.getColumnIndex("LOCATION")));
                checkinname.add(cursor.getString(cursor.getColumnIndex("CHECKINNAME")));
                time.add(cursor.getString(cursor.getColumnIndex("TIME")));
                sync.add(cursor.getString(cursor.getColumnIndex("SYNC")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        history.setVisibility(date.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }
}

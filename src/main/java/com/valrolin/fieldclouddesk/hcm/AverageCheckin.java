/*
 * Lists employee names with their check-in and duration values, which the launching activity hands
 * over as three parallel string arrays and which are shown through averagereportadapter as one row
 * per index. The three header columns each take a third of the screen width, and the layout's
 * toolbar becomes the action bar.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.averagereportadapter;

import org.json.JSONArray;

public class AverageCheckin extends AppCompatActivity {

    String registeredemailid, registeredcompany;
    private Context mycontext;
    String[] empname,checkin,duration;
    TextView tvemployee, tvcheckin, tvduration;
    TextView  result;
    private ProgressDialog pDialog;

    // JSON parser class
    JSONParser jsonParser = new JSONParser();
    JSONArray products = null;

    ListView issueslistview, checkinlv;

    JSONArray tickets = null;

    //JSON Node names
    private static final String TICKET_SUCCESS = "success";
    private static final String TICKET_MESSAGE = "message";
    private static final String ALL_TICKET_URL = "https://app-backend.example/App/get_ticketsdetails.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkinlist);

        mycontext = this;

        // getting employee details from global variables
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        Intent tkt = getIntent();
        // These three arrays are indexed together by the adapter, so each index has to hold the
        // name, check-in and duration of the same row.
        empname = tkt.getStringArrayExtra("empname");
        checkin = tkt.getStringArrayExtra("checkin");
        duration = tkt.getStringArrayExtra("duration");

        tvemployee = (TextView) findViewById(R.id.employee);
        tvcheckin = (TextView) findViewById(R.id.checkin);
        tvduration = (TextView) findViewById(R.id.duration);
        result = (TextView) findViewById(R.id.result);

        checkinlv = (ListView) findViewById(R.id.checkinlistview);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width less ten pixels, split three ways: 1080 px gives 1070 / 3 = 356 px per column.
        int width = metrics.widthPixels - 10;
        int thirdwidth = width / 3;
        tvemployee.setWidth(thirdwidth);
        tvcheckin.setWidth(thirdwidth);
        tvduration.setWidth(thirdwidth);



        // The adapter is bound once here and no request is made, so the list shows exactly the
        // data passed in the intent.
        averagereportadapter adapter = new averagereportadapter(AverageCheckin.this,empname,checkin,duration);
        checkinlv.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

}

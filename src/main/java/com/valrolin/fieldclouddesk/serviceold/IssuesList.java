/*
 * Lists issues that the launching activity passes in the intent as parallel string arrays, one
 * array per field, with index i describing one issue. The arrays go to issueslistadapter together
 * with the mode string "Issue". It also reads the stored company and email from the logout shared
 * preferences and offers a connectivity check.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.issueslistadapter;

public class IssuesList extends AppCompatActivity {
    String registeredcompany;
    String registeredemailid;
    ListView issueslistview;
    String[] ticketnumber, customername, facility, emailid, combinationname, question, answer, latitude, longitude, location, questionmode, questiontype, typename;
    private Context mycontext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issueslist);

        mycontext = this;

        // Stored in a static field of globalvariables, so other code reads the same preferences
        // object.
        globalvariables.Logoutsharedpreference = getSharedPreferences
                (globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);

        // An empty string is returned when no value has been saved under the key.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");

        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        Intent intent = getIntent();

        // Each array is expected to line up by index; latitude and longitude are read but not
        // passed to the adapter.
        ticketnumber = intent.getStringArrayExtra("ticketnumber");
        customername = intent.getStringArrayExtra("customername");
        facility = intent.getStringArrayExtra("facility");
        emailid = intent.getStringArrayExtra("emailid");
        question = intent.getStringArrayExtra("question");
        answer = intent.getStringArrayExtra("answer");
        latitude = intent.getStringArrayExtra("latitude");
        longitude = intent.getStringArrayExtra("longitude");
        location = intent.getStringArrayExtra("location");
        questionmode = intent.getStringArrayExtra("questionmode");
        questiontype = intent.getStringArrayExtra("questiontype");
        combinationname = intent.getStringArrayExtra("combinationname");
        typename = intent.getStringArrayExtra("typename");

        issueslistview = (ListView) findViewById(R.id.issueslistview);

        issueslistadapter adapter = new issueslistadapter(this, ticketnumber, customername, facility, emailid, question, answer, location, questionmode, questiontype, combinationname, typename, "Issue");

        issueslistview.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
    }

    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService(mycontext.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {

            return true;
        }

        return false;
    }
}

/*
 * Shows one date's issues as a list. onCreate reads the signed-in company and email from shared
 * preferences, then takes a set of string arrays describing the issues from the launching intent
 * and gives them to an issueslistadapter bound to the list view. The toolbar title is built from
 * the date extra. isNetworkAvailable checks connectivity through the context stored in onCreate,
 * so it only works after onCreate has run.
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

public class IssuesListonDate  extends AppCompatActivity {

   private  Context mycontext;
   ListView issueslistview;

    String registeredcompany,registeredemailid;
    String searchdate;

    /**
     * Each array comes from the intent extra with the same name and is null when that extra is
     * absent.
     */
    String[] ticketnumber, customername, facility, emailid, question, answer,
            latitude, longitude, location, questionmode, questiontype, combinationname, typename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issueslist);
        mycontext=this;

        // The preferences object is stored in a shared static field, so other code that reads
        // globalvariables sees this instance. Missing keys fall back to empty strings.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        Intent intent = getIntent();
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
        searchdate = intent.getStringExtra("date");

        issueslistview=(ListView)findViewById(R.id.issueslistview);

        // The adapter receives the arrays in this order, with the fixed label "Issue" last.
        // Reordering them here changes which array the adapter gets in each parameter.
        issueslistadapter issuesAdapter = new issueslistadapter(this,
                ticketnumber, customername, facility, emailid, question, answer,
                location, questionmode, questiontype, combinationname, typename,
                "Issue");

        issueslistview.setAdapter(issuesAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The date extra is used as it is. If the extra is missing, Java string concatenation
        // produces the text null before " Issues".
        getSupportActionBar().setTitle (searchdate + " Issues");

    }

    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A network counts only if there is an active one and it reports connected. When there is
        // no active network at all, the method returns false.
        if (activeNetwork != null && activeNetwork.isConnected()) {

            return true;

        } else

            return false;

    }
}

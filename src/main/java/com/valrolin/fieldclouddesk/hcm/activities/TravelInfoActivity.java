/*
 * Shows one travel record as a vertical list of label/value rows. onCreate reads the record's id
 * from the launching intent, and addDetais looks that record up through HcmDatabase and calls
 * addView once per field, each call inflating a row and appending it to mainLayout. Which rows
 * appear depends on the record's customer name, creator type and status.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.sql.HcmDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelInfoActivity extends AppCompatActivity{
    /**
     * Record key from the "id" extra; it is set in onCreate before addDetais runs.
     */
    String travelId;

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelinfo);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Travel Details");

        travelId = getIntent().getStringExtra("id");

        // getString throws JSONException for any absent key; the catch prints it and the screen
        // keeps whatever rows were added before the failing field.
        try {

            addDetais();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addDetais() throws JSONException {

        //tr_id,tr_emailid,tr_place_to_visit,tr_start,tr_end
        //tr_purpose_visit,tr_customer_name,tr_billable,createdby,t_datetime

        JSONObject travelObject = HcmDatabase.getInstance(this).getTravelInfo(travelId);

        mainLayout.removeAllViews();

        addView("Travel Id",travelObject.getString("tr_id"));

        addView("Travelers",travelObject.getString("tr_emailid"));
        addView("Travel to",travelObject.getString("tr_place_to_visit"));
        addView("Duration",travelObject.getString("tr_duration"));
        addView("Start Date",travelObject.getString("tr_start"));
        addView("End Date",travelObject.getString("tr_end"));

        addView("Visit Purpsoe",travelObject.getString("tr_purpose_visit"));

        // Customer and billable rows are skipped when the stored name is the placeholder "no data
        // available", compared ignoring case.
        if (!travelObject.getString("tr_customer_name").equalsIgnoreCase("no data available")) {
            addView("Customer", travelObject.getString("tr_customer_name"));
            addView("Billable", travelObject.getString("tr_billable"));
        }

        // Admin-created records show creator and creation time; any other creator type is shown as
        // a request whose timestamp and status label depend on tr_status.
        if (travelObject.getString("createdtype").equalsIgnoreCase("admin")) {

            addView("Created By",travelObject.getString("createdby"));
            addView("Created Datetime",travelObject.getString("t_datetime"));

        } else {

            addView("Requested By",travelObject.getString("createdby"));

            // Matching ignores case, so "Approved" or "CANCEL" show updated_datetime as the
            // decision time, while any other value, such as "pending", falls through to t_datetime
            // with status "Requested".
            if (travelObject.getString("tr_status").equalsIgnoreCase("approved")) {

                addView("Approved Datetime",travelObject.getString("updated_datetime"));
                addView("Status","Approved");

            } else if (travelObject.getString("tr_status").equalsIgnoreCase("cancel")) {

                addView("Cancelled Datetime",travelObject.getString("updated_datetime"));
                addView("Status","Cancelled");

            } else {

                addView("Requested Datetime",travelObject.getString("t_datetime"));
                addView("Status","Requested");

            }
        }


    }


    private void addView(String key, String pair) {

        // Inflating with a null parent drops the row root's layout attributes; mainLayout supplies
        // default parameters when the row is appended.
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);

        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        TextView pairText = (TextView) view.findViewById(R.id.pairText);

        keyText.setText(key);
        pairText.setText(pair);

        mainLayout.addView(view);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                // Returning true keeps the superclass from also handling the home button.
                return true;
            case R.id.add:
                // After opening the apply screen, the break lets the event still reach the
                // superclass, whose result is returned.
                startActivity(new Intent(getApplicationContext(),TravelApplyActivtiy.class));
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

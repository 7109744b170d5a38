/*
 * Shows one warning's type, subject, description, date and issuer as label/value rows. The whole
 * record arrives as JSON text in the "json" extra, which WarningActivity fills from the tapped
 * list item, and addDetais reads five keys from it, adding one inflated row per key.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WarnignInfoActivity extends AppCompatActivity{

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warnigninfo);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Warning Details");

        // A missing or unparsable extra, or an absent key, is caught here and printed; rows added
        // before the failure stay on screen.
        try {

            addDetais(new JSONObject(getIntent().getStringExtra("json")));

        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addDetais(JSONObject jsonObject) throws JSONException {

        //warning_date,type_of_warning,subject,description,createdby

        mainLayout.removeAllViews();

        addView("Type",jsonObject.getString("type_of_warning"));

        addView("Subject",jsonObject.getString("subject"));

        addView("Description",jsonObject.getString("description"));

        addView("Date",jsonObject.getString("warning_date"));

        addView("Warned By",jsonObject.getString("createdby"));

    }


    private void addView(String key, String pair) {

        // Inflating with a null parent drops the row root's layout attributes; mainLayout supplies
        // default parameters.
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
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

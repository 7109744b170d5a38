/*
 * Shows one resignation record as label and value rows. The record arrives as a JSON string in the
 * "json" extra, built by ResignationActivity.itemClicked, and its status, description and notice
 * date are listed in that order.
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

public class ResignInfoActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resigninfo);
        mainLayout =(LinearLayout) findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Resignation Details");
        // A missing or malformed extra, or a missing key, is caught and logged. Any rows added
        // before the failing key stay on screen, because each addView call appends immediately.
        try {
            addDetais(new JSONObject(getIntent().getStringExtra("json")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDetais(JSONObject object) throws JSONException {
        // Clearing first means a repeated call replaces the rows instead of duplicating them.
        mainLayout.removeAllViews();

        addView("Status",object.getString("status"));
        addView("Description",object.getString("descr"));

        addView("Noticed On",object.getString("notice_date"));
    }

    /**
     * Inflates one mode_keypair row holding a label and its value, and appends it below the rows
     * added before it.
     */
    private void addView(String key,String pair){
        View v = getLayoutInflater().inflate(R.layout.mode_keypair,null);
        TextView ktext = (TextView) v.findViewById(R.id.keyText);
        TextView ptext = (TextView) v.findViewById(R.id.pairText);

        ktext.setText(key);
        ptext.setText(pair);

        mainLayout.addView(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

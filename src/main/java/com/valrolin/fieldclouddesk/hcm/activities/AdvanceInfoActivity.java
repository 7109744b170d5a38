/*
 * Shows one advance record as label/value rows. onCreate parses the JSON string passed in the
 * "json" intent extra. addDetais then clears mainLayout and appends one row per field through
 * addView. The action bar's up arrow returns to the previous screen.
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

public class AdvanceInfoActivity extends AppCompatActivity {

    /**
     * Receives every row built by addView. It is assigned in onCreate before any row is added.
     */
    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_info);

        mainLayout = findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Advance Details");

        // A missing or malformed extra, or a missing field, is caught here and only logged. The
        // screen then keeps whatever rows were added before the failure.
        try {
            String jsonString = getIntent().getStringExtra("json");
            JSONObject jsonObject = new JSONObject(jsonString);
            addDetais(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addDetais(JSONObject jsonObject) throws JSONException {

        mainLayout.removeAllViews();

        // getString throws on an absent key. For example, if "date" is missing, the amount row is
        // already shown and the reason row is never added.
        addView("Advance Amount", jsonObject.getString("advance_amount"));
        addView("Taked On", jsonObject.getString("date"));
        addView("Reason", jsonObject.getString("reason"));

    }

    private void addView(String key, String value) {
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);

        TextView keyText = view.findViewById(R.id.keyText);
        TextView pairText = view.findViewById(R.id.pairText);

        keyText.setText(key);
        pairText.setText(value);

        mainLayout.addView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}

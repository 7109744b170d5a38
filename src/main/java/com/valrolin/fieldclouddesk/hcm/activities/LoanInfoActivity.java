/*
 * Shows one loan as label/value rows built from the JSON string in the "json" intent extra.
 * onCreate parses the extra, and addDetais clears mainLayout and appends eight rows through
 * addView in a fixed order. The action bar's up arrow acts as back.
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

public class LoanInfoActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaninfo);

        mainLayout = findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Loan Details");

        // A null extra, invalid JSON or a missing field ends up here and is only logged. The
        // screen then shows the rows added before the failure, or none.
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

        // Values are shown as the server sent them, with no number or date formatting. getString
        // also renders numeric JSON values as text, so 5000 becomes "5000".
        addView("Loan Amount", jsonObject.getString("loan_amount"));
        addView("Taked On", jsonObject.getString("from_date"));
        addView("Due On", jsonObject.getString("to_date"));
        addView("Monthly Deduction", jsonObject.getString("monthly_deduction"));
        addView("Reason", jsonObject.getString("reason"));
        addView("Due Remaining", jsonObject.getString("pending_amount"));
        addView("Remaining Months", jsonObject.getString("rem_month"));
        addView("Created On", jsonObject.getString("t_datetime"));

    }

    private void addView(String key, String value) {
        // Each call inflates a fresh mode_keypair view, so no view is shared between rows.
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

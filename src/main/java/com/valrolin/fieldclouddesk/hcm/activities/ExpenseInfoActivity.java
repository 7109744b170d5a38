/*
 * Shows one expense record loaded from the local HcmDatabase, identified by the "id" intent extra.
 * onCreate stores that id, then addDetais fetches the record as a JSONObject, clears mainLayout,
 * and appends text rows through addView followed by one image row through addViewWithImage. The
 * scanned copy is downloaded from the portal with Glide on demand. Any exception while building
 * the rows is caught in onCreate and logged.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.sql.HcmDatabase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseInfoActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    /**
     * Key passed to HcmDatabase.getExpenseInfo. onCreate reads it from the intent before calling
     * addDetais, so it is set before the lookup runs.
     */
    String expenseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelexpenseinfo);

        mainLayout = findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Expense Details");

        expenseId = getIntent().getStringExtra("id");
        try {
            addDetais();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addDetais() throws JSONException {

        HcmDatabase hcmDatabase = HcmDatabase.getInstance(this);

        JSONObject jsonObject = hcmDatabase.getExpenseInfo(expenseId);

        mainLayout.removeAllViews();

        // Rows appear in call order. A missing key throws at that row, so earlier rows stay and
        // later ones, including the image row, are not added.
        addView("Travel Id", jsonObject.getString("tr_id"));
        addView("Expense Id", jsonObject.getString("exp_id"));
        addView("Start", jsonObject.getString("exp_from_location"));
        addView("End", jsonObject.getString("exp_to_location"));
        addView("Amount", jsonObject.getString("exp_amount"));
        addView("Expense Type", jsonObject.getString("exp_type"));
        addView("Created By", jsonObject.getString("exp_created_by"));
        addView("Created Datetime", jsonObject.getString("exp_datetime"));

        addViewWithImage("Scanned Copy", jsonObject.getString("img_path"));

    }

    private void addView(String key, String value) {
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);

        TextView keyText = view.findViewById(R.id.keyText);
        TextView pairText = view.findViewById(R.id.pairText);

        keyText.setText(key);
        pairText.setText(value);

        mainLayout.addView(view);
    }

    /**
     * file is a path appended to the portal's App base URL. For example, a value like scans/1.jpg
     * loads .../App/scans/1.jpg.
     */
    private void addViewWithImage(String key, final String file) {
        final View view = getLayoutInflater().inflate(R.layout.model_hcmimage, null);

        TextView keyText = view.findViewById(R.id.keyText);
        final TextView pairText = view.findViewById(R.id.pairText);

        // The image is only fetched once the user taps "Load Image"
        pairText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView imageView = view.findViewById(R.id.imageView);

                // The application context ties the request to the app rather than to this
                // activity. The loading drawable shows until the image arrives.
                Glide.with(getApplicationContext())
                        .load("https://hcm-portal.example/App/" + file)
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_loading))
                        .into(imageView);

                // Hiding the link after the first tap stops it from receiving further clicks, so
                // the image is not requested again into the same ImageView.
                pairText.setVisibility(View.GONE);

            }
        });

        keyText.setText(key);
        pairText.setText("Load Image");

        mainLayout.addView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.add:
                startActivity(new Intent(getApplicationContext(), TravelApplyActivtiy.class));
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}

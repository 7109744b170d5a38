/*
 * Lists the current user's warnings, fetched from the server once when the screen is created.
 * getWarnings posts the user's mail, company and role, and the reply's "list" array is wrapped
 * directly in a WarningAdapter without being stored locally. Tapping an item serializes that
 * record to JSON and opens WarnignInfoActivity with it.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.WarningAdapter;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningActivity extends AppCompatActivity implements OnItemClickListener{

    TextView errorText;

    RecyclerView recyclerView;
    /**
     * Null until the first reply is parsed; itemClicked reads the tapped record through it.
     */
    WarningAdapter warningAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);

        errorText = (TextView) findViewById(R.id.errorText);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(WarningActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Warnings");

        // Called only here, so returning from the detail screen does not refetch the list.
        getWarnings();

    }


    private void getWarnings() {
        Preference preference = Preference.getInstance(WarningActivity.this);

        Map<String,String> params = new HashMap<>();
        params.put("mail",preference.getEmailId());
        params.put("cname",preference.getCompanyName());
        params.put("role",preference.getDesignation());
        MyRequestQueue.getInstance(WarningActivity.this).addToQueue("http://app-backend.example/App/hcm/get_warnings.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {

                    getWarnings(new JSONObject(data));

                } catch (JSONException e) {
                    // If the reply is not valid JSON or lacks "list", no adapter is set and
                    // errorText keeps its state from the layout.
                    e.printStackTrace();
                }
            }
        });
    }

    private void getWarnings(JSONObject data) throws JSONException {

        JSONArray jsonArray = data.getJSONArray("list");

        warningAdapter = new WarningAdapter(WarningActivity.this,jsonArray);
        recyclerView.setAdapter(warningAdapter);

        // An empty array shows "No Warnigns"; otherwise errorText is hidden only if it was
        // showing.
        if (jsonArray.length() == 0) {
            errorText.setText("No Warnigns");
            errorText.setVisibility(View.VISIBLE);
        } else if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }

    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent(getApplicationContext(), WarnignInfoActivity.class);
        try {
            // Passing the whole record as text spares the detail screen a lookup; it reads
            // type_of_warning, subject, description, warning_date and createdby from it.
            intent.putExtra("json",warningAdapter.getJsonArray().getJSONObject(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The screen opens even if reading the record failed, in which case the "json" extra is
        // absent and the detail screen's parse fails.
        startActivity(intent);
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

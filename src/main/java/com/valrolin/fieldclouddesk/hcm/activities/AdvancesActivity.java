/*
 * Lists the signed-in user's advances fetched from the server and opens a detail screen when one
 * is tapped. onCreate configures the RecyclerView and calls getAdvances, which posts the stored
 * email, company name and designation. The response callback parses the body and hands it to
 * getAdvances(JSONObject), which installs an AdvanceAdapter over the "list" array and toggles the
 * empty-state text. itemClicked reads the tapped element back from that same adapter and passes it
 * as a JSON string to AdvanceInfoActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.AdvanceAdapter;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancesActivity extends AppCompatActivity implements OnItemClickListener {

    RecyclerView recyclerView;
    /**
     * Assigned when a server response is applied. itemClicked reads the tapped element back from
     * its array.
     */
    AdvanceAdapter advanceAdapter;

    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advances);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Advances");

        errorText = findViewById(R.id.errorText);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        recyclerView.setHasFixedSize(true);

        getAdvances();

    }

    private void getAdvances() {

        String url = "https://hcm-portal.example/App/hcm/get_advances.php";

        Preference preference = Preference.getInstance(this);

        Map<String, String> nameValuePair = new HashMap<>();
        nameValuePair.put("mail", preference.getEmailId());
        nameValuePair.put("cname", preference.getCompanyName());
        nameValuePair.put("role", preference.getDesignation());

        MyRequestQueue.getInstance(this).addToQueue(url, nameValuePair, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                // If the body is not a JSON object with a "list" array, the exception is only
                // logged. The list is then left without an adapter and errorText is untouched.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    getAdvances(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getAdvances(JSONObject jsonObject) throws JSONException {

        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // A new adapter replaces any previous one on each response. This activity is passed in,
        // and it implements OnItemClickListener.
        advanceAdapter = new AdvanceAdapter(this, jsonArray);
        recyclerView.setAdapter(advanceAdapter);

        // An empty array still installs an empty adapter, and the message tells the user why
        // nothing is listed. A non-empty array hides the message if an earlier response had shown
        // it.
        if (jsonArray.length() == 0) {
            errorText.setText("No Advances Taken");
            errorText.setVisibility(View.VISIBLE);
        } else {
            if (errorText.getVisibility() == View.VISIBLE)
                errorText.setVisibility(View.GONE);
        }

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

    @Override
    public void itemClicked(int position) {
        // position indexes the adapter's array, so the third row sends element 2. If that lookup
        // fails, the activity is still started, just without a "json" extra.
        Intent intent = new Intent(getApplicationContext(), AdvanceInfoActivity.class);
        try {
            intent.putExtra("json", advanceAdapter.getJsonArray().getJSONObject(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

}

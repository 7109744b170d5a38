/*
 * Fetches the user's contracts from the server and shows them in a RecyclerView, with a text
 * message when there are none. onCreate sets up the list and calls getContracts, which posts the
 * stored email, company name and designation. The callback parses the response and passes it to
 * getContracts(JSONObject), which binds a ContractAdapter to the "list" array. Row taps reach
 * itemClicked, which does nothing.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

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
import com.valrolin.fieldclouddesk.hcm.adapter.ContractAdapter;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractActivity extends AppCompatActivity implements OnItemClickListener {

    RecyclerView recyclerView;
    /**
     * Replaced with a new adapter each time a response is applied.
     */
    ContractAdapter contractAdapter;

    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);

        errorText = findViewById(R.id.errorText);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the adapter
        // contents, so item changes do not relayout the list itself.
        recyclerView.setHasFixedSize(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Contracts");

        getContracts();

    }

    private void getContracts() {

        String url = "https://hcm-portal.example/App/hcm/get_contracts.php";

        Preference preference = Preference.getInstance(this);

        Map<String, String> nameValuePair = new HashMap<>();
        nameValuePair.put("mail", preference.getEmailId());
        nameValuePair.put("cname", preference.getCompanyName());
        nameValuePair.put("role", preference.getDesignation());

        MyRequestQueue.getInstance(this).addToQueue(url, nameValuePair, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                // A parse failure is only logged. The screen is then left with no adapter and with
                // errorText as inflated.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    getContracts(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getContracts(JSONObject jsonObject) throws JSONException {

        JSONArray jsonArray = jsonObject.getJSONArray("list");
        contractAdapter = new ContractAdapter(this, jsonArray);
        recyclerView.setAdapter(contractAdapter);

        // For a response like {"list": []} the message reads "No Contracts Found". With any
        // element present, errorText is set to GONE only when it is currently visible, for example
        // after an earlier empty response.
        if (jsonArray.length() == 0) {
            errorText.setText("No Contracts Found");
            errorText.setVisibility(View.VISIBLE);
        } else {
            if (errorText.getVisibility() == View.VISIBLE)
                errorText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is the up arrow enabled in onCreate. It behaves like the back button and returns
        // true to mark the event handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void itemClicked(int position) {}

}

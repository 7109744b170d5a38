/*
 * Lists travels with one status, reloaded from the server each time the screen resumes, with a
 * search box that filters the loaded list. getTravels posts the user's mail, company, role, the
 * status and the locally stored list for that status; the reply's "travels" array is written into
 * HcmDatabase and that status's travels are read back into jsonArray, which setAdapter shows.
 * setFilteredAdapter shows a narrower copy while a query is typed. A tapped item either opens
 * TravelInfoActivity or, when launched for a result, is returned to the caller with its id,
 * destination and travel type.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.adapter.TravelAdapter;
import com.valrolin.fieldclouddesk.hcm.sql.HcmDatabase;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelsByStatusActivity extends AppCompatActivity implements OnItemClickListener{
    /**
     * Taken from the "status" extra; used both in the request and when reading travels back from
     * the database.
     */
    String status;

    TextView errorText;

    RecyclerView recyclerView;
    TravelAdapter travelAdapter;

    /**
     * jsonArray starts empty, so showing the list before any reply arrives yields "No Travels
     * Found"; adapterArray stays null until the first filtered search.
     */
    JSONArray adapterArray,jsonArray = new JSONArray();

    /**
     * True when the caller started this screen to pick a travel; read from the "result" extra,
     * false if absent.
     */
    boolean forResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travels_by_status);

        status = getIntent().getStringExtra("status");

        errorText = (TextView) findViewById(R.id.errorText);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(TravelsByStatusActivity.this, DividerItemDecoration.VERTICAL));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        forResult = getIntent().getBooleanExtra("result",false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than only in onCreate reloads the list whenever the screen returns
        // to the foreground, such as after backing out of the detail screen.
        getTravels();
    }


    private void getTravels() {
        Preference preference = Preference.getInstance(TravelsByStatusActivity.this);

        Map<String,String> params = new HashMap<>();
        params.put("mail",preference.getEmailId());
        params.put("status",status);
        // The travel list HcmDatabase holds for this status is serialized to text and sent with
        // the request.
        params.put("list",HcmDatabase.getInstance(TravelsByStatusActivity.this).getTravelsList(status).toString());
        params.put("cname",preference.getCompanyName());
        params.put("role",preference.getDesignation());
        MyRequestQueue.getInstance(TravelsByStatusActivity.this).addToQueue("http://app-backend.example/App/hcm/get_travels.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {

                    getTravels(new JSONObject(data));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On an unparsable reply or a missing "travels" key, the current jsonArray is
                    // shown again, which on the first load is the empty array.
                    setAdapter();
                }
            }
        });
    }

    private void getTravels(JSONObject data) throws JSONException {

        HcmDatabase hcmDatabase = HcmDatabase.getInstance(TravelsByStatusActivity.this);
        // Records are stored first and the list is then read back by status, so the screen shows
        // the database's rows rather than the raw reply.
        hcmDatabase.insertTravels(data.getJSONArray("travels"));

        jsonArray = hcmDatabase.getTravels(status);

        setAdapter();

    }


    @Override
    public void itemClicked(int position) {

        if (forResult) {

            Intent data = new Intent();
            try {

                // position indexes the adapter currently attached, which is the filtered one
                // during a search, so the returned record is the one the user tapped.
                JSONObject travelObject = ((TravelAdapter) recyclerView.getAdapter()).getJsonArray().getJSONObject(position);
                data.putExtra("id",travelObject.getString("tr_id"));
                data.putExtra("to",travelObject.getString("tr_place_to_visit"));
                data.putExtra("type",travelObject.getString("tr_travel_type"));

            }catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is sent even if reading a field failed, carrying whichever extras were
            // set before the exception.
            setResult(RESULT_OK, data);

            finish();

        } else {

            Intent intent = new Intent(getApplicationContext(), TravelInfoActivity.class);
            try {

                // travelAdapter is replaced on every filter and reset, so it is always the adapter
                // the tapped position belongs to.
                JSONObject travelObject = travelAdapter.getJsonArray().getJSONObject(position);
                intent.putExtra("id",travelObject.getString("tr_id"));

            }catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hcm_travel, menu);

        MenuItem menuitem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menuitem.getActionView();

        searchView.performClick();

        // The search view starts collapsed to its icon.
        searchView.setIconified(true);

        // Closing or cancelling search through the search manager brings back the unfiltered list.
        searchManager.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAdapter();
            }
        });

        searchManager.setOnCancelListener(new SearchManager.OnCancelListener() {
            @Override
            public void onCancel() {
                setAdapter();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filter the list as the query changes
                if (query.isEmpty()) {
                    setAdapter();
                } else {
                    try {

                        setFilteredAdapter(query);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        return true;

    }

    //tr_id,tr_start,tr_end,t_datetime,createdby,createdtype,tr_place_to_visit,tr_purpose_visit,tr_travel_type,tr_requested_by,tr_billable,tr_emailid,tr_duration,tr_status,updated_datetime
    private void setFilteredAdapter(String query) throws JSONException {

        adapterArray = new JSONArray();

        for (int i=0;i<jsonArray.length();i++) {

            JSONObject travelObject = jsonArray.getJSONObject(i);

            // Matching is a case-sensitive substring test on the whole record's JSON text, keys
            // included, so "Delhi" misses "delhi", and a query such as "tr_" matches every record
            // because each key contains it.
            if (travelObject.toString().contains(query)) {

                adapterArray.put(travelObject);

            }
        }

        travelAdapter = new TravelAdapter(TravelsByStatusActivity.this,adapterArray);
        recyclerView.setAdapter(travelAdapter);

        // Shows "No Matched Found" when nothing matches; errorText is hidden only when it is
        // currently visible.
        if (adapterArray.length() == 0) {
            errorText.setText("No Matched Found");
            errorText.setVisibility(View.VISIBLE);
        } else if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }

    }



    /**
     * Rebuilds the adapter over the full jsonArray; used after each load, on a failed reply and
     * when the query is cleared or search is closed.
     */
    private void setAdapter() {
        travelAdapter = new TravelAdapter(TravelsByStatusActivity.this,jsonArray);
        recyclerView.setAdapter(travelAdapter);

        if (jsonArray.length() == 0) {
            errorText.setText("No Travels Found");
            errorText.setVisibility(View.VISIBLE);
        } else if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }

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

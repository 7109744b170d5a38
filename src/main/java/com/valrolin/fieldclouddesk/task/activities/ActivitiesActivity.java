/*
 * Shows the activities that belong to the id passed in the launching intent. onCreate sets up the
 * list and reads the id. Each onResume posts a request carrying the company name and that id. The
 * reply's "activities" array goes to a new ActivitiesAdapter, which replaces whatever list was
 * shown before. If the reply cannot be parsed, the user sees a short toast instead of a list.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.adapters.ActivitiesAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesActivity extends AppCompatActivity implements OnItemClickListener {

    /**
     * Read from the intent's "id" extra and sent unchanged as the "id" request parameter, so it is
     * null when the extra is absent.
     */
    String id;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Fixed size tells the RecyclerView that changes to its items never change its own size,
        // so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);

        id = getIntent().getStringExtra("id");

        getSupportActionBar().setTitle("Activities");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list every time the screen comes back
        // to the foreground.
        getActivities();
    }

    private void getActivities() {

        Map<String, String> param = new HashMap<>();
        param.put("cname", Preference.getInstance(this).getCompanyName());
        param.put("id", id);

        MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/get_activities.php", param, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String s) {

                try {
                    // A reply that is not JSON, or that has no "activities" array, throws
                    // JSONException and ends in the toast path.
                    getActivities(new JSONObject(s));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ActivitiesActivity.this, "Unable to load activities", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void getActivities(JSONObject object) throws JSONException {
        JSONArray activitiesArray = object.getJSONArray("activities");
        ActivitiesAdapter activitiesAdapter = new ActivitiesAdapter(ActivitiesActivity.this, activitiesArray);
        recyclerView.setAdapter(activitiesAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row clicks reach this callback but have no effect.
     */
    @Override
    public void itemClicked(int pos) {

    }

}

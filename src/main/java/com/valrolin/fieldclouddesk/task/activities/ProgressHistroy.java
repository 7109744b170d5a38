package com.valrolin.fieldclouddesk.task.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.adapters.ProgressListAdapter;
import com.valrolin.fieldclouddesk.task.encap.ProgressEncap;
import com.valrolin.fieldclouddesk.task.sql.Database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The progress log of a task: the local rows of the task in extra id, or the list handed over in
 * extra progressList.
 */
public class ProgressHistroy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_history);
        getSupportActionBar().setTitle("Progress History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        JSONArray jsonArray = new JSONArray();
        ArrayList<ProgressEncap> progressList = getIntent().getParcelableArrayListExtra("progressList");
        if (progressList != null) {
            try {
                for (ProgressEncap progress : progressList) {
                    jsonArray.put(new JSONObject()
                            .put("progress", progress.getProgress())
                            .put("progress_date", progress.getProgressdate())
                            .put("completed_activities", progress.getCompleted_activities())
                            .put("progress_by_type", progress.getProgressed_by_type())
                            .put("progress_by", progress.getProgressed_by())
                            .put("employee_id", progress.getEmployeeid())
                            .put("progressImage", "no data available"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonArray = Database.getInstance(this).getProgressList(getIntent().getStringExtra("id"));
        }
        recyclerView.setAdapter(new ProgressListAdapter(this, jsonArray));
        findViewById(R.id.listEmptyText).setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

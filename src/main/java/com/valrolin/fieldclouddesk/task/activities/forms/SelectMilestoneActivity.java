package com.valrolin.fieldclouddesk.task.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.adapters.SelectMilestoneAdapter;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SelectMilestoneActivity extends AppCompatActivity implements OnItemClickListener {

    RecyclerView recyclerView;
    JSONArray jsonArray;
    String projectid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectemployee);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        projectid = getIntent().getStringExtra("id");
        getSupportActionBar().setTitle("Select Milestone");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getMilestones();
    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent();
        try {
            JSONObject mObject = jsonArray.getJSONObject(position);
            intent.putExtra("id", mObject.getString(MilestoneTable.MILESTONEID));
            intent.putExtra("name", mObject.getString(MilestoneTable.NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        if (i.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(i);
    }

    private void getMilestones() {
        Preference preference = Preference.getInstance(this);
        Database database = Database.getInstance(this);
        Map<String, String> params = new HashMap<>();
        String email = preference.getEmailId();
        params.put("mail", email);
        params.put("id", projectid);
        if (email.equalsIgnoreCase(database.getProjectResponsible(projectid))) {
            params.put("responsible", "yes");
        } else {
            params.put("responsible", "no");
        }
        params.put("cname", preference.getCompanyName());
        params.put("role", preference.getDesignation());
        params.put("list", new JSONArray().toString());
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/get_milestones.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    Database.getInstance(SelectMilestoneActivity.this).insertMilestones(new JSONObject(result).getJSONArray("list"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray = Database.getInstance(SelectMilestoneActivity.this).getMilestones(projectid);
                recyclerView.setAdapter(new SelectMilestoneAdapter(SelectMilestoneActivity.this, jsonArray));
            }
        });
    }
}

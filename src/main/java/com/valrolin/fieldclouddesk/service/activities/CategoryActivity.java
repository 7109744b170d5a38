package com.valrolin.fieldclouddesk.service.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.service.adapters.ServiceAdapter;
import com.valrolin.fieldclouddesk.service.others.SERVICEURL;
import com.valrolin.fieldclouddesk.service.others.ServiceData;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The question categories of one schedule (extras id = facility, date, assignid, title). The
 * schedule is started first; a category opens QuestionActivity; answers kept offline are sent when
 * the screen shows online; once every category is answered the schedule can be completed.
 */
public class CategoryActivity extends AppCompatActivity implements OnItemClickListener {

    String id, date, assignid;
    String status = "";

    RecyclerView recyclerView;
    TextView errorText;
    Button actionButton;
    ServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_list);

        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        assignid = getIntent().getStringExtra("assignid");

        errorText = findViewById(R.id.errorText);
        actionButton = findViewById(R.id.actionButton);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        adapter = new ServiceAdapter(this, ServiceDatabase.getInstance(this).getQuestionsCategory(assignid), new ServiceAdapter.Binder() {
            @Override
            public void bind(JSONObject row, ServiceAdapter.viewHolder holder, int position) {
                holder.title.setText(ServiceDatabase.getInstance(CategoryActivity.this).getQCatName(row.optString("category")));
                if (row.optString("isCompleted").equals("true")) {
                    holder.status.setText("Completed");
                } else if (row.optString("inOffline").equals("true")) {
                    holder.status.setText("Saved offline");
                } else {
                    holder.status.setText("Pending");
                }
            }
        }, this);
        recyclerView.setAdapter(adapter);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionButton.getText().toString().equals("START")) {
                    updateSchedule(SERVICEURL.START_INSPECTION);
                } else {
                    updateSchedule(SERVICEURL.UPDATE_COMPLETED);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendOffline();
    }

    // Sends the categories answered offline, one after another while the server takes them, then lists the categories
    private void sendOffline() {
        String cat = null;
        try {
            cat = ServiceDatabase.getInstance(this).getUnSyncedCategory(assignid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (cat == null || MyRequestQueue.getInstance(this).isNoInternet()) {
            setAdapter();
            return;
        }
        ServiceData.uploadAnswers(this, assignid, cat, new Runnable() {
            @Override
            public void run() {
                sendOffline();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                setAdapter();
            }
        });
    }

    private void setAdapter() {
        ServiceDatabase db = ServiceDatabase.getInstance(this);
        adapter.setJsonArray(db.getQuestionsCategory(assignid));
        status = adapter.getItemCount() > 0 ? adapter.getJsonArray().optJSONObject(0).optString("status") : "";

        errorText.setText("No Questions Found");
        errorText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        String unsynced = null;
        try {
            unsynced = db.getUnSyncedCategory(assignid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (adapter.getItemCount() > 0 && !status.equalsIgnoreCase("underprogress")) {
            actionButton.setText("START");
            actionButton.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() > 0 && unsynced == null && db.checkAllCategoriesCompleted(assignid)) {
            actionButton.setText("COMPLETE");
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    // START_INSPECTION or UPDATE_COMPLETED for this schedule, then the same change here
    private void updateSchedule(final String url) {
        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        if (myRequestQueue.isNoNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("assignschedule_id", assignid);
        myRequestQueue.addToQueue(url, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {
                    if (new JSONObject(data).getInt("success") != 1) {
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                    } else if (url.equals(SERVICEURL.START_INSPECTION)) {
                        ServiceDatabase.getInstance(CategoryActivity.this).updateStarted(assignid);
                        Toast.makeText(getApplicationContext(), "Inspection started", Toast.LENGTH_SHORT).show();
                        setAdapter();
                    } else {
                        ServiceDatabase.getInstance(CategoryActivity.this).updateCompleted(assignid);
                        Toast.makeText(getApplicationContext(), "Inspection completed", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void itemClicked(int position) {
        JSONObject row = adapter.getJsonArray().optJSONObject(position);
        if (!status.equalsIgnoreCase("underprogress")) {
            Toast.makeText(getApplicationContext(), "Please start the inspection", Toast.LENGTH_SHORT).show();
        } else if (row.optString("isCompleted").equals("true") || row.optString("inOffline").equals("true")) {
            Toast.makeText(getApplicationContext(), "Category already answered", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("date", date);
            intent.putExtra("cat", row.optString("category"));
            intent.putExtra("assignid", assignid);
            startActivity(intent);
        }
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

package com.valrolin.fieldclouddesk.service.activities;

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
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.service.adapters.ServiceAdapter;
import com.valrolin.fieldclouddesk.service.listener.OnBottomReachedListener;
import com.valrolin.fieldclouddesk.service.others.SERVICEURL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's work reports (tile WORK REPORT), newest first, a page of GET_REPORTHISTORY at a time:
 * the next page is fetched when the last row shows, until a page comes short.
 */
public class ReportHistoryActivity extends AppCompatActivity implements OnItemClickListener, OnBottomReachedListener {

    private static final int PAGE = 10;

    RecyclerView recyclerView;
    TextView errorText;
    ServiceAdapter adapter;
    JSONArray reports = new JSONArray();

    boolean loading, lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_list);

        errorText = findViewById(R.id.errorText);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Work Reports");

        adapter = new ServiceAdapter(this, reports, new ServiceAdapter.Binder() {
            @Override
            public void bind(JSONObject row, ServiceAdapter.viewHolder holder, int position) {
                holder.title.setText(row.optString("ticketnumber"));
                holder.subtitle.setText(row.optString("workdonelocation"));
                holder.details.setText(row.optString("dateandtime"));
                holder.status.setText(row.optString("workstatus"));
            }
        }, this);
        adapter.setOnBottomReachedListener(this);
        recyclerView.setAdapter(adapter);

        getReports();
    }

    private void getReports() {
        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        if (loading || myRequestQueue.isNoNetwork()) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("workdoneby", Preference.getInstance(this).getEmailId());
        params.put("offset", String.valueOf(reports.length()));
        myRequestQueue.addToQueue(SERVICEURL.GET_REPORTHISTORY, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                loading = false;
                try {
                    JSONArray page = new JSONObject(data).getJSONArray("reports");
                    for (int i = 0; i < page.length(); i++) {
                        reports.put(page.getJSONObject(i));
                    }
                    lastPage = page.length() < PAGE;
                } catch (JSONException e) {
                    lastPage = true;
                    e.printStackTrace();
                }
                adapter.setJsonArray(reports);
                if (reports.length() == 0) {
                    errorText.setText("No Reports Found");
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    errorText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBottomReached(int position) {
        if (!lastPage) {
            getReports();
        }
    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent(getApplicationContext(), ReportInfoActivity.class);
        intent.putExtra("id", reports.optJSONObject(position).optString("id"));
        startActivity(intent);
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

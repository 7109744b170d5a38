package com.valrolin.fieldclouddesk.service.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.valrolin.fieldclouddesk.service.listener.PreventiveListener;
import com.valrolin.fieldclouddesk.service.others.SERVICEURL;
import com.valrolin.fieldclouddesk.service.others.ServiceData;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The assigned inspections (tile FORMS): one row per facility and date, from getPreventive(). A
 * row opens its schedule's question categories; with several combinations that day, one is chosen.
 */
public class PreventiveActivity extends AppCompatActivity implements PreventiveListener, OnItemClickListener {

    RecyclerView recyclerView;
    TextView errorText;
    ServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_list);

        errorText = findViewById(R.id.errorText);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forms");

        adapter = new ServiceAdapter(this, new JSONArray(), new ServiceAdapter.Binder() {
            @Override
            public void bind(JSONObject row, ServiceAdapter.viewHolder holder, final int position) throws JSONException {
                holder.title.setText(row.optString("customername"));
                holder.subtitle.setText(row.optString("atmid") + " - " + row.optString("atmaddress"));
                holder.details.setText("Date: " + row.optString("assigndate"));
                holder.status.setText(statusName(row.optString("status")));
                holder.map.setVisibility(View.VISIBLE);
                holder.call.setVisibility(View.VISIBLE);
                holder.map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMap(position);
                    }
                });
                holder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callCustomer(position);
                    }
                });
            }
        }, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdapter();
        getInspections();
    }

    static String statusName(String status) {
        if (status.equalsIgnoreCase("assigned")) {
            return "New";
        } else if (status.equalsIgnoreCase("underprogress")) {
            return "On Going";
        }
        return status;
    }

    private void getInspections() {
        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        if (myRequestQueue.isNoNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("empemailid", Preference.getInstance(this).getEmailId());
        myRequestQueue.addToQueue(SERVICEURL.GET_INSPECTIONS, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {
                    ServiceData.insertTables(PreventiveActivity.this, new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServiceData.getCombinations(PreventiveActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        setAdapter();
                    }
                });
            }
        });
    }

    private void setAdapter() {
        adapter.setJsonArray(ServiceDatabase.getInstance(this).getPreventive());
        if (adapter.getItemCount() == 0) {
            errorText.setText("No Forms Found");
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClicked(int position) {
        try {
            JSONObject row = adapter.getJsonArray().getJSONObject(position);
            final JSONArray combinations = ServiceDatabase.getInstance(this).getCombinations(row.getString("facilityid"), row.getString("assigndate"));
            if (combinations.length() == 1) {
                openSchedule(combinations.getJSONObject(0));
            } else if (combinations.length() > 1) {
                String[] names = new String[combinations.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = combinations.getJSONObject(i).optString("typename");
                }
                new AlertDialog.Builder(this).setTitle("Select Combination").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            openSchedule(combinations.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openSchedule(JSONObject schedule) throws JSONException {
        Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
        intent.putExtra("id", schedule.getString("facilityid"));
        intent.putExtra("date", schedule.getString("assigndate"));
        intent.putExtra("assignid", schedule.getString("assignschedule_id"));
        intent.putExtra("title", schedule.optString("typename"));
        startActivity(intent);
    }

    @Override
    public void openMap(int position) {
        try {
            JSONObject row = adapter.getJsonArray().getJSONObject(position);
            String latlon = row.optString("latitude") + "," + row.optString("longitude");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latlon + "?q=" + latlon + "(" + Uri.encode(row.optString("customername")) + ")")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callCustomer(int position) {
        try {
            String facility = adapter.getJsonArray().getJSONObject(position).getString("facilityid");
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ServiceDatabase.getInstance(this).getCustomerMobile(facility))));
        } catch (JSONException e) {
            e.printStackTrace();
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

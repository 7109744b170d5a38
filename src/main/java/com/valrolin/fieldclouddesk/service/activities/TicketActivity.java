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
import com.valrolin.fieldclouddesk.service.others.ServiceData;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The tickets assigned to the user (tile TICKETS), from getTickets(). Pages of GET_TICKETS are
 * fetched from the first one and again each time the last row shows, until a page comes short.
 */
public class TicketActivity extends AppCompatActivity implements OnItemClickListener, OnBottomReachedListener {

    private static final int PAGE = 10;

    RecyclerView recyclerView;
    TextView errorText;
    ServiceAdapter adapter;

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
        getSupportActionBar().setTitle("Tickets");

        adapter = new ServiceAdapter(this, ServiceDatabase.getInstance(this).getTickets(), new ServiceAdapter.Binder() {
            @Override
            public void bind(JSONObject row, ServiceAdapter.viewHolder holder, int position) {
                ServiceDatabase db = ServiceDatabase.getInstance(TicketActivity.this);
                holder.title.setText(row.optString("ticketnumber") + " - " + row.optString("customername"));
                holder.subtitle.setText(row.optString("questionorcallreason"));
                holder.details.setText(db.getBrand(row.optString("brand")) + " / " + db.getProduct(row.optString("product")) + " / "
                        + db.getModel(row.optString("model")) + "\nPriority: " + row.optString("priority") + "  Date: " + row.optString("assigneddateandtime"));
                holder.status.setText(PreventiveActivity.statusName(row.optString("ticketstatus")));
            }
        }, this);
        adapter.setOnBottomReachedListener(this);
        recyclerView.setAdapter(adapter);

        getTickets(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdapter();
    }

    private void getTickets(final int offset) {
        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        if (loading || myRequestQueue.isNoNetwork()) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("Assignedto", Preference.getInstance(this).getEmailId());
        params.put("offset", String.valueOf(offset));
        myRequestQueue.addToQueue(SERVICEURL.GET_TICKETS, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    ServiceData.insertTables(TicketActivity.this, jsonObject);
                    lastPage = jsonObject.getJSONArray("tickets").length() < PAGE;
                } catch (JSONException e) {
                    lastPage = true;
                    e.printStackTrace();
                }
                if (offset == 0) {
                    // The names of brands, products, models and categories come with the combinations
                    ServiceData.getCombinations(TicketActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            setAdapter();
                        }
                    });
                } else {
                    setAdapter();
                }
            }
        });
    }

    private void setAdapter() {
        adapter.setJsonArray(ServiceDatabase.getInstance(this).getTickets());
        if (adapter.getItemCount() == 0) {
            errorText.setText("No tickets found");
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBottomReached(int position) {
        if (!lastPage) {
            getTickets(position + 1);
        }
    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent(getApplicationContext(), TicketInfoActivity.class);
        intent.putExtra("ticketnumber", adapter.getJsonArray().optJSONObject(position).optString("ticketnumber"));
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

package com.valrolin.fieldclouddesk.service.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.service.others.SERVICEURL;
import com.valrolin.fieldclouddesk.service.others.ServiceData;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One ticket (extra ticketnumber) from getTicketInfo, refreshed with GET_TICKETDETAILS; its status
 * is changed with UPDATE_TICEKT.
 */
public class TicketInfoActivity extends AppCompatActivity {

    private static final String[] STATUS_NAMES = {"Select Status", "On Going", "Complete", "Incomplete"};
    private static final String[] STATUSES = {"", "underprogress", "complete", "incomplete"};

    String ticketnumber;

    LinearLayout mainLayout;
    Spinner statusSpinner;
    Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_details);

        ticketnumber = getIntent().getStringExtra("ticketnumber");

        mainLayout = findViewById(R.id.mainLayout);
        statusSpinner = findViewById(R.id.statusSpinner);
        actionButton = findViewById(R.id.actionButton);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Ticket Details");

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, STATUS_NAMES);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setVisibility(View.VISIBLE);
        actionButton.setText("UPDATE");
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select status", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("ticketnumber", ticketnumber);
                    params.put("ticketstatus", STATUSES[statusSpinner.getSelectedItemPosition()]);
                    request(SERVICEURL.UPDATE_TICEKT, params, "Ticket updated");
                }
            }
        });

        showTicket();

        Map<String, String> params = new HashMap<>();
        params.put("ticketnumber", ticketnumber);
        request(SERVICEURL.GET_TICKETDETAILS, params, null);
    }

    // Both endpoints answer with the ticket as it now is
    private void request(String url, Map<String, String> params, final String done) {
        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        if (myRequestQueue.isNoNetwork()) {
            return;
        }
        myRequestQueue.addToQueue(url, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("success") == 1) {
                        ServiceData.insertTables(TicketInfoActivity.this, jsonObject);
                        showTicket();
                        if (done != null) {
                            Toast.makeText(getApplicationContext(), done, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showTicket() {
        ServiceDatabase db = ServiceDatabase.getInstance(this);
        JSONObject ticket = null;
        try {
            ticket = db.getTicketInfo(ticketnumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ticket == null) {
            return;
        }
        mainLayout.removeAllViews();
        addView("Ticket Number", ticket.optString("ticketnumber"));
        addView("Customer", ticket.optString("customername"));
        addView("ATM Id", ticket.optString("atmid"));
        addView("Reason for call", ticket.optString("questionorcallreason"));
        addView("Brand", db.getBrand(ticket.optString("brand")));
        addView("Product", db.getProduct(ticket.optString("product")));
        addView("Model", db.getModel(ticket.optString("model")));
        addView("Serial Number", db.getSerialNumber(ticket.optString("serialnumber")));
        addView("Category", db.getCategoryName(ticket.optString("service_category")));
        addView("Sub Category", db.getSubCategoryName(ticket.optString("service_sub_category")));
        addView("Service Type", db.getServiceTypeName(ticket.optString("cservice_type")));
        addView("Priority", ticket.optString("priority"));
        addView("Status", PreventiveActivity.statusName(ticket.optString("ticketstatus")));
        addView("Assigned Date", ticket.optString("assigneddateandtime"));
        addView("Contact Person", ticket.optString("contactperson"));
        addView("Phone Number", ticket.optString("phonenumber"));
    }

    private void addView(String key, String pair) {
        View view = getLayoutInflater().inflate(R.layout.svc_keypair, mainLayout, false);
        ((TextView) view.findViewById(R.id.keyText)).setText(key);
        ((TextView) view.findViewById(R.id.pairText)).setText(pair);
        mainLayout.addView(view);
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

package com.valrolin.fieldclouddesk.service.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.service.others.SERVICEURL;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One work report (extra id) from GET_REPORTINFO, with its pictures loaded from SERVICEURL.IMAGE.
 */
public class ReportInfoActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_details);

        mainLayout = findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Work Report");

        MyRequestQueue myRequestQueue = MyRequestQueue.getInstance(this);
        if (myRequestQueue.isNoNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("id"));
        myRequestQueue.addToQueue(SERVICEURL.GET_REPORTINFO, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("success") == 1) {
                        showReport(jsonObject.getJSONObject("report"));
                    } else {
                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showReport(JSONObject report) {
        addView("Ticket Number", report.optString("ticketnumber"), null);
        addView("Date", report.optString("dateandtime"), null);
        addView("Work Status", report.optString("workstatus"), null);
        addView("Location", report.optString("workdonelocation"), null);
        addView("Work Details", report.optString("workreportdetails"), null);
        addView("Service Charge", report.optString("servicecharge"), null);
        addView("Spares Amount", report.optString("sparesamount"), null);
        addView("Amount Received", report.optString("amountreceived"), null);
        addView("Signed By", report.optString("nameofsignature"), null);
        addView("Image", null, report.optString("imagepath"));
        addView("Bill", null, report.optString("billimagepath"));
        addView("Customer Signature", null, report.optString("signaturepath"));
    }

    private void addView(String key, String pair, String image) {
        View view = getLayoutInflater().inflate(R.layout.svc_keypair, mainLayout, false);
        ((TextView) view.findViewById(R.id.keyText)).setText(key);
        TextView pairText = view.findViewById(R.id.pairText);
        if (image == null) {
            pairText.setText(pair);
        } else if (image.isEmpty()) {
            return;
        } else {
            pairText.setVisibility(View.GONE);
            ImageView imageView = view.findViewById(R.id.pairImage);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(SERVICEURL.IMAGE + image).into(imageView);
        }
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

/*
 * Lists the current user's resignation records. On create it posts the stored email, company name
 * and designation to the resignations endpoint. The reply's "list" array feeds a ResignAdapter
 * shown in the RecyclerView, and "No History" is shown when the array is empty. The activity
 * implements OnItemClickListener and passes itself to the adapter. itemClicked sends the chosen
 * row's JSON to ResignInfoActivity.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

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
import com.valrolin.fieldclouddesk.hcm.adapter.ResignAdapter;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResignationActivity extends AppCompatActivity implements OnItemClickListener{

    TextView errorText;
    RecyclerView recyclerView;
    /**
     * Holds the array shown on screen, which itemClicked also uses to find the tapped row. It
     * stays null until a reply has been handled.
     */
    ResignAdapter resignAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resignation);
        errorText = (TextView) findViewById(R.id.errorText);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Resignations");
        getResigns();
    }

    /**
     * A reply that is not valid JSON or lacks "list" is only logged, leaving the list blank with
     * no message shown.
     */
    private void getResigns() {
        Preference p = Preference.getInstance(this);
        Map<String,String> params = new HashMap<>();
        params.put("mail",p.getEmailId());
        params.put("cname",p.getCompanyName());
        params.put("role",p.getDesignation());
        MyRequestQueue.getInstance(this).addToQueue("https://backend.example/App/hcm/get_resignations.php",
                params,
                new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
                try {
                    getResigns(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A new adapter is built for each reply. The error text is shown for an empty array and hidden
     * again once rows exist. For example, a reply with a 0-length "list" shows "No History".
     */
    private void getResigns(JSONObject object) throws JSONException {
        JSONArray array = object.getJSONArray("list");
        resignAdapter = new ResignAdapter(this,array);
        recyclerView.setAdapter(resignAdapter);
        if(array.length()==0){
            errorText.setText("No History");
            errorText.setVisibility(View.VISIBLE);
        }else if(errorText.getVisibility()==View.VISIBLE){
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClicked(int position) {
        Intent i = new Intent(getApplicationContext(),ResignInfoActivity.class);
        try {
            i.putExtra("json",resignAdapter.getJsonArray().getJSONObject(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}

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
import com.valrolin.fieldclouddesk.hcm.adapter.ExpenseAdapter;
import com.valrolin.fieldclouddesk.hcm.sql.HcmDatabase;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in employee's expenses: fetched from the server, kept in the local travel_expense
 * table and listed from it. A tap opens the expense's details.
 */
public class ExpensesActivity extends AppCompatActivity implements OnItemClickListener{

    TextView errorText;

    RecyclerView recyclerView;
    ExpenseAdapter expenseAdapter;

    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);

        errorText = (TextView) findViewById(R.id.errorText);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(ExpensesActivity.this, DividerItemDecoration.VERTICAL));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Expenses");

    }

    @Override
    protected void onResume() {
        super.onResume();

        getExpenses();
    }


    private void getExpenses() {
        Preference preference = Preference.getInstance(ExpensesActivity.this);

        Map<String,String> params = new HashMap<>();
        params.put("mail",preference.getEmailId());
        params.put("cname",preference.getCompanyName());
        params.put("role",preference.getDesignation());
        MyRequestQueue.getInstance(ExpensesActivity.this).addToQueue("http://app-backend.example/App/hcm/get_expenses.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {

                    getExpenses(new JSONObject(data));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getExpenses(JSONObject data) throws JSONException {

        HcmDatabase hcmDatabase = HcmDatabase.getInstance(ExpensesActivity.this);
        hcmDatabase.insertExpenses(data.getJSONArray("expenses"));

        jsonArray = hcmDatabase.getExpenses();

        setAdapter();

    }


    @Override
    public void itemClicked(int position) {

        Intent intent = new Intent(getApplicationContext(), ExpenseInfoActivity.class);
        try {

            JSONObject expenseObject = expenseAdapter.getJsonArray().getJSONObject(position);
            intent.putExtra("id",expenseObject.getString("exp_id"));

        }catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);

    }

    private void setAdapter() {
        expenseAdapter = new ExpenseAdapter(ExpensesActivity.this,jsonArray);
        recyclerView.setAdapter(expenseAdapter);

        if (jsonArray.length() == 0) {
            errorText.setText("No Expenses Found");
            errorText.setVisibility(View.VISIBLE);
        } else if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                return true;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

}

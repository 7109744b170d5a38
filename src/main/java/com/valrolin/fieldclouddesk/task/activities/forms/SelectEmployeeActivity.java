/*
 * Lets the user pick a responsible person from the company's employees and returns that choice to
 * the caller. onCreate sets up the list and sends a single request, and the server's "employees"
 * array is kept in jsonArray and shown through SelectEmployeeAdapter. The clicked row's "emailid"
 * and "employeename" become the "id" and "name" result extras, and the activity finishes with
 * RESULT_OK. Unlike the company and tag screens, nothing is stored locally, and the list is loaded
 * once per creation rather than on each resume.
 */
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
import com.valrolin.fieldclouddesk.task.adapters.SelectEmployeeAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectEmployeeActivity extends AppCompatActivity implements OnItemClickListener {
    RecyclerView recyclerView;
    /**
     * Null until the employee reply is parsed; itemClicked indexes into it with the adapter
     * position.
     */
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectemployee);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(SelectEmployeeActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(SelectEmployeeActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        getSupportActionBar().setTitle("Responsible Person");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fetched once per creation, so coming back to this screen does not reload it.
        getEmployees();
    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent();
        try {
            JSONObject mObject = jsonArray.getJSONObject(position);
            // The employee's "emailid" value is returned as the id.
            intent.putExtra("id", mObject.getString("emailid"));
            intent.putExtra("name", mObject.getString("employeename"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getEmployees() {
        Preference preference = Preference.getInstance(this);
        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        // The empty JSON array string "[]" is sent as "list".
        params.put("list", new JSONArray().toString());
        // The reply string is parsed and passed to the overload; JSON that cannot be parsed only
        // prints a stack trace.
        MyRequestQueue.getInstance(this).addToQueue("http://tasks.example/App/project/get_employees.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getEmployees(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getEmployees(JSONObject response) throws JSONException {
        // A missing "employees" key throws before the adapter is replaced, so the screen keeps its
        // previous rows.
        jsonArray = response.getJSONArray("employees");
        SelectEmployeeAdapter adapter = new SelectEmployeeAdapter(this, jsonArray);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            // Up acts like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(i);
    }
}

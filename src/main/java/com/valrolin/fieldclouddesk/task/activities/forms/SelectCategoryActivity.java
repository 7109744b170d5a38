package com.valrolin.fieldclouddesk.task.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.activities.management.CategoryInfoActivity;
import com.valrolin.fieldclouddesk.task.adapters.SelectCategoryAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.CategoryTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCategoryActivity extends AppCompatActivity implements OnItemClickListener {
    RecyclerView recyclerView;
    JSONArray jsonArray;
    boolean showInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcategory);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(SelectCategoryActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(SelectCategoryActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        showInfo = getIntent().getBooleanExtra("info", false);

        if (showInfo) {
            getSupportActionBar().setTitle("Categories");
        } else {
            getSupportActionBar().setTitle("Select Category");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCategories();
    }

    @Override
    public void itemClicked(int position) {
        if (!showInfo) {
            Intent intent = new Intent();
            try {
                JSONObject mObject = jsonArray.getJSONObject(position);
                intent.putExtra("id", mObject.getString(CategoryTable.CATID));
                intent.putExtra("name", mObject.getString(CategoryTable.CATNAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), CategoryInfoActivity.class);
            try {
                intent.putExtra("id", jsonArray.getJSONObject(position).getString(CategoryTable.CATID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    private void getCategories() {
        Preference preference = Preference.getInstance(this);
        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        params.put("list", new JSONArray().toString());
        MyRequestQueue.getInstance(this).addToQueue("http://backend.example/App/project/get_categories.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getCategories(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCategories(JSONObject response) throws Exception {
        jsonArray = response.getJSONArray("categories");
        Database.getInstance(this).insertCategories(jsonArray);
        SelectCategoryAdapter adapter = new SelectCategoryAdapter(this, jsonArray);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.add:
                startActivity(new Intent(getApplicationContext(), AddCategoryActivity.class));
                break;
        }
        return super.onOptionsItemSelected(i);
    }
}

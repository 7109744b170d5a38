/*
 * Shows one category's details as label/value rows. Each time the screen resumes, it requests
 * categories for the intent's id, stores them in the local Database, then reads that category back
 * from the database and rebuilds the rows. The Edit menu item opens AddCategoryActivity with the
 * same id. Because the fetch runs in onResume, returning from the edit screen shows the updated
 * values.
 */
package com.valrolin.fieldclouddesk.task.activities.management;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.activities.forms.AddCategoryActivity;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.CategoryTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfoActivity extends AppCompatActivity {

    LinearLayout catDetails;
    MenuItem edit;

    /**
     * The category id from the "id" extra; it is sent to the server as "catid" and used as the key
     * for the local lookup.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryinfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Category Details");

        catDetails = (LinearLayout) findViewById(R.id.catDetails);

        id = getIntent().getStringExtra("id");
    }

    /**
     * The fetch runs here rather than in onCreate, so the details reload after the user comes back
     * from editing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCategory();
    }

    private void getCategory() {

        Preference preference = Preference.getInstance(this);

        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        params.put("list", new JSONArray().toString());
        params.put("catid", id);

        // The callback catches every Exception, including failures while storing or while building
        // rows, and shows a toast in all these cases.
        MyRequestQueue.getInstance(this).addToQueue("http://backend.example/App/project/get_categories.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getCategory(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CategoryInfoActivity.this, "Unable to load category details", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The rows are read from the database, not from this response, so the insert has to finish
     * before addCategoryDetails runs.
     */
    private void getCategory(JSONObject jsonObject) throws Exception {
        JSONArray  jsonArray = jsonObject.getJSONArray("categories");
        Database.getInstance(this).insertCategories(jsonArray);
        addCategoryDetails();
    }

    /**
     * Any key missing from the stored category makes getString throw, which the caller turns into
     * the error toast.
     */
    private void addCategoryDetails() throws JSONException {
        Database database = Database.getInstance(this);
        JSONObject jsonObject = database.getCategoryDetails(id);
        // Clears rows from an earlier resume; without this, each return to the screen would append
        // a second set of rows.
        catDetails.removeAllViews();
        addView("Name", jsonObject.getString(CategoryTable.CATNAME));
        addView("Description", jsonObject.getString(CategoryTable.CATDESCRIPTION));
        addView("Created On", jsonObject.getString(CategoryTable.CREATEDDATETIME));
        // The "Created By" row appears only when the creator id resolves to a non-empty employee
        // name in the local database.
        if(!database.getEmployeeName(jsonObject.getString(CategoryTable.CREATEDBY)).isEmpty()){
            addView("Created By", database.getEmployeeName(jsonObject.getString(CategoryTable.CREATEDBY)));
        }
    }

    /**
     * Inflates one key/value row with no parent and appends it, so rows appear in the order
     * addView is called.
     */
    private void addView(String key, String pair) {
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);
        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        TextView pairText = (TextView) view.findViewById(R.id.pairText);
        keyText.setText(key);
        pairText.setText(pair);
        catDetails.addView(view);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        edit = menu.findItem(R.id.edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Passes the same id to the edit form, and this screen refreshes itself in onResume
            // when the user comes back.
            case R.id.edit:
                try {
                    Intent intent = new Intent(this,AddCategoryActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

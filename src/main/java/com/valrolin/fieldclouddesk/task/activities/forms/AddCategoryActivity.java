package com.valrolin.fieldclouddesk.task.activities.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.Validations;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.CategoryTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCategoryActivity extends AppCompatActivity {
    String id;
    EditText catName, catDescription;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id = getIntent().getStringExtra("id");
        catName = (EditText) findViewById(R.id.catName);
        catDescription = (EditText) findViewById(R.id.catDescription);
        if (id != null) {
            getSupportActionBar().setTitle("Edit Category");
            try {
                setValues();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getSupportActionBar().setTitle("New Category");
        }
    }

    private void setValues () throws JSONException {
        JSONObject jsonObject = Database.getInstance(this).getCategoryDetails(id);
        catName.setText(jsonObject.getString(CategoryTable.CATNAME));
        catDescription.setText(jsonObject.getString(CategoryTable.CATDESCRIPTION));
    }

    private void checkCategoryName ( final boolean goNext ) {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        map.put("cname", preference.getCompanyName());
        map.put("name", catName.getText().toString().trim());
        if (id != null)
            map.put("id", id);
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/check_categoryname.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (!result.getBoolean("exists")) {
                        if (goNext) {
                            if (id != null) {
                                updateCategory();
                            } else
                                addCategory();
                        }
                    } else {
                        Validations.getInstance(AddCategoryActivity.this).showAlert("Category Name Already Exists");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Verify Category Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addCategory () {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            if (preference.isAdmin())
                jsonObject.put("role", "admin");
            else
                jsonObject.put("role", "project");
            jsonObject.put(CategoryTable.CATNAME, catName.getText().toString().trim());
            jsonObject.put(CategoryTable.CATDESCRIPTION, catDescription.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/add_category.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Category Created Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Create Category", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Create Category", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateCategory () {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            if (preference.isAdmin())
                jsonObject.put("role", "admin");
            else
                jsonObject.put("role", "project");
            jsonObject.put(CategoryTable.CATNAME, catName.getText().toString().trim());
            jsonObject.put(CategoryTable.CATDESCRIPTION, catDescription.getText().toString());
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://server.example/App/project/update_category.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Category Updated Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Update Category", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Update Category", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isValid () {
        Validations validations = Validations.getInstance(this);
        if (catName.getText().toString().trim().isEmpty()) {
            validations.showAlert("Enter Name");
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.done:
                if (isValid()) {
                    checkCategoryName(true);
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

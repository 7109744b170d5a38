/*
 * Shows one tag's name, weightage, creation time and creator as label/value rows. Each time the
 * screen resumes, it requests tags for the intent's id, stores them in the local Database, then
 * reads that tag back from the database and rebuilds the rows. The Edit menu item opens
 * AddTagActivity with the same id, and the onResume fetch shows any changes after the user
 * returns.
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
import com.valrolin.fieldclouddesk.task.activities.forms.AddTagActivity;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.TagTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagInfoActivity extends AppCompatActivity {

    LinearLayout tagDetails;
    MenuItem edit;

    /**
     * The tag id from the "id" extra; it is sent as "tagid" and used as the key for the local
     * lookup.
     */
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taginfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tag Details");

        tagDetails = (LinearLayout) findViewById(R.id.tagDetails);

        id = getIntent().getStringExtra("id");
    }

    /**
     * Fetching on resume rather than in onCreate refreshes the rows after the edit screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTags();
    }

    private void getTags() {

        Preference preference = Preference.getInstance(this);

        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        params.put("list", new JSONArray().toString());
        params.put("tagid", id);

        // The callback catches every Exception, from JSON parsing through database writes to row
        // building, and shows one error toast.
        MyRequestQueue.getInstance(this).addToQueue("http://backend.example/App/project/get_tags.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getTags(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TagInfoActivity.this, "Unable to load tag details", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rows are built from the database copy, so the insert must complete before addTagDetails
     * reads the tag back.
     */
    private void getTags(JSONObject jsonObject) throws Exception {
        JSONArray  jsonArray = jsonObject.getJSONArray("tags");
        Database.getInstance(this).insertTags(jsonArray);
        addTagDetails();
    }

    /**
     * getString throws when a key is missing from the stored tag, and the error propagates to the
     * toast in the callback.
     */
    private void addTagDetails() throws JSONException {
        Database database = Database.getInstance(this);
        JSONObject jsonObject = database.getTagDetails(id);
        // Drops rows added on an earlier resume so each refresh shows a single set.
        tagDetails.removeAllViews();
        addView("Name", jsonObject.getString(TagTable.TAGNAME));
        addView("Weightage", jsonObject.getString(TagTable.WEIGHTAGE));
        addView("Created On", jsonObject.getString(TagTable.CREATEDDATETIME));
        // "Created By" is added only when the creator id resolves to a non-empty name in the local
        // employee data.
        if(!database.getEmployeeName(jsonObject.getString(TagTable.CREATEDBY)).isEmpty()){
        addView("Created By", database.getEmployeeName(jsonObject.getString(TagTable.CREATEDBY)));
        }
    }

    /**
     * Inflates one key/value row with no parent and appends it, so rows appear in call order.
     */
    private void addView(String key, String pair) {
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);
        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        TextView pairText = (TextView) view.findViewById(R.id.pairText);
        keyText.setText(key);
        pairText.setText(pair);
        tagDetails.addView(view);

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
            case R.id.edit:
                try {
                    // Opens the edit form for the same tag id; onResume reloads this screen when
                    // the user comes back.
                    Intent intent = new Intent(this,AddTagActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets the user create a tag, or edit one whose id arrives as the "id" extra, with a name and a
 * weightage chosen from a spinner. A present id puts the screen in edit mode: the name and
 * weightage are loaded from the local database, and the update request is used instead of the add
 * request. Tapping done checks that the trimmed name is not empty, then asks the server whether
 * the name already exists. Only an "exists" value of false leads on to the add or update request.
 * A successful reply shows a toast and closes the screen; any other reply shows a failure toast.
 */
package com.valrolin.fieldclouddesk.task.activities.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.Validations;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.TagTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTagActivity extends AppCompatActivity {
    /**
     * Tag id from the launching intent; null means a new tag, non-null means edit mode, and in
     * edit mode it is also sent with the name check and the update request.
     */
    String id;
    EditText tagName;
    Spinner weightage;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id = getIntent().getStringExtra("id");
        tagName = (EditText) findViewById(R.id.tagName);
        weightage = (Spinner) findViewById(R.id.weightage);
        weightage.setMinimumHeight(tagName.getHeight());
        if (id != null) {
            getSupportActionBar().setTitle("Edit Tag");
            // A JSON error while reading the stored record is only logged, so the edit title is
            // kept and any field not yet filled stays empty.
            try {
                setValues();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getSupportActionBar().setTitle("New Tag");
        }
    }

    private void setValues () throws JSONException {
        JSONObject jsonObject = Database.getInstance(this).getTagDetails(id);
        tagName.setText(jsonObject.getString(TagTable.TAGNAME));
        // Stored weightage is one-based while spinner positions are zero-based, so a stored 3
        // selects position 2, the third entry.
        weightage.setSelection(jsonObject.getInt(TagTable.WEIGHTAGE) - 1);
    }

    /**
     * goNext decides whether a free name goes on to add or update; with false, the reply only
     * matters when the name is taken, and then an alert is shown. The id is added in edit mode so
     * the request carries which tag is being edited.
     */
    private void checkTagName ( final boolean goNext ) {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        map.put("cname", preference.getCompanyName());
        map.put("name", tagName.getText().toString().trim());
        if (id != null)
            map.put("id", id);
        // The reply arrives later through the listener and nothing here waits for it, so adding or
        // updating happens only inside the callback.
        MyRequestQueue.getInstance(this).addToQueue("https://server.example/App/project/check_tagname.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    // getBoolean throws if "exists" is missing or not boolean-like; the catch
                    // below then shows the verify-failure toast instead of saving.
                    if (!result.getBoolean("exists")) {
                        if (goNext) {
                            if (id != null) {
                                updateTag();
                            } else
                                addTag();
                        }
                    } else {
                        Validations.getInstance(AddTagActivity.this).showAlert("Tag Name Already Exists");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Verify Tag Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the whole payload as one JSON object and sends it as the single "data" form field.
     * The weightage goes as the selected spinner item's text, not its position.
     */
    private void addTag () {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cname", preference.getCompanyName());
            jsonObject.put("mail", preference.getEmailId());
            jsonObject.put("type", preference.getCompnayType());
            // Role is "admin" for administrators and "project" for everyone else; no other role
            // value is sent from this screen.
            if (preference.isAdmin())
                jsonObject.put("role", "admin");
            else
                jsonObject.put("role", "project");
            jsonObject.put("wieghtage", weightage.getSelectedItem().toString());
            jsonObject.put("name", tagName.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("https://server.example/App/project/add_tag.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Success needs "s" to be true; any other value shows a failure toast and
                    // keeps the form open for another try, and a reply that cannot be parsed is
                    // handled the same way.
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Tag Created Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Create Tag", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Create Tag", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the same payload as addTag plus the tag id, to the update request; the reply is
     * handled as in addTag, with update wording.
     */
    private void updateTag () {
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
            jsonObject.put("wieghtage", weightage.getSelectedItem().toString());
            jsonObject.put("name", tagName.getText().toString().trim());
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("https://server.example/App/project/update_tag.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Tag Updated Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Update Tag", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Update Tag", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isValid () {
        Validations validations = Validations.getInstance(this);
        // Only the trimmed name is checked locally, so a blank or all-space name never reaches the
        // server's duplicate check.
        if (tagName.getText().toString().trim().isEmpty()) {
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
        // Home acts as back. Done starts the validation and the name check, then leaves the switch
        // and returns the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.done:
                if (isValid()) {
                    checkTagName(true);
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

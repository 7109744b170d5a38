/*
 * Shows one client's details as label/value rows. Each time the screen resumes, it requests
 * clients for the intent's id, writes the result into the local Database, then reads that client
 * back from the database and rebuilds the rows. The three responsible-person rows appear only when
 * they hold real data. The Edit menu item opens AddClientActivity with the same id, and the
 * onResume fetch refreshes the screen after editing.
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
import com.valrolin.fieldclouddesk.task.activities.forms.AddClientActivity;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.ClientTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoActivity extends AppCompatActivity {

    /**
     * A placeholder value the data can hold. A responsible-person field equal to it in any letter
     * case counts as empty and gets no row.
     */
    private String NDA = "no data available";

    LinearLayout clientDetails;
    /**
     * The client id from the "id" extra; it is sent as "id" and used as the key for the local
     * database lookup.
     */
    String id;
    MenuItem edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientinfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Client Details");

        clientDetails = (LinearLayout) findViewById(R.id.clientDetails);

        id = getIntent().getStringExtra("id");
    }

    /**
     * The fetch runs on every resume so that edits made in AddClientActivity show when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getClients();
    }

    private void getClients() {

        Preference preference = Preference.getInstance(this);
        Map<String, String> params = new HashMap<>();
        params.put("cname", preference.getCompanyName());
        params.put("list", new JSONArray().toString());
        params.put("id", id);

        // The callback catches every Exception, including failures from the database write or from
        // row building, and shows a single error toast.
        MyRequestQueue.getInstance(this).addToQueue("http://backend.example/App/project/get_clients.php", params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String result) {
                try {
                    getClients(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ClientInfoActivity.this, "Unable to load client details", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The display reads from the database rather than from this response, so the insert must come
     * before addClientDetails.
     */
    private void getClients(JSONObject jsonObject) throws Exception {
        JSONArray  jsonArray = jsonObject.getJSONArray("clients");
        Database.getInstance(this).insertClients(jsonArray);
        addClientDetails();
    }

    /**
     * The company fields and "Created On" are always shown; getString throws if any of their keys
     * is missing from the stored record, and the caller's toast then reports the failure.
     */
    private void addClientDetails() throws JSONException {
        Database database = Database.getInstance(this);
        JSONObject jsonObject = database.getClientDetails(id);
        // Removes rows from an earlier resume so they are not shown twice.
        clientDetails.removeAllViews();
        addView("Compnay Name", jsonObject.getString(ClientTable.COMPANYNAME));
        addView("Compnay Address", jsonObject.getString(ClientTable.ADDRESS));
        addView("Compnay Mobile", jsonObject.getString(ClientTable.CMOBILE));
        addView("Compnay Phone", jsonObject.getString(ClientTable.CPHONE));
        addView("Compnay Email", jsonObject.getString(ClientTable.CEMAIL));
        addView("Web Address", jsonObject.getString(ClientTable.WEBADDRESS));
        // A row is skipped when the value is empty or matches NDA. For example, "" and "No Data
        // Available" are both skipped, while "Ravi" is shown.
        if(!jsonObject.getString(ClientTable.RESPONSIBLEPERSON).isEmpty()&&!jsonObject.getString(ClientTable.RESPONSIBLEPERSON).equalsIgnoreCase(NDA)){
            addView("Responsible Person", jsonObject.getString(ClientTable.RESPONSIBLEPERSON));
        }
        if(!jsonObject.getString(ClientTable.RESPONSIBLEMAIL).isEmpty()&&!jsonObject.getString(ClientTable.RESPONSIBLEMAIL).equalsIgnoreCase(NDA)){
            addView("Responsible Person Email", jsonObject.getString(ClientTable.RESPONSIBLEMAIL));
        }
        if(!jsonObject.getString(ClientTable.RESPONSIBLEPERSOSMOBILE).isEmpty()&&!jsonObject.getString(ClientTable.RESPONSIBLEPERSOSMOBILE).equalsIgnoreCase(NDA)){
            addView("Responsible Person Mobile", jsonObject.getString(ClientTable.RESPONSIBLEPERSOSMOBILE));
        }
        addView("Created On", jsonObject.getString(ClientTable.CREATEDDATETIME));
        // "Created By" appears only when the creator id maps to a non-empty employee name in the
        // local database.
        if(!database.getEmployeeName(jsonObject.getString(ClientTable.CREATEDBY)).isEmpty()){
            addView("Created By", database.getEmployeeName(jsonObject.getString(ClientTable.CREATEDBY)));
        }
    }

    /**
     * Inflates one key/value row with no parent and appends it, so the rows keep the order of the
     * addView calls.
     */
    private void addView(String key, String pair) {
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);
        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        TextView pairText = (TextView) view.findViewById(R.id.pairText);
        keyText.setText(key);
        pairText.setText(pair);
        clientDetails.addView(view);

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
                    // Hands the same id to the edit form; this screen then reloads in onResume.
                    Intent intent = new Intent(this,AddClientActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

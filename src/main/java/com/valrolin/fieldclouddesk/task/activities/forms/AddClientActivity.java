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
import com.valrolin.fieldclouddesk.task.sql.tables.ClientTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddClientActivity extends AppCompatActivity {
    String id;
    EditText companyName, address, webAddress, email, mobile, phone, responsible, responsibleMail, responsibleMobile;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id = getIntent().getStringExtra("id");
        companyName = (EditText) findViewById(R.id.companyName);
        address = (EditText) findViewById(R.id.address);
        webAddress = (EditText) findViewById(R.id.webAddress);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        phone = (EditText) findViewById(R.id.phone);
        responsible = (EditText) findViewById(R.id.responsible);
        responsibleMail = (EditText) findViewById(R.id.responsibleMail);
        responsibleMobile = (EditText) findViewById(R.id.responsibleMobile);
        if (id != null) {
            getSupportActionBar().setTitle("Edit Client");
            try {
                setValues();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getSupportActionBar().setTitle("New Client");
        }
    }

    private void setValues () throws JSONException {
        JSONObject jsonObject = Database.getInstance(this).getClientDetails(id);
        companyName.setText(jsonObject.getString(ClientTable.COMPANYNAME));
        address.setText(jsonObject.getString(ClientTable.ADDRESS));
        webAddress.setText(jsonObject.getString(ClientTable.WEBADDRESS));
        email.setText(jsonObject.getString(ClientTable.CEMAIL));
        mobile.setText(jsonObject.getString(ClientTable.CMOBILE));
        phone.setText(jsonObject.getString(ClientTable.CPHONE));
        responsible.setText(jsonObject.getString(ClientTable.RESPONSIBLEPERSON));
        responsibleMail.setText(jsonObject.getString(ClientTable.RESPONSIBLEMAIL));
        responsibleMobile.setText(jsonObject.getString(ClientTable.RESPONSIBLEPERSOSMOBILE));
    }

    private void checkClientName ( final boolean goNext ) {
        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        map.put("cname", preference.getCompanyName());
        map.put("name", companyName.getText().toString().trim());
        if (id != null)
            map.put("id", id);
        MyRequestQueue.getInstance(this).addToQueue("https://server.example/App/project/check_clientname.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (!result.getBoolean("exists")) {
                        if (goNext) {
                            if (id != null) {
                                updateClient();
                            } else
                                addClient();
                        }
                    } else {
                        Validations.getInstance(AddClientActivity.this).showAlert("Client Name Already Exists");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Verify Client Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addClient () {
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
            jsonObject.put(ClientTable.COMPANYNAME, companyName.getText().toString().trim());
            jsonObject.put(ClientTable.ADDRESS, address.getText().toString());
            jsonObject.put(ClientTable.WEBADDRESS, webAddress.getText().toString());
            jsonObject.put(ClientTable.CEMAIL, email.getText().toString());
            jsonObject.put(ClientTable.CMOBILE, mobile.getText().toString());
            jsonObject.put(ClientTable.CPHONE, phone.getText().toString());
            jsonObject.put(ClientTable.RESPONSIBLEPERSON, responsible.getText().toString());
            jsonObject.put(ClientTable.RESPONSIBLEMAIL, responsibleMail.getText().toString());
            jsonObject.put(ClientTable.RESPONSIBLEPERSOSMOBILE, responsibleMobile.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("https://server.example/App/project/add_client.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Client Created Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Create Client", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Create Client", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateClient () {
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
            jsonObject.put(ClientTable.COMPANYNAME, companyName.getText().toString().trim());
            jsonObject.put(ClientTable.ADDRESS, address.getText().toString());
            jsonObject.put(ClientTable.WEBADDRESS, webAddress.getText().toString());
            jsonObject.put(ClientTable.CEMAIL, email.getText().toString());
            jsonObject.put(ClientTable.CMOBILE, mobile.getText().toString());
            jsonObject.put(ClientTable.CPHONE, phone.getText().toString());
            jsonObject.put(ClientTable.RESPONSIBLEPERSON, responsible.getText().toString());
            jsonObject.put(ClientTable.RESPONSIBLEMAIL, responsibleMail.getText().toString());
            jsonObject.put(ClientTable.RESPONSIBLEPERSOSMOBILE, responsibleMobile.getText().toString());
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jsonObject.toString());
        MyRequestQueue.getInstance(this).addToQueue("https://server.example/App/project/update_client.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult ( String response ) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("s")) {
                        Toast.makeText(getApplicationContext(), "Client Updated Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Update Client", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to Update Client", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isValid () {
        Validations validations = Validations.getInstance(this);
        if (companyName.getText().toString().trim().isEmpty()) {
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
                    checkClientName(true);
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

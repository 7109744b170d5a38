package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The conveyance claim form opened from expense (fab1): ticket, expense type, description and
 * claim amount, posted under the keyword insert_expense; expense and ExpenseDetail list them.
 */
public class addexpense extends AppCompatActivity {
    private EditText ticket, description, amount;
    private Spinner expensetype;
    private ProgressBar progressbar;
    private Snackbar snackBar;
    private String registeredcompany = "", registeredemailid = "";
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addexpense);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        ticket = (EditText) findViewById(R.id.ticket);
        expensetype = (Spinner) findViewById(R.id.expensetype);
        description = (EditText) findViewById(R.id.description);
        amount = (EditText) findViewById(R.id.amount);
        progressbar = (ProgressBar) findViewById(R.id.expenseprogressBar);
        ((Button) findViewById(R.id.send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressbar.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (description.getText().toString().trim().length() == 0) {
                    toast("Please give description");
                } else if (amount.getText().toString().trim().length() == 0) {
                    toast("Please give amount");
                } else if (isNetworkAvailable()) {
                    new insertexpense().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    toast("Please check internet connection");
                }
            }
        });
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    class insertexpense extends AsyncTask<String, String, String> {
        private String ticketvalue, typevalue, descriptionvalue, amountvalue;

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
            status = 0;
            ticketvalue = ticket.getText().toString().trim();
            typevalue = expensetype.getSelectedItem().toString();
            descriptionvalue = description.getText().toString().trim();
            amountvalue = amount.getText().toString().trim();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser JsonParser = new Jsonparser();
                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair("type", "App"));
                params2.add(new BasicNameValuePair("keyword", "insert_expense"));
                JSONObject json = JsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params2);
                if (json.getInt("success") == 1) {
                    String url = json.getJSONArray("url").getJSONObject(0).getString("url");
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("companyname", registeredcompany));
                    params.add(new BasicNameValuePair("submittedby", registeredemailid));
                    params.add(new BasicNameValuePair("ticketnumber", ticketvalue));
                    params.add(new BasicNameValuePair("expensetype", typevalue));
                    params.add(new BasicNameValuePair("description", descriptionvalue));
                    params.add(new BasicNameValuePair("claimamount", amountvalue));
                    params.add(new BasicNameValuePair("dateandtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                    status = JsonParser.makeHttpRequest(url, "POST", params).getInt("success");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            progressbar.setVisibility(View.GONE);
            if (status == 1) {
                Toast.makeText(getApplicationContext(), "Successfully submitted.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                toast("Please try again!!");
            }
        }
    }

    private void toast(String message) {
        snackBar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

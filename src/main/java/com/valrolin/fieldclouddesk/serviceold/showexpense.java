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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One expense of the conveyance list (expenseadapter): its day's list is fetched again with
 * get_expenselist and the row with the same dateandtime and type is shown.
 */
public class showexpense extends AppCompatActivity {
    private TextView date, type, description, amount;
    private ProgressBar progressbar;
    private Snackbar snackBar;
    private String registeredcompany = "", registeredemailid = "", selecteddate = "", selectedtype = "";
    private String[] found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showexpense);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        Bundle extras = getIntent().getExtras();
        selecteddate = extras.getString("date");
        selectedtype = extras.getString("type");
        date = (TextView) findViewById(R.id.date);
        type = (TextView) findViewById(R.id.type);
        description = (TextView) findViewById(R.id.description);
        amount = (TextView) findViewById(R.id.amount);
        progressbar = (ProgressBar) findViewById(R.id.expenseprogressBar);
        date.setText(selecteddate);
        type.setText(selectedtype);
        if (isNetworkAvailable()) {
            new getexpense().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            toast("Please check internet connection");
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    class getexpense extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
            found = null;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser JsonParser = new Jsonparser();
                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair("type", "App"));
                params2.add(new BasicNameValuePair("keyword", "get_expenselist"));
                JSONObject json = JsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params2);
                if (json.getInt("success") == 1) {
                    String url = json.getJSONArray("url").getJSONObject(0).getString("url");
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("submittedby", registeredemailid));
                    params1.add(new BasicNameValuePair("dateandtime", selecteddate.split(" ")[0]));
                    JSONObject json3 = JsonParser.makeHttpRequest(url, "GET", params1);
                    if (json3.getInt("success") == 1) {
                        JSONArray expenselist = json3.getJSONArray("expense");
                        for (int i = 0; i < expenselist.length(); i++) {
                            JSONObject item = expenselist.getJSONObject(i);
                            if (item.getString("dateandtime").equals(selecteddate) && item.getString("expensetype").equals(selectedtype)) {
                                found = new String[]{item.getString("description"), item.getString("claimamount")};
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            progressbar.setVisibility(View.GONE);
            if (found != null) {
                description.setText(found[0]);
                amount.setText(found[1] + " Rs");
            } else {
                toast("No data found");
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

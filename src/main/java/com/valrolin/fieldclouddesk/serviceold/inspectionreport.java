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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.inspectionadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One inspection of EmployeeList (the preventive summary): the answers that emailid submitted for
 * the category at customername / facility on date (keyword get_inspectionreport), through
 * inspectionadapter.
 */
public class inspectionreport extends AppCompatActivity {
    private String registeredcompany, date, customername, facility, category, questionmode, combinationname, typename, emailid;
    private final ArrayList<String> subcategory = new ArrayList<String>(), questionnumbers = new ArrayList<String>(),
            questions = new ArrayList<String>(), answers = new ArrayList<String>(), types = new ArrayList<String>(), images = new ArrayList<String>();
    private inspectionadapter adapter;
    private TextView nohistory;
    private ProgressBar progressbar;
    private Snackbar snackBar;
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspectionreport);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        date = getIntent().getStringExtra("date");
        customername = getIntent().getStringExtra("customername");
        facility = getIntent().getStringExtra("facility");
        category = getIntent().getStringExtra("category");
        questionmode = getIntent().getStringExtra("questionmode");
        combinationname = getIntent().getStringExtra("combinationname");
        typename = getIntent().getStringExtra("typename");
        emailid = getIntent().getStringExtra("emailid");
        getSupportActionBar().setTitle(category);
        nohistory = (TextView) findViewById(R.id.nohistory);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        adapter = new inspectionadapter(this, registeredcompany, customername, facility, emailid, category, subcategory, questionnumbers, questions, answers, types, images);
        ((ListView) findViewById(R.id.questionslist)).setAdapter(adapter);
        NetworkInfo activeInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            new getanswers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            nohistory.setVisibility(View.VISIBLE);
            toast("Please check internet connection");
        }
    }

    class getanswers extends AsyncTask<String, String, String> {
        private final ArrayList<String[]> rows = new ArrayList<String[]>();

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
            status = 0;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_inspectionreport"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                if (json.getInt("success") == 1) {
                    String url = json.getJSONArray("url").getJSONObject(0).getString("url");
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("emailid", emailid));
                    params1.add(new BasicNameValuePair("customername", customername));
                    params1.add(new BasicNameValuePair("atmid", facility));
                    params1.add(new BasicNameValuePair("category", category));
                    params1.add(new BasicNameValuePair("questionmode", questionmode));
                    params1.add(new BasicNameValuePair("combinationname", combinationname));
                    params1.add(new BasicNameValuePair("date", date));
                    JSONObject answerjson = jsonParser.makeHttpRequest(url, "GET", params1);
                    if (answerjson.getInt("success") == 1) {
                        JSONArray array = answerjson.getJSONArray("answers");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject c = array.getJSONObject(i);
                            rows.add(new String[]{c.getString("subcategory"), c.getString("questionnumber"), c.getString("question"),
                                    c.getString("answer"), c.getString("typeofquestion"), c.optString("image", "")});
                        }
                        status = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                rows.clear();
                status = 2;
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            progressbar.setVisibility(View.GONE);
            for (String[] row : rows) {
                subcategory.add(row[0]);
                questionnumbers.add(row[1]);
                questions.add(row[2]);
                answers.add(row[3]);
                types.add(row[4]);
                images.add(row[5]);
            }
            adapter.notifyDataSetChanged();
            if (status == 1) {
                nohistory.setVisibility(View.GONE);
            } else if (status == 2) {
                nohistory.setVisibility(View.VISIBLE);
                toast("Unable to load data, please try again");
            } else {
                nohistory.setVisibility(View.VISIBLE);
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

package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.workreportadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "WORK REPORT" tile: the signed-in user's work reports (keyword get_workreportlist) through
 * workreportadapter, whose rows open ticketworkreport; the button opens a new workreport.
 */
public class workreportlist extends AppCompatActivity {
    private ArrayList<String> ticket = new ArrayList<String>(), status = new ArrayList<String>(),
            date = new ArrayList<String>(), description = new ArrayList<String>();
    private ArrayList<Bitmap> image = new ArrayList<Bitmap>();
    private workreportadapter adapter;
    private TextView nohistory;
    private ProgressBar progressbar;
    private Snackbar snackBar;
    private String registeredcompany = "", registeredemailid = "";
    private int status_list = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workreportlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        nohistory = (TextView) findViewById(R.id.nohistory);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        adapter = new workreportadapter(this, ticket, status, date, description, image);
        ((ListView) findViewById(R.id.workreportlistview)).setAdapter(adapter);
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(workreportlist.this, workreport.class));
            }
        });
        NetworkInfo activeInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            new getworkreports().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            nohistory.setVisibility(View.VISIBLE);
            toast("Please check internet connection");
        }
    }

    class getworkreports extends AsyncTask<String, String, String> {
        private final ArrayList<String[]> rows = new ArrayList<String[]>();
        private final ArrayList<Bitmap> images = new ArrayList<Bitmap>();

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
            status_list = 0;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_workreportlist"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                if (json.getInt("success") == 1) {
                    String url = json.getJSONArray("url").getJSONObject(0).getString("url");
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("workdoneby", registeredemailid));
                    JSONObject reports = jsonParser.makeHttpRequest(url, "GET", params1);
                    if (reports.getInt("success") == 1) {
                        JSONArray array = reports.getJSONArray("workreport");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            rows.add(new String[]{item.getString("ticketnumber"), item.getString("workstatus"),
                                    item.getString("dateandtime"), item.getString("workreportdetails")});
                            images.add(item.getString("image").length() == 0 ? null : globalvariables.StringToBitMap(item.getString("image")));
                        }
                        status_list = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            progressbar.setVisibility(View.GONE);
            ticket.clear();
            status.clear();
            date.clear();
            description.clear();
            image.clear();
            for (String[] row : rows) {
                ticket.add(row[0]);
                status.add(row[1]);
                date.add(row[2]);
                description.add(row[3]);
            }
            image.addAll(images);
            adapter.notifyDataSetChanged();
            nohistory.setVisibility(status_list == 1 ? View.GONE : View.VISIBLE);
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

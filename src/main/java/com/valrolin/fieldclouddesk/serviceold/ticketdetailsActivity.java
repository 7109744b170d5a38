package com.valrolin.fieldclouddesk.serviceold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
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
 * One open ticket of correctivemaintanaceActivity (started for result 100 by
 * correctivemaintananceadapter with ticketnumber and the shown label ticketstatus, "New" for
 * assigned and "On Going" for underprogress), loaded from the server through get_ticketdetails.
 * A new ticket is accepted or rejected through update_ticketstatus and the local ticketstable; an
 * ongoing one opens submitworkreport.
 */
public class ticketdetailsActivity extends AppCompatActivity {
    private sqldatabase mDbHelper;
    private Context mycontext;
    private String registeredcompany = "", registeredemailid = "", ticketnumber = "", ticketstatus = "";
    private String brand = "", product = "", model = "", serialnumber = "", combinationname = "", combinationtype = "";
    private ProgressBar progressbar;
    private Snackbar snackBar;
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketdetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        ticketnumber = getIntent().getExtras().getString("ticketnumber");
        // The list shows "New" and "On Going" in place of the stored statuses.
        String label = getIntent().getExtras().getString("ticketstatus");
        ticketstatus = label.equalsIgnoreCase("New") ? "assigned" : label.equalsIgnoreCase("On Going") ? "underprogress" : label;
        progressbar = (ProgressBar) findViewById(R.id.ticketprogressBar);
        Button accept = (Button) findViewById(R.id.accept);
        Button reject = (Button) findViewById(R.id.reject);
        Button workreport = (Button) findViewById(R.id.workreport);

        ((TextView) findViewById(R.id.ticketnumber)).setText(ticketnumber);
        ((TextView) findViewById(R.id.tickettype)).setText(label);
        new getticketdetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        boolean isnew = ticketstatus.equalsIgnoreCase("assigned") || ticketstatus.equalsIgnoreCase("open");
        accept.setVisibility(isnew ? View.VISIBLE : View.GONE);
        reject.setVisibility(isnew ? View.VISIBLE : View.GONE);
        workreport.setVisibility(isnew ? View.GONE : View.VISIBLE);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update("underprogress");
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update("unresolved");
            }
        });
        workreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mycontext, submitworkreport.class);
                Bundle extras = new Bundle();
                extras.putString("ticketnumber", ticketnumber);
                extras.putString("combinationname", combinationname);
                extras.putString("combinationtype", combinationtype);
                extras.putString("companyname", registeredcompany);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    private void update(String newstatus) {
        if (isNetworkAvailable()) {
            new updateticket(newstatus).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            toast("Please check internet connection");
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    class getticketdetails extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            return getticket(registeredcompany, registeredemailid, ticketnumber);
        }

        @Override
        protected void onPostExecute(JSONObject c) {
            progressbar.setVisibility(View.GONE);
            if (c == null) {
                toast("No data found");
                return;
            }
            show(ticketdetailsActivity.this, c);
            brand = c.optString("brand");
            product = c.optString("product");
            model = c.optString("model");
            serialnumber = c.optString("serialnumber");
            combinationname = c.optString("combinationname");
            combinationtype = c.optString("combinationtype");
        }
    }

    /**
     * One ticket of the user through the keyword get_ticketdetails, as submitworkreport asks for
     * it; null when none came.
     */
    static JSONObject getticket(String company, String emailid, String ticketnumber) {
        try {
            Jsonparser jsonParser = new Jsonparser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("type", "App"));
            params.add(new BasicNameValuePair("keyword", "get_ticketdetails"));
            JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
            if (json.getInt("success") == 1) {
                String url = json.getJSONArray("url").getJSONObject(0).getString("url");
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("companyname", company));
                params1.add(new BasicNameValuePair("Assignedto", emailid));
                params1.add(new BasicNameValuePair("ticketnumber", ticketnumber));
                params1.add(new BasicNameValuePair("rejectedby", emailid));
                JSONObject json1 = jsonParser.makeHttpRequest(url, "GET", params1);
                if (json1.getInt("success") == 1) {
                    return json1.getJSONArray("tickets").getJSONObject(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Shows a ticket's customer and site, call reason, priority, date and product. */
    static void show(Activity screen, JSONObject c) {
        ((TextView) screen.findViewById(R.id.customer)).setText(c.optString("customername") + " " + c.optString("atmid"));
        ((TextView) screen.findViewById(R.id.callreason)).setText(c.optString("questionorcallreason"));
        ((TextView) screen.findViewById(R.id.priority)).setText("Priority: " + c.optString("priority"));
        ((TextView) screen.findViewById(R.id.date)).setText("Date: " + c.optString("assigneddateandtime"));
        ((TextView) screen.findViewById(R.id.product)).setText(c.optString("brand") + "," + c.optString("product") + ","
                + c.optString("model") + "," + c.optString("serialnumber"));
    }

    class updateticket extends AsyncTask<String, String, String> {
        private final String newstatus;
        private final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        updateticket(String newstatus) {
            this.newstatus = newstatus;
        }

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
                params.add(new BasicNameValuePair("keyword", "update_ticketstatus"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                if (json.getInt("success") == 1) {
                    String url = json.getJSONArray("url").getJSONObject(0).getString("url");
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("ticketnumber", ticketnumber));
                    params1.add(new BasicNameValuePair("ticketstatus", newstatus));
                    params1.add(new BasicNameValuePair("brand", brand));
                    params1.add(new BasicNameValuePair("product", product));
                    params1.add(new BasicNameValuePair("model", model));
                    params1.add(new BasicNameValuePair("serialnumber", serialnumber));
                    if (newstatus.equals("unresolved")) {
                        params1.add(new BasicNameValuePair("rejectedby", registeredemailid));
                    } else {
                        params1.add(new BasicNameValuePair("acceptedby", registeredemailid));
                    }
                    status = jsonParser.makeHttpRequest(url, "POST", params1).getInt("success");
                    if (status == 1) {
                        if (newstatus.equals("unresolved")) {
                            mDbHelper.update_reject(registeredcompany, ticketnumber, registeredemailid, now);
                        } else {
                            mDbHelper.update_accept(registeredcompany, ticketnumber, registeredemailid, now);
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
            if (status == 1) {
                Toast.makeText(mycontext, "Successfully submitted.", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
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
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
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

package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.json.JSONObject;

/**
 * One closed ticket of correctivemaintanaceActivity's CLOSE tab (extra ticketnumber), loaded from
 * the server as ticketdetailsActivity loads one; its work report opens in ticketworkreport.
 */
public class ticketdetails_close extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketdetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        final String registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        final String registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        final String ticketnumber = getIntent().getExtras().getString("ticketnumber");
        ((TextView) findViewById(R.id.ticketnumber)).setText(ticketnumber);
        findViewById(R.id.ticketprogressBar).setVisibility(View.VISIBLE);
        new AsyncTask<String, String, JSONObject>() {
            @Override
            protected JSONObject doInBackground(String... args) {
                return ticketdetailsActivity.getticket(registeredcompany, registeredemailid, ticketnumber);
            }

            @Override
            protected void onPostExecute(JSONObject c) {
                findViewById(R.id.ticketprogressBar).setVisibility(View.GONE);
                if (c == null) {
                    Snackbar.make(findViewById(android.R.id.content), "No data found", Snackbar.LENGTH_LONG).show();
                    return;
                }
                ticketdetailsActivity.show(ticketdetails_close.this, c);
                ((TextView) findViewById(R.id.tickettype)).setText(c.optString("ticketstatus"));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        findViewById(R.id.accept).setVisibility(View.GONE);
        findViewById(R.id.reject).setVisibility(View.GONE);
        ((Button) findViewById(R.id.workreport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No date: the report of this ticket on any day.
                Intent intent = new Intent(ticketdetails_close.this, ticketworkreport.class);
                Bundle bundle = new Bundle();
                bundle.putString("date", "");
                bundle.putString("ticket", ticketnumber);
                bundle.putString("emailid", registeredemailid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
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

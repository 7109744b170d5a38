package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

/**
 * One closed ticket of correctivemaintanaceActivity's CLOSE tab (extra ticketnumber), from the
 * local ticketstable; its work report opens in ticketworkreport.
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
        String registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        final String registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        final String ticketnumber = getIntent().getExtras().getString("ticketnumber");
        sqldatabase mDbHelper = new sqldatabase(this);
        Cursor cursor = mDbHelper.get_tickets_close(registeredcompany, registeredemailid);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex("ticketnumber")).equals(ticketnumber)) {
                    ((TextView) findViewById(R.id.ticketnumber)).setText(ticketnumber);
                    ((TextView) findViewById(R.id.customer)).setText(cursor.getString(cursor.getColumnIndex("customername")) + " " + cursor.getString(cursor.getColumnIndex("atmid")));
                    ((TextView) findViewById(R.id.callreason)).setText(cursor.getString(cursor.getColumnIndex("questionorcallreason")));
                    ((TextView) findViewById(R.id.priority)).setText("Priority: " + cursor.getString(cursor.getColumnIndex("priority")));
                    ((TextView) findViewById(R.id.date)).setText("Date: " + cursor.getString(cursor.getColumnIndex("assigneddateandtime")));
                    ((TextView) findViewById(R.id.tickettype)).setText(cursor.getString(cursor.getColumnIndex("ticketstatus")));
                    ((TextView) findViewById(R.id.product)).setText(cursor.getString(cursor.getColumnIndex("brand")) + "," + cursor.getString(cursor.getColumnIndex("product"))
                            + "," + cursor.getString(cursor.getColumnIndex("model")) + "," + cursor.getString(cursor.getColumnIndex("serialnumber")));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDbHelper.close();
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

/*
 * Shows five ticket-status counts, received as string extras of the launching intent, as an image
 * grid, and opens the ticket list for the status that is tapped. onCreate reads the logged-in
 * company and email from the logout shared preferences. It then builds labels in the same order as
 * imageId and binds both arrays to a ticketadapter. Grid positions 0 to 4 map to new, assigned,
 * underprogress, complete and incomplete. A status whose count is the string "0" shows a toast
 * instead of navigating, and when isNetworkAvailable reports no connection a dialog appears whose
 * OK button finishes the activity.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.ticketadapter;

import org.json.JSONArray;

public class TicketSummaryDetail extends AppCompatActivity {
    private Context mycontext;
    GridView gridview;

    String registeredcompany;
    String registeredemailid;

    String[] values;

    String[] customername;
    String[] ticketnumber;
    String[] typename;
    String[] question;
    String[] combinationname;
    String[] questiontype;
    String[] facility;
    String[] location;
    String[] latitude;
    String[] longitude;
    String[] emailid;
    String[] questionmode;
    String[] answer;

    JSONArray tickets = null;
    JSONArray products = null;

    /**
     * These "0" defaults are overwritten in onCreate by the intent extras, and getStringExtra
     * yields null for an extra the caller did not put.
     */
    String newcount = "0";
    String assigncount = "0";
    String underprogresscount = "0";
    String completecount = "0";
    String incompletecount = "0";
    String revenueamount = "0";
    String expenseamount = "0";

    /**
     * The order of these drawables must match the indices of values and the click positions 0 to
     * 4, because ticketadapter pairs the two arrays by index.
     */
    int[] imageId = {
            R.drawable.newstar,
            R.drawable.assign,
            R.drawable.under,
            R.drawable.complete,
            R.drawable.incomplete
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketsummary);
        mycontext = this;
        // The preferences object is stored in a static field of globalvariables rather than a
        // local; both keys read back "" when nothing has been stored.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        gridview = (GridView) findViewById(R.id.gridview);
        Intent intent = getIntent();
        newcount = intent.getStringExtra("newcount");
        assigncount = intent.getStringExtra("assigncount");
        underprogresscount = intent.getStringExtra("underprogresscount");
        completecount = intent.getStringExtra("completecount");
        incompletecount = intent.getStringExtra("incompletecount");

        // Each grid position is mapped to a status string that is passed to TicketList as
        // "ticketstatus"; for example, tapping position 2 with underprogresscount "3" starts
        // TicketList with "underprogress".
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                if (position == 0) {
                    // The count is compared as text, case-insensitively, so only the exact string
                    // "0" blocks navigation and shows the "Empty!" toast.
                    if (newcount.equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TicketSummaryDetail.this, TicketList.class);
                        intent.putExtra("ticketstatus", "new");
                        startActivity(intent);
                    }
                } else if (position == 1) {
                    if (assigncount.equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TicketSummaryDetail.this, TicketList.class);
                        intent.putExtra("ticketstatus", "assigned");
                        startActivity(intent);
                    }
                } else if (position == 2) {
                    if (underprogresscount.equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TicketSummaryDetail.this, TicketList.class);
                        intent.putExtra("ticketstatus", "underprogress");
                        startActivity(intent);
                    }
                } else if (position == 3) {
                    if (completecount.equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TicketSummaryDetail.this, TicketList.class);
                        intent.putExtra("ticketstatus", "complete");
                        startActivity(intent);
                    }
                } else if (position == 4) {
                    if (incompletecount.equalsIgnoreCase("0")) {
                        Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TicketSummaryDetail.this, TicketList.class);
                        intent.putExtra("ticketstatus", "incomplete");
                        startActivity(intent);
                    }
                }
            }
        });

        // Each label sits at the same index as its drawable; for example, a newcount of "4" gives
        // "NewTicket: 4" beside the newstar image.
        values = new String[5];
        values[0] = "NewTicket: " + newcount;
        values[1] = "Assigned: " + assigncount;
        values[2] = "Underprogressed: " + underprogresscount;
        values[3] = "Completed: " + completecount;
        values[4] = "InComplete: " + incompletecount;

        ticketadapter adapter = new ticketadapter(getApplicationContext(), imageId, values);
        gridview.setAdapter(adapter);

        // The grid is already bound when this dialog appears, so it shows behind the dialog;
        // pressing OK finishes the activity and returns to the previous screen.
        if (!isNetworkAvailable()) {
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(mycontext);
            errorDialog.setTitle("No Internet Connection");
            errorDialog.setIcon(R.drawable.ic_action_location);
            errorDialog.setMessage("Try Again!!");
            errorDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alert = errorDialog.create();
            alert.show();
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    /**
     * The result depends only on whether an active network exists and is connected; both branches
     * of the Wi-Fi lookup return true, so a mobile connection counts as available too.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}

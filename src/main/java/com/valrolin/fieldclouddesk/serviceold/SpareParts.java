/*
 * Shows the spare parts stored in the local SQLite database for one ticket, and lets the user
 * delete them one at a time. onCreate reads the ticket number and other values from the starting
 * Intent, queries the spares for that ticket and copies each row into six parallel arrays for
 * spareslistadapter. It shows a "No Spares Added" message when no cursor comes back. DeleteClick
 * asks for confirmation and deletes through the same database helper. It then re-queries the same
 * ticket and rebuilds the list, so the arrays and adapter fields are replaced after each delete.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.spareslistadapter;

public class SpareParts extends AppCompatActivity {

    private Context mycontext;
    /**
     * This field is static, so each new instance replaces the helper shared by every instance.
     */
    private static sqldatabase mDbHelper;

    ListView sparelistview;
    TextView result;
    private spareslistadapter adapter;

    /**
     * Parallel arrays filled row by row from the cursor; index i of each belongs to the same
     * database row, and rate comes from the "amount" column.
     */
    String[] item_id,item_name,quantity,totalamount,sku,rate;

    private String selectedcompanyname = "";
    private String selectedcombinationname = "";
    private String selectedcombinationtype = "";
    private String selectedticketnumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spareparts);

        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        result=(TextView)findViewById(R.id.result);
        sparelistview=(ListView)findViewById(R.id.sparelistview);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Screen width less 40 pixels, halved: a 1080-pixel-wide display gives 1040, then 520.
        int widthvalue = outMetrics.widthPixels - 40;
        int itemquestionwidth = widthvalue / 2;

        // The starting Intent must carry extras, because getExtras() returns null otherwise and
        // this line throws; a missing key just yields a null string.
        selectedticketnumber = getIntent().getExtras().getString("ticketnumber");
        selectedcombinationname = getIntent().getExtras().getString("combinationname");
        selectedcombinationtype = getIntent().getExtras().getString("combinationtype");
        selectedcompanyname = getIntent().getExtras().getString("companyname");

        Cursor cursor=mDbHelper.get_spareparts(selectedticketnumber);

        // Arrays are sized from the cursor's row count before the loop fills them, so the loop
        // must write exactly that many rows.
        if(cursor != null) {
            item_id = new String[cursor.getCount()];
            item_name = new String[cursor.getCount()];
            quantity = new String[cursor.getCount()];
            totalamount = new String[cursor.getCount()];
            sku = new String[cursor.getCount()];
            rate = new String[cursor.getCount()];
        }

        if (cursor != null) {
            cursor.moveToFirst();
            int counter = 0;
            do {
                item_id[counter] = cursor.getString(cursor.getColumnIndex("_id"));
                item_name[counter] = cursor.getString(cursor.getColumnIndex("itemname"));
                quantity[counter] = cursor.getString(cursor.getColumnIndex("quantity"));
                totalamount[counter] = cursor.getString(cursor.getColumnIndex("totalamount"));
                sku[counter] = cursor.getString(cursor.getColumnIndex("sku"));
                rate[counter] = cursor.getString(cursor.getColumnIndex("amount"));
                counter++;
            }while(cursor.moveToNext());
            cursor.close();
        }

        // item_name is still null here only when get_spareparts returned null, and then the list
        // is hidden in favour of the text message.
        if(item_name == null)
        {
            sparelistview.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
            result.setText("No Spares Added");
        }
        else {
            adapter= new spareslistadapter(this,item_id,sku,item_name,quantity,rate,totalamount);
            sparelistview.setAdapter(adapter);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Called with one row's id, sku and name; those three values are handed to deletesparesnew
     * unchanged once the user confirms.
     */
    public void DeleteClick(final String id, final String selectedsku, final String selectedname) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SpareParts.this);
        builder.setMessage("Delete Selected item?");
        // Not cancelable, so the dialog closes only through OK or CANCEL.
        builder.setCancelable(false);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

                int delete=mDbHelper.deletesparesnew(id, selectedsku, selectedname);

                // A positive count means at least one row was removed. Only then is the ticket
                // re-queried and the list rebuilt; a count of zero just shows a toast.
                if(delete > 0) {

                    Cursor cursornew = mDbHelper.get_spareparts(selectedticketnumber);

                    if(cursornew != null) {

                        // Fresh arrays sized to the new row count replace the old ones, so the
                        // adapter never sees entries left from before the delete.
                        item_id = new String[cursornew.getCount()];
                        item_name = new String[cursornew.getCount()];
                        quantity = new String[cursornew.getCount()];
                        totalamount = new String[cursornew.getCount()];
                        sku = new String[cursornew.getCount()];
                        rate = new String[cursornew.getCount()];

                        cursornew.moveToFirst();
                        int new_counter = 0;
                        do {
                            item_id[new_counter] = cursornew.getString(cursornew.getColumnIndex("_id"));
                            item_name[new_counter] = cursornew.getString(cursornew.getColumnIndex("itemname"));
                            quantity[new_counter] = cursornew.getString(cursornew.getColumnIndex("quantity"));
                            totalamount[new_counter] = cursornew.getString(cursornew.getColumnIndex("totalamount"));
                            sku[new_counter] = cursornew.getString(cursornew.getColumnIndex("sku"));
                            rate[new_counter] = cursornew.getString(cursornew.getColumnIndex("amount"));
                            new_counter++;
                        }while(cursornew.moveToNext());
                        cursornew.close();

                        if(item_name == null)
                        {
                            sparelistview.setVisibility(View.GONE);
                            result.setVisibility(View.VISIBLE);
                            result.setText("No Spares Added");
                        }
                        else {
                            // The old adapter is detached before the new one built from the
                            // refreshed arrays is set.
                            sparelistview.setAdapter(null);
                            adapter= new spareslistadapter(SpareParts.this,item_id,sku,item_name,quantity,rate,totalamount);
                            sparelistview.setAdapter(adapter);
                        }
                    }
                    else
                    {
                        // When the re-query returns no cursor the list is hidden and the empty
                        // message shown.
                        sparelistview.setVisibility(View.GONE);
                        result.setVisibility(View.VISIBLE);
                        result.setText("No Spares Added");
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No items deleted",Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes this activity.
        finish();
    }
}

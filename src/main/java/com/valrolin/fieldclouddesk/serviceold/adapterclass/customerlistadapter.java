/*
 * Binds a list of customers, each row showing a name and either its bitmap or a help icon, and
 * decides where a tap leads. Customers whose type is "individual" go through two database lookups
 * for saved dynamic questions. With no saved data, the tap opens Product_CategoryList. With data
 * saved today, it opens CategoryList_Offline directly. With older data, a dialog lets the user
 * continue offline or erase local data and start fresh. Every other customer type opens
 * ATMlistactivity with the row's icon bytes. Each launch carries the combination name, combination
 * type and question mode given to the constructor.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.ATMlistactivity;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Product_CategoryList;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class customerlistadapter extends ArrayAdapter<String> {

    private Context mycontext;
    /**
     * Customers, Customertype and customerimage are parallel lists read at the same row position.
     * The row count comes from the customer list handed to super, so the other two must be at
     * least as long or getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> Customers,Customertype;
    private ArrayList<Bitmap> customerimage;

    /**
     * These three strings serve as keys in both database lookups and are forwarded as extras in
     * every launch.
     */
    String combination;
    String combinationtype;
    String question;


    /**
     * Caches the row's two views on the row's tag, so a recycled row skips the findViewById calls.
     */
    private static class holder{
        ImageView icon;
        TextView customer;
    }

    /**
     * Used only inside the click handler, to look up saved dynamic questions and to delete local
     * questions and answers.
     */
    private sqldatabase mDbHelper;

    public customerlistadapter(Context context,ArrayList<String> customer,ArrayList<Bitmap> customericon,ArrayList<String> customertype,String questionmode,String combinationname,String combinationtype){
        super(context,R.layout.custom_customerlist,customer);
        this.mycontext=context;
        customerimage=customericon;
        Customers=customer;
        Customertype=customertype;

        this.question=questionmode;
        this.combination=combinationname;
        this.combinationtype=combinationtype;

        mDbHelper = new sqldatabase(this.mycontext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh holder is replaced by the one stored on the tag whenever convertView is
        // recycled.
        holder viewHolder=new holder();

        LayoutInflater myinflater=(LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView==null){
            convertView = myinflater.inflate(R.layout.custom_customerlist, parent, false);
            viewHolder.customer=(TextView) convertView.findViewById(R.id.customername);
            viewHolder.icon=(ImageView) convertView.findViewById(R.id.customericon);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(holder)convertView.getTag();
        }

        viewHolder.customer.setText(Customers.get(position));

        // A null bitmap falls back to the help icon. The image is set on every bind, so a recycled
        // row never keeps the icon of the row it last showed.
        if(customerimage.get(position)==null){

            viewHolder.icon.setImageResource(R.drawable.ic_action_help);
        }
        else{
            viewHolder.icon.setImageBitmap(customerimage.get(position));
        }

        RelativeLayout customers=(RelativeLayout) convertView.findViewById(R.id.content_customerlist);

        // The click handler reads the customer name back from this TextView, which was just filled
        // from Customers.get(position).
        final TextView customername=(TextView)convertView.findViewById(R.id.customername);

        // The listener is replaced on every bind, so the captured position always matches the row
        // currently on screen.
        customers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The null-image branch and the image branch below run the same
                // individual-customer flow. They differ only in the "Customericon" extra sent to
                // ATMlistactivity: an empty string here, PNG bytes there.
                if(customerimage.get(position)==null) {
                    // The comparison ignores case, so "Individual" also takes this path. Any other
                    // type, including an empty string, goes to the ATM list.
                    if (Customertype.get(position).equalsIgnoreCase("individual")) {
                        // This lookup has no date. A null result means nothing is saved for this
                        // customer under the current combination, type and question mode, so the
                        // user starts fresh. "no data available" is both the facility key of the
                        // lookup and the facility extra, so it must match what was stored.
                        if (mDbHelper.get_dynamicquestions_combination(combination, combinationtype, Customertype.get(position), question, customername.getText().toString(), "no data available") == null) {

                            // Product_CategoryList and CategoryList_Offline receive lowercase
                            // keys, while ATMlistactivity receives capitalized keys such as
                            // "Customername". Receivers must read each key exactly as spelled.
                            mycontext.startActivity(new Intent(mycontext, Product_CategoryList.class)
                                    .putExtra("customername", customername.getText().toString())
                                    .putExtra("customertype", Customertype.get(position))
                                    .putExtra("facility", "no data available")
                                    .putExtra("combinationname", combination)
                                    .putExtra("combinationtype", combinationtype)
                                    .putExtra("questionmode", question)
                            );

                        } else {

                            String date;
                            Calendar mycal=new GregorianCalendar();
                            mycal.setTime(new Date());
                            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                            // Today's date as a four-digit year with zero-padded month and day, in
                            // the device's default time zone. It is passed as the extra argument
                            // of the dated lookup below.
                            date=format.format(mycal.getTime());

                            // Non-null means saved data exists for today, so the offline list
                            // opens without a prompt. Null means data exists but not for today's
                            // date, so the user is asked what to do.
                            if (mDbHelper.get_dynamicquestions_combination_date(combination, combinationtype, Customertype.get(position), question, customername.getText().toString(), "no data available", date) != null) {
                                mycontext.startActivity(new Intent(mycontext, CategoryList_Offline.class)
                                        .putExtra("combinationname", combination)
                                        .putExtra("combinationtype", combinationtype)
                                        .putExtra("questionmode", question)
                                        .putExtra("customertype", Customertype.get(position))
                                        .putExtra("customername", customername.getText().toString())
                                        .putExtra("facility", "no data available")
                                );
                            }
                            else{

                                // Continue keeps the old data and opens the offline list. Discard
                                // opens a second dialog before anything is erased.
                                AlertDialog.Builder mybuilder = new AlertDialog.Builder(mycontext);
                                mybuilder.setTitle("Backup");
                                mybuilder.setIcon(R.drawable.ic_action_backup);
                                mybuilder.setMessage("You Have Old Downloads Do You Want to Continue?");

                                mybuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mycontext.startActivity(new Intent(mycontext, CategoryList_Offline.class)
                                                .putExtra("combinationname", combination)
                                                .putExtra("combinationtype", combinationtype)
                                                .putExtra("questionmode", question)
                                                .putExtra("customertype", Customertype.get(position))
                                                .putExtra("customername", customername.getText().toString())
                                                .putExtra("facility", "no data available")
                                        );
                                    }
                                });

                                mybuilder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AlertDialog.Builder myalert = new AlertDialog.Builder(mycontext);
                                        myalert.setTitle("Are you sure?");
                                        myalert.setIcon(R.drawable.ic_action_delete);
                                        myalert.setMessage("Erase all data from local inspections");
                                        myalert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                // Neither delete call takes a customer or
                                                // combination argument. Both run before the launch,
                                                // so Product_CategoryList starts after the helper
                                                // has cleared its local questions and answers.
                                                mDbHelper.delete_dynamicquestions_local_all();
                                                mDbHelper.delete_answers_local_all();

                                                mycontext.startActivity(new Intent(mycontext, Product_CategoryList.class)
                                                        .putExtra("customername", customername.getText().toString())
                                                        .putExtra("customertype", Customertype.get(position))
                                                        .putExtra("facility", "no data available")
                                                        .putExtra("combinationname", combination)
                                                        .putExtra("combinationtype", combinationtype)
                                                        .putExtra("questionmode", question)
                                                );

                                            }
                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            // Choosing No only closes the dialog. Local data stays
                                            // untouched and no activity starts.
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Do nothing.
                                            }
                                        }).create();
                                        myalert.show();
                                    }
                                });

                                mybuilder.create();
                                mybuilder.show();
                            }
                        }
                    } else {
                        // Non-individual customers skip the database checks entirely. The icon
                        // extra is an empty string because this row has no bitmap.
                        mycontext.startActivity(new Intent(mycontext, ATMlistactivity.class)
                                .putExtra("Customername", customername.getText().toString())
                                .putExtra("Customertype", Customertype.get(position))
                                .putExtra("Customericon", "")
                                .putExtra("combinationname", combination)
                                .putExtra("combinationtype", combinationtype)
                                .putExtra("questionmode", question)
                        );
                    }
                }
                else
                {
                    Bitmap bitmap=customerimage.get(position);

                    ByteArrayOutputStream stream=new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect. The bytes are
                    // built before the type check but reach only the ATMlistactivity launch.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    final byte[] b= stream.toByteArray();

                    if (Customertype.get(position).equalsIgnoreCase("individual")) {
                        if (mDbHelper.get_dynamicquestions_combination(combination, combinationtype, Customertype.get(position), question, customername.getText().toString(), "no data available") == null) {

                            mycontext.startActivity(new Intent(mycontext, Product_CategoryList.class)
                                    .putExtra("customername", customername.getText().toString())
                                    .putExtra("customertype", Customertype.get(position))
                                    .putExtra("facility", "no data available")
                                    .putExtra("combinationname", combination)
                                    .putExtra("combinationtype", combinationtype)
                                    .putExtra("questionmode", question)
                            );

                        } else {
                            // Same today-date key as in the null-image branch, used by the dated
                            // lookup below.
                            String date;
                            Calendar mycal=new GregorianCalendar();
                            mycal.setTime(new Date());
                            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                            date=format.format(mycal.getTime());

                            if (mDbHelper.get_dynamicquestions_combination_date(combination, combinationtype, Customertype.get(position), question, customername.getText().toString(), "no data available", date) != null) {
                                mycontext.startActivity(new Intent(mycontext, CategoryList_Offline.class)
                                        .putExtra("combinationname", combination)
                                        .putExtra("combinationtype", combinationtype)
                                        .putExtra("questionmode", question)
                                        .putExtra("customertype", Customertype.get(position))
                                        .putExtra("customername", customername.getText().toString())
                                        .putExtra("facility", "no data available")
                                );
                            }
                            else{

                                // The same continue-or-discard prompt as the null-image branch,
                                // with identical outcomes.
                                AlertDialog.Builder mybuilder = new AlertDialog.Builder(mycontext);
                                mybuilder.setTitle("Backup");
                                mybuilder.setIcon(R.drawable.ic_action_backup);
                                mybuilder.setMessage("You Have Old Downloads Do You Want to Continue?");

                                mybuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mycontext.startActivity(new Intent(mycontext, CategoryList_Offline.class)
                                                .putExtra("combinationname", combination)
                                                .putExtra("combinationtype", combinationtype)
                                                .putExtra("questionmode", question)
                                                .putExtra("customertype", Customertype.get(position))
                                                .putExtra("customername", customername.getText().toString())
                                                .putExtra("facility", "no data available")
                                        );
                                    }
                                });

                                mybuilder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AlertDialog.Builder myalert = new AlertDialog.Builder(mycontext);
                                        myalert.setTitle("Are you sure?");
                                        myalert.setIcon(R.drawable.ic_action_delete);
                                        myalert.setMessage("Erase all data from local inspections");
                                        myalert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                // Same two parameterless deletes as above, run
                                                // before the fresh category list opens.
                                                mDbHelper.delete_dynamicquestions_local_all();
                                                mDbHelper.delete_answers_local_all();

                                                mycontext.startActivity(new Intent(mycontext, Product_CategoryList.class)
                                                        .putExtra("customername", customername.getText().toString())
                                                        .putExtra("customertype", Customertype.get(position))
                                                        .putExtra("facility", "no data available")
                                                        .putExtra("combinationname", combination)
                                                        .putExtra("combinationtype", combinationtype)
                                                        .putExtra("questionmode", question)
                                                );

                                            }
                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Do nothing.
                                            }
                                        }).create();
                                        myalert.show();
                                    }
                                });

                                mybuilder.create();
                                mybuilder.show();
                            }
                        }
                    } else {
                        // This launch sends the compressed PNG bytes as "Customericon" instead of
                        // the empty string.
                        mycontext.startActivity(new Intent(mycontext, ATMlistactivity.class)
                                .putExtra("Customername", customername.getText().toString())
                                .putExtra("Customertype", Customertype.get(position))
                                .putExtra("Customericon", b)
                                .putExtra("combinationname", combination)
                                .putExtra("combinationtype", combinationtype)
                                .putExtra("questionmode", question)
                        );

                    }
                }
            }
        });
        return  convertView;
    }

}

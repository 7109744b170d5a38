/*
 * Shows customers as rows of name, address and icon, and turns a tap on a row into navigation to
 * the next inspection screen. For a customer of type "individual", two local database lookups
 * choose the target: a null undated result opens Facility_CategoryList, and a non-null result
 * dated today opens CategoryList_Offline. Otherwise a Backup dialog lets the user continue
 * offline, or confirm a wipe of local questions and answers and restart in Facility_CategoryList.
 * Any other type opens Facility_ATMlistactivity. The question mode and the combination name and
 * type set at construction go into every Intent.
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
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Facility_ATMlistactivity;
import com.valrolin.fieldclouddesk.serviceold.Facility_CategoryList;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The four lists are parallel, so index i in each describes the same customer. Only Customers sets
 * the row count, so the other three must hold at least as many entries or get(position) throws in
 * getView.
 */
public class facility_customerlistadapter extends ArrayAdapter<String> {

    /**
     * Passed unchanged as the "questionmode" extra and used as a key in both database lookups.
     */
    String question;
    /**
     * Sent as the "combinationname" extra and also the first key of both database lookups.
     */
    String combination;
    String combinationtype;
    /**
     * Created once per adapter and shared by every row's tap handler, both for the lookups and for
     * the delete calls on the Discard path.
     */
    private sqldatabase mDbHelper;
    private Context mycontext;
    private ArrayList<String> Customers;
    /**
     * An entry may be null: getView then shows a help icon, and the tap handler sends an empty
     * String instead of image bytes.
     */
    private ArrayList<Bitmap> customerimage;
    private ArrayList<String> Customertype;
    private ArrayList<String> Customeraddress;

    /**
     * The lists are kept by reference, and Customers is also handed to the superclass, so edits to
     * them appear only on later getView calls.
     */
    public facility_customerlistadapter(Context context, ArrayList<String> Customers, ArrayList<Bitmap> customerimage, ArrayList<String> Customertype, ArrayList<String> Customeraddress,String questionmode,String combinationname,String combinationtype) {
        super(context, R.layout.custom_facilitycustomerlist, Customers);
        mycontext = context;
        this.Customers = Customers;
        this.customerimage = customerimage;
        this.Customertype = Customertype;
        this.Customeraddress = Customeraddress;
        question = questionmode;
        combination=combinationname;
        this.combinationtype=combinationtype;
        mDbHelper = new sqldatabase(mycontext);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call, but it is replaced when a recycled row brings its
        // own holder from the tag.
        holder Holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a freshly inflated row looks up its views. Recycled rows reuse the views cached in
        // the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_facilitycustomerlist, parent, false);
            Holder.customer = (TextView) convertView.findViewById(R.id.customername);
            Holder.address = (TextView) convertView.findViewById(R.id.customeraddress);
            Holder.icon = (ImageView) convertView.findViewById(R.id.customericon);
            convertView.setTag(Holder);

        } else {
            Holder = (holder) convertView.getTag();
        }

        // Text and icon are rebound on every call because a recycled row still shows the previous
        // customer's data.
        Holder.customer.setText(Customers.get(position));
        Holder.address.setText(Customeraddress.get(position));

        // A null bitmap falls back to ic_action_help. Without this explicit reset, a recycled row
        // would keep the earlier customer's picture.
        if (customerimage.get(position) == null) {
            Holder.icon.setImageResource(R.drawable.ic_action_help);

        } else {
            Holder.icon.setImageBitmap(customerimage.get(position));

        }

        // The listener is attached to the content_customerlist layout, so only taps inside it
        // navigate.
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.content_customerlist);
        // This is the same TextView as Holder.customer. Its text is read at tap time and sent as
        // the customer name in every Intent.
        final TextView heading=(TextView)convertView.findViewById(R.id.customername);
        // A new listener replaces the old one on each bind, so the captured position always
        // matches the row's current customer.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two top-level branches differ only in what reaches Facility_ATMlistactivity:
                // an empty String here, and PNG bytes in the else branch.
                if (customerimage.get(position) == null) {

                    // The comparison ignores case, so "Individual" or "INDIVIDUAL" also takes the
                    // database path. Every other type, including an empty one, goes to the ATM
                    // list.
                    if (Customertype.get(position).equalsIgnoreCase("individual")) {

                        // The last argument is the fixed facility value "no data available", the
                        // same String sent as the "facility" extra on every Intent in this path.
                        if (mDbHelper.get_dynamicquestions_combination(combination, combinationtype,Customertype.get(position), question, heading.getText().toString(), "no data available") == null) {

                            // A null result from the undated lookup opens the category list with
                            // the same keys and no dialog.
                            Intent intent = new Intent(mycontext, Facility_CategoryList.class);
                            intent.putExtra("customername", heading.getText().toString());
                            intent.putExtra("customertype", Customertype.get(position));
                            intent.putExtra("facility", "no data available");
                            intent.putExtra("combinationname", combination);
                            intent.putExtra("combinationtype", combinationtype);
                            intent.putExtra("questionmode", question);
                            mycontext.startActivity(intent);

                        } else {

                            // Today's date is formatted in the device's default time zone as a
                            // four-digit year, a two-digit month and a two-digit day joined by
                            // hyphens. It is passed as the extra key of the dated lookup.
                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                            String date = simpleDate.format(new Date());
                            // Reached only when the undated lookup returned non-null. A non-null
                            // result for today opens the offline list directly, with no dialog.
                            if (mDbHelper.get_dynamicquestions_combination_date(combination, combinationtype,Customertype.get(position), question, heading.getText().toString(), "no data available", date) != null) {

                                Intent intent = new Intent(mycontext, CategoryList_Offline.class);
                                intent.putExtra("combinationname", combination);
                                intent.putExtra("combinationtype", combinationtype);
                                intent.putExtra("questionmode", question);
                                intent.putExtra("customertype", Customertype.get(position));
                                intent.putExtra("customername", heading.getText().toString());
                                intent.putExtra("facility", "no data available");
                                mycontext.startActivity(intent);
                            } else {

                                // Reached when the undated lookup is non-null but the dated one is
                                // null. The user must choose between continuing with the stored
                                // data and discarding it.
                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mycontext);
                                alertDialog.setTitle("Backup");
                                alertDialog.setIcon(R.drawable.ic_action_backup);
                                alertDialog.setMessage("You Have Old Downloads Do You Want to Continue?");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mycontext, CategoryList_Offline.class);
                                        intent.putExtra("combinationname", combination);
                                        intent.putExtra("combinationtype", combinationtype);
                                        intent.putExtra("questionmode", question);
                                        intent.putExtra("customertype", Customertype.get(position));
                                        intent.putExtra("customername", heading.getText().toString());
                                        intent.putExtra("facility", "no data available");
                                        mycontext.startActivity(intent);

                                    }
                                })
                                        .setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                                            // Discard deletes nothing by itself. It opens a second
                                            // dialog, and only that dialog's Yes runs the deletes.
                                            public void onClick(final DialogInterface dialog, int id) {

                                                final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(mycontext);
                                                confirmDialog.setTitle("Are you sure?");
                                                confirmDialog.setIcon(R.drawable.ic_action_delete);
                                                confirmDialog.setMessage("Erase all data from local inspections");
                                                confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Questions are deleted before answers, and both
                                                        // deletes finish before the category list is
                                                        // started, so that screen opens after the local
                                                        // wipe.
                                                        mDbHelper.delete_dynamicquestions_local_all();

                                                        mDbHelper.delete_answers_local_all();

                                                        Intent intent = new Intent(mycontext, Facility_CategoryList.class);
                                                        intent.putExtra("customername", heading.getText().toString());
                                                        intent.putExtra("customertype", Customertype.get(position));
                                                        intent.putExtra("facility", "no data available");
                                                        intent.putExtra("combinationname", combination);
                                                        intent.putExtra("combinationtype", combinationtype);
                                                        intent.putExtra("questionmode", question);
                                                        mycontext.startActivity(intent);

                                                    }
                                                })
                                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            // No starts nothing and deletes nothing; the dialog
                                                            // just closes.
                                                            public void onClick(final DialogInterface dialog, int id) {
                                                            }
                                                        }).create();
                                                confirmDialog.show();
                                            }
                                        }).create();
                                alertDialog.show();
                            }
                        }
                    } else {

                        // This path skips the database checks and uses capitalized extra keys
                        // ("Customername", "Customertype", "Customericon"). The receiving activity
                        // must read them with the same case.
                        Intent intent = new Intent(mycontext, Facility_ATMlistactivity.class);
                        intent.putExtra("Customername", heading.getText().toString());
                        intent.putExtra("Customertype", Customertype.get(position));
                        // With no image, "Customericon" holds an empty String rather than a byte
                        // array, so the receiver must handle either type.
                        intent.putExtra("Customericon", "");
                        intent.putExtra("combinationname", combination);
                        intent.putExtra("combinationtype", combinationtype);
                        intent.putExtra("questionmode", question);
                        mycontext.startActivity(intent);
                    }
                }else{

                    // Encodes the row's bitmap as PNG. PNG is lossless, so the quality argument of
                    // 100 has no effect.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    customerimage.get(position).compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] picture=stream.toByteArray();

                    // The decision tree, dialogs and Intents match the null-image branch above,
                    // step for step.
                    if (Customertype.get(position).equalsIgnoreCase("individual")) {

                        if (mDbHelper.get_dynamicquestions_combination(combination, combinationtype,Customertype.get(position), question, heading.getText().toString(), "no data available") == null) {

                            Intent intent = new Intent(mycontext, Facility_CategoryList.class);
                            intent.putExtra("customername", heading.getText().toString());
                            intent.putExtra("customertype", Customertype.get(position));
                            intent.putExtra("facility", "no data available");
                            intent.putExtra("combinationname", combination);
                            intent.putExtra("combinationtype", combinationtype);
                            intent.putExtra("questionmode", question);
                            mycontext.startActivity(intent);

                        } else {

                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                            String date = simpleDate.format(new Date());
                            if (mDbHelper.get_dynamicquestions_combination_date(combination, combinationtype,Customertype.get(position), question, heading.getText().toString(), "no data available", date) != null) {

                                Intent intent = new Intent(mycontext, CategoryList_Offline.class);
                                intent.putExtra("combinationname", combination);
                                intent.putExtra("combinationtype", combinationtype);
                                intent.putExtra("questionmode", question);
                                intent.putExtra("customertype", Customertype.get(position));
                                intent.putExtra("customername", heading.getText().toString());
                                intent.putExtra("facility", "no data available");
                                mycontext.startActivity(intent);
                            } else {

                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mycontext);
                                alertDialog.setTitle("Backup");
                                alertDialog.setIcon(R.drawable.ic_action_backup);
                                alertDialog.setMessage("You Have Old Downloads Do You Want to Continue?");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mycontext, CategoryList_Offline.class);
                                        intent.putExtra("combinationname", combination);
                                        intent.putExtra("combinationtype", combinationtype);
                                        intent.putExtra("questionmode", question);
                                        intent.putExtra("customertype", Customertype.get(position));
                                        intent.putExtra("customername", heading.getText().toString());
                                        intent.putExtra("facility", "no data available");
                                        mycontext.startActivity(intent);

                                    }
                                })
                                        .setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int id) {

                                                final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(mycontext);
                                                confirmDialog.setTitle("Are you sure?");
                                                confirmDialog.setIcon(R.drawable.ic_action_delete);
                                                confirmDialog.setMessage("Erase all data from local inspections");
                                                confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        mDbHelper.delete_dynamicquestions_local_all();

                                                        mDbHelper.delete_answers_local_all();

                                                        Intent intent = new Intent(mycontext, Facility_CategoryList.class);
                                                        intent.putExtra("customername", heading.getText().toString());
                                                        intent.putExtra("customertype", Customertype.get(position));
                                                        intent.putExtra("facility", "no data available");
                                                        intent.putExtra("combinationname", combination);
                                                        intent.putExtra("combinationtype", combinationtype);
                                                        intent.putExtra("questionmode", question);
                                                        mycontext.startActivity(intent);
                                                    }
                                                })
                                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, int id) {
                                                            }
                                                        }).create();
                                                confirmDialog.show();
                                            }
                                        }).create();
                                alertDialog.show();
                            }
                        }
                    } else {

                        Intent intent = new Intent(mycontext, Facility_ATMlistactivity.class);
                        intent.putExtra("Customername", heading.getText().toString());
                        intent.putExtra("Customertype", Customertype.get(position));
                        // Sends the PNG bytes under "Customericon", where the null-image path
                        // sends an empty String.
                        intent.putExtra("Customericon", picture);
                        intent.putExtra("combinationname", combination);
                        intent.putExtra("combinationtype", combinationtype);
                        intent.putExtra("questionmode", question);
                        mycontext.startActivity(intent);

                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Caches the three row views in the row's tag, so rebinding a recycled row skips the lookups.
     */
    private static class holder {
        TextView customer;
        TextView address;
        ImageView icon;
    }


}

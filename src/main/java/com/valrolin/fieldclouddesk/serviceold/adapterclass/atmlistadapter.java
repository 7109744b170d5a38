/*
 * Shows one list row per facility id for a single customer, with the customer icon, address, QR
 * code value and coordinates. Tapping a row checks the local database for stored dynamic questions
 * for that customer, facility and question combination, then opens either the online category list
 * or the offline one. If the stored data is not from today, the user can continue with it or erase
 * all local questions and answers and start fresh. The other public methods show a QR prompt,
 * launch an external scanner through the ATM list activity, and test connectivity first.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.ATMlistactivity;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Product_CategoryList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class atmlistadapter extends ArrayAdapter<String> {
    /**
     * Drives the row count, since it is the list handed to ArrayAdapter; every other per-row list
     * must hold at least as many entries or getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> atmids;
    private Context mycontext;
    private ArrayList<String> atmaddress;
    private ArrayList<String> atmphonenumbers;
    private ArrayList<String> atmqrcode;
    private ArrayList<String> atmlatitude;
    private ArrayList<String> atmlongitude;
    /**
     * Customer, type, icon and the question settings are shared by every row; only the
     * facility-indexed lists differ per position.
     */
    private String customername;
    private String customertype;
    private Bitmap customericon;
    public static String wantedqrcode = "";
    public static Double wantedlatitude = 0.0;
    public static Double wantedlongitude = 0.0;
    private sqldatabase mDbHelper;

    private String question;
    private String combination;
    private String combinationtype;

    public atmlistadapter(Context context,  ArrayList<String> atmids, ArrayList<String> atmaddress, ArrayList<String> atmphonenumbers,
                          ArrayList<String> atmqrcode, ArrayList<String> atmlatitude, ArrayList<String> atmlongitude, String customername, Bitmap customericon,
                          String customertype, String question, String combination, String combinationtype) {
        super(context, R.layout.custom_atmlistactivity, atmids);
        this.mycontext = context;
        this.atmids = atmids;
        this.atmaddress = atmaddress;
        this.atmphonenumbers = atmphonenumbers;
        this.atmqrcode = atmqrcode;
        this.atmlatitude = atmlatitude;
        this.atmlongitude = atmlongitude;
        this.customername = customername;
        this.customericon = customericon;
        this.customertype = customertype;
        this.question = question;
        this.combination = combination;
        this.combinationtype = combinationtype;
        // One database helper per adapter serves every row's click checks and the discard path.
        mDbHelper=new sqldatabase(mycontext);
    }

    /**
     * Caches the row's views in the row's tag so a recycled row skips the lookups.
     */
    private static class holder {
        TextView atm;
        ImageView customericon;
        TextView Address;
        TextView qrcodevalue;
        TextView qrcodelatitude;
        TextView qrcodelongitude;
        ImageView scan;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final holder viewHolder;
        LayoutInflater inflater= (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means a new row: inflate it, keep the scan icon hidden, and store the
        // holder in the tag for later reuse.
        if (null == convertView) {
            viewHolder = new holder();
            convertView = inflater.inflate(R.layout.custom_atmlistactivity, parent, false);
            viewHolder.atm = (TextView)convertView.findViewById(R.id.atm);
            viewHolder.customericon = (ImageView)convertView.findViewById(R.id.customersicon);
            viewHolder.Address = (TextView)convertView.findViewById(R.id.Address);
            viewHolder.scan = (ImageView)convertView.findViewById(R.id.scan);
            viewHolder.scan.setVisibility(View.GONE);
            viewHolder.qrcodevalue = (TextView)convertView.findViewById(R.id.qrcodevalue);
            viewHolder.qrcodelatitude = (TextView)convertView.findViewById(R.id.qrcodelatitude);
            viewHolder.qrcodelongitude = (TextView)convertView.findViewById(R.id.qrcodelongitude);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so only the texts and icon are rebound
            // below.
            viewHolder = (holder)convertView.getTag();
        }
        viewHolder.atm.setText(atmids.get(position));
        // A missing customer bitmap falls back to a help icon, so a recycled row never keeps an
        // earlier image.
        if (customericon == null) {
            viewHolder.customericon.setImageResource(R.drawable.ic_action_help);
        } else {
            viewHolder.customericon.setImageBitmap(customericon);
        }
        viewHolder.Address.setText(atmaddress.get(position));
        viewHolder.qrcodevalue.setText(atmqrcode.get(position));
        viewHolder.qrcodelatitude.setText(atmlatitude.get(position));
        viewHolder.qrcodelongitude.setText(atmlongitude.get(position));

        final TextView atm = (TextView)convertView.findViewById(R.id.atm);
        final ImageView scan = (ImageView)convertView.findViewById(R.id.scan);
        final TextView scanqrcodevalue = (TextView)convertView.findViewById(R.id.qrcodevalue);
        final TextView scanqrcodelatitude = (TextView)convertView.findViewById(R.id.qrcodelatitude);
        final TextView scanqrcodelongitude = (TextView)convertView.findViewById(R.id.qrcodelongitude);
        // The listener is replaced on every getView, so a recycled row always acts on its current
        // position; atmids.get(position) is read at click time, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No stored combination for this facility means nothing is saved offline, so the
                // online category list opens with the six extras.
                if(mDbHelper.get_dynamicquestions_combination(combination,combinationtype,customertype,question,customername,atmids.get(position)) == null) {
                    Intent i = new Intent(mycontext, Product_CategoryList.class);
                    i.putExtra("customername", customername);
                    i.putExtra("customertype", customertype);
                    i.putExtra("facility", atmids.get(position));
                    i.putExtra("combinationname",combination);
                    i.putExtra("combinationtype",combinationtype);
                    i.putExtra("questionmode",question);
                    mycontext.startActivity(i);
                }
                else {
                    // The date has a four-digit year, two-digit month and two-digit day joined by
                    // hyphens; the lookup below only matches data saved on the current day, so
                    // that format must agree with how the dates were stored.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(new Date());
                    // Data saved today is resumed directly in the offline list without asking.
                    if(mDbHelper.get_dynamicquestions_combination_date(combination,combinationtype,customertype,question,customername,atmids.get(position),formattedDate) != null){
                        Intent i = new Intent(mycontext, CategoryList_Offline.class);
                        i.putExtra("combinationname",combination);
                        i.putExtra("combinationtype",combinationtype);
                        i.putExtra("questionmode",question);
                        i.putExtra("customertype",customertype);
                        i.putExtra("customername",customername);
                        i.putExtra("facility",atmids.get(position));
                        mycontext.startActivity(i);
                    }
                    else {
                        // Stored data exists but none of it is from today, so the user chooses
                        // between reusing it and discarding it.
                        AlertDialog.Builder popup = new AlertDialog.Builder(mycontext);
                        popup.setTitle("Backup");
                        popup.setIcon(R.drawable.ic_action_backup);
                        popup.setMessage("You Have Old Downloads Do You Want to Continue?");
                        popup.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(mycontext, CategoryList_Offline.class);
                                i.putExtra("combinationname", combination);
                                i.putExtra("combinationtype", combinationtype);
                                i.putExtra("questionmode", question);
                                i.putExtra("customertype", customertype);
                                i.putExtra("customername", customername);
                                i.putExtra("facility", atmids.get(position));
                                mycontext.startActivity(i);
                            }
                        });
                        // Discarding goes through a second confirmation because the delete cannot
                        // be undone from here.
                        popup.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                AlertDialog.Builder popup1 = new AlertDialog.Builder(mycontext);
                                popup1.setTitle("Are you sure?");
                                popup1.setIcon(R.drawable.ic_action_delete);
                                popup1.setMessage("Erase all data from local inspections");
                                popup1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both delete calls run before the online list opens, so
                                        // the new session starts without any local questions or
                                        // answers; choosing No simply closes the dialog.
                                        mDbHelper.delete_dynamicquestions_local_all();
                                        mDbHelper.delete_answers_local_all();
                                        Intent i = new Intent(mycontext, Product_CategoryList.class);
                                        i.putExtra("customername", customername);
                                        i.putExtra("customertype", customertype);
                                        i.putExtra("facility", atmids.get(position));
                                        i.putExtra("combinationname",combination);
                                        i.putExtra("combinationtype",combinationtype);
                                        i.putExtra("questionmode",question);
                                        mycontext.startActivity(i);
                                    }
                                });
                                popup1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                                popup1.show();
                            }
                        }).create();
                        popup.show();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Asks the user to confirm facility presence with a QR code, and OK hands off to qrcode().
     */
    public void alertdialog_forauthentication(){
        AlertDialog.Builder popup =new AlertDialog.Builder(mycontext);
        popup.setTitle("QRCode");
        popup.setIcon(R.drawable.ic_action_qrcode);
        popup.setMessage("Authenticate ATM presence with QR Code");
        popup.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                qrcode();
            }
        });
        popup.create();
        popup.show();
    }

    /**
     * Launches the scanner only when a network is connected; otherwise shows a toast and starts
     * nothing.
     */
    public void qrcode(){
        if(isNetworkAvailable()){
            // The scan intent is started from the ATM list activity's stored context, so that
            // activity receives the result with request code 0, not this adapter.
            try{
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE","QR_CODE_MODE");
                ((Activity)ATMlistactivity.atmlistactivitycontext).startActivityForResult(intent, 0);
            }catch (Exception e){
                // If the scan start throws, for example when no app handles the scan action, the
                // store page for the scanner package is opened instead.
                Uri marketUrl = Uri.parse("market://details?id="+"com.google.zxing.client.android");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUrl);
                mycontext.startActivity(marketIntent);
            }
        }
        else {
            Toast.makeText(mycontext, "Please connect the internet", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true when any active network is connected, WiFi or not.
     */
    public boolean isNetworkAvailable() {
        // A null active network, as in airplane mode, counts as offline.
        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}

/*
 * Renders one list row per ATM or facility identifier and routes a tap on a row into an inspection
 * flow. Each row shows the identifier, address, QR code value and coordinates, read from parallel
 * lists by position, plus one customer icon shared by every row. On a tap, the database helper is
 * asked for a locally saved question set matching the combination, customer and facility. With
 * none, the online category list opens. With one saved today, the offline list opens. With an
 * older one, the user chooses to continue it or to erase local inspection data and start online.
 * Separate helpers show a QR prompt and launch an external scanner when a network is connected.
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
import com.valrolin.fieldclouddesk.serviceold.Facility_CategoryList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Only atmids is handed to ArrayAdapter, so it fixes the row count. Every other list is read with
 * the same position and must hold at least as many entries, or get throws
 * IndexOutOfBoundsException.
 */
public class facility_atmlistadapter extends ArrayAdapter<String> {
    private sqldatabase mDbHelper;
    private Context mycontext;
    private ArrayList<String> atmids,atmaddress,atmphonenumbers,atmqrcode,atmlatitude,atmlongitude;
    private String customername;
    private Bitmap customericon;
    public static String wantedqrcode="";
    public static Double wantedlatitude=0.0;
    public static Double wantedlongitude=0.0;
    /**
     * These context strings are passed unchanged into every database query and intent extra below.
     */
    private String customertype,question,combination,combinationtype;

    public facility_atmlistadapter(Context context, ArrayList<String> atmids,ArrayList<String> atmaddress,ArrayList<String> atmphonenumbers,
                                   ArrayList<String> atmqrcode, ArrayList<String> atmlatitude, ArrayList<String> atmlongitude,
                                   String customername,Bitmap customericon,String customertype,
                                   String question, String combination, String combinationtype) {
        super(context, R.layout.custom_atmlistactivity, atmids);
        this.mycontext = context;
        this.atmids=atmids;
        this.atmaddress=atmaddress;
        this.atmphonenumbers=atmphonenumbers;
        this.atmqrcode=atmqrcode;
        this.atmlatitude=atmlatitude;
        this.atmlongitude=atmlongitude;
        this.customername=customername;
        this.customericon=customericon;
        this.customertype=customertype;
        this.question=question;
        this.combination=combination;
        this.combinationtype=combinationtype;
        // One helper per adapter, shared by every row's click handler for the lookups and deletes.
        mDbHelper=new sqldatabase(mycontext);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // This fresh holder is kept only when a new row is inflated. For a recycled row it is
        // replaced by the one stored in the view tag, so the findViewById lookups run once per row
        // view.
        holder hold = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.custom_atmlistactivity, parent, false);
            hold.atm=(TextView)view.findViewById(R.id.atm);
            hold.customericon=(ImageView)view.findViewById(R.id.customersicon);
            hold.Address=(TextView)view.findViewById(R.id.Address);
            hold.scan=(ImageView)view.findViewById(R.id.scan);
            // Hidden once at inflation; rebinding never makes it visible again.
            hold.scan.setVisibility(View.GONE);
            hold.qrcodevalue=(TextView)view.findViewById(R.id.qrcodevalue);
            hold.qrcodelatitude=(TextView)view.findViewById(R.id.qrcodelatitude);
            hold.qrcodelongitude=(TextView)view.findViewById(R.id.qrcodelongitude);
            view.setTag(hold);
        } else {

            hold = (holder) view.getTag();
        }
        hold.atm.setText(atmids.get(position));
        // All rows share one icon, and a help drawable is shown when no bitmap was given.
        if (customericon==null){
            hold.customericon.setImageResource(R.drawable.ic_action_help);
        }else{
            hold.customericon.setImageBitmap(customericon);
        }

        hold.Address.setText(atmaddress.get(position));
        hold.qrcodevalue.setText(atmqrcode.get(position));
        hold.qrcodelatitude.setText(atmlatitude.get(position));
        hold.qrcodelongitude.setText(atmlongitude.get(position));
        TextView atm=(TextView)view.findViewById(R.id.atm);
        ImageView qrcode=(ImageView)view.findViewById(R.id.scan);
        TextView qrcodevalue = (TextView) view.findViewById(R.id.qrcodevalue);
        TextView lati = (TextView) view.findViewById(R.id.qrcodelatitude);
        TextView longi = (TextView) view.findViewById(R.id.qrcodelongitude);
        // A new listener is set on every bind so the captured position always matches the data now
        // shown in this recycled row view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first lookup asks whether any question set is stored locally for this
                // combination, customer and facility. Only a null cursor counts as none. A
                // non-null one is closed straight away because only its existence is used.
                android.database.Cursor localData=mDbHelper.get_dynamicquestions_combination(combination, combinationtype, customertype, question, customername, atmids.get(position));
                if(localData==null){
                    Intent j = new Intent(mycontext, Facility_CategoryList.class);
                    j.putExtra("customername",customername);
                    j.putExtra("customertype",customertype);
                    j.putExtra("facility",atmids.get(position));
                    j.putExtra("combinationname",combination);
                    j.putExtra("combinationtype",combinationtype);
                    j.putExtra("questionmode",question);
                    mycontext.startActivity(j);
                }else{
                    localData.close();
                    // Today's date as four-digit year, month and day joined by hyphens, in the
                    // default time zone. The second query adds it to tell data saved today apart
                    // from older downloads.
                    String date1=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    android.database.Cursor localDataDate=mDbHelper.get_dynamicquestions_combination_date(combination, combinationtype, customertype, question, customername,atmids.get(position),date1);
                    // Data saved today is resumed offline with no prompt.
                    if(localDataDate!=null){
                        localDataDate.close();
                        Intent j = new Intent(mycontext, CategoryList_Offline.class);
                        j.putExtra("combinationname",combination);
                        j.putExtra("combinationtype",combinationtype);
                        j.putExtra("questionmode",question);
                        j.putExtra("customertype",customertype);
                        j.putExtra("customername",customername);
                        j.putExtra("facility", atmids.get(position));
                        mycontext.startActivity(j);
                    }else{
                        // Only older local data reaches here, so the user either resumes it
                        // offline or discards it.
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                mycontext);
                        alert.setTitle("Backup");
                        alert.setIcon(R.drawable.ic_action_backup);
                        alert.setMessage("You Have Old Downloads Do You Want to Continue?");
                        alert.setPositiveButton("Continue",  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Intent j = new Intent(mycontext, CategoryList_Offline.class);
                                j.putExtra("combinationname",combination);
                                j.putExtra("combinationtype",combinationtype);
                                j.putExtra("questionmode",question);
                                j.putExtra("customertype",customertype);
                                j.putExtra("customername",customername);
                                j.putExtra("facility", atmids.get(position));
                                mycontext.startActivity(j);
                            }
                        });

                        alert.setNegativeButton("Discard",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                                // Discard asks a second time before anything is removed, since its
                                // message warns that all data from local inspections is erased.
                                AlertDialog.Builder alert1 = new AlertDialog.Builder(
                                        mycontext);
                                alert1.setTitle("Are you sure?");
                                alert1.setIcon(R.drawable.ic_action_delete);
                                alert1.setMessage("Erase all data from local inspections");
                                alert1.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                // Local questions and answers are deleted first.
                                                // Then the online category list opens with the same
                                                // extras as the no-data branch.
                                                mDbHelper.delete_dynamicquestions_local_all();
                                                mDbHelper.delete_answers_local_all();
                                                Intent j = new Intent(mycontext, Facility_CategoryList.class);
                                                j.putExtra("customername",customername);
                                                j.putExtra("customertype",customertype);
                                                j.putExtra("facility", atmids.get(position));
                                                j.putExtra("combinationname",combination);
                                                j.putExtra("combinationtype",combinationtype);
                                                j.putExtra("questionmode",question);
                                                mycontext.startActivity(j);
                                            }
                                        });

                                // No only closes the confirmation, with nothing deleted and no
                                // screen opened.
                                alert1.setNegativeButton("No",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int whichButton) {
                                    }
                                }).create();
                                alert1.show();
                            }
                        }).create();
                        alert.show();
                    }
                }




            }
        });
        return view;
    }
    /**
     * Prompts for QR authentication of the ATM. Only OK goes on to the scanner.
     */
    public void alertdialog_forauthentication() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mycontext);
        alert.setTitle("QRCode");
        alert.setIcon(R.drawable.ic_action_qrcode);
        alert.setMessage("Authenticate ATM presence with QR Code");


        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                qrcode();

            }
        }).create();

        alert.show();
    }

    public void qrcode() {
        // With no connected network only a toast appears and no scan is attempted.
        if (isNetworkAvailable()) {
            try {
                // The scan is started through the list activity held in a static field, because
                // startActivityForResult needs an Activity. Its result, with request code 0, is
                // delivered to that activity, not to this adapter.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                ((Activity) ATMlistactivity.atmlistactivitycontext).startActivityForResult(intent, 0);
            } catch (Exception e) {
                // If starting the scanner throws, for example because no installed app handles the
                // scan action, the store page for the scanner app opens instead.
                Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                mycontext.startActivity(marketIntent);
            }
        } else {
            Toast.makeText(mycontext, "Please connect the internet", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true only when an active network exists and reports connected; otherwise false,
     * including when there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {

            android.net.NetworkInfo wifi = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnectedOrConnecting()) {
                return true;
            }
            return true;
        }
        return false;
    }
    /**
     * Caches a row's child views in its tag between binds.
     */
    private static class holder {
        TextView atm,Address,qrcodevalue,qrcodelatitude,qrcodelongitude;
        ImageView customericon,scan;




    }
}

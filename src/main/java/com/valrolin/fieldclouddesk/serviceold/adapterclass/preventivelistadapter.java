/*
 * Builds one row per preventive-maintenance entry from parallel string arrays read at the same
 * position, with emailid setting the row count. Each call inflates a new row, halves the screen
 * width across four label fields and fills category, mode, location and email. In customer mode
 * the customer and facility names are taken from the combination string by the letters of
 * typename; otherwise the plain arrays are used and a "no data available" value hides the field. A
 * "Combination >>" link on each row opens Other_CombinationDetails with that row's raw combination
 * string and type letters.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.Other_CombinationDetails;

public class preventivelistadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] location;
    private final String[] category;
    private final String[] customer;
    private final String[] facility;
    private final String[] questionmode;
    private final String[] combinationname;
    private final String[] typename;
    private final String[] emailid;
    public preventivelistadapter(Activity context, String[] emailid,String[] customer,String[] facility,String[] category,
                                 String[] location,String[] questionmode,String[] combinationname,String[] typename) {
        // emailid is the array the base adapter counts, so the other arrays need at least as many
        // entries.
        super(context, R.layout.activity_preventivelistitem,emailid);
        this.context = context;
        this.customer = customer;
        this.facility = facility;
        this.emailid = emailid;
        this.category = category;
        this.location = location;
        this.questionmode=questionmode;
        this.combinationname=combinationname;
        this.typename=typename;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflating a new row on every call means no reset of visibility or listeners is needed;
        // the view-holder lint warning is suppressed.
        @SuppressLint("ViewHolder") View rowView= inflater.inflate(R.layout.activity_preventivelistitem, null, true);

        TextView txtemailid=rowView.findViewById(R.id.emailid);
        TextView txtcustomer=rowView.findViewById(R.id.customername);
        TextView txtfacility=rowView.findViewById(R.id.facility);
        TextView txtlocation=rowView.findViewById(R.id.location);
        TextView txtcategory=rowView.findViewById(R.id.category);
        TextView txtmode=rowView.findViewById(R.id.mode);
         final TextView txtcombname=rowView.findViewById(R.id.combinationname);

        DisplayMetrics dis = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dis);
        // Example: a 720-pixel screen gives width 700, so customer, facility, category and mode
        // are each set to 350 pixels.
        int width =(dis.widthPixels-20);
        int w= width/2;
        txtcustomer.setWidth(w);
        txtfacility.setWidth(w);
        txtcategory.setWidth(w);
        txtmode.setWidth(w);

        txtemailid.setText(emailid[position]);
        // Category and mode values are placed in font markup and rendered by Html.fromHtml, so
        // they appear coloured after their labels.
        String cat="Category: <font color='#900C3F'>"+ category[position]+"</font>";
        txtcategory.setText(Html.fromHtml(cat));
        String mode="Mode: <font color='#900C3F'>"+ questionmode[position]+"</font>";
        txtmode.setText(Html.fromHtml(mode));
        txtlocation.setText(location[position]);
        txtcombname.setText("Combination >>");

        // In customer mode the names come from the "#@"-separated combination, matched by the type letters
        if(questionmode[position].equalsIgnoreCase("customer")){
            // Example: "X#@Acme#@Plant1" with typename "fc" gives 'f' at k=0 reading Plant... no:
            // index 1 (Acme) as facility and 'c' at k=1 reading index 2 (Plant1) as customer,
            // since each letter maps to the piece one after its own index.
            String[] namearray=combinationname[position].split("#@");
            char[] typearray=typename[position].toCharArray();
            // Letters other than 'c' and 'f' set nothing but keep their slot, so later letters
            // still line up with their pieces.
            for(int k=0;k<typearray.length;k++){
                if(typearray[k]=='c'){
                    String customername="Customer: <font color='#900C3F'>"+ namearray[k+1]+"</font>";
                    txtcustomer.setText(Html.fromHtml(customername));
                }
                else if(typearray[k]=='f'){
                    String facilityname="Facility: <font color='#900C3F'>"+ namearray[k+1]+"</font>";
                    txtfacility.setText(Html.fromHtml(facilityname));
                }
            }}
        else {
            // The marker comparison ignores case and hides the field instead of showing the marker
            // text.
            if (customer[position].equalsIgnoreCase("no data available")) {
                txtcustomer.setVisibility(View.GONE);
            } else {

                String name = "Customer: <font color='#900C3F'>" + customer[position] + "</font>";
                txtcustomer.setText(Html.fromHtml(name));
            }
            if (facility[position].equalsIgnoreCase("no data available")) {
                txtfacility.setVisibility(View.GONE);
            } else {
                String f = "Facility: <font color='#900C3F'>" + facility[position] + "</font>";
                txtfacility.setText(Html.fromHtml(f));
            }
        }
        // position is final, so the listener keeps this row's index and reads the arrays at tap
        // time, not at bind time.
        txtcombname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context,Other_CombinationDetails.class);
                // The raw "#@"-separated string and the type letters are passed unchanged, leaving
                // their decoding to the opened screen.
                intent.putExtra("combinationname",combinationname[position]);
                intent.putExtra("combinationtype",typename[position]);
                context.startActivity(intent);
            }
        });
        return rowView;

    }
}

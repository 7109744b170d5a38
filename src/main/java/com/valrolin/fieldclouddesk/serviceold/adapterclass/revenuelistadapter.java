/*
 * Builds one revenue row per ticket from parallel string arrays read at the same position, with
 * ticketnumber setting the row count. Each call inflates a new row, halves the screen width
 * between the spares and service-charge fields, and fills the worker, ticket, location, status and
 * three money labels. Money values are shown as given, prefixed with "Rs ", and status and charges
 * are coloured through font markup rendered by Html.fromHtml.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class revenuelistadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] ticketnumber;
    private final String[] workstatus;
    private final String[] workdonelocation;
    private final String[] sparesamount;
    private final String[] servicecharge;
    private final String[] amountreceived;
    private final String[] workdoneby;
    public revenuelistadapter(Activity context, String[] ticketnumber,String[] workdoneby,String[] workdonelocation,String[] workstatus
                              , String[] servicecharge,String[] sparesamount,String[] amountreceived) {
        // ticketnumber is the counted array, so the other six arrays need at least as many
        // entries.
        super(context, R.layout.activity_revenuelistitem, ticketnumber);
        this.context = context;
        this.ticketnumber = ticketnumber;
        this.workdoneby = workdoneby;
        this.workdonelocation = workdonelocation;
        this.workstatus = workstatus;
        this.servicecharge = servicecharge;
        this.sparesamount = sparesamount;
        this.amountreceived=amountreceived;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated for every position and the recycled view is ignored; the
        // view-holder lint warning is suppressed.
        @SuppressLint("ViewHolder") View rowView= inflater.inflate(R.layout.activity_revenuelistitem, null, true);
        TextView emailid=rowView.findViewById(R.id.emailid);
        TextView txtticketnumber=rowView.findViewById(R.id.ticketnumber);
        TextView workdonelocation=rowView.findViewById(R.id.workdonelocation);
        TextView txtstatus=rowView.findViewById(R.id.workstatus);
        TextView txtamount=rowView.findViewById(R.id.amount);
        TextView txtsparesamount=rowView.findViewById(R.id.sparesamount);
        TextView servicecharge=rowView.findViewById(R.id.servicecharge);
        DisplayMetrics dis = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dis);
        // Example: a 1080-pixel screen gives width 1060, so spares and service charge each get 530
        // pixels.
        int width =(dis.widthPixels-20);
        int w= width/2;
        txtsparesamount.setWidth(w);
       servicecharge.setWidth(w);
        // A worker value equal to "no data available", in any case, hides the line; otherwise it
        // is shown with its label.
        if(workdoneby[position].equalsIgnoreCase("no data available")){
            emailid.setVisibility(View.GONE);
        }
        else{
            emailid.setVisibility(View.VISIBLE);
            emailid.setText("Work Done By: "+workdoneby[position]);
        }
        // A ticket number of "0" leaves the ticket field with the visibility set in the inflated
        // layout.
        if(!ticketnumber[position].equalsIgnoreCase("0")){
            txtticketnumber.setText(ticketnumber[position]);
            txtticketnumber.setVisibility(View.VISIBLE);
        }
        // The local views shadow the array fields of the same names, so the arrays are reached
        // here through this.
        workdonelocation.setTypeface(null, Typeface.NORMAL);
        workdonelocation.setText(this.workdonelocation[position]);
        // The amounts are not parsed or formatted; each string is shown exactly as passed in.
        txtamount.setText("Amount Received: Rs "+ amountreceived[position]);
        txtamount.setTextColor(Color.parseColor("#a4102c"));
        String sta="WorkStatus: <font color='#278a3d'>"+ workstatus[position]+"</font>";
        txtstatus.setText(Html.fromHtml(sta));
        String servcharge="ServiceCharge: <font color='#278a3d'>Rs "+ this.servicecharge[position]+"</font>";
        servicecharge.setText(Html.fromHtml(servcharge));
        String spares="SparesAmount: <font color='#278a3d'>Rs "+ sparesamount[position]+"</font>";
        txtsparesamount.setText(Html.fromHtml(spares));
        return rowView;

    }
}

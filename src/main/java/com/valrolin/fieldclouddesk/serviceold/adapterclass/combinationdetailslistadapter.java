/*
 * Shows customer names with their types in two equal columns, one row per customername entry,
 * reading customertype at the same index, so that array must be at least as long. Row views are
 * recycled through a holder stored as the view's tag.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class combinationdetailslistadapter extends ArrayAdapter<String>  {


    private Context mycontext;
    private String[] customername;
    private String[] customertype;

    /**
     * The context must be an Activity, because getView casts getContext() to Activity to read the
     * screen width.
     */
    public combinationdetailslistadapter(Context mycontext, String[] customername,String[] customertype)
    {

        super(mycontext, R.layout.custom_combinationdetails,customername);
        this.mycontext = mycontext;
        this.customername = customername;
        this.customertype = customertype;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder Holder = new holder();
        LayoutInflater mLayoutInflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.custom_combinationdetails, parent,false);
            Holder.name = (TextView) convertView.findViewById(R.id.name);
            Holder.type = (TextView)convertView.findViewById(R.id.type);
            convertView.setTag(Holder);

        }else{

            Holder = (holder)convertView.getTag();

        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // A 1080-pixel screen gives each column 1080 / 2 = 540 pixels; unlike the attendance
        // adapters, no margin is subtracted first.
        int divide = width/2;

        Holder.name.setWidth(divide);
        Holder.type.setWidth(divide);

        Holder.name.setText(customername[position]);
        Holder.type.setText(customertype[position]);

        return convertView;
    }


    /**
     * Keeps the two TextViews found at inflation so recycled rows set width and text without
     * looking them up again.
     */
    private static class holder {
        TextView name;
        TextView type;
    }


}

/*
 * Feeds a list with one row per entry of the date array, each row showing a date with its present,
 * leave and absent counts in four equal-width columns. The constructor stores four parallel arrays
 * and getView reads the same index from each, so every array must be at least as long as date.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class attendancereportadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] date;
    private final String[] present;
    private final String[] leave;
    private final String[] absent;

    public class ViewHolder {
        Button button;
    }

    /**
     * The row count comes from date, which is handed to the superclass; the other three arrays are
     * only indexed by position.
     */
    public attendancereportadapter(Activity context, String[] date, String[] present, String[] leave,String[] absent) {
        super(context, R.layout.activity_attendancereportlistitem, date);

        this.context=context;
        this.date=date;
        this.present=present;
        this.leave=leave;
        this.absent=absent;
    }

    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.activity_attendancereportlistitem, null,true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Splits the screen width less 10 pixels among four columns; a 1080-pixel screen gives
        // (1080 - 10) / 4 = 267 pixels each, with integer division dropping the remainder.
        int divide = (width - 10)/4;

        TextView month= (TextView) rowView.findViewById(R.id.month);
        TextView presnetCount= (TextView) rowView.findViewById(R.id.present);
        TextView leaveCount= (TextView) rowView.findViewById(R.id.leave);
        TextView absentCount= (TextView) rowView.findViewById(R.id.absent);

        month.setWidth(divide);
        presnetCount.setWidth(divide);
        leaveCount.setWidth(divide);
        absentCount.setWidth(divide);

        month.setText(date[position]);
        presnetCount.setText(present[position]);
        leaveCount.setText(leave[position]);
        absentCount.setText(absent[position]);

        return rowView;
    }

}

/*
 * Fills a three-column list, one row per date entry, with the date, present count and leave count.
 * It reuses the attendance report row layout and hides that layout's absent column, so the
 * remaining three columns share the width.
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

public class averagereportadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] date;
    private final String[] present;
    private final String[] leave;

    public class ViewHolder {
        Button button;
    }

    public averagereportadapter(Activity context, String[] date, String[] present, String[] leave) {
        super(context, R.layout.activity_attendancereportlistitem, date);

        this.context=context;
        this.date=date;
        this.present=present;
        this.leave=leave;
    }

    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.activity_attendancereportlistitem, null,true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Divides by three because the absent column is hidden; a 1080-pixel screen gives (1080 -
        // 10) / 3 = 356 pixels per column.
        int divide = (width - 10)/3;

        TextView month= (TextView) rowView.findViewById(R.id.month);
        TextView presnetCount= (TextView) rowView.findViewById(R.id.present);
        TextView leaveCount= (TextView) rowView.findViewById(R.id.leave);
        TextView absentCount= (TextView) rowView.findViewById(R.id.absent);

        // GONE rather than INVISIBLE, so the hidden column takes no space in the row.
        absentCount.setVisibility(View.GONE);

        month.setWidth(divide);
        presnetCount.setWidth(divide);
        leaveCount.setWidth(divide);

        month.setText(date[position]);
        presnetCount.setText(present[position]);
        leaveCount.setText(leave[position]);

        return rowView;
    }

}

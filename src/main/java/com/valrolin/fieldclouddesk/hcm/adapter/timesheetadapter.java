/*
 * Shows timesheet entries in a list, one row per position, reading six parallel string lists by
 * that same index. A row view is inflated once, and its view lookups are cached in a holder stored
 * as the view's tag; recycled views get that holder back from the tag. Each row reformats its
 * date, turns pink when its sync value is "no", and shows the date heading only when its date
 * differs from the row above.
 */
package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class timesheetadapter extends ArrayAdapter<String> {

    private Context mycontext;

    private ArrayList<String> timesheetdate, team, from, to, activity,sync;

    private SimpleDateFormat fulldate, onlydate;

    /**
     * Scratch value that each getView call overwrites; it carries nothing from one row to the
     * next.
     */
    private Date date;

    public timesheetadapter(Context context, ArrayList<String> timesheetdate, ArrayList<String> team, ArrayList<String> from, ArrayList<String> to, ArrayList<String> activity, ArrayList<String> sync) {
        // Only the team list is handed to the base adapter, so its size sets the row count; every
        // other list needs at least that many entries, or get(position) throws.
        super(context, R.layout.custom_timesheet, team);
        this.mycontext = context;
        this.timesheetdate = timesheetdate;
        this.team = team;
        this.from = from;
        this.to = to;
        this.activity = activity;
        this.sync = sync;

        // Formats a parsed date as two-digit day, full month name, four-digit year, a comma and
        // the weekday name, in the device's default locale.
        fulldate = new SimpleDateFormat("dd MMMM yyyy,EEEE");
        onlydate = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This new holder is used only when a view is inflated; for a recycled view it is replaced
        // by the one in the tag.
        holder viewHolder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_timesheet, parent, false);
            viewHolder.timesheetdate = (TextView) convertView.findViewById(R.id.timesheetdate);
            viewHolder.team = (TextView) convertView.findViewById(R.id.team);
            viewHolder.from = (TextView) convertView.findViewById(R.id.from);
            viewHolder.to = (TextView) convertView.findViewById(R.id.to);
            viewHolder.activity = (TextView) convertView.findViewById(R.id.activity);
            viewHolder.fulllayout = (RelativeLayout) convertView.findViewById(R.id.fulllayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (holder) convertView.getTag();
        }

        // A value that does not parse as year-month-day is shown unchanged instead of reformatted.
        try {
            date = onlydate.parse(timesheetdate.get(position));
            viewHolder.timesheetdate.setText(fulldate.format(date));
        } catch (ParseException e) {
            viewHolder.timesheetdate.setText(timesheetdate.get(position));
        }

        viewHolder.team.setText(team.get(position));
        viewHolder.from.setText(from.get(position));
        viewHolder.to.setText(to.get(position));
        viewHolder.activity.setText(activity.get(position));

        // The comparison ignores case, so "no", "No" and "NO" all tint the row. The else branch
        // matters because a recycled view keeps the color of the row it last showed.
        if(sync.get(position).equalsIgnoreCase("no")){
            viewHolder.fulllayout.setBackgroundColor(Color.parseColor("#ffccd5"));
        }else{
            viewHolder.fulllayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // Show the date heading only for the first entry of each date
        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.headinglayout);
        // Only neighbouring rows are compared, so a date that comes back later in the list shows
        // its heading again. Both visibility states are set because recycled views keep the state
        // from their last row.
        if (position != 0) {

            if (timesheetdate.get(position).equalsIgnoreCase(timesheetdate.get(position-1))) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }else{
            layout.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    /**
     * Filled only when a view is inflated. The heading layout is not cached here, so it is looked
     * up on every getView call.
     */
    static class holder {
        TextView timesheetdate;
        TextView team;
        TextView from;
        TextView to;
        TextView activity;
        RelativeLayout fulllayout;
    }

}

/*
 * Renders timesheet rows from five parallel string lists: date, team, from, to and activity. Each
 * date is shown in a long format. A row's date heading is shown only when that row starts a new
 * date compared with the row above.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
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

public class emp_timesheetadapter extends ArrayAdapter<String> {

    private Context mycontext;
    /**
     * The row count comes from team, so the other four lists must be at least as long.
     */
    private ArrayList<String> team,from,to,activity,timesheetdate;

    private SimpleDateFormat fulldate,onlydate;
    private Date date;

    static class holder{

        TextView team,from,to,activity,timesheetdate;
    }


    public emp_timesheetadapter(Context context,ArrayList<String> timesheetdate,ArrayList<String> team,ArrayList<String> from,ArrayList<String> to,ArrayList<String> activity){
        super(context,R.layout.custom_timesheet,team);

        mycontext=context;
        this.timesheetdate=timesheetdate;
        this.team=team;
        this.from=from;
        this.to=to;
        this.activity=activity;

        // Both formats use the default locale. fulldate shows the day, the full month name, the
        // year, a comma and the full weekday name. onlydate reads dates in yyyy-MM-dd form.
        fulldate = new SimpleDateFormat("dd MMMM yyyy,EEEE");
        onlydate=new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder viewHolder=new holder();

        LayoutInflater myinflater=(LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView==null){
            convertView = myinflater.inflate(R.layout.custom_timesheet, parent, false);
            viewHolder.timesheetdate=(TextView) convertView.findViewById(R.id.timesheetdate);
            viewHolder.team=(TextView) convertView.findViewById(R.id.team);
            viewHolder.from=(TextView) convertView.findViewById(R.id.from);
            viewHolder.to=(TextView) convertView.findViewById(R.id.to);
            viewHolder.activity=(TextView) convertView.findViewById(R.id.activity);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(holder)convertView.getTag();
        }


        try {
            // parse(String) needs only a leading yyyy-MM-dd match, so trailing text is ignored. A
            // ParseException leaves date null, and the raw string is then displayed instead.
            date = onlydate.parse(timesheetdate.get(position));
        }catch (ParseException ex){
            date = null;
        }

        viewHolder.timesheetdate.setText(date != null ? fulldate.format(date) : timesheetdate.get(position));
        viewHolder.team.setText(team.get(position));
        viewHolder.from.setText(from.get(position));
        viewHolder.to.setText(to.get(position));
        viewHolder.activity.setText(activity.get(position));

        RelativeLayout myhead=(RelativeLayout) convertView.findViewById(R.id.headinglayout);
        // Comparison uses the raw date strings, ignoring case, not the parsed dates. Rows must
        // arrive grouped by date, or the same date gets several headings. Visibility is set on
        // every branch because recycled rows keep the state of their previous row.
        if(position!=0) {
            if (timesheetdate.get(position).equalsIgnoreCase(timesheetdate.get(position - 1)))
                myhead.setVisibility(View.GONE);
            else
                myhead.setVisibility(View.VISIBLE);
        }
        else
            myhead.setVisibility(View.VISIBLE);

        return  convertView;
    }

}

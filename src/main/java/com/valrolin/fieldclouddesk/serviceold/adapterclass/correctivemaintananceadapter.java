/*
 * Binds rows of the corrective-maintenance ticket list from parallel string lists indexed by
 * position, with the customer list setting the row count through the base adapter. When from is
 * "open", rows are filled with ticket data and tapping one opens the ticket detail screen for a
 * result. For any other from value, rows are neither filled nor made clickable here, and a single
 * toast asks the user to pull the list to refresh. Detail results go to the activity held in
 * correctivemaintanaceActivity.correctivemaintanacecontext, under request code 100.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.correctivemaintanaceActivity;
import com.valrolin.fieldclouddesk.serviceold.ticketdetailsActivity;

import java.util.ArrayList;

public class correctivemaintananceadapter extends ArrayAdapter<String> {
    /**
     * The request code passed to startActivityForResult, so the receiving activity's
     * onActivityResult sees 100 for results from the detail screen.
     */
    private final int TICKET_STATUS_UPDATE = 100;
    private Context mycontext;
    private ArrayList<String> ticketnumbers, categories, priorities, questionorcallreason,
            tickettypes, cname,
            ctype, atmids, customerlist, qmode, qtype, date;
    /**
     * Compared case-insensitively with "open" on every bind, so it must not be null.
     */
    private String from;
    /**
     * A per-adapter flag that keeps the refresh toast to one showing, even though getView runs for
     * every visible row.
     */
    private boolean refreshToastShown = false;

    public correctivemaintananceadapter(Context context, ArrayList<String> ticketnumber, ArrayList<String> customer,
                                        ArrayList<String> qmode, ArrayList<String> qtype, ArrayList<String> cname,
                                        ArrayList<String> ctype, ArrayList<String> atms, ArrayList<String> category,
                                        ArrayList<String> priority, ArrayList<String> questionorcallreason, ArrayList<String> tickettype,
                                        String from, ArrayList<String> date) {
        super(context, R.layout.custom_correctivemaintanace, customer);
        this.mycontext = context;
        this.ticketnumbers = ticketnumber;
        this.customerlist = customer;
        this.qmode = qmode;
        this.qtype = qtype;
        this.cname = cname;
        this.ctype = ctype;
        this.atmids = atms;
        this.categories = category;
        this.priorities = priority;
        this.questionorcallreason = questionorcallreason;
        this.tickettypes = tickettype;
        this.from = from;
        this.date = date;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is built on each call but replaced by the tagged one when the view is
        // recycled.
        holder holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_correctivemaintanace, parent, false);

            holder.ticketnumbers = (TextView) convertView.findViewById(R.id.ticketnumber);
            holder.customername = (TextView) convertView.findViewById(R.id.customer);
            holder.reasonforcall = (TextView) convertView.findViewById(R.id.callreason);
            holder.categories = (TextView) convertView.findViewById(R.id.category);
            holder.priorities = (TextView) convertView.findViewById(R.id.priority);
            holder.tickettype = (TextView) convertView.findViewById(R.id.tickettype);
            holder.next = (ImageView) convertView.findViewById(R.id.next);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else
            holder = (correctivemaintananceadapter.holder) convertView.getTag();

        // The stripe colour is chosen each time a row is bound.
        if (position % 2 == 0) {
            // For example, position 0 is white and position 1 is #FEFCFF. Because this runs on
            // every bind, a recycled row takes the shade of its new position.
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FEFCFF"));
        }

        if (from.equalsIgnoreCase("open")) {
            holder.ticketnumbers.setText(ticketnumbers.get(position));
            holder.customername.setText(cname.get(position));
            holder.reasonforcall.setText(questionorcallreason.get(position));
            // Html.fromHtml leaves the "Category:" label in the default colour and renders the
            // value in black.
            holder.categories.setText(Html.fromHtml("Category:<font color='#000000'>" + categories.get(position) + "</font>"));
            holder.priorities.setText(Html.fromHtml("Priority:<font color='#000000'>" + priorities.get(position) + "</font>"));
            holder.date.setText("Date:" + date.get(position));
            // Matching ignores case. "assigned" becomes "New", "underprogress" becomes "On Going",
            // and any other status is shown unchanged.
            if (tickettypes.get(position).equalsIgnoreCase("assigned")) {
                holder.tickettype.setText("New");
            } else if (tickettypes.get(position).equalsIgnoreCase("underprogress")) {
                holder.tickettype.setText("On Going");
            } else {
                holder.tickettype.setText(tickettypes.get(position));
            }
        } else {
            // The message is shown once per adapter, not once per row bound.
            if (!refreshToastShown) {
                // Set before showing, so later binds of any row skip the toast.
                refreshToastShown = true;
                Toast.makeText(mycontext, "Please pull the list to refresh", Toast.LENGTH_LONG).show();
            }
        }

        // from is fixed for the adapter's lifetime, so rows of a non-open list never get a click
        // listener from this method.
        if (from.equalsIgnoreCase("open")) {

            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.correctivelayout);

            final TextView ticketnumber = (TextView) convertView.findViewById(R.id.ticketnumber);
            // The status sent is the displayed text, so a mapped value such as "New" is passed
            // rather than the raw "assigned".
            final TextView ticketstatus = (TextView) convertView.findViewById(R.id.tickettype);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is started through the static activity reference rather
                    // than mycontext, so that activity receives the result. The cast requires the
                    // reference to hold an Activity.
                    Intent intent = new Intent(mycontext, ticketdetailsActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("ticketnumber", ticketnumber.getText().toString());
                    extras.putString("ticketstatus", ticketstatus.getText().toString());
                    intent.putExtras(extras);
                    ((Activity) correctivemaintanaceActivity.correctivemaintanacecontext).startActivityForResult(intent, TICKET_STATUS_UPDATE);
                }
            });

        }
        return convertView;
    }

    /**
     * Holds the row's view references in its tag, so recycled rows are rebound without new
     * lookups.
     */
    private static class holder {
        public TextView ticketnumbers, customername, reasonforcall, categories, priorities, tickettype, date;
        public ImageView next;
    }

}

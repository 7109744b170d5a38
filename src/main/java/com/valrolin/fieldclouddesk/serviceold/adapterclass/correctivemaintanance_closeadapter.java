/*
 * Binds each row of a closed-ticket list from parallel string lists, one entry per ticket at the
 * same index, and opens the closed-ticket detail screen when a row is tapped. The customer list is
 * the one given to the base adapter, so its size sets the row count, and every list read in
 * getView must be at least that long. The status values "assigned" and "underprogress" are shown
 * as "New" and "On Going"; any other value is shown as stored.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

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

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.ticketdetails_close;

import java.util.ArrayList;

public class correctivemaintanance_closeadapter extends ArrayAdapter<String> {

    private Context mycontext;
    private ArrayList<String> ticketnumbers_close, categories_close, priorities_close, questionorcallreason_close,
            tickettypes_close, cname_close,
            ctype_close, atmids_close, customerlist_close, qmode_close, qtype_close, dates;

    public correctivemaintanance_closeadapter(Context context, ArrayList<String> ticketnumber, ArrayList<String> customer,
                                              ArrayList<String> qmode, ArrayList<String> qtype, ArrayList<String> cname,
                                              ArrayList<String> ctype, ArrayList<String> atms, ArrayList<String> category_close,
                                              ArrayList<String> priority_close, ArrayList<String> questionorcallreason_close,
                                              ArrayList<String> tickettype_close, ArrayList<String> date) {
        // Rows are counted from customer, although the text shown per row comes from the other
        // lists.
        super(context, R.layout.custom_correctivemaintanace_close, customer);
        this.mycontext = context;
        this.ticketnumbers_close = ticketnumber;
        this.customerlist_close = customer;
        this.qmode_close = qmode;
        this.qtype_close = qtype;
        this.cname_close = cname;
        this.ctype_close = ctype;
        this.atmids_close = atms;
        this.categories_close = category_close;
        this.priorities_close = priority_close;
        this.questionorcallreason_close = questionorcallreason_close;
        this.tickettypes_close = tickettype_close;
        this.dates = date;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is replaced by the tagged one whenever Android passes in a recycled view.
        holder holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // View lookups and tagging happen only on first inflation; later binds reuse the cached
        // references.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_correctivemaintanace_close, parent, false);

            holder.ticketnumbers = (TextView) convertView.findViewById(R.id.ticketnumber_close);
            holder.customername = (TextView) convertView.findViewById(R.id.customer_close);
            holder.reasonforcall = (TextView) convertView.findViewById(R.id.callreason_close);
            holder.categories = (TextView) convertView.findViewById(R.id.category_close);
            holder.priorities = (TextView) convertView.findViewById(R.id.priority_close);
            holder.tickettype = (TextView) convertView.findViewById(R.id.tickettype_close);
            holder.next = (ImageView) convertView.findViewById(R.id.next_close);
            holder.dates = (TextView) convertView.findViewById(R.id.date_close);
            convertView.setTag(holder);

            // Even positions get white and odd positions a near-white shade. For example, position
            // 0 is white and position 3 is #FEFCFF.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#FEFCFF"));
            }
        } else {
            holder = (correctivemaintanance_closeadapter.holder) convertView.getTag();
        }

        holder.ticketnumbers.setText(ticketnumbers_close.get(position));
        // The shown name comes from cname, not from the customer list that sets the row count.
        holder.customername.setText(cname_close.get(position));
        holder.reasonforcall.setText(questionorcallreason_close.get(position));
        // Html.fromHtml leaves the "Category:" label in the default colour and renders the value
        // in black.
        holder.categories.setText(Html.fromHtml("Category:<font color='#000000'>" + categories_close.get(position) + "</font>"));
        holder.priorities.setText(Html.fromHtml("Priority:<font color='#000000'>" + priorities_close.get(position) + "</font>"));
        holder.dates.setText("Date:" + dates.get(position));
        // The comparison ignores case, so "ASSIGNED" and "Assigned" both show as "New".
        if (tickettypes_close.get(position).equalsIgnoreCase("assigned")) {
            holder.tickettype.setText("New");
        } else if (tickettypes_close.get(position).equalsIgnoreCase("underprogress")) {
            holder.tickettype.setText("On Going");
        } else {
            holder.tickettype.setText(tickettypes_close.get(position));
        }

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.correctivelayout_close);

        // The ticket number is read back from the row's text view when the click happens, so it
        // matches whatever this row was last bound to.
        final TextView ticketnumber = (TextView) convertView.findViewById(R.id.ticketnumber_close);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mycontext, ticketdetails_close.class);
                Bundle extras = new Bundle();
                extras.putString("ticketnumber", ticketnumber.getText().toString());
                intent.putExtras(extras);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mycontext is not an
                // Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mycontext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Caches the row's views in its tag, so rebinding a recycled row skips findViewById.
     */
    private static class holder {
        public TextView ticketnumbers, customername, dates, reasonforcall, categories, priorities, tickettype;
        public ImageView next;
    }
}

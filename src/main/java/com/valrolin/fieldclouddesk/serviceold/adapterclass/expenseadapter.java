/*
 * Lists expense entries from four parallel lists (date, description, type and amount), showing
 * each row's date with any time part cut off. Tapping a row opens an expense detail screen,
 * passing it that row's full date string and type.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.showexpense;

import java.util.ArrayList;

public class expenseadapter extends ArrayAdapter<String> {
    private Context mycontext;
    private ArrayList<String> amount;
    private ArrayList<String> date;
    private ArrayList<String> type;
    private ArrayList<String> description;

    /**
     * The parameter order does not follow the field order: ar holds dates and is also the
     * superclass's row source, des holds descriptions, ty types and amt amounts. Each of the other
     * lists must be at least as long as ar.
     */
    public expenseadapter(Context context, ArrayList<String> ar, ArrayList<String> des, ArrayList<String> ty, ArrayList<String> amt) {
        super(context, R.layout.custom_expense, ar);
        mycontext = context;
        date = ar;
        description = des;
        type = ty;
        amount = amt;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        holder Holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_expense, parent, false);
            Holder.datevalue = convertView.findViewById(R.id.datevalue);
            Holder.descriptionvalue = convertView.findViewById(R.id.descriptionvalue);
            Holder.typevalue = convertView.findViewById(R.id.typevalue);
            Holder.amountvalue = convertView.findViewById(R.id.amountvalue);
            convertView.setTag(Holder);
        } else {
            Holder = (holder) convertView.getTag();
        }
        //alternating row colors, also for recycled rows
        convertView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#FEFCFF"));
        // Only the text before the first space is shown, so a value "D T" displays "D". A value
        // with no space is shown whole.
        Holder.datevalue.setText(date.get(position).split(" ")[0]);
        Holder.descriptionvalue.setText(description.get(position));
        Holder.typevalue.setText(type.get(position));
        Holder.amountvalue.setText(amount.get(position));
        //item on click
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.custom_expense);
        // The listener is set again on every bind, so a recycled row opens the entry at its
        // current position and not the one it was first built for.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the unsplit date, including any time part, together with
                // the type under the keys "date" and "type".
                Intent intent = new Intent(mycontext, showexpense.class);
                Bundle bundle = new Bundle();
                bundle.putString("date", date.get(position));
                bundle.putString("type", type.get(position));
                intent.putExtras(bundle);
                mycontext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class holder {
        TextView datevalue;
        TextView descriptionvalue;
        TextView typevalue;
        TextView amountvalue;
    }
}

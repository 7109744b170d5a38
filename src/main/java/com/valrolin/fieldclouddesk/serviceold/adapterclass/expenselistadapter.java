/*
 * Shows expense claims from five parallel arrays, reusing a revenue list item layout. Its
 * spare-part and service-charge fields are hidden, and the remaining fields are relabelled for
 * expense type, description and claim amount. A row is newly inflated on every call, the submitter
 * line appears only when a real value is present, and the ticket number is shown only when it is
 * not "0".
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class expenselistadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] submittedby;
    private final String[] ticketnumber;
    private final String[] expensetype;
    private final String[] description;
    private final String[] claimamount;



    /**
     * The ticket numbers come first and also back the row count, so every other array must have an
     * entry at each of their positions.
     */
    public expenselistadapter(Activity context,
                            String[] ticketnumber,
                            String[] submittedby,
                            String[] expensetype,
                            String[] description,
                            String[] claimamount) {
        super(context, R.layout.activity_revenuelistitem, ticketnumber);
        this.context = context;
        this.ticketnumber = ticketnumber;
        this.submittedby = submittedby;
        this.expensetype = expensetype;
        this.description = description;
        this.claimamount = claimamount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates a fresh row; the view passed in for reuse is never used.
        View rowView = inflater.inflate(R.layout.activity_revenuelistitem, null, true);
        // The shared layout's ids are reused with other meanings: emailid shows the submitter,
        // workdonelocation the expense type, workstatus the description and amount the claim
        // amount.
        TextView emailid = (TextView) rowView.findViewById(R.id.emailid);
        TextView ticketnumber = (TextView) rowView.findViewById(R.id.ticketnumber);
        TextView  expensetype= (TextView) rowView.findViewById(R.id.workdonelocation);
        TextView  description= (TextView) rowView.findViewById(R.id.workstatus);
        TextView claimamount= (TextView) rowView.findViewById(R.id.amount);
        TextView sparesamount=(TextView) rowView.findViewById(R.id.sparesamount);
        TextView servicecharge=(TextView) rowView.findViewById(R.id.servicecharge);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) (getContext())).getWindowManager()
                .getDefaultDisplay().getMetrics(displaymetrics);
        // Each of the two fields gets half of the screen width less 20 pixels; for example, 1080
        // gives (1080 - 20) / 2 = 530. Both are hidden immediately afterwards.
        int width = ((displaymetrics.widthPixels) - 20) / 2;
        sparesamount.setWidth(width);
        servicecharge.setWidth(width);

        sparesamount.setVisibility(View.GONE);
        servicecharge.setVisibility(View.GONE);

        // "no data available" (in any letter case) marks a missing submitter, and the line is then
        // hidden instead of showing the label alone.
        if (submittedby[position].equalsIgnoreCase("no data available")) {
            emailid.setVisibility(View.GONE);
        } else {
            emailid.setVisibility(View.VISIBLE);
            emailid.setText("Submitted By: " + submittedby[position]);
        }

        // The local TextView variables share their names with the array fields, so "this." is what
        // selects the arrays. When the value is "0", visibility is left as the layout defines it.
        if (!this.ticketnumber[position].equalsIgnoreCase("0")) {
            ticketnumber.setText(this.ticketnumber[position]);
            ticketnumber.setVisibility(View.VISIBLE);
        }

        // Each label stays in the default colour while the value is wrapped in a green font tag
        // rendered by Html.fromHtml; the claim amount also gets an "Rs " prefix.
        expensetype.setText(Html.fromHtml("Expense Type: <font color='#278a3d'>" + this.expensetype[position] + "</font>"));
        description.setText(Html.fromHtml("Description: <font color='#278a3d'>" + this.description[position] + "</font>"));
        claimamount.setText(Html.fromHtml("Claim Amount: <font color='#278a3d'>Rs " + this.claimamount[position] + "</font>"));

        return rowView;
    }

}

/*
 * Renders one row per category name and chooses what a tap does from the matching entry in the
 * parallel status list. A status of exactly "enable" marks the category as already submitted, so
 * its check icon shows and a tap only shows a toast. Any other status hides the icon, and a tap
 * opens the subcategory screen. That screen receives the category name plus the customer,
 * facility, combination and question context given to the constructor.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.Facility_Subcategory;

import java.util.ArrayList;

public class facility_categorylistadapter extends ArrayAdapter<String> {
    private Context mycontext;
    private ArrayList<String> Category,status;
    String question,customer,combination,customername,facility,combinationtype;

    public facility_categorylistadapter(Context context, ArrayList<String> category,ArrayList<String> status,String question, String customer, String combination, String customername, String facility,String combinationtype) {
        // The category list fixes the row count, so status must have at least as many entries.
        super(context, R.layout.custom_category, category);
        this.mycontext = context;
        this.Category=category;
        this.status=status;
        this.question=question;
        this.customer=customer;
        this.combination=combination;
        this.customername=customername;
        this.facility=facility;
        this.combinationtype=combinationtype;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        holder hold = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.custom_category, parent, false);
            hold.category=(TextView)view.findViewById(R.id.category);
            hold.done=(ImageView)view.findViewById(R.id.done);
            view.setTag(hold);
        } else {
            hold = (holder) view.getTag();
        }
        hold.category.setText(Category.get(position));
        final ImageView icon = (ImageView) view.findViewById(R.id.done);
        final TextView catgeoryname = (TextView) view.findViewById(R.id.category);
        RelativeLayout relly = (RelativeLayout) view.findViewById(R.id.listlayout);

        // The match is case-sensitive and calls equals on the status entry, so a null entry throws
        // NullPointerException.
        if (status.get(position).equals("enable")) {
            icon.setVisibility(view.VISIBLE);
            // The row layout's listener is replaced on every bind, so a recycled row never keeps
            // the action of the category it showed before.
            relly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mycontext, "Already submitted!!", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so submitted and open rows share
            // one layout.
            icon.setVisibility(view.INVISIBLE);
            relly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mycontext, Facility_Subcategory.class);
                    // The name is read from the row text at tap time; it holds this position's
                    // category, set above.
                    i.putExtra("Categoryname", catgeoryname.getText().toString());
                    i.putExtra("customername",customername);
                    i.putExtra("customertype",customer);
                    i.putExtra("facility", facility);
                    i.putExtra("combinationname",combination);
                    i.putExtra("combinationtype",combinationtype);
                    i.putExtra("questionmode",question);
                    mycontext.startActivity(i);
                }
            });
        }

        return view;
    }

    /**
     * Caches the row's text and icon views in its tag.
     */
    private static class holder {
        TextView category;
       ImageView done;

    }
}

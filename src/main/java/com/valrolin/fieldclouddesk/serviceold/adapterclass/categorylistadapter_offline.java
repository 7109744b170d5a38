/*
 * Lists category names for offline work, one row per Category entry, reading the status and sync
 * lists at the same position, so both must be at least as long as Category. A status of exactly
 * enable shows the done mark and turns a tap into an Already submitted message; any other status
 * hides the mark and makes a tap start Subcategory_Offline with the category name plus six strings
 * from the constructor. Independently of status, a sync value of no, in any letter case, tints the
 * row pink.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.Subcategory_Offline;

import java.util.ArrayList;

public class categorylistadapter_offline extends ArrayAdapter<String> {
    private Context mycontext;
    private ArrayList<String> Category;
    private ArrayList<String> status;
    private ArrayList<String> sync;
    String question;
    String customer;
    String combination;
    String combinationtype;
    /**
     * customername and facility come from the clientName and facilityname arguments and are
     * forwarded under the customername and facility keys.
     */
    String customername;
    String facility;

    public categorylistadapter_offline(Context context, ArrayList<String> Category,
                               ArrayList<String> status,String question,String customertype,String combinationname,
                               String combinationtype,String clientName,String facilityname,ArrayList<String> sync) {

        super(context, R.layout.custom_category,Category);
        this.mycontext = context;
        this.Category = Category;
        this.status = status;
        this.question = question;
        this.customer = customertype;
        this.combination = combinationname;
        this.combinationtype = combinationtype;
        this.customername = clientName;
        this.facility = facilityname;
        this.sync = sync;
    }
    public View getView(int position, View convertView, ViewGroup parent) {

        holder Holder = new holder();
        LayoutInflater mLayoutInflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated and its views cached in a holder tag only when no recycled view
        // is offered; otherwise the cached holder is read back.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.custom_category, parent,false);
            Holder.category = (TextView) convertView.findViewById(R.id.category);
            Holder.done = (ImageView)convertView.findViewById(R.id.done);
            convertView.setTag(Holder);

        }else{

            Holder = (holder)convertView.getTag();

        }
        Holder.category.setText(Category.get(position));

        final ImageView done = (ImageView) convertView.findViewById(R.id.done);
        final TextView category = (TextView) convertView.findViewById(R.id.category);

        RelativeLayout listlayout = (RelativeLayout)convertView.findViewById(R.id.listlayout);

        // Status is compared exactly and case-sensitively, while the sync check further down
        // ignores case.
        if (status.get(position).equals("enable")){

            done.setVisibility(View.VISIBLE);

            // Both branches set a listener, so a recycled row never keeps the handler of the
            // position it displayed before.
            listlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mycontext,"Already submitted!!",Toast.LENGTH_LONG).show();
                }
            });

        }
        else{

            done.setVisibility(View.INVISIBLE);
            listlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent subcategory = new Intent(mycontext,Subcategory_Offline.class);
                    // The name is read from the row's TextView when tapped, which holds
                    // Category.get(position) as set above for this binding.
                    subcategory.putExtra("Categoryname", category.getText().toString());
                    subcategory.putExtra("combinationname", combination);
                    subcategory.putExtra("combinationtype", combinationtype);
                    subcategory.putExtra("questionmode", question);
                    // The "customertype" extra carries the constructor's customertype argument,
                    // while "customername" carries clientName.
                    subcategory.putExtra("customertype", customer);
                    subcategory.putExtra("customername", customername);
                    subcategory.putExtra("facility", facility);
                    mycontext.startActivity(subcategory);

                }

            });

        }

        // Rows not yet synced are highlighted
        if(sync.get(position).equalsIgnoreCase("no")){
            convertView.setBackgroundColor(Color.parseColor("#ffccd5"));
        }else {
            // Resetting to transparent matters because rows are recycled: without it, a view that
            // once showed an unsynced row would keep the pink tint when rebound to a synced one.
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    /**
     * Cached per row view through setTag and read back through getTag when the view is recycled.
     */
    private static class holder {
        TextView category;
        ImageView done;
    }
}

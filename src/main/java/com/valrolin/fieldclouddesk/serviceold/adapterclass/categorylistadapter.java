/*
 * Lists category names and lets the user open a category's subcategory screen unless it is marked
 * done. Each row's state comes from the status list at the same position: the value enable shows a
 * done mark and makes a tap show an Already submitted message, while any other value hides the
 * mark and makes a tap start Subcategory with the category name and the four strings given to the
 * constructor. The status list must therefore hold at least as many entries as Category.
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
import com.valrolin.fieldclouddesk.serviceold.Subcategory;

import java.util.ArrayList;

public class categorylistadapter extends ArrayAdapter<String> {
    private Context mycontext;
    private ArrayList<String> Category;
    private ArrayList<String> status;
    /**
     * These four strings are passed through unchanged as extras on every Subcategory launch.
     */
    String question;
    String customer;
    String combination;
    String combinationtype;

    public categorylistadapter(Context context, ArrayList<String> Category,
                               ArrayList<String> status,String question,String customertype,String combinationname,
                               String combinationtype) {

        super(context, R.layout.custom_category,Category);
        this.mycontext = context;
        this.Category = Category;
        this.status = status;
        this.question = question;
        this.customer = customertype;
        this.combination = combinationname;
        this.combinationtype = combinationtype;
    }
    public View getView(int position, View convertView, ViewGroup parent) {

        holder Holder = new holder();
        LayoutInflater mLayoutInflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated and its views cached in a holder tag only when the list offers
        // no view to recycle; otherwise the cached holder is read back.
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

        // The comparison is exact and case-sensitive, so only the literal enable marks a row done.
        if (status.get(position).equals("enable")){

            done.setVisibility(View.VISIBLE);

            // A listener is set in both branches, so a recycled row never keeps the handler
            // belonging to the position it showed before.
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

                    Intent subcategory = new Intent(mycontext,Subcategory.class);
                    // The name is read from the row's TextView at tap time, which holds
                    // Category.get(position) as set above for this binding.
                    subcategory.putExtra("Categoryname", category.getText().toString());
                    subcategory.putExtra("combinationname", combination);
                    subcategory.putExtra("combinationtype", combinationtype);
                    subcategory.putExtra("questionmode", question);
                    subcategory.putExtra("customertype", customer);
                    mycontext.startActivity(subcategory);

                }

            });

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

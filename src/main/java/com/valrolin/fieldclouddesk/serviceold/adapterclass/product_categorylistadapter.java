/*
 * Lists product categories, marking those whose status is "enable" as already submitted and
 * opening Product_Subcategory for the rest. The string values given at construction are the same
 * for every row and are passed on unchanged as extras, together with the tapped category's name.
 * Rows are recycled through a holder kept in the view tag, so the tick visibility and click
 * listener are both set again on every bind.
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
import com.valrolin.fieldclouddesk.serviceold.Product_Subcategory;

import java.util.ArrayList;

public class product_categorylistadapter extends ArrayAdapter<String> {
   private ArrayList<String> Category;
   private ArrayList<String> status;
   private Context mycontext;
    String customername, combination, customer, question, facility,combinationtype ;
    public product_categorylistadapter(Context context,ArrayList<String> Category,ArrayList<String> status,String question,String customer,
                                       String combination,String customername,String facility,String combinationtype) {
        // Category sets the row count; status is read at the same position and must be at least as
        // long.
        super(context, R.layout.custom_category,Category);
        this.mycontext=context;
        this.Category=Category;
        this.status=status;
        this.question=question;
        this.customer=customer;
        this.combination=combination;
        this.customername=customername;
        this.facility=facility;
        this.combinationtype=combinationtype;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
        {
            // Inflated with the parent but not attached, so the layout's parameters apply while
            // the list attaches the row.
            convertView = inflater.inflate(R.layout.custom_category, parent, false);
            holder.category=(TextView)convertView.findViewById(R.id.category);
            holder.done=(ImageView) convertView.findViewById(R.id.done);
            convertView.setTag(holder);
        }
        else
        {
            holder = (holder) convertView.getTag();
        }

        // The holder already has the category text view, but the lookups below find the same views
        // again as final locals for use inside the listeners.
        holder.category.setText(Category.get(position));
         final ImageView done=(ImageView)convertView.findViewById(R.id.done);
       final TextView category=(TextView) convertView.findViewById(R.id.category);
         RelativeLayout layout=(RelativeLayout)convertView.findViewById(R.id.listlayout);

        // Categories already submitted are marked done and can't be opened again
        if(status.get(position).equals("enable")){
            done.setVisibility(View.VISIBLE);
            // The listener goes on the whole row layout, replacing any listener left from the
            // row's earlier position.
            layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mycontext, "Already submitted!!", Toast.LENGTH_LONG).show();
                    }
                });
        }
        else {
                // INVISIBLE rather than GONE keeps the tick's space, so the text does not shift
                // between done and open rows.
                done.setVisibility(View.INVISIBLE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent(mycontext,Product_Subcategory.class);
                        // The name is read from the row's view at tap time, which holds the text
                        // bound for this position.
                        intent.putExtra("Categoryname",category.getText().toString());
                        intent.putExtra("customername",customername);
                        intent.putExtra("customertype",customer);
                        intent.putExtra("facility",facility);
                        intent.putExtra("combinationname",combination);
                        intent.putExtra("combinationtype",combinationtype);
                        intent.putExtra("questionmode",question);
                        mycontext.startActivity(intent);

                    }
                });
        }
        return convertView;
    }
    /**
     * Holds the row's category text and done tick so a recycled row skips the view lookups.
     */
    private static class holder {
        TextView category;
        ImageView done;
    }
}

/*
 * Lists categories with a completion mark. Categories whose status is "enable" show the mark and
 * only answer a tap with an "Already submitted!!" toast. Any other category opens
 * Employee_Subcategory, passing its name along with the question mode and combination values given
 * to the constructor.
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
import com.valrolin.fieldclouddesk.serviceold.Employee_Subcategory;

import java.util.ArrayList;

public class employee_categorylistadapter extends ArrayAdapter<String> {

    private ArrayList<String> Category;
    private Context mycontext;
    /**
     * status is read at the same position as category, so it must be at least as long as the
     * category list.
     */
    private ArrayList<String> status;

    String question,combination,combinationtype;

    private static class holder{

        TextView category;
        ImageView done;
    }

    public employee_categorylistadapter(Context context, ArrayList<String> category, ArrayList<String> status,String question,String combinationname,String combinationtype){
        super(context,R.layout.custom_category,category);

        this.mycontext=context;
        this.Category=category;
        this.status=status;

        this.question=question;
        this.combination=combinationname;
        this.combinationtype=combinationtype;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder viewHolder=new holder();

        LayoutInflater myinflater=(LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView==null) {
            convertView = myinflater.inflate(R.layout.custom_category, parent, false);
            viewHolder.category =(TextView) convertView.findViewById(R.id.category);
            viewHolder.done =(ImageView) convertView.findViewById(R.id.done);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(holder)convertView.getTag();
        }

        viewHolder.category.setText(Category.get(position));

        // The mark is looked up again here even though the holder already holds it, and both
        // references point to the same view.
        ImageView done=(ImageView) convertView.findViewById(R.id.done);

        final TextView catgeoryname=(TextView) convertView.findViewById(R.id.category);

        RelativeLayout listlayout=(RelativeLayout) convertView.findViewById(R.id.listlayout);

        // equals is case-sensitive, so "Enable" or "ENABLE" count as not submitted and open the
        // subcategory screen.
        if(status.get(position).equals("enable")) {

            done.setVisibility(View.VISIBLE);

            // A new listener is set on every bind, so a recycled row never keeps a listener from
            // the status of a different category.
            listlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mycontext,"Already submitted!!",Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            // INVISIBLE rather than GONE keeps the mark's space, so category text lines up across
            // rows.
            done.setVisibility(View.INVISIBLE);
            listlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The category name comes from the row's TextView, which this bind filled from
                    // Category.get(position).
                    mycontext.startActivity(new Intent(mycontext,Employee_Subcategory.class)
                            .putExtra("Categoryname",catgeoryname.getText().toString())
                            .putExtra("combinationtype",combinationtype)
                            .putExtra("combinationname",combination)
                            .putExtra("questionmode",question)
                    );
                }
            });
        }

        return  convertView;
    }
}

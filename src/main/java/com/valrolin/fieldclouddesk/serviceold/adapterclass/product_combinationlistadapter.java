/*
 * Lists saved combinations, showing each name with its type letters spelled out as "#@"-joined
 * labels. Two taps per row lead on: the next arrow opens customerlist and the details text opens
 * Other_CombinationDetails, both with the combination name and its raw type letters. name and type
 * are parallel lists read at the same position, and the question mode given at construction goes
 * to every customerlist launch. Rows are recycled through a holder kept in the view tag, and both
 * listeners are set again on every bind.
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

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.Other_CombinationDetails;
import com.valrolin.fieldclouddesk.serviceold.customerlist;

import java.util.ArrayList;

public class product_combinationlistadapter extends ArrayAdapter<String> {
    private ArrayList<String> name;
    private ArrayList<String> type;
    private Context mycontext;
    private sqldatabase mDbHelper;
    private String question;


    /**
     * name sets the row count; type is read at the same position and must be at least as long.
     */
    public product_combinationlistadapter(Context context,ArrayList<String> name,ArrayList<String> type,String question) {
        super(context, R.layout.custom_customercombination,name);
        this.mycontext=context;
        this.name=name;
        this.type=type;
        this.question=question;
        // The helper is built once per adapter with the same context used for inflation and
        // activity launches.
        mDbHelper= new sqldatabase(mycontext);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder holder = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching to the parent; the holder is stored in the tag so recycled
        // rows skip the lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.custom_customercombination, parent, false);
            holder.cname=(TextView)convertView.findViewById(R.id.c_name);
            holder.ctype=(TextView)convertView.findViewById(R.id.c_type);
            holder.next=(ImageView)convertView.findViewById(R.id.next);
            holder.details=(TextView)convertView.findViewById(R.id.details);
            convertView.setTag(holder);
        }
        else
        {
            holder = (holder) convertView.getTag();
        }

        holder.cname.setText(name.get(position));
        // Expand each type letter into its label, joined by "#@"
        char typearray[]=type.get(position).toCharArray();
        StringBuilder stringBuilder= new StringBuilder();
        stringBuilder.append("Company");
        for(int k=0;k<typearray.length;k++){
            if(typearray[k]=='o'){
                stringBuilder.append("#@CustomerMode");
            }
            else if(typearray[k]=='c'){
                stringBuilder.append("#@CustomerName");
            }
            else if(typearray[k]=='f'){
                stringBuilder.append("#@Facility");
            }
            else if(typearray[k]=='b'){
                stringBuilder.append("#@Brand");
            }
            else if(typearray[k]=='p'){
                stringBuilder.append("#@Product");
            }
            else if(typearray[k]=='m'){
                stringBuilder.append("#@Module");
            }
            else if(typearray[k]=='n'){
                stringBuilder.append("#@SerialNumber");
            }
            else if(typearray[k]=='r'){
                stringBuilder.append("#@Designation");
            }
            else if(typearray[k]=='g'){
                stringBuilder.append("#@Group");
            }
            else if(typearray[k]=='s'){
                stringBuilder.append("#@SubGroup");
            }
            else if(typearray[k]=='t'){
                stringBuilder.append("#@Team");
            }
            else if(typearray[k]=='z'){
                stringBuilder.append("#@Custom");
            }
        }

        holder.ctype.setText(stringBuilder.toString());

        // Found again as final locals so the listeners below can read them; the name is taken from
        // the view's text when tapped.
        final TextView combinationname=(TextView) convertView.findViewById(R.id.c_name);
        final RelativeLayout listlayout=(RelativeLayout)convertView.findViewById(R.id.listlayout);
        // Each bind replaces the arrow's listener, so a recycled row opens the combination for its
        // current position.
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(mycontext,customerlist.class);
                intent.putExtra("combinationname",combinationname.getText().toString());
                // The raw letters from the list are sent, not the spelled-out label string shown
                // in the row.
                intent.putExtra("combinationtype",type.get(position));
                intent.putExtra("questionmode",question);
                mycontext.startActivity(intent);
            }
        });
        // The details screen gets the same name and letters but no question mode.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(mycontext,Other_CombinationDetails.class);
                intent.putExtra("combinationname",combinationname.getText().toString());
                intent.putExtra("combinationtype",type.get(position));
                mycontext.startActivity(intent);
            }
        });

        return convertView;
    }
    private static class holder {
        TextView cname,ctype,details;
        ImageView next;
    }
}

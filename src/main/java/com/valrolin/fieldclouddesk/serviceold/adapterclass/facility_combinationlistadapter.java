/*
 * Renders one row per combination name and offers two actions in each row: open the customer list
 * for that combination, or open its details screen. The parallel type list holds one code string
 * per combination, and getView expands it into a readable hierarchy label for the row. The
 * question mode given to the constructor is passed only to the customer list.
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
import com.valrolin.fieldclouddesk.serviceold.facility_customerlist;

import java.util.ArrayList;

public class facility_combinationlistadapter extends ArrayAdapter<String> {
    private sqldatabase mDbHelper;
    private Context mycontext;
    private ArrayList<String> name;
    private ArrayList<String> type;

    private String question;
    public facility_combinationlistadapter(Context context, ArrayList<String> name, ArrayList<String> type, String question) {
        // The name list fixes the row count, so type must hold at least as many entries.
        super(context, R.layout.custom_customercombination, name);
        this.mycontext = context;
        this.name=name;
        this.type=type;
        this.question=question;
        mDbHelper=new sqldatabase(mycontext);
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        holder hold = new holder();
        LayoutInflater inflater = (LayoutInflater) mycontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.custom_customercombination, parent, false);
            hold.cname=(TextView)view.findViewById(R.id.c_name);
            hold.ctype=(TextView)view.findViewById(R.id.c_type);
            hold.next=(ImageView)view.findViewById(R.id.next);
            hold.details=(TextView)view.findViewById(R.id.details);
            view.setTag(hold);
        } else {
            hold = (holder) view.getTag();
        }
        hold.cname.setText(name.get(position));
        // Each character of the type code adds one level after a fixed "Company" root, joined by
        // "#@" in order. For example "cf" becomes "Company#@CustomerName#@Facility". Characters
        // outside the twelve handled here are skipped, and an empty code yields just "Company".
        char[] strArray = type.get(position).toCharArray();
        StringBuilder hierarchy=new StringBuilder();
        hierarchy.append("Company");
        for (int i = 0; i < strArray.length; i++) {
            if (strArray[i]=='o') {
                hierarchy.append("#@CustomerMode");
            } else if(strArray[i]=='c'){
                hierarchy.append("#@CustomerName");
            }else if(strArray[i]=='f'){
                hierarchy.append("#@Facility");
            }else if(strArray[i]=='b'){
                hierarchy.append("#@Brand");
            }else if(strArray[i]=='p'){
                hierarchy.append("#@Product");
            }else if(strArray[i]=='m'){
                hierarchy.append("#@Module");
            }else if(strArray[i]=='n'){
                hierarchy.append("#@SerialNumber");
            }else if(strArray[i]=='r'){
                hierarchy.append("#@Designation");
            }else if(strArray[i]=='g'){
                hierarchy.append("#@Group");
            }else if(strArray[i]=='s'){
                hierarchy.append("#@SubGroup");
            }else if(strArray[i]=='t'){
                hierarchy.append("#@Team");
            }else if(strArray[i]=='z'){
                hierarchy.append("#@Custom");
            }
        }
        hold.ctype.setText(hierarchy.toString());
        // The name is read back from the row text at click time; it holds this position's name,
        // set above.
        final TextView combinationname=(TextView)view.findViewById(R.id.c_name);
        RelativeLayout relly=(RelativeLayout)view.findViewById(R.id.listlayout);
        // Only the arrow and the details text get listeners. Both are replaced on every bind so
        // the captured position matches the current row.
        hold.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mycontext, facility_customerlist.class);
                i.putExtra("combinationname",combinationname.getText().toString());
                i.putExtra("combinationtype",type.get(position));
                i.putExtra("questionmode",question);
                mycontext.startActivity(i);

            }
        });
        hold.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details receives the name and the raw type code, but no question mode.
                Intent i = new Intent(mycontext, Other_CombinationDetails.class);
                i.putExtra("combinationname",combinationname.getText().toString());
                i.putExtra("combinationtype", type.get(position));
                mycontext.startActivity(i);

            }
        });

        return view;
    }
    /**
     * Caches the row's child views in its tag between binds.
     */
    private static class holder {
        TextView cname,details,ctype;
        ImageView next;


    }
}

/*
 * Builds one row per issue or service entry from parallel string arrays, all read at the same
 * position and each at least as long as ticketnumber, which sets the row count. Each call inflates
 * a new row, splits the screen width between the customer and facility fields, then fills the
 * labels, hiding fields whose value is the marker "no data available". Question and answer values
 * are wrapped in font markup and rendered through Html.fromHtml. In customer mode the customer and
 * facility names come instead from the combination string, picked out by the letters of typename.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class issueslistadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] ticketnumber;
    private final String[] customer;
    private final String[] facility;
    private final String[] location;
    private final String[] question;
    private final String[] answer;
    private final String[] emailid;
    private final String[] combinationname;
    private final String[] typename;
    /**
     * Set from the constructor and compared with equalsIgnoreCase in getView, so it must not be
     * null for any row whose email is not the "no data available" marker.
     */
    String type=null;
    private final String[] questionmode;
private final String[] questiontype;
    public issueslistadapter(Activity context, String[] ticketnumber,String[] customer,String[] facility,String[] emailid,
                      String[] question,String[] answer,String[] location,String[] questionmode,String[] questiontype,String[] combinationname,String[] typename,String type) {
        // ticketnumber is the array the base adapter counts, so every other array needs at least
        // as many entries.
        super(context, R.layout.activity_issueslistitem, ticketnumber);
        this.context = context;
        this.ticketnumber = ticketnumber;
        this.customer = customer;
        this.facility = facility;
        this.emailid = emailid;
        this.question = question;
        this.answer = answer;
        this.location = location;
        this.questionmode=questionmode;
        this.questiontype=questiontype;
        this.combinationname=combinationname;
        this.typename=typename;
        this.type=type;

    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the passed-in view is ignored, so no state from
        // an earlier row carries over; the lint warning about view holders is suppressed.
        @SuppressLint("ViewHolder") View rowView= inflater.inflate(R.layout.activity_issueslistitem, null, true);

        TextView txtemailid=rowView.findViewById(R.id.emailid);
        TextView txtticketnumber=rowView.findViewById(R.id.ticketnumber);

        TextView txtcustomer=rowView.findViewById(R.id.customername);
        TextView txtfacility=rowView.findViewById(R.id.facility);
        TextView txtlocation=rowView.findViewById(R.id.location);

        TextView txtquestion=rowView.findViewById(R.id.question);
        TextView txtanswer=rowView.findViewById(R.id.answer);

        // The cast holds because the base adapter was given the Activity passed to the
        // constructor.
        DisplayMetrics dis = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dis);
        // Example: on a screen 1080 pixels wide, width is 1060 and the customer and facility
        // fields each get 530 pixels.
        int width =(dis.widthPixels-20);
       int w= width/2;
        txtcustomer.setWidth(w);
        txtfacility.setWidth(w);
        // The marker check ignores case; whichever type is set, the row shows the same address
        // text.
        if(emailid[position].equalsIgnoreCase("no data available")){
            txtemailid.setVisibility(View.GONE);
        }
        else{
            txtemailid.setVisibility(View.VISIBLE);
            if(type.equalsIgnoreCase("issue")) {
                txtemailid.setText(emailid[position]);
            }
            else  if(type.equalsIgnoreCase("service")) {
                txtemailid.setText(emailid[position]);
            }
            else{ txtemailid.setText(emailid[position]);}
        }
        // A ticket number of "0" leaves the ticket field with the visibility it has in the
        // inflated layout.
        if(!ticketnumber[position].equalsIgnoreCase("0")){
            txtticketnumber.setText(ticketnumber[position]);
            txtticketnumber.setVisibility(View.VISIBLE);
        }

        txtlocation.setText(location[position]);
        String qtn="Question: <font color='#3d7449'>"+ question[position]+"</font>";
        txtquestion.setText(Html.fromHtml(qtn));

        // An answer equal to the marker hides the answer line instead of printing it.
        if(answer[position].equalsIgnoreCase("no data available")){
            txtanswer.setVisibility(View.GONE);
        }
        else {
            String ans = "Answer: <font color='#3d7449'>" + answer[position] + "</font>";
            txtanswer.setText(Html.fromHtml(ans));
        }
        // In customer mode the names come from the "#@"-separated combination, matched by the type letters
        if(questionmode[position].equalsIgnoreCase("customer")){
            // Example: combination "X#@Acme#@Plant1" with typename "cf" splits into X, Acme and
            // Plant1, so 'c' at k=0 reads index 1 (Acme) and 'f' at k=1 reads index 2 (Plant1);
            // the first piece is always skipped.
            String[] namearray=combinationname[position].split("#@");
            char[] typearray=typename[position].toCharArray();
            // Letters other than 'c' and 'f' are passed over but still advance k, keeping each
            // letter aligned with its own piece of the split name.
            for(int k=0;k<typearray.length;k++){
                if(typearray[k]=='c'){
                    String customername="Customer: <font color='#000000'>"+ namearray[k+1]+"</font>";
                    txtcustomer.setText(Html.fromHtml(customername));
                }
                else if(typearray[k]=='f'){
                    String facilityname="Facility: <font color='#000000'>"+ namearray[k+1]+"</font>";
                    txtfacility.setText(Html.fromHtml(facilityname));
                }
        }}
        else {
            // Outside customer mode the plain customer and facility arrays are used, and a marker
            // value hides that field.
            if (customer[position].equalsIgnoreCase("no data available")) {
                txtcustomer.setVisibility(View.GONE);
            } else {

                String name = "Customer: <font color='#000000'>" + customer[position] + "</font>";
                txtcustomer.setText(Html.fromHtml(name));
            }
            if (facility[position].equalsIgnoreCase("no data available")) {
                txtfacility.setVisibility(View.GONE);
            } else {

                String f = "Facility: <font color='#000000'>" + facility[position] + "</font>";
                txtfacility.setText(Html.fromHtml(f));
            }
        }

        return rowView;

    }
}

/*
 * Backs a list of employee attendance entries, one row per entry of the mail array, showing name,
 * mail, designation, the attendance type and a detail line with a status icon. getView picks the
 * detail text, type colour and icon from the type value at each position, and for permission and
 * unlisted types also from the status value. Tapping a row opens the timesheet screen only when
 * its type is present. All eight arrays are read at the same index, so each must be at least as
 * long as mail.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.Employee_Timesheet;

public class attendancesummaryadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] intime;
    private final String[] type;
    private final String[] permissiontime;
    private final String[] reason;
    private final String[] mail;
    private final String[] status;
    private final String[] name;
    private final String[] designation;


    public class ViewHolder {
        Button button;
    }

    /**
     * The parameter order differs from the field order: mail comes first and sets the row count,
     * followed by type and then intime.
     */
    public attendancesummaryadapter(Activity context, String[]mail,String[] type, String[] intime, String[] permissiontime, String[] reason,String[] status,String[] name, String[] designation) {
        super(context, R.layout.activity_attendancelistitem, mail);

        this.context = context;
        this.intime = intime;
        this.type = type;
        this.permissiontime = permissiontime;
        this.reason = reason;
        this.mail = mail;
        this.status = status;
        this.name = name;
        this.designation = designation;

    }

    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.activity_attendancelistitem, null,true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Halves the screen width less 200 pixels; on a 1080-pixel screen each of the four text
        // columns gets (1080 - 200) / 2 = 440 pixels, while the reason text and status icon keep
        // their layout widths.
        int divide = (width - 200)/2;

        TextView name= (TextView) rowView.findViewById(R.id.name);
        TextView mail= (TextView) rowView.findViewById(R.id.mail);
        TextView designation= (TextView) rowView.findViewById(R.id.designation);
        TextView type= (TextView) rowView.findViewById(R.id.type);
        TextView reason= (TextView) rowView.findViewById(R.id.reason);
        ImageView status= (ImageView) rowView.findViewById(R.id.status);

        mail.setWidth(divide);
        name.setWidth(divide);
        designation.setWidth(divide);
        type.setWidth(divide);

        mail.setText(this.mail[position]);
        type.setText(this.type[position]);
        name.setText(this.name[position]);
        designation.setText(this.designation[position]);

        // Type comparisons ignore case, so Present and PRESENT both take this branch; any type
        // other than present, permission or absent falls to the final else, which shows the reason
        // array in brackets.
        if(this.type[position].equalsIgnoreCase("present")){
            reason.setText("( "+this.intime[position]+" )");
            status.setVisibility(View.VISIBLE);
            status.setImageResource(R.drawable.time_sheet);
            type.setTextColor(Color.parseColor("#009900"));
        }else if(this.type[position].equalsIgnoreCase("permission")){
            reason.setText("( "+this.permissiontime[position]+"minutes )");
            status.setVisibility(View.VISIBLE);
            type.setTextColor(Color.parseColor("#0028ff"));
            // If status matches none of accepted, rejected or pending, no image resource is set,
            // so the icon shows whatever the layout supplies while still being made visible.
            if(this.status[position].equalsIgnoreCase("accepted")){
                status.setImageResource(R.drawable.accept);
            }else if(this.status[position].equalsIgnoreCase("rejected")){
                status.setImageResource(R.drawable.decline);
            }else if(this.status[position].equalsIgnoreCase("pending")) {
                status.setImageResource(R.drawable.unassign);
            }
        }else if(this.type[position].equalsIgnoreCase("absent")){
            reason.setText("Not Informed");
            status.setVisibility(View.VISIBLE);
            type.setTextColor(Color.parseColor("#ff0000"));
            status.setImageResource(R.drawable.absent);
        }else{
            reason.setText("( "+this.reason[position]+" )");
            status.setVisibility(View.VISIBLE);
            type.setTextColor(Color.parseColor("#f00000"));
            if(this.status[position].equalsIgnoreCase("accepted")){
                status.setImageResource(R.drawable.accept);
            }else if(this.status[position].equalsIgnoreCase("rejected")){
                status.setImageResource(R.drawable.decline);
            }else if(this.status[position].equalsIgnoreCase("pending")) {
                status.setImageResource(R.drawable.unassign);
            }
        }

        // The listener captures the final position and reads the adapter's arrays at click time;
        // the local TextViews shadow the field names, hence the explicit
        // attendancesummaryadapter.this qualifier.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(attendancesummaryadapter.this.type[position].equalsIgnoreCase("present")){
                    Intent nextActivity=new Intent(context,Employee_Timesheet.class);
                    // The timesheet screen receives the employee's mail under the emp_mail key.
                    nextActivity.putExtra("emp_mail",attendancesummaryadapter.this.mail[position]);
                    context.startActivity(nextActivity);
                }
            }
        });

        return rowView;
    }
}

/*
 * Shows one list row per attendance record, built from six parallel string lists that are all read
 * at the same position. The date list is the adapter's backing list, so its size sets the row
 * count. getView reuses inflated rows through a tagged holder and fills four text fields. The two
 * sync flags and the status only choose the row's background: a highlight color or transparent.
 */
package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import java.util.ArrayList;

/**
 * Every other list is read with the same position as date, so each must hold at least as many
 * entries as date, or get throws IndexOutOfBoundsException.
 */
public class attendanceadapter extends ArrayAdapter<String> {

	private Context mycontext;
	
	private ArrayList<String> date;
	private ArrayList<String> time;
	private ArrayList<String> place;
	private ArrayList<String> status;
	private ArrayList<String> Insync;
	private ArrayList<String> Outsync;

	public attendanceadapter(Context context,ArrayList<String> datearray, ArrayList<String> timearray, ArrayList<String> placearray,
			                 ArrayList<String> statusarray,ArrayList<String> insyncarray,ArrayList<String> outsyncarray) {
		super(context, R.layout.custom_attendance,datearray);
		
		this.mycontext=context;
		
		this.date=datearray;
		this.time=timearray;
		this.place=placearray;
		this.status=statusarray;
		this.Insync=insyncarray;
		this.Outsync=outsyncarray;
		     	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but for a recycled view it is replaced by the
		// tagged one. Its fields are filled only when a view is first inflated.
		holder mholder=new holder();
		
	     LayoutInflater inflate=(LayoutInflater)mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     
		    if(convertView==null)
        	{
		         convertView=inflate.inflate(R.layout.custom_attendance, parent,false);
		         
		         
		         mholder.datevalue=(TextView)convertView.findViewById(R.id.datevalue);
		         mholder.timevalue=(TextView)convertView.findViewById(R.id.timevalue);
		         mholder.placevalue=(TextView)convertView.findViewById(R.id.placevalue);
		         mholder.statusvalue=(TextView)convertView.findViewById(R.id.statusvalue);
		         
		         
		         // The tag keeps the looked-up TextViews, so recycled rows skip findViewById for
		         // them.
		         convertView.setTag(mholder);
		         
        	}
        	else
        	{
        		mholder=(holder)convertView.getTag();
        	}
		     
		    mholder.datevalue.setText(date.get(position));                           
		    mholder.timevalue.setText(time.get(position));
		    mholder.placevalue.setText(place.get(position));
		    mholder.statusvalue.setText(status.get(position));
		    
		    // The holder does not keep this layout, so it is found again on each call.
		    LinearLayout mainlayout=(LinearLayout)convertView.findViewById(R.id.attendancelistlayout);
		    
		    // Both flags "No" (case ignored) gives the highlight. For example, in "Yes", out "No"
		    // and status "Present" also gives the highlight, while the same flags with status
		    // "Absent" give transparent.
		    if(Insync.get(position).equalsIgnoreCase("No")&&Outsync.get(position).equalsIgnoreCase("No")){
		    	
		    	mainlayout.setBackgroundColor(Color.parseColor("#ffccd5"));
		    }
		    else if(status.get(position).equalsIgnoreCase("Present")&& Insync.get(position).equalsIgnoreCase("Yes")&&Outsync.get(position).equalsIgnoreCase("No")){
		    	
		    	mainlayout.setBackgroundColor(Color.parseColor("#ffccd5"));
		    }
		    else{
		    	// Clearing to transparent is needed because a recycled view keeps the background
		    	// of the row it showed before.
		    	mainlayout.setBackgroundColor(Color.TRANSPARENT);
		    	
		    }
		   
             		   
		return convertView;
		   
	}
		
		/**
		 * Caches the four text views of one inflated row.
		 */
		static class holder{
		    
			TextView datevalue;
			TextView timevalue;
			TextView placevalue;
			TextView statusvalue;
		}	
}

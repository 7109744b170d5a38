/*
 * Shows one list row per location check-in record, from five parallel string lists all read at the
 * same position. The date list backs the adapter and sets the row count. getView reuses inflated
 * rows through a tagged holder and fills date, place, check-in name and time. It hides the
 * check-in name when it is empty and greys rows whose sync flag is "No".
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
 * Every list is read with the same position as date, so each must be at least as long as date, or
 * get throws IndexOutOfBoundsException.
 */
public class locationadapter extends ArrayAdapter<String> {

	private Context mycontext;
	
	private ArrayList<String> date;
	private ArrayList<String> location;
	private ArrayList<String> checkinname;
	private ArrayList<String> time;
	private ArrayList<String> sync;

	public locationadapter(Context context,ArrayList<String> datearray, ArrayList<String> placearray, ArrayList<String> checkinnamearray,
			                 ArrayList<String> timearray,ArrayList<String> syncarray) {
		super(context, R.layout.custom_location,datearray);
		
		this.mycontext=context;
		
		this.date=datearray;
		this.location=placearray;
		this.checkinname=checkinnamearray;
		this.time=timearray;
		this.sync=syncarray;
		    	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The new holder is kept only on first inflation. A recycled view brings its tagged holder
		// instead.
		holder mholder=new holder();
		
	     LayoutInflater inflate=(LayoutInflater)mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     
		    if(convertView==null)
        	{
		         convertView=inflate.inflate(R.layout.custom_location, parent,false);
		         
		         
		         mholder.datevalue=(TextView)convertView.findViewById(R.id.locationdatevalue);
		         mholder.placevalue=(TextView)convertView.findViewById(R.id.checkinlocation);
		         mholder.checkinvalue=(TextView)convertView.findViewById(R.id.checkin);
		         mholder.timevalue=(TextView)convertView.findViewById(R.id.locationtimevalue);
		        
		         
		         // Storing the holder lets recycled rows skip the findViewById lookups.
		         convertView.setTag(mholder);
		         
        	}
        	else
        	{
        		mholder=(holder)convertView.getTag();
        	}
		     
		    mholder.datevalue.setText(date.get(position));           
		    mholder.placevalue.setText(location.get(position));    
		    mholder.checkinvalue.setText(checkinname.get(position));
		    mholder.timevalue.setText(time.get(position));
		    
		    // This is the same view as the holder's checkinvalue, looked up again to set its
		    // visibility.
		    TextView checkintextview=(TextView)convertView.findViewById(R.id.checkin);

		    // An empty name collapses the view with GONE so it takes no space.
		    if(checkinname.get(position).equalsIgnoreCase("")){
		    	
		    	checkintextview.setVisibility(View.GONE);
		    	
		    }
		    else{
			    	
		    	// Visibility is set back explicitly because a recycled view may still be GONE from
		    	// an earlier empty row.
		    	checkintextview.setVisibility(View.VISIBLE);
			    	
		    }
		    
		    LinearLayout mainlayout=(LinearLayout)convertView.findViewById(R.id.locationmainlayout);
		    
		    
		   // Grey marks a record not yet synced. Any other value, case ignored, clears the
		   // background so recycled rows lose the grey.
		   if(sync.get(position).equalsIgnoreCase("No")){
		    	mainlayout.setBackgroundColor(Color.parseColor("#DBD7D6"));
		    	
		   }
		    else{
		    	mainlayout.setBackgroundColor(Color.TRANSPARENT);
		    }    
		      
             		   
		return convertView;
		   
	}
		
		/**
		 * Caches the four text views of one inflated row.
		 */
		private static class holder{
		    
			TextView datevalue;
			TextView placevalue;
			TextView checkinvalue;
			TextView timevalue;
			
		}	
		
		
}

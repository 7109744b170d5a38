/*
 * Lists leave and permission requests from thirteen parallel string lists indexed by row, with the
 * applied date-time list as the backing list. It lets some rows be deleted. Permission rows turn a
 * minute count into hour and minute text. Leave rows show a day count and a date range. The status
 * picks the icon and which of the next and delete icons show, and rejected rows open a dialog with
 * the reason. Rows whose syncfordelete flag is "No" are deleted only from SQLite and the lists.
 * Other deletable rows need a network: the updatedelete task looks up a delete URL and posts the
 * request. On success it deletes from SQLite and then removes the row on the UI thread. Company
 * and email from shared preferences are the keys for both the local delete and the request.
 */
package com.valrolin.fieldclouddesk.hcm.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.Leaveactivity;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class leaveadapter extends ArrayAdapter<String> {

	private Context mycontext;
	/**
	 * Parallel per-row lists: index i in each describes the same request, and removeRow keeps them
	 * aligned by removing the same index from all thirteen.
	 */
	private ArrayList<String> status;
	private ArrayList<String> leavedays;
	private ArrayList<String> permissioninminutes;
	private ArrayList<String> leavefrom;
	private ArrayList<String> leaveto;
	private ArrayList<String> permissionfrom;
	private ArrayList<String> permissionto;
	private ArrayList<String> leavetype;
	private ArrayList<String> applieddateandtime;
	private ArrayList<String> leavereason;
	private ArrayList<String> rejectedreason;
	private ArrayList<String> deleteicon;
	private ArrayList<String> syncfordelete;
	
	private int updatecheck=0;
	 
	/**
	 * Scratch text rebuilt for each permission row before it is shown.
	 */
	private String hourtext="";
	private String minutetext="";
	
	/**
	 * Filled in by the background task from the lookup response before the delete request is
	 * posted.
	 */
	private String url_deleteleave="";
	private String registeredcompany="";
	private String registeredemailid="";
	/**
	 * Type and applied date-time of the last server-path delete click, read when an updatedelete
	 * task is built.
	 */
	private String selectedleavetype="";
	private String selecteddate="";
	
	
	/**
	 * The delete task now running, or null. It is cleared in onPostExecute and onCancelled.
	 */
	private updatedelete mytask=null;
	private sqldatabase mDbHelper;
	
	/**
	 * Values of the clicked row, copied at click time. The task takes applieddateandtime_delete to
	 * find the row again after the request.
	 */
	private String status_delete="";
	private String leavedays_delete="";
	private String permissioninminutes_delete="";
	private String leavefrom_delete="";
	private String leaveto_delete="";
	private String permissionfrom_delete="";
	private String permissionto_delete="";
	private String leavetype_delete="";
	private String applieddateandtime_delete="";
	private String leavereason_delete="";
	private String rejectedreason_delete="";
	private String deleteicon_delete="";
	private String syncfordelete_delete="";
	
	/**
	 * Hours and leftover minutes of the permission row being formatted.
	 */
	private int hour;
	private int minutes;

	
	
	
	public leaveadapter(Context context,ArrayList<String> statusarray, ArrayList<String> leavedaysarray, ArrayList<String> permissioninminutesarray,
			                 ArrayList<String> leavefromarray,ArrayList<String> leavetoarray,ArrayList<String> permissionfromarray,
			                 ArrayList<String> permissiontoarray,ArrayList<String> leavetypearray,ArrayList<String> applieddateandtimearray,
			                 ArrayList<String>leavereasonarray,ArrayList<String> rejectedreasonarray,ArrayList<String>deleteiconarray,ArrayList<String>syncfordeletearray) {
		// The applied date-time list backs the adapter, so removing from it in removeRow shrinks
		// the row count once notifyDataSetChanged runs.
		super(context, R.layout.custom_leaveactivity,applieddateandtimearray);
		
		this.mycontext=context;
		
		this.status=statusarray;
		this.leavedays=leavedaysarray;
		this.permissioninminutes=permissioninminutesarray;
		this.leavefrom=leavefromarray;
		this.leaveto=leavetoarray;
		this.permissionfrom=permissionfromarray;
		this.permissionto=permissiontoarray;
		this.leavetype=leavetypearray;
		this.applieddateandtime=applieddateandtimearray;
		this.leavereason=leavereasonarray;
		this.rejectedreason=rejectedreasonarray;
		this.deleteicon=deleteiconarray;
		this.syncfordelete=syncfordeletearray;
		
		// One helper per adapter, used by both the local delete path and the background task.
		mDbHelper = new sqldatabase(mycontext);
		
		//Taking LOGOUT_CHECKING sharedpreference for getting registered company and email id......
	        globalvariables.Logoutsharedpreference=mycontext.getSharedPreferences(globalvariables.LOGOUT_CHECKING,0);
	        // Missing preferences give empty strings, which are then sent and used as delete keys
	        // unchanged.
	        this.registeredcompany=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
	        this.registeredemailid=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
		
		
		
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder mholder=new holder();
		
	     LayoutInflater inflate=(LayoutInflater)mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     
		    if(convertView==null)
        	{
		         convertView=inflate.inflate(R.layout.custom_leaveactivity, parent,false);
		         
		         
		         mholder.status=(ImageView)convertView.findViewById(R.id.status);
		         mholder.days=(TextView)convertView.findViewById(R.id.days);
		         mholder.from=(TextView)convertView.findViewById(R.id.from);
		         mholder.to=(TextView)convertView.findViewById(R.id.to);
		         mholder.type=(TextView)convertView.findViewById(R.id.type);
		         mholder.dateandtime=(TextView)convertView.findViewById(R.id.dateandtime);
		         mholder.reason=(TextView)convertView.findViewById(R.id.reason);
		         mholder.next=(ImageView)convertView.findViewById(R.id.next);
		         mholder.delete=(ImageView)convertView.findViewById(R.id.delete);
		         
		         
		         
		         convertView.setTag(mholder);
		         
        	}
        	else
        	{
        		mholder=(holder)convertView.getTag();
        	}
		    
		   
		    
		   
		    
		    mholder.type.setText(leavetype.get(position));          
		    mholder.reason.setText(leavereason.get(position));    
		    
		    // Permission rows show a duration instead of days. For example, "75" minutes gives
		    // hour 1 and minutes 15, shown as "01 hour : 15 minutes". "600" gives "10 hours : 00
		    // minutes". A non-numeric value makes Integer.valueOf throw NumberFormatException.
		    if(leavetype.get(position).equalsIgnoreCase("Permission")){
	        	
		        //Getting hours and minutes................
		        hour=Integer.valueOf(permissioninminutes.get(position))/60;
		        // Values below 10 get a leading zero. The singular form is used only for exactly
		        // 1, so 0 shows as "00 hours".
		        if(hour<10){
		        	if(hour==1)
		        		hourtext="0"+hour+" hour";
				    else
				    	hourtext="0"+hour+" hours";
		        }
		        else
		        	hourtext=hour+" hours";
		        // Remainder after whole hours, always 0 to 59 for non-negative input.
		        minutes=Integer.valueOf(permissioninminutes.get(position))%60;
		        if(minutes<10){
		        	if(minutes==1)
		        		minutetext="0"+minutes+" minute";
				    else
				    	minutetext="0"+minutes+" minutes";
		        }
		        else
		        	minutetext=minutes+" minutes";
		          
		        
		        mholder.days.setText(hourtext+" : "+minutetext);
		        
		         	    
	    	    mholder.from.setText(permissionfrom.get(position));
		        mholder.to.setText(" - "+permissionto.get(position));
		        mholder.dateandtime.setText(applieddateandtime.get(position));
		        
	        }
	        else{
	        	
	        	// This is a string match, so only exactly "1" counts as one day and hides the end
	        	// date. Values such as "2" or "1.0" get "days" and a " - to" range.
	        	if(leavedays.get(position).equalsIgnoreCase("1")){
	        		
	        		
	        	    mholder.days.setText(leavedays.get(position)+" day");
		            mholder.to.setText("");
	        	}
		        else{
		        	
		            mholder.days.setText(leavedays.get(position)+" days");
		            mholder.to.setText(" - "+leaveto.get(position));
		        }
	    	    
	    	    mholder.from.setText(leavefrom.get(position));
		     
		        
		        mholder.dateandtime.setText(applieddateandtime.get(position));
			    
	        }   
	        
	        
	        //Display the corresponding image----------
		    if(status.get(position).equalsIgnoreCase("pending")){
		    	
		    	// Pending rows show the delete button. Accepted rows hide it. Rejected rows show
		    	// the next arrow, matching the click that opens the reason dialog.
		    	mholder.status.setImageResource(R.drawable.ic_action_pending);
		    	mholder.next.setVisibility(View.INVISIBLE);
		    	mholder.delete.setVisibility(View.VISIBLE);
		    }
		    else if(status.get(position).equalsIgnoreCase("accepted")){
		    	
		    	mholder.status.setImageResource(R.mipmap.ic_accepted);
		    	mholder.delete.setVisibility(View.GONE);
		    	mholder.next.setVisibility(View.INVISIBLE);
		    }
		    else if(status.get(position).equalsIgnoreCase("rejected")){
		    	
		    	mholder.status.setImageResource(R.mipmap.ic_rejected);
		    	mholder.delete.setVisibility(View.GONE);
		    	mholder.next.setVisibility(View.VISIBLE);
		    }
		    
		   
		    // These views are looked up again and held as finals so the click listeners below can
		    // read them.
		    final RelativeLayout relativeclick=(RelativeLayout) convertView.findViewById(R.id.content_leaveactivity);
		    final ImageView deletebutton=(ImageView)convertView.findViewById(R.id.delete);
		    final TextView  selectedleavetypetext=(TextView)convertView.findViewById(R.id.type);
		    final TextView selecteddatetext=(TextView)convertView.findViewById(R.id.dateandtime);
		    
		   //When click over listview for Rejected status ---> show the rejected reason ...
		    if(status.get(position).equalsIgnoreCase("rejected")){
		    	
		    	// Shows the rejected reason stored at this row's position.
		    	relativeclick.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View arg0) {
					
					   alert(rejectedreason.get(position));
					}
	
		    		
				});
		    }
		    else{
		    	
		    	// The empty listener replaces any reason listener left on a recycled view that
		    	// last showed a rejected row.
		    	relativeclick.setOnClickListener(new View.OnClickListener() {
			    	
					@Override
					public void onClick(View arg0) {
					   							
					}
					
                });
		    }
		    
		    
		    // Grey marks a row not yet sent to the server.
		    if(syncfordelete.get(position).equalsIgnoreCase("No")){
		    	relativeclick.setBackgroundColor(Color.parseColor("#DBD7D6"));
		    	
		   	}
		    else{
		    	relativeclick.setBackgroundColor(Color.TRANSPARENT);
		    }    
		   
		    
		  
		    
		    if(deleteicon.get(position).equalsIgnoreCase("No")){
		    	
		    	// Hides the delete button for any status, overriding the visibility set from the
		    	// status above.
		    	mholder.delete.setVisibility(View.INVISIBLE);
		    	
		    }
		    else if(syncfordelete.get(position).equalsIgnoreCase("No")){    //Deleted only from sqlite...
		    	
		    	// The row never reached the server, so deleting from SQLite and the lists is
		    	// enough and no network check is made. Type and date are read from the displayed
		    	// text, and the date text is the applied date-time that removeRow matches.
		    	deletebutton.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View arg0) {
	    				final String localtype=selectedleavetypetext.getText().toString();
	    				final String localdate=selecteddatetext.getText().toString();
	    				AlertDialog.Builder deletebuilder=new AlertDialog.Builder(mycontext);
		
						deletebuilder.setTitle("Delete");
						deletebuilder.setIcon(R.mipmap.ic_delete);
						deletebuilder.setMessage("Are you sure you want to delete this?");
						
						deletebuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								//Deleting values from sqlite............ 
								mDbHelper.delete_leavetable(registeredcompany, registeredemailid, localtype, localdate);
								
							//Close DB........
								mDbHelper.close();
											
								
							//Removing values from arraylist.....................
								removeRow(localdate);
								// Runs after removeRow, so the list redraws from the shortened
								// lists.
								notifyDataSetChanged();
								
								
								Toast.makeText(mycontext, "Deleted",Toast.LENGTH_LONG).show();
							}

								
						});
						deletebuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						}).create();
	
						deletebuilder.show();
	    				
					}
	    		});
		    	
		    }
		    else{    //deleted from server........
		    	
		    	
				// Synced rows must be deleted on the server first, so the local copy and list row
				// are removed only after the server reports success.
				deletebutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						
                      // The row's values are copied into fields because the task finishes later,
                      // when position may no longer point at this row. A later click overwrites
                      // them, so each task copies the key it needs when it is made.
                      selectedleavetype=selectedleavetypetext.getText().toString();
                      selecteddate=selecteddatetext.getText().toString();
						
                      status_delete=status.get(position);
  			          leavedays_delete=leavedays.get(position);
  			          permissioninminutes_delete=permissioninminutes.get(position);
  			          leavefrom_delete=leavefrom.get(position);
  			          leaveto_delete=leaveto.get(position);
  			          permissionfrom_delete=permissionfrom.get(position);
  			          permissionto_delete=permissionto.get(position);
  			          leavetype_delete=leavetype.get(position);
  			          applieddateandtime_delete=applieddateandtime.get(position);
  			          leavereason_delete=leavereason.get(position);
  			          rejectedreason_delete=rejectedreason.get(position);
  			          deleteicon_delete=deleteicon.get(position);
  			          syncfordelete_delete=syncfordelete.get(position);
  			          
  			          
                    // Without a connection only a toast is shown, and nothing is deleted or
                    // changed.
                    if(isNetworkAvailable())
	    				{

						AlertDialog.Builder deletebuilder=new AlertDialog.Builder(mycontext);
			
						deletebuilder.setTitle("Delete");
						deletebuilder.setIcon(R.mipmap.ic_delete);
						deletebuilder.setMessage("Are you sure you want to delete this?");
						
						deletebuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
				
								// The task is built only when Yes is pressed, so it copies
								// whatever type and date the most recent delete click stored in
								// the fields.
								mytask=new updatedelete();
								StartAsyncTaskInParallel(mytask);
	
							}

								
						});
						deletebuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						}).create();
	
						deletebuilder.show();
	    				}
	    			else
	    	        	{
	    	        		// Network is NOT available 

	    	        		Toast.makeText(mycontext, "Please check internet connection",Toast.LENGTH_LONG).show();
	    	        		
	    	        	}
	    				
					
				  }
					
				});
				
		    
		    	
		    }
		    
        return convertView;
		   
	}
		
		static class holder{
			ImageView status;
		    TextView days;
		    TextView from;
		    TextView to;
		    TextView type;
		    TextView dateandtime;
		    TextView reason;
		    ImageView next;
		    ImageView delete; 
		}	
		
	/**
	 * Dialog with the reason text and no buttons, so it is closed by cancelling it.
	 */
	private void alert(String text){
		    AlertDialog.Builder alert=new AlertDialog.Builder(mycontext);
		
			alert.setTitle("Rejected Reason"); 
		    alert.setIcon(R.mipmap.ic_rejected); 
		    alert.setMessage(text);
		    
		    alert.create();
		
		    alert.show();
	 
		}
		
		
	/**
	 * From API 11 on, the task runs on the shared thread pool instead of the serial executor that
	 * execute() uses there, so it is not queued behind other tasks. Older releases fall back to
	 * execute().
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTaskInParallel(updatedelete task) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    else
	        task.execute();

	}
		
			
    /**
     * True only when there is an active network that reports itself connected. It says nothing
     * about whether the server answers.
     */
    public boolean isNetworkAvailable() 
	{
			
	    ConnectivityManager localConnectivityManager = (ConnectivityManager)mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		
	    if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()))
	    {
	        return true;
	    }
	    return false;
		
	}	
	
   
    /**
     * Removes the row with this applied date-time, if it is still listed, from every list; the
     * row is looked up again because the lists may have changed since it was clicked.
     */
    private void removeRow(String applied) {
        // indexOf returns the first match, so if two rows share an applied date-time only the
        // first is removed. A value no longer listed gives -1 and nothing changes.
        int row = applieddateandtime.indexOf(applied);
        if (row >= 0) {
            status.remove(row);
            leavedays.remove(row);
            permissioninminutes.remove(row);
            leavefrom.remove(row);
            leaveto.remove(row);
            permissionfrom.remove(row);
            permissionto.remove(row);
            leavetype.remove(row);
            applieddateandtime.remove(row);
            leavereason.remove(row);
            rejectedreason.remove(row);
            deleteicon.remove(row);
            syncfordelete.remove(row);
        }
    }

    /**
     * Deletes one request on the server in two calls. First a GET with a keyword returns the
     * delete URL, then a POST to that URL carries company, email, type and applied date-time.
     * SQLite is updated in the background and the list on the UI thread.
     */
    class updatedelete extends AsyncTask<String, String, String> 
	{		
			// Each task keeps its own copy of the row's key and its own result.
			private final String selectedleavetype=leaveadapter.this.selectedleavetype;
			private final String selecteddate=leaveadapter.this.selecteddate;
			private final String applieddateandtime_delete=leaveadapter.this.applieddateandtime_delete;
			private int updatecheck=0;

			/**
			 * Before starting background thread show the progress bar
			 * */
				@Override
				protected void onPreExecute() {
				super.onPreExecute();
				
				// Uses a static progress bar owned by the activity, hidden again in onPostExecute
				// or onCancelled.
				Leaveactivity.progressBar.setVisibility(View.VISIBLE);
				updatecheck=0;

			}
				
			@Override
			protected String doInBackground(String... args) {
						    
				try{
					
									
					Jsonparser jsonfetch = new Jsonparser();
					List<NameValuePair> geturlparams = new ArrayList<NameValuePair>();
					geturlparams.add(new BasicNameValuePair("type","App"));
					geturlparams.add(new BasicNameValuePair("keyword","update_leavedelete"));
					JSONObject jsongeturlobject = jsonfetch.makeHttpRequest(globalvariables.url_get_url, "GET", geturlparams);
					        	    	
				        	       
					// Any success value other than 1 skips the delete request, leaving updatecheck
					// at 0 so the row stays.
					if (jsongeturlobject.getInt("success") == 1)
				    {        	
					           
				        	   JSONArray jsongeturlarray= jsongeturlobject.getJSONArray("url");
						   // Only the first entry of the returned URL array is used.
						   JSONObject jsonobject1 = jsongeturlarray.getJSONObject(0);
						  
						   url_deleteleave=jsonobject1.getString("url");
						   
						                  		
						   //---------UPDATE    
						   List<NameValuePair> params2 = new ArrayList<NameValuePair>();       
						   params2.add(new BasicNameValuePair("companyname", registeredcompany));
						   params2.add(new BasicNameValuePair("employeemailid", registeredemailid));
						   params2.add(new BasicNameValuePair("leavetype",selectedleavetype));
						   params2.add(new BasicNameValuePair("appliedateandtime",selecteddate));
						   
						   JSONObject json2 = jsonfetch.makeHttpRequest(url_deleteleave, "POST", params2);
						   int successforupdate=json2.getInt("success");
						   
						   if(successforupdate == 1){  
							
							   // This flag is read in onPostExecute. Only the SQLite delete
							   // happens here, and the list change waits for the UI thread.
							   updatecheck=1;
							                               
						       //Deleting values from sqlite............ 
							   mDbHelper.delete_leavetable(registeredcompany, registeredemailid, selectedleavetype, selecteddate);
							   
							//Close DB........
								mDbHelper.close();
							
							 
							    
			    		 }
			    		 else{
			    			 
			    			 updatecheck=0;
			    			 
			    		 }  
						   
					   
				    }
				}
	       
							       
			catch(Exception e){
			// A network, JSON or null-response failure ends here with updatecheck still 0, so the
			// row stays and no message is shown.
			e.printStackTrace();
			}
	
			    	
			// The result is not used. onPostExecute decides from updatecheck.
			return null;
				}
	
		
		/**
		 * After completing background task hide the progress bar
		 * **/
		@Override
		protected void onPostExecute(String url) {
			
			mytask=null;
			Leaveactivity.progressBar.setVisibility(View.GONE);
            // The row is removed from the lists and the toast shown only when the server confirmed
            // the delete.
            if(updatecheck==1){
                         
				//Removing values from arraylist.....................
				   // The row is found again by the applied date-time saved at click time.
				   removeRow(applieddateandtime_delete);
				   notifyDataSetChanged();
				   
				   
				   Toast.makeText(mycontext, "Deleted",Toast.LENGTH_LONG).show();
                   
				
            }
		}

	
		@Override
		protected void onCancelled() {
	        // The progress bar must also be hidden on cancel, since onPostExecute does not run
	        // then.
	        mytask=null;
	        Leaveactivity.progressBar.setVisibility(View.GONE);
		}

}
	
}

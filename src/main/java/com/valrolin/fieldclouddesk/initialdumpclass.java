/*
 * Downloads the signed-in user's server records into the local SQLite database once, then opens
 * the dashboard. onStartCommand reads the company, the email and a done-flag from the logout
 * preferences. While that flag reads "No" and a network is up, it starts four AsyncTasks in a
 * fixed chain: attendance, location, leave, then timesheet, each started from the previous one's
 * onPostExecute. Every step asks one lookup URL for its endpoint, fetches the user's rows from it
 * and inserts each row whose key is not already stored locally. The steps share one database
 * helper, the date window, the "from" caller name and a 0–100 progress bar split into four
 * 25-point slices; the last step sets the flag to "Yes".
 */
package com.valrolin.fieldclouddesk;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started service with no binder, so callers use startService and pass the name of the launching
 * activity in the "from" extra.
 */
public class initialdumpclass extends Service {
	
	/**
	 * Set to this service in onStartCommand and used for network checks, toasts and the dashboard
	 * intent.
	 */
	private Context mycontext;
	private String signout;
	/**
	 * Each task reference is set when its step starts and cleared in that step's onPostExecute or
	 * onCancelled.
	 */
	private leavesyncdata gettask = null;
	private attendancesyncdata getattendancetask = null;
	private locationsyncdata getlocationtask = null;
	private timesheetsyncdata timesheettask = null;
	private sqldatabase mDbHelper;
	private String registeredemailid,registeredcompany;
	/**
	 * Endpoint URLs, each filled in from the lookup response at the start of its step's background
	 * work.
	 */
	private String url_get_attendancetable = "";
	private String url_get_locationtable = "";
	private String url_get_leavetable = "";
	private String url_get_timesheet = "";
	private String from = "";
	/**
	 * Per-step flags: each *status field becomes 1 only after that step's row array has been fully
	 * processed, and the *checkin_success and *getsuccess fields hold the "success" values of the
	 * fetch and lookup responses. Each step resets its own flags in onPreExecute.
	 */
	private int status = 0;
	private int timesheetstatus=0;
	/**
	 * Shared scratch value for the percentage each step publishes; it is written on the worker
	 * thread just before publishProgress.
	 */
	private int progressval = 0;
	private int checkin_success=0;
	private int timesheetcheckin_success=0;
	private int getsuccess=0;
	private int attendancestatus=0;
	private int attendancecheckin_success=0;
	private int attendance_getsuccess=0;
	private int locationstatus=0;
	private int locationcheckin_success=0;
	private int location_getsuccess=0;
	/**
	 * Fallback schema version passed to onUpgrade when the logout preferences hold no saved
	 * version.
	 */
	private int Oldversion = 1;
	private int Currentversion = 1;
	/**
	 * Done-flag read from preferences; it defaults to "No", so a fresh install runs the download.
	 */
	private String initialdump;
	/**
	 * Date window for the attendance request: startdate is the first day of the current month and
	 * enddate is today, both formatted as yyyy-MM-dd.
	 */
	String startdate,enddate;

	/**
	 * Returns null, so the service cannot be bound and is driven only through onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mycontext=this;	
		
		// Opens the logout preference file in private mode and keeps it in the shared global, so
		// the final step writes the done-flag through the same object.
		globalvariables.Logoutsharedpreference = this.getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
		registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
		registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		enddate = sdf.format(Calendar.getInstance().getTime());
		Calendar now = Calendar.getInstance();
		// Moving the calendar to day 1 keeps the month and year, so startdate is the 01 of the
		// current month while enddate stays today.
		now.set(Calendar.DAY_OF_MONTH, 1);
		startdate = sdf.format(now.getTime());
		mDbHelper = new sqldatabase(mycontext);
		initialdump = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_initialdump, "No");
		// The download runs only when the flag equals "No", ignoring case. Any other stored value,
		// including the "Yes" written by the timesheet step, skips the whole chain, and the
		// service just stays sticky.
		if(initialdump.equalsIgnoreCase("No")){
			// Passes the stored schema version (1 if none was saved) and the helper's
			// DATABASE_VERSION to the helper's upgrade routine before any rows are written.
			mDbHelper.onUpgrade(mDbHelper.getWritableDatabase(),globalvariables.Logoutsharedpreference.getInt(globalvariables.logout_version, Oldversion),sqldatabase.DATABASE_VERSION);
			try{				
				// Names the launching activity; every progress update and the final finish()
				// compare it with "MainActivity", and any other value drives LoginActivity's
				// widgets.
				from = intent.getStringExtra("from");				
				// Only the attendance step is started here; each later step is started from the
				// preceding step's onPostExecute after its own network check.
				if(isNetworkAvailable()){
					getattendancetask = new attendancesyncdata();					
					StartAsyncTaskInParallel(getattendancetask);
				}else{
					 // With no network nothing starts and the flag stays "No", so the next start
					 // of the service tries again.
					 Toast.makeText(mycontext, "Please connect the internet connection.", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){

			}
			}
		// START_STICKY asks the system to recreate the service after it is killed, and
		// onStartCommand then runs again and rereads the flag.
		return START_STICKY;
	}
	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mycontext
				.getSystemService(MainActivity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.isConnected()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * attendance initialdump
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTaskInParallel(attendancesyncdata task) {
		// From Honeycomb on, plain execute() runs tasks one at a time on a serial executor, so the
		// pool executor is chosen there; older versions already run execute() on a pool. The empty
		// String array is the unused argument list for doInBackground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		else
			task.execute(new String[0]);

	}
	/**
	 * First step: fetches the current month's attendance rows and moves the progress bar through
	 * 0–25.
	 */
	class attendancesyncdata extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			// Resets this step's flags on the UI thread before the background work writes them.
			attendancestatus=0;
			attendancecheckin_success = 0;
			attendance_getsuccess=0;
			// Picks the caller's progress widgets. The login branch also turns the login layout
			// background white, and the timesheet step restores it when it finishes.
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(0);
				MainActivity.mainactivityprogressbar.setMax(100);
				MainActivity.mainactivityprogressbar.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setText("0% complete..Please wait");
			}else{
				LoginActivity.loginactivityprogressbar.setProgress(0);
				LoginActivity.loginactivityprogressbar.setMax(100);
				LoginActivity.loginactivityprogressbar.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setText("0% complete..Please wait");
				LoginActivity.loginfulllayout.setBackgroundColor(Color.WHITE);
			}
		}
		@Override
		protected Integer doInBackground(String... arg0) {
			try{
				Jsonparser jsonParser = new Jsonparser();
				ArrayList<String> attendancedatelist = new ArrayList<>();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				JSONArray data = null;
				// Lookup request: the shared URL with type=App and a keyword returns "success" and
				// a "url" array, and the first object's "url" is this step's endpoint.
				params.add(new BasicNameValuePair("type", "App"));
				params.add(new BasicNameValuePair("keyword", "get_attendancecurrentmonth"));
				JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET",params);	
				// Any success value other than 1 skips the fetch; the method still returns 0, and
				// onPostExecute starts the next step.
				attendance_getsuccess = json.getInt("success");
				if(attendance_getsuccess==1){
					data = json.getJSONArray("url");				
					JSONObject c = data.getJSONObject(0);
					url_get_attendancetable = c.getString("url");	
					List<NameValuePair> checkin_params = new ArrayList<NameValuePair>();
					// The endpoint is queried for this company and email between startdate and
					// enddate.
					checkin_params.add(new BasicNameValuePair("companyname", registeredcompany));
					checkin_params.add(new BasicNameValuePair("emailid", registeredemailid));
					checkin_params.add(new BasicNameValuePair("startdate", startdate));
					checkin_params.add(new BasicNameValuePair("enddate", enddate));
					JSONObject attendance_json_checkin = jsonParser.makeHttpRequest(url_get_attendancetable, "GET",checkin_params);
					attendancecheckin_success = attendance_json_checkin.getInt("success");
					if(attendancecheckin_success==1){
						JSONArray attendancecheckinarray = attendance_json_checkin.getJSONArray("attendance");
						int arraylength = attendancecheckinarray.length();
						for (int j = 0; j < arraylength; j++) {
							// Maps row j of n rows into 0–24 with j*100/(n*4). With 10 rows, row 5
							// gives 500/40 = 12 by integer division. An empty array skips the
							// loop, so n*4 is never zero here.
							progressval = (j*100)/(arraylength*4);
							publishProgress(progressval);
							JSONObject attendance_checkindata = attendancecheckinarray.getJSONObject(j);
							// A date that already has a local attendance row for this company and
							// email is skipped, so rerunning the dump adds no second row for it.
							Cursor attendance_duplicacy_check = mDbHelper.get_attendancetable_checkin(registeredcompany,registeredemailid, attendance_checkindata.getString("date"));
							int attendance_duplicacy_check_count = attendance_duplicacy_check.getCount();
							if(attendance_duplicacy_check_count==0){
								// Inserts the server row with both trailing flags set to "Yes".
								mDbHelper.insert_attendancetable_dump(attendance_checkindata.getString("companyname"), attendance_checkindata.getString("emailid"),
										attendance_checkindata.getString("date"), attendance_checkindata.getString("checkintime"),attendance_checkindata.getString("checkouttime"),
										attendance_checkindata.getString("checkinlocation"),attendance_checkindata.getString("checkoutlocation"),attendance_checkindata.getString("status"),
										attendance_checkindata.getString("totaltime"),"Yes", "Yes");
								// When checkouttime is 00:00:00, the row just inserted for that
								// date is updated right away with the flags "Yes" and "No" in
								// place of "Yes", "Yes".
								if(attendance_checkindata.getString("checkouttime").equalsIgnoreCase("00:00:00")){
									mDbHelper.update_attendancetable_dump(attendance_checkindata.getString("date"), "Yes","No");	
								}								
							}
							// Closes the cursor on every row, whether or not an insert happened,
							// so cursors do not pile up across the loop.
							attendance_duplicacy_check.close();
						}
						// Set only after every row has been handled; an exception partway through
						// leaves it at the 0 set in onPreExecute.
						attendancestatus=1;
					}else{
						attendancestatus=0;
					}	
				}	
			}catch(Exception e){
				// Network, JSON and database errors all land here. The step still returns 0, so
				// onPostExecute runs and the chain moves on.
				e.printStackTrace();
			}
			// The result is always 0; onPostExecute ignores it, and outcomes live in the status
			// fields.
			return 0;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {			
			// Runs on the UI thread with the value passed to publishProgress and shows it on the
			// caller's bar and text.
			super.onProgressUpdate(values);
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(values[0]);
				MainActivity.mainactivityprogresstext.setText(values[0] + "% complete..Please wait");
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(values[0]);
				LoginActivity.loginprogresstext.setText(values[0] + "% complete..Please wait");
			}
		}

		@Override
		protected void onPostExecute(final Integer success) {

			// Clears the task reference, then closes the helper's database once this step's writes
			// are done.
			getattendancetask = null;					
			mDbHelper.close();
			// Shows 25% and then hides the widgets; the next step's onPreExecute makes them
			// visible again at 25.
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(25);
				MainActivity.mainactivityprogresstext.setText("25% complete..Please wait");
				MainActivity.mainactivityprogressbar.setVisibility(View.GONE);
				MainActivity.mainactivityprogresstext.setVisibility(View.GONE);
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(25);
				LoginActivity.loginprogresstext.setText("25% complete..Please wait");
				LoginActivity.loginactivityprogressbar.setVisibility(View.GONE);
				LoginActivity.loginprogresstext.setVisibility(View.GONE);
			}
			try{
				// The location step starts only if a network is still up. Otherwise the chain ends
				// here, the flag stays "No" and no dashboard is opened.
				if(isNetworkAvailable()){
					getlocationtask = new locationsyncdata();	
					StartAsyncTaskInParallel(getlocationtask);
				}else{
					 Toast.makeText(mycontext, "Please connect the internet connection.", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				Toast.makeText(mycontext, "Error in initialdump", Toast.LENGTH_LONG).show();
			}
		}		
		@Override
		protected void onCancelled() {
			// Only clears the reference; because onPostExecute does not run after a cancel, no
			// later step starts.
			getattendancetask = null;
		}	
	}
	
	/**
	 * Location initialdump
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTaskInParallel(locationsyncdata task) {
		// Uses the same executor choice as the attendance overload; Java picks the overload from
		// the task's static type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		else
			task.execute(new String[0]);

	}
	/**
	 * Second step: fetches location rows and moves the progress bar through 25–50.
	 */
	class locationsyncdata extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			locationstatus=0;
			locationcheckin_success = 0;
			location_getsuccess=0;
			if(from.equalsIgnoreCase("MainActivity")){
				// Starts the shared bar at 25, where the attendance step left it.
				MainActivity.mainactivityprogressbar.setProgress(25);
				MainActivity.mainactivityprogressbar.setMax(100);
				MainActivity.mainactivityprogressbar.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setText("25% complete..Please wait");
			}else{
				LoginActivity.loginactivityprogressbar.setProgress(25);
				LoginActivity.loginactivityprogressbar.setMax(100);
				LoginActivity.loginactivityprogressbar.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setText("25% complete..Please wait");
			}
		}
		@Override
		protected Integer doInBackground(String... arg0) {
			try{
				Jsonparser jsonParser = new Jsonparser();
				ArrayList<String> attendancedatelist = new ArrayList<>();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				JSONArray data = null;
				params.add(new BasicNameValuePair("type", "App"));
				params.add(new BasicNameValuePair("keyword", "get_locationdate"));
				JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET",params);	
				location_getsuccess = json.getInt("success");
				if(location_getsuccess==1){
					data = json.getJSONArray("url");				
					JSONObject c = data.getJSONObject(0);
					url_get_locationtable = c.getString("url");	
					List<NameValuePair> location_startparams = new ArrayList<NameValuePair>();
					location_startparams.add(new BasicNameValuePair("companyname", registeredcompany));
					location_startparams.add(new BasicNameValuePair("emailid", registeredemailid));
					// The location request sends enddate, today's date, as its only date
					// parameter.
					location_startparams.add(new BasicNameValuePair("date", enddate));
					JSONObject location_json_checkin = jsonParser.makeHttpRequest(url_get_locationtable, "GET",location_startparams);
					locationcheckin_success = location_json_checkin.getInt("success");
					if(locationcheckin_success==1){
						JSONArray location_checkinarray = location_json_checkin.getJSONArray("location");
						int location_arraylength = location_checkinarray.length();
						for (int j = 0; j < location_arraylength; j++) {
							// Uses the same mapping shifted by 25: with 8 rows, row 4 gives 400/32
							// = 12, plus 25 = 37.
							progressval = (j*100)/(location_arraylength*4)+25;
							publishProgress(progressval);
							JSONObject location_checkindata = location_checkinarray.getJSONObject(j);
							// A row counts as already stored when the company, email, date and
							// time all match a local row.
							Cursor location_duplicacy_check = mDbHelper.get_location_duplicacy(registeredcompany,registeredemailid, location_checkindata.getString("date"),location_checkindata.getString("time"));
							int locationcheck_duplicacy_check_count = location_duplicacy_check.getCount();
							if(locationcheck_duplicacy_check_count==0){
								// Inserts the server row with a trailing "Yes".
								mDbHelper.insert_locationtable(location_checkindata.getString("companyname"), location_checkindata.getString("emailid"),
										location_checkindata.getString("location"), location_checkindata.getString("checkinname"),location_checkindata.getString("latitude"),
										location_checkindata.getString("longitude"),location_checkindata.getString("date"),location_checkindata.getString("time"),
										"Yes");
							}
							location_duplicacy_check.close();
						}
						locationstatus=1;
					}else{
						locationstatus=0;
					}	
				}	
			}catch(Exception e){
				// As in the attendance step, a failure here still lets onPostExecute start the
				// leave step.
				e.printStackTrace();
			}
			return 0;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {			
			super.onProgressUpdate(values);
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(values[0]);
				MainActivity.mainactivityprogresstext.setText(values[0] + "% complete..Please wait");
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(values[0]);
				LoginActivity.loginprogresstext.setText(values[0] + "% complete..Please wait");
			}
		}

		@Override
		protected void onPostExecute(final Integer success) {

			// Clears the reference and closes the database before moving the bar to 50.
			getlocationtask = null;					
			mDbHelper.close();
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(50);
				MainActivity.mainactivityprogresstext.setText("50% complete..Please wait");
				MainActivity.mainactivityprogressbar.setVisibility(View.GONE);
				MainActivity.mainactivityprogresstext.setVisibility(View.GONE);
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(50);
				LoginActivity.loginprogresstext.setText("50% complete..Please wait");
				LoginActivity.loginactivityprogressbar.setVisibility(View.GONE);
				LoginActivity.loginprogresstext.setVisibility(View.GONE);
			}
			try{
				// The leave step needs a network at this moment; without one, the chain ends with
				// the flag still "No".
				if(isNetworkAvailable()){
					gettask = new leavesyncdata();	
					StartAsyncTaskInParallel(gettask);
				}else{
					 Toast.makeText(mycontext, "Please connect the internet connection.", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				Toast.makeText(mycontext, "Error in initialdump", Toast.LENGTH_LONG).show();
			}
		}		
		@Override
		protected void onCancelled() {
			// Only clears the reference, so a cancelled location step starts neither the leave
			// step nor the timesheet step.
			getlocationtask = null;
		}	
	}

	/**
	 * Leave initialdump
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTaskInParallel(leavesyncdata task) {
		// Uses the same executor choice as the other overloads.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		else
			task.execute(new String[0]);

	}

	/**
	 * Third step: fetches the user's leave rows with no date filter in the request and moves the
	 * progress bar through 50–75.
	 */
	class leavesyncdata extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			// Resets this step's flags before the background work.
			status=0;
			checkin_success = 0;
			getsuccess=0;
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(50);
				MainActivity.mainactivityprogressbar.setMax(100);
				MainActivity.mainactivityprogressbar.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setText("50% complete..Please wait");
			}else{
				LoginActivity.loginactivityprogressbar.setProgress(50);
				LoginActivity.loginactivityprogressbar.setMax(100);
				LoginActivity.loginactivityprogressbar.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setText("50% complete..Please wait");
			}
		}
		@Override
		protected Integer doInBackground(String... arg0) {
			try{
				Jsonparser jsonParser = new Jsonparser();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				JSONArray data = null;
				params.add(new BasicNameValuePair("type", "App"));
				params.add(new BasicNameValuePair("keyword", "get_leavefull"));
				JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET",params);	
				getsuccess = json.getInt("success");
				if(getsuccess==1){
					data = json.getJSONArray("url");				
					JSONObject c = data.getJSONObject(0);
					url_get_leavetable = c.getString("url");	
					List<NameValuePair> leave_checkin_params = new ArrayList<NameValuePair>();
					leave_checkin_params.add(new BasicNameValuePair("companyname", registeredcompany));
					// This endpoint takes the email under employeemailid rather than emailid.
					leave_checkin_params.add(new BasicNameValuePair("employeemailid", registeredemailid));
					JSONObject leave_json_checkin = jsonParser.makeHttpRequest(url_get_leavetable, "GET",leave_checkin_params);
					checkin_success = leave_json_checkin.getInt("success");
					if(checkin_success==1){
						JSONArray leave_checkinarray = leave_json_checkin.getJSONArray("leavetable");
						int leave_arraylength = leave_checkinarray.length();
						for (int j = 0; j < leave_arraylength; j++) {
							// With 4 rows, row 3 gives 300/16 = 18, plus 50 = 68.
							progressval = (j*100)/(leave_arraylength*4)+50;
							publishProgress(progressval);
							JSONObject leave_checkindata = leave_checkinarray.getJSONObject(j);
							// The duplicate key is the company, the email, the leave type and the
							// applied date-and-time.
							Cursor leave_duplicacy_check = mDbHelper.get_leavetable_duplicacycheck(registeredcompany,registeredemailid, leave_checkindata.getString("leavetype"),leave_checkindata.getString("appliedateandtime"));
							int leave_duplicacy_check_count = leave_duplicacy_check.getCount();
							if(leave_duplicacy_check_count==0){
								// Copies all sixteen fields from the server row. A missing key
								// makes getString throw, which ends the loop and leaves status at
								// 0.
								mDbHelper.insert_leavetablefull(leave_checkindata.getString("companyname"), leave_checkindata.getString("employeemailid"),
										leave_checkindata.getString("leavetype"), leave_checkindata.getString("leavefrom"),leave_checkindata.getString("leaveto"),
										leave_checkindata.getString("leavedays"),leave_checkindata.getString("permissiondate"),leave_checkindata.getString("permissionfrom"),
										leave_checkindata.getString("permissionto"),leave_checkindata.getString("permissioninminutes"),leave_checkindata.getString("appliedateandtime"),leave_checkindata.getString("reasonforleaveorpermission"),
										leave_checkindata.getString("status"),leave_checkindata.getString("acceptedorrejecteddateandtime"),leave_checkindata.getString("rejectedreason"),leave_checkindata.getString("priority"));			
							}
							leave_duplicacy_check.close();
						}
						// Set only after every leave row has been handled.
						status=1;
					}else{
						status=0;
					}	
				}	
			}catch(Exception e){
				e.printStackTrace();
			}
			return 0;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {			
			super.onProgressUpdate(values);
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(values[0]);
				MainActivity.mainactivityprogresstext.setText(values[0] + "% complete..Please wait");
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(values[0]);
				LoginActivity.loginprogresstext.setText(values[0] + "% complete..Please wait");
			}
		}

		@Override
		protected void onPostExecute(final Integer success) {
			// Clears the reference and closes the database before moving the bar to 75.
			gettask = null;					
			mDbHelper.close();
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(75);
				MainActivity.mainactivityprogresstext.setText("75% complete..Please wait");
				MainActivity.mainactivityprogressbar.setVisibility(View.GONE);
				MainActivity.mainactivityprogresstext.setVisibility(View.GONE);
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(75);
				LoginActivity.loginprogresstext.setText("75% complete..Please wait");
				LoginActivity.loginactivityprogressbar.setVisibility(View.GONE);
				LoginActivity.loginprogresstext.setVisibility(View.GONE);
			}
			try{
				// The timesheet step, which writes the done-flag, needs a network at this moment;
				// without one, the flag stays "No".
				if(isNetworkAvailable()){
					timesheettask = new timesheetsyncdata();	
					StartAsyncTaskInParallel(timesheettask);
				}else{
					 Toast.makeText(mycontext, "Please connect the internet connection.", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				Toast.makeText(mycontext, "Error in initialdump", Toast.LENGTH_LONG).show();
			}
		}		
		@Override
		protected void onCancelled() {
			// Only clears the reference, so a cancelled leave step never reaches the timesheet
			// step or the dashboard.
			gettask = null;
		}	
	}

	/**
	 * Timesheet initialdump
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTaskInParallel(timesheetsyncdata task) {
		// Uses the same executor choice as the other overloads.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		else
			task.execute(new String[0]);

	}

	/**
	 * Last step: fetches the timesheet rows, moves the progress bar through 75–100 and finishes
	 * the whole dump.
	 */
	class timesheetsyncdata extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			// Resets only two flags; this step checks the lookup response's success inline instead
			// of storing it.
			timesheetstatus=0;
			timesheetcheckin_success = 0;
			
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(75);
				MainActivity.mainactivityprogressbar.setMax(100);
				MainActivity.mainactivityprogressbar.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setVisibility(View.VISIBLE);
				MainActivity.mainactivityprogresstext.setText("75% complete..Please wait");
			}else{
				LoginActivity.loginactivityprogressbar.setProgress(75);
				LoginActivity.loginactivityprogressbar.setMax(100);
				LoginActivity.loginactivityprogressbar.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setVisibility(View.VISIBLE);
				LoginActivity.loginprogresstext.setText("75% complete..Please wait");
			}
		}
		@Override
		protected Integer doInBackground(String... arg0) {
			try{
				Jsonparser jsonParser = new Jsonparser();
				ArrayList<String> timesheetdatelist = new ArrayList<>();
				List<NameValuePair> timesheet_params = new ArrayList<NameValuePair>();		
				timesheet_params.add(new BasicNameValuePair("type", "App"));
				timesheet_params.add(new BasicNameValuePair("keyword", "get_timesheet"));	
				JSONArray timesheetdata = null;
				JSONObject json_timesheet_checkin = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET",	timesheet_params);
				// The lookup success is checked directly; any other value skips the fetch, but
				// onPostExecute still completes the dump.
				if(json_timesheet_checkin.getInt("success")==1){
					timesheetdata = json_timesheet_checkin.getJSONArray("url");				
					JSONObject c = timesheetdata.getJSONObject(0);
					url_get_timesheet = c.getString("url");	
					List<NameValuePair> timesheetcheckin_params = new ArrayList<NameValuePair>();
					timesheetcheckin_params.add(new BasicNameValuePair("companyname", registeredcompany));
					timesheetcheckin_params.add(new BasicNameValuePair("employeemailid", registeredemailid));
					JSONObject timesheet_json_checkin = jsonParser.makeHttpRequest(url_get_timesheet, "GET",timesheetcheckin_params);
					timesheetcheckin_success = timesheet_json_checkin
							.getInt("success");
					if(timesheetcheckin_success==1){
						JSONArray timesheetcheckinarray = timesheet_json_checkin
								.getJSONArray("timesheet");
						int timesheetarraylength = timesheetcheckinarray.length();
						for (int j = 0; j < timesheetarraylength; j++) {
							// With 20 rows, row 19 gives 1900/80 = 23, plus 75 = 98; the bar
							// reaches 100 only in onPostExecute.
							progressval = (j*100)/(timesheetarraylength*4)+75;
							publishProgress(progressval);
							JSONObject timesheetcheckindata = timesheetcheckinarray.getJSONObject(j);				
							// The duplicate key is the company, the email and the row's
							// dateandtime value.
							Cursor timesheet_duplicacy_check = mDbHelper.get_timesheetduplicacycheck(registeredcompany,registeredemailid,timesheetcheckindata.getString("dateandtime"));
							int timesheet_duplicacy_check_count = timesheet_duplicacy_check.getCount();
							if(timesheet_duplicacy_check_count==0){
								// Inserts the server row with a final "yes".
								mDbHelper.insert_timesheet(timesheetcheckindata.getString("companyname"), timesheetcheckindata.getString("employeemailid"),
										timesheetcheckindata.getString("attendancegroup"),timesheetcheckindata.getString("attendancesubgroup"),timesheetcheckindata.getString("attendenceteam"),
										timesheetcheckindata.getString("activity"),timesheetcheckindata.getString("latitude"),timesheetcheckindata.getString("longitude"),
										timesheetcheckindata.getString("location"),timesheetcheckindata.getString("timesheetdate"), timesheetcheckindata.getString("starttime"), 
										timesheetcheckindata.getString("endtime"),timesheetcheckindata.getString("dateandtime"), "yes");									
							}
							timesheet_duplicacy_check.close();
						}
						// Set only after every timesheet row has been handled.
						timesheetstatus=1;
					}else{
						timesheetstatus=0;
					}
				
				}

			}catch(Exception e){
				e.printStackTrace();
			}
			return 0;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {			
			super.onProgressUpdate(values);
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(values[0]);
				MainActivity.mainactivityprogresstext.setText(values[0] + "% complete..Please wait");
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(values[0]);
				LoginActivity.loginprogresstext.setText(values[0] + "% complete..Please wait");
			}
		}

		@Override
		protected void onPostExecute(final Integer success) {
			timesheettask = null;					
			// Closes the database, shows 100% and hides the widgets. The login branch also
			// restores the login layout background that the attendance step turned white.
			mDbHelper.close();
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.mainactivityprogressbar.setProgress(100);
				MainActivity.mainactivityprogresstext.setText("100% complete.");
				MainActivity.mainactivityprogressbar.setVisibility(View.GONE);
				MainActivity.mainactivityprogresstext.setVisibility(View.GONE);
			} else {
				LoginActivity.loginactivityprogressbar.setProgress(100);
				LoginActivity.loginprogresstext.setText("100% complete.");
				LoginActivity.loginactivityprogressbar.setVisibility(View.GONE);
				LoginActivity.loginprogresstext.setVisibility(View.GONE);
				LoginActivity.loginfulllayout.setBackgroundColor(Color.parseColor("#154360"));
			}
			int finalstatus=0;
			if (timesheetstatus == 1) {
				finalstatus=1;
			}
			// Writes the done-flag with commit(), which writes synchronously, so every later
			// onStartCommand skips the download. The flag is written whenever the chain reaches
			// this step, even if an earlier step's fetch failed.
			SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();
			editor.putString(globalvariables.logout_initialdump, "Yes");
			editor.commit();
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
			// context; CLEAR_TOP removes activities stacked above an existing dashboard.
			Intent intent = new Intent(mycontext, dashboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishes the activity that launched the service through its static reference, chosen
			// by the same "from" value.
			if(from.equalsIgnoreCase("MainActivity")){
				MainActivity.Mainactivity.finish();
			} else {
				LoginActivity.loginactivity.finish();
			}	
		}		
		@Override
		protected void onCancelled() {
			// A cancelled timesheet step writes no flag and opens no dashboard; it only restores
			// the login background.
			timesheettask = null;
			LoginActivity.loginfulllayout.setBackgroundColor(Color.parseColor("#154360"));
		}	
	}

}

/*
 * Lists the customer combinations defined for the logged-in company and passes them to a list
 * adapter. Each onResume reads the company from shared preferences and the customer type and
 * question mode from the intent. Then, if a network is up and no load is running, it starts
 * getCombinationList. That task asks the lookup service for the endpoint URL, queries it, and
 * fills two parallel arrays of names and types plus a status flag. onPostExecute copies these into
 * lists for the adapter or shows the no-history text, while offline a snackbar with a CLOSE action
 * is shown instead.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.combinationlistadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CombinationsList extends AppCompatActivity {

	private combinationlistadapter adapter;
	/**
	 * Non-null while a load is in flight. onResume starts a new load only when this is null, and
	 * both onPostExecute and onCancelled reset it, so resuming during a load does not start a
	 * second one.
	 */
	private getCombinationList mytask = null;
	private Context mycontext;
	private ArrayList<String> combinationnamelist;
	private ArrayList<String> combinationtypelist;
	/**
	 * Filled by the background task with one entry per combination; a combination's name and type
	 * share an index.
	 */
	private String[] combinationname;
	private String[] combinationtype;
	private Snackbar snackBar;
	private ListView list;
	private TextView nohistory;
	private ProgressBar progressbar;
	private String url_get_combinations = "";
	private String registeredcompany = "";
	private String registeredquestionmode = "";
	private String todaydate = "";
	private sqldatabase mDbHelper;

	private String registeredcustomertype = "";
	/**
	 * Set to 1 only after every combination row was read, and reset to 0 at the start of each
	 * load.
	 */
	private int status = 0;
	private int categorystatus = 0;
	private String registeredatmid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combination_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mycontext = this;
		mDbHelper = new sqldatabase(mycontext);
		combinationnamelist = new ArrayList<String>();
		combinationtypelist = new ArrayList<String>();
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		list = (ListView) findViewById(R.id.categorylist);
		nohistory = (TextView) findViewById(R.id.nohistory);
		snackBar = Snackbar.make(
				findViewById(android.R.id.content),
				"Please check internet connection", Snackbar.LENGTH_INDEFINITE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// todaydate is recomputed on every resume, in the pattern year-month-day joined by dashes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		todaydate = sdf.format(now);

		// Preferences are reread on each resume, so a company saved elsewhere is picked up; an
		// empty string is used when none is stored.
		globalvariables.Logoutsharedpreference = getSharedPreferences(
				globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);	
		registeredcompany = globalvariables.Logoutsharedpreference.getString(
				globalvariables.logout_companyname, "");
		registeredatmid = globalvariables.Logoutsharedpreference.getString(
				globalvariables.logout_atmid, "");
		final Intent intent = getIntent();
		// These extras are sent as query values for the load and passed on to the adapter.
		registeredcustomertype = intent.getStringExtra("customertype");
		registeredquestionmode = intent.getStringExtra("questionmode");
		if (isNetworkAvailable()) {
			nohistory.setVisibility(View.GONE);
			if (mytask == null) {
				mytask = new getCombinationList();
				StartAsyncTaskInParallel(mytask);
			}
		} else {
			// On every offline resume the snackbar is dismissed and rebuilt, then given its CLOSE
			// action and shown by toast(); it stays until closed because it is indefinite.
			snackBar.dismiss();
			snackBar = Snackbar.make(
					findViewById(android.R.id.content),
					"Please check internet connection", Snackbar.LENGTH_INDEFINITE);
			toast();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.combination, menu);
		return true;
	}

	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();

			if (id == android.R.id.home)
			{
				// app icon in action bar clicked; go home
				onBackPressed();
			}
			// Returns true for every item, so all selections count as handled, but only the home
			// button goes back.
			return true;
		}

	/**
	 * Method to check whether network connection is available
	 * 
	 * 
	 * */

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) mycontext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// No active network yields null and counts as offline.
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		} else
			return false;
		
	}

	@TargetApi(11)
	private void StartAsyncTaskInParallel(getCombinationList task) {
		// Runs the task on the thread pool from API 11, where plain execute would queue it behind
		// other AsyncTasks on one serial executor.
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			task.execute(new String[0]);
	}


	class getCombinationList extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
			Snackbar.make(findViewById(android.R.id.content), "Please wait..", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
		}

		/**
		 * Fetching the customer combinations
		 * */
		protected String doInBackground(String... args) {
				// Reset at the start of each load so that a failed retry cannot reuse a success
				// left from an earlier run.
				status = 0;
				try {
					// Building Parameters
					Jsonparser jParser = new Jsonparser();

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "App"));
					params.add(new BasicNameValuePair("keyword", "get_customer_combinations"));

					JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url,
							"GET", params);

					int success = json.getInt("success");

					if (success == 1) {
						JSONArray myurl = json.getJSONArray("url");
						JSONObject urlobj = myurl.getJSONObject(0);
						// Only the first URL entry from the lookup is used.
						url_get_combinations = urlobj.getString("url");

						List<NameValuePair> params1 = new ArrayList<NameValuePair>();
						params1.add(new BasicNameValuePair("companyname",
								registeredcompany));
						params1.add(new BasicNameValuePair("customertype",
								registeredcustomertype));
						params1.add(new BasicNameValuePair("questionmode",
								registeredquestionmode));

						JSONObject json1 = jParser.makeHttpRequest(
								url_get_combinations, "GET", params1);


						int checkin_success = json1.getInt("success");

						Log.e("checkin_success",String.valueOf(checkin_success));
						if (checkin_success == 1) {
							JSONArray combination_details = json1
									.getJSONArray("dynamicquestions");
							// An empty array gives count 0 and still reaches status 1, so an empty
							// list is shown rather than the no-history text.
							int count = combination_details.length();

							combinationname = new String[count];
							combinationtype = new String[count];
							Log.e("countval",String.valueOf(count));

							for (int i = 0; i < count; i++) {
								JSONObject c1 = combination_details.getJSONObject(i);
								combinationname[i]= c1.getString("combinationname");
								combinationtype[i] = c1.getString("combinationtype");
							}
							// An exception while reading any row skips this line, so status stays
							// 0 even though the arrays are partly filled.
							status = 1;
						} else {
							status = 0;
						}
					}

				} catch (Exception e) {
					// Any network or JSON failure lands here and leaves status at 0.
					e.printStackTrace();
				}
			return null;
		}

		/**
		 * After completing background task
		 * **/
		protected void onPostExecute(final String file_url) {
			mytask = null;
			progressbar.setVisibility(View.GONE);

			if(status==1)
			{
				// The arrays are copied into new ArrayLists, which, unlike the fixed-size
				// Arrays.asList view, can grow or shrink.
				combinationnamelist = new ArrayList<String>(Arrays.asList(combinationname));
				combinationtypelist = new ArrayList<String>(Arrays.asList(combinationtype));
				adapter = new combinationlistadapter(mycontext,combinationnamelist,combinationtypelist,registeredquestionmode,registeredcustomertype);
				list.setAdapter(adapter);
			}else{
				// Shown alike for every failure: a failed lookup, a result other than 1, or an
				// exception.
				nohistory.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onCancelled() {
			// Cancelling only clears the task reference and hides the progress bar; the list is
			// left as it was.
			mytask = null;
			progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The database helper opened in onCreate is closed before the activity is torn down.
		mDbHelper.close();
		super.onDestroy();

	}

	private void toast() {
		// The CLOSE action dismisses the snackbar, which otherwise stays up because it was made
		// with LENGTH_INDEFINITE.
		snackBar.setAction("CLOSE", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackBar.dismiss();
			}
		});
		// Changing action button text color
		snackBar.setActionTextColor(getResources().getColor(
                android.R.color.holo_blue_dark));
		snackBar.show();
	}
}

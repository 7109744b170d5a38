/*
 * Shows the parts of one customer combination as a labelled list, with an address and phone looked
 * up online. onCreate turns the type letters from the intent into labels and splits the name into
 * parts. When a network is up, it starts getcompanyaddress for individual customers and getaddress
 * otherwise. Each task first asks a lookup service for the endpoint URL, then queries that
 * endpoint and leaves the phone, the address and a status flag in activity fields. Its
 * onPostExecute reads those fields on the UI thread to fill the views and the list, while offline
 * the address rows are hidden and the list is filled at once.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.combinationdetailslistadapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CombinationDetails extends AppCompatActivity {

	private ListView list;
	private TextView address,addresstxt,phone,phonetxt;
	/**
	 * combinationname holds the raw "#@"-joined parts from the intent; company, customer and
	 * facility are the parts picked out of it and sent as query values by the tasks.
	 */
	String combinationname,customertype,getcombinationtype,combinationtype,company,customer,facility;
	String[] name_array,type_array;
	private combinationdetailslistadapter adapter;
	private Context mycontext;
	private getaddress getfacility = null;
	private getcompanyaddress getcompany = null;
	private ProgressBar progressbar;
	/**
	 * Written by the running task on its background thread and read in its onPostExecute;
	 * url_get_address is the endpoint returned by the lookup service.
	 */
	String url_get_address,facilitypone,facilityaddress;
	/**
	 * Becomes 1 once an address record was read. It starts at 0, and a task only writes it after
	 * its second response arrives, so a failed first request or a thrown exception leaves it as it
	 * was.
	 */
	private int status = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combinationdetails);
		mycontext = this;
		final Intent intent = getIntent();
		combinationname = intent.getStringExtra("combinationname");
		customertype = intent.getStringExtra("customertype");
		getcombinationtype = intent.getStringExtra("combinationtype");

		// Expand the one-letter combination type codes into "#@"-separated field labels
		char[] carray = getcombinationtype.toCharArray();
		StringBuilder splittedname = new StringBuilder();
		splittedname.append("Company");
		// Each letter adds at most one label and unknown letters add nothing, so for "ocf" the
		// result is "Company#@CustomerMode#@CustomerName#@Facility", four labels.
		for(int i=0;i<carray.length;i++){
			if(carray[i]=='o'){
				splittedname.append("#@"+"CustomerMode");
			}else if(carray[i]=='c'){
				splittedname.append("#@"+"CustomerName");
			}else if(carray[i]=='f'){
				splittedname.append("#@"+"Facility");
			}else if(carray[i]=='b'){
				splittedname.append("#@"+"Brand");
			}else if(carray[i]=='p'){
				splittedname.append("#@"+"Product");
			}else if(carray[i]=='m'){
				splittedname.append("#@"+"Module");
			}else if(carray[i]=='n'){
				splittedname.append("#@"+"SerialNumber");
			}else if(carray[i]=='r'){
				splittedname.append("#@"+"Designation");
			}else if(carray[i]=='g'){
				splittedname.append("#@"+"Group");
			}else if(carray[i]=='s'){
				// SubGroup is joined with "_" rather than "#@", so it extends the label before it:
				// "gs" gives the single label "Group_SubGroup", not two.
				splittedname.append("_"+"SubGroup");
			}else if(carray[i]=='t'){
				splittedname.append("#@"+"Team");
			}else if(carray[i]=='z') {
				splittedname.append("#@" + "Custom");
			}
		}
		combinationtype = splittedname.toString();
		// type_array and name_array are handed together to the list adapter; the leading "Company"
		// label pairs with the first name part, which is also the company sent to the server.
		type_array = combinationtype.split("#@");
		name_array = combinationname.split("#@");

		list = (ListView)findViewById(R.id.combinationlist);
		address = (TextView)findViewById(R.id.address);
		phone = (TextView)findViewById(R.id.phone);
		addresstxt =(TextView)findViewById(R.id.addresstxt);
		phonetxt =(TextView)findViewById(R.id.phonetxt);
		progressbar = (ProgressBar) findViewById(R.id.atmprogressBar);
		// A lookup task is started only when a network is up, and the list is then filled in that
		// task's onPostExecute rather than here.
		if(isNetworkAvailable()){

			// The extras "customertype", "combinationtype" and "combinationname" must be present.
			// The customer and the facility are the name parts after the 'c' and 'f' type letters.
			if(customertype.equalsIgnoreCase("individual")) {
				// Individual customers have no facility, so only company and customer are set and
				// the company address task is used.
				company = name_array[0];
				customer = namePart(name_array, getcombinationtype, 'c');
				getcompany = new getcompanyaddress();
				StartAsyncTaskInParallel(getcompany);

			}else{
				company = name_array[0];
				customer = namePart(name_array, getcombinationtype, 'c');
				facility = namePart(name_array, getcombinationtype, 'f');
				getfacility = new getaddress();
				StartAsyncTaskInParallel(getfacility);
			}

		}else{
			// Without a network no lookup runs, so the address and phone rows and their labels are
			// hidden and the list is filled straight away.
			address.setVisibility(View.GONE);
			phone.setVisibility(View.GONE);
			addresstxt.setVisibility(View.GONE);
			phonetxt.setVisibility(View.GONE);
			adapter = new combinationdetailslistadapter(mycontext,name_array,type_array);
			list.setAdapter(adapter);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);



	}
	/**
	 * The "#@"-separated parts of a combination name after the company follow its type letters, so
	 * the part for a letter is the one after it: "A#@B#@Acme" of type "oc" gives "Acme" for 'c'. A
	 * type without the letter names none, and "no data available" stands for it.
	 */
	public static String namePart(String[] parts, String type, char letter) {
		// indexOf finds only the first occurrence of the letter, and index + 1 skips the company
		// part at position 0. A name with too few parts for that position throws
		// ArrayIndexOutOfBoundsException.
		int index = type.indexOf(letter);
		return index >= 0 ? parts[index + 1] : "no data available";
	}

	/**
	 *
	 * Method to check whether network connection is available
	 *
	 *
	 * */

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager)mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline
		// here.
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else
			return false;
	}

	@TargetApi(11)
	private void StartAsyncTaskInParallel(getaddress task) {
		// From API 11 plain execute queues AsyncTasks on one serial executor, so the thread pool
		// lets this task run alongside others; below 11 executeOnExecutor does not exist and
		// execute is used.
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			task.execute(new String[0]);
	}

	@TargetApi(11)
	private void StartAsyncTaskInParallel(getcompanyaddress task) {
		// Same as the getaddress overload, for the company address task.
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			task.execute(new String[0]);
	}

	/**
	 * Fetches an individual customer's address. The endpoint comes from the lookup service under
	 * keyword get_company_address and is queried with the company, the customer and customer mode
	 * "Individual".
	 */
	class getcompanyaddress extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}

		/**
		 * Fetching the company address
		 * */
		protected String doInBackground(String... args) {
			try {
				// Building Parameters
				Jsonparser jParser = new Jsonparser();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("type", "App"));
				params.add(new BasicNameValuePair("keyword", "get_company_address"));

				JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET",
						params);
				// Any exception from the requests or the JSON reads, such as a missing key, is
				// caught below and leaves status as it was.
				int success = json.getInt("success");

				// A lookup result other than 1 skips the address request entirely, so status keeps
				// its earlier value.
				if (success == 1) {
					JSONArray myurl = json.getJSONArray("url");
					// Only the first URL entry is used.
					JSONObject urlobj = myurl.getJSONObject(0);
					url_get_address = urlobj.getString("url");

					Log.e("companyname",company);
					Log.e("customername",customer);

					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					params1.add(new BasicNameValuePair("companyname", company));
					params1.add(new BasicNameValuePair("customername", customer));
					params1.add(new BasicNameValuePair("customermode", "Individual"));

					JSONObject json1 = jParser.makeHttpRequest(url_get_address, "GET",
							params1);

					int addresssuccess = json1.getInt("success");
					Log.e("company address success", String.valueOf(addresssuccess));
					if (addresssuccess == 1) {

						JSONArray addressdetails = json1.getJSONArray("atmdetails");
						int count = addressdetails.length();
						Log.e("count", String.valueOf(count));

						// Only the first record counts even when count is larger. An empty array
						// makes getJSONObject(0) throw, which is caught and leaves status
						// unchanged.
						JSONObject a1 = addressdetails.getJSONObject(0);
						facilitypone = a1.getString("phonenumber");
						// The address is joined to the pincode with a dash: clientaddress "X" and
						// pincode "Y" give "X-Y".
						facilityaddress = a1.getString("clientaddress") + "-" + a1.getString("pincode");
						status = 1;
					} else {
						status = 0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task
		 * **/
		protected void onPostExecute(final String file_url) {
			getfacility = null;
			// Runs on the UI thread after doInBackground returns, so the fields written there are
			// read here.
			progressbar.setVisibility(View.GONE);
			// On status 1 the address and phone are shown and the list is filled. Otherwise both
			// rows read "Not available" and the list is still filled.
			if(status==1)
			{
				address.setVisibility(View.VISIBLE);
				phone.setVisibility(View.VISIBLE);
				addresstxt.setVisibility(View.VISIBLE);
				phonetxt.setVisibility(View.VISIBLE);
				address.setText(facilityaddress);
				phone.setText(facilitypone);
				adapter = new combinationdetailslistadapter(mycontext,name_array,type_array);
				list.setAdapter(adapter);
			}else{
				address.setVisibility(View.VISIBLE);
				phone.setVisibility(View.VISIBLE);
				addresstxt.setVisibility(View.VISIBLE);
				phonetxt.setVisibility(View.VISIBLE);
				address.setText("Not available");
				phone.setText("Not available");
				adapter = new combinationdetailslistadapter(mycontext,name_array,type_array);
				list.setAdapter(adapter);
			}
		}

		@Override
		protected void onCancelled() {
			// onCancelled runs in place of onPostExecute, so a cancelled task only hides the
			// progress bar and leaves the list empty.
			getfacility = null;
			progressbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches a facility address for non-individual customers. The endpoint comes from keyword
	 * get_facility_address and is queried with company, customer and facility, where facility is
	 * "no data available" if the type has no 'f'.
	 */
	class getaddress extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}

		/**
		 * Fetching the facility address
		 * */
		protected String doInBackground(String... args) {
			try {
				// Building Parameters
				Jsonparser jParser = new Jsonparser();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("type", "App"));
				params.add(new BasicNameValuePair("keyword", "get_facility_address"));

				JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET",
						params);
				int success = json.getInt("success");

				if (success == 1) {
					JSONArray myurl = json.getJSONArray("url");
					JSONObject urlobj = myurl.getJSONObject(0);
					url_get_address = urlobj.getString("url");


					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					params1.add(new BasicNameValuePair("companyname", company));
					params1.add(new BasicNameValuePair("customername", customer));
					params1.add(new BasicNameValuePair("facility", facility));

					JSONObject json1 = jParser.makeHttpRequest(url_get_address, "GET",
							params1);

					int addresssuccess = json1.getInt("success");
					if (addresssuccess == 1) {

						JSONArray addressdetails = json1.getJSONArray("atmdetails");
						int count = addressdetails.length();

						JSONObject a1 = addressdetails.getJSONObject(0);
						// The facility response is read through the atm-prefixed keys, unlike the
						// company response, and builds the same "address-pincode" text.
						facilitypone = a1.getString("atmphonenumber");
						facilityaddress = a1.getString("atmaddress") + "-" + a1.getString("atmpincode");
						status = 1;
					} else {
						status = 0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task
		 * **/
		protected void onPostExecute(final String file_url) {
			// Clears this task's reference once it has finished.
			getfacility = null;
			progressbar.setVisibility(View.GONE);
			// Same display rule as the company task: the real address on status 1, "Not available"
			// otherwise, and the list filled in both cases.
			if(status==1)
			{
				address.setVisibility(View.VISIBLE);
				phone.setVisibility(View.VISIBLE);
				addresstxt.setVisibility(View.VISIBLE);
				phonetxt.setVisibility(View.VISIBLE);
				address.setText(facilityaddress);
				phone.setText(facilitypone);
				adapter = new combinationdetailslistadapter(mycontext,name_array,type_array);
				list.setAdapter(adapter);
			}else{
				address.setVisibility(View.VISIBLE);
				phone.setVisibility(View.VISIBLE);
				addresstxt.setVisibility(View.VISIBLE);
				phonetxt.setVisibility(View.VISIBLE);
				address.setText("Not available");
				phone.setText("Not available");
				adapter = new combinationdetailslistadapter(mycontext,name_array,type_array);
				list.setAdapter(adapter);
			}
		}

		@Override
		protected void onCancelled() {
			// As in the company task, cancelling only hides the progress bar.
			getfacility = null;
			progressbar.setVisibility(View.GONE);
		}
	}
}

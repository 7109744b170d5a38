package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.encap.LatLang;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receiver for the dashboard's 15-minute alarm. While a user is signed in it stores the current
 * fix in the local location table with sync "No", then, when online, uploads every unsynced row
 * through the keyword "insert_location" and marks each uploaded row synced.
 */
public class locationbroadcast extends BroadcastReceiver {

    private Context mycontext;
    private String registeredcompany, registeredemailid;

    @Override
    public void onReceive(Context context, Intent intent) {
        mycontext = context;
        try {
            globalvariables.Logoutsharedpreference = context.getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
            registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
            registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
            String signout = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_signout, "yes");
            if (!signout.equalsIgnoreCase("yes")) {
                LatLang latLang = Utility.getBestLcoation(context);
                StartAsyncTaskInParallel(new locationsync(latLang));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(locationsync task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    private class locationsync extends AsyncTask<String, String, String> {

        private LatLang latLang;
        private boolean online;

        locationsync(LatLang latLang) {
            this.latLang = latLang;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            online = isNetworkAvailable();
        }

        @Override
        protected String doInBackground(String... args) {
            sqldatabase mDbHelper = new sqldatabase(mycontext);
            try {
                // LatLang keeps "0","0" when no provider had a fix: nothing is stored then.
                if (!(latLang.getLatitude().equals("0") && latLang.getLongitude().equals("0"))) {
                    double latitude = Double.parseDouble(latLang.getLatitude());
                    double longitude = Double.parseDouble(latLang.getLongitude());
                    String location;
                    try {
                        List<Address> addresses = new Geocoder(mycontext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                        location = addresses.get(0).getAddressLine(0);
                    } catch (Exception e) {
                        location = latLang.getLatitude() + "," + latLang.getLongitude();
                    }
                    Date now = new Date();
                    mDbHelper.insert_locationtable(registeredcompany, registeredemailid, location, "", latLang.getLatitude(), latLang.getLongitude(),
                            new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm:ss").format(now), "No");
                }
                if (online) {
                    Jsonparser jParser = new Jsonparser();
                    List<NameValuePair> params2 = new ArrayList<>();
                    params2.add(new BasicNameValuePair("type", "App"));
                    params2.add(new BasicNameValuePair("keyword", "insert_location"));
                    JSONObject json2 = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params2);
                    if (json2.getInt("success") == 1) {
                        String url_insert_location = json2.getJSONArray("url").getJSONObject(0).getString("url");
                        Cursor notsynced = mDbHelper.get_locationtable_notsynced(registeredcompany, registeredemailid);
                        while (notsynced.moveToNext()) {
                            String date = notsynced.getString(notsynced.getColumnIndex("DATE"));
                            String time = notsynced.getString(notsynced.getColumnIndex("TIME"));
                            List<NameValuePair> params = new ArrayList<>();
                            params.add(new BasicNameValuePair("companyname", registeredcompany));
                            params.add(new BasicNameValuePair("emailid", registeredemailid));
                            params.add(new BasicNameValuePair("location", notsynced.getString(notsynced.getColumnIndex("LOCATION"))));
                            params.add(new BasicNameValuePair("checkinname", notsynced.getString(notsynced.getColumnIndex("CHECKINNAME"))));
                            params.add(new BasicNameValuePair("latitude", notsynced.getString(notsynced.getColumnIndex("LATITUDE"))));
                            params.add(new BasicNameValuePair("longitude", notsynced.getString(notsynced.getColumnIndex("LONGITUDE"))));
                            params.add(new BasicNameValuePair("date", date));
                            params.add(new BasicNameValuePair("time", time));
                            JSONObject json = jParser.makeHttpRequest(url_insert_location, "POST", params);
                            if (json.getInt("success") == 1) {
                                mDbHelper.update_locationtable_sync(registeredcompany, registeredemailid, date, time, "Yes");
                            }
                        }
                        notsynced.close();
                    }
                }
            } catch (Exception er) {
                er.printStackTrace();
            }
            mDbHelper.close();
            return null;
        }
    }
}

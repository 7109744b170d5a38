/*
 * Lists the ATMs a customer of the signed-in company has, and checks a field visit by QR code and
 * device location. onCreate reads the saved company and the customer details from the launching
 * intent, then starts the atmlist task. That task asks a lookup endpoint for the ATM-details URL,
 * fetches the rows into six parallel lists, and onPostExecute hands them to the row adapter. A
 * scan result with request code 0 is compared with atmlistadapter.wantedqrcode; on a match
 * findlocation reads a last-known fix, and checkinglocationvalue opens CategoryList when that fix
 * lies within 0.40 miles of atmlistadapter's wanted coordinates. Most error paths show the shared
 * indefinite snackBar through toast.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.atmlistadapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ATMlistactivity extends AppCompatActivity {

    /**
     * Minimum movement, in metres, between updates for every requestLocationUpdates call in
     * findlocation; the long 10 is widened to the float the API takes.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * 1000 * 60 = 60000 ms, so the providers are asked for at most about one update a minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Static handle that onCreate sets to the most recently created instance; each new instance
     * replaces it.
     */
    public static Context atmlistactivitycontext;
    /**
     * One client for the whole class, built when the class loads with the class name as its user
     * agent; only the web fallback in fetchCityNameUsingGoogleMap uses it.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT =
            AndroidHttpClient.newInstance(ATMlistactivity.class.getName());
    private Context mycontext;
    /**
     * Read from the logout preferences in onCreate; registeredcompany is sent as companyname with
     * the ATM request.
     */
    private String registeredcompany="",registeredemailid="";
    /**
     * Set by the first request in doInBackground and then used as the address of the second
     * request.
     */
    private String url_get_atmids="";
    private String Customername="",Customertype="";
    private ProgressBar progressbar;
    /**
     * Points at the running load task and is set back to null in onPostExecute or onCancelled.
     */
    private atmlist gettask=null;
    /**
     * The background task sets this to 1 only when the ATM request reports success. onPostExecute
     * shows the list for 1; for any other value, including after a caught exception, it shows the
     * empty-state text.
     */
    private int status=0;
    /**
     * Parallel lists: doInBackground appends one entry to each per ATM row, so the same index
     * refers to the same ATM in all six.
     */
    private ArrayList<String> atmids,atmphonenumbers,atmaddress,atmqrcode,atmlatitude
            ,atmlongitude;
    private ListView list;
    private TextView nohistory;
    private android.widget.ArrayAdapter<String> adapter;
    /**
     * Shared indefinite snackbar. Each error path dismisses the current one, builds a new one,
     * then calls toast to attach CLOSE and show it.
     */
    private Snackbar snackBar;
    /**
     * Last fix read in findlocation. It stays set between calls, and whether it is null after the
     * network branch decides what the GPS branch does.
     */
    private Location location;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Address text for the latest fix: the joined address lines, or whatever fetchCityName
     * returns. It keeps "Not found" until a lookup succeeds.
     */
    private String currentlocation="Not found";
    /**
     * Coordinates of the latest fix; they stay 0.0 until findlocation reads one.
     */
    private Double currentlocationlaltitue=0.0;
    private Double currentlocationlongitude=0.0;
    private List<Address> addresses = null;
    /**
     * Decoded from the "Customericon" byte-array extra, or null when the extra is absent; passed
     * on unchanged to the row adapter.
     */
    private Bitmap Customericon;
    private String questionmode;
    private String combinationname,combinationtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atmlistactivity);
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both context fields refer to this activity; isNetworkAvailable, the tasks and
        // findlocation all go through mycontext.
        mycontext=ATMlistactivity.this;
        atmlistactivitycontext=ATMlistactivity.this;

        progressbar=(ProgressBar)findViewById(R.id.atmprogressBar);
        list=(ListView)findViewById(R.id.atmlist);
        nohistory=(TextView)findViewById(R.id.nohistory );
        // The lists are created empty before the task starts because doInBackground only appends
        // to them.
        atmids=new ArrayList<String>();
        atmphonenumbers=new ArrayList<String>();
        atmaddress=new ArrayList<String>();
        atmqrcode=new ArrayList<>();
        atmlatitude=new ArrayList<>();
        atmlongitude=new ArrayList<>();
        // Stores the preferences object in the shared globalvariables field first, then reads the
        // company and email from it; mode 0 is private mode.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        // Built up front so every later path can call dismiss on an existing snackbar before
        // replacing it.
        snackBar=Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        Intent customeractivity=getIntent();
        Customername=customeractivity.getStringExtra("Customername");
        Customertype=customeractivity.getStringExtra("Customertype");
        questionmode=customeractivity.getStringExtra("questionmode");
        combinationname=customeractivity.getStringExtra("combinationname");
        combinationtype=customeractivity.getStringExtra("combinationtype");
        // The icon arrives as encoded bytes; decodeByteArray yields a bitmap from them, or null if
        // they cannot be decoded.
        byte[] byteArray =customeractivity.getByteArrayExtra("Customericon");
        if(byteArray==null){
            Customericon =null;
        }
        else {
            Customericon = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        // The ATM list is requested only when a connected network exists at creation. Otherwise
        // the empty-state text and a CLOSE snackbar are shown.
        if(isNetworkAvailable()){
            nohistory.setVisibility(View.GONE);
            gettask=new atmlist();
            StartAsyncTaskInParallel(gettask);
        }else {
            nohistory.setVisibility(View.VISIBLE);
            snackBar.dismiss();
            // A dismissed snackbar is not reused, so a fresh one is built before toast shows it.
            snackBar=Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }
    /**
     * True only when an active network exists and reports connected; with no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) mycontext.getSystemService(mycontext.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(atmlist gettask) {
        // On API 11 and later the task runs on the thread-pool executor, so it does not wait
        // behind other AsyncTasks on the default serial executor; older versions use plain
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            gettask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            gettask.execute();
    }
    /**
     * Loads the ATM rows in two requests run in sequence: the first resolves the ATM-details URL,
     * the second fetches the rows for this company and customer.
     */
    class atmlist extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // fetch.
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try{
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> urlparams = new ArrayList<NameValuePair>();
                // The lookup request carries type=App and keyword=get_atms. Only the url field of
                // the first element of the returned "url" array is used.
                urlparams.add(new BasicNameValuePair("type", "App"));
                urlparams.add(new BasicNameValuePair("keyword", "get_atms"));
                JSONObject jsonobject = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", urlparams);
                // A missing key, an empty array or a null response throws here or below; the catch
                // at the end only prints it, and status keeps its previous value.
                int success = jsonobject.getInt("success");
                if (success == 1) {
                    JSONArray urlarray = jsonobject.getJSONArray("url");
                    JSONObject q = urlarray.getJSONObject(0);
                    url_get_atmids = q.getString("url");
                    List<NameValuePair> atmparams = new ArrayList<NameValuePair>();
                    // The ATM request filters by the registered company and the customer name from
                    // the intent.
                    atmparams.add(new BasicNameValuePair("companyname", registeredcompany));
                    atmparams.add(new BasicNameValuePair("customername", Customername));
                    JSONObject object = jParser.makeHttpRequest(url_get_atmids, "GET", atmparams);
                    int success2 = object.getInt("success");
                    if (success2 == 1) {
                        JSONArray jsonArray = object.getJSONArray("atmdetails");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject checkatmobject = jsonArray.getJSONObject(i);
                            atmids.add(checkatmobject.getString("atmid"));
                            atmphonenumbers.add(checkatmobject.getString("atmphonenumber"));
                            // Address and pincode are joined with a dash; for example, atmaddress
                            // "Main Road" with atmpincode "600001" is stored as "Main
                            // Road-600001".
                            atmaddress.add(checkatmobject.getString("atmaddress") + "-" + checkatmobject.getString("atmpincode"));
                            atmqrcode.add(checkatmobject.getString("qrcode"));
                            atmlatitude.add(checkatmobject.getString("latitude"));
                            atmlongitude.add(checkatmobject.getString("longitude"));
                        }
                        // Set only after every row has been appended, so onPostExecute never sees
                        // status 1 with a partly filled set of lists.
                        status=1;

                    }
                    else {
                        // Reached only when the ATM request answers with a success other than 1; a
                        // failed lookup request skips this and leaves status as it was.
                        status=0;
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The return value is ignored; onPostExecute reads status and the lists instead.
            return null;
        }

        @Override
        protected void onPostExecute(String isverifyresult) {
            // Clears the task reference on the UI thread once the load ends.
            gettask = null;
            progressbar.setVisibility(View.GONE);
            if(status==1) {
                nohistory.setVisibility(View.GONE);
                // The adapter comes from the overridable newadapter, and the customer and
                // combination values from the intent are passed along with the six lists.
                adapter = newadapter(mycontext, atmids, atmaddress, atmphonenumbers, atmqrcode, atmlatitude,atmlongitude,
                        Customername, Customericon, Customertype,questionmode,combinationname,combinationtype);
                list.setAdapter(adapter);
            }
            else {
                nohistory.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled; it hides the spinner and
            // leaves the list and the empty-state text unchanged.
            gettask=null;
            progressbar.setVisibility(View.GONE);
        }
    }

    /** The row adapter; Facility_ATMlistactivity builds facility_atmlistadapter instead. */
    protected android.widget.ArrayAdapter<String> newadapter(Context context, ArrayList<String> atmids, ArrayList<String> atmaddress,
            ArrayList<String> atmphonenumbers, ArrayList<String> atmqrcode, ArrayList<String> atmlatitude, ArrayList<String> atmlongitude,
            String customername, Bitmap customericon, String customertype, String questionmode, String combinationname, String combinationtype) {
        // Default build: an atmlistadapter receiving every argument in the same order.
        return new atmlistadapter(context, atmids, atmaddress, atmphonenumbers, atmqrcode, atmlatitude, atmlongitude,
                customername, customericon, customertype, questionmode, combinationname, combinationtype);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        // Only results with request code 0 are handled; results for any other request code are
        // ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The scanned text is compared with atmlistadapter's static wantedqrcode as it
                // stands when the result arrives.
                String contents = intent.getStringExtra("SCAN_RESULT");
                if(contents.equals(atmlistadapter.wantedqrcode)){
                    Snackbar.make(findViewById(android.R.id.content), "QRcode matched.Please wait..", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                  // The location check starts only after a QR match, so a wrong code never reaches
                  // findlocation or CategoryList.
                  findlocation();
                }
                else {
                    snackBar.dismiss();
                    snackBar=Snackbar.make(findViewById(android.R.id.content), "QRcode not matched", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }

            } else if (resultCode == RESULT_CANCELED) {
            } else {
                // A cancelled scan does nothing; any result code other than OK or CANCELED opens
                // the store page for the scanner app.
                Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        }

    }

    /**
     * Reads a last-known fix: network first and then passive when the network provider is on, then
     * GPS and passive when no fix is held yet. Each fix found is passed to checkinglocationvalue
     * and reverse-geocoded into currentlocation. The branches allow at most one distance check per
     * call, and when no provider holds a fix nothing is shown.
     */
    public void findlocation(){
        try {
            Geocoder geocoder;
            geocoder = new Geocoder(mycontext, Locale.getDefault());
            // Removes the listener from a previous call so that repeated scans do not leave
            // several registrations active; onDestroy removes only the latest.
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationManager = (LocationManager) mycontext.getSystemService(LOCATION_SERVICE);
            // The callbacks are empty because fixes are read through getLastKnownLocation; the
            // listener only gives requestLocationUpdates something to register.
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                }
                public void onProviderDisabled(String provider) {
                }
                public void onProviderEnabled(String provider) {
                }
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, only the snackbar is shown and no distance check runs.
            if (!isGPSEnabled && !isNetworkEnabled) {
                snackBar.dismiss();
                snackBar=Snackbar.make(findViewById(android.R.id.content), "Turn your GPS 'ON' for location access (or)data network for internet", Snackbar.LENGTH_INDEFINITE);
                toast();
            } else {
                this.canGetLocation = true;
                // Only a warning: the lookup goes on, because a last-known fix needs no network,
                // although reverse geocoding may then fail and fall back.
                if (!isNetworkAvailable()) {
                    Snackbar.make(findViewById(android.R.id.content), "Please check the internet connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                if (isNetworkEnabled) {
                    // Without either location permission, findlocation returns here with no
                    // message, and the GPS branch below is skipped too.
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            currentlocationlaltitue = location.getLatitude();
                            currentlocationlongitude = location.getLongitude();
                            // The distance check runs before reverse geocoding, so CategoryList
                            // can open even when the address lookup fails.
                            checkinglocationvalue(currentlocationlaltitue,currentlocationlongitude);
                            try {
                                // Asks for at most one address. An empty list makes get(0) throw,
                                // and the catch then hands the fix to fetchCityName.
                                addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,
                                        1);
                                Address returnedAddress = addresses.get(0);
                                ArrayList<CharSequence> displayAd = new ArrayList<>();
                                // getMaxAddressLineIndex is the last valid index, hence <=; the
                                // list's toString yields text such as "[line one, line two]".
                                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                    displayAd.add(returnedAddress.getAddressLine(i));
                                }
                                currentlocation = displayAd.toString();
                            } catch (Exception ex1) {
                                fetchCityName(mycontext, location);
                            }

                        } else {
                            // With no network fix, the passive provider is tried; it returns fixes
                            // other requests have already obtained, without powering a provider
                            // itself.
                            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                                if (location != null) {
                                    currentlocationlaltitue = location.getLatitude();
                                    currentlocationlongitude = location.getLongitude();
                                    checkinglocationvalue(currentlocationlaltitue,currentlocationlongitude);
                                    try {
                                        addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,
                                                1);
                                        Address returnedAddress = addresses.get(0);
                                        ArrayList<CharSequence> displayAd = new ArrayList<>();
                                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                            displayAd.add(returnedAddress.getAddressLine(i));
                                        }
                                        currentlocation = displayAd.toString();
                                    } catch (Exception ex2) {
                                        fetchCityName(mycontext, location);
                                    }

                                }
                            }
                        }
                    }
                    else {
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                            if (location != null) {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();
                                checkinglocationvalue(currentlocationlaltitue,currentlocationlongitude);
                                try {
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,
                                            1);
                                    Address returnedAddress = addresses.get(0);
                                    ArrayList<CharSequence> displayAd = new ArrayList<>();
                                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                        displayAd.add(returnedAddress.getAddressLine(i));
                                    }
                                    currentlocation = displayAd.toString();
                                } catch (Exception ex3) {
                                    fetchCityName(mycontext, location);
                                }
                            }
                        }
                    }
                }
                // GPS is consulted only when no fix is held yet; a held fix with the network
                // provider off goes to the passive read below instead.
                if (isGPSEnabled) {
                    if (location == null) {
                       // The last-known GPS fix is read right after registering, so only a fix the
                       // system already holds is returned, and passive is tried when there is
                       // none.
                       locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                               MIN_TIME_BW_UPDATES,
                               MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                       if (locationManager != null) {
                           location = locationManager
                                   .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                           if (location != null) {
                               currentlocationlaltitue = location.getLatitude();
                               currentlocationlongitude = location.getLongitude();
                               checkinglocationvalue(currentlocationlaltitue,currentlocationlongitude);
                               try {
                                   addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,
                                           1);
                                   Address returnedAddress = addresses.get(0);
                                   ArrayList<CharSequence> displayAd = new ArrayList<>();
                                   for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                       displayAd.add(returnedAddress.getAddressLine(i));
                                   }
                                   currentlocation = displayAd.toString();
                               } catch (Exception ex4) {
                                   fetchCityName(mycontext, location);
                               }
                           } else {
                               locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                                       MIN_TIME_BW_UPDATES,
                                       MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                               if (locationManager != null) {
                                   location = locationManager
                                           .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                                   if (location != null) {
                                       currentlocationlaltitue = location.getLatitude();
                                       currentlocationlongitude = location.getLongitude();
                                       checkinglocationvalue(currentlocationlaltitue,currentlocationlongitude);
                                       try {
                                           addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,
                                                   1);
                                           Address returnedAddress = addresses.get(0);
                                           ArrayList<CharSequence> displayAd = new ArrayList<>();
                                           for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                               displayAd.add(returnedAddress.getAddressLine(i));
                                           }
                                           currentlocation = displayAd.toString();
                                       } catch (Exception ex5) {
                                           fetchCityName(mycontext, location);
                                       }

                                   }
                               }
                           }
                       } else if (!isNetworkEnabled) {
                           // When a location is already held and the network provider is off, the
                           // passive provider's last fix is read and checked. The network branch
                           // above has already run the check otherwise.
                           locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                                   MIN_TIME_BW_UPDATES,
                                   MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                           if (locationManager != null) {
                               location = locationManager
                                       .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                               if (location != null) {
                                   currentlocationlaltitue = location.getLatitude();
                                   currentlocationlongitude = location.getLongitude();
                                   checkinglocationvalue(currentlocationlaltitue,currentlocationlongitude);
                                   try {
                                       addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,
                                               1);
                                       Address returnedAddress = addresses.get(0);
                                       ArrayList<CharSequence> displayAd = new ArrayList<>();
                                       for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                           displayAd.add(returnedAddress.getAddressLine(i));
                                       }
                                       currentlocation = displayAd.toString();
                                   } catch (Exception ex6) {
                                       fetchCityName(mycontext, location);
                                   }

                               }
                           }
                       }
                   }

                }

            }
        } catch (Exception ex) {
            // location lookup failures are ignored
        }
    }

    public void fetchCityName(final Context context, final Location location) {
                // Only one lookup runs at a time; a call made while one is in flight returns at
                // once and is not queued.
                if (running) {
                    return;
                }
                // Runs on the default executor through execute, unlike atmlist, which uses the
                // thread pool.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        running = true;
                    }

                    @Override
                    protected String doInBackground(Void... args) {

                        String cityName = null;
                        // When no Geocoder backend is present, or it throws or finds nothing,
                        // cityName stays null and the web fallback is used.
                        if (Geocoder.isPresent()) {
                            try {
                                Geocoder geo = new Geocoder(context, Locale.getDefault());
                                List<Address> placemark = geo.getFromLocation(
                                        location.getLatitude(), location.getLongitude(), 1);
                                if (placemark.size() > 0) {
                                    // Only the locality of the first result is taken, so this path
                                    // yields a city name rather than a full address.
                                    cityName = placemark.get(0).getLocality();

                                }
                            } catch (Exception ex7) {
                            }
                        }
                        if (cityName != null) {
                            return cityName;
                        }
                        return fetchCityNameUsingGoogleMap();
                    }
                    private String fetchCityNameUsingGoogleMap() {
                        // Reverse-geocoding request to the public Google Maps geocoding web
                        // service, built from the fix's coordinates. It returns the whole
                        // formatted_address of the first result, not just a city.
                        String ru = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&sensor=false&language=fr";
                        String response = "";
                        try {
                            HttpGet get = new HttpGet(ru);
                            BasicResponseHandler responseHandler = new BasicResponseHandler();
                            String responseAsString = "";
                            // BasicResponseHandler returns the body as a string and throws for
                            // HTTP status 300 or above, which the catch below turns into null.
                            responseAsString = ANDROID_HTTP_CLIENT.execute(get, responseHandler);
                            JSONObject jOb = new JSONObject(responseAsString);
                            JSONArray results = (JSONArray) jOb.get("results");
                            JSONObject resultObj;
                            // An empty results array throws here, so the method returns null
                            // instead of an empty string.
                            resultObj = results.getJSONObject(0);
                            response = resultObj.getString("formatted_address");
                        } catch (Exception ex8) {
                            ex8.printStackTrace();
                            return null;
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String cityName) {
                        // Clears the guard on the UI thread; a null result leaves currentlocation
                        // as it was, for example still "Not found".
                        running = false;
                        if (cityName != null) {
                             currentlocation = cityName;
                        }
                    }

                }.execute();

    }

    /**
     * Guard shared by fetchCityName's task: set in onPreExecute and cleared in onPostExecute.
     */
    private boolean running = false;

    @Override
    protected void onDestroy() {
        // Stops the updates registered by the latest findlocation call, so the providers stop
        // delivering to an activity that is going away.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    private void checkinglocationvalue(Double currentlocationlatitude,Double currentlocationlongitude){
        // Target coordinates come from atmlistadapter's static fields. For example, a fix 0.005
        // degrees of latitude away gives about 0.345 miles and matches, while 0.006 degrees gives
        // about 0.415 miles and does not.
        double distanceinmiles=distance(atmlistadapter.wantedlatitude,atmlistadapter.wantedlongitude,currentlocationlatitude,currentlocationlongitude);
        // 0.40 miles is about 644 metres; a distance exactly on the limit still counts as a match.
        if(distanceinmiles<=0.40){
            Snackbar.make(findViewById(android.R.id.content), "Location matched", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            // Starts CategoryList with no extras, leaving this activity beneath it on the back
            // stack.
            Intent categorylist=new Intent(mycontext,CategoryList.class);
            mycontext.startActivity(categorylist);

        }
        else {
            snackBar.dismiss();
            snackBar=Snackbar.make(findViewById(android.R.id.content), "Location is not matching!!Try again", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    /**
     * Great-circle (haversine) distance in miles between two points given in degrees; identical
     * points give a = 0 and a distance of 0.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double R = 3958.75; // Radius of the earth (in miles)
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // a is the squared half-chord between the points; c = 2·atan2(√a, √(1−a)) converts it to
        // the central angle in radians, which R scales to miles.
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.sin(dLon / 2) * Math.sin(dLon / 2) *
                                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return R * c;
    }

    private void toast(){
                        // Attaches a CLOSE action to whatever snackBar currently refers to, then
                        // shows it; since the snackbars are indefinite, they stay until CLOSE is
                        // tapped or a later path dismisses them.
                        snackBar.setAction("CLOSE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackBar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();

    }
}

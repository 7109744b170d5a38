/*
 * Shows the stored answers for one category as a list and, when the user taps done, sends them to
 * a server along with the device location. onCreate reads the answer rows from the local database
 * into five parallel lists that feed the adapter. The done action checks connectivity and then
 * calls findlocation. findlocation reads a cached fix and turns it into an address with the
 * Geocoder, or failing that with fetchCityName; each success calls insert_locationalso, which
 * starts the upload task. The task looks up the upload endpoint, posts every row as one JSON
 * array, deletes the sent rows on success and closes the screen. Photos taken from the list return
 * through onActivityResult, where decodemyFile shrinks them and stores them as answers.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.summaryadapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All upload inputs are kept in fields. The company and email come from the logout shared
 * preferences, and the category, question mode and combination from the starting Intent. The
 * coordinates and address come from findlocation. The upload task therefore reads everything
 * without arguments.
 */
public class employee_summary extends AppCompatActivity {
    private Context mycontext;
    /**
     * Set to the current instance in onCreate; because it is static, it keeps that reference until
     * another onCreate replaces it.
     */
    public static Context summarycontext;
    private sqldatabase mDbHelper;
    /**
     * Filled row by row in onCreate, so index i of each list belongs to the same answers-table
     * row; the adapter receives all five lists together.
     */
    private ArrayList<String> subcategories,questions,answers,typeofquestion,questionnumberslist;
    private String categoryname;
    private summaryadapter adapter;
    private ProgressBar progressbar;
    /**
     * Non-null while an upload runs. insert_locationalso checks it so a second location result
     * cannot start a second task, and onPostExecute and onCancelled clear it.
     */
    private updatedataintoserver mytask = null;
    /**
     * The endpoint is empty until the lookup response inside the upload task fills it, just before
     * the answers are posted.
     */
    private String url_insert_multiplerecords_answerstable = "",registeredcombinationname,registeredcombinationtype;
    /**
     * Outcome of the upload: 1 after the server reports success, 0 after it reports failure.
     * onPostExecute reads it to either finish or show the retry message.
     */
    private int status=0;
    /**
     * One client, created when the class loads, serves every fetchCityName lookup in the process;
     * it uses the ATMlistactivity class name as its user agent.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(ATMlistactivity.class.getName());
    private Snackbar snackBar;
    /**
     * running is true while a fetchCityName lookup is in flight, which stops a second lookup from
     * starting at the same time.
     */
    private boolean isGPSEnabled = false, isNetworkEnabled = false,canGetLocation = false,running=false;
    private Location location;
    /**
     * currentlocation stays "Not found" until an address or place name is resolved. The customer,
     * ATM id and customer type are set in onCreate to the fixed text "no data available" and go
     * into every uploaded row and the unique id.
     */
    private String currentlocation ="Not found",registeredatmid,registeredquestionmode,registeredcustomer,registeredcompany,registeredemailid,registeredcustomertype,regdate;
    private Double currentlocationlaltitue = 0.0, currentlocationlongitude = 0.0;
    private List<Address> addresses = null;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Minimum distance in metres between updates passed to requestLocationUpdates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Minimum time between updates in milliseconds: 1000 * 60 is 60,000 ms, one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 ;
    /**
     * Matched in onActivityResult for the camera result; the signature result is matched by the
     * literal 500 instead.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext=this;
        summarycontext=this;
        mDbHelper = new sqldatabase(mycontext);
        progressbar = (ProgressBar) findViewById(R.id.progressBarsummary);
        subcategories=new ArrayList<>();
        questions=new ArrayList<>();
        questionnumberslist=new ArrayList<>();
        answers=new ArrayList<>();
        typeofquestion=new ArrayList<>();
        ListView summarylistview=(ListView)findViewById(R.id.summmarylistview);
        // The preferences object is stored in the global holder first, and then the company and
        // email are read from it; these two values key every database query and the upload.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid=globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid,"");
        registeredcustomer="no data available";
        registeredatmid="no data available";
        Intent i=getIntent();
        categoryname=i.getStringExtra("Categoryname");
        registeredquestionmode=i.getStringExtra("questionmode");
        registeredcombinationname=i.getStringExtra("combinationname");
        registeredcombinationtype=i.getStringExtra("combinationtype");
        registeredcustomertype="no data available";
        Date drm=new Date();
        Calendar caldrm = Calendar.getInstance();
        // regdate is today's day as yyyy-MM-dd, fixed when the screen is created, and it ends the
        // uniqueid of every row sent from here. A report opened before midnight and sent after it
        // therefore keeps the earlier day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        regdate = sdf.format(caldrm.getTime());
        // A default snackbar exists from the start because toast() and the many dismiss calls use
        // snackBar without a null check.
        snackBar =Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        // Rows for this company, email and category. The upload task runs the same query again, so
        // what is sent matches the list unless rows change in between, as with a new photo.
        Cursor summary=mDbHelper.get_answerstable_summary(registeredcompany,registeredemailid,categoryname);
        // With no rows the adapter is never created and the list stays empty; adapter stays null,
        // which is why onResume and onActivityResult test it before use.
        if(summary.moveToFirst()){

            do{
                subcategories.add(summary.getString(summary.getColumnIndex("subcategory")));
                questionnumberslist.add(summary.getString(summary.getColumnIndex("questionnumber")));
                questions.add(summary.getString(summary.getColumnIndex("question")));
                answers.add(summary.getString(summary.getColumnIndex("answer")));
                typeofquestion.add(summary.getString(summary.getColumnIndex("typeofquestion")));
            }while(summary.moveToNext());
            adapter = new summaryadapter(mycontext,registeredcompany,registeredcustomer,registeredatmid,registeredemailid,categoryname,subcategories,questionnumberslist,questions,answers,typeofquestion);
            summarylistview.setAdapter(adapter);

        }
        // The cursor is closed here because its values have already been copied into the lists.
        summary.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item is the only path to an upload; the home arrow behaves like the back key.
        int id = item.getItemId();
        switch(id)
        {
            case android.R.id.home:{
                onBackPressed();
                break;
            }
            case R.id.summary_done:{
                // With a connection, the progress bar is shown and the location lookup starts, and
                // that lookup is what starts the upload. Without one, the old snackbar is replaced
                // by a connection message.
                if(isNetworkAvailable()) {
                    progressbar.setVisibility(View.VISIBLE);
                    findlocation();
                }
                else{
                    snackBar.dismiss();
                    snackBar= Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            }
        }


        // Every item, handled or not, returns true, so the menu event is consumed here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list when the screen returns, since rows may have changed while it was
        // paused.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the activity goes away so the system does not keep
        // the listener registered by findlocation; the database helper is closed after that.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        mDbHelper.close();
        super.onDestroy();
    }
    //-------------------------------------------------------------------------------------------------------------------------
    //---------------------------------------INSERT THE DATAS INTO JSON AND UPDATE IT TO SERVER--------------------------------
    //-------------------------------------------------------------------------------------------------------------------------

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updatedataintoserver task)
    {
        // From Honeycomb on, plain execute runs tasks one after another on a single serial
        // executor. The thread pool lets the upload start without waiting behind other tasks, such
        // as a fetchCityName lookup started with execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
    /**
     * Returns true when an active network exists and is connected; Wi-Fi and mobile data count the
     * same.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes its photo to the file the adapter stored in
        // summaryadapter.summaryimagefilepath. On success that file is shrunk and saved as the
        // answer, and any exception from decodemyFile ends in the retry toast.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK)

            {
                try {
                    decodemyFile(summaryadapter.summaryimagefilepath);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please try again",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "You cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        else if(requestCode == 500 && resultCode != RESULT_OK)
        {
            // Only cancelled or failed signature results (code 500) show a message here; a
            // successful one relies on the list refresh below.
            if (resultCode == RESULT_CANCELED) {
                // user cancelled signature
                Toast.makeText(getApplicationContext(),
                        "You cancelled signature", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture signature
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture signature", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Runs for every request code, so the list redraws with whatever the photo or signature
        // step stored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shrinks the captured photo in place, rewrites the file as JPEG and stores the bitmap in the
     * answers table for the question held in summaryadapter's static fields. A missing file or a
     * failed store shows "please try again". An exception thrown outside the inner try, such as a
     * null bitmap from an unreadable file, reaches onActivityResult, which shows the same.
     */
    private void decodemyFile(File mediaStorageDir)
    {
        try{

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions into o.outWidth and o.outHeight without
            // allocating pixels. That stream is then closed, and the file is reopened for the real
            // decode.
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(mediaStorageDir);
            BitmapFactory.decodeStream(boundsStream, null, o);
            closeQuietly(boundsStream);

            // The new size we want to scale to

            final int REQUIRED_SIZE=300;

            // Find the correct scale value. It should be the power of 2.
            int scale=1;
            // For a 4000x3000 photo this gives 8, so the second decode yields a 500x375 bitmap; a
            // photo of 300x300 or smaller keeps scale 1.
            scale = calculateInSampleSize(o, REQUIRED_SIZE,REQUIRED_SIZE);

            // Decode with inSampleSize
            o.inSampleSize=scale;

            // Pixels are decoded at the reduced size from a fresh stream, because the bounds
            // stream has already been read and closed.
            o.inJustDecodeBounds = false;
            FileInputStream imageStream = new FileInputStream(mediaStorageDir);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, o);
            closeQuietly(imageStream);

            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encodes at JPEG quality 100. These bytes overwrite the original file, so the file
            // on disk also becomes the reduced image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] myimage = stream.toByteArray();
            try
            {
                FileOutputStream fout = new FileOutputStream(mediaStorageDir);
                fout.write(myimage);
                fout.flush();
                fout.close();
                String question = summaryadapter.summaryquestion;
                Uri fileUri = Uri.fromFile(summaryadapter.summaryimagefilepath);
                if(fileUri.getPath()!=null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    // Checks for an existing answer to this category, subcategory and question to
                    // choose between update and insert. Repeated photos for one question therefore
                    // rewrite that row instead of adding another.
                    Cursor alreadydataanswerstable=mDbHelper.get_answerstable(registeredcompany,registeredemailid,categoryname,summaryadapter.summarysubcategory,question);
                    if(alreadydataanswerstable.getCount()!=0) {
                        // Both branches store the question type "image", the answer text "no data
                        // available", the decoded bitmap, the adapter's picture file name, the
                        // current time in yyyy-MM-dd HH:mm:ss form and "no".
                        mDbHelper.update_answerstable(registeredcompany,registeredcustomer,registeredatmid,registeredemailid,
                                categoryname,summaryadapter.summarysubcategory,summaryadapter.summaryquestionumber,question,"image","no data available",bitmap,summaryadapter.summarypicturefilename,currentDateandTime,"no");
                    }
                    else{
                        mDbHelper.insert_answerstable(registeredcompany,registeredcustomer,registeredatmid,registeredemailid,
                                categoryname,summaryadapter.summarysubcategory,summaryadapter.summaryquestionumber,question,"image","no data available",bitmap,summaryadapter.summarypicturefilename,currentDateandTime,"no");
                    }
                    // Closed after the branch so the count cursor does not stay open.
                    alreadydataanswerstable.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
            }
        }
        catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the stream and swallows any IOException, so a failed close does not abort a decode
     * that has already finished.
     */
    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns the largest power of two that still keeps both halved dimensions at or above the
     * request. For 4000x3000 and 300x300, the halves are 2000 and 1500; the value doubles 1, 2, 4,
     * 8 while 2000/n and 1500/n both stay at least 300. It stops at 8 because 2000/8 is 250.
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth,int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that fits within the request on both sides keeps 1 and is decoded at full size;
        // one side over the limit is enough to enter the loop.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height /2;
            final int halfWidth = width /2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *=2; }
        }
        return inSampleSize; }

    /**
     * The upload starts only from here, and only once a location has been read. The network
     * provider is tried first, then the passive provider; GPS is tried only if both left location
     * null. An exception hides the progress bar and shows the retry message. When no fix is
     * available nothing is uploaded, the progress bar is hidden and a message is shown.
     */
    public void findlocation() {


        try {

            // One Geocoder is shared by all branches below. It runs on the UI thread here, unlike
            // the one in fetchCityName.
            final Geocoder geocoder=new Geocoder(mycontext, Locale.getDefault());
            //GET THE LOCATION MANAGER
            locationManager = (LocationManager) mycontext.getSystemService(LOCATION_SERVICE);
            // The listener from an earlier tap is removed before a new one is made, so repeated
            // taps do not leave several listeners registered with the system.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Reset so the final null check reflects only this call. The GPS branch also uses it
            // to tell whether the network path found a fix.
            location = null;

            // CREATE A LOCATION LISTENER
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            // CHECK FOR PROVIDERS
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            // With both providers off, the user is asked to turn one on and no fix is attempted.
            if ( !isGPSEnabled && !isNetworkEnabled) {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Turn your GPS 'ON' for location access (or)data network for internet", Snackbar.LENGTH_INDEFINITE);
                toast();
            } else {
                this.canGetLocation = true;
                // A missing connection only raises a toast, and the lookup goes on, because a
                // cached fix can still be read. The geocoding and upload that follow need the
                // network.
                if(!isNetworkAvailable()){
                    Toast.makeText(mycontext,"\"Please check the internet connection",Toast.LENGTH_LONG).show();
                }
                // FIRST GET LOCATION FROM NETWORK PROVIDER
                if (isNetworkEnabled) {
                    // The permission test sits on the network branch. With only GPS enabled and no
                    // permission, requestLocationUpdates throws a SecurityException, and the outer
                    // catch turns it into the retry message.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                        progressbar.setVisibility(View.GONE);
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Location permission is required to submit the report", Snackbar.LENGTH_INDEFINITE);
                        toast();
                        return;
                    }


                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                    if (locationManager!=null) {
                        // getLastKnownLocation returns a cached fix, which may be old or null;
                        // nothing here waits for a fresh update.
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location!=null) {
                            currentlocationlaltitue = location.getLatitude();
                            currentlocationlongitude = location.getLongitude();

                            try {
                                // An empty address list makes get(0) throw. Like a geocoder
                                // failure, that falls back to fetchCityName with the same fix.
                                addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);

                                Address address = addresses.get(0);
                                ArrayList<String> addressFragments = new ArrayList<String>();

                                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                    addressFragments.add(address.getAddressLine(i));
                                }
                                // List.toString joins the lines with brackets included. For
                                // example, lines "12 Main St" and "Springfield" become "[12 Main
                                // St, Springfield]", and that string is sent as the location.
                                currentlocation = addressFragments.toString();

                                // A resolved address starts the upload right away; the mytask
                                // check in insert_locationalso absorbs any repeated call.
                                insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);
                            }
                            catch (Exception ignored){
                                // fetchCityName works in the background and starts the upload
                                // itself when it finds a name; if it finds none, no upload starts
                                // from this fix.
                                fetchCityName(mycontext, location);
                            }
                        }

                        //GET LOCATION FROM PASSIVE PROVIDER IF SPECIFIED LOCATION IS NULL.
                        else{
                            // The passive provider requests nothing itself and returns fixes
                            // obtained by other providers or apps, so it can have a fix when the
                            // network provider has none cached.
                            locationManager.requestLocationUpdates(
                                    LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                if (location!=null) {
                                    currentlocationlaltitue = location.getLatitude();
                                    currentlocationlongitude = location.getLongitude();

                                    try {
                                        addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);

                                        Address address = addresses.get(0);
                                        ArrayList<String> addressFragments = new ArrayList<String>();

                                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                            addressFragments.add(address.getAddressLine(i));
                                        }
                                        currentlocation = addressFragments.toString();
                                        insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);
                                    }
                                    catch (Exception ignored){
                                        fetchCityName(mycontext, location);
                                    }
                                }

                            }
                        }
                    }
                    //GET LOCATION FROM PASSIVE PROVIDER IF THE LOCATION MANAGER IS NULL.
                    else{
                        locationManager.requestLocationUpdates(
                                LocationManager.PASSIVE_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                            if (location!=null) {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();

                                try {
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);

                                    Address address = addresses.get(0);
                                    ArrayList<String> addressFragments = new ArrayList<String>();

                                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                        addressFragments.add(address.getAddressLine(i));
                                    }
                                    currentlocation = addressFragments.toString();
                                    insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);
                                }
                                catch (Exception ignored){
                                    fetchCityName(mycontext, location);
                                }
                            }

                        }
                    }
                }
                //GET THE LOCATION FROM GPS PROVIDER IF GPS PROVIDER IS ENABLED
                if (isGPSEnabled) {
                    // Reached with location still null when neither the network nor the passive
                    // provider had a cached fix, or when the network provider is off.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location!=null) {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();

                                try {
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);

                                    Address address = addresses.get(0);
                                    ArrayList<String> addressFragments = new ArrayList<String>();

                                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                        addressFragments.add(address.getAddressLine(i));
                                    }
                                    currentlocation = addressFragments.toString();
                                    insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);
                                }
                                catch (Exception ignored){
                                    fetchCityName(mycontext, location);
                                }
                            }
                            //fall back to the passive provider
                            else {
                                // A null GPS fix leads to one more try with the passive provider's
                                // cached fix.
                                locationManager.requestLocationUpdates(
                                        LocationManager.PASSIVE_PROVIDER,
                                        MIN_TIME_BW_UPDATES,
                                        MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                                if (locationManager != null) {
                                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                    if (location!=null) {
                                        currentlocationlaltitue = location.getLatitude();
                                        currentlocationlongitude = location.getLongitude();

                                        try {
                                            addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);

                                            Address address = addresses.get(0);
                                            ArrayList<String> addressFragments = new ArrayList<String>();

                                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                                addressFragments.add(address.getAddressLine(i));
                                            }
                                            currentlocation = addressFragments.toString();
                                            insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);
                                        }
                                        catch (Exception ignored){
                                            fetchCityName(mycontext, location);
                                        }
                                    }

                                }

                            }
                        }
                        else{
                            //fall back to the passive provider
                            locationManager.requestLocationUpdates(
                                    LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                            // Runs when the network path already set location. A passive fix, if
                            // present, replaces the coordinate and address fields, and the
                            // repeated insert_locationalso call is absorbed by the mytask check
                            // while an upload runs.
                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                if (location!=null) {
                                    currentlocationlaltitue = location.getLatitude();
                                    currentlocationlongitude = location.getLongitude();

                                    try {
                                        addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);

                                        Address address = addresses.get(0);
                                        ArrayList<String> addressFragments = new ArrayList<String>();

                                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                            addressFragments.add(address.getAddressLine(i));
                                        }
                                        currentlocation = addressFragments.toString();
                                        insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);
                                    }
                                    catch (Exception ignored){
                                        fetchCityName(mycontext, location);
                                    }
                                }

                            }
                        }

                    }
                }
                // With no fix from any provider, the progress bar is hidden and a retry is
                // requested; no upload starts.
                if (location == null) {
                    progressbar.setVisibility(View.GONE);
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Location not found. Please try again.", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            }
        }
        catch (Exception e) {
            // Any exception in the lookup hides the progress bar and shows the retry message; an
            // upload started before the exception keeps running.
            progressbar.setVisibility(View.GONE);
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Report is not submitted!!Please try again.", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }
    /**
     * Resolves a place name off the UI thread. The Geocoder's locality is tried first, then the
     * formatted_address of the first result from the Google geocoding web service. On the UI
     * thread the name is stored in currentlocation and the upload is started. A call made while a
     * lookup is running returns at once.
     */
    public void fetchCityName(final Context context, final Location location) {
        if(running) return;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // Set on the UI thread before the background work and cleared in onPostExecute, so
                // the check at the top of fetchCityName sees it.
                running=true;
            }

            @Override
            protected String doInBackground(Void... voids) {
                String cityName = null;
                // Geocoder.isPresent is false when the platform has no geocoding backend; the web
                // service is then the only source.
                if(Geocoder.isPresent()){
                    try {
                        Geocoder gcd = new Geocoder(context, Locale.getDefault());
                        List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        // Only the locality is kept here, unlike findlocation, which joins all the
                        // address lines.
                        if (addresses.size() > 0) {
                            cityName = addresses.get(0).getLocality();
                        }
                    } catch (Exception e) {

                    }
                }
                // Fall back to the Google geocoding web service
                if(cityName == null){
                    cityName = fetchCityNameUsingGoogleMap();
                }
                return cityName;
            }

            // Any failure leaves cityName null. That includes a network error, a status of 300 or
            // above (BasicResponseHandler throws on it) and an empty results array
            // (getJSONObject(0) throws on it).
            private String fetchCityNameUsingGoogleMap() {

                String googleApiUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng="+location.getLatitude()+","+location.getLongitude()+"&sensor=false"+"&language=fr";

                String cityName = null;
                try {
                    HttpGet httpGet = new HttpGet(googleApiUrl);
                    // Runs on the background thread with the shared static client; the response
                    // body is parsed as JSON.
                    String httpResponse = ANDROID_HTTP_CLIENT.execute(httpGet, new BasicResponseHandler());
                    JSONObject response = new JSONObject(httpResponse);
                    JSONArray array = (JSONArray) response.get("results");
                    JSONObject jsonObject = array.getJSONObject(0);
                    cityName = jsonObject.getString("formatted_address");


                } catch(Exception e) {
                    e.printStackTrace();
                }

                return cityName;
            }

            @Override
            protected void onPostExecute(String cityName) {
                running=false;
                // A null name leaves currentlocation unchanged and starts no upload.
                if(cityName != null) {
                    currentlocation=cityName;
                    insert_locationalso(currentlocationlaltitue,currentlocationlongitude,currentlocation);

                }
            }
        }.execute();
    }
    // Starts uploading the stored answers to the server
    private void insert_locationalso(Double currentlocationlaltitue,Double currentlocationlongitude,String currentlocation){
        // Returns while an upload runs, so the several paths in findlocation and fetchCityName
        // start at most one task at a time. The task reads the coordinates and address from the
        // activity fields, which callers set before this call.
        if (mytask != null) return;
        mytask = new updatedataintoserver();
        StartAsyncTaskInParallel(mytask);
    }

    /**
     * Shows the current snackBar with a CLOSE action. Callers dismiss the old one and assign a new
     * one first, because the indefinite ones stay until they are closed.
     */
    private void toast(){
        snackBar
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackBar.dismiss();
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))
                .show();
    }

    /**
     * Uploads with two requests on a background thread. A GET returns the insert endpoint, and
     * then one POST carries every summary row as a JSON array. On success it deletes exactly the
     * rows it sent and sets status, which onPostExecute turns into either finishing the activity
     * or showing a retry message.
     */
    class updatedataintoserver extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Also shows a long snackbar asking the user not to press back while the upload runs.
            progressbar.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), "Please do not press back..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }


        @Override
        protected String doInBackground(String... args) {

            try {
                Jsonparser jParser = new Jsonparser();
                // Post data to send to the url
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                List<NameValuePair> url_params = new ArrayList<NameValuePair>();

                // The lookup asks the server for the endpoint of the "insert_answers" keyword and
                // "App" type; if success is not 1, the upload is skipped and status is left
                // unchanged.
                url_params.add(new BasicNameValuePair("type","App"));
                url_params.add(new BasicNameValuePair("keyword","insert_answers"));
                JSONArray json_jsonArray = new JSONArray();
                Log.e("do in bacg", "coming");
                JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", url_params);

                if (json.getInt("success") == 1) {
                    JSONArray url = json.getJSONArray("url");
                    JSONObject c_url = url.getJSONObject(0);
                    url_insert_multiplerecords_answerstable = c_url.getString("url");
                    Log.e("url", url_insert_multiplerecords_answerstable);
                    // The rows are read again at upload time so answers saved since onCreate, such
                    // as a new photo, are included.
                    Cursor answerstabledata = mDbHelper.get_answerstable_summary(registeredcompany,registeredemailid,categoryname);
                    if (answerstabledata.moveToFirst()) {
                        Log.e("answer table", "coming");
                        ArrayList<String> uploadedsubcategories=new ArrayList<>();
                        ArrayList<String> uploadedquestions=new ArrayList<>();
                        ArrayList<String> uploadedquestionnumbers=new ArrayList<>();
                        do {
                            // Each row becomes one JSON object that combines its stored columns
                            // with the screen-wide fields and the resolved location.
                            JSONObject json_object = new JSONObject();
                            json_object.put("companyname", registeredcompany);
                            json_object.put("customername", registeredcustomer);
                            json_object.put("atmid", registeredatmid);
                            json_object.put("emailid", registeredemailid);
                            json_object.put("questionnumber", answerstabledata.getString(answerstabledata.getColumnIndex("questionnumber")));
                            json_object.put("category", categoryname);
                            json_object.put("subcategory", answerstabledata.getString(answerstabledata.getColumnIndex("subcategory")));
                            json_object.put("question", answerstabledata.getString(answerstabledata.getColumnIndex("question")));
                            json_object.put("typeofquestion", answerstabledata.getString(answerstabledata.getColumnIndex("typeofquestion")));
                            json_object.put("answer", answerstabledata.getString(answerstabledata.getColumnIndex("answer")));
                            byte[] myimage = answerstabledata.getBlob(answerstabledata.getColumnIndex("image"));
                            String encodedTxt=null;
                            if(myimage!=null) {
                                // Base64.DEFAULT inserts a line break every 76 characters. A row
                                // without an image puts null, which org.json treats as removing
                                // the key, so that object has no image field.
                                encodedTxt = Base64.encodeToString(myimage, Base64.DEFAULT);
                                Log.e("Camera", encodedTxt);
                            }
                            json_object.put("image", encodedTxt);

                            json_object.put("imagepath", answerstabledata.getString(answerstabledata.getColumnIndex("imagepath")));
                            json_object.put("dateandtime", answerstabledata.getString(answerstabledata.getColumnIndex("dateandtime")));
                            json_object.put("latitude", currentlocationlaltitue);
                            json_object.put("longitude", currentlocationlongitude);
                            json_object.put("location", currentlocation);
                            json_object.put("issue", answerstabledata.getString(answerstabledata.getColumnIndex("issue")));
                            json_object.put("questionmode",registeredquestionmode);
                            json_object.put("customertype", registeredcustomertype);
                            json_object.put("combinationname", registeredcombinationname);
                            json_object.put("combinationtype", registeredcombinationtype);
                            // Built only from screen-wide values, so every row of one report
                            // shares one id. For mode M and combination C it reads "no data
                            // available_no data available_M_C_" followed by regdate.
                            String uniquID=registeredcustomer+"_"+registeredatmid+"_"+registeredquestionmode+"_"+registeredcombinationname+"_"+regdate;
                            json_object.put("uniqueid",uniquID);
                            json_jsonArray.put(json_object);
                            // The key columns of each sent row are recorded so that the delete
                            // below removes these rows and no others saved while the request was
                            // in flight.
                            uploadedsubcategories.add(answerstabledata.getString(answerstabledata.getColumnIndex("subcategory")));
                            uploadedquestions.add(answerstabledata.getString(answerstabledata.getColumnIndex("question")));
                            uploadedquestionnumbers.add(answerstabledata.getString(answerstabledata.getColumnIndex("questionnumber")));
                        } while (answerstabledata.moveToNext());
                        // The whole array travels as a single form field named JSON, so one
                        // response covers every row.
                        params.add(new BasicNameValuePair("JSON", String.valueOf(json_jsonArray)));

                        try {
                            JSONObject json1 = jParser.makeHttpRequest(url_insert_multiplerecords_answerstable, "POST", params);
                            // Checking for SUCCESS TAG
                            int Success = json1.getInt("success");
                            // Rows are deleted only after the server reports success; after a
                            // failure they stay in the table for a later attempt.
                            if (Success == 1) {
                                for(int i=0;i<uploadedquestions.size();i++){
                                    mDbHelper.delete_answerstable(registeredcompany,registeredcustomer,registeredatmid,registeredemailid,
                                            categoryname,uploadedsubcategories.get(i),uploadedquestionnumbers.get(i),uploadedquestions.get(i));
                                }
                                status = 1;
                            }
                            else
                            status = 0;

                        }catch (Exception e) {
                            // A network or parse failure here leaves status unchanged, which is 0
                            // unless an earlier upload set it.
                            e.printStackTrace();
                        }
                    }
                    // Closed whether or not rows existed. With no rows nothing is posted, and the
                    // user sees the not-submitted message.
                    answerstabledata.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; the outcome reaches onPostExecute through status.
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // updating UI from Background Thread

            if (status== 1) {
                // Success closes the screen with a toast; otherwise the retry snackbar stays until
                // the user closes it.
                Toast.makeText(mycontext, "Submitted.", Toast.LENGTH_LONG).show();
                finish();
            }
            else{
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Report is not submitted!!Please try again.", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
            // Clearing mytask lets the done action start a new upload after a failure; the
            // progress bar is hidden in both cases.
            mytask=null;
            progressbar.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            // Cancellation also clears mytask and hides the progress bar, so a later attempt can
            // start.
            mytask=null;
            progressbar.setVisibility(View.GONE);

        }

    }
}

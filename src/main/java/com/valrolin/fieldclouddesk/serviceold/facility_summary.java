/*
 * Shows the answers saved on the device for one category as a summary list. The user can retake a
 * question's photo here, and the done menu item uploads every answer with the device location,
 * then removes those rows from the local table once the server accepts them. onCreate reads the
 * company and email from shared preferences and the customer, facility, mode and combination from
 * the intent, then fills the list from the database. The done item runs findlocation, which turns
 * a last known fix into an address, directly or through fetchCityName, and then starts the
 * updatedataintoserver task through insert_locationalso. The mytask field blocks a second upload
 * while one is running.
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

public class facility_summary extends AppCompatActivity {
    private Context mycontext;
    /**
     * Static reference to the running instance, set in onCreate and not cleared in onDestroy.
     */
    public static Context summarycontext;
    private summaryadapter adapter;
    private sqldatabase mDbHelper;
    private String categoryname, registeredcompany, registeredcustomer, registeredemailid, registeredfacility;
    /**
     * Parallel lists filled in onCreate, one entry per database row, so index i of each list
     * describes the same answer; the adapter receives all five.
     */
    private ArrayList<String> subcategories, questions, answers, typeofquestion, questionnumberslist;
    private ProgressBar progressbar;
    /**
     * Non-null from the moment insert_locationalso creates the upload task until onPostExecute or
     * onCancelled clears it; the done menu handler does nothing while it is set.
     */
    private updatedataintoserver mytask = null;
    private String url_insert_multiplerecords_answerstable = "";
    /**
     * Result flag the upload task writes in the background and reads in onPostExecute; only a
     * server reply with success 1 sets it to 1, and that path finishes the activity.
     */
    private int status = 0;
    /**
     * One shared HTTP client for the whole process, used by the web geocoding fallback in
     * fetchCityName; its user agent is the class name of ATMlistactivity.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(ATMlistactivity.class.getName());
    private String registeredcustomertype, registeredcombinationname, registeredcombinationtype, registeredquestionmode, regdate;
    private Snackbar snackBar;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private Location location;
    private boolean running = false;
    /**
     * Location fields that findlocation and fetchCityName fill before the upload starts;
     * doInBackground copies them into every uploaded row.
     */
    private String currentlocation = "Not found";
    private Double currentlocationlaltitue = 0.000, currentlocationlongitude = 0.000;
    /**
     * Holds the most recent reverse geocoding result; findlocation reads only its first element.
     */
    private List<android.location.Address> addresses = null;
    //for gps enabling
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;// 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;//1 minute

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViewById, and mDbHelper must exist
        // before the summary query further down.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mycontext = this;
        summarycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        progressbar = (ProgressBar) findViewById(R.id.progressBarsummary);
        subcategories = new ArrayList<String>();
        questions = new ArrayList<String>();
        questionnumberslist = new ArrayList<String>();
        answers = new ArrayList<String>();
        typeofquestion = new ArrayList<String>();
        ListView simplelistview = (ListView) findViewById(R.id.summmarylistview);
        // Company and email come from the logout preferences and default to empty strings;
        // together with the category they select which rows appear in the summary.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");
        Intent intent = getIntent();
        // The remaining identifiers come from the launching intent; each may be null if the caller
        // leaves the extra out.
        categoryname = intent.getStringExtra("Categoryname");
        registeredcustomer = intent.getStringExtra("customername");
        registeredcustomertype = intent.getStringExtra("customertype");
        registeredfacility = intent.getStringExtra("facility");
        registeredquestionmode = intent.getStringExtra("questionmode");
        registeredcombinationname = intent.getStringExtra("combinationname");
        registeredcombinationtype = intent.getStringExtra("combinationtype");
        Log.e("facility_summary", registeredcombinationtype);
        Date DATE = new Date();
        Calendar CAL = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Date only, yyyy-MM-dd, taken when the screen opens; it becomes the last part of the
        // uniqueid sent with each uploaded row, so an upload made after midnight still carries the
        // opening day.
        regdate = sdf.format(CAL.getTime());
        // Created early so later code can always call dismiss on it before replacing it with a new
        // message.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        Cursor cursor = mDbHelper.get_answerstable_summary(registeredcompany, registeredemailid, categoryname);
        // With no matching rows the loop is skipped and no adapter is attached, so adapter stays
        // null and the list shows nothing.
        if (cursor.moveToFirst()) {
            do {
                subcategories.add(cursor.getString(cursor.getColumnIndex("subcategory")));
                questionnumberslist.add(cursor.getString(cursor.getColumnIndex("questionnumber")));
                questions.add(cursor.getString(cursor.getColumnIndex("question")));
                answers.add(cursor.getString(cursor.getColumnIndex("answer")));
                typeofquestion.add(cursor.getString(cursor.getColumnIndex("typeofquestion")));
            } while (cursor.moveToNext());
            // The adapter gets the identifying strings as well as the lists, along with the
            // context, because photo retakes started from a row must later be matched back to that
            // row.
            adapter = new summaryadapter(mycontext, registeredcompany,registeredcustomer, registeredfacility, registeredemailid, categoryname, subcategories, questionnumberslist,questions, answers, typeofquestion);
            simplelistview.setAdapter(adapter);
        }
        // The cursor is closed here; the lists hold copies of its strings, so the adapter no
        // longer depends on it.
        cursor.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            // The Up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.summary_done:
                // An upload is already running, so a second tap does nothing instead of sending
                // the same rows twice.
                if (mytask != null) {
                    break;
                }
                // The network check runs before any location work, so an offline device gets the
                // message at once and never reaches findlocation.
                if (isNetworkAvailable()) {
                    progressbar.setVisibility(View.VISIBLE);
                    // The progress bar is shown here; findlocation or the upload task hides it
                    // again on every outcome they handle.
                    findlocation();
                } else {
                    snackBar.dismiss();
                    // The snackbar is rebuilt rather than reused because toast() adds the CLOSE
                    // action and shows whatever snackBar currently refers to.
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows in case answers changed while another screen was in front; with no rows the
        // adapter is null and nothing happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper and stops location updates so the no-op listener registered
        // by findlocation does not stay attached after the screen is gone.
        mDbHelper.close();
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updatedataintoserver task) {
        // From Honeycomb on, execute() runs tasks one after another on a single shared thread; the
        // thread pool executor lets the upload run without waiting behind other AsyncTasks such as
        // the geocoding one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Uploads every summary row for the current company, email and category in one POST, deletes
     * them locally when the server replies success 1, and reports the outcome on the UI thread;
     * the result string is unused and the status field carries the outcome.
     */
    class updatedataintoserver extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // Shown because leaving the screen mid-upload would finish the activity while the task
            // still runs.
            Snackbar.make(findViewById(android.R.id.content), "Please do not press back..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jsonparser = new Jsonparser();
                JSONObject json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                List<NameValuePair> params_url = new ArrayList<NameValuePair>();
                params.clear();
                params_url.clear();
                // The upload address is not fixed: the server is asked first for the URL
                // registered under type App and keyword insert_answers.
                params_url.add(new BasicNameValuePair("type", "App"));
                params_url.add(new BasicNameValuePair("keyword", "insert_answers"));
                JSONArray jsonArray = new JSONArray();
                Log.e("do in bacg", "coming");
                json = jsonparser.makeHttpRequest(globalvariables.url_get_url, "GET", params_url);
                // A reply without a success key throws, which the outer catch swallows, so status
                // keeps its value and onPostExecute shows the retry message.
                if (json.getInt("success") == 1) {
                    JSONArray urls = json.getJSONArray("url");
                    // Only the first entry of the url array is used.
                    JSONObject c = urls.getJSONObject(0);
                    url_insert_multiplerecords_answerstable = c.getString("url");
                    Log.e("url", url_insert_multiplerecords_answerstable);
                    // Rows are read again from the database instead of from the adapter lists, so
                    // photos saved through onActivityResult after onCreate are included.
                    Cursor cursor = mDbHelper.get_answerstable_summary(registeredcompany, registeredemailid, categoryname);
                    // With no rows nothing is posted and status stays unchanged, which normally
                    // means the not-submitted message.
                    if (cursor.moveToFirst()) {
                        Log.e("answer table", "coming");
                        // These three lists record the key of each row sent, in order, so the same
                        // rows can be deleted after the server accepts them.
                        ArrayList<String> arraysubcategory = new ArrayList<>();
                        ArrayList<String> arrayquestion = new ArrayList<>();
                        ArrayList<String> arrayquestionnumber = new ArrayList<>();
                        byte[] bytearray;
                        String encodedcamera;
                        do {
                            JSONObject jsonobject = new JSONObject();
                            jsonobject.put("companyname", registeredcompany);
                            jsonobject.put("customername", registeredcustomer);
                            jsonobject.put("atmid", registeredfacility);
                            jsonobject.put("emailid", registeredemailid);
                            jsonobject.put("questionnumber", cursor.getString(cursor.getColumnIndex("questionnumber")));
                            jsonobject.put("category", categoryname);
                            jsonobject.put("subcategory", cursor.getString(cursor.getColumnIndex("subcategory")));
                            jsonobject.put("question", cursor.getString(cursor.getColumnIndex("question")));
                            jsonobject.put("typeofquestion", cursor.getString(cursor.getColumnIndex("typeofquestion")));
                            jsonobject.put("answer", cursor.getString(cursor.getColumnIndex("answer")));
                            bytearray = cursor.getBlob(cursor.getColumnIndex("image"));
                            // Reset for every row so a row without a photo does not carry over the
                            // previous row's encoded image.
                            encodedcamera = null;
                            if (bytearray != null) {
                                // Base64.DEFAULT inserts a line break every 76 output characters;
                                // the server must accept that form.
                                encodedcamera = Base64.encodeToString(bytearray, Base64.DEFAULT);
                                Log.e("Camera", encodedcamera);
                            }
                            // When encodedcamera is null, org.json removes the key, so rows
                            // without a photo carry no image field at all.
                            jsonobject.put("image", encodedcamera);
                            jsonobject.put("imagepath", cursor.getString(cursor.getColumnIndex("imagepath")));
                            jsonobject.put("dateandtime", cursor.getString(cursor.getColumnIndex("dateandtime")));
                            // Every row gets the same coordinates and address, the values
                            // findlocation or fetchCityName stored before starting this task.
                            jsonobject.put("latitude", currentlocationlaltitue);
                            jsonobject.put("longitude", currentlocationlongitude);
                            jsonobject.put("location", currentlocation);
                            jsonobject.put("issue", cursor.getString(cursor.getColumnIndex("issue")));
                            jsonobject.put("questionmode", registeredquestionmode);
                            jsonobject.put("customertype", registeredcustomertype);
                            jsonobject.put("combinationname", registeredcombinationname);
                            jsonobject.put("combinationtype", registeredcombinationtype);
                            // Built from the session values, not the row, so all rows in one
                            // upload share it; customer C1, facility F9, mode M and combination X
                            // give C1_F9_M_X_ followed by the yyyy-MM-dd date from onCreate.
                            jsonobject.put("uniqueid", registeredcustomer + "_" + registeredfacility + "_" + registeredquestionmode + "_" + registeredcombinationname + "_" + regdate);
                            jsonArray.put(jsonobject);
                            arraysubcategory.add(cursor.getString(cursor.getColumnIndex("subcategory")));
                            arrayquestion.add(cursor.getString(cursor.getColumnIndex("question")));
                            arrayquestionnumber.add(cursor.getString(cursor.getColumnIndex("questionnumber")));
                        } while (cursor.moveToNext());
                        // The whole array travels as the text of a single form field named JSON.
                        params.add(new BasicNameValuePair("JSON", String.valueOf(jsonArray)));
                        try {
                            json = jsonparser.makeHttpRequest(url_insert_multiplerecords_answerstable, "POST", params);
                            if (json.getInt("success") == 1) {
                                // Rows are deleted one by one by their full key, including
                                // customer and facility, so only the rows that were sent are
                                // removed.
                                for (int i = 0; i < arrayquestion.size(); i++) {
                                    mDbHelper.delete_answerstable(registeredcompany, registeredcustomer, registeredfacility, registeredemailid, categoryname, arraysubcategory.get(i), arrayquestionnumber.get(i), arrayquestion.get(i));
                                }
                                status = 1;
                            } else {
                                status = 0;
                            }
                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Success closes the screen; any other outcome keeps the rows and asks the user to try
            // again.
            if (status == 1) {
                Toast.makeText(mycontext, "Submitted.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Report is not submitted!!Please try again.", Snackbar.LENGTH_INDEFINITE);
                toast();
            }
            // Clearing mytask lets the done item start a new attempt.
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            mytask = null;
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true whenever the active network reports connected; the Wi-Fi check does not change
     * the result, since both branches return true. With no active network it returns false.
     */
    public boolean isNetworkAvailable() {//CHECK THE NETWORK CONNECTION(WIFI,3G,2G)
        ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(mycontext.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Must equal the request code the camera intent was started with, or its result is not routed
     * to decodemyFile.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A camera result rewrites the photo file and stores it against the question the adapter
        // recorded; a signature result under code 500 only shows a message when it fails or is
        // cancelled.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // The file and the target question come from static fields in summaryadapter,
                    // which must be set before the camera was opened.
                    decodemyFile(summaryadapter.summaryimagefilepath);
                } catch (Exception aa) {
                    Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "You cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 500) {
            // signature request
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "You cancelled signature", Toast.LENGTH_SHORT).show();
            } else if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture signature", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every request code so the list reflects whatever was just saved; it assumes the
        // adapter exists, which holds only when onCreate found rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shrinks a captured photo in two decoding passes, writes the smaller JPEG back over the same
     * file, and saves the bitmap into the answers table, updating the row for the current question
     * if it exists or inserting one otherwise. Any IOException while reading shows a capture
     * failure; errors while writing or saving show a retry message.
     */
    private void decodemyFile(File imageFile) {
        try {
            Bitmap objectBitmap;
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the image size into o.outWidth and o.outHeight without
            // allocating pixels, so a large photo cannot exhaust memory here.
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(boundsStream, null, o);
            // The stream is consumed by the first pass, so a fresh stream is opened for the
            // second.
            boundsStream.close();
            // The new size we want to scale to
            final int REQUIRED_WIDTH = 300;
            final int REQUIRED_HIEGHT = 300;
            // Find the correct scale value. It should be the power of 2.
            o.inSampleSize = calculateInSampleSize(o, REQUIRED_WIDTH, REQUIRED_HIEGHT);
            // Second pass decodes real pixels at the reduced size chosen from the first pass.
            o.inJustDecodeBounds = false;
            FileInputStream pixelStream = new FileInputStream(imageFile);
            objectBitmap = BitmapFactory.decodeStream(pixelStream, null, o);
            pixelStream.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG as large as possible; the size saving comes only from the
            // reduced dimensions.
            objectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            FileOutputStream mFileOutputStream;
            try {
                // Overwrites the original camera file, so the full-size capture is gone after this
                // point.
                mFileOutputStream = new FileOutputStream(imageFile);
                mFileOutputStream.write(byteArray);
                mFileOutputStream.flush();
                mFileOutputStream.close();
                byteArray = null;
                String summaryquestion;
                summaryquestion = summaryadapter.summaryquestion;
                Uri imguri = Uri.fromFile(summaryadapter.summaryimagefilepath);
                // Uri.fromFile sets a path for any file, so this branch runs whenever the static
                // file reference was set.
                if (imguri.getPath() != null) {
                    String dateandtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // Looks up an existing answer for this subcategory and question to decide
                    // between update and insert; both calls store the same values, answer type
                    // image, the bitmap, the picture file name and the current time.
                    Cursor c = mDbHelper.get_answerstable(registeredcompany, registeredemailid, categoryname, summaryadapter.summarysubcategory, summaryquestion);
                    if (c.getCount() != 0) {
                        mDbHelper.update_answerstable(registeredcompany, registeredcustomer, registeredfacility, registeredemailid, categoryname, summaryadapter.summarysubcategory, summaryadapter.summaryquestionumber, summaryquestion, "image", "no data available", objectBitmap, summaryadapter.summarypicturefilename, dateandtime, "no");
                    } else
                        mDbHelper.insert_answerstable(registeredcompany, registeredcustomer, registeredfacility, registeredemailid, categoryname, summaryadapter.summarysubcategory, summaryadapter.summaryquestionumber, summaryquestion, "image", "no data available", objectBitmap, summaryadapter.summarypicturefilename, dateandtime, "no");
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. A 4000x3000 photo with 300x300 requested halves to 2000x1500; the loop doubles through
     * 2 and 4 to 8 and stops because 1500/8 is 187, so the photo decodes at about 500x375. An
     * image already within 300x300 returns 1. The size comes from a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Dividing the halves rather than the full size guarantees the result is never smaller
            // than the request in either dimension.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads a last known fix in this order: network provider, then passive. GPS is consulted only
     * if no fix exists yet, again falling back to passive. The first fix found is reverse geocoded
     * and starts the upload. Any exception hides the progress bar and shows a message, and then no
     * upload starts.
     */
    public void findlocation() {
        try {
            // A Geocoder created in the UI thread; its lookups below run on the UI thread as well,
            // and any failure hands the work to fetchCityName, which runs in the background.
            final Geocoder geocoder = new Geocoder(mycontext, Locale.getDefault());
            locationManager = (LocationManager) mycontext.getSystemService(Context.LOCATION_SERVICE);
            // Removes the listener from an earlier tap so repeated taps do not keep registering
            // listeners.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Cleared so the checks below see only a fix found during this call.
            location = null;
            // Its methods are empty; it exists only because requestLocationUpdates needs a
            // listener, and the code reads fixes with getLastKnownLocation instead.
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off the message is shown but the progress bar is not hidden and
            // no upload starts.
            if (!isGPSEnabled && !isNetworkEnabled) {
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Turn your GPS 'ON' for location access (or)data network for internet", Snackbar.LENGTH_INDEFINITE);
                toast();
            } else {
                this.canGetLocation = true;
                // Only a warning; location lookup continues even without a connection.
                if (!isNetworkAvailable())
                    Toast.makeText(mycontext, "\"Please check the internet connection", Toast.LENGTH_LONG).show();
                if (isNetworkEnabled) {
                    // Without either location permission the method stops before any provider
                    // call, hides the progress bar and explains why.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        progressbar.setVisibility(View.GONE);
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Location permission is needed to submit the report", Snackbar.LENGTH_INDEFINITE);
                        toast();
                        return;
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(locationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            currentlocationlaltitue = location.getLatitude();
                            currentlocationlongitude = location.getLongitude();
                            try {
                                addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                android.location.Address returnedAddress = addresses.get(0);
                                ArrayList<String> addresslines = new ArrayList<>();
                                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                    addresslines.add(returnedAddress.getAddressLine(i));
                                }
                                currentlocation = addresslines.toString();
                                insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                            } catch (Exception ie) {
                                // When the geocoder throws or returns an empty list, the address
                                // is looked up in the background instead; the upload then starts
                                // from fetchCityName's onPostExecute and only if a name is found.
                                fetchCityName(mycontext, location);
                            }
                        } else {
                            // The network provider had no fix, so the passive provider is tried
                            // for any fix other apps have already obtained.
                            locationManager.requestLocationUpdates(
                                    LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(locationManager.PASSIVE_PROVIDER);
                                if (location != null) {
                                    currentlocationlaltitue = location.getLatitude();
                                    currentlocationlongitude = location.getLongitude();
                                    try {
                                        addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                        android.location.Address returnedAddress = addresses.get(0);
                                        ArrayList<String> addresslines = new ArrayList<>();
                                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                            addresslines.add(returnedAddress.getAddressLine(i));
                                        }
                                        currentlocation = addresslines.toString();
                                        insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                                    } catch (Exception ie) {
                                        fetchCityName(mycontext, location);
                                    }
                                }
                            }
                        }
                    } else {
                        locationManager.requestLocationUpdates(
                                LocationManager.PASSIVE_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(locationManager.PASSIVE_PROVIDER);
                            if (location != null) {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();
                                try {
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                    android.location.Address returnedAddress = addresses.get(0);
                                    ArrayList<String> addresslines = new ArrayList<>();
                                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                        addresslines.add(returnedAddress.getAddressLine(i));
                                    }
                                    currentlocation = addresslines.toString();
                                    insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                                } catch (Exception ie) {
                                    fetchCityName(mycontext, location);
                                }
                            }
                        }
                    }
                }
                // GPS is consulted only when the network path left location null, so a network fix
                // always wins.
                if (isGPSEnabled) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();
                                try {
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                    android.location.Address returnedAddress = addresses.get(0);
                                    ArrayList<String> addresslines = new ArrayList<>();
                                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                        addresslines.add(returnedAddress.getAddressLine(i));
                                    }
                                    currentlocation = addresslines.toString();
                                    insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                                } catch (Exception ie) {
                                    fetchCityName(mycontext, location);
                                }
                            } else {
                                locationManager.requestLocationUpdates(
                                        LocationManager.PASSIVE_PROVIDER,
                                        MIN_TIME_BW_UPDATES,
                                        MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                                if (locationManager != null) {
                                    location = locationManager.getLastKnownLocation(locationManager.PASSIVE_PROVIDER);
                                    if (location != null) {
                                        currentlocationlaltitue = location.getLatitude();
                                        currentlocationlongitude = location.getLongitude();
                                        try {
                                            addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                            android.location.Address returnedAddress = addresses.get(0);
                                            ArrayList<String> addresslines = new ArrayList<>();
                                            for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                                addresslines.add(returnedAddress.getAddressLine(i));
                                            }
                                            currentlocation = addresslines.toString();
                                            insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                                        } catch (Exception ie) {
                                            fetchCityName(mycontext, location);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A fix was already found above, so this branch asks the passive
                            // provider again; a non-null passive fix replaces the earlier one and
                            // starts the geocode and upload a second time.
                            locationManager.requestLocationUpdates(
                                    LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(locationManager.PASSIVE_PROVIDER);
                                if (location != null) {
                                    currentlocationlaltitue = location.getLatitude();
                                    currentlocationlongitude = location.getLongitude();
                                    try {
                                        addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude, 1);
                                        android.location.Address returnedAddress = addresses.get(0);
                                        ArrayList<String> addresslines = new ArrayList<>();
                                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                            addresslines.add(returnedAddress.getAddressLine(i));
                                        }
                                        currentlocation = addresslines.toString();
                                        insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                                    } catch (Exception ie) {
                                        fetchCityName(mycontext, location);
                                    }
                                }
                            }
                        }
                    }
                }
                // No provider produced a fix, so nothing was uploaded; the progress bar is hidden
                // and the user is asked to retry.
                if (location == null) {
                    progressbar.setVisibility(View.GONE);
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Location not found. Please try again.", Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            }
        } catch (Exception ae) {
            progressbar.setVisibility(View.GONE);
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Location not found. Please try again.", Snackbar.LENGTH_INDEFINITE);
            toast();
        }
    }

    /**
     * Finds a place name off the UI thread, first through the device Geocoder's locality, then
     * through the public web geocoding API, and starts the upload with the name found. While a
     * lookup is running, running is true and further calls return at once without starting
     * anything.
     */
    public void fetchCityName(final Context context, final Location location) {
        if (running) return;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // Set on the UI thread before the background work begins, so a second call made
                // right after sees the flag.
                running = true;
            }

            @Override
            protected String doInBackground(Void... params) {
                String city = null;
                // Geocoder.isPresent is false on devices with no geocoding backend; the lookup
                // then goes straight to the web request.
                if (Geocoder.isPresent()) {
                    Geocoder gcd = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses;
                    try {
                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses.size() > 0) {
                            // Only the locality, such as a city, is kept here, unlike the full
                            // address lines used in findlocation.
                            city = addresses.get(0).getLocality();
                        }
                    } catch (Exception e) {
                    }
                }
                if (city != null) {
                    return city;
                }
                // Reached when the device geocoder is missing, throws, or returns no locality.
                return fetchCityNameUsingGoogleMap();
            }

            /**
             * Try to get city name from google map
             *
             * @return cityName
             */
            private String fetchCityNameUsingGoogleMap() {
                String city = null;
                // The request asks for French-language results for the fix's coordinates and uses
                // the shared static HTTP client.
                String addressStirng = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&sensor=false&language=fr";
                HttpGet httpGet = new HttpGet(addressStirng);
                try {
                    String response = ANDROID_HTTP_CLIENT.execute(httpGet, new BasicResponseHandler());
                    JSONObject root = new JSONObject(response);
                    JSONArray results = (JSONArray) root.get("results");
                    // Takes the formatted address of the first result; an empty results array or a
                    // non-200 reply throws and the method returns null.
                    city = results.getJSONObject(0).getString("formatted_address");
                    return city;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String foundCity) {
                // Cleared before use of the result so a later tap can start a new lookup.
                running = false;
                // Only a non-null name replaces currentlocation and starts the upload; with null
                // nothing more happens here and the location fields keep their earlier values.
                if (foundCity != null) {
                    currentlocation = foundCity;
                    insert_locationalso(currentlocationlaltitue, currentlocationlongitude, currentlocation);
                }
            }
        }.execute();
    }

    /**
     * Starts the upload task and stores it in mytask, which blocks further done taps; the task
     * reads the location from the fields that callers set just before this call.
     */
    private void insert_locationalso(Double latitude, Double longitude, final String address) {
        mytask = new updatedataintoserver();
        StartAsyncTaskInParallel(mytask);
    }

    /**
     * Adds a CLOSE action that dismisses the current snackbar, colors it and shows it; indefinite
     * snackbars stay until closed or replaced, which is why callers dismiss the old one before
     * building a new one.
     */
    private void toast() {
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }
}

/*
 * Lets a field user file a work report against an assigned ticket and upload it to a server. On
 * creation it reads the user's company and email from shared preferences, takes a one-off last
 * known location, and starts gettickets to fill the ticket spinner. Choosing a ticket runs
 * getticketdetails, which may then run getproductdetails to fill the product spinner. The work
 * photo and the bill photo are downscaled, written back to their files and kept as encoded
 * strings, and the signature pad is encoded when Send is pressed. Send chains insertreport, then
 * updateticket, then insertspareparts when the local spares total is non-zero, each started from
 * the previous task's onPostExecute on success. Each named task class first asks
 * globalvariables.url_get_url for the real endpoint by keyword, and the tasks pass results only
 * through the activity's fields.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gesture.GestureOverlayView;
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
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * All form state lives in instance fields, and the background tasks below are inner classes that
 * read and write those fields directly. Results reach the UI only through values set in
 * doInBackground and read in onPostExecute.
 */
public class workreport extends AppCompatActivity {
    private Context mycontext;

    private GestureOverlayView gestureView;

    //Button
    private Button clear;

    /**
     * Static, so one client is shared by every instance of this activity; only the web geocoding
     * fallback inside fetchCityName uses it.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(workreport.class.getName());
    //progress
    private int status=0;
    /**
     * These hold the success value of the URL lookup. getsuccess is written by gettickets and
     * getproductdetails, getticketsuccess by getticketdetails, and each is read right after being
     * written in the same doInBackground.
     */
    private int getsuccess=0;
    private int getticketsuccess=0;
    private ScrollView scrollmain;
    /**
     * One Snackbar reference is reused: each message first dismisses the current one, builds a new
     * indefinite Snackbar into this field, then calls toast() to add the CLOSE action and show it.
     */
    private Snackbar snackBar;

    //Progress
    private ProgressBar progressbar;
    //database
    private sqldatabase mDbHelper;

    //shared preference
    private String registeredcompany;
    /**
     * Both values come from shared preferences in onCreate with an empty-string default. They are
     * sent as the company, and as the user where one is needed, in the ticket and report requests.
     */
    private String registeredemailid;

    //Date
    private TextView date;

    //ticket spinner
    private String url_get_tickets="";
    /**
     * Endpoint URLs are not fixed; each task fills its own field from the lookup response at run
     * time. getproductdetails also stores its endpoint in url_get_tickets, overwriting the ticket
     * list URL.
     */
    private String url_get_ticketdetails="";
    /**
     * Rebuilt in gettickets.onPreExecute with the placeholder "select ticket" at index 0, followed
     * by the ticket numbers from the server in response order.
     */
    private ArrayList<String> ticketnumbers;
    private Spinner ticketspinner;
    private Spinner ticketstatus;
   private Spinner ticketproduct;  //[brand, product, model, serialnumber]


    //Camera
    private final static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The two request codes let onActivityResult tell the work photo from the bill photo, since
     * both launch the same camera intent.
     */
    private static final int CAMERA_CAPTURE_BILL_REQUEST_CODE = 101;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private String Categortypetxt="";
    /**
     * The three file names keep this placeholder until a capture, or for the signature the Send
     * handler, sets a timestamped name. insertreport sends them as the paths of the images.
     */
    private String picturefilename="no data available";
    private String billfilename="no data available";
    private String signaturefilename="no data available";
    /**
     * Set by the file helpers just before the camera is launched, and read back in
     * onActivityResult to find the file the camera app wrote into.
     */
    private File imagefilepath;
    private File bill_imagefilepath;
    private ImageView cameraButton;
    private ImageView bill_cameraButton;
    private ImageView snapshot;
    private ImageView bill_snapshot;
    /**
     * An empty string means no usable picture yet; the Send handler refuses to submit until both
     * strings are non-empty.
     */
    private String imageinstring="";
    private String bill_imageinstring="";
    private ImageView locationicon;  //Used to show ticket location on map
    /**
     * Starts empty and becomes "select ticket" once the ticket spinner reports its placeholder.
     * Otherwise it holds the chosen ticket number, the key for every request and for the local
     * spares lookups.
     */
    private String selectedticketnumber="";
    private Button send;
    private Button cancel;
    //to get ticket details
    private String signatureinstring="";
    /**
     * Each task reference is set when the task starts and cleared in that task's onPostExecute or
     * onCancelled.
     */
    private getticketdetails gettask;
    private updateticket updatetask;
    private gettickets getticket;
    private getproductdetails getproduct;
    //LOCATION
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    /**
     * Set while the reverse geocoding task of fetchCityName is running, so a second call returns
     * at once instead of starting another task.
     */
    private boolean running=false;
    /**
     * "Not found" works as a marker. The map click handler compares against it, and insertreport
     * sends it as the work location when no address was resolved.
     */
    private String currentlocation="Not found";
    private String wantedlocation="Not found";
    private LocationManager locationManager;
    private Location location;
    /**
     * 0.0 means no fix. These stay 0.0 when no provider has a last known location, and are then
     * sent as the report coordinates.
     */
    private Double currentlocationlaltitue=0.0;
    private Double currentlocationlongitude=0.0;
    /**
     * Filled from ticket details. The map handler treats a latitude of exactly 0.0 as having no
     * coordinates and falls back to the address text.
     */
    private Double wantedlocationlaltitue=0.0;
    private Double wantedlocationlongitude=0.0;

    private final static long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // Time between location updates (1 minute)
    private final static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // Minimum distance between location updates of 10 meters

    /**
     * Registered only so the providers run. Its callbacks are empty, so later fixes never change
     * the current location fields, which come only from getLastKnownLocation in findlocation.
     */
    private LocationListener locationListener;

    /**
     * Result of the platform geocoder in findlocation; only its first entry is read.
     */
    private List<Address> addresses=null;
    //User data
    private EditText description;
    /**
     * Display-only: it is disabled in onCreate and shows the HTML-formatted total of sparesamount
     * and serviceamount instead of an editable number.
     */
    private EditText Amountreceived;
    private EditText servicecharge;
    private EditText signaturename;
    /**
     * Spinner labels. Index 0 is a placeholder that the Send handler rejects by comparing text
     * while ignoring case, so the label and that check must stay identical.
     */
    private ArrayList<String> selectstatus;

    private  String url_insertreport="";
    private String selectedticketstatus="";
    private insertreport submit;
    /**
     * Snapshots taken in insertreport.onPreExecute on the UI thread, so doInBackground sends these
     * strings instead of reading the views from a background thread.
     */
    private String ticket_description=" ";
    private String ticket_amountreceived="0";
    private String ticket_servicecharge="0";
    private String ticket_nameofsignature=" ";
    private  String url_updateticketstatus="";
    /**
     * Product spinner entries: a placeholder first, then brand, product, model and serial number
     * joined by commas.
     */
    private ArrayList<String> productdetailslist;
    /**
     * Product fields sent by updateticket. They are set from ticket details or split out of the
     * product spinner selection, and reset to "no data available" when the placeholder is chosen.
     */
    private  String wantedbrand="no data available";
    private String wantedproduct="no data available";
    private String wantedmodel="no data available";
    private String wantedserialnumber="no data available";
    private String selectedproductdetails="";
    /**
     * wantedcustomername and wantedatmid come from ticket details and are the filters
     * getproductdetails sends when listing products.
     */
    private String wantedcustomername="";
    private String wantedatmid="";
    /**
     * Taken from ticket details and passed to both spares screens in the bundle; empty until a
     * ticket's details have loaded.
     */
    private String wantedcombinationname="";
    private String wantedcombinationtype="";
    private TextView producttxt;
    TextView spares;
    TextView sparesamounttv;
    /**
     * sparesamount is the local database total for the selected ticket and serviceamount is the
     * parsed service charge. The shown and submitted total is their sum, for example 120 + 300 =
     * 420.
     */
    int sparesamount=0;
    int serviceamount=0;
    private insertspareparts insertspares;
    /**
     * Filled by insertspareparts from the lookup response before the spares rows are posted to it.
     */
    String url_insert_multiplerecords_sparestable;


    /**
     * Finds the views, fills the status spinner, reads the stored company and email, takes the
     * one-off location, starts the ticket load and attaches every listener. The ticket spinner
     * listener drives getticketdetails, so no ticket data loads until gettickets has filled that
     * spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workreport);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The signature pad sits inside scrollmain; the touch listener set further down keeps the
        // scroll view from taking over its strokes.
        gestureView = (GestureOverlayView)findViewById(R.id.signaturePad);
        scrollmain = (ScrollView) findViewById(R.id.scrollmain);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mycontext=this;

        // The local database holds spare parts entered per ticket; it is closed in onDestroy.
        mDbHelper = new sqldatabase(mycontext);
        //date
        date=(TextView)findViewById(R.id.datevalue);

        //Ticketprogress
        progressbar = (ProgressBar)findViewById(R.id.ticketprogressBar);
        ticketspinner=(Spinner)findViewById(R.id.spinner);
        ticketstatus=(Spinner)findViewById(R.id.status);
        ticketproduct=(Spinner)findViewById(R.id.product);

        cameraButton=(ImageView)findViewById(R.id.cameraButton);
        snapshot=(ImageView)findViewById(R.id.snapshot);
        bill_cameraButton=(ImageView)findViewById(R.id.bill_cameraButton);
        bill_snapshot=(ImageView)findViewById(R.id.bill_snapshot);
        locationicon=(ImageView)findViewById(R.id.locationimage);
        send=(Button)findViewById(R.id.send);
        cancel=(Button)findViewById(R.id.cancel);
        description=(EditText)findViewById(R.id.description);
        Amountreceived=(EditText)findViewById(R.id.Aountreceived);
        servicecharge=(EditText)findViewById(R.id.servicecharge);
        signaturename=(EditText)findViewById(R.id.signaturename);
        clear=(Button)findViewById(R.id.clear);
        producttxt=(TextView) findViewById(R.id.producttxt);
        spares=(TextView)findViewById(R.id.spares);
        sparesamounttv=(TextView)findViewById(R.id.sparesamount);

        // Created here so that dismiss() in any handler always has a Snackbar to act on, even
        // before the first message.
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection",Snackbar.LENGTH_INDEFINITE);


        //Status spinner
        selectstatus=new ArrayList<String>();
        selectstatus.add("Select Status");
        selectstatus.add("Complete");
        selectstatus.add("Incomplete");
        ArrayAdapter<String> dataAdapterselectstatus = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, selectstatus);
        dataAdapterselectstatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ticketstatus.setAdapter(dataAdapterselectstatus);

        //ddate
        SimpleDateFormat timeservicestartformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Shown only. insertreport stamps the report with a fresh time when it is sent, so this
        // value and the submitted one can differ.
        String timestart = timeservicestartformat.format(new Date());
        date.setText(timestart);

        //shared preference
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        // Mode 0 is the private preference mode. Missing keys give empty strings, which are then
        // sent as they are.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid  =globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in a fixed order and stop at the first failure: network, ticket, status,
        // description, then the signature is encoded, then both photos, the signature name and the
        // signature. Only when all pass does insertreport start. For example, a filled form with
        // no bill photo stops at the pictures toast before any request is made.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()) {
                    // Only the placeholder is rejected here; the comparison ignores case and
                    // matches the label added by gettickets.
                    if (selectedticketnumber.equalsIgnoreCase("select ticket")) {
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please select ticket", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    } else if (selectedticketstatus.equalsIgnoreCase("Select Status")) {
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please select status", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    } else if (description.getText().toString().equalsIgnoreCase("")) {
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please give description", Snackbar.LENGTH_INDEFINITE);
                        toast();
                    } else {

                        //Signature
                        if (gestureView.getGesture() != null) {
                            try {
                                gestureView.setDrawingCacheEnabled(true);
                                gestureView.setDrawingCacheEnabled(true);
                                // The overlay's drawing cache is copied into a bitmap, compressed
                                // as JPEG at quality 100 and Base64-encoded for the request body.
                                Bitmap signbitmap = Bitmap.createBitmap(gestureView.getDrawingCache());
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                signbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] byteArrayImage = baos.toByteArray();
                                signatureinstring = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                                baos.close();

                                SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                // The name follows the pattern SIG_yyyyMMdd_HHmmss.jpg with the
                                // current local time.
                                signaturefilename = "SIG_" + timestampFormat.format(new Date()) + ".jpg";

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (imageinstring.equalsIgnoreCase("") || bill_imageinstring.equalsIgnoreCase("")) {
                            Toast.makeText(mycontext, "Please Take Required pictures", Toast.LENGTH_LONG).show();
                        } else if (signaturename.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(mycontext, "Please give Name of signature", Toast.LENGTH_LONG).show();
                        } else if (signatureinstring.equalsIgnoreCase("")) {
                            Toast.makeText(mycontext, "Please get customer signature", Toast.LENGTH_LONG).show();
                        } else {
                            // insertreport is the first link of the submit chain; updateticket and
                            // insertspareparts each start from the previous task's onPostExecute.
                            submit = new insertreport();
                            StartAsyncTaskInParallel(submit);
                        }
                    }
                }else{
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the internet connection",Snackbar.LENGTH_INDEFINITE);
                    toast();
                }
            }
        });
        //Location
        findlocation();

        //textlistener
        //TOTAL AMOUNT.
        Amountreceived.setEnabled(false);

        // At this point no ticket is selected, so the spares total is looked up for the empty
        // ticket number. sparesamount is refreshed only here and in onResume, so it follows the
        // chosen ticket once the user returns from a spares screen.
        sparesamount=mDbHelper.getspareamount(selectedticketnumber);
        int totalamount=sparesamount+serviceamount;
        Amountreceived.setText(Html.fromHtml("Total Amount: <font color=\'#000000\'>"+String.valueOf(totalamount)+"</font>"));
        sparesamounttv.setText(Html.fromHtml("Spares Amount: <font color=\'#000000\'>"+String.valueOf(sparesamount)+"</font>"));
        // Recomputes the total on every edit of the service charge. With spares at 100 and input
        // 250 the total reads 350; clearing the field sets serviceamount to 0 and shows 100.
        servicecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length()==0){
                    serviceamount=0;
                    Amountreceived.setText(Html.fromHtml("Total Amount: <font color=\'#000000\'>"+String.valueOf(sparesamount)+"</font>"));
                }else{
                    try {
                        // Input that is not an int, such as 12.5 or a number past the int range,
                        // throws here. The toast is shown, and the return leaves serviceamount and
                        // the total at their last good values.
                        serviceamount=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(mycontext, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int totalamount=sparesamount+serviceamount;
                    Amountreceived.setText(Html.fromHtml("Total Amount: <font color=\'#000000\'>"+String.valueOf(totalamount)+"</font>"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        //tickets
        if(isNetworkAvailable()){
            // gettickets always installs an adapter when it finishes, holding at least the
            // placeholder, which in turn lets the ticket spinner listener run.
            getticket=new gettickets();
            StartAsyncTaskInParallel(getticket);
        }else{
            snackBar.dismiss();
            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the internet connection",Snackbar.LENGTH_INDEFINITE);
            toast();
        }

         //Safe Camera Usage
        // device support camera or not
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both camera buttons check for a camera feature first and otherwise only show a
                // toast.
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(mycontext,
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();
                } else {
                    captureImage();
                }
            }
        });
        bill_cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(mycontext,
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();
                } else {
                    bill_captureImage();
                }
            }
        });

        //ticketnumber
        ticketspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected text is itself the ticket number; there is no separate id mapping.
                selectedticketnumber= ticketspinner.getSelectedItem().toString();
                // The placeholder clears the target location so the map button reports no address.
                // It leaves the product and combination fields from any earlier ticket as they
                // were.
                if (selectedticketnumber.equalsIgnoreCase("select ticket")) {
                    wantedlocation="Not found";
                    wantedlocationlaltitue = 0.0;
                    wantedlocationlongitude = 0.0;
                }else{
                    // Each real selection starts a fresh getticketdetails, whose result overwrites
                    // the wanted* location, product and combination fields.
                    if(isNetworkAvailable()){
                        //Get ticket details
                        gettask=new getticketdetails();
                        StartAsyncTaskInParallel(gettask);
                    }else{
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the internet connection",Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //ticketstatus
        ticketstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label itself, for example "Complete"; that exact text is sent as both
                // workstatus and ticketstatus.
                selectedticketstatus= ticketstatus.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //Showmap
        locationicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // There are three outcomes. With no coordinates and the "Not found" marker, a
                    // message is shown. With no coordinates but an address text, a maps query
                    // opens by that text. Otherwise the coordinates open a map with the address as
                    // its label. Any exception from starting the viewer, for example when no app
                    // handles the intent, ends in the toast below.
                    if(wantedlocationlaltitue==0.0){
                        if(wantedlocation.equalsIgnoreCase("Not found")){
                            snackBar.dismiss();
                            snackBar = Snackbar.make(findViewById(android.R.id.content), "No address found!!",Snackbar.LENGTH_INDEFINITE);
                            toast();
                        }else {
                            String map = "http://maps.google.co.in/maps?q=" + wantedlocation;
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                            mycontext.startActivity(i);
                        }
                    }else{
                        String map = "http://maps.google.com/maps?q=loc:"+wantedlocationlaltitue+ "," + wantedlocationlongitude + " ("+wantedlocation+")";
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                        mycontext.startActivity(i);

                    }
                }catch (Exception e){
                    Toast.makeText(mycontext, "Map is not working!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Spares
        spares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spares screens get the same four extras. The ticket number may still be the
                // placeholder, or empty, when no ticket was chosen.
                Intent intent=new Intent(mycontext,InsertSpares.class);
                Bundle bundle=new Bundle();
                bundle.putString("ticketnumber",selectedticketnumber);
                bundle.putString("companyname",registeredcompany);
                bundle.putString("combinationname",wantedcombinationname);
                bundle.putString("combinationtype",wantedcombinationtype);
                intent.putExtras(bundle);
                mycontext.startActivity(intent);
            }
        });
        // This label opens SpareParts instead of InsertSpares. Returning from either screen runs
        // onResume, which reloads the spares total.
        sparesamounttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mycontext,SpareParts.class);
                Bundle bundle=new Bundle();
                bundle.putString("ticketnumber",selectedticketnumber);
                bundle.putString("companyname",registeredcompany);
                bundle.putString("combinationname",wantedcombinationname);
                bundle.putString("combinationtype",wantedcombinationtype);
                intent.putExtras(bundle);
                mycontext.startActivity(intent);
            }
        });
        //scrolling listner
        gestureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the ScrollView not to intercept lets strokes reach the pad instead of
                // scrolling the form. Returning false leaves the event for the overlay to draw.
                scrollmain.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any clear animation already running, then starts clearing the pad with the
                // fade animation.
                gestureView.cancelClearAnimation();
                gestureView.clear(true);
            }
        });

        //producttype
        ticketproduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected string is either the placeholder or four values joined by commas,
                // built by getticketdetails or getproductdetails.
                selectedproductdetails= ticketproduct.getSelectedItem().toString();
                if (selectedproductdetails.equalsIgnoreCase("select product details")) {
                    wantedbrand="no data available";
                    wantedproduct="no data available";
                    wantedmodel="no data available";
                    wantedserialnumber="no data available";
                }else{
                    // The -1 limit keeps trailing empty values, so "A,B,C," still gives four parts
                    // with an empty serial number. An entry with fewer than three commas makes
                    // parts too short, and a value that holds a comma shifts the later fields, so
                    // the joined values must not contain commas themselves.
                    String[] parts = selectedproductdetails.split(",", -1);
                    wantedbrand=parts[0];
                    wantedproduct=parts[1];
                    wantedmodel=parts[2];
                    wantedserialnumber=parts[3];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Runs after onCreate and each time the user comes back from a spares screen, so the spares
     * total and the grand total pick up the rows added there for the selected ticket.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sparesamount = mDbHelper.getspareamount(selectedticketnumber);
        int totalamount = sparesamount + serviceamount;
        Amountreceived.setText(Html.fromHtml("Total Amount: <font color=\'#000000\'>" + String.valueOf(totalamount) + "</font>"));
        sparesamounttv.setText(Html.fromHtml("Spares Amount: <font color=\'#000000\'>" + String.valueOf(sparesamount) + "</font>"));

    }

    public boolean isNetworkAvailable(){
        // Reports only whether the active network claims a connection. It does not prove that the
        // server answers, so the tasks still handle failed requests.
        ConnectivityManager connMgr=(ConnectivityManager)mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }else{
            return false;
        }
    }



    //ASYNC TASKS
    private void StartAsyncTaskInParallel(gettickets task){
        // From API 11 onward AsyncTask.execute runs tasks one at a time, and executeOnExecutor
        // with the thread pool lets this task run beside the others. The overloads differ only in
        // parameter type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();}
    }
    //ASYNC TASKS
    private void StartAsyncTaskInParallel(getticketdetails task){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();}
    }
    //Receiving the Camera Image
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches decode the file path stored when the camera was launched. For the work
        // photo, a null path or an undecodable file throws into the retry toast. The bill decoder
        // skips a null path without any message.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    decodemyFile(imagefilepath);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(),
                        "You cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if(requestCode == CAMERA_CAPTURE_BILL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    bill_decodemyFile(bill_imagefilepath);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "You cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //Decode image
    private void decodemyFile(File imagefile) {

        // Scales the work photo down, rewrites the file with the smaller JPEG and keeps the
        // picture for upload. A FileNotFoundException from either decode is swallowed, which
        // leaves imageinstring and the preview as they were.
        try {
            // Decode the file
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decode with inJustDecodeBounds=true to check dimensions
            o.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass allocates no pixels; it only fills o.outWidth
            // and o.outHeight for the size calculation.
            decodeAndClose(imagefile, o);
            // The new size we want to scale to
            final int REQUIRED_SIZE = 300;
            // Find the correct scale value. It should be the power of 2.
            o.inSampleSize = calculateInSampleSize(o, REQUIRED_SIZE, REQUIRED_SIZE);
            // Decode with inSampleSize
            o.inJustDecodeBounds = false;

            // The second pass decodes at the chosen power-of-two sample size; a 4000x3000 photo
            // comes back as 500x375.
            Bitmap bitmap = decodeAndClose(imagefile, o);

            ByteArrayOutputStream baos11 = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos11);
            byte[] byteArrayImage11 = baos11.toByteArray();
            try {
                // The capture file is overwritten with the smaller re-encoded JPEG.
                FileOutputStream fos11 = new FileOutputStream(imagefile);
                fos11.write(byteArrayImage11);
                fos11.flush();
                fos11.close();
                // The upload string is built by globalvariables.BitMapToString from the bitmap,
                // while the bill path below encodes the bytes with Base64 directly.
                if (Uri.fromFile(imagefilepath).getPath() != null) {
                    imageinstring = globalvariables.BitMapToString(bitmap);
                    snapshot.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {

        }
    }

    /**
     * Uses the same two-pass downscale as decodemyFile, but takes the Base64 string from the
     * compressed bytes. A second, coarser pass runs when those bytes exceed 200000.
     */
    private void bill_decodemyFile(File bill_imagefile) {
        try {
            if(bill_imagefile!=null){
                // Decode the file
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Decode with inJustDecodeBounds=true to check dimensions
                o.inJustDecodeBounds = true;
                decodeAndClose(bill_imagefile, o);
                // The new size we want to scale to
                final int REQUIRED_SIZE = 300;
                // Find the correct scale value. It should be the power of 2.
                o.inSampleSize = calculateInSampleSize(o, REQUIRED_SIZE, REQUIRED_SIZE);
                // Decode with inSampleSize
                o.inJustDecodeBounds = false;
                Bitmap bitmap = decodeAndClose(bill_imagefile, o);
                ByteArrayOutputStream baos11 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos11);
                byte[] byteArrayImage11 = baos11.toByteArray();
                bill_imageinstring = Base64.encodeToString(byteArrayImage11, Base64.DEFAULT);
                try {
                    FileOutputStream fos11 = new FileOutputStream(bill_imagefile);
                    fos11.write(byteArrayImage11);
                    fos11.flush();
                    fos11.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                }
                // Still too large: decode again at a fixed quarter size
                if (byteArrayImage11.length > 200000) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decodeAndClose(bill_imagefile, options);
                    options.inSampleSize = 4;
                    options.inJustDecodeBounds = false;
                    bitmap = decodeAndClose(bill_imagefile, options);
                    ByteArrayOutputStream baos112 = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos112);
                    byte[] byteArrayImage112 = baos112.toByteArray();
                    bill_imageinstring = Base64.encodeToString(byteArrayImage112, Base64.DEFAULT);
                    try {
                        FileOutputStream fos11 = new FileOutputStream(bill_imagefile);
                        fos11.write(byteArrayImage112);
                        fos11.flush();
                        fos11.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                // The preview shows whichever bitmap was used last, the same one the upload string
                // was encoded from.
                bill_snapshot.setImageBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
        }
    }
    //Decode image
    private static Bitmap decodeAndClose(File file, BitmapFactory.Options o) throws FileNotFoundException {
        // Returns null when o.inJustDecodeBounds is set or the data cannot be decoded. The stream
        // is closed in finally whether or not decoding throws, and a close failure is only logged.
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Doubles the sample size while half of each side, divided by it, still reaches the requested
     * size. Trace for 4000x3000 and 300x300: the halves are 2000 and 1500, and the loop goes 1, 2,
     * 4, 8, stopping when 1500/8 = 187 falls below 300. That gives 8 and a 500x375 result. An
     * image no larger than the request on both sides, or with bounds of -1, keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    //Camera..
    /**
     * Checking device has camera hardware or not
     * */
    private boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA reports a camera facing away from the screen, so a device with only a
        // front camera answers false here.
        if (mycontext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {

        try {

            // getOutputMediaFile has to run before the intent starts because it sets imagefilepath
            // and picturefilename, which onActivityResult and insertreport read. The authority
            // string must match a FileProvider the app declares, or getUriForFile throws and the
            // fallback runs.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The FileProvider URI is tried first. If that throws, for instance when
            // getOutputMediaFile returned null, a plain file URI is used instead, and a second
            // failure is told in a toast.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.valrolin.fieldclouddesk.provider", getOutputMediaFile(MEDIA_TYPE_IMAGE)));
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        } catch (Exception e) {
            // SETTINGS FOR CAPTURE IMAGE - SAFE
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        getOutputMediaFileUriException(MEDIA_TYPE_IMAGE));
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } catch (Exception e1) {
                Toast.makeText(mycontext, "Sorry! Unable to open camera", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Mirror of captureImage for the bill photo. It uses the bill file helpers, so
     * bill_imagefilepath and billfilename are set, and the bill request code.
     */
    private void bill_captureImage() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.valrolin.fieldclouddesk.provider", bill_getOutputMediaFile(MEDIA_TYPE_IMAGE)));
            startActivityForResult(intent, CAMERA_CAPTURE_BILL_REQUEST_CODE);

        } catch (Exception e) {
            // SETTINGS FOR CAPTURE IMAGE - SAFE
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, bill_getOutputMediaFileException(MEDIA_TYPE_IMAGE));
                startActivityForResult(intent, CAMERA_CAPTURE_BILL_REQUEST_CODE);
            } catch (Exception e1) {
                Toast.makeText(mycontext, "Sorry! Unable to open camera", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Creating file to store image
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returning null when the folder cannot be created makes FileProvider.getUriForFile
            // throw in the caller, which then takes the file URI fallback.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Work and bill photos share this folder and the IMG_ prefix; the name is the capture time
        // to the second.
        File file = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStampFormat.format(new Date()) + ".jpg");

        // This bare name, not the full path, is what insertreport sends as imagepath.
        picturefilename = "IMG_" + timeStampFormat.format(new Date()) + ".jpg";
        try {
            // A failed createNewFile is only logged, and the File is still returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagefilepath = file;
        return file;
    }
    /**
     * Same folder and naming as getOutputMediaFile, but returns a plain file URI instead of a
     * FileProvider URI, or null when the folder cannot be made.
     */
    private Uri getOutputMediaFileUriException(int type) {
        // External sdcard location
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File file = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStampFormat.format(new Date()) + ".jpg");

        picturefilename="IMG_" + timeStampFormat.format(new Date()) + ".jpg";
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagefilepath = file;
        return Uri.fromFile(file);
    }
    /**
     * Bill counterpart of getOutputMediaFile: it records billfilename and bill_imagefilepath
     * instead of the work photo fields.
     */
    private File bill_getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File file = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStampFormat.format(new Date()) + ".jpg");

        billfilename = "IMG_" + timeStampFormat.format(new Date()) + ".jpg";
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bill_imagefilepath = file;
        return file;
    }
    /**
     * Bill counterpart of the file URI fallback, setting the bill fields.
     */
    private Uri bill_getOutputMediaFileException(int type) {
        // External sdcard location
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File file = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStampFormat.format(new Date()) + ".jpg");

        billfilename=  "IMG_" + timeStampFormat.format(new Date()) + ".jpg";
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bill_imagefilepath = file;
        return Uri.fromFile(file);
    }
    //Location
    public void findlocation() {
        // Reads one location when the screen opens. The network provider is tried first, and GPS
        // only when that gave no last known location. Whatever is found is reverse geocoded into
        // currentlocation, which insertreport later sends.
        try {
            Geocoder geocoder;
            geocoder = new Geocoder(mycontext, Locale.getDefault());
            locationManager = (LocationManager) mycontext.getSystemService(LOCATION_SERVICE);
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

            // Getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {
                // With neither provider enabled, the message is shown and the current location
                // stays "Not found" at 0.0, 0.0.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    // No network provider is enabled
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "No network provider is enabled for location access",Snackbar.LENGTH_INDEFINITE);
                    toast();
                } else {
                    this.canGetLocation = true;
                    // First get location from Network Provider
                    if (isNetworkEnabled) {
                        // Without either location permission the method returns here, so no
                        // updates are registered and the current location keeps its defaults. When
                        // only GPS is enabled this check is skipped, and a SecurityException from
                        // the GPS request is caught by the surrounding catch.
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        if (locationManager != null) {
                            // getLastKnownLocation returns a cached fix, which may be old, or null
                            // when the provider has none.
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                currentlocationlaltitue = location.getLatitude();
                                currentlocationlongitude = location.getLongitude();
                                try {
                                    // Asks for one address. An empty list makes get(0) throw,
                                    // which, like any geocoder failure, falls through to
                                    // fetchCityName.
                                    addresses = geocoder.getFromLocation(currentlocationlaltitue, currentlocationlongitude,1);
                                    Address obj = addresses.get(0);
                                    ArrayList<String> addArray = new ArrayList<String>();

                                    // getMaxAddressLineIndex is inclusive, hence <=. The lines are
                                    // joined with ArrayList.toString, so two lines A and B become
                                    // "[A, B]" with the brackets kept.
                                    for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                                        addArray.add(obj.getAddressLine(i));
                                    }
                                    currentlocation=addArray.toString();
                                } catch (Exception e) {
                                    fetchCityName(mycontext, location);
                                }
                            }
                        }
                    }
                    //if GPS Enabled get lat/long using GPS Services
                    if (isGPSEnabled) {
                        // GPS is tried only when the network provider gave nothing, and its result
                        // goes through the same address steps.
                        if (location == null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    currentlocationlaltitue=location.getLatitude();
                                    currentlocationlongitude=location.getLongitude();
                                    try {
                                        addresses = geocoder.getFromLocation(currentlocationlaltitue,currentlocationlongitude,  1);
                                        Address obj = addresses.get(0);
                                        ArrayList<String> addArray = new ArrayList<String>();
                                        for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                                            addArray.add(obj.getAddressLine(i));
                                        }
                                        currentlocation=addArray.toString();
                                    } catch (Exception e) {
                                        fetchCityName(mycontext, location);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public void fetchCityName(Context contex, final Location location) {
        // Only one lookup runs at a time: running is set in onPreExecute on the UI thread and
        // cleared in onPostExecute.
        if (running) {
            return;
        }
        // Uses the default serial executor through execute(), unlike the form tasks, which go
        // through StartAsyncTaskInParallel.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                running = true;
            }

            @Override
            protected String doInBackground(Void... voids) {
                String cityName = null;
                // The platform geocoder is tried first and gives only the locality, a city name.
                // Any exception here is ignored so that the web lookup runs next.
                if (Geocoder.isPresent()) {
                    try {
                        Geocoder geocoder = new Geocoder(contex, Locale.getDefault());
                        List<Address> adresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (adresses.size() > 0) {
                            cityName = adresses.get(0).getLocality();
                        }
                    } catch (Exception e) {
                    }
                }

                if (cityName != null) {
                    return cityName;
                } else {
                    // Reached when no geocoder is present, when it failed, or when the first
                    // address had no locality.
                    return fetchCityNameUsingGoogleMap();
                }
            }

            // Calls the public maps geocoding web service with the coordinates and returns the
            // formatted_address of the first result. It returns null on any failure, including an
            // empty results array.
            private String fetchCityNameUsingGoogleMap() {
                String googleMapUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&sensor=false&language=fr";
                try {
                    String response = ANDROID_HTTP_CLIENT.execute(new HttpGet(googleMapUrl), new BasicResponseHandler());
                    JSONObject result = new JSONObject(response);
                    JSONArray addressComponents = result.getJSONArray("results");
                    JSONObject address = addressComponents.getJSONObject(0);
                    String address_line = address.getString("formatted_address");
                    return address_line;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // running is cleared first so a later call can start. A null result leaves
                // currentlocation as it was, "Not found" or an earlier address.
                running = false;
                if (s != null) {
                    currentlocation=s;
                }
            }

        }.execute();
    }

    //ASYNCTASKS
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(insertreport task){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }}
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updateticket task){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }}

    private void StartAsyncTaskInParallel(getproductdetails task){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();}
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(insertspareparts task){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }}

    //ASYNCTASK
    //work report
    class insertreport extends AsyncTask<String, String, String> {
        private int status=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // status is this task's own success flag. Resetting it here means an exception in
            // doInBackground always ends in the failure branch.
            status=0;
             // Form values are read here on the UI thread. serviceamount is the last successfully
             // parsed charge, not a fresh parse of the field. The total is recomputed, so spares
             // 120 and service 300 give "420".
             ticket_description=description.getText().toString();
             ticket_servicecharge=String.valueOf(serviceamount);
             ticket_nameofsignature=signaturename.getText().toString();
             int totalamount=sparesamount+serviceamount;
             ticket_amountreceived=String.valueOf(totalamount);
         }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "insert_workreport"));
                // First request: the lookup returns the real URL for the keyword in the first
                // entry of its url array. If its success is not 1, no report is sent and status
                // stays 0.
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);

                if (json.getInt("success") == 1) {
                    JSONArray jsonarray = json.getJSONArray("url");
                    JSONObject c = jsonarray.getJSONObject(0);
                    url_insertreport = c.getString("url");

                    SimpleDateFormat timeservicestartformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The submit time, not the time shown in the date field.
                    String datetime = timeservicestartformat.format(new Date());
                    // Building Parameters
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("ticketnumber", selectedticketnumber));
                    // Coordinates and address come from the single read in onCreate, so they
                    // reflect where the screen was opened, with 0.0 and "Not found" when no
                    // location was available.
                    params1.add(new BasicNameValuePair("latitude", String.valueOf(currentlocationlaltitue)));
                    params1.add(new BasicNameValuePair("longitude", String.valueOf(currentlocationlongitude)));
                    params1.add(new BasicNameValuePair("workdonelocation", currentlocation));
                    params1.add(new BasicNameValuePair("workstatus", selectedticketstatus));
                    params1.add(new BasicNameValuePair("workreportdetails", ticket_description));
                    params1.add(new BasicNameValuePair("servicecharge", ticket_servicecharge));
                    // sparesamount is read here, not snapshotted, so it is the value from the
                    // latest onResume.
                    params1.add(new BasicNameValuePair("sparesamount", String.valueOf(sparesamount)));
                    params1.add(new BasicNameValuePair("amountreceived", ticket_amountreceived));
                    params1.add(new BasicNameValuePair("workdoneby", registeredemailid));
                    params1.add(new BasicNameValuePair("image", imageinstring));
                    params1.add(new BasicNameValuePair("imagepath", picturefilename));
                    params1.add(new BasicNameValuePair("billimage", bill_imageinstring));
                    params1.add(new BasicNameValuePair("billimagepath", billfilename));
                    params1.add(new BasicNameValuePair("customersignature", signatureinstring));
                    params1.add(new BasicNameValuePair("signaturepath", signaturefilename));
                    params1.add(new BasicNameValuePair("nameofsignature", ticket_nameofsignature));
                    params1.add(new BasicNameValuePair("dateandtime", datetime));

                    // All three images travel as encoded strings in one POST body. Any exception,
                    // including a response without a success key, lands in the catch with status
                    // 0.
                    JSONObject json1 = jsonParser.makeHttpRequest(url_insertreport, "POST", params1);
                    if (json1.getInt("success") == 1) {
                        status = 1;
                    } else {
                        status = 0;
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            submit = null;
            progressbar.setVisibility(View.GONE);

            // Only a confirmed insert moves on to updating the ticket. Otherwise the user can
            // press Send again, which submits the whole report once more.
            if(status==1){
                updatetask=new updateticket();
                StartAsyncTaskInParallel(updatetask);
            }else{
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please try again!!",Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }

        @Override
        protected void onCancelled() {
            submit = null;
            progressbar.setVisibility(View.GONE);
        }
    }
    //updateticketstatus
    class updateticket extends AsyncTask<String, String, String> {
        /**
         * Its own status, separate from the activity field used by the loading tasks; it is reset
         * in onPreExecute so only a success response sets it.
         */
        private int status=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            status=0;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "update_ticketstatus"));
                // Lookup for the update endpoint, then a POST of the chosen status and the product
                // fields for the ticket.
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);

                if (json.getInt("success") == 1) {
                    JSONArray jsonarray = json.getJSONArray("url");
                    JSONObject c = jsonarray.getJSONObject(0);
                    url_updateticketstatus = c.getString("url");

                    SimpleDateFormat timeservicestartformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String datetime = timeservicestartformat.format(new Date());

                    List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                    params2.add(new BasicNameValuePair("companyname", registeredcompany));
                    params2.add(new BasicNameValuePair("ticketnumber", selectedticketnumber));
                    params2.add(new BasicNameValuePair("ticketstatus", selectedticketstatus));
                    // The product fields are whatever the last ticket details or product spinner
                    // selection left, or "no data available" when nothing was chosen.
                    params2.add(new BasicNameValuePair("brand", wantedbrand));
                    params2.add(new BasicNameValuePair("product", wantedproduct));
                    params2.add(new BasicNameValuePair("model", wantedmodel));
                    params2.add(new BasicNameValuePair("serialnumber", wantedserialnumber));
                    JSONObject json2 = jsonParser.makeHttpRequest(url_updateticketstatus, "POST", params2);
                    if (json2.getInt("success") == 1) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            updatetask = null;
            progressbar.setVisibility(View.GONE);

            if(status==1){
                // A spares total of zero skips the spares upload and ends the flow; any other
                // value sends the locally stored spares rows first.
                if(sparesamount==0){
                    Toast.makeText(mycontext,"Successfully submitted.", Toast.LENGTH_LONG).show();
                    // Navigates to this activity's declared parent, closing the report screen.
                    NavUtils.navigateUpFromSameTask(workreport.this);
                }else{
                   //Insert Spare parts
                    insertspares=new insertspareparts();
                    StartAsyncTaskInParallel(insertspares);
                }
            }else{
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please try again!!",Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }

        @Override
        protected void onCancelled() {
            updatetask = null;
            progressbar.setVisibility(View.GONE);
        }
    }

    class insertspareparts extends AsyncTask<String, String, String> {
        /**
         * Its own success flag. It stays 0 when the lookup fails, when the ticket has no local
         * spares rows, or when the POST fails, and each of those shows the retry message.
         */
        private int status=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            status = 0;
            // By this point the report and the ticket update have already succeeded; only the
            // spares upload remains.
            Snackbar.make(findViewById(android.R.id.content), "Please do not press back..", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> sparestableparams = new ArrayList<NameValuePair>();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "insert_spareparts"));
                JSONArray array = new JSONArray();
                Log.e("do in bacg", "coming");
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                if (json.getInt("success") == 1) {
                    JSONArray jsonarray = json.getJSONArray("url");
                    JSONObject c = jsonarray.getJSONObject(0);
                    url_insert_multiplerecords_sparestable = c.getString("url");
                    Log.e("url", url_insert_multiplerecords_sparestable);
                    // Rows are read from the local database for the selected ticket, and each
                    // becomes one JSON object. The itemname column is sent under the key
                    // item_name, and every value is taken as a string.
                    Cursor cursor = mDbHelper.get_spareparts(selectedticketnumber);
                    // With no rows nothing is posted, status stays 0 and the retry message
                    // appears, even though sparesamount was non-zero.
                    if (cursor.moveToFirst()) {
                        do {
                            JSONObject jsonobject = new JSONObject();
                            jsonobject.put("companyname", cursor.getString(cursor.getColumnIndex("companyname")));
                            jsonobject.put("combinationname", cursor.getString(cursor.getColumnIndex("combinationname")));
                            jsonobject.put("combinationtype", cursor.getString(cursor.getColumnIndex("combinationtype")));
                            jsonobject.put("ticketnumber", cursor.getString(cursor.getColumnIndex("ticketnumber")));
                            jsonobject.put("item_name", cursor.getString(cursor.getColumnIndex("itemname")));
                            jsonobject.put("amount", cursor.getString(cursor.getColumnIndex("amount")));
                            jsonobject.put("dateandtime", cursor.getString(cursor.getColumnIndex("dateandtime")));
                            jsonobject.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                            jsonobject.put("totalamount", cursor.getString(cursor.getColumnIndex("totalamount")));
                            array.put(jsonobject);
                        } while (cursor.moveToNext());
                        // All rows go in one request as a single form field named JSON, so two
                        // spare rows become one string holding an array of two objects.
                        sparestableparams.add(new BasicNameValuePair("JSON", String.valueOf(array)));
                        try {
                            JSONObject json1 = jsonParser.makeHttpRequest(url_insert_multiplerecords_sparestable, "POST", sparestableparams);
                            if (json1.getInt("success") == 1) {
                                status = 1;
                            } else {
                                status = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Closed after the loop and the request, inside the lookup-success branch.
                    cursor.close();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            updatetask = null;
            progressbar.setVisibility(View.GONE);

            if(status==1){
                // This ticket's local spares are removed only after the server accepts the upload.
                // On failure they stay in the database for another attempt, and other tickets'
                // spares always stay.
                mDbHelper.delete_sparestable(selectedticketnumber);
                Toast.makeText(mycontext,"Successfully submitted.", Toast.LENGTH_LONG).show();
                NavUtils.navigateUpFromSameTask(workreport.this);
            }else{
                snackBar.dismiss();
                snackBar = Snackbar.make(findViewById(android.R.id.content), "Please try again!!",Snackbar.LENGTH_INDEFINITE);
                toast();
            }
        }

        @Override
        protected void onCancelled() {
            insertspares = null;
            progressbar.setVisibility(View.GONE);
        }
    }


    //ASYNCTASK
    //previous ticket detail
    class getticketdetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // The three loading tasks have no status field of their own. This reset, and the ones
            // in gettickets and getproductdetails, all write the activity-level flag.
            status=0;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_ticketdetails"));
                // Two requests: the lookup returns the ticket-details endpoint, then that endpoint
                // is asked for the selected ticket by company, user and ticket number.
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                getticketsuccess = json.getInt("success");
                if (getticketsuccess == 1) {
                    JSONArray jsonarray = json.getJSONArray("url");
                    JSONObject c = jsonarray.getJSONObject(0);
                    url_get_ticketdetails = c.getString("url");

                    // Building Parameters
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("Assignedto", registeredemailid));
                    params1.add(new BasicNameValuePair("ticketnumber", selectedticketnumber));
                    params1.add(new BasicNameValuePair("rejectedby", registeredemailid));
                    // getting JSON string from URL
                    JSONObject json1 = jsonParser.makeHttpRequest(url_get_ticketdetails, "GET", params1);
                    // Only the first entry of tickets is read. Latitude and longitude arrive as
                    // strings, and a non-numeric value throws. That leaves status 0 and keeps any
                    // fields already written, and onPostExecute then shows nothing.
                    if (json1.getInt("success") == 1) {
                        JSONArray jsonArray1 = json1.getJSONArray("tickets");
                        JSONObject obj1 = jsonArray1.getJSONObject(0);
                        wantedlocationlaltitue = Double.valueOf(obj1.getString("latitude"));
                                wantedlocationlongitude = Double.valueOf(obj1.getString("longitude"));
                                wantedlocation=obj1.getString("location");
                        wantedbrand=obj1.getString("brand");
                        wantedproduct=obj1.getString("product");
                        wantedmodel=obj1.getString("model");
                        wantedserialnumber=obj1.getString("serialnumber");
                          wantedcustomername=obj1.getString("customername");
                         wantedatmid=obj1.getString("atmid");
                        wantedcombinationname=obj1.getString("combinationname");
                        wantedcombinationtype=obj1.getString("combinationtype");
                        status = 1;

                    } else {
                        status = 0;
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            gettask = null;
            progressbar.setVisibility(View.GONE);

            if(status==1){
                // An empty or placeholder brand loads the product list for the ticket. Otherwise the
                // spinner is replaced by a single entry built from the ticket's own product.
                if(wantedbrand.equalsIgnoreCase("") || wantedbrand.equalsIgnoreCase("no data available")){
                  // The product list request uses wantedcustomername and wantedatmid, which were
                  // filled from this response.
                  if(isNetworkAvailable()){
                      snackBar.dismiss();
                      getproduct=new getproductdetails();
                      StartAsyncTaskInParallel(getproduct);
                  }else{
                      snackBar.dismiss();
                      snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the internet connection",Snackbar.LENGTH_INDEFINITE);
                      toast();
                  }

                }else{
                    // Setting a one-entry adapter makes the product spinner report that entry, and
                    // its listener splits it back into the same four wanted* values.
                    ArrayList<String> productlist=new ArrayList<>();
                    productlist.add(wantedbrand+","+wantedproduct+","+ wantedmodel+","+wantedserialnumber);
                    ArrayAdapter<String> dataAdapterlist = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, productlist);
                    dataAdapterlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ticketproduct.setAdapter(dataAdapterlist);
                }
            }
        }

        @Override
        protected void onCancelled() {
            gettask = null;
            progressbar.setVisibility(View.GONE);
        }
    }
    //tickets AssyncTask
    class gettickets extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            status=0;
            // A new list on each run, so a reload never keeps ticket numbers from an earlier
            // response.
            ticketnumbers=new ArrayList<>();
            ticketnumbers.add("select ticket");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_underprogresstickets"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                getsuccess = json.getInt("success");
                if (getsuccess == 1) {
                    JSONArray jsonarray = json.getJSONArray("url");
                    JSONObject c = jsonarray.getJSONObject(0);
                    url_get_tickets = c.getString("url");

                    // Building Parameters
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    params1.add(new BasicNameValuePair("Assignedto", registeredemailid));
                    params1.add(new BasicNameValuePair("rejectedby", registeredemailid));
                    // getting JSON string from URL
                    JSONObject json1 = jsonParser.makeHttpRequest(url_get_tickets, "GET", params1);
                    if (json1.getInt("success") == 1) {
                        JSONArray jsonArray1 = json1.getJSONArray("tickets");
                        // Ticket numbers are added in server order after the placeholder, with
                        // duplicates kept as they are.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject obj1 = jsonArray1.getJSONObject(i);
                            ticketnumbers.add(obj1.getString("ticketnumber"));
                        }
                        status = 1;

                    } else {
                        status = 0;
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            getticket = null;
            progressbar.setVisibility(View.GONE);

            // Both branches install the adapter, so on failure the spinner still offers the
            // placeholder and any numbers read before an error. Only the failure branch adds the
            // toast.
            if(status==1){
                ArrayAdapter<String> dataAdapterticket = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, ticketnumbers);
                dataAdapterticket.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ticketspinner.setAdapter(dataAdapterticket);

            }else{
                ArrayAdapter<String> dataAdapterticket = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, ticketnumbers);
                dataAdapterticket.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ticketspinner.setAdapter(dataAdapterticket);
                Toast.makeText(mycontext, "No tckets found", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            getticket = null;
            progressbar.setVisibility(View.GONE);
        }
    }
    //product details task
    class getproductdetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            status=0;
            // The list is recreated with its placeholder on every run, replacing the entries from
            // an earlier ticket.
            productdetailslist=new ArrayList<>();
            productdetailslist.add("select product details");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Building Parameters
                Jsonparser jsonParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_productdetails"));
                JSONObject json = jsonParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                getsuccess = json.getInt("success");
                if (getsuccess == 1) {
                    JSONArray jsonarray = json.getJSONArray("url");
                    JSONObject c = jsonarray.getJSONObject(0);
                    url_get_tickets = c.getString("url");

                    // Building Parameters
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("companyname", registeredcompany));
                    // Products are filtered by the customer and atmid from the ticket details;
                    // both are empty strings if those details never loaded.
                    params1.add(new BasicNameValuePair("customername", wantedcustomername));
                    params1.add(new BasicNameValuePair("atmid", wantedatmid));

                    // getting JSON string from URL
                    JSONObject json1 = jsonParser.makeHttpRequest(url_get_tickets, "GET", params1);
                    if (json1.getInt("success") == 1) {
                        // The response key is spelled productdetais and must match the server
                        // exactly; modelnumber fills the model part of each entry.
                        JSONArray jsonArray1 = json1.getJSONArray("productdetais");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject obj1 = jsonArray1.getJSONObject(i);
                            productdetailslist.add(obj1.getString("brand")+","+obj1.getString("product")+","+ obj1.getString("modelnumber")+","+obj1.getString("serialnumber"));
                        }
                        status = 1;

                    } else {
                        status = 0;
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            getproduct = null;
            progressbar.setVisibility(View.GONE);

            // As in gettickets, both branches set the adapter, so the placeholder is always
            // offered, and choosing it resets the product fields.
            if(status==1){
                ArrayAdapter<String> dataAdapterlist = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, productdetailslist);
                dataAdapterlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ticketproduct.setAdapter(dataAdapterlist);

            }else{
                ArrayAdapter<String> dataAdapterlist = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, productdetailslist);
                dataAdapterlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ticketproduct.setAdapter(dataAdapterlist);
            }
        }

        @Override
        protected void onCancelled() {
            getproduct = null;
            progressbar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // The database and the location listener are released before super.onDestroy().
        // removeUpdates unregisters the listener that findlocation registered with both providers.
        mDbHelper.close();
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
    //Snackbar
    private void toast(){
        // Callers assign snackBar before calling this. It adds a CLOSE action that dismisses that
        // same Snackbar, then shows it; the indefinite duration keeps it on screen until it is
        // closed or replaced by the next message.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        })
                .setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark))
                .show();
    }


}

/*
 * Collects and submits a work report for one service ticket whose number, company and combination
 * values arrive as intent extras. onCreate wires the form: status spinner, description, service
 * charge, two camera photos, a drawn customer signature and a device location found once at
 * startup. It also starts getticketdetails, which loads the ticket's site position and product
 * details into the product spinner and the map link. Send validates the form and starts a chain of
 * background tasks. insertreport posts the report; on success updateticket posts the status and
 * product fields and updates the local database; when the spares amount is non-zero,
 * insertspareparts then uploads this ticket's local spare rows. After the last step succeeds the
 * activity returns to the ticket list. Every task first asks a lookup endpoint for its real URL,
 * and passes its outcome to onPostExecute through shared fields such as status.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.Manifest;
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
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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

public class submitworkreport extends AppCompatActivity {
    /**
     * Minimum movement, in metres, between location updates passed to requestLocationUpdates; the
     * long is widened to the float the API takes.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Minimum interval between location updates: 1000 * 60 * 1 = 60000 ms, one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;

    // Activity request codes
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The two request codes let onActivityResult tell which capture returned: 100 for the work
     * photo, 101 for the bill photo.
     */
    private static final int CAMERA_CAPTURE_BILL_REQUEST_CODE = 101;

    /**
     * The only media type the output-file helpers act on; any other value leaves their file null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Local SQLite helper: supplies the spares total and the spare rows, records the ticket update
     * after server success, deletes uploaded spares, and is closed in onDestroy.
     */
    private sqldatabase mDbHelper;
    private Context mycontext;
    private TextView date, ticket;
    private Spinner ticketstatus,ticketproduct;
    private ImageView cameraButton, bill_cameraButton, snapshot, bill_snapshot, locationicon;
    private ScrollView scrollmain;
    private Button send, cancel;
    /**
     * Amountreceived is display-only (disabled in onCreate) and shows the computed total;
     * servicecharge is the field whose text drives serviceamount.
     */
    private EditText description, Amountreceived, servicecharge, signaturename;
    private Button clear;
    TextView spares,sparesamounttv;
    private TextView producttxt;
    private GestureOverlayView gestureView;

    private Snackbar snackBar;
    private ProgressBar progressbar;

    /**
     * status is shared by the three submit tasks: each resets it to 0 in onPreExecute and sets 1
     * only when the server reports success. detailsstatus becomes 1 only after every ticket field
     * has been parsed. getticketsuccess holds the "success" value of the first lookup in
     * getticketdetails.
     */
    private int status = 0, getsuccess = 0, getticketsuccess = 0, detailsstatus = 0;

    /**
     * Both start empty and are filled from the endpoint lookup at the start of getticketdetails.
     */
    private String url_get_tickets = "", url_get_ticketdetails = "";
    private String Categortypetxt = "", registeredcompany, registeredemailid;
    /**
     * Names sent beside each Base64 image; they keep "no data available" until the matching
     * capture runs, and the output-file helpers set the picture and bill names just before the
     * camera starts.
     */
    private String picturefilename = "no data available", billfilename = "no data available",
            signaturefilename = "no data available";
    /**
     * Base64 images and signature. An empty string means "not captured yet", and the send handler
     * refuses to submit while either photo or the signature is empty.
     */
    private String imageinstring = "", bill_imageinstring = "",
            selectedticketnumber = "", signatureinstring = "",
            selectedcompanyname = "",selectedcombinationname="",selectedcombinationtype="";

    // Camera activity
    private File imagefilepath, bill_imagefilepath;

    /**
     * selectstatus backs the status spinner; productdetailslist backs the product spinner and
     * holds one comma-joined entry once ticket details load.
     */
    private ArrayList<String> selectstatus,productdetailslist;

    /**
     * Each task reference is assigned when its task starts and cleared in that task's
     * onPostExecute or onCancelled.
     */
    private getticketdetails gettask = null;
    private updateticket updatetask = null;
    private insertspareparts insertspares=null;
    /**
     * Endpoint for the bulk spare-parts upload, resolved at the start of insertspareparts.
     */
    String url_insert_multiplerecords_sparestable;

    // flag for GPS status
    private boolean isGPSEnabled = false;

    // flag for network status
    private boolean isNetworkEnabled = false;

    // flag for location availability
    private boolean canGetLocation = false;

    /**
     * Last fix read by findlocation; the GPS branch there consults it to decide whether a fix has
     * already been found.
     */
    private Location location;
    /**
     * Guard for fetchCityName: true while one reverse-geocoding task runs, so that a second call
     * returns at once.
     */
    private boolean running = false;
    /**
     * currentlocation is the device's resolved address text and is sent as workdonelocation;
     * wantedlocation is the ticket site's address from the server. Both stay "Not found" until a
     * lookup sets them.
     */
    private String currentlocation = "Not found",wantedlocation="Not found";
    /**
     * Device and site latitudes; a site latitude of 0.0 is read by the map icon as "no
     * coordinates" and switches it to an address search.
     */
    private Double currentlocationlaltitue = 0.0,wantedlocationlaltitue=0.0;
    private Double currentlocationlongitude = 0.0,wantedlocationlongitude=0.0;
    private LocationManager locationManager;
    /**
     * Result of the last reverse-geocoding call in findlocation, asking for at most one address.
     */
    private List<Address> addresses = null;
    private String url_insertreport = "";
    /**
     * Its callbacks do nothing, so coordinates come only from the getLastKnownLocation reads in
     * findlocation; onDestroy removes it from the location manager.
     */
    private LocationListener locationListener;
    /**
     * Kept in step with the status spinner by its listener; the send handler rejects the
     * placeholder "Select Status".
     */
    private String selectedticketstatus = "";
    private insertreport submit = null;
    /**
     * Values copied from the form in insertreport.onPreExecute so that the background thread never
     * reads views.
     */
    private String ticket_description = " ";
    private String ticket_amountreceived = "0";
    private String ticket_servicecharge = "0";
    private String ticket_nameofsignature = "";
    private String url_updateticketstatus = "";
    /**
     * Product fields sent by updateticket: overwritten by the server's ticket details and again by
     * the product spinner, and reset to "no data available" for the placeholder entry.
     */
    private String wantedbrand = "no data available", wantedproduct = "no data available",
            wantedmodel = "no data available", wantedserialnumber = "no data available", wantedcustomername = "", wantedatmid = "";
    private String selectedproductdetails = "";
    /**
     * Whole-number amounts; the displayed and submitted total is always sparesamount +
     * serviceamount.
     */
    int sparesamount = 0, serviceamount = 0;

    /**
     * One static HTTP client shared by all instances, used only by the fallback geocoding request
     * in fetchCityName.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT =
            AndroidHttpClient.newInstance(submitworkreport.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the form, reads the four required intent extras, attaches all listeners, then
        // calls findlocation and, if online, starts getticketdetails.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitworkreport);
        mDbHelper = new sqldatabase(mycontext);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);


        ActionBar actionBar = this.getSupportActionBar();
        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);

        gestureView = (GestureOverlayView) findViewById(R.id.signaturePad);

        scrollmain = (ScrollView) findViewById(R.id.scrollmain);

        // mycontext must be set before anything below that uses it: the database helper, the
        // adapters, isNetworkAvailable and the toasts.
        mycontext = this;

        mDbHelper = new sqldatabase(mycontext);

        // getExtras() must return a bundle here; the same four keys are forwarded to InsertSpares
        // and SpareParts.
        selectedticketnumber = getIntent().getExtras().getString("ticketnumber");
        selectedcombinationname = getIntent().getExtras().getString("combinationname");
        selectedcombinationtype = getIntent().getExtras().getString("combinationtype");
        selectedcompanyname = getIntent().getExtras().getString("companyname");

        date = (TextView) findViewById(R.id.datevalue);
        progressbar = (ProgressBar) findViewById(R.id.ticketprogressBar);
        ticket = (TextView) findViewById(R.id.spinner);
        ticket.setText("Ticket No:" + selectedticketnumber);
        ticketstatus = (Spinner) findViewById(R.id.status);
        spares = (TextView) findViewById(R.id.spares);
        sparesamounttv = (TextView) findViewById(R.id.sparesamount);
        ticketproduct = (Spinner) findViewById(R.id.product);


        cameraButton = (ImageView) findViewById(R.id.cameraButton);

        snapshot = (ImageView) findViewById(R.id.snapshot);

        bill_cameraButton = (ImageView) findViewById(R.id.bill_cameraButton);

        bill_snapshot = (ImageView) findViewById(R.id.bill_snapshot);

        locationicon = (ImageView) findViewById(R.id.locationimage);


        send = (Button) findViewById(R.id.send);
        cancel = (Button) findViewById(R.id.cancel);
        description = (EditText) findViewById(R.id.description);
        Amountreceived = (EditText) findViewById(R.id.Aountreceived);
        servicecharge = (EditText) findViewById(R.id.servicecharge);
        signaturename = (EditText) findViewById(R.id.signaturename);
        clear = (Button) findViewById(R.id.clear);

        // The total is never read back from this field; insertreport recomputes it from
        // sparesamount and serviceamount.
        Amountreceived.setEnabled(false);

        // At creation serviceamount is 0, so the total shown equals the spares amount; for example
        // spares of 250 shows "Total Amount: 250".
        sparesamount=mDbHelper.getspareamount(selectedticketnumber);
        int totalamount = sparesamount + serviceamount;
        Amountreceived.setText(Html.fromHtml("Total Amount: <font color='#000000'>"
                + String.valueOf(totalamount) + "</font>"));
        sparesamounttv.setText(Html.fromHtml("Spares Amount: <font color='#000000'>"
                + String.valueOf(sparesamount) + "</font>"));



        // Recomputes the total on each edit of the service-charge field.
        servicecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field counts as a zero charge, so the total falls back to the spares
                // amount alone.
                if (s.toString().length() == 0) {
                    serviceamount = 0;
                    Amountreceived.setText(Html.fromHtml("Total Amount: <font color='#000000'>"
                            + String.valueOf(sparesamount) + "</font>"));
                } else {
                    String servicecharge = s.toString();

                    try {
                        // With spares 250, typing "150" gives serviceamount 150 and a total of
                        // 400. Text that is not a whole int, such as "1.5" or a value beyond int
                        // range, shows a toast and returns, so serviceamount keeps its last parsed
                        // value and the total shown does not change.
                        serviceamount = Integer.parseInt(servicecharge);
                    } catch (NumberFormatException e) {
                        Toast.makeText(mycontext, "Please enter a valid amount",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int totalamount = sparesamount + serviceamount;

                    Amountreceived.setText(Html.fromHtml("Total Amount: <font color='#000000'>"
                            + String.valueOf(totalamount) + "</font>"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        producttxt = (TextView) findViewById(R.id.producttxt);

        // Default message. Each path that reports something dismisses the current bar, builds a
        // new one and then calls toast() to show it.
        snackBar = Snackbar.make(findViewById(android.R.id.content),
                "Please check internet connection", Snackbar.LENGTH_INDEFINITE);

        selectstatus = new ArrayList<String>();
        // Index 0 is a placeholder; only "Complete" or "Incomplete" can pass the send check.
        selectstatus.add("Select Status");
        selectstatus.add("Complete");
        selectstatus.add("Incomplete");


        ArrayAdapter<String> statusspinnerlist = new ArrayAdapter<String>(
                mycontext, android.R.layout.simple_spinner_item,
                selectstatus);
        statusspinnerlist
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ticketstatus.setAdapter(statusspinnerlist);

        final SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        date.setText(sdf1.format(new Date()));

        // Company and e-mail stored at login identify the user in every request below; both
        // default to "" when absent.
        globalvariables.Logoutsharedpreference = getSharedPreferences(
                globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);

        registeredcompany = globalvariables.Logoutsharedpreference.getString(
                globalvariables.logout_companyname, "");

        registeredemailid = globalvariables.Logoutsharedpreference.getString(
                globalvariables.logout_emailid, "");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }

        });

        // Checks run in a fixed order and the first failure wins: network, ticket, status,
        // description; then the signature is captured; then both photos, signature name and
        // signature data are checked. Only when all pass does insertreport start.
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {
                    if (selectedticketnumber.equalsIgnoreCase("select ticket")) {
                        snackBar.dismiss();
                        snackBar = Snackbar.make(
                                findViewById(android.R.id.content),
                                "Please select ticket",
                                Snackbar.LENGTH_INDEFINITE);
                        toast();
                    }  else if (selectedticketstatus
                            .equalsIgnoreCase("Select Status")) {
                        snackBar.dismiss();
                        snackBar = Snackbar.make(
                                findViewById(android.R.id.content),
                                "Please select status",
                                Snackbar.LENGTH_INDEFINITE);
                        toast();
                    } else if (description.getText().toString()
                            .equalsIgnoreCase("")) {
                        snackBar.dismiss();
                        snackBar = Snackbar
                                .make(findViewById(android.R.id.content),
                                        "Please give description",
                                        Snackbar.LENGTH_INDEFINITE);
                        toast();
                    } else {
                        // getGesture() is non-null only after something has been drawn; otherwise
                        // signatureinstring keeps its earlier value, which starts empty and fails
                        // the check below.
                        if (gestureView.getGesture() != null) {
                            try {
                                // With the drawing cache on, getDrawingCache() returns the pad as
                                // rendered, and createBitmap makes a separate bitmap from it.
                                gestureView.setDrawingCacheEnabled(true);

                                Bitmap bitmap = Bitmap
                                        .createBitmap(gestureView
                                                .getDrawingCache());

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // bytes produced.
                                bitmap.compress(
                                        Bitmap.CompressFormat.PNG,
                                        100, stream);

                                byte[] byte_arr = stream.toByteArray();

                                // Base64.DEFAULT inserts line breaks into the encoded text; the
                                // server receives it in that form.
                                signatureinstring = Base64
                                        .encodeToString(
                                                byte_arr,
                                                Base64.DEFAULT);

                                stream.close();

                                SimpleDateFormat format = new SimpleDateFormat(
                                        "yyyyMMdd_HHmmss");

                                // The name joins "SIG_" with the current time formatted as
                                // yyyyMMdd_HHmmss and ".jpg".
                                signaturefilename = "SIG_"
                                        + format.format(new Date())
                                        + ".jpg";

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd");

                        // Both the work photo and the bill photo are required before a report can
                        // be sent.
                        if (imageinstring.equalsIgnoreCase("")
                                || bill_imageinstring
                                .equalsIgnoreCase("")) {
                            Toast.makeText(mycontext,
                                    "Please Take Required pictures",
                                    Toast.LENGTH_LONG).show();
                        } else if (signaturename.getText().toString()
                                .equalsIgnoreCase("")) {
                            Toast.makeText(mycontext,
                                    "Please give Name of signature",
                                    Toast.LENGTH_LONG).show();
                        } else if (signatureinstring
                                .equalsIgnoreCase("")) {
                            Toast.makeText(mycontext,
                                    "Please get customer signature",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Runs on the thread pool; its onPostExecute starts the next step of
                            // the chain.
                            submit = new insertreport();
                            StartAsyncTaskInParallel(submit);
                        }
                    }
                } else {
                    snackBar.dismiss();
                    snackBar = Snackbar.make(
                            findViewById(android.R.id.content),
                            "Please check the internet connection",
                            Snackbar.LENGTH_INDEFINITE);
                    toast();
                }

            }
        });

        // Location is looked up before the ticket fetch starts, so currentlocation may already be
        // set when the report is submitted.
        findlocation();

        // Offline at startup, the product spinner stays empty and the site fields keep their
        // defaults, so the map icon reports "No address found!!".
        if (isNetworkAvailable()) {
            gettask = new getticketdetails();
            StartAsyncTaskInParallel(gettask);
        } else {
            snackBar.dismiss();
            snackBar = Snackbar.make(
                    findViewById(android.R.id.content),
                    "Please check the internet connection",
                    Snackbar.LENGTH_INDEFINITE);
            toast();
        }


        /**
         * Capture image button click event
         */
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // capture picture
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(
                            mycontext,
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();

                } else
                    captureImage();
            }
        });

        /**
         * Capture bill image button click event
         */
        bill_cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // capture picture
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(
                            mycontext,
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();

                } else
                    bill_captureImage();
            }
        });

        ticketstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Stores the chosen text, including the placeholder, for validation and for both
                // the report and the ticket update.
                selectedticketstatus = ticketstatus.getSelectedItem()
                        .toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        spares.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the spare-entry screen with the same four extras this activity received;
                // onResume re-reads the spares total on return.
                Intent intent = new Intent(mycontext,
                        InsertSpares.class);
                Bundle extras = new Bundle();
                extras.putString("ticketnumber", selectedticketnumber);
                extras.putString("companyname", selectedcompanyname);
                extras.putString("combinationname", selectedcombinationname);
                extras.putString("combinationtype", selectedcombinationtype);
                intent.putExtras(extras);
                mycontext.startActivity(intent);

            }
        });

        /*
           Spare parts list
        */

        sparesamounttv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the list of spare parts for this ticket, again with the four extras.
                Intent intent = new Intent(mycontext,
                        SpareParts.class);
                Bundle extras = new Bundle();
                extras.putString("ticketnumber", selectedticketnumber);
                extras.putString("companyname", selectedcompanyname);
                extras.putString("combinationname", selectedcombinationname);
                extras.putString("combinationtype", selectedcombinationtype);
                intent.putExtras(extras);
                mycontext.startActivity(intent);

            }
        });

        /*
            Location Track option
        */

        locationicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A site latitude of exactly 0 is read as "no coordinates": the search then
                    // uses the address text, and if that is still "Not found" only a message
                    // appears.
                    if (wantedlocationlaltitue == 0) {
                        if (wantedlocation
                                .equalsIgnoreCase("Not found")) {
                            snackBar.dismiss();
                            snackBar = Snackbar
                                    .make(findViewById(android.R.id.content),
                                            "No address found!!",
                                            Snackbar.LENGTH_INDEFINITE);
                            toast();
                        } else {
                            String url = "http://maps.google.co.in/maps?q="
                                    + wantedlocation;
                            Intent intent = new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            mycontext.startActivity(intent);
                        }
                    } else {
                        // For example latitude 12.5, longitude 76.25 and location "Site" build
                        // "...q=loc:12.5,76.25 (Site)", a pinned point labelled with the address.
                        String url = "http://maps.google.com/maps?q=loc:"
                                + String.valueOf(wantedlocationlaltitue)
                                + ","
                                + String.valueOf(wantedlocationlongitude)
                                + " (" + wantedlocation + ")";

                        Intent intent = new Intent(
                                android.content.Intent.ACTION_VIEW,
                                Uri.parse(url));
                        mycontext.startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(mycontext,
                            "Map is not working!!", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        gestureView
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // keep the scroll view from stealing signature strokes
                        scrollmain.requestDisallowInterceptTouchEvent(true);

                        // Returning false leaves the event unconsumed, so the overlay still draws
                        // the stroke.
                        return false;
                    }
                });

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops any running fade and clears the pad at once; signatureinstring is not
                // changed here and keeps any value already captured.
                gestureView.cancelClearAnimation();
                gestureView.clear(true);
            }
        });

        ticketproduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Entries are built by joining brand, product, model and serial with commas.
                // Splitting with limit -1 keeps trailing empty fields, so "A,B,," becomes
                // ["A","B","",""] and indexes 0 to 3 exist.
                selectedproductdetails = ticketproduct.getSelectedItem()
                        .toString();

                if (selectedproductdetails
                        .equalsIgnoreCase("select product details")) {
                    // The placeholder entry resets all four product fields to their defaults.
                    wantedbrand = "no data available";
                    wantedproduct = "no data available";
                    wantedmodel = "no data available";
                    wantedserialnumber = "no data available";
                } else {
                    String separatedproductdetailslist[] = selectedproductdetails
                            .split(",", -1);

                    wantedbrand = separatedproductdetailslist[0];
                    wantedproduct = separatedproductdetailslist[1];
                    wantedmodel = separatedproductdetailslist[2];
                    wantedserialnumber = separatedproductdetailslist[3];
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }


    @Override
    protected void onResume() {
        // Re-reads the spares total each time the screen returns to the front, so parts added in
        // InsertSpares or SpareParts show up; the typed service charge is kept.
        super.onResume();
        // For example, after a spare of 100 is added, sparesamount rises from 250 to 350 and with
        // a service charge of 150 the total shown becomes 500.
        sparesamount=mDbHelper.getspareamount(selectedticketnumber);
        int totalamount = sparesamount + serviceamount;
        Amountreceived.setText(Html.fromHtml("Total Amount: <font color='#000000'>"
                + String.valueOf(totalamount) + "</font>"));
        sparesamounttv.setText(Html.fromHtml("Spares Amount: <font color='#000000'>"
                + String.valueOf(sparesamount) + "</font>"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submitworkreport, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button behaves like Back; other items go to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isNetworkAvailable() {
        // Uses mycontext, so it can only be called after onCreate has set it.
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // Online means an active network exists and reports itself connected; no active network
        // gives false.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            return true;
        } else {

            return false;
        }

    }

    /**
     * One overload per task type, each with the same body. From Honeycomb on, tasks run on the
     * shared thread pool instead of the default serial executor; on older releases execute() is
     * used.
     */
    private void StartAsyncTaskInParallel(getticketdetails task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /*
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // RESULT_OK means the camera wrote into the file chosen by getOutputMediaFile before
            // launch; any exception while decoding it, such as a null bitmap, ends in a retry
            // toast.
            if (resultCode == RESULT_OK) {
                try {
                    // successfully captured the image
                    // display it in image view
                    decodemyFile(imagefilepath);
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

        else if (requestCode == CAMERA_CAPTURE_BILL_REQUEST_CODE) {
            // Same handling for the bill photo, whose file path is held in bill_imagefilepath.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                try {
                    bill_decodemyFile(bill_imagefilepath);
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

    }

    /**
     * Shrinks the captured work photo. A bounds-only pass reads its size, a sampled decode aims at
     * about 300 px per side, and the result is compressed to JPEG, kept as Base64 in imageinstring
     * and written back over the file. If the JPEG is still over 200000 bytes, the rewritten file
     * is decoded again at a fixed sample size of 4 and saved the same way. For example a 4000 x
     * 3000 photo decodes at sample 8 to 500 x 375.
     */
    private void decodemyFile(File fn) {

        // A null file does nothing, so imageinstring keeps its previous value.
        if (fn != null) {

            try {

                BitmapFactory.Options o = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
                // stream is consumed, so a fresh stream is opened for the real decode.
                o.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(fn);
                BitmapFactory.decodeStream(fis, null, o);
                closeQuietly(fis);

                // Picks a power-of-two reduction that keeps both sides at or above 300 px.
                o.inSampleSize = calculateInSampleSize(o,300, 300);

                // decode the actual bitmap now that the sample size is known
                o.inJustDecodeBounds = false;

                FileInputStream fis1 = new FileInputStream(fn);
                Bitmap bitmap = BitmapFactory.decodeStream(fis1, null, o);
                closeQuietly(fis1);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps detail, so the byte count depends mostly on the decoded size
                // and content.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                byte[] byte_arr = stream.toByteArray();

                imageinstring = Base64.encodeToString(byte_arr,
                        Base64.DEFAULT);

                try {

                    // Overwrites the camera's original file with the smaller JPEG, so the file on
                    // disk and the Base64 text hold the same bytes.
                    FileOutputStream f = new FileOutputStream(fn);
                    f.write(byte_arr);
                    f.flush();
                    f.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "please try again",
                            Toast.LENGTH_SHORT).show();
                }

                // still too large: decode again from the rewritten file at a quarter size
                if (byte_arr.length > 200000) {
                    // The file now holds the first re-encode, so these bounds describe that
                    // reduced image.
                    o.inJustDecodeBounds = true;
                    FileInputStream fis2 = new FileInputStream(fn);
                    BitmapFactory.decodeStream(fis2, null, o);
                    closeQuietly(fis2);

                    // Fixed sample of 4 whatever the size: the 500 x 375 example would decode to
                    // about 125 x 94.
                    o.inSampleSize = 4;

                    o.inJustDecodeBounds = false;

                    FileInputStream fis3 = new FileInputStream(fn);
                    bitmap = BitmapFactory.decodeStream(fis3, null, o);
                    closeQuietly(fis3);

                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            stream1);

                    byte_arr = stream1.toByteArray();

                    imageinstring = Base64.encodeToString(
                            byte_arr, Base64.DEFAULT);

                    try {

                        FileOutputStream f1 = new FileOutputStream(fn);
                        f1.write(byte_arr);
                        f1.flush();
                        f1.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                "please try again", Toast.LENGTH_SHORT)
                                .show();
                    }
                }


                // Shows the final bitmap, the second one when the size limit was exceeded.
                snapshot.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "please try again",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same two-stage shrink as decodemyFile, but stores the result in bill_imageinstring and shows
     * it in bill_snapshot.
     */
    private void bill_decodemyFile(File fn) {

        if (fn != null) {

            try {

                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(fn);
                BitmapFactory.decodeStream(fis, null, o);
                closeQuietly(fis);

                // Same 300 x 300 target as the work photo.
                o.inSampleSize = calculateInSampleSize(o,300, 300);

                // decode the actual bitmap now that the sample size is known
                o.inJustDecodeBounds = false;

                FileInputStream fis1 = new FileInputStream(fn);
                Bitmap bitmap = BitmapFactory.decodeStream(fis1, null, o);
                closeQuietly(fis1);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                byte[] byte_arr = stream.toByteArray();

                bill_imageinstring = Base64.encodeToString(byte_arr,
                        Base64.DEFAULT);

                try {

                    // Replaces the bill file on disk with the re-encoded JPEG.
                    FileOutputStream f = new FileOutputStream(fn);
                    f.write(byte_arr);
                    f.flush();
                    f.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "please try again",
                            Toast.LENGTH_SHORT).show();
                }

                // still too large: decode again from the rewritten file at a quarter size
                if (byte_arr.length > 200000) {
                    o.inJustDecodeBounds = true;
                    FileInputStream fis2 = new FileInputStream(fn);
                    BitmapFactory.decodeStream(fis2, null, o);
                    closeQuietly(fis2);

                    o.inSampleSize = 4;

                    o.inJustDecodeBounds = false;

                    FileInputStream fis3 = new FileInputStream(fn);
                    bitmap = BitmapFactory.decodeStream(fis3, null, o);
                    closeQuietly(fis3);

                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            stream1);

                    byte_arr = stream1.toByteArray();

                    bill_imageinstring = Base64.encodeToString(
                            byte_arr, Base64.DEFAULT);

                    try {

                        FileOutputStream f1 = new FileOutputStream(fn);
                        f1.write(byte_arr);
                        f1.flush();
                        f1.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                "please try again", Toast.LENGTH_SHORT)
                                .show();
                    }
                }


                // Shows whichever bill bitmap was decoded last.
                bill_snapshot.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "please try again",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns the largest power of two that keeps both halved sides at or above the request. For
     * 4000 x 3000 with 300 x 300: halves are 2000 and 1500; the loop doubles while 1500/s >= 300
     * and 2000/s >= 300, giving 2, 4, 8, and stops at 8 because 1500/16 = 93. An image no larger
     * than the request, such as 200 x 200, returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only images larger than the request on some side are reduced; 640 x 480 enters the loop
        // but 240/1 < 300 stops it at 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static void closeQuietly(FileInputStream in) {
        // Close errors are logged and swallowed so a decode step can continue; the stream must be
        // non-null.
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking device has camera hardware or not
     * */
    private boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA reports a back-facing camera; devices without one get a toast instead of
        // the capture intent.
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
     * Capturing Camera Image will launch camera app request image capture
     */
    private void captureImage() {

        // Prefers a content URI from FileProvider under the app's provider authority. If anything
        // throws, for example a null file from getOutputMediaFile, the second attempt passes a
        // plain file URI for a newly made file. Both paths set imagefilepath before the camera
        // starts, and onActivityResult reads it.
        try{
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            Uri photoURI = FileProvider.getUriForFile(this, "com.valrolin.fieldclouddesk.provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);


        }catch(Exception e){

            try{
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The fallback creates a fresh timestamped file and updates imagefilepath and
                // picturefilename again.
                Uri fileUri = getOutputMediaFileUriException(MEDIA_TYPE_IMAGE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

            }catch(Exception r){
                // Shown only when both attempts fail.
                Toast.makeText(mycontext, "Sorry! Unable to open camera",
                        Toast.LENGTH_LONG).show();
            }

        }


    }

    private void bill_captureImage() {

        // Same two attempts as captureImage, but for the bill photo, with bill_imagefilepath,
        // billfilename and request code 101.
        try{

            Intent takepicbill = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = bill_getOutputMediaFile(MEDIA_TYPE_IMAGE);
            Uri photoURI = FileProvider.getUriForFile(this, "com.valrolin.fieldclouddesk.provider", imageFile);
            takepicbill.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takepicbill, CAMERA_CAPTURE_BILL_REQUEST_CODE);

        }catch(Exception e){

            try{
                Intent takepicbill = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The fallback file URI is passed straight into the intent.
                takepicbill.putExtra(MediaStore.EXTRA_OUTPUT,bill_getOutputMediaFileException(MEDIA_TYPE_IMAGE));
                startActivityForResult(takepicbill, CAMERA_CAPTURE_BILL_REQUEST_CODE);

            }catch(Exception r){
                Toast.makeText(mycontext, "Sorry! Unable to open camera",
                        Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Creating file to store image
     */

    private File getOutputMediaFile(int type) {
        // Creates an empty file to receive the camera output, in a fixed folder on shared storage.
        // The name joins "IMG_" with the time to the second, so names are unique only to the
        // second; createNewFile leaves an existing file in place.
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // External sdcard location

            File mediaStorageDir = new File(
                    "/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // If the folder cannot be created the method returns null, before imagefilepath
                // and picturefilename are touched.
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

            // This bare name is sent with the image as imagepath.
            picturefilename = "IMG_" + timeStamp + ".jpg";
            try {
                // An IOException is only logged; the File object is still returned and recorded.
                mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Read later by onActivityResult through decodemyFile.
        imagefilepath = mediaFile;

        return mediaFile;
    }

    /*
     * returning image file uri
     */
    private Uri getOutputMediaFileUriException(int type) {

        // Same file creation as getOutputMediaFile, returning a file URI for the fallback capture
        // path.
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // External sdcard location

            File mediaStorageDir = new File(
                    "/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

            // Updates the name sent with the work photo, as the primary path does.
            picturefilename = "IMG_" + timeStamp + ".jpg";

            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Keeps onActivityResult pointed at the file the fallback camera writes.
        imagefilepath = mediaFile;

        return Uri.fromFile(mediaFile);
    }



    /**
     * Creating file to store bill image
     */

    private File bill_getOutputMediaFile(int type) {
        // Bill version of getOutputMediaFile: same folder and IMG_ prefix, recorded in
        // billfilename and bill_imagefilepath.
        File bill_mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // External sdcard location

            File bill_mediaStorageDir = new File(
                    "/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");

            // Create the storage directory if it does not exist
            if (!bill_mediaStorageDir.exists()) {
                if (!bill_mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String bill_timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            bill_mediaFile = new File(bill_mediaStorageDir.getPath()
                    + File.separator + "IMG_" + bill_timeStamp + ".jpg");

            // Sent with the bill image as billimagepath.
            billfilename = "IMG_" + bill_timeStamp + ".jpg";

            try {
                bill_mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Read by onActivityResult for request code 101.
        bill_imagefilepath = bill_mediaFile;

        return bill_mediaFile;
    }

    /*
     * returning bill image file uri
     */
    private Uri bill_getOutputMediaFileException(int type) {

        // File-URI variant for the bill fallback; it updates the same bill fields.
        File bill_mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // External sdcard location

            File bill_mediaStorageDir = new File(
                    "/sdcard/Android/data/com.Valrolin.FieldCloudDesk/WorkreportImages");

            // Create the storage directory if it does not exist
            if (!bill_mediaStorageDir.exists()) {
                if (!bill_mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String bill_timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            bill_mediaFile = new File(bill_mediaStorageDir.getPath()
                    + File.separator + "IMG_" + bill_timeStamp + ".jpg");

            billfilename = "IMG_" + bill_timeStamp + ".jpg";

            try {
                bill_mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Keeps the bill decode pointed at the file the fallback camera writes.
        bill_imagefilepath = bill_mediaFile;

        return Uri.fromFile(bill_mediaFile);
    }


    /**
     * Loads the site position and product details of the selected ticket. Its results go into the
     * wanted* fields and, on success, into the product spinner.
     */
    class getticketdetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);

            // Reset so a failed or partial fetch leaves the spinner untouched.
            detailsstatus = 0;

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The keyword picks which endpoint the lookup returns; the other tasks send their
                // own keywords in the same way.
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "get_ticketdetails"));

                JSONObject json = jParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params);

                // Every task first asks globalvariables.url_get_url for its endpoint, using a
                // keyword, and reads it from json.url[0].url. Only a second request does the real
                // work. If either reply lacks "success" == 1, the task's status flag keeps the
                // value set in onPreExecute.
                getticketsuccess = json.getInt("success");

                if (getticketsuccess == 1) {
                    JSONArray productobj = json
                            .getJSONArray("url");
                    // Only the first element of the "url" array is used.
                    JSONObject c = productobj.getJSONObject(0);
                    url_get_ticketdetails = c
                            .getString("url");

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();

                    // The same e-mail is sent as both Assignedto and rejectedby, along with
                    // company and ticket number.
                    params1.add(new BasicNameValuePair(
                            "companyname",
                            registeredcompany));
                    params1.add(new BasicNameValuePair(
                            "Assignedto",
                            registeredemailid));
                    params1.add(new BasicNameValuePair(
                            "ticketnumber",
                            selectedticketnumber));
                    params1.add(new BasicNameValuePair(
                            "rejectedby",
                            registeredemailid));

                    JSONObject obj = jParser.makeHttpRequest(
                            url_get_ticketdetails, "GET", params1);

                    // Only the first ticket in the "tickets" array is read.
                    if (obj.getInt("success") == 1) {

                        JSONArray items = obj
                                .getJSONArray("tickets");
                        JSONObject oj = items.getJSONObject(0);
                        // Latitude is parsed first. If the server sends a value that is not
                        // numeric, Double.valueOf throws before any other field is set and
                        // detailsstatus stays 0. A failure on a later getString leaves the earlier
                        // fields overwritten while detailsstatus still reports failure.
                        wantedlocationlaltitue = Double.valueOf(oj.getString("latitude"));
                        wantedlocationlongitude = Double.valueOf(oj.getString("longitude"));
                        wantedlocation = oj.getString("location");
                        wantedbrand = oj.getString("brand");
                        wantedproduct = oj.getString("product");
                        wantedmodel = oj.getString("model");
                        wantedserialnumber = oj.getString("serialnumber");
                        wantedcustomername = oj.getString("customername");
                        wantedatmid = oj.getString("atmid");

                        // Set last, after every field has parsed.
                        detailsstatus = 1;

                    } else {
                        detailsstatus = 0;

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; results pass through the fields read in onPostExecute.
            return null;
        }

        protected void onPostExecute(String file_url) {
            gettask = null;
            progressbar.setVisibility(View.GONE);

            // On success the spinner gets exactly one entry, the four product fields joined with
            // commas; once it reports that selection, its listener splits the entry back into the
            // same four fields.
            if (detailsstatus == 1) {
                productdetailslist = new ArrayList<String>();
                String wantedproductdetails = wantedbrand + "," + wantedproduct
                        + "," + wantedmodel + ","
                        + wantedserialnumber;

                productdetailslist.add(wantedproductdetails);

                ArrayAdapter<String> productspinnerlist = new ArrayAdapter<String>(
                        mycontext,
                        android.R.layout.simple_spinner_item,
                        productdetailslist);
                productspinnerlist
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ticketproduct.setAdapter(productspinnerlist);
            }

        }

        /**
         * Cancellation only clears the reference and hides the progress bar; the spinner is left
         * as it was.
         */
        protected void onCancelled() {
            gettask = null;
            progressbar.setVisibility(View.GONE);
        }

    }

    /*
    * Find location
    */
    public void findlocation() {

        // Reads a last known fix: network provider first, passive provider when that has none, GPS
        // only if still no fix. It stores the coordinates and reverse-geocodes them to an address.
        // When geocoding throws, fetchCityName resolves a name in the background instead. Every
        // failure is caught and logged, leaving currentlocation at "Not found" and the coordinates
        // at 0.0.
        try {
            Geocoder geocoder = new Geocoder(mycontext, Locale.getDefault());
            locationManager = (LocationManager) mycontext
                    .getSystemService(Context.LOCATION_SERVICE);

            // Required by requestLocationUpdates; all of its callbacks are empty.
            locationListener = new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status,
                                            Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(Location location) {
                }
            };

            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {

                // With no provider enabled nothing is read, so the report is sent with 0.0
                // coordinates and "Not found".
                if (!isGPSEnabled && !isNetworkEnabled) {
                    snackBar.dismiss();
                    snackBar = Snackbar
                            .make(findViewById(android.R.id.content),
                                    "No network provider is enabled for location access",
                                    Snackbar.LENGTH_INDEFINITE);
                    toast();

                } else {
                    this.canGetLocation = true;

                    // First get location from Network Provider
                    if (isNetworkEnabled) {

                        // Without fine or coarse permission the method returns here, so the GPS
                        // branch below is skipped too.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                locationListener);

                        if (locationManager != null) {
                            // getLastKnownLocation returns the cached fix and may be null if the
                            // provider has none.
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (location != null) {

                                currentlocationlaltitue = location.getLatitude();

                                currentlocationlongitude = location
                                        .getLongitude();

                                try {
                                    // Asks for at most one address for the fix.
                                    addresses = geocoder.getFromLocation(
                                            currentlocationlaltitue,
                                            currentlocationlongitude, 1);

                                    // An empty result makes get(0) throw, as does a geocoder
                                    // failure; both lead to the background lookup in the catch.
                                    Address obj = addresses.get(0);
                                    String add = "";
                                    ArrayList addressFragments = new ArrayList();

                                    // The bound is inclusive; an address with no lines reports -1
                                    // and skips the loop.
                                    for (int i = 0; i <= obj
                                            .getMaxAddressLineIndex(); i++) {
                                        addressFragments.add(obj
                                                .getAddressLine(i));

                                    }

                                    // ArrayList.toString gives the lines in brackets, so lines "12
                                    // Main St" and "Springfield" become "[12 Main St,
                                    // Springfield]".
                                    add = addressFragments.toString();

                                    currentlocation = add;
                                } catch (Exception e) {
                                    // Runs off the main thread and later replaces currentlocation
                                    // if it finds a name.
                                    fetchCityName(mycontext, location);

                                }

                            }
                            // Fall back to the passive provider
                            else {

                                // The passive provider reuses fixes requested by other apps.
                                locationManager.requestLocationUpdates(
                                        LocationManager.PASSIVE_PROVIDER,
                                        MIN_TIME_BW_UPDATES,
                                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                        locationListener);

                                if (locationManager != null) {
                                    location = locationManager
                                            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                    // A passive fix is handled exactly like a network fix.
                                    if (location != null) {

                                        currentlocationlaltitue = location
                                                .getLatitude();

                                        currentlocationlongitude = location
                                                .getLongitude();

                                        try {

                                            addresses = geocoder
                                                    .getFromLocation(
                                                            currentlocationlaltitue,
                                                            currentlocationlongitude,
                                                            1);

                                            Address obj = addresses.get(0);
                                            String add = "";
                                            ArrayList addressFragments = new ArrayList();

                                            for (int i = 0; i <= obj
                                                    .getMaxAddressLineIndex(); i++) {
                                                addressFragments
                                                        .add(obj.getAddressLine(i));

                                            }

                                            add = addressFragments.toString();

                                            currentlocation = add;
                                        } catch (Exception e) {
                                            fetchCityName(mycontext, location);

                                        }
                                    }

                                }

                            }

                        } else {
                            locationManager.requestLocationUpdates(
                                    LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                    locationListener);

                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                if (location != null) {

                                    currentlocationlaltitue = location
                                            .getLatitude();

                                    currentlocationlongitude = location
                                            .getLongitude();

                                    try {

                                        addresses = geocoder.getFromLocation(
                                                currentlocationlaltitue,
                                                currentlocationlongitude, 1);

                                        Address obj = addresses.get(0);
                                        String add = "";
                                        ArrayList addressFragments = new ArrayList();

                                        for (int i = 0; i <= obj
                                                .getMaxAddressLineIndex(); i++) {
                                            addressFragments.add(obj
                                                    .getAddressLine(i));

                                        }

                                        add = addressFragments.toString();

                                        currentlocation = add;
                                    } catch (Exception e) {

                                        fetchCityName(mycontext,
                                                location);

                                    }
                                }

                            }

                        }
                    }

                    // If GPS enabled, get latitude/longitude using GPS
                    // Services
                    if (isGPSEnabled) {

                        // GPS is consulted only when the earlier branches found no fix.
                        if (location == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                    locationListener);

                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                if (location != null) {

                                    currentlocationlaltitue = location
                                            .getLatitude();

                                    currentlocationlongitude = location
                                            .getLongitude();

                                    try {

                                        addresses = geocoder.getFromLocation(
                                                currentlocationlaltitue,
                                                currentlocationlongitude, 1);

                                        Address obj = addresses.get(0);
                                        String add = "";
                                        ArrayList addressFragments = new ArrayList();

                                        for (int i = 0; i <= obj
                                                .getMaxAddressLineIndex(); i++) {
                                            addressFragments.add(obj
                                                    .getAddressLine(i));

                                        }

                                        add = addressFragments.toString();

                                        currentlocation = add;
                                    } catch (Exception e) {

                                        fetchCityName(mycontext,
                                                location);

                                    }
                                } else {
                                    // When GPS also has no cached fix, the passive provider is
                                    // tried next.
                                    locationManager.requestLocationUpdates(
                                            LocationManager.PASSIVE_PROVIDER,
                                            MIN_TIME_BW_UPDATES,
                                            MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                            locationListener);

                                    if (locationManager != null) {
                                        location = locationManager
                                                .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                        if (location != null) {

                                            currentlocationlaltitue = location
                                                    .getLatitude();

                                            currentlocationlongitude = location
                                                    .getLongitude();

                                            try {
                                                addresses = geocoder
                                                        .getFromLocation(
                                                                currentlocationlaltitue,
                                                                currentlocationlongitude,
                                                                1);

                                                Address obj = addresses.get(0);
                                                String add = "";
                                                ArrayList addressFragments = new ArrayList();

                                                for (int i = 0; i <= obj
                                                        .getMaxAddressLineIndex(); i++) {
                                                    addressFragments.add(obj
                                                            .getAddressLine(i));

                                                }

                                                add = addressFragments
                                                        .toString();

                                                currentlocation = add;
                                            } catch (Exception e) {

                                                fetchCityName(mycontext,
                                                        location);

                                            }
                                        }

                                    }

                                }

                            }
                        } else {
                            // When a fix was already found, the passive provider's last fix is
                            // read again and, if non-null, replaces the coordinates and address.
                            locationManager.requestLocationUpdates(
                                    LocationManager.PASSIVE_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES,
                                    locationListener);

                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                                if (location != null) {

                                    currentlocationlaltitue = location
                                            .getLatitude();

                                    currentlocationlongitude = location
                                            .getLongitude();

                                    try {

                                        addresses = geocoder.getFromLocation(
                                                currentlocationlaltitue,
                                                currentlocationlongitude, 1);

                                        Address obj = addresses.get(0);
                                        String add = "";
                                        ArrayList addressFragments = new ArrayList();

                                        for (int i = 0; i <= obj
                                                .getMaxAddressLineIndex(); i++) {
                                            addressFragments.add(obj
                                                    .getAddressLine(i));

                                        }

                                        add = addressFragments.toString();

                                        currentlocation = add;
                                    } catch (Exception e) {

                                        fetchCityName(mycontext,
                                                location);

                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {

                // Errors from any provider branch end here and leave the values gathered so far.
                e.printStackTrace();
            }

        } catch (Exception e) {

            // Covers failures before the provider checks, such as creating the Geocoder.
            e.printStackTrace();
        }

    }

    public void fetchCityName(final Context contex, final Location location) {
        // Only one lookup runs at a time; later calls during a running lookup are dropped, not
        // queued.
        if (running)
            return;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // Set on the main thread before the background work starts, so the guard is in
                // place by the time this call returns.
                running = true;
            }

            @Override
            protected String doInBackground(Void... values) {
                // First tries the device geocoder for the locality, a city name and not a full
                // address; if that yields nothing it queries the web geocoding service.
                String cityName = null;
                // Without a geocoder backend the web request is used directly.
                if (Geocoder.isPresent()) {
                    try {
                        Geocoder reverseGeocoder = new Geocoder(contex,
                                Locale.getDefault());
                        List<Address> address = reverseGeocoder
                                .getFromLocation(location.getLatitude(),
                                        location.getLongitude(), 1);
                        // An empty list leaves cityName null and leads to the web request.
                        if (address.size() > 0) {
                            cityName = address.get(0).getLocality();
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (cityName != null) {
                    return cityName;
                }
                return fetchCityNameUsingGoogleMap();
            }

            private String fetchCityNameUsingGoogleMap() {

                // Requests JSON for the coordinates with French as the response language and
                // returns the first result's formatted_address. A non-2xx reply makes
                // BasicResponseHandler throw, and an empty "results" array makes getJSONObject(0)
                // throw; both return null.
                try {
                    HttpGet getRequest = new HttpGet(
                            "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                                    + location.getLatitude()
                                    + ","
                                    + location.getLongitude()
                                    + "&sensor=false&language=fr");
                    String response = ANDROID_HTTP_CLIENT.execute(
                            getRequest, new BasicResponseHandler());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = (JSONArray) jsonObject.get("results");
                    JSONObject r = array.getJSONObject(0);
                    String address = r.getString("formatted_address");

                    return address;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(String result) {
                running = false;
                // A null result leaves currentlocation unchanged; the guard is cleared either way.
                if (result != null) {
                    currentlocation = result;
                }
            }
        }.execute();

    }

    /**
     * Posts the full work report. Success starts updateticket, and failure shows "Please try
     * again!!".
     */
    class insertreport extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
            status = 0;

            // The form is read here on the main thread because doInBackground must not touch
            // views.
            ticket_description = description.getText().toString();

            ticket_servicecharge = String.valueOf(serviceamount);
            ticket_nameofsignature = signaturename.getText().toString();
            int totalamount = sparesamount + serviceamount;
            // For example spares 250 and service 150 send amountreceived "400".
            ticket_amountreceived = String.valueOf(totalamount);

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "insert_workreport"));

                JSONObject json = jParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params);

                if (json.getInt("success") == 1) {
                    JSONArray productobj = json
                            .getJSONArray("url");
                    JSONObject c = productobj.getJSONObject(0);
                    url_insertreport = c
                            .getString("url");

                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();

                    params1.add(new BasicNameValuePair(
                            "companyname",
                            registeredcompany));
                    params1.add(new BasicNameValuePair(
                            "ticketnumber",
                            selectedticketnumber));
                    // Coordinates are 0.0 and the location "Not found" when findlocation resolved
                    // nothing.
                    params1.add(new BasicNameValuePair(
                            "latitude",
                            String.valueOf(currentlocationlaltitue)));
                    params1.add(new BasicNameValuePair(
                            "longitude",
                            String.valueOf(currentlocationlongitude)));
                    params1.add(new BasicNameValuePair(
                            "workdonelocation",
                            currentlocation));
                    params1.add(new BasicNameValuePair(
                            "workstatus",
                            selectedticketstatus));
                    params1.add(new BasicNameValuePair(
                            "workreportdetails",
                            ticket_description));
                    params1.add(new BasicNameValuePair(
                            "servicecharge",
                            ticket_servicecharge));
                    params1.add(new BasicNameValuePair(
                            "sparesamount",
                            String.valueOf(sparesamount)));
                    params1.add(new BasicNameValuePair(
                            "amountreceived",
                            ticket_amountreceived));
                    params1.add(new BasicNameValuePair(
                            "workdoneby",
                            registeredemailid));
                    // Photos and signature go as Base64 text inside the form fields, each with its
                    // file name beside it.
                    params1.add(new BasicNameValuePair(
                            "image",
                            imageinstring));
                    params1.add(new BasicNameValuePair(
                            "imagepath",
                            picturefilename));
                    params1.add(new BasicNameValuePair(
                            "billimage",
                            bill_imageinstring));
                    params1.add(new BasicNameValuePair(
                            "billimagepath",
                            billfilename));
                    params1.add(new BasicNameValuePair(
                            "customersignature",
                            signatureinstring));
                    params1.add(new BasicNameValuePair(
                            "signaturepath",
                            signaturefilename));
                    params1.add(new BasicNameValuePair(
                            "nameofsignature",
                            ticket_nameofsignature));
                    // The time of sending, not the time shown on the form at creation.
                    params1.add(new BasicNameValuePair(
                            "dateandtime",
                            dateFormat.format(date)));

                    JSONObject obj = jParser.makeHttpRequest(
                            url_insertreport, "POST", params1);

                    // A reply without "success" throws, is logged, and leaves status at 0.
                    int success = obj.getInt("success");

                    Log.e("success", String.valueOf(success));

                    if (success == 1) {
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
         * Only a confirmed report moves on to the ticket update; updateticket's onPreExecute
         * resets status before its own request.
         */
        protected void onPostExecute(String file_url) {
            submit = null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {

                updatetask = new updateticket();
                StartAsyncTaskInParallel(updatetask);

            } else {
                snackBar.dismiss();
                snackBar = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Please try again!!", Snackbar.LENGTH_INDEFINITE);
                toast();

            }
        }

        protected void onCancelled() {
            submit = null;
            progressbar.setVisibility(View.GONE);
        }

    }

    /**
     * Same executor choice as the getticketdetails overload.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(insertreport task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Posts the chosen status and product fields, and on success mirrors them into the local
     * ticket record.
     */
    class updateticket extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
            status = 0;

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "update_ticketstatus"));

                JSONObject json = jParser.makeHttpRequest(
                        globalvariables.url_get_url, "GET", params);

                if (json.getInt("success") == 1) {
                    JSONArray productobj = json
                            .getJSONArray("url");
                    JSONObject c = productobj.getJSONObject(0);
                    url_updateticketstatus = c
                            .getString("url");

                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();

                    params1.add(new BasicNameValuePair(
                            "companyname",
                            registeredcompany));
                    params1.add(new BasicNameValuePair(
                            "ticketnumber",
                            selectedticketnumber));
                    // The status text from the spinner, "Complete" or "Incomplete".
                    params1.add(new BasicNameValuePair(
                            "ticketstatus",
                            selectedticketstatus));
                    // Product values from the server details or the spinner, or "no data
                    // available" when neither set them.
                    params1.add(new BasicNameValuePair(
                            "brand", wantedbrand));
                    params1.add(new BasicNameValuePair(
                            "product",
                            wantedproduct));
                    params1.add(new BasicNameValuePair(
                            "model", wantedmodel));
                    params1.add(new BasicNameValuePair(
                            "serialnumber",
                            wantedserialnumber));

                    JSONObject obj = jParser.makeHttpRequest(
                            url_updateticketstatus, "POST", params1);

                    int success = obj.getInt("success");

                    if (success == 1) {
                        status = 1;

                        // The local record is updated on the background thread and only after the
                        // server confirms.
                        mDbHelper.update_ticketreport(
                                registeredcompany,
                                selectedticketnumber,
                                selectedticketstatus, wantedbrand,
                                wantedproduct, wantedmodel,
                                wantedserialnumber);

                    } else {
                        status = 0;

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            updatetask = null;
            progressbar.setVisibility(View.GONE);
            // sparesamount is the value read at the last onCreate or onResume: zero finishes now,
            // otherwise the spare rows are uploaded first.
            if (status == 1) {



                if(sparesamount == 0){
                    Toast.makeText(mycontext, "Successfully submitted.", Toast.LENGTH_LONG).show();
                    Intent ticketslist = new Intent(mycontext, correctivemaintanaceActivity.class);
                    // CLEAR_TOP removes activities above the ticket list when it is already in the
                    // back stack; finish() then closes this screen.
                    ticketslist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ticketslist);
                    finish();
                }
                else{
                    insertspares = new insertspareparts();
                    StartAsyncTaskInParallel(insertspares);
                }




            } else {
                snackBar.dismiss();
                snackBar = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Please try again!!", Snackbar.LENGTH_INDEFINITE);
                toast();

            }

        }

        protected void onCancelled() {
            updatetask = null;
            progressbar.setVisibility(View.GONE);
        }

    }


    /**
     * Uploads all of this ticket's local spare-part rows as one JSON array in a single POST.
     */
    class insertspareparts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbar.setVisibility(View.VISIBLE);
            status = 0;
            // A separate short-lived snackbar, not stored in snackBar, so later dismiss calls do
            // not affect it.
            Snackbar.make(findViewById(android.R.id.content), "Please do not press back..", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();


        }

        @Override
        protected String doInBackground(String... args) {
            try {
                int success;
                Jsonparser jParser = new Jsonparser();



                List<NameValuePair> params = new ArrayList<NameValuePair>();
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "insert_spareparts"));

                // Collects one JSON object per local spare row.
                JSONArray ja = new JSONArray();
                Log.e("do in bacg", "coming");
                JSONObject json = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params);

                success = json.getInt("success");

                if (success == 1) {
                    JSONArray productobj = json.getJSONArray("url");
                    JSONObject c = productobj.getJSONObject(0);
                    url_insert_multiplerecords_sparestable = c.getString("url");
                    Log.e("url", url_insert_multiplerecords_sparestable);

                    // Rows are filtered by ticket number; the local column itemname is sent under
                    // the key item_name.
                    Cursor sparepartscursor = mDbHelper.get_spareparts(selectedticketnumber);
                    // With no rows nothing is posted and status stays 0, so the user sees "Please
                    // try again!!".
                    if (sparepartscursor.moveToFirst()) {
                        do {
                            JSONObject jo = new JSONObject();
                            jo.put("companyname", sparepartscursor.getString(sparepartscursor.getColumnIndex("companyname")));
                            jo.put("combinationname", sparepartscursor.getString(sparepartscursor.getColumnIndex("combinationname")));
                            jo.put("combinationtype", sparepartscursor.getString(sparepartscursor.getColumnIndex("combinationtype")));
                            jo.put("ticketnumber", sparepartscursor.getString(sparepartscursor.getColumnIndex("ticketnumber")));
                            jo.put("item_name", sparepartscursor.getString(sparepartscursor.getColumnIndex("itemname")));
                            jo.put("amount", sparepartscursor.getString(sparepartscursor.getColumnIndex("amount")));
                            jo.put("dateandtime", sparepartscursor.getString(sparepartscursor.getColumnIndex("dateandtime")));
                            jo.put("quantity", sparepartscursor.getString(sparepartscursor.getColumnIndex("quantity")));
                            jo.put("totalamount", sparepartscursor.getString(sparepartscursor.getColumnIndex("totalamount")));

                            ja.put(jo);
                        }
                        while (sparepartscursor.moveToNext());

                        // The whole array goes as one form field named JSON.
                        params1.add(new BasicNameValuePair("JSON", String.valueOf(ja)));

                        // A failed POST or a reply without "success" is only logged and leaves
                        // status at 0; the cursor is still closed below.
                        try {
                            JSONObject obj = jParser.makeHttpRequest(url_insert_multiplerecords_sparestable, "POST", params1);

                            int successofupdate = obj.getInt("success");

                            if (successofupdate == 1) {
                                status = 1;

                            } else {
                                status = 0;

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                    sparepartscursor.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Success sends the user back to the ticket list; failure keeps the form open with a retry
         * message.
         */
        protected void onPostExecute(String file_url) {
            updatetask = null;
            progressbar.setVisibility(View.GONE);
            if (status == 1) {

                // This ticket's local spare rows are deleted only after the server confirms the
                // upload, so a failed upload keeps them for a retry and other tickets keep theirs.
                mDbHelper.delete_sparestable(selectedticketnumber);

                Toast.makeText(mycontext, "Successfully submitted.", Toast.LENGTH_LONG).show();
                Intent ticketslist = new Intent(mycontext, correctivemaintanaceActivity.class);
                ticketslist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ticketslist);
                finish();
            } else {
                snackBar.dismiss();
                snackBar = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Please try again!!", Snackbar.LENGTH_INDEFINITE);
                toast();

            }


        }

        /**
         * Cancellation clears the reference and hides the progress bar.
         */
        protected void onCancelled() {
            insertspares = null;
            progressbar.setVisibility(View.GONE);
        }

    }


    /**
     * Executor overload for the ticket update.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(updateticket task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Executor overload for the spare-parts upload.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(insertspareparts task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    @Override
    protected void onDestroy() {
        // Closes the database and stops location updates; the listener is removed only if
        // findlocation created it.
        mDbHelper.close();
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /*
   * Show snack bar
   */
    private void toast() {
        // Shows whatever snackBar currently holds, with a CLOSE action that dismisses it. Callers
        // must assign the new Snackbar first; indefinite bars stay until closed or replaced.
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();

            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }
}

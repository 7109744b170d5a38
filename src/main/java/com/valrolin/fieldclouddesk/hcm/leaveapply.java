/*
 * Collects a leave or permission request from the user, checks it against the local SQLite tables,
 * saves it locally and then tries to upload it. onCreate wires a type spinner and two pickers: for
 * "Permission" the From and To fields hold same-day times as HH:mm, and for the other types they
 * hold dates as yyyy-MM-dd. Each picker callback validates the choice and records the span in
 * permissioninminutes or permissionindays. The apply button runs overlap queries and, when none
 * match, opens a confirmation through alert(). Confirming fills the update_* fields, inserts the
 * row with sync flag "No", and when a network is up starts insertleave, which posts those same
 * fields and flips the flag to "Yes" on success; the screen closes when the upload attempt ends,
 * or at once when offline.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class leaveapply extends AppCompatActivity {

    //Global Variables
    private Spinner leavetype;
    private EditText leaverangefrom;
    private EditText leaverangeto;
    private EditText leavereason;
    private TextView leavereasontext;
    private ImageView fromimage;
    private ImageView toimage;
    private TextView fromtext;
    private TextView totext;
    /**
     * Spinner entries. Index 0 is a prompt, and every check elsewhere compares the selected text
     * against these exact strings, ignoring case.
     */
    private ArrayList<String> selectleavetype;
    /**
     * Text of the current spinner item, set in onItemSelected. It starts empty, so until the
     * spinner reports a selection none of the "Select Leave type" checks match.
     */
    private String selectedleavetype = "";
    /**
     * Zero-padded two-digit parts of the last From pick (month and day for dates, hour and minute
     * for times), used to rebuild the field text as yyyy-MM-dd or HH:mm.
     */
    private String month_from = "";
    private String day_from = "";
    private String hour_from = "";
    private String minute_from = "";
    /**
     * Same as the From parts, but for the To pick.
     */
    private String month_to = "";
    private String day_to = "";
    private String hour_to = "";
    private String minute_to = "";
    /**
     * Only one snackbar is kept. Callers dismiss the current one before replacing it, so two never
     * stack. onCreate creates an unshown one so that the first dismiss() in any listener has an
     * object to act on.
     */
    private Snackbar snackBar;
    private Context mycontext;
    /**
     * Company name and email read from shared preferences at start. Together they key every local
     * query, the local insert and the upload.
     */
    private String registeredcompany;
    private String registeredemailid;
    /**
     * Minutes from the From time to the To time of a permission. The To time picker writes it; the
     * confirmation text and the saved record read it.
     */
    private long permissioninminutes = 0;
    /**
     * Whole days from the From date to the To date, written by the To date picker. The request
     * covers this value plus one, so picking From on one day and To on the next gives 1, and the
     * user is asked about 2 days.
     */
    private long permissionindays = 0;
    /**
     * The running upload task, or null once it has ended or been cancelled.
     */
    private insertleave mytask = null;
    private ProgressBar progressBar;
    /**
     * Upload endpoint, fetched at run time by insertleave rather than built into the app.
     */
    private String url_insertleave = "";
    /**
     * Upload outcome shared between the background thread and onPostExecute. It is 1 only when the
     * server answered success 1 to the insert.
     */
    private int status = 0;
    private sqldatabase mDbHelper;
    /**
     * Values of the record being submitted. alert() fills them before the local insert, and
     * insertleave reads the same values for the POST, so they must be set before the task starts.
     * update_applieddateandtime, together with the type, also identifies the local row to mark as
     * synced.
     */
    private String update_leavefrom = "";
    private String update_leaveto= "";
    private String update_leavedays= "";
    private String update_permissiondate = "";
    private String update_permissionfrom= "";
    private String update_permissionto= "";
    private String update_permissioninminutes= "";
    private String update_applieddateandtime= "";
    private String update_reasonforleaveorpermission = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveapply);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Finding views
        leavetype = (Spinner)findViewById(R.id.leavetype);
        leaverangefrom = (EditText)findViewById(R.id.leaverangefrom);
        leaverangeto = (EditText)findViewById(R.id.leaverangeto);
        leavereason = (EditText)findViewById(R.id.leavereason);
        leavereasontext = (TextView)findViewById(R.id.leavereasontext);
        Button apply = (Button)findViewById(R.id.apply);
        fromimage = (ImageView)findViewById(R.id.leaverangeimage);
        toimage = (ImageView)findViewById(R.id.leaverangeimage2);
        fromtext = (TextView)findViewById(R.id.leaverangefromtext);
        totext = (TextView)findViewById(R.id.leaverangetotext);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        //Finding progress view
        progressBar = (ProgressBar)findViewById(R.id.leaveapplyprogressBar);

        //Getting sharedpreference
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        // Both values default to an empty string when no login data was stored.
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,"");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid,"");

        //finding snackbar
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection",Snackbar.LENGTH_INDEFINITE);

        // Spinner
        selectleavetype = new ArrayList<String>();
        selectleavetype.add("Select Leave type");
        selectleavetype.add("Permission");
        selectleavetype.add("Sick Leave");
        selectleavetype.add("Casual Leave");
        selectleavetype.add("Earned Leave");

        //Adding data to spinner and set adapter
        ArrayAdapter<String> leavetypeadapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,selectleavetype);
        leavetypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leavetype.setAdapter(leavetypeadapter);

        //set onclick to edittext leaverangefrom
        leaverangefrom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both pickers need a type and a reason first. When either is missing, no dialog
                // opens and only the snackbar is shown.
                if(selectedleavetype.equalsIgnoreCase("Select Leave type")){
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please select leave type.",Snackbar.LENGTH_INDEFINITE );
                    toast();
                } else if(leavereason.getText().toString().equalsIgnoreCase("")){
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please give reason.",Snackbar.LENGTH_INDEFINITE );
                    toast();
                } else if (selectedleavetype.equalsIgnoreCase("Permission")){
                    // Changing From clears To, because To is validated against From and an old To
                    // could otherwise remain after From moves past it.
                    leaverangeto.setText("");
                    //get current time
                    Calendar mcurrentTime = Calendar.getInstance();
                    // mcurrentTime is captured at click time and compared later inside the
                    // callback, so the reference point is when the dialog opened, not when the
                    // time was set.
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker=new TimePickerDialog(mycontext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            //get selected from time
                            Calendar fromtime = Calendar.getInstance();
                            // fromtime takes today's date and the current seconds, with only the
                            // hour and minute replaced, so the result is a time on today's date.
                            fromtime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            fromtime.set(Calendar.MINUTE, minute);

                            //get differential of current time and selected time
                            Date time1 = fromtime.getTime();
                            Date time2 = mcurrentTime.getTime();
                            // Milliseconds are converted to minutes, truncated toward zero. For
                            // example, with the dialog opened at 10:15, picking 10:45 gives 30 and
                            // the pick is kept, while picking 09:05 gives -70 and the field is
                            // cleared. A permission therefore has to start after the current
                            // minute.
                            int diffofminutes = (int)( (time1.getTime() - time2.getTime()) / (1000 * 60));

                            if (diffofminutes > 0){
                                snackBar.dismiss(); //close snackbar
                                //Formatting time
                                if(hourOfDay < 10){
                                    // Pads to two digits so the text is always HH:mm, which the To
                                    // callback later splits on ':'.
                                    hour_from = "0" + hourOfDay;
                                } else {
                                    hour_from = "" + hourOfDay;
                                }

                                if(minute < 10){
                                    minute_from = "0" + minute;
                                } else {
                                    minute_from = "" + minute;
                                }

                                //Updating the time
                                leaverangefrom.setText(hour_from + ":" + minute_from);
                            } else {
                                snackBar.dismiss();
                                snackBar = Snackbar.make(findViewById(android.R.id.content), "Invalidate time",Snackbar.LENGTH_INDEFINITE );
                                toast();
                                leaverangefrom.setText("");
                            }

                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("24 Hour Time format");
                    mTimePicker.show();
                } else {
                    leaverangeto.setText("");
                    //get date picker
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePicker = new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            //Formatting month
                            monthOfYear = monthOfYear + 1;
                            // DatePicker months are 0-based. The +1 above is only for the
                            // displayed text, and it is undone when the month is set on the
                            // Calendar below.
                            if (monthOfYear < 10){
                                month_from = "0" + monthOfYear;
                            } else {
                                month_from = "" + monthOfYear;
                            }
                            //Formatting date
                            if (dayOfMonth < 10){
                                day_from = "0" + dayOfMonth;
                            } else {
                                day_from = "" + dayOfMonth;
                            }

                            //Getting date differential
                            Calendar calday = Calendar.getInstance();
                            // calday is a fresh Calendar with the current time of day and only the
                            // date changed, so it is compared with c at nearly the same clock
                            // time.
                            calday.set(Calendar.YEAR, year);
                            calday.set(Calendar.MONTH, monthOfYear-1);
                            calday.set(Calendar.DATE, dayOfMonth);

                            //Differential of selected date and today
                            long diff = (calday.getTimeInMillis() - c.getTimeInMillis())/ (1000 * 60 * 60 * 24);
                            // The hour difference, not the day difference, decides validity.
                            // Picking today gives a few milliseconds, which divides to 0 and
                            // passes; picking yesterday gives about -24 and fails.
                            long diffofhours = (calday.getTimeInMillis() - c.getTimeInMillis())/ (1000 * 60 * 60);

                            if (diffofhours >= 0){
                                //Checking validation
                                Cursor attendancetablevalida =  mDbHelper.get_attendancetable_checkin(registeredcompany,registeredemailid,year + "-" + month_from + "-" + day_from);
                                // A check-in row in the attendance table for the chosen date
                                // blocks that date as a leave start. moveToFirst is true when at
                                // least one row exists. The query key is the same yyyy-MM-dd text
                                // the field shows.
                                if (attendancetablevalida.moveToFirst()){
                                    snackBar.dismiss();
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "You already took attendance today,so please select from tomorrow",Snackbar.LENGTH_INDEFINITE);
                                    toast();
                                    leaverangefrom.setText("");
                                } else {
                                    snackBar.dismiss(); //close snackbar
                                    leaverangefrom.setText(year + "-" + month_from + "-" + day_from);
                                }
                                // The cursor is closed on both branches.
                                attendancetablevalida.close();
                            } else {
                                snackBar.dismiss();
                                snackBar = Snackbar.make(findViewById(android.R.id.content), "Invalidate date,You can select only from today",Snackbar.LENGTH_INDEFINITE );
                                toast();
                                leaverangefrom.setText("");
                            }
                        }
                    }, year, month, day);
                    datePicker.show();
                }
            }
        });

        //set onclick to edittext leaverangeto
        leaverangeto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(selectedleavetype.equalsIgnoreCase("Select Leave type")){
                    snackBar.dismiss();
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please select leave type.",Snackbar.LENGTH_INDEFINITE );
                    toast();
                } else if (selectedleavetype.equalsIgnoreCase("Permission")){
                    // To cannot be picked before From, because the To callbacks parse From's text.
                    if (leaverangefrom.getText().toString().equalsIgnoreCase("")){
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please give from",Snackbar.LENGTH_INDEFINITE );
                        toast();
                    } else {
                        //get  current time
                        Calendar mcurrentTime = Calendar.getInstance();
                        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        int minute = mcurrentTime.get(Calendar.MINUTE);

                        TimePickerDialog mTimePicker=new TimePickerDialog(mycontext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                //get selected from time
                                Calendar fromtime = Calendar.getInstance();
                                // From's text is HH:mm here, because the spinner listener clears
                                // both fields whenever the type changes. Splitting on ':'
                                // therefore yields the hour and the minute, and Integer.valueOf
                                // reads a padded "09" as 9.
                                String[] fromtimes = leaverangefrom.getText().toString().split(":");
                                String fromhours = fromtimes[0];
                                String fromminutes = fromtimes[1];
                                fromtime.set(Calendar.HOUR_OF_DAY,Integer.valueOf(fromhours));
                                fromtime.set(Calendar.MINUTE,Integer.valueOf(fromminutes));

                                //get selected to time
                                Calendar totime = Calendar.getInstance();
                                totime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                totime.set(Calendar.MINUTE, minute);

                                //get differential of from time and selected time
                                Date time1 = totime.getTime();
                                Date time2 = fromtime.getTime();
                                // Minutes from From to To on the same day; for example, From 10:45
                                // and To 12:15 give 90. The value is stored in permissioninminutes
                                // before the check, so a rejected pick also overwrites it. The To
                                // field is then cleared, and apply does not proceed while To is
                                // empty.
                                int diffofminutes = (int)( (time1.getTime() - time2.getTime()) / (1000 * 60));
                                permissioninminutes = diffofminutes;
                                // To must be strictly later than From. Equal times give 0 and are
                                // rejected, and a To after midnight cannot be expressed.
                                if (diffofminutes > 0){
                                    snackBar.dismiss(); //close snackbar
                                    //Formatting time
                                    if(hourOfDay < 10){
                                        hour_to = "0" + hourOfDay;
                                    } else {
                                        hour_to = "" + hourOfDay;
                                    }

                                    if(minute < 10){
                                        minute_to = "0" + minute;
                                    } else {
                                        minute_to = "" + minute;
                                    }

                                    //Updating the time
                                    leaverangeto.setText(hour_to + ":" + minute_to);
                                } else {
                                    snackBar.dismiss();
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Invalidate time",Snackbar.LENGTH_INDEFINITE );
                                    toast();
                                    leaverangeto.setText("");
                                }

                            }
                        }, hour, minute, true);//Yes 24 hour time
                        mTimePicker.setTitle("24 Hour Time format");
                        mTimePicker.show();
                    }
                } else {
                    if (leaverangefrom.getText().toString().equalsIgnoreCase("")){
                        snackBar.dismiss();
                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please give from",Snackbar.LENGTH_INDEFINITE );
                        toast();
                    } else {
                        //get date picker
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePicker = new DatePickerDialog(mycontext, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                //Formatting month
                                monthOfYear = monthOfYear + 1;
                                if (monthOfYear < 10){
                                    month_to = "0" + monthOfYear;
                                } else {
                                    month_to = "" + monthOfYear;
                                }
                                //Formatting date
                                if (dayOfMonth < 10){
                                    day_to = "0" + dayOfMonth;
                                } else {
                                    day_to = "" + dayOfMonth;
                                }

                                // The text is set before the range check and cleared again below
                                // if the range is not valid.
                                leaverangeto.setText(year + "-" + month_to + "-" + day_to);


                                //From date
                                String[] leavefrom = leaverangefrom.getText().toString().split("-");
                                // From's text is yyyy-MM-dd here, so index 0 is the year, index 1
                                // the 1-based month and index 2 the day.
                                String leavefromyear= leavefrom[0];
                                String leavefrommonth = leavefrom[1];
                                String leavefromday = leavefrom[2];
                                Calendar fromdate = Calendar.getInstance();
                                fromdate.set(Calendar.YEAR, Integer.valueOf(leavefromyear));
                                fromdate.set(Calendar.MONTH, Integer.valueOf(leavefrommonth)-1);
                                fromdate.set(Calendar.DATE, Integer.valueOf(leavefromday));

                                //to date
                                Calendar todate = Calendar.getInstance();
                                todate.set(Calendar.YEAR, year);
                                todate.set(Calendar.MONTH, monthOfYear-1);
                                todate.set(Calendar.DATE, dayOfMonth);

                                //Time differential
                                Date time1 = todate.getTime();
                                Date time2 = fromdate.getTime();

                                //Differential of todate and from date
                                long diff = Math.round((time1.getTime() - time2.getTime())/ (1000.0 * 60 * 60 * 24));
                                // Dividing as a double and rounding absorbs the small gap between
                                // the two getInstance calls and any 23- or 25-hour day, so two
                                // dates one day apart give 1. For example, From on day 10 and To
                                // on day 12 give 2, which is stored here and later offered as 3
                                // days.
                                permissionindays = diff;
                                // A To equal to From gives 0 and is rejected. A one-day leave is
                                // applied by leaving To empty instead.
                                if (diff > 0){
                                    snackBar.dismiss(); //close snackbar
                                    leaverangeto.setText(year + "-" + month_to + "-" + day_to);
                                } else {
                                    snackBar.dismiss();
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Invalidate date.",Snackbar.LENGTH_INDEFINITE );
                                    toast();
                                    leaverangeto.setText("");
                                }
                            }
                        }, year, month, day);
                        datePicker.show();
                    }
                }
            }
        });

        //on selected leave type
        leavetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                snackBar.dismiss();
                // Reads the item's text rather than its position, which is why the checks
                // elsewhere compare strings.
                selectedleavetype = leavetype.getSelectedItem().toString();
                // Labels and icons switch between clock and calendar to match the format the From
                // and To fields will hold.
                if (selectedleavetype.equalsIgnoreCase("Permission")){
                    leavereasontext.setText("Permission Reason");
                    fromimage.setImageResource(R.drawable.ic_action_clock);
                    toimage.setImageResource(R.drawable.ic_action_clock);
                    fromtext.setText("From Time");
                    totext.setText("To Time");
                } else {
                    leavereasontext.setText("Leave Reason");
                    fromimage.setImageResource(R.drawable.ic_action_calenderblack);
                    toimage.setImageResource(R.drawable.ic_action_calenderblack);
                    fromtext.setText("From Date");
                    totext.setText("To Date");
                }
                // Both fields are cleared because their text format depends on the type. A
                // leftover date would break the ':' split in the time callback, and a leftover
                // time would break the '-' split in the date callback.
                leaverangefrom.setText("");
                leaverangeto.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Set onclick to apply button
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order type, reason, From, so only the first missing input is
                // reported.
                snackBar.dismiss();
                if(selectedleavetype.equalsIgnoreCase("Select Leave type")){
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please Select Leave type",Snackbar.LENGTH_INDEFINITE );
                    toast();
                } else if(leavereason.getText().toString().equalsIgnoreCase("")){
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please give reason",Snackbar.LENGTH_INDEFINITE );
                    toast();
                } else if(leaverangefrom.getText().toString().equalsIgnoreCase("")){
                    snackBar = Snackbar.make(findViewById(android.R.id.content), "All fields are manditory",Snackbar.LENGTH_INDEFINITE );
                    toast();
                } else {
                    // An empty To is accepted only for leave types, where it means a single day
                    // starting at From.
                    if(leaverangeto.getText().toString().equalsIgnoreCase("")){
                        if (selectedleavetype.equalsIgnoreCase("Permission")){
                            snackBar = Snackbar.make(findViewById(android.R.id.content), "All fields are manditory",Snackbar.LENGTH_INDEFINITE );
                            toast();
                        } else {
                            try {
                                //check leave today and throwing alert
                                Cursor leavedataaa =  mDbHelper.get_leavetable_validationforoneday1(registeredcompany, registeredemailid, leaverangefrom.getText().toString());
                                // Two separate queries for that day must both return no rows
                                // before the dialog opens. A match in either one reports that
                                // leave was already applied for the day.
                                if (leavedataaa.getCount() == 0){
                                    Cursor leavedataaa1 =  mDbHelper.get_leavetable_validationforoneday2(registeredcompany, registeredemailid, leaverangefrom.getText().toString());
                                    if (leavedataaa1.getCount() == 0){
                                        alert("Do you want 1 day of Leave?","Leave");
                                    } else {
                                        snackBar = Snackbar.make(findViewById(android.R.id.content), "You already applied leave for this day.",Snackbar.LENGTH_INDEFINITE );
                                        toast();
                                    }
                                    leavedataaa1.close();
                                } else {
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "You already applied leave for this day.",Snackbar.LENGTH_INDEFINITE );
                                    toast();
                                }
                                leavedataaa.close();
                            } catch (Exception e) {
                                //Validation errors are ignored
                            }
                        }
                    } else {
                        try {
                            // Permission checks use today's date, which is the same date alert()
                            // later stores as the permission date.
                            if (selectedleavetype.equalsIgnoreCase("Permission")){
                                //check permission today and throwing alert
                                Cursor leavedataaa =  mDbHelper.get_leavetable_validationforpermission1(registeredcompany, registeredemailid, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), leaverangefrom.getText().toString(),leaverangeto.getText().toString());
                                if (leavedataaa.getCount() == 0){
                                    Cursor leavedataaa1 =  mDbHelper.get_leavetable_validationforpermission2(registeredcompany, registeredemailid, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), leaverangefrom.getText().toString(),leaverangeto.getText().toString());
                                    if (leavedataaa1.getCount() == 0){
                                        // This third query takes only today's date, so any match
                                        // blocks another request for today whatever the times are.
                                        Cursor leavedataaa2 =  mDbHelper.get_leavetable_validationforpermission3(registeredcompany, registeredemailid, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                        if (leavedataaa2.getCount() == 0){
                                            alert("Do you want " + String.valueOf(permissioninminutes) + " minutes of permission?","Permission");
                                        } else {
                                            snackBar = Snackbar.make(findViewById(android.R.id.content), "Already applied leave today.",Snackbar.LENGTH_INDEFINITE );
                                            toast();
                                        }
                                        leavedataaa2.close();
                                    } else {
                                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the applied permission and try again.",Snackbar.LENGTH_INDEFINITE );
                                        toast();
                                    }
                                    leavedataaa1.close();
                                } else {
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the applied permission and try again.",Snackbar.LENGTH_INDEFINITE );
                                    toast();
                                }
                                leavedataaa.close();
                            } else {
                                // check leave between two days and throwing alert
                                Cursor leavedata1 =  mDbHelper.get_leavetable_validationfordatesrange1(registeredcompany, registeredemailid, leaverangefrom.getText().toString(),leaverangeto.getText().toString());
                                // A date range passes only when all three range queries return no
                                // rows. The same message is shown whichever one matches.
                                if (leavedata1.getCount() == 0){
                                    Cursor leavedata2 =  mDbHelper.get_leavetable_validationfordatesrange2(registeredcompany, registeredemailid, leaverangefrom.getText().toString(),leaverangeto.getText().toString());
                                    if (leavedata2.getCount() == 0){
                                        Cursor leavedata3 =  mDbHelper.get_leavetable_validationfordatesrange3(registeredcompany, registeredemailid, leaverangefrom.getText().toString(),leaverangeto.getText().toString());
                                        if (leavedata3.getCount() == 0){
                                            // Chooses singular or plural wording. The count shown
                                            // is permissionindays + 1, because both end dates are
                                            // included.
                                            if (permissionindays == 0){
                                                alert("Do you want " + String.valueOf(permissionindays + 1) + " day of Leave?","Leave");
                                            } else {
                                                alert("Do you want " + String.valueOf(permissionindays + 1) + " days of Leave?","Leave");
                                            }

                                        } else {
                                            snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the applied leaves and try again.",Snackbar.LENGTH_INDEFINITE );
                                            toast();
                                        }
                                        leavedata3.close();
                                    } else {
                                        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the applied leaves and try again.",Snackbar.LENGTH_INDEFINITE );
                                        toast();
                                    }
                                    leavedata2.close();
                                } else {
                                    snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check the applied leaves and try again.",Snackbar.LENGTH_INDEFINITE );
                                    toast();
                                }
                                leavedata1.close();
                            }
                        } catch (Exception e) {
                            //Validation errors are ignored
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The helper is closed together with the activity.
        mDbHelper.close();
        super.onDestroy();
    }

    //Setting alert
    private void alert(String decision, String title){
        // decision becomes the message and title the dialog title. "No" only closes the dialog;
        // "Yes" builds the record, saves it, and then starts the upload or leaves the screen.
        AlertDialog.Builder ask = new AlertDialog.Builder(this);
        ask.setTitle(title);
        ask.setIcon(R.drawable.ic_action_submit);
        ask.setMessage(decision);
        ask.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // sdf timestamps when the request was applied; sdf1 gives the day-only date used
                // for permissions.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");


                // For a permission, the leave date fields get zero dates and 0 days, the
                // permission date is today, and the HH:mm times get ":00" appended to become
                // HH:mm:ss.
                if (selectedleavetype.equalsIgnoreCase("Permission")) {
                    update_leavefrom = "0000-00-00";
                    update_leaveto = "0000-00-00";
                    update_leavedays = "0";
                    update_permissiondate = sdf1.format(new Date());
                    update_permissionfrom = leaverangefrom.getText().toString() + ":" + "00";
                    update_permissionto = leaverangeto.getText().toString() + ":" + "00";
                    update_permissioninminutes = String.valueOf(permissioninminutes);
                    update_applieddateandtime = sdf.format(new Date());
                    update_reasonforleaveorpermission = leavereason.getText().toString();

                    //Inserting in local database
                    mDbHelper.insert_leavetable(registeredcompany, registeredemailid, selectedleavetype, update_leavefrom, update_leaveto, update_leavedays, update_permissiondate, update_permissionfrom, update_permissionto, update_permissioninminutes, update_applieddateandtime, update_reasonforleaveorpermission, "No");

                } else {
                    // An empty To means a one-day leave, so To is stored as From and the day count
                    // is "1". The permission fields get zero values.
                    if (leaverangeto.getText().toString().equalsIgnoreCase("")) {
                        update_leavefrom = leaverangefrom.getText().toString();
                        update_leaveto = leaverangefrom.getText().toString();
                        update_leavedays = "1";
                        update_permissiondate = "0000-00-00";
                        update_permissionfrom = "00:00:00";
                        update_permissionto = "00:00:00";
                        update_permissioninminutes = "0";
                        update_applieddateandtime = sdf.format(new Date());
                        update_reasonforleaveorpermission = leavereason.getText().toString();
                    } else {
                        update_leavefrom = leaverangefrom.getText().toString();
                        update_leaveto = leaverangeto.getText().toString();
                        // The same inclusive count that the dialog showed.
                        update_leavedays = String.valueOf(permissionindays + 1);
                        update_permissiondate = "0000-00-00";
                        update_permissionfrom = "00:00:00";
                        update_permissionto = "00:00:00";
                        update_permissioninminutes = "0";
                        update_applieddateandtime = sdf.format(new Date());
                        update_reasonforleaveorpermission = leavereason.getText().toString();
                    }

                    //Inserting in local database
                    mDbHelper.insert_leavetable(registeredcompany, registeredemailid, selectedleavetype, update_leavefrom, update_leaveto, update_leavedays, update_permissiondate, update_permissionfrom, update_permissionto, update_permissioninminutes, update_applieddateandtime, update_reasonforleaveorpermission, "No");
                }


                // The row was inserted with sync flag "No" in both branches above, so the request
                // is kept locally whether or not the upload later succeeds.
                if (isNetworkAvailable()) {
                    mytask = new leaveapply.insertleave();
                    StartAsyncTaskInParallel(mytask);
                } else {
                    // With no active network the screen closes at once and the row stays unsynced.
                    finish();
                    Toast.makeText(mycontext, "Successfully applied.", Toast.LENGTH_LONG).show();
                    NavUtils.navigateUpFromSameTask(leaveapply.this);
                }
            }
        });
        ask.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        ask.show();
    }

    /**
     * Returns true only when an active network exists and reports that it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On HONEYCOMB and later the task runs on the thread pool, so it does not wait behind other
     * AsyncTasks queued on the default serial executor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(insertleave asyncTask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncTask.execute();
    }

    /**
     * Uploads the saved record in two requests. First a GET asks the server for the insert
     * endpoint (type "App", keyword "insert_leave"). Then the update_* fields are POSTed to the
     * URL taken from the first element of the "url" array, with status "pending".
     */
    class insertleave extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Resets the shared outcome so that a result from an earlier run is not reused.
            status = 0;
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                //getting insert url
                Jsonparser mparser = new Jsonparser();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("type", "App"));
                params.add(new BasicNameValuePair("keyword", "insert_leave"));
                JSONObject jsonweburl = mparser.makeHttpRequest(globalvariables.url_get_url, "GET", params);
                // If the URL lookup does not report success 1, no POST is made and status stays 0.
                if (jsonweburl.getInt("success") == 1) {
                    JSONArray urlaas = jsonweburl.getJSONArray("url");
                    JSONObject jsonurl = urlaas.getJSONObject(0);
                    url_insertleave = jsonurl.getString("url");
                    List<NameValuePair> insertparams = new ArrayList<NameValuePair>();
                    insertparams.add(new BasicNameValuePair("companyname", registeredcompany));
                    insertparams.add(new BasicNameValuePair("employeemailid", registeredemailid));
                    insertparams.add(new BasicNameValuePair("leavetype", selectedleavetype));
                    insertparams.add(new BasicNameValuePair("leavefrom", update_leavefrom));
                    insertparams.add(new BasicNameValuePair("leaveto", update_leaveto));
                    insertparams.add(new BasicNameValuePair("leavedays", update_leavedays));
                    insertparams.add(new BasicNameValuePair("permissiondate", update_permissiondate));
                    insertparams.add(new BasicNameValuePair("permissionfrom", update_permissionfrom));
                    insertparams.add(new BasicNameValuePair("permissionto", update_permissionto));
                    insertparams.add(new BasicNameValuePair("permissioninminutes", update_permissioninminutes));
                    // Parameter names are the server's field names and are sent exactly as
                    // written.
                    insertparams.add(new BasicNameValuePair("appliedateandtime", update_applieddateandtime));
                    insertparams.add(new BasicNameValuePair("reasonforleaveorpermission", update_reasonforleaveorpermission));
                    insertparams.add(new BasicNameValuePair("status", "pending"));
                    JSONObject insertjson = mparser.makeHttpRequest(url_insertleave, "POST", insertparams);
                    if (insertjson.getInt("success") == 1) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                }
            } catch (Exception a){
                // Any network or JSON error is printed and leaves status at 0, so the local row
                // keeps flag "No".
                a.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            mytask = null;
            progressBar.setVisibility(View.GONE);
            // Only a confirmed insert marks the local row as synced. The row is matched by
            // company, email, type and applied timestamp.
            if (status == 1){
                mDbHelper.update_leavetable_tosync(registeredcompany, registeredemailid, selectedleavetype,update_applieddateandtime,"Yes");
            }
            // The screen closes with the same message whether or not the upload succeeded, because
            // the request is already stored locally.
            finish();
            Toast.makeText(mycontext, "Successfully applied.", Toast.LENGTH_LONG).show();
            NavUtils.navigateUpFromSameTask(leaveapply.this);
        }
        @Override
        protected void onCancelled() {
            // Only clears the task reference and hides the progress bar; the screen stays open.
            mytask = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    //Make toast
    private void toast() {
        // Shows the current snackBar with a CLOSE action. Every message is LENGTH_INDEFINITE, so
        // it stays until it is closed here or dismissed by the next user action. Callers assign
        // snackBar before calling this.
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

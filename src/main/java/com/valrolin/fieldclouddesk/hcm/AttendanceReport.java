/*
 * Collects an attendance report date range from two date fields and opens the matching report
 * screen. Each field is filled through a DatePickerDialog whose listener formats the picked date
 * as yyyy-MM-dd. The search button then reads both fields and treats a blank one as the sentinel
 * "0". When both are set it checks their order, then starts either the single-date report or the
 * daily-range report, passing the dates as intent extras.
 */
package com.valrolin.fieldclouddesk.hcm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AttendanceReport extends AppCompatActivity {

    ImageView from,to;

    int year;
    int month;
    int day;

    int searchdate = 0,searchmonth = 0;


    String fromd="";
    String tod = "";

    /**
     * Hold the field text, or "0" when that field is blank; both are set again on each search
     * click before they are compared.
     */
    String StartDate;
    String EndDate;


    String []collectmonth = null;
    String []collectyear = null;


    Calendar calendar;

    int [] monthid;

    DatePicker datePicker;

    EditText fromeditdate,toeditdate;

    Button search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancereport);

       fromeditdate = (EditText)findViewById(R.id.etfrom);
       toeditdate = (EditText)findViewById(R.id.etto);

       from=(ImageView) findViewById(R.id.from);
        to=(ImageView) findViewById(R.id.to);

      // The current date, read once here, is the initial selection of both pickers, since
      // onCreateDialog passes these fields to each DatePickerDialog.
      calendar = Calendar.getInstance();
      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      day = calendar.get(Calendar.DAY_OF_MONTH);

        fromeditdate.setText("");
        toeditdate.setText("");

        search = (Button) findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                fromd = fromeditdate.getText().toString();

                tod = toeditdate.getText().toString();

                // Only the case where both fields are blank is rejected; when one date is given,
                // the later branches open a single-date report for it.
                if (fromd.equalsIgnoreCase("") && tod.equalsIgnoreCase("")) {

                    Toast.makeText(getApplicationContext(), "Please Select Dates!", Toast.LENGTH_SHORT)
                            .show();

                } else {

                    if (fromd.equalsIgnoreCase("")) {

                        StartDate = "0";

                    } else {

                        StartDate = fromd;

                    }

                    if (tod.equalsIgnoreCase("")) {

                        EndDate = "0";

                    } else {

                        EndDate = tod;

                    }

                    if (!StartDate.equalsIgnoreCase("0") && !EndDate.equalsIgnoreCase("0")) {

                        // The pattern matches the text built by showDatefrom and showDateto. A
                        // parse failure is only logged and leaves the Date null, which the check
                        // below treats as bad input.
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date strDate = null;
                        try {
                            strDate = sdf.parse(fromd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date strDate1 = null;
                        try {
                            strDate1 = sdf.parse(tod);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // An end date on or after the start date passes. An end before the start,
                        // or a date that did not parse, shows the "Please Check Dates!" toast
                        // instead; for example, day 05 to day 03 of one month fails here.
                        if (strDate != null && strDate1 != null
                                && (strDate1.after(strDate) || strDate1.equals(strDate))) {

                            // Equal dates are compared as text, so a one-day range goes to the
                            // single-date report under the "date" extra rather than to the daily
                            // report.
                            if(StartDate.equalsIgnoreCase(EndDate)){

                                Intent intent = new Intent(AttendanceReport.this, AttendanceReportonDate.class);
                                intent.putExtra("date", StartDate);
                                startActivity(intent);

                            }
                            else {

                                 Intent intent = new Intent(AttendanceReport.this, AttendanceReportDaily.class);
                                 intent.putExtra("startdate", StartDate);
                                 intent.putExtra("enddate", EndDate);
                                 startActivity(intent);

                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please Check Dates!", Toast.LENGTH_SHORT)
                                    .show();
                        }


                    } else if (!StartDate.equalsIgnoreCase("0") && EndDate.equalsIgnoreCase("0")) {

                        // Only the start date was chosen, so the report covers that one day.
                        Intent intent = new Intent(AttendanceReport.this, AttendanceReportonDate.class);
                        intent.putExtra("date", StartDate);
                        startActivity(intent);

                    } else {

                        // This branch is reached only when just the end date is set, because the
                        // both-blank case already returned with a toast.
                        Intent intent = new Intent(AttendanceReport.this, AttendanceReportonDate.class);
                        intent.putExtra("date", EndDate);
                        startActivity(intent);
                    }
                }

            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

  /**
   * Opens the start-date picker; id 999 selects myDateListener in onCreateDialog.
   */
  public void setDatefrom(View view) {
    showDialog(999);
  }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this method only the first time an id is used and then reuses the built
        // dialog, so each picker keeps the last date chosen rather than resetting to the date from
        // onCreate. Any other id yields no dialog.
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        else if(id == 666){
            return new DatePickerDialog(this,
                    myDateListener1, year, month, day);
        }

        return null;
    }



    /**
     * DatePicker months are zero-based, hence arg2+1 before formatting; myDateListener1 does the
     * same for the end date.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day

                    showDatefrom(arg1, arg2+1, arg3);

                }
            };


    /**
     * Opens the end-date picker under id 666, which onCreateDialog maps to myDateListener1.
     */
    public void setDateto(View veiw){

    showDialog(666);
    }

    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day

                    showDateto(arg1, arg2+1, arg3);

                }
            };

    /**
     * Zero-pads month and day to two digits so the text fits the yyyy-MM-dd pattern parsed on
     * search; for example, month 3 and day 7 become 03 and 07.
     */
    private void showDatefrom(int year, int month, int day) {

        String monf,dayf;
        if(month < 10){
            monf = "0"+String.valueOf(month);
        }
        else {
            monf = String.valueOf(month);
        }

        if(day < 10){
            dayf = "0"+String.valueOf(day);
        }
        else {
            dayf = String.valueOf(day);
        }

        // UI related code.
       fromeditdate.setText(new StringBuilder().append(year).append("-")
                .append(monf).append("-").append(dayf));
    }

    /**
     * Applies the same formatting as showDatefrom, but writes to the end-date field.
     */
    private void showDateto(int year, int month, int day) {
        String monf,dayf;
        if(month < 10){
            monf = "0"+String.valueOf(month);
        }
        else {
            monf = String.valueOf(month);
        }

        if(day < 10){
            dayf = "0"+String.valueOf(day);
        }
        else {
            dayf = String.valueOf(day);
        }

        // UI related code.
        toeditdate.setText(new StringBuilder().append(year).append("-")
                .append(monf).append("-").append(dayf));
    }

}

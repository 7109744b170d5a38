/*
 * Collects a from date and a to date through two date-picker dialogs and opens a ticket report for
 * them. Each picker writes its choice into its text field as zero-padded yyyy-MM-dd, and the
 * search button reads both fields back. A single date, or two equal dates, opens
 * TicketReportonDate with one date. Two different dates in order open TicketReportDaily with the
 * range. Both fields empty, an unparsable pair or an end before the start only shows a toast.
 */
package com.valrolin.fieldclouddesk.serviceold;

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

public class TicketReport extends AppCompatActivity {
    Button search;
    int searchdate = 0;
    int searchmonth = 0;
    String fromd = "",tod = "";
    Calendar calendar;
    /**
     * Today's date, read in onCreate, is the initial selection of both pickers; month is
     * zero-based, as Calendar returns it.
     */
    int year,month,day;
    DatePicker datePicker;
    EditText fromeditdate,toeditdate;
    ImageView from,to;
    String[] collectmonth = null;
    String[] collectyear = null;
    int[] monthid;
    String StartDate,EndDate;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancereport);
        fromeditdate = (EditText)findViewById(R.id.etfrom);
        toeditdate = (EditText)findViewById(R.id.etto);
        from = (ImageView)findViewById(R.id.from);
        to = (ImageView)findViewById(R.id.to);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        fromeditdate.setText("");
        toeditdate.setText("");
        search = (Button)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                fromd = fromeditdate.getText().toString();
                tod = toeditdate.getText().toString();
                // Stops here only when both fields are empty; if just one is empty, the other is
                // still used below.
                if(fromd.equalsIgnoreCase("") && tod.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(), "Please Select Dates!", Toast.LENGTH_SHORT).show();
                }else{
                    // "0" marks an empty field, so the branches below can tell which dates were
                    // given.
                    if(fromd.equalsIgnoreCase("")){
                        StartDate = "0";
                    }else{
                        StartDate = fromd;
                    }
                    if(tod.equalsIgnoreCase("")){
                        EndDate = "0";
                    }else{
                        EndDate = tod;
                    }
                    // With both dates given, they must parse as yyyy-MM-dd and the end must not
                    // fall before the start. A parse failure leaves that Date null, which falls
                    // through to the toast.
                    if(!StartDate.equalsIgnoreCase("0") && !EndDate.equalsIgnoreCase("0")){
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date formdate = null;
                        try{
                            formdate = format.parse(fromd);
                        }catch(ParseException e){
                            e.printStackTrace();
                        }
                        Date todate = null;
                        try{
                            todate = format.parse(tod);
                        }catch(ParseException e){
                            e.printStackTrace();
                        }
                        if(formdate != null && todate != null && (todate.after(formdate) || todate.equals(formdate))){
                            // Both strings share the same padded format, so equal text means the
                            // same day, and the single-date report is used instead of a range.
                            if(StartDate.equalsIgnoreCase(EndDate)){
                                Intent intent = new Intent(TicketReport.this, TicketReportonDate.class);
                                intent.putExtra("date",StartDate);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(TicketReport.this, TicketReportDaily.class);
                                intent.putExtra("startdate",StartDate);
                                intent.putExtra("enddate",EndDate);
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getApplicationContext(),"Please Check Dates!",Toast.LENGTH_SHORT).show();
                        }
                    }else if(!StartDate.equalsIgnoreCase("0") && EndDate.equalsIgnoreCase("0")){
                        Intent dispatch = new Intent(TicketReport.this, TicketReportonDate.class);
                        dispatch.putExtra("date",StartDate);
                        startActivity(dispatch);
                    }else{
                        Intent dispatch = new Intent(TicketReport.this, TicketReportonDate.class);
                        dispatch.putExtra("date",EndDate);
                        startActivity(dispatch);
                    }
                }
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * The View argument is not used. showDialog builds the dialog through onCreateDialog the first
     * time and reuses it after that.
     */
    public void setDatefrom(View view){
        showDialog(999);
    }
    // 999 picks the start date, 666 the end date
    @Override
    protected Dialog onCreateDialog(int id) {
        if(id == 999){
            // Each id gets its own listener, so the chosen date lands in the matching field; any
            // other id yields no dialog.
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }else if(id == 666){
            return new DatePickerDialog(this, myDateListener1, year, month,day);
        }
        return null;
    }
    public void setDateto(View view){
        showDialog(666);
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay){
            // DatePicker months start at 0, so 1 is added before formatting; a picked month index
            // of 2 becomes 3 and is shown as 03.
            showDatefrom(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker picker,int selectedYear,int selectedMonth, int selectedDay){
            showDateto(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    private void showDatefrom(int year,int month,int day){
        String monthval = "";
        String dayval = "";
        // A month or day below 10 gets a leading zero so the text matches the yyyy-MM-dd pattern
        // parsed on search; day 7 becomes "07".
        if(month < 10){
            monthval = "0"+String.valueOf(month);
        }else{
            monthval = String.valueOf(month);
        }
        if(day < 10){
            dayval = "0"+String.valueOf(day);
        }else{
            dayval = String.valueOf(day);
        }
        fromeditdate.setText(new StringBuilder().append(year).append("-").append(monthval).append("-").append(dayval));
    }
    /**
     * Uses the same padding as showDatefrom but writes into the to field.
     */
    private void showDateto(int year,int month,int day){
        String monthval = "";
        String dayval = "";
        if(month < 10){
            monthval = "0"+String.valueOf(month);
        }else{
            monthval = String.valueOf(month);
        }
        if(day < 10){
            dayval = "0"+String.valueOf(day);
        }else{
            dayval = String.valueOf(day);
        }
        toeditdate.setText(new StringBuilder().append(year).append("-").append(monthval).append("-").append(dayval));
    }
}

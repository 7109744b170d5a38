/*
 * Binds one checklist question to each list row, shows the input that matches the row's question
 * type (boolean radio choice, free text, integer, dropdown multi-select, date, time, signature or
 * photo), and saves each answer as soon as the user commits it. The adapter gets parallel lists
 * indexed by row position (numbers, texts, types, counts, option strings and correct answers),
 * plus company, email, category and subcategory values; together with the question text, these key
 * every answer lookup in sqldatabase. getView reloads the stored answer on every bind and then
 * attaches fresh listeners, which update the existing answer row or insert one when none exists.
 * Signature and photo capture start other screens through startActivityForResult on
 * Subcategory_Offline.toadaptercontext; photo details are left in static fields and default shared
 * preferences before the camera starts.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.Subcategory_Offline;
import com.valrolin.fieldclouddesk.signatureActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An ArrayAdapter over the question texts that inflates custom_subcategory itself in getView
 * instead of using the default single-text row.
 */
public class subcategorylistadapter_offline extends ArrayAdapter<String> {

    //image capture request
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    //image
    public static String Picturefilename="";
    /**
     * File of the latest photo request; null until the first capture creates it.
     */
    public static File imagefilepath=null;
    /**
     * Question text of the row whose camera button was last pressed.
     */
    public static String imagequestion="";
    /**
     * Displayed number of that row, including its trailing ")" as shown in the list; "0" until the
     * first capture.
     */
    public static String allquestionnumber="0";

    //alertdialog
    String selected=null;

    //global declaration
    private String companyname;
    private String customername;
    private String atmid;
    private String emailid;
    private String category;
    private String subcategory;

    /**
     * Formatted once in the constructor, so every answer saved during this adapter's lifetime
     * carries the construction time, not the moment of saving.
     */
    private String todaydate;
    /**
     * Text typed into each row's free-text box, indexed by position and sized to the question
     * count. A box writes its slot when it loses focus.
     */
    private String[] edititems;
    /**
     * Same cache as edititems, for the integer boxes.
     */
    private String[] intedititems;

    /**
     * Current hour and minute, taken when the clock icon is tapped and used as the time picker's
     * starting value.
     */
    private int mHour, mMinute;

    //datepicker
    private DatePickerDialog datePickerDialog;
    /**
     * Today's date parts, refreshed at the start of every getView call.
     */
    private int year, month, day;
    private Calendar calendar;

    //ondate
    private SimpleDateFormat dateFormatter;


    //content
    private Context mycontext;



    //arraylist
    private ArrayList<String> count;
    private ArrayList<String> questionnumber;
    private ArrayList<String> questions;
    private ArrayList<String> typeofquestions;
    private ArrayList<String> optionsforanswer;
    private ArrayList<String> correctanswer;

     //array
    private String[] answers;



/**
 * Passing questions to super makes getCount equal questions.size(), so each other list needs at
 * least that many entries or getView fails with an index error. The two text caches are sized once
 * here and keep that length even if the lists change later.
 */
public subcategorylistadapter_offline(Context context,String companyname,String customername,String atmid,String emailid,String category,String subcategory,  ArrayList<String> questionnumber,ArrayList<String> questions,ArrayList<String> typeofquestions,ArrayList<String> count,ArrayList<String> optionsforanswer,ArrayList<String> correctanswer){
	super(context, R.layout.custom_subcategory, questions);
	mycontext=context;
    this.questionnumber=questionnumber;
    this.questions=questions;
    this.typeofquestions=typeofquestions;
    this.count=count;
    this.optionsforanswer=optionsforanswer;
    this.correctanswer=correctanswer;

    this.companyname=companyname;
    this.customername=customername;
    this.atmid=atmid;
    this.emailid=emailid;
    this.category=category;
    this.subcategory=subcategory;

    // Empty until the first boolean row is bound.
    answers=new String[0];

    // Example: a timestamp written by this pattern looks like 2-digit-padded fields, e.g.
    // year-month-day then 24-hour time with seconds.
    dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    todaydate=dateFormatter.format(new Date());

    edititems=new String[questions.size()];
    intedititems=new String[questions.size()];

}


/**
 * Caches the view lookups of one row; it is stored as the row's tag, so a recycled row reuses
 * these references without searching again.
 */
private static class holder {
	RadioGroup radiogroup;
	TextView  questionslist,questionnumber,type,ddtextview;
    int id;
    ImageView pictures,snapshot,calendariv,clockiv;
    ImageView cameraButton;
    EditText dateet,timeet,editbox,inteditbox;
    Button clear;
}


@Override
public View getView(int position, View convertView, ViewGroup parent) {
    Log.e("Subcategory selected",subcategory);
    View rowView;

	final holder viewHolder;

	// A null convertView means a new row must be inflated; otherwise the recycled row and its
	// holder are reused.
	if(convertView==null) {
		viewHolder=new holder();
		
		LayoutInflater inflator=(LayoutInflater)mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView=inflator.inflate(R.layout.custom_subcategory, parent, false);

        viewHolder.questionnumber=(TextView)rowView.findViewById(R.id.questionnumber);
        viewHolder.questionslist=(TextView)rowView.findViewById(R.id.question);
        viewHolder.radiogroup=(RadioGroup)rowView.findViewById(R.id.radiogroup);

        viewHolder.editbox=(EditText)rowView.findViewById(R.id.editText);
        viewHolder.inteditbox=(EditText)rowView.findViewById(R.id.inteditText);

        viewHolder.pictures=(ImageView)rowView.findViewById(R.id.picture);
        viewHolder.clear=(Button)rowView.findViewById(R.id.clear);
        viewHolder.snapshot=(ImageView)rowView.findViewById(R.id.snapshot);
        viewHolder.cameraButton=(ImageView)rowView.findViewById(R.id.cameraButton);
        viewHolder.type=(TextView)rowView.findViewById(R.id.type);

        viewHolder.calendariv=(ImageView)rowView.findViewById(R.id.calendar);
        viewHolder.clockiv=(ImageView)rowView.findViewById(R.id.clock);

        viewHolder.dateet=(EditText)rowView.findViewById(R.id.dateet);
        viewHolder.timeet=(EditText)rowView.findViewById(R.id.timeet);
        viewHolder.ddtextview=(TextView)rowView.findViewById(R.id.ddtextview);

        viewHolder.dateet.setEnabled(false);
        viewHolder.timeet.setEnabled(false);



        rowView.setTag(viewHolder);

        // Radio buttons are first created here, when a row is first inflated. They are created
        // again for each yes/no row when it is bound further down.
        if(typeofquestions.get(position).equals("boolean")){
            // The option string is split on "#@". addRadioButtons reads entries from index 1, so
            // the first segment never becomes a button.
            answers=optionsforanswer.get(position).split("#@");
            addRadioButtons(Integer.valueOf(count.get(position)),answers,rowView);
        }


	} else {
		viewHolder=(holder)convertView.getTag();
        rowView=convertView;
	}

    // Today's date is taken on every bind, so the fields always reflect the most recent getView
    // call.
    calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);


    // Both boxes get the row position as their id; the editbox focus listener reads it back only
    // to log it.
    viewHolder.editbox.setId(position);
    viewHolder.inteditbox.setId(position);

    viewHolder.id=position;

    // Refills the text box from the cache so a recycled row does not keep another question's text.
    // For editbox and integer rows, the database lookup below replaces this text in both cases:
    // the stored answer if one exists, otherwise empty.
    if(edititems!=null){
        if (edititems[position] != null) {
            viewHolder.editbox.setText(edititems[position]);
        } else {
            viewHolder.editbox.setText(null);
        }
    }else{
        viewHolder.editbox.setText(null);
    }

    if(intedititems!=null){
        if (intedititems[position] != null) {
            viewHolder.inteditbox.setText(intedititems[position]);
        } else {
            viewHolder.inteditbox.setText(null);
        }
    }else{
        viewHolder.inteditbox.setText(null);
    }



    viewHolder.questionslist.setText(questions.get(position));
	viewHolder.questionnumber.setText(questionnumber.get(position)+")");
    viewHolder.type.setText(typeofquestions.get(position));

    // These views are fetched from the row, not the holder, and made final so the listeners below
    // capture this row's own views.
    final RadioGroup myradiogrop=(RadioGroup)rowView.findViewById(R.id.radiogroup);
    final RelativeLayout signaturelayout=(RelativeLayout)rowView.findViewById(R.id.signaturefulllayout);
    final TextView question=(TextView)rowView.findViewById(R.id.question);
    final TextView questiontestnumber=(TextView)rowView.findViewById(R.id.questionnumber);

    final EditText mydateet=(EditText)rowView.findViewById(R.id.dateet);
    final EditText mytimeet=(EditText)rowView.findViewById(R.id.timeet);
    final TextView ddtextview=(TextView)rowView.findViewById(R.id.ddtextview);
    final RelativeLayout datelayout=(RelativeLayout)rowView.findViewById(R.id.datelayout);
    final RelativeLayout timelayout=(RelativeLayout)rowView.findViewById(R.id.timelayout);

    questiontestnumber.setText(questionnumber.get(position)+")");

    final Button clear=(Button)rowView.findViewById(R.id.clear);
    RelativeLayout imagelayout = (RelativeLayout)rowView.findViewById(R.id.imagelayout);
    TextView type=(TextView)rowView.findViewById(R.id.type);
    // Each branch makes one input group visible and hides all others. Every branch must set all
    // groups because a recycled row may still show the previous question's widget.
    if(type.getText().toString().equals("boolean")){
        myradiogrop.setVisibility(View.VISIBLE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);

        // Reassigned on every bind because the inflation-time split above only runs for newly
        // inflated rows.
        answers=optionsforanswer.get(position).split("#@");
        // The previous binding's listener is detached before the buttons are rebuilt for this
        // question and its stored choice is restored.
        myradiogrop.setOnCheckedChangeListener(null);
        myradiogrop.clearCheck();
        // Buttons are rebuilt before the stored answer is matched against their texts below.
        addRadioButtons(Integer.valueOf(count.get(position)),answers,rowView);

        sqldatabase database=new sqldatabase(mycontext);

        // Only the first row of the result is read; its answer column holds the chosen button
        // text.
        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        if(answer_cursor.moveToFirst()){
            String answers=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));

            // The stored text is matched against each button's text. Example: buttons Yes (id 1)
            // and No (id 2) with stored "No": Yes is unchecked, No is checked, and the loop stops.
            for(int i=0;i<myradiogrop.getChildCount();i++){
                RadioButton radiobutton=(RadioButton)myradiogrop.findViewById(myradiogrop.getChildAt(i).getId());
                if(radiobutton.getText().equals(answers)){
                    radiobutton.setChecked(true);
                    break;
                }else{
                    radiobutton.setChecked(false);
                }
            }
        }else{
            // With no stored answer, every button stays unchecked.
            myradiogrop.setOnCheckedChangeListener(null);
            myradiogrop.clearCheck();

        }

        answer_cursor.close();
        database.close();
    }else if(type.getText().toString().equals("editbox")){
        myradiogrop.setVisibility(View.GONE);
        viewHolder.editbox.setVisibility(View.VISIBLE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);


        // count is the maximum length here; for example "10" allows at most 10 characters.
        // Integer.valueOf throws NumberFormatException when the entry is not a number.
        int totallength = Integer.valueOf(count.get(position));
        InputFilter[] editFilters = {new InputFilter.LengthFilter(totallength)};
        viewHolder.editbox.setFilters(editFilters);

        sqldatabase database=new sqldatabase(mycontext);

        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        if(answer_cursor.moveToFirst()){
            String answers=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));
            viewHolder.editbox.setText(answers);

        }else{
            viewHolder.editbox.setText(null);
        }

        answer_cursor.close();
        database.close();

    }else if(type.getText().toString().equals("signature")){
        myradiogrop.setVisibility(View.GONE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.VISIBLE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);

        sqldatabase database=new sqldatabase(mycontext);

        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        if(answer_cursor.moveToFirst()){
            Log.e("set signature","true");

            // The signature is stored as image bytes in the image column. decodeByteArray returns
            // null for bytes it cannot decode, which leaves the view empty.
            byte[] rawimage=answer_cursor.getBlob(answer_cursor.getColumnIndex("image"));
            BitmapFactory.Options options=new BitmapFactory.Options();
            Bitmap composite=BitmapFactory.decodeByteArray(rawimage,0,rawimage.length,options);

            viewHolder.pictures.setImageBitmap(composite);

        }else{
            Log.e("set signature","false");
            viewHolder.pictures.setImageBitmap(null);
        }

        answer_cursor.close();
        database.close();
        
    }else if(type.getText().toString().equals("image")) {
        Log.e("set image","coming");
        myradiogrop.setVisibility(View.GONE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.VISIBLE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);

        sqldatabase database=new sqldatabase(mycontext);
        Log.e("category",category);
        Log.e("subcategory",subcategory);
        Log.e("question",question.getText().toString());
        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        // The photo is read from the image column of the stored row, the same way as the signature
        // above.
        if(answer_cursor.moveToFirst()){
            Log.e("set image","true");
            byte[] rawimage=answer_cursor.getBlob(answer_cursor.getColumnIndex("image"));
            BitmapFactory.Options options=new BitmapFactory.Options();
            Bitmap composite=BitmapFactory.decodeByteArray(rawimage,0,rawimage.length,options);

            viewHolder.snapshot.setImageBitmap(composite);
        }else{
            Log.e("set image","false");
            viewHolder.snapshot.setImageBitmap(null);
        }

        answer_cursor.close();
        database.close();
    }else if(type.getText().toString().equals("integer")) {
        myradiogrop.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.VISIBLE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.GONE);

        // Same length limit as the editbox branch, applied to the integer box.
        int totallength = Integer.valueOf(count.get(position));
        InputFilter[] editFilters = {new InputFilter.LengthFilter(totallength)};
        viewHolder.inteditbox.setFilters(editFilters);


        sqldatabase database=new sqldatabase(mycontext);

        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        if(answer_cursor.moveToFirst()){
            String answers=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));
            viewHolder.inteditbox.setText(answers);

        }else{
            viewHolder.inteditbox.setText(null);
        }

        answer_cursor.close();
        database.close();

    }else if(type.getText().toString().equals("dropdown")) {
        myradiogrop.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.VISIBLE);


        sqldatabase database=new sqldatabase(mycontext);

        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        if(answer_cursor.moveToFirst()){
            // A multi-choice answer is shown as stored, joined with "#@", e.g. "A#@C".
            String answers=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));
            viewHolder.ddtextview.setText(answers);

        }else{
            // Placeholder shown when no answer is stored for this question.
            viewHolder.ddtextview.setText("select items");
        }

        answer_cursor.close();
        database.close();
    }else if(type.getText().toString().equals("date")) {
        myradiogrop.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.VISIBLE);
        timelayout.setVisibility(View.GONE);
        viewHolder.ddtextview.setVisibility(View.GONE);



        sqldatabase database=new sqldatabase(mycontext);

        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        // The date is shown exactly as it was saved by the picker listener, day first.
        if(answer_cursor.moveToFirst()){
            String answers=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));
            viewHolder.dateet.setText(answers);

        }else{
            viewHolder.dateet.setText(null);
        }

        answer_cursor.close();
        database.close();




    }else if(type.getText().toString().equals("time")) {
        myradiogrop.setVisibility(View.GONE);
        viewHolder.inteditbox.setVisibility(View.GONE);
        viewHolder.editbox.setVisibility(View.GONE);
        signaturelayout.setVisibility(View.GONE);
        imagelayout.setVisibility(View.GONE);
        datelayout.setVisibility(View.GONE);
        timelayout.setVisibility(View.VISIBLE);
        viewHolder.ddtextview.setVisibility(View.GONE);



        sqldatabase database=new sqldatabase(mycontext);

        Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

        // The time is shown as saved by the picker listener, without zero padding.
        if(answer_cursor.moveToFirst()){
            String answers=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));
            viewHolder.timeet.setText(answers);

        }else{
            viewHolder.timeet.setText(null);
        }

        answer_cursor.close();
        database.close();

    }




    //set signature
    viewHolder.pictures.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent mintent=new Intent(mycontext,signatureActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("companyname",companyname);
            bundle.putString("customername",customername);
            bundle.putString("atmid",atmid);
            bundle.putString("emailid",emailid);
            bundle.putString("category",category);
            bundle.putString("subcategory",subcategory);
            // Removes the trailing ")" from the displayed number, e.g. "12)" becomes "12".
            bundle.putString("questionumber",questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1));
            bundle.putString("question",question.getText().toString());

            mintent.putExtras(bundle);

            ((Activity)Subcategory_Offline.toadaptercontext).startActivityForResult(mintent,500);

        }
    });

    //clear signature
    clear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent mintent=new Intent(mycontext,signatureActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("companyname",companyname);
            bundle.putString("customername",customername);
            bundle.putString("atmid",atmid);
            bundle.putString("emailid",emailid);
            bundle.putString("category",category);
            bundle.putString("subcategory",subcategory);
            bundle.putString("questionumber",questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1));
            bundle.putString("question",question.getText().toString());

            mintent.putExtras(bundle);

            ((Activity)Subcategory_Offline.toadaptercontext).startActivityForResult(mintent,500);

        }
    });


    //setdate
    viewHolder.calendariv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker always opens at today's date, not at the date already stored.
            Calendar calendar = Calendar.getInstance();
            int curyear = calendar.get(Calendar.YEAR);
            int curmonth = calendar.get(Calendar.MONTH);
            int curday = calendar.get(Calendar.DAY_OF_MONTH);

            // The dialog uses the root view's context rather than mycontext.
            datePickerDialog = new DatePickerDialog(v.getRootView().getContext(),new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int setyear, int setmonth, int setday) {
                    sqldatabase database=new sqldatabase(mycontext);


                    // DatePicker months are zero-based, hence the +1. Example: day 5 with month
                    // index 0 gives "5-1-" followed by the year; no zero padding is added.
                    String newtodate=setday+"-"+(setmonth+1)+"-"+setyear;
                    mydateet.setText(newtodate);

                    Cursor answers=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

                    if(answers.moveToFirst()){

                        database.update_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"date",newtodate,null,"no data available",todaydate,"no");
                    }else{

                        database.insert_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"date",newtodate,null,"no data available",todaydate,"no");
                    }


                }
            }, curyear, curmonth, curday);
            datePickerDialog.show();
        }
    });

    //settime
    viewHolder.clockiv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Calendar calendar = Calendar.getInstance();
            // Kept in fields so the picker opens at the current time.
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(v.getRootView().getContext(),new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                    sqldatabase database=new sqldatabase(mycontext);

                    // Hour and minute are joined without padding; for example, 9 and 5 give "9:5".
                    // hourOfDay is 0–23 even though the picker shows a 12-hour view.
                    String newtiem = hourOfDay+":"+minute;

                    mytimeet.setText(newtiem);

                    Cursor answers=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

                    if(answers.moveToFirst()){
                        database.update_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"time",newtiem,null,"no data available",todaydate,"no");
                    }else{
                        database.insert_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"time",newtiem,null,"no data available",todaydate,"no");
                    }

                }
            }, mHour, mMinute, false);
            // The false passed just above selects the 12-hour picker view.
            timePickerDialog.show();
        }
    });

    //integer
    viewHolder.inteditbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            // Saving happens only when focus leaves the box, so typed text that never loses focus
            // is not stored.
            if(!b){
                String itemvalue = ((EditText)view).getText().toString();

                intedititems[position]=itemvalue;

                sqldatabase database=new sqldatabase(mycontext);

                Cursor answers=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

                // An empty box deletes the stored integer answer instead of saving an empty
                // string.
                if(viewHolder.inteditbox.getText().toString().equalsIgnoreCase("")){
                    database.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"integer");
                }else{
                    if (answers.getCount() != 0) {
                        // Apostrophes are replaced with backticks before the value is stored, so
                        // the saved text can differ from what was typed.
                        database.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"integer",viewHolder.inteditbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                    }else{
                        database.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"integer",viewHolder.inteditbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                    }

                }


                answers.close();
                database.close();
            }

        }
    });

    //dropdown
    viewHolder.ddtextview.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Options are split on "#@" and the list starts at index 1, skipping the first
            // segment, just as addRadioButtons does.
            String list = optionsforanswer.get(position);
            final String[] items = list.split("#@");

            List<String> finaloptions = new ArrayList<String>();

            for (int i =1; i < items.length; i++) {
                finaloptions.add(items[i]);
            }

            sqldatabase database=new sqldatabase(mycontext);

            Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,questions.get(position));

            if(answer_cursor.moveToFirst()){
              selected=answer_cursor.getString(answer_cursor.getColumnIndex("answer"));

            }else{
                selected=null;
            }


            final CharSequence[] dialogitems=finaloptions.toArray(new CharSequence[finaloptions.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
            builder.setTitle("Select Item");

            boolean[] checkedItems=new boolean[dialogitems.length];

            // Pre-checks every option found in the stored answer. Example: options [A, B, C] with
            // stored "A#@C" give checkedItems [true, false, true]. Stored values that are not
            // among the options are ignored.
            if(selected!=null){
                String[] getanswers=selected.split("#@");

                if(getanswers.length>0){
                    for(int i=0;i<finaloptions.size();i++){
                        for(int k=0;k<getanswers.length;k++){
                            if(finaloptions.get(i).equals(getanswers[k])){
                                checkedItems[i]=true;
                            }
                        }
                    }
                }
            }

            // The item listener does nothing; the selection is read from the dialog's list view
            // when OK is pressed.
            builder.setMultiChoiceItems(dialogitems, checkedItems,
                    new DialogInterface.OnMultiChoiceClickListener() {

                        public void onClick(DialogInterface dialog, int item,
                                            boolean isChecked) {


                        }
                    });

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ListView listView = ((AlertDialog) dialog).getListView();
                            StringBuilder strbd = new StringBuilder();

                            // Checked items are joined in list order with "#@"; for example,
                            // checking A and C gives "A#@C".
                            for (int i = 0; i < listView.getCount(); i++) {
                                if (listView.isItemChecked(i)) {
                                    if (strbd.length() > 0) {
                                        strbd.append("#@");
                                    }
                                    strbd.append(listView.getItemAtPosition(i));
                                }
                            }
                            // When nothing is checked, the label is reset and the stored dropdown
                            // answer is deleted.
                            if (strbd.toString().trim().equals("")) {
                                ddtextview.setText("Select items");
                                strbd.setLength(0);
                                selected=null;

                                sqldatabase database=new sqldatabase(mycontext);
                                database.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),questions.get(position),"dropdown");
                            } else {
                                ddtextview.setText(strbd);
                                selected=strbd.toString();
                                //database

                                sqldatabase database=new sqldatabase(mycontext);
                                Cursor answers=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

                                // Updates the stored row if one exists, otherwise inserts one with
                                // the joined selection.
                                if(answers.getCount()!=0){
                                    database.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),questions.get(position),"dropdown",selected,null,"no data available",todaydate,"no");
                                }else{
                                    database.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),questions.get(position),"dropdown",selected,null,"no data available",todaydate,"no");
                                }
                            }
                        }
                    });

            // Cancel only resets the label; the stored answer stays as it was, so the label and
            // the database can differ until the row is bound again.
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            ddtextview.setText("Select items");
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    });

    //editbox
    viewHolder.editbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            // As with the integer box, the answer is saved only when focus leaves the box.
            if(!b){
                int itemindex = view.getId();
                String itemvalue = ((EditText)view).getText().toString();

                Log.e("itemindex",String.valueOf(itemindex));

                edititems[position]=itemvalue;

                sqldatabase database=new sqldatabase(mycontext);

                Cursor answers=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());

                // An empty box deletes the stored editbox answer.
                if(viewHolder.editbox.getText().toString().equalsIgnoreCase("")){
                    Log.e("delete answer table","coming");

                    database.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"editbox");
                }else{
                    //have data,with update
                    if (answers.getCount() != 0) {
                        database.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"editbox",viewHolder.editbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                    }else{
                        database.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"editbox",viewHolder.editbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                    }

                }


                answers.close();
                database.close();
            }

        }
    });

    //single choice
	myradiogrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// This local variable hides the field of the same name for the rest of this callback.
			RadioButton selected=(RadioButton)myradiogrop.findViewById(checkedId);
            sqldatabase database=new sqldatabase(mycontext);

            Cursor answer_cursor=database.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            if(answer_cursor.getCount()!=0){
                if(correctanswer.get(position).equals(selected.getText().toString())){
                    //correct
                    database.update_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"boolean",selected.getText().toString(),null,"no data available",todaydate,"no");
                }else{
                    //incorrect
                    database.update_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"boolean",selected.getText().toString(),null,"no data available",todaydate,"yes");
                }
            }else{
                if(correctanswer.get(position).equals(selected.getText().toString())){
                    //correct
                    database.insert_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"boolean",selected.getText().toString(),null,"no data available",todaydate,"no");
                }else{
                    //incorrect
                    database.insert_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,questiontestnumber.getText().toString().substring(0,questiontestnumber.getText().toString().length()-1),question.getText().toString(),"boolean",selected.getText().toString(),null,"no data available",todaydate,"yes");
                }
            }

            answer_cursor.close();
            database.close();

		}
	});

    // The camera is started only on devices that report camera hardware; otherwise a toast is
    // shown and nothing else happens.
    viewHolder.cameraButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isDeviceSupportCamera()) {
                Toast.makeText(mycontext,
                        "Sorry! Your device doesn't support camera",
                        Toast.LENGTH_LONG).show();
            } else {
                    String myquestion=question.getText().toString();
                    // This local variable keeps the ")" of the displayed number; captureImage
                    // strips it before storing the number in preferences.
                    String allquestionnumber=questiontestnumber.getText().toString();
                    captureImage(myquestion,allquestionnumber);
            }

        }
    });

		
	return rowView;
}

    /**
     * Removes existing children first, so repeated calls on the same row rebuild the buttons
     * rather than adding more. Buttons get ids 1 to number, and button i takes items[i+1], so
     * items needs number+1 entries. Example: number 2 with items [x, Yes, No] gives Yes (id 1) and
     * No (id 2).
     */
    public void addRadioButtons(int number,String[] items, View viewInflated) {
        RadioGroup rg = (RadioGroup)viewInflated.findViewById(R.id.radiogroup);
        rg.removeAllViews();

        for(int i=0;i<number;i++){
            final RadioButton radioButton = new RadioButton(mycontext);
            radioButton.setId(i+1);
            radioButton.setText(items[i+1]);
            radioButton.setTextColor(Color.BLACK);

            // setButtonTintList exists from API 21, so older devices keep the default button
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled}, //disabled
                                new int[]{android.R.attr.state_enabled} //enabled
                        },
                        new int[]
                                {
                                        Color.BLACK //disabled
                                        ,Color.BLACK //enabled

                                }
                );

                radioButton.setButtonTintList(colorStateList);//set the color tint list

            }
            rg.addView(radioButton);
        }

    }
    /**
     * Checking device has camera hardware or not
     * */
    private boolean isDeviceSupportCamera() {
        // Returns the result of the package manager's FEATURE_CAMERA check.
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
     * Launching camera app to capture an image
     *
     */
    private void captureImage(String question,String questionnumber) {
        // getOutputMediaFile runs first and also sets Picturefilename and imagefilepath. The
        // camera is told to write into that file through a FileProvider Uri under this app's
        // provider authority.
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mycontext,"com.valrolin.fieldclouddesk.provider",getOutputMediaFile()));
            // The statics are set before the camera launches, so they describe the photo being
            // taken while the result is pending.
            imagequestion=question;
            allquestionnumber=questionnumber;

            // Each commit writes to the default preferences synchronously, so all three values are
            // saved before the camera activity starts.
            SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor2 = pref2.edit();
            // Example: "7)" is stored as "7". An empty number would throw here, and the catch
            // below would then try the fallback.
            editor2.putString("myquestionnumber", allquestionnumber.substring(0,allquestionnumber.length()-1));
            editor2.commit();

            SharedPreferences pref4 = PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor4 = pref4.edit();
            editor4.putString("myquestion", question);
            editor4.commit();

            SharedPreferences pref5 = PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor5 = pref5.edit();
            editor5.putString("mysubcategory", subcategory);
            editor5.commit();

            ((Activity) Subcategory_Offline.toadaptercontext).startActivityForResult(takePictureIntent,CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }catch (Exception e){

           // fall back to a plain file uri when the FileProvider uri cannot be used
           try {
               Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
               takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,getOutputMediaFileUriException());
               imagequestion=question;
               allquestionnumber=questionnumber;

               SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(mycontext);
               SharedPreferences.Editor editor2 = pref2.edit();
               editor2.putString("myquestionnumber", allquestionnumber.substring(0,allquestionnumber.length()-1));
               editor2.commit();

               SharedPreferences pref4 = PreferenceManager.getDefaultSharedPreferences(mycontext);
               SharedPreferences.Editor editor4 = pref4.edit();
               editor4.putString("myquestion", question);
               editor4.commit();

               SharedPreferences pref5 = PreferenceManager.getDefaultSharedPreferences(mycontext);
               SharedPreferences.Editor editor5 = pref5.edit();
               editor5.putString("mysubcategory", subcategory);
               editor5.commit();

               ((Activity) Subcategory_Offline.toadaptercontext).startActivityForResult(takePictureIntent,CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
           }catch (Exception v){

           }


        }
    }

    //image capture
    private  File getOutputMediaFile(){


        // Fixed folder on external storage; it is created along with any missing parents, and null
        // is returned if that fails.
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        String mainfolderpath = mediaStorageDir.getPath() + File.separator;

        mediaFile = new File(mainfolderpath + "IMG_"+ timeStamp + ".jpg");

        Picturefilename="IMG_"+ timeStamp + ".jpg";

        try {
            // createNewFile returns false without error when the file already exists. An
            // IOException is only printed, and the File is still returned.
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Records the path for the pending capture in the shared static field.
        imagefilepath=mediaFile;

        return mediaFile;
    }
    /**
     * Same steps as getOutputMediaFile, but this returns a file Uri for the fallback path. It
     * also returns null if the folder cannot be created.
     */
    private  Uri getOutputMediaFileUriException(){


        // Same folder, naming and side effects as getOutputMediaFile.
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        String mainfolderpath = mediaStorageDir.getPath() + File.separator;

        mediaFile = new File(mainfolderpath + "IMG_"+ timeStamp + ".jpg");

        Picturefilename="IMG_"+ timeStamp + ".jpg";

        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imagefilepath=mediaFile;

        return Uri.fromFile(mediaFile);
    }

}

/*
 * Shows a list of survey-style questions, one row per question. Each row displays only the input
 * widget that matches its type string (boolean, editbox, signature, image, integer, dropdown, date
 * or time) and fills it from the answer stored under the company, email, category, subcategory and
 * question text. The parallel lists passed to the constructor are read by the same position, so
 * they must stay index-aligned with the questions list. Edits are written back through the
 * sqldatabase helper as they happen: radio checks, picker callbacks, dropdown OK presses and focus
 * loss on text fields each look up the stored row, then update, insert or delete it. Signature and
 * camera capture are handed to other activities through the activity held in
 * Employee_Subcategory.toadaptercontext, with the question details passed in a Bundle, or in
 * default shared preferences and static fields.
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
import com.valrolin.fieldclouddesk.serviceold.Employee_Subcategory;
import com.valrolin.fieldclouddesk.signatureActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ArrayAdapter over the question texts. Every other per-question value comes from a parallel list
 * at the same index, and getView decides from the type string which widgets a row shows and which
 * listeners save its answer.
 */
public class employee_subcategorylistadapter extends ArrayAdapter<String>{
    /**
     * Context used to inflate rows and to open the database helper. It also shows toasts, reads
     * default shared preferences and resolves the FileProvider Uri.
     */
    private final Context mycontext;
    /**
     * Backing list of the adapter. Each question's text is also the key for looking up its stored
     * answer, because every get_answerstable call passes the text shown in the row.
     */
    private final ArrayList<String> questions;
    /**
     * Identity values passed unchanged into every database call and into the Bundle given to
     * signatureActivity. Only subcategory goes into shared preferences for the camera flow.
     */
    private String companyname,customername,atmid,emailid,category,subcategory;
    /**
     * Display numbers for the questions. getView appends ")" before showing each one, and every
     * save strips that last character off again.
     */
    private ArrayList<String> questionnumber;
    /**
     * Type strings matched exactly and case-sensitively in getView. A type outside the eight
     * handled values leaves the row's widgets with whatever visibility they had before.
     */
    private ArrayList<String> typeofquestions;
    /**
     * Options joined with "#@". Both the radio buttons and the dropdown dialog skip the element at
     * index 0 after splitting.
     */
    private ArrayList<String> optionsforanswer;
    /**
     * Numeric strings whose meaning depends on type. For boolean rows the value is the number of
     * radio buttons; for editbox and integer rows it is the maximum input length.
     */
    private ArrayList<String> count;
    /**
     * Compared with the checked radio button's text to choose the last flag written for boolean
     * answers.
     */
    private ArrayList<String> correctanswer;
    /**
     * Scratch array, overwritten by each boolean bind with that row's split options. It is shared
     * by all rows.
     */
    private String[] answers;
    /*for date picker*/
    private Calendar calendar;
    private int year, month, day;
    /**
     * Holds the most recent date picker dialog created by a calendar tap.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Formatter for the timestamp written with every saved answer.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Formatted once in the constructor, so every answer saved through this adapter carries the
     * adapter's creation time, not the time of the edit.
     */
    private String todaydate;
    /*for time picker*/
    private int mHour, mMinute;
    /*for picture capture*/
    public static String imagequestion="";
    /**
     * Set by captureImage to the displayed question number, which still has its trailing ")".
     * Being static, it is shared by all instances of the adapter.
     */
    public static String allquestionnumber="0";
    /**
     * Dropdown selection shared by all rows. It is reloaded from the database each time a dropdown
     * is tapped, so a value left over from another row is replaced before the dialog uses it.
     */
    String selected = null;
    /**
     * Request code for the camera launch. Signature launches use 500 instead, so the receiving
     * activity can tell the two results apart.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * File name of the most recently created capture file, set by both file-creation methods.
     */
    public static String Picturefilename= "";
    /**
     * Path of the most recently created capture file, set together with Picturefilename.
     */
    public static File imagefilepath;
    /**
     * Per-position caches of text typed into the editbox and integer fields. They are filled on
     * focus loss and sized once to the number of questions.
     */
    private String[] edititems,intedititems;
    /**
     * Stores the identity strings and the parallel lists without copying them. Changes the caller
     * makes to those lists later are seen on the next bind, but the two text caches keep their
     * original size.
     */
    public employee_subcategorylistadapter(Context context,String companyname,String customername,String atmid,
                                           String emailid,String category,String subcategory,
                                           ArrayList<String> questionnumber, ArrayList<String> questions,
                                           ArrayList<String> typeofquestions, ArrayList<String> count,ArrayList<String> optionsforanswer,ArrayList<String> correctanswer) {
        // Passing questions to super makes the adapter's count and items follow that list.
        super(context, R.layout.custom_subcategory, questions);
        this.mycontext = context;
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
        // Starts as an empty array. Boolean binds replace it before it is read.
        answers=new String[]{};
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        todaydate=dateFormatter.format(new Date());
        // New arrays are all null, so rows with nothing typed yet get their text cleared on first
        // bind.
        edititems=new String[questions.size()];
        intedititems=new String[questions.size()];
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh holder is filled only for a newly inflated row; on the recycled path it is
        // replaced by the holder stored in the row's tag.
        ViewHolder holder=new ViewHolder();
        LayoutInflater inflater=null;
        inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowview;
        Log.e("Subcategory selected",subcategory);
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // every widget is looked up once and cached in the holder.
        if(convertView==null) {
            rowview = inflater.inflate(R.layout.custom_subcategory, parent, false);
            holder.questionnumber = (TextView) rowview.findViewById(R.id.questionnumber);
            holder.questionslist = (TextView) rowview.findViewById(R.id.question);
            holder.radiogroup = (RadioGroup) rowview.findViewById(R.id.radiogroup);
            holder.editbox = (EditText) rowview.findViewById(R.id.editText);
            holder.inteditbox = (EditText) rowview.findViewById(R.id.inteditText);
            holder.pictures = (ImageView) rowview.findViewById(R.id.picture);
            holder.clear = (Button) rowview.findViewById(R.id.clear);
            holder.snapshot = (ImageView) rowview.findViewById(R.id.snapshot);
            holder.cameraButton = (ImageView) rowview.findViewById(R.id.cameraButton);
            holder.type = (TextView) rowview.findViewById(R.id.type);
            holder.calendariv = (ImageView) rowview.findViewById(R.id.calendar);
            holder.clockiv = (ImageView) rowview.findViewById(R.id.clock);
            holder.dateet = (EditText) rowview.findViewById(R.id.dateet);
            holder.timeet = (EditText) rowview.findViewById(R.id.timeet);
            holder.ddtextview=(TextView) rowview.findViewById(R.id.ddtextview);
            // The date and time fields are disabled, so their text can only come from the pickers
            // or from the stored answer.
            holder.dateet.setEnabled(false);
            holder.timeet.setEnabled(false);
            // Storing the holder in the tag lets a recycled row skip these findViewById calls on
            // later binds.
            rowview.setTag(holder);
            // Radio buttons are first built when a row is inflated, and the boolean branch below
            // rebuilds them on every bind because a recycled row keeps the buttons it was built with.
            if (typeofquestions.get(position).equals("boolean")) {
                answers = optionsforanswer.get(position).split("#@");
                addRadioButtons(Integer.valueOf(count.get(position)), answers, rowview);
            }
        }else{
            // Recycled row: reuse its holder and views. They still show the previous question's
            // content until the code below overwrites it.
            holder=(ViewHolder) convertView.getTag();
            rowview=convertView;
        }
        /*for date*/
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Both text fields take the row position as their view id, so v.getId() in the editbox
        // focus listener equals the position.
        holder.editbox.setId(position);
        holder.inteditbox.setId(position);
        holder.id=position;

        // Restores text typed at this position. For editbox and integer rows, the type branches
        // below then replace it with the stored answer, or clear it when none is stored.
        if(edititems!=null) {
            if (edititems[position] != null) {
                holder.editbox.setText(edititems[position]);
            } else {
                holder.editbox.setText(null);
            }
        }else{
            holder.editbox.setText(null);
        }

        if(intedititems!=null) {
            if (intedititems[position] != null) {
                holder.inteditbox.setText(intedititems[position]);
            } else {
                holder.inteditbox.setText(null);
            }
        }else{
            holder.inteditbox.setText(null);
        }
        // Text, number and type are set before the type check, because the branches read the type
        // and question back from these TextViews.
        holder.questionslist.setText(questions.get(position));
        // Appends ")". For example, number 3 is shown as "3)", and the substring calls in the
        // listeners turn it back into "3".
        holder.questionnumber.setText(questionnumber.get(position)+")");
        holder.type.setText(typeofquestions.get(position));
        // Final locals refer to the same views as the holder. The anonymous listeners below
        // capture these, together with position.
        final RadioGroup rb=(RadioGroup) rowview.findViewById(R.id.radiogroup);
        final RelativeLayout signaturefulllayout = (RelativeLayout) rowview.findViewById(R.id.signaturefulllayout);
        final TextView givenquestion=(TextView) rowview.findViewById(R.id.question);
        final TextView questionnumbertext=(TextView) rowview.findViewById(R.id.questionnumber);
        final ImageView pictures=(ImageView) rowview.findViewById(R.id.picture);
        final Button clear=(Button) rowview.findViewById(R.id.clear);
        final ImageView cameraButton =(ImageView) rowview.findViewById(R.id.cameraButton);
        final ImageView snapshot=(ImageView) rowview.findViewById(R.id.snapshot);
        final RelativeLayout imagelayout=(RelativeLayout) rowview.findViewById(R.id.imagelayout);
        final TextView type=(TextView) rowview.findViewById(R.id.type);
        final EditText dateet=(EditText) rowview.findViewById(R.id.dateet);
        final EditText timeet=(EditText) rowview.findViewById(R.id.timeet);
        final TextView ddtextview=(TextView) rowview.findViewById(R.id.ddtextview);
        final RelativeLayout datelayout=(RelativeLayout) rowview.findViewById(R.id.datelayout) ;
        final RelativeLayout timelayout=(RelativeLayout) rowview.findViewById(R.id.timelayout);
        // Branches on the type text just set from typeofquestions. Each branch shows one input
        // area, hides the others, and fills the shown one from the stored answer.
        if(type.getText().toString().equals("boolean")){
            rb.setVisibility(View.VISIBLE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            // Splits this row's options again because answers is shared and may hold another row's
            // options.
            answers =optionsforanswer.get(position).split("#@");
            // A recycled row may carry buttons for another question, so the group is rebuilt here
            // with the previous bind's listener detached.
            rb.setOnCheckedChangeListener(null);
            rb.clearCheck();
            // Rebuilds the buttons with ids 1 to count. Any check left from a previous question is
            // gone before the stored answer is applied.
            addRadioButtons(Integer.valueOf(count.get(position)), answers, rowview);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            // Looks up the stored answer for this question. The code reads the first row's answer
            // column as the chosen option.
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()){
                String answer=cursor2.getString(cursor2.getColumnIndex("answer"));
                // Checks the first button whose text equals the stored answer and stops there.
                // Buttons before it are explicitly unchecked, and no button is checked if none
                // matches.
                for (int i=0; i<rb.getChildCount(); i++){
                    RadioButton rb1=(RadioButton)rb.findViewById(rb.getChildAt(i).getId());
                    if (rb1.getText().equals(answer)){
                        rb1.setChecked(true);
                        break;
                    }else{
                        rb1.setChecked(false);
                    }
                }
            }else{
                // No stored answer, so the group is left with nothing checked and no listener
                // until the one set near the end of getView.
                rb.setOnCheckedChangeListener(null);
                rb.clearCheck();
            }
            cursor2.close();
            newsqldatabase.close();
        }else if(type.getText().toString().equals("editbox")){
            rb.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.VISIBLE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            // Caps input length at the count value; for example, count "10" allows at most 10
            // characters. A non-numeric count makes Integer.valueOf throw NumberFormatException
            // during the bind.
            int maxLength=Integer.valueOf(count.get(position));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            holder.editbox.setFilters(FilterArray);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()) {
                // The stored answer wins over the cached text restored earlier; with no stored row
                // the field is cleared.
                holder.editbox.setText(cursor2.getString(cursor2.getColumnIndex("answer")));
            }else{
                holder.editbox.setText(null);
            }
            cursor2.close();
            newsqldatabase.close();
        }else if(type.getText().toString().equals("signature")){
            rb.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.VISIBLE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()){
                Log.e("set signature","true");
                // The signature is read from the image column as bytes and decoded into a bitmap
                // for the signature view.
                byte[] image=cursor2.getBlob(cursor2.getColumnIndex("image"));
                BitmapFactory.Options options=new BitmapFactory.Options();
                Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length,options);
                pictures.setImageBitmap(b);
            }else{
                // Clearing the bitmap keeps a recycled row from showing another question's
                // signature.
                pictures.setImageBitmap(null);
            }
            cursor2.close();
            newsqldatabase.close();
        }else if(type.getText().toString().equals("image")){
            Log.e("set image","coming");
            rb.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.VISIBLE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            // Image rows read the image column of the stored answer the same way as signature
            // rows, but show it in the snapshot view.
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Log.e("category",category);
            Log.e("subcategory",subcategory);
            Log.e("question",givenquestion.getText().toString());
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()){
                Log.e("set image","true");
                byte[] image=cursor2.getBlob(cursor2.getColumnIndex("image"));
                BitmapFactory.Options options=new BitmapFactory.Options();
                Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length,options);
                snapshot.setImageBitmap(b);
            }else{
                Log.e("set image","false");
                // With no stored row the snapshot is cleared, so a recycled row does not show an
                // earlier capture.
                snapshot.setImageBitmap(null);
            }
            cursor2.close();
            newsqldatabase.close();

        }else if(type.getText().toString().equals("integer")){
            rb.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.VISIBLE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            // Same length cap as editbox rows, applied to the integer field.
            int maxLength=Integer.valueOf(count.get(position));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            holder.inteditbox.setFilters(FilterArray);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()) {
                // The stored answer replaces the cached text restored earlier in the bind.
                holder.inteditbox.setText(cursor2.getString(cursor2.getColumnIndex("answer")));
            }else{
                holder.inteditbox.setText(null);
            }
            cursor2.close();
            newsqldatabase.close();
        }else if(type.getText().toString().equals("dropdown")){
            rb.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.VISIBLE);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()) {
                // Shows the stored "#@"-joined selection as is, for example "Red#@Blue".
                holder.ddtextview.setText(cursor2.getString(cursor2.getColumnIndex("answer")));
            }else{
                // Placeholder when nothing is stored. Note that the OK and Cancel handlers below
                // set the capitalised "Select items" instead.
                holder.ddtextview.setText("select items");
            }
            cursor2.close();
            newsqldatabase.close();
        }else if(type.getText().toString().equals("date")){
            rb.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.VISIBLE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()){
                // Shows the stored date text in the form the picker wrote it.
                holder.dateet.setText(cursor2.getString(cursor2.getColumnIndex("answer")));
            }else{
                holder.dateet.setText(null);
            }
            cursor2.close();
            newsqldatabase.close();
        }else if(type.getText().toString().equals("time")){
            rb.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturefulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.VISIBLE);
            holder.ddtextview.setVisibility(View.GONE);
            sqldatabase newsqldatabase=new sqldatabase(mycontext);
            Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
            if(cursor2.moveToFirst()) {
                // Shows the stored time text in the form the picker wrote it.
                holder.timeet.setText(cursor2.getString(cursor2.getColumnIndex("answer")));
            }else{
                holder.timeet.setText(null);
            }
            cursor2.close();
            newsqldatabase.close();
        }
        // Tapping the signature image starts signatureActivity for result with code 500. Android
        // delivers the result to the activity held in Employee_Subcategory.toadaptercontext, not
        // to this adapter.
        pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mycontext, signatureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("companyname",companyname);
                bundle.putString("customername",customername);
                bundle.putString("atmid",atmid);
                bundle.putString("emailid",emailid);
                bundle.putString("category",category);
                bundle.putString("subcategory",subcategory);
                // Drops the last character of the displayed number, turning "12)" into "12".
                bundle.putString("questionumber",questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1));
                bundle.putString("question",givenquestion.getText().toString());
                intent.putExtras(bundle);
                ((Activity) Employee_Subcategory.toadaptercontext).startActivityForResult(intent, 500);
            }
        });
        // The clear button starts the same signatureActivity launch with the same extras and
        // request code as tapping the image.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mycontext, signatureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("companyname",companyname);
                bundle.putString("customername",customername);
                bundle.putString("atmid",atmid);
                bundle.putString("emailid",emailid);
                bundle.putString("category",category);
                bundle.putString("subcategory",subcategory);
                bundle.putString("questionumber",questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1));
                bundle.putString("question",givenquestion.getText().toString());
                intent.putExtras(bundle);
                ((Activity) Employee_Subcategory.toadaptercontext).startActivityForResult(intent, 500);
            }
        });
        /*for calendar*/
        holder.calendariv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The dialog opens on today's date. Its context comes from the tapped view's root,
                // not from mycontext.
                datePickerDialog = new DatePickerDialog(v.getRootView().getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                sqldatabase newsqldatabase=new sqldatabase(mycontext);
                                // The month from the picker is 0-based, so day 5 of monthOfYear 2
                                // in year Y is stored as "5-3-Y", with no zero padding.
                                String selecteddate=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                                dateet.setText(selecteddate);
                                // The cursor from this existence check only chooses between
                                // update and insert, and is closed right after.
                                Cursor existing=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
                                boolean found=existing.moveToFirst();
                                existing.close();
                                if(found){
                                    // An existing row is updated; otherwise a new one is inserted.
                                    // Both calls pass type "date" and the fixed todaydate
                                    // timestamp.
                                    newsqldatabase.update_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                            givenquestion.getText().toString(),"date",selecteddate,null,"no data available",todaydate,"no");
                                }else{
                                    newsqldatabase.insert_answerstable_date(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                            givenquestion.getText().toString(), "date", selecteddate, null, "no data available", todaydate, "no");
                                }
                                newsqldatabase.close();
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
        /*for clock*/
        holder.clockiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // Opens on the current time. The false argument to TimePickerDialog selects a
                // 12-hour display, but onTimeSet still receives hourOfDay in the range 0 to 23.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(v.getRootView().getContext(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                sqldatabase newsqldatabase=new sqldatabase(mycontext);
                                // No zero padding: 9 hours and 5 minutes are stored as "9:5", and
                                // 21:30 as "21:30".
                                String selectedtime=hourOfDay+":"+minute;
                                timeet.setText(selectedtime);
                                // As in the date handler, this lookup only chooses between update
                                // and insert, and the cursor is closed before writing.
                                Cursor existing=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
                                boolean found=existing.moveToFirst();
                                existing.close();
                                if(found){
                                    newsqldatabase.update_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                            givenquestion.getText().toString(),"time",selectedtime,null,"no data available",todaydate,"no");
                                }else{
                                    newsqldatabase.insert_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                            givenquestion.getText().toString(),"time",selectedtime,null,"no data available",todaydate,"no");
                                }
                                newsqldatabase.close();
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        // Effectively final copy of the holder so the focus listeners can reach its fields.
        final ViewHolder finalholder = holder;
        holder.inteditbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saves only when the field loses focus, so a value typed while the field still
                // has focus is not yet written.
                if (hasFocus == false) {
                    final EditText Caption = (EditText) v;
                    String text=Caption.getText().toString();
                    // Caches the text by position so a later bind can restore it before the
                    // database value is applied.
                    intedititems[position]=text;
                    sqldatabase newsqldatabase=new sqldatabase(mycontext);
                    final Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
                    // An empty field deletes the stored integer answer. The cursor opened just
                    // above is still closed afterwards.
                    if(finalholder.inteditbox.getText().toString().equalsIgnoreCase("")) {
                        newsqldatabase.delete_answerstable_edit(companyname,customername,atmid,emailid,category, subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),givenquestion.getText().toString(),"integer");
                    }else{
                        // Any existing row means update; zero rows means insert.
                        if(cursor2.getCount()!=0){
                            // Single quotes are replaced by backticks before storing, so "it's" is
                            // saved as "it`s".
                            newsqldatabase.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                    givenquestion.getText().toString(),"integer",finalholder.inteditbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }else{
                            newsqldatabase.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                    givenquestion.getText().toString(),"integer",finalholder.inteditbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }
                    }
                    cursor2.close();
                    newsqldatabase.close();
                }
            }
        });
        /*for multiple select listitems*/
        holder.ddtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Builds the choices from the split options, skipping index 0. For example,
                // "X#@Red#@Green#@Blue" yields Red, Green and Blue.
                String[] items=optionsforanswer.get(position).split("#@");
                List<CharSequence> listofitems=new ArrayList<>();
                for(int n=1;n<items.length;n++){
                    listofitems.add(items[n]);
                }
                sqldatabase newsqldatabase=new sqldatabase(mycontext);
                // Reloads the stored selection into the shared selected field, using the same
                // question text the row displays.
                Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,questions.get(position));
                if(cursor2.moveToFirst()){
                    selected=cursor2.getString(cursor2.getColumnIndex("answer"));
                }else{
                    selected=null;
                }
                cursor2.close();
                newsqldatabase.close();
                CharSequence[] arr=listofitems.toArray(new CharSequence[listofitems.size()]);
                AlertDialog.Builder ab = new AlertDialog.Builder(v.getRootView().getContext());
                ab.setTitle("Select Item");
                // One flag per choice, aligned by index with arr and listofitems.
                boolean[] checks = new boolean[arr.length];
                if(selected!=null) {
                    // Pre-checks every choice whose text matches a stored name. Stored names not
                    // in the list are ignored.
                    String[] selectednames = selected.split("#@");
                    if (selectednames.length > 0) {
                        for (int i = 0; i < listofitems.size(); i++) {
                            for (int n = 0; n < selectednames.length; n++) {
                                if (listofitems.get(i).equals(selectednames[n])) {
                                    checks[i] = true;
                                }
                            }
                        }
                    }
                }
                // The empty callback is enough because the dialog's ListView records the checked
                // state itself, and the OK handler reads it from there.
                ab.setMultiChoiceItems(arr, checks, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {

                    }
                });
                ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the checked rows back from the dialog's list. This returns only
                        // the choices left checked when OK is pressed.
                        ListView listview=((AlertDialog)dialog).getListView();
                        StringBuilder selecteditems= new StringBuilder();
                        for(int n=0;n<listview.getCount();n++){
                            if(listview.isItemChecked(n)){
                                // Joins checked items in list order with "#@". For example,
                                // checking Red and Blue of Red, Green, Blue gives "Red#@Blue".
                                if(selecteditems.length()>0){
                                    selecteditems.append("#@");
                                }
                                selecteditems.append(listview.getItemAtPosition(n));
                            }
                        }
                        // With nothing checked, the stored dropdown answer is deleted and both the
                        // label and selected are reset.
                        if(selecteditems.toString().trim().equals("")){
                            ddtextview.setText("Select items");
                            selecteditems.setLength(0);
                            selected=null;
                            sqldatabase newsqldatabase=new sqldatabase(mycontext);
                            newsqldatabase.delete_answerstable_edit(companyname,customername,atmid,emailid,category, subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                    questions.get(position),"dropdown");
                            newsqldatabase.close();
                        }else{
                            // The label shows the raw joined string, separators included.
                            ddtextview.setText(selecteditems);
                            selected=selecteditems.toString();
                            sqldatabase newsqldatabase=new sqldatabase(mycontext);
                            final Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
                            // Update when a row exists, otherwise insert. Both pass type
                            // "dropdown" and the joined selection.
                            if(cursor2.getCount()!=0){
                                newsqldatabase.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                        questions.get(position),"dropdown",selected,null,"no data available",todaydate,"no");
                            }else{
                                newsqldatabase.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                        questions.get(position),"dropdown",selected,null,"no data available",todaydate,"no");
                            }
                            cursor2.close();
                            newsqldatabase.close();
                        }
                    }
                });
                ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel shows the stored selection again, and any stored answer is kept.
                        ddtextview.setText(selected != null ? selected : "Select items");
                    }
                });
                AlertDialog alertDialog = ab.create();
                alertDialog.show();
            }
        });

        // Same save-on-blur flow as the integer field, but writes type "editbox" and caches into
        // edititems.
        holder.editbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // Equals position because of setId(position) in getView. It is used only for
                    // the log line.
                    final int id = v.getId();
                    final EditText Caption = (EditText) v;
                    String text=Caption.getText().toString();
                    Log.e("itemindex",String.valueOf(id));
                    edititems[position]=text;
                    sqldatabase newsqldatabase=new sqldatabase(mycontext);
                    final Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
                    // An empty field deletes the stored editbox answer instead of saving an empty
                    // string.
                    if(finalholder.editbox.getText().toString().equalsIgnoreCase("")) {
                        newsqldatabase.delete_answerstable_edit(companyname,customername,atmid,emailid,category, subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),givenquestion.getText().toString(),"editbox");
                    }else{
                        if(cursor2.getCount()!=0){
                            // Backticks replace single quotes, as in the integer handler.
                            newsqldatabase.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                    givenquestion.getText().toString(),"editbox",finalholder.editbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }else{
                            newsqldatabase.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                    givenquestion.getText().toString(),"editbox",finalholder.editbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }
                    }
                    cursor2.close();
                    newsqldatabase.close();
                }
            }
        });
        // Attached only after the boolean restore above, so checking the stored answer during the
        // bind does not write it back. After that, each user check saves.
        rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup checkedgroup, int checkedId) {
                // find which radio button is selected
                RadioButton radioButton = (RadioButton) rb.findViewById(checkedId);
                // The group's own findViewById resolves checkedId, which is 1 to count from
                // addRadioButtons, to the chosen button.
                sqldatabase newsqldatabase=new sqldatabase(mycontext);
                final Cursor cursor2=newsqldatabase.get_answerstable(companyname,emailid,category,subcategory,givenquestion.getText().toString());
                // Update when a stored row exists, insert otherwise. The flag chosen below is the
                // same in both paths.
                if(cursor2.getCount()!=0){
                    // The last argument is "no" when the chosen text equals correctanswer and
                    // "yes" otherwise. For example, with correct answer "Yes" and chosen "No",
                    // "yes" is written.
                    if(correctanswer.get(position).equals(radioButton.getText().toString())){
                        newsqldatabase.update_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                givenquestion.getText().toString(),"boolean",radioButton.getText().toString(),null,"no data available",todaydate,"no");
                    }else{
                        newsqldatabase.update_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0,questionnumbertext.getText().toString().length()-1),
                                givenquestion.getText().toString(),"boolean",radioButton.getText().toString(),null,"no data available",todaydate,"yes");
                    }
                }else{
                    if(correctanswer.get(position).equals(radioButton.getText().toString())){
                        newsqldatabase.insert_answerstable_radio(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(), "boolean", radioButton.getText().toString(), null, "no data available", todaydate,"no");
                    }else{
                        newsqldatabase.insert_answerstable_radio(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(), "boolean", radioButton.getText().toString(), null, "no data available", todaydate,"yes");
                    }
                }
                cursor2.close();
                newsqldatabase.close();
            }
        });
        // The camera button checks for camera hardware first and shows a toast instead when there
        // is none.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isDeviceSupportCamera()){
                    Toast.makeText(mycontext, "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();
                }else{
                    // Passes the displayed number with its ")" still attached; captureImage strips
                    // it before storing it in preferences.
                    captureImage(givenquestion.getText().toString(),questionnumbertext.getText().toString());
                }
            }
        });
        return rowview;
    }
    /**
     * Clears the group's views, then adds radiocount buttons. Options is read from index 1, so it
     * must have more than radiocount elements or the loop throws ArrayIndexOutOfBoundsException.
     */
    public void addRadioButtons(int radiocount,String[] options,View rowView) {
        final RadioGroup rg=(RadioGroup) rowView.findViewById(R.id.radiogroup);
        rg.removeAllViews();
        for (int i=0; i<radiocount; i++){
            RadioButton rb=new RadioButton(mycontext);
            // Ids run from 1 to radiocount and repeat in every row. A lookup inside one group
            // therefore finds that group's own button.
            rb.setId(i+1);
            // With radiocount 2 and options "X#@Yes#@No", the buttons read Yes (id 1) and No (id
            // 2).
            rb.setText(options[i+1]);
            rb.setTextColor(Color.BLACK);
            // setButtonTintList exists only from API 21, so older devices keep the default button
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rb.setButtonTintList(new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled}, // Disabled
                                new int[]{android.R.attr.state_enabled}   // Enabled
                        },
                        new int[]{
                                Color.BLACK, // The color for the disabled state
                                Color.BLACK, // The color for the enabled state
                        }
                ));
            }
            // Buttons are added in option order, which is the order the restore loop in getView
            // scans them.
            rg.addView(rb);
        }
    }
    /**
     * Cached row widgets, stored as the row's tag. getView also looks several of the same views up
     * again as final locals for its listeners.
     */
    static private class ViewHolder {
        TextView questionnumber,questionslist;
        TextView type;
        RadioGroup radiogroup;
        EditText editbox;
        EditText inteditbox;
        ImageView pictures;
        Button clear;
        ImageView snapshot;
        ImageView cameraButton;
        ImageView calendariv;
        ImageView clockiv;
        EditText dateet;
        EditText timeet;
        TextView ddtextview;
        /**
         * Set to the row position on every bind.
         */
        int id;
    }
    /**
     * Checking device has camera hardware or not
     * */
    private boolean isDeviceSupportCamera() {
        // Reports whether the package manager lists the camera system feature.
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
    private void captureImage(String question,String questionnumber) {
        // First attempt: create the output file and hand the camera app a FileProvider content
        // Uri. Any exception in this block falls through to the file-Uri attempt below.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Uses the authority string given here. A FileProvider declared under a different
            // authority makes getUriForFile throw, which triggers the fallback.
            Uri fileUri= FileProvider.getUriForFile(mycontext, "com.valrolin.fieldclouddesk.provider",
                    getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            // The static fields record which question the pending capture belongs to.
            imagequestion=question;
            allquestionnumber=questionnumber;
            SharedPreferences sharePreference1=PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor1=sharePreference1.edit();
            // Strips the trailing ")", so "7)" is stored as "7" under myquestionnumber.
            editor1.putString("myquestionnumber",allquestionnumber.substring(0,allquestionnumber.length()-1));
            // commit writes synchronously, so the question number, question and subcategory are on
            // disk before the camera activity starts.
            editor1.commit();
            SharedPreferences sharePreference2=PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor2=sharePreference2.edit();
            editor2.putString("myquestion",question);
            editor2.commit();
            SharedPreferences sharePreference3=PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor3=sharePreference3.edit();
            editor3.putString("mysubcategory",subcategory);
            editor3.commit();
            ((Activity) Employee_Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }catch (Exception ex1){
            // Fallback attempt: same bookkeeping, but the output location is given as a file Uri
            // built by getOutputMediaFileUriException.
            try{
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // This can be null when the images directory cannot be created; the null is then
                // passed as the output extra.
                Uri fileUri=getOutputMediaFileUriException();
                intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
                imagequestion=question;
                allquestionnumber=questionnumber;
                SharedPreferences sharePreference1=PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor editor1=sharePreference1.edit();
                editor1.putString("myquestionnumber",allquestionnumber.substring(0,allquestionnumber.length()-1));
                editor1.commit();
                SharedPreferences sharePreference2=PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor editor2=sharePreference2.edit();
                editor2.putString("myquestion",question);
                editor2.commit();
                SharedPreferences sharePreference3=PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor editor3=sharePreference3.edit();
                editor3.putString("mysubcategory",subcategory);
                editor3.commit();
                ((Activity) Employee_Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }catch (Exception ex2){
                // When both attempts fail, the error is logged and a toast is shown; no activity
                // is started.
                Log.e("captureImage", "camera launch failed", ex2);
                Toast.makeText(mycontext, "Unable to open camera", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Creates a timestamped jpg in the images directory and records it in Picturefilename and
     * imagefilepath. It returns null, before recording anything, if the directory cannot be
     * created.
     */
    private File getOutputMediaFile() {
        // Fixed absolute path on external storage; mkdirs below creates any missing directories.
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // The name uses the second-resolution timestamp, as in IMG_ followed by yyyyMMdd_HHmmss
        // and .jpg. Two calls within the same second produce the same name.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator+ "IMG_"+ timeStamp + ".jpg");
        Picturefilename="IMG_"+ timeStamp + ".jpg";
        try {
            // createNewFile returns false when the file already exists and leaves it in place. An
            // IOException is only printed, and the File is still returned.
            mediaFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The statics are set before returning, so they name the file handed to the camera.
        imagefilepath=mediaFile;
        return mediaFile;
    }
    /**
     * Same file creation as getOutputMediaFile, but it returns a plain file Uri for the
     * fallback launch instead of going through FileProvider.
     */
    private Uri getOutputMediaFileUriException() {
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // Builds the same timestamped name and path as getOutputMediaFile.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator+ "IMG_"+ timeStamp + ".jpg");
        // Sets the same static name and path as getOutputMediaFile.
        Picturefilename="IMG_"+ timeStamp + ".jpg";
        try {
            mediaFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        imagefilepath=mediaFile;
        // Uri.fromFile produces a file-scheme Uri, unlike the content Uri from FileProvider in the
        // first attempt.
        return  Uri.fromFile(mediaFile);
    }
}

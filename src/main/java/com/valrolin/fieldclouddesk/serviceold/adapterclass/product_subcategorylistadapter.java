/*
 * Binds each row of a question list to one input widget chosen by the row's type string, and
 * writes each answer straight into a local answers table through sqldatabase as the user gives it.
 * The adapter holds parallel lists indexed by row position, plus the identifying strings that,
 * with the question text, key every read and write. getView first restores a row's stored answer,
 * then attaches listeners. Radio, text, integer, dropdown, date and time answers are saved here;
 * signature and camera answers are passed off through startActivityForResult on the activity held
 * in Product_Subcategory.toadaptercontext. Before the camera starts, the question, its number and
 * the subcategory go into static fields and default shared preferences, which records which
 * question the picture belongs to.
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
import com.valrolin.fieldclouddesk.serviceold.Product_Subcategory;
import com.valrolin.fieldclouddesk.signatureActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class product_subcategorylistadapter extends ArrayAdapter<String> {

    // Used to inflate rows, build radio buttons, open the database, show toasts and look up the
    // FileProvider Uri; the pickers and dialogs use the clicked view's root context instead.
    private Context mycontext;
    // Question texts, one per row; this is also the adapter's backing list, so its size is the row
    // count and the size both text caches get in the constructor.
    private ArrayList<String> questions;
    // Row view holder kept in the row's tag so a recycled view keeps its looked-up widgets;
    // getView fills it only when it inflates a new row, and id records the position last bound to
    // that view.
    private static class holder{
        TextView questionslist;
        TextView questionnumber;
        RadioGroup radiogroup;
        EditText editbox;
        EditText inteditbox;
        EditText dateet;
        EditText timeet;
        TextView ddtextview;
        ImageView pictures;
        Button clear;
        ImageView snapshot;
        ImageView cameraButton;
        ImageView clockiv;
        ImageView calendariv;
        TextView type;
        int id;
    }
    // Options last split for a boolean row; reassigned on every boolean bind, so it only holds the
    // current row's labels while addRadioButtons runs.
    private String[] answers = new String[]{};
    // Text typed into each row's text box, indexed by position and filled when the box loses
    // focus, so a recycled view can be refilled for the right row before the stored answer is
    // applied.
    private String[] edititems;
    // Same per-position cache for the integer box, filled by its focus listener.
    private String[] intedititems;
    // Question numbers shown before each question; getView appends ")" and every save strips the
    // last character again to get the bare number back.
    private ArrayList<String> questionnumber;
    // Dropdown answer of the row whose dialog was opened last, as a "#@"-joined string; one field
    // shared by all rows, so it is reloaded from the database each time a dialog opens.
    String selected = null;
    // Per-row option strings joined by "#@"; element 0 of the split is never shown, because radio
    // labels start at index 1 and the dropdown loop starts at k=1.
    private ArrayList<String> optionsforanswer;
    // Per-row type strings that choose the widget in getView: boolean, editbox, signature, image,
    // integer, dropdown, date or time; any other value runs no branch, so a recycled view keeps
    // its previous visibilities.
    private ArrayList<String> typeofquestions;
    // Per-row expected radio label; the radio listener compares the chosen label with it to decide
    // the last flag it saves.
    private ArrayList<String> correctanswer;
    // Per-row numeric strings: the number of radio buttons for boolean rows and the maximum text
    // length for editbox and integer rows; they are parsed with Integer.valueOf, so a value that
    // is not a number throws.
    private ArrayList<String> count;
    // Identify the current form; lookups use companyname, emailid, category and subcategory plus
    // the question text, while every save also passes customername and atmid.
    private String companyname,customername,atmid,emailid,category,subcategory;
    // Request code for the camera intent; both signature intents use 500 instead.
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    // Last file prepared for a camera picture; public and static, so it is shared by all
    // instances, readable from other classes and overwritten on every capture attempt.
    public static File imagefilepath;
    // Name of that file, always of the form IMG_yyyyMMdd_HHmmss.jpg.
    public static String Picturefilename="";
    // Question text of the row whose camera button was pressed last.
    public static String imagequestion="";
    // Question number of that row including its trailing ")"; the copy written to preferences has
    // it stripped.
    public  static String allquestionnumber="0";
    // Kept in a field but rebuilt on every calendar click.
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    private int year,month,day;
    // Pattern yyyy-MM-dd HH:mm:ss, applied once in the constructor to make todaydate.
    private SimpleDateFormat dateFormatter;
    // Time the adapter was built; passed with every save, so all answers written through one
    // adapter carry that same value rather than the moment each was saved.
    private String todaydate;
    // Current hour and minute, read on each clock click so the time picker opens at the present
    // time.
    private int mHour, mMinute;

    // Stores the lists and keys as given, so every parallel list needs at least as many entries as
    // questions; the two text caches are sized to the number of questions at this point.
    public product_subcategorylistadapter(Context context, String companyname, String customername, String atmid,
                                          String emailid,String category,String subcategory, ArrayList<String> questionnumber,
                                          ArrayList<String> questions, ArrayList<String> type, ArrayList<String> count,
                                          ArrayList<String> optionforanswer,ArrayList<String> correctanswer){
        // Passing questions as the backing list makes getCount follow its size and makes getView's
        // position a valid index into each parallel list of that size.
        super(context, R.layout.custom_subcategory,questions);
        this.mycontext=context;
        this.questionnumber=questionnumber;
        this.questions=questions;
        this.typeofquestions=type;
        this.count=count;
        this.optionsforanswer=optionforanswer;
        this.correctanswer=correctanswer;
        this.companyname=companyname;
        this.customername=customername;
        this.atmid=atmid;
        this.emailid=emailid;
        this.category=category;
        this.subcategory=subcategory;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        todaydate = dateFormatter.format(new Date());
        // Entries start null, meaning nothing has been typed for that row yet.
        edititems=new String[questions.size()];
        intedititems=new String[questions.size()];
    }

    // Builds or reuses a row view, shows only the widget for the row's type, restores the stored
    // answer and then attaches listeners that save changes. Each bind opens and closes its own
    // database helper and cursor, and every listener is attached again on each bind so it captures
    // the current position and this view's widgets.
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holds the parsed count for boolean, editbox and integer rows.
        int j = 0;
        holder viewholder;
        View result;
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.e("Subcategory selected",subcategory);
        // A view is inflated only when the list has none to recycle; otherwise the holder saved in
        // the recycled view's tag returns the same widgets.
        if (convertView == null) {
        viewholder= new holder();
        result = inflater.inflate(R.layout.custom_subcategory, parent, false);
        viewholder.questionnumber = (TextView)result.findViewById(R.id.questionnumber);
        viewholder.questionslist = (TextView)result.findViewById(R.id.question);
        viewholder.radiogroup=(RadioGroup) result.findViewById(R.id.radiogroup);
        viewholder.editbox=(EditText)result.findViewById(R.id.editText);
        viewholder.inteditbox=(EditText)result.findViewById(R.id.inteditText);
        viewholder.pictures=(ImageView)result.findViewById(R.id.picture);
        viewholder.clear = (Button)result.findViewById(R.id.clear);
        viewholder.snapshot=(ImageView)result.findViewById(R.id.snapshot);
        viewholder.cameraButton=(ImageView)result.findViewById(R.id.cameraButton);
        viewholder.type=(TextView)result.findViewById(R.id.type);
        viewholder.calendariv=(ImageView)result.findViewById(R.id.calendar);
        viewholder.clockiv=(ImageView)result.findViewById(R.id.clock);
        viewholder.dateet=(EditText)result.findViewById(R.id.dateet);
        viewholder.timeet=(EditText)result.findViewById(R.id.timeet);
        viewholder.ddtextview=(TextView)result.findViewById(R.id.ddtextview);
        // Date and time boxes are disabled, so the pickers opened by the calendar and clock icons
        // are the only way to fill them.
        viewholder.dateet.setEnabled(false);
        viewholder.timeet.setEnabled(false);
        // The tag carries the holder to later binds of this view once it is recycled.
        result.setTag(viewholder);

            // Buttons are added when the row view is first inflated and again each time a row is
            // bound to a boolean question below.
            if(typeofquestions.get(position).equals("boolean")){
                // With options "x#@Yes#@No" and count "2", the split gives three parts and the
                // buttons are labelled Yes and No; the count must stay below the number of parts
                // or the label lookup runs past the array.
                answers =optionsforanswer.get(position).split("#@");
                j= Integer.valueOf(count.get(position));
                addRadioButtons(j,answers,result);
            }

        }else{
            viewholder = (holder) convertView.getTag();
            result=convertView;
        }
        // These lookups return the same widgets the holder keeps; the final locals are what the
        // listeners below capture for this row.
        final RadioGroup  radiogroup=(RadioGroup) result.findViewById(R.id.radiogroup);
        final RelativeLayout fulllayout=(RelativeLayout) result.findViewById(R.id.signaturefulllayout);
        final TextView question = (TextView) result.findViewById(R.id.question);
        final TextView questionnumber = (TextView) result.findViewById(R.id.questionnumber);
        final ImageView signature= (ImageView)result.findViewById(R.id.picture);
        final Button clearbutton = (Button)result.findViewById(R.id.clear);
        final ImageView cameradevicebutton=(ImageView)result.findViewById(R.id.cameraButton);
        final ImageView snapshot=(ImageView)result.findViewById(R.id.snapshot);
        final RelativeLayout imagelayout=(RelativeLayout) result.findViewById(R.id.imagelayout);
        final TextView type = (TextView) result.findViewById(R.id.type);
        final EditText dateet=(EditText)result.findViewById(R.id.dateet);
        final EditText timeet=(EditText)result.findViewById(R.id.timeet);
        final TextView ddtextview=(TextView)result.findViewById(R.id.ddtextview);
        final RelativeLayout datelayout=(RelativeLayout)result.findViewById(R.id.datelayout);
        final RelativeLayout timelayout=(RelativeLayout)result.findViewById(R.id.timelayout);

        // assign value to views of listview
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

         // Both boxes take the position as their view id; the text box's focus listener reads it
         // back and logs it.
         viewholder.editbox.setId(position);
         viewholder.inteditbox.setId(position);
         viewholder.id=position;

        // Each box is refilled from the cache or emptied, so a recycled view never shows text
        // typed for another row; for text and integer rows the type branch below then replaces it
        // with the stored answer when one exists.
        if(edititems != null) {
            if (edititems[position] != null) {
                viewholder.editbox.setText(edititems[position]);
            } else {
                viewholder.editbox.setText(null);
            }
        }else{
            viewholder.editbox.setText(null);
        }

        if(intedititems != null) {
            if (intedititems[position] != null) {
                viewholder.inteditbox.setText(intedititems[position]);
            } else {
                viewholder.inteditbox.setText(null);
            }
        }else{
            viewholder.inteditbox.setText(null);
        }

         // The question text is the lookup key for every read and write below, so two questions
         // with identical text in one subcategory share a single stored answer.
         viewholder.questionslist.setText(questions.get(position));
         // The ")" suffix is part of the shown number; each save strips one trailing character, so
         // "7)" becomes "7".
         viewholder.questionnumber.setText(this.questionnumber.get(position)+")");
         viewholder.type.setText(String.valueOf(typeofquestions.get(position)));

        // The branch reads the type back from the TextView set just above, which holds the same
        // string as typeofquestions at this position.
        if (type.getText().toString().equals("boolean")) {
            radiogroup.setVisibility(View.VISIBLE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            viewholder.ddtextview.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            answers =optionsforanswer.get(position).split("#@");
            // The listener is removed before clearing and rebuilding the buttons, so neither the
            // clear nor the restored check below reaches the save listener; a new listener is
            // attached near the end of getView.
            radiogroup.setOnCheckedChangeListener(null);
            radiogroup.clearCheck();
            // Buttons are rebuilt on every boolean bind, replacing any left in a recycled group.
            addRadioButtons(Integer.valueOf(count.get(position)),answers,result);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            // Looks up the stored answer by company, email, category, subcategory and question
            // text; a first row means an answer exists.
            Cursor checkradio= databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            if(checkradio.moveToFirst()){
                 String answrs =  checkradio.getString(checkradio.getColumnIndex("answer"));
                // Walks the buttons in order and checks the first whose label equals the stored
                // answer, unchecking earlier ones; if none matches, nothing stays checked after
                // the earlier clear.
                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) radiogroup.findViewById(radiogroup.getChildAt(i).getId());
                    if(radioButton.getText().equals(answrs)) {
                        radioButton.setChecked(true);
                        break;
                    }else{
                        radioButton.setChecked(false);
                    }
                }
            }else{
                radiogroup.setOnCheckedChangeListener(null);
                radiogroup.clearCheck();
            }
            // Cursor and helper are closed before the branch ends whether or not an answer was
            // found.
            checkradio.close();
            databasehelper.close();
        } else if(type.getText().toString().equals("editbox")) {
            radiogroup.setVisibility(View.GONE);
            viewholder.editbox.setVisibility(View.VISIBLE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            viewholder.ddtextview.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            // The count becomes the maximum length, so "50" allows at most 50 characters;
            // setFilters replaces any filter left on a recycled box.
            j = Integer.valueOf(count.get(position));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(j);
            viewholder.editbox.setFilters(FilterArray);
            // A stored answer overrides the cached text; with none the box is emptied, which also
            // removes any cached value set a moment ago.
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Cursor checkeditbox= databasehelper.get_answerstable(companyname,emailid,category,subcategory, question.getText().toString());
            if(checkeditbox.moveToFirst()){
                String editanswer = checkeditbox.getString(checkeditbox.getColumnIndex("answer"));
                viewholder.editbox.setText(editanswer);
            }else{
                viewholder.editbox.setText(null);
            }
            checkeditbox.close();
            databasehelper.close();
        } else if (type.getText().toString().equals("signature")) {
            radiogroup.setVisibility(View.GONE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.VISIBLE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            viewholder.ddtextview.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Cursor checksignature=databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            if(checksignature.moveToFirst()){
                Log.e("set signature","true");
                // The image column holds encoded picture bytes, decoded with default options into
                // the signature view.
                byte[] image =checksignature.getBlob(checksignature.getColumnIndex("image"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                signature.setImageBitmap( BitmapFactory.decodeByteArray(image, 0, image.length, options));
            }else{
                // Clearing the bitmap keeps a recycled row from showing another question's
                // signature.
                signature.setImageBitmap(null);
            }
            checksignature.close();
            databasehelper.close();

        } else if (type.getText().toString().equals("image")) {
            Log.e("set image","coming");
            radiogroup.setVisibility(View.GONE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.VISIBLE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            viewholder.ddtextview.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Log.e("category",category);
            Log.e("subcategory",subcategory);
            Log.e("question",question.getText().toString());
            Cursor checkimage=databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            // Same lookup as the signature row; the stored image column becomes the snapshot
            // preview, or the preview is cleared.
            if(checkimage.moveToFirst()){
                Log.e("set image","true");
                byte[] blob =checkimage.getBlob(checkimage.getColumnIndex("image"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                snapshot.setImageBitmap( BitmapFactory.decodeByteArray(blob, 0, blob.length, options));
            }else{
                Log.e("set image","false");
                snapshot.setImageBitmap(null);
            }
            checkimage.close();
            databasehelper.close();

        }else if(type.getText().toString().equals("integer")){
            radiogroup.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.VISIBLE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            viewholder.ddtextview.setVisibility(View.GONE);
            // As for text rows, the count caps the number of characters typed, not the numeric
            // value.
            j = Integer.valueOf(count.get(position));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(j);
            viewholder.inteditbox.setFilters(FilterArray);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Cursor checkinteditbox= databasehelper.get_answerstable(companyname,emailid,category,subcategory, question.getText().toString());
            if(checkinteditbox.moveToFirst()){
                String intanswer = checkinteditbox.getString(checkinteditbox.getColumnIndex("answer"));
                viewholder.inteditbox.setText(intanswer);
            }else{
                viewholder.inteditbox.setText(null);
            }
            checkinteditbox.close();
            databasehelper.close();
        }
        else if(type.getText().toString().equals("dropdown")){
            radiogroup.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            // The text view acts as the dropdown: it shows the stored "#@"-joined selection or a
            // placeholder, and a click opens the choice dialog.
            viewholder.ddtextview.setVisibility(View.VISIBLE);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Cursor checkddstatus=databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            if (checkddstatus.moveToFirst()){
                ddtextview.setText(checkddstatus.getString(checkddstatus.getColumnIndex("answer")));
            }else{
                // Lowercase here, while the dialog writes "Select items" when left empty.
                ddtextview.setText("select items");
            }
            checkddstatus.close();
            databasehelper.close();
        }
        else if(type.getText().toString().equals("date")){
            radiogroup.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.VISIBLE);
            timelayout.setVisibility(View.GONE);
            viewholder.ddtextview.setVisibility(View.GONE);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Cursor checkdatetextview=databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            if (checkdatetextview.moveToFirst()){
                // The saved answer string is shown unchanged, in the format the picker wrote it.
                dateet.setText(checkdatetextview.getString(checkdatetextview.getColumnIndex("answer")));
            }else{
                dateet.setText(null);
            }
            checkdatetextview.close();
            databasehelper.close();
        }
        else if(type.getText().toString().equals("time")){
            radiogroup.setVisibility(View.GONE);
            viewholder.inteditbox.setVisibility(View.GONE);
            viewholder.editbox.setVisibility(View.GONE);
            fulllayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.VISIBLE);
            viewholder.ddtextview.setVisibility(View.GONE);
            sqldatabase databasehelper =new sqldatabase(mycontext);
            Cursor checktimetextview=databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
            if (checktimetextview.moveToFirst()){
                timeet.setText(checktimetextview.getString(checktimetextview.getColumnIndex("answer")));
            }else{
                timeet.setText(null);
            }
            checktimetextview.close();
            databasehelper.close();
        }

        // Tapping the signature image starts signatureActivity with the row's keys, number and
        // question; the result goes to the activity in Product_Subcategory.toadaptercontext under
        // request code 500, and this adapter writes nothing for signatures itself.
        signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signature = new Intent(mycontext, signatureActivity.class);
                Bundle values=new Bundle();
                values.putString("companyname",companyname);
                values.putString("customername",customername);
                values.putString("atmid",atmid);
                values.putString("emailid",emailid);
                values.putString("category",category);
                values.putString("subcategory",subcategory);
                // The number is sent without its trailing ")".
                values.putString("questionumber", questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1));
                values.putString("question",question.getText().toString());
                signature.putExtras(values);
                ((Activity) Product_Subcategory.toadaptercontext).startActivityForResult(signature, 500);

            }
        });
        // The clear button starts the same intent with the same extras and request code, so both
        // taps reach signatureActivity in the same way.
        clearbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signature = new Intent(mycontext, signatureActivity.class);
                Bundle values=new Bundle();
                values.putString("companyname",companyname);
                values.putString("customername",customername);
                values.putString("atmid",atmid);
                values.putString("emailid",emailid);
                values.putString("category",category);
                values.putString("subcategory",subcategory);
                values.putString("questionumber", questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1));
                values.putString("question",question.getText().toString());
                signature.putExtras(values);
                ((Activity) Product_Subcategory.toadaptercontext).startActivityForResult(signature, 500);

            }
        });

        // Opens a date picker at today's date; a chosen date is shown in this row's box and saved
        // at once.
        viewholder.calendariv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The listener captures this row's final views and question, so the date lands in
                // the row that was clicked.
                datePickerDialog = new DatePickerDialog(v.getRootView().getContext(),new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                        sqldatabase mi= new sqldatabase(mycontext);
                        // monthOfYear is zero-based, hence the +1; day 5 of the third month gives
                        // "5-3-" followed by the year, with no zero padding.
                        String dateitem=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                        dateet.setText(dateitem);
                        // An existing stored answer is updated, otherwise one is inserted, both
                        // through the date-specific table calls with type "date".
                        Cursor checkdate = mi.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
                        if(checkdate.moveToFirst()){
                            mi.update_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    question.getText().toString(),"date",dateitem,null,"no data available",todaydate,"no");
                        }else{
                            mi.insert_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,
                                    questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    question.getText().toString(),"date",dateitem,null,"no data available",todaydate,"no");
                        }
                        checkdate.close();
                        mi.close();
                    }
                },year, month, day);
                datePickerDialog.show();
            }

        });

        // Opens a time picker at the current hour and minute in 12-hour mode, as the last argument
        // is false.
        viewholder.clockiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(v.getRootView().getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Display Selected time in textbox
                                sqldatabase mi= new sqldatabase(mycontext);
                                // Hour and minute are joined without padding, so five past nine is
                                // stored as "9:5".
                                String timeitem=hourOfDay+":"+minute;
                                timeet.setText(timeitem);
                                // Uses the same date-specific update and insert calls as the date
                                // picker, with type "time".
                                Cursor checktime = mi.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
                                if(checktime.moveToFirst()){
                                    mi.update_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                            question.getText().toString(),"time",timeitem,null,"no data available",todaydate,"no");
                                }else{
                                    mi.insert_answerstable_date(companyname,customername,atmid,emailid,category,subcategory,
                                            questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                            question.getText().toString(),"time",timeitem,null,"no data available",todaydate,"no");
                                }
                                checktime.close();
                                mi.close();
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        // Integer answers are saved when the box loses focus, not on each keystroke.
        viewholder.inteditbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    int itemindex = view.getId();
                    String itemvalue = ((EditText) view).getText().toString();
                    // The cache is updated first, so a later bind of this position can restore the
                    // text before the stored answer is applied.
                    intedititems[position] = itemvalue;
                    sqldatabase databasehelper =new sqldatabase(mycontext);
                    // The cursor only decides between update and insert; an empty box deletes the
                    // stored answer instead.
                    Cursor checkedittext = databasehelper.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
                    if (viewholder.inteditbox.getText().toString().equalsIgnoreCase("")) {
                        databasehelper.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                question.getText().toString(),"integer");
                    } else {
                        if (checkedittext.getCount() != 0) {
                            // Apostrophes are swapped for backticks before saving, so "it's" is
                            // stored as "it`s".
                            databasehelper.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                    questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    question.getText().toString(),"integer",viewholder.inteditbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        } else {
                            databasehelper.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                    questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    question.getText().toString(),"integer",viewholder.inteditbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }
                    }
                    checkedittext.close();
                    databasehelper.close();
                }
            }
        });

        // Rebuilds the option list from this row's option string, skipping element 0, and
        // pre-checks whatever is stored before showing a multi-choice dialog.
        viewholder.ddtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ddoptions = optionsforanswer.get(position);
                final String[]ddanswers =ddoptions.split("#@");
                final List<String> options = new ArrayList<>();
                // With "x#@Red#@Blue" the dialog lists Red and Blue.
                for(int k=1;k<ddanswers.length;k++){
                    options.add(ddanswers[k]);
                }
                // Each open reads the database again, so the checks follow the last saved answer
                // and not whatever another row left in the shared field.
                sqldatabase database = new sqldatabase(mycontext);
                Cursor checkdd=database.get_answerstable(companyname,emailid,category,subcategory,questions.get(position));
                if(checkdd.moveToFirst()){
                    selected=checkdd.getString(checkdd.getColumnIndex("answer"));
                }else{
                    selected=null;
                }
                checkdd.close();
                database.close();

                // items and checkedval are index-aligned with options, so checkedval[i] marks
                // items[i].
                final CharSequence[] items = options.toArray(new CharSequence[options.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle("Select Item");
                boolean[] checkedval=new boolean[items.length];
                if(selected != null) {
                    // A stored "Red#@Blue" checks both items; a stored value that matches no
                    // option checks nothing.
                    final String[] parts = selected.split("#@");
                    if(parts.length > 0) {
                        for (int i = 0; i < options.size(); i++) {
                            for (int j = 0; j < parts.length; j++) {
                                if (options.get(i).equals(parts[j])) {
                                    checkedval[i] = true;

                                }
                            }
                        }
                    }
                }
                // The click listener is empty because the dialog's list keeps the checked state
                // itself; OK reads it back from the list.
                builder.setMultiChoiceItems(items,checkedval, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collects checked items in list order, joined by "#@", so checking Blue
                        // and then Red still saves "Red#@Blue".
                        ListView list = ((AlertDialog) dialog).getListView();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < list.getCount(); i++) {
                            boolean checked = list.isItemChecked(i);
                            if (checked) {
                                if (sb.length() > 0) sb.append("#@");
                                sb.append(list.getItemAtPosition(i));
                            }
                        }
                        // With nothing checked the stored answer is deleted and the label reset;
                        // otherwise the joined string is shown and saved, updating an existing row
                        // or inserting a new one.
                        if(sb.toString().trim().equals("")){
                            ddtextview.setText("Select items");
                            sb.setLength(0);
                            selected=null;
                            sqldatabase mi= new sqldatabase(mycontext);
                            // Deletion is keyed by the dropdown type and this row's question from
                            // the list.
                            mi.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                    questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    questions.get(position),"dropdown");
                            mi.close();
                        }else{
                            // selected keeps the saved string so a later Cancel shows it again.
                            ddtextview.setText(sb);
                            selected=sb.toString();
                            sqldatabase mi= new sqldatabase(mycontext);
                            Cursor checkdd=mi.get_answerstable(companyname,emailid,category,subcategory,question.getText().toString());
                            if(checkdd.getCount() != 0){
                                mi.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                        questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                        questions.get(position),"dropdown",selected,null,"no data available",todaydate,"no");
                            }else{
                                mi.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                        questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                        questions.get(position),"dropdown",selected,null,"no data available",todaydate,"no");
                            }
                            checkdd.close();
                            mi.close();
                        }



                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label shows the stored answer again; the stored answer is left as it was.
                        ddtextview.setText(selected != null ? selected : "Select items");
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Text answers follow the integer box's rule on focus loss: empty deletes, otherwise
        // update or insert with apostrophes turned into backticks, saved with type "editbox".
        viewholder.editbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    int itemindex = view.getId();
                    String itemvalue=((EditText)view).getText().toString();
                    Log.e("itemindex", String.valueOf(itemindex));
                    edititems[position] = itemvalue;

                    sqldatabase mi= new sqldatabase(mycontext);
                    Cursor checkedittext= mi.get_answerstable(companyname,emailid,category,subcategory, question.getText().toString());
                    if(viewholder.editbox.getText().toString().equalsIgnoreCase("")){
                        mi.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                question.getText().toString(),"editbox");
                    }else{
                        if(checkedittext.getCount() !=0) {
                            mi.update_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                    questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    question.getText().toString(),"editbox",viewholder.editbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }else{
                            mi.insert_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,
                                    questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                    question.getText().toString(),"editbox",viewholder.editbox.getText().toString().replace("'","`"),null,"no data available",todaydate,"no");
                        }
                    }
                    checkedittext.close();
                    mi.close();
                }
            }
        });

        // Attached after the stored check was restored, so on this bind it runs only for checks
        // made by the user.
        radiogroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radiogroup, int radioid) {
                // radioid is the button id, 1 to count, so findViewById within this group returns
                // the clicked button.
                RadioButton radiobutton = (RadioButton) radiogroup.findViewById(radioid);
                sqldatabase mi= new sqldatabase(mycontext);
                Cursor checkradio= mi.get_answerstable(companyname,emailid,category,subcategory, question.getText().toString());
                // Update when an answer exists, insert otherwise; the last argument is "no" when
                // the chosen label equals this row's expected answer and "yes" otherwise, so
                // expected "Yes" with "No" chosen saves "yes".
                if(checkradio.getCount() != 0 ) {
                    if(correctanswer.get(position).equals(radiobutton.getText().toString())){
                        mi.update_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,
                                questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                question.getText().toString(),"boolean",radiobutton.getText().toString(),null,"no data available",todaydate,"no");
                    }else{
                        mi.update_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,
                                questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                question.getText().toString(),"boolean",radiobutton.getText().toString(),null,"no data available",todaydate,"yes");
                    }

                }else {
                    if(correctanswer.get(position).equals(radiobutton.getText().toString())){
                        mi.insert_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,
                                questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                question.getText().toString(), "boolean", radiobutton.getText().toString(),null,"no data available",todaydate,"no");
                    }else{
                        mi.insert_answerstable_radio(companyname,customername,atmid,emailid,category,subcategory,
                                questionnumber.getText().toString().substring(0,questionnumber.getText().toString().length()-1),
                                question.getText().toString(), "boolean", radiobutton.getText().toString(),null,"no data available",todaydate,"yes");
                    }

                }
                checkradio.close();
                mi.close();
            }
        });


        // Checks for a camera feature first and shows a toast when the device has none.
        cameradevicebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isDeviceSupportCamera()){
                    Toast.makeText(mycontext, "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
                }else{
                    // The number is passed with its ")" and stripped inside captureImage.
                    captureImage(question.getText().toString(),questionnumber.getText().toString());
                }
            }
        });


        return result;

    }

    // Clears the group and adds number buttons with ids 1 to number, each labelled from labels at
    // its id, so labels[0] is never used and labels needs more than number entries.
    public void addRadioButtons(int number,String[] labels,View result) {
        RadioGroup ll = (RadioGroup) result.findViewById(R.id.radiogroup);
        ll.removeAllViews();
        for (int row = 0; row < number; row++) {
            RadioButton rdbtn = new RadioButton(mycontext);
            rdbtn.setId(row + 1);
            rdbtn.setText(labels[rdbtn.getId()]);
            rdbtn.setTextColor(Color.BLACK);
            // Button tint is set only on Lollipop and later, black whether enabled or disabled;
            // earlier versions keep the theme's tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{

                                new int[]{-android.R.attr.state_enabled}, //disabled
                                new int[]{android.R.attr.state_enabled} //enabled
                        },
                        new int[]{
                                Color.BLACK //disabled
                                , Color.BLACK //enabled

                        }
                );

                rdbtn.setButtonTintList(colorStateList);
            }
            ll.addView(rdbtn);

        }
    }

    // Reports whether the package manager lists the camera feature.
    private boolean isDeviceSupportCamera() {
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
    private void captureImage(String question,String questionnumber) {
        // Creates the output file, points the capture intent at it, records which question it
        // belongs to in static fields and in default preferences under myquestionnumber,
        // myquestion and mysubcategory, then starts the camera through the Product_Subcategory
        // activity. commit writes each preference synchronously, so the values are stored before
        // the camera starts.
        Intent intent = null;
        try {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri;
                // getUriForFile needs an authority that matches a provider declared for the app
                // and a file inside its configured paths; any exception here moves control to the
                // fallback.
                fileUri = FileProvider.getUriForFile(mycontext,
                        "com.valrolin.fieldclouddesk.provider",
                        getOutputMediaFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // imagequestion and allquestionnumber are set only once a Uri has been obtained, while
            // the file name and path were already set by getOutputMediaFile.
            imagequestion=question;
            allquestionnumber=questionnumber;
            SharedPreferences myquestionnumber = PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor numberedit = myquestionnumber.edit();
            // Stored without the trailing ")", so "7)" becomes "7"; an empty number makes
            // substring throw, which also leads to the fallback.
            numberedit.putString("myquestionnumber", allquestionnumber.substring(0,allquestionnumber.length()-1));
            numberedit.commit();
            SharedPreferences myquestion = PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor firstquestionedit = myquestion.edit();
            firstquestionedit.putString("myquestion", question);
            firstquestionedit.commit();
            SharedPreferences mysubcategory = PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor subcategoryedit = mysubcategory.edit();
            subcategoryedit.putString("mysubcategory", subcategory);
            subcategoryedit.commit();
            ((Activity) Product_Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        }
        catch (Exception e){
            // The fallback path repeats the same steps with Uri.fromFile. If this also fails, no
            // camera starts and the user is told.
            try {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri;
                // Uses a plain file Uri instead of a content Uri.
                fileUri = getOutputMediaFileUriException();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                imagequestion=question;
                allquestionnumber=questionnumber;
                SharedPreferences myquestionnumber = PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor numberedit = myquestionnumber.edit();
                numberedit.putString("myquestionnumber", allquestionnumber.substring(0,allquestionnumber.length()-1));
                numberedit.commit();
                SharedPreferences myquestion = PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor firstquestionedit = myquestion.edit();
                firstquestionedit.putString("myquestion", question);
                firstquestionedit.commit();
                SharedPreferences mysubcategory = PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor subcategoryedit = mysubcategory.edit();
                subcategoryedit.putString("mysubcategory", subcategory);
                subcategoryedit.commit();
                ((Activity) Product_Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
            catch (Exception ex) {
                Toast.makeText(mycontext, "Unable to open camera", Toast.LENGTH_LONG).show();
            }
        }
    }


    // Makes the images directory if needed, creates an empty file named from the current time to
    // the second, and records its name and path in the static fields; returns null if the
    // directory cannot be made. Two captures in the same second get the same name, and
    // createNewFile then leaves the existing file in place.
    private File getOutputMediaFile() {
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
        Picturefilename= "IMG_" + timeStamp + ".jpg";
        try {
            // A failed create is only printed, so the file is still recorded and returned.
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagefilepath= mediaFile;
        return mediaFile;
    }

    // Same steps as getOutputMediaFile, but the file is wrapped in a file Uri for the fallback
    // path.
    private Uri getOutputMediaFileUriException() {
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        Picturefilename= "IMG_" + timeStamp + ".jpg";
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagefilepath= mediaFile;

        return Uri.fromFile(mediaFile);
    }
}

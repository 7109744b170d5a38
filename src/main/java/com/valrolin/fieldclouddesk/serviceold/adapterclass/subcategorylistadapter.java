/*
 * Renders and saves answers for a list of survey questions, one row per question. For each
 * position it picks an input by the type text: radio buttons, free text, numeric text, a
 * multi-choice dropdown, a date, a time, a signature or a photo. It hides the other inputs and
 * fills the chosen one from the local answers table, looked up by company, email, category,
 * subcategory and question text. Listeners attached while binding write the user's input back to
 * that table. Each write queries first, then updates an existing row or inserts a new one, and
 * blank input deletes the row. Signature and camera taps start screens for a result through the
 * activity held in Subcategory.toadaptercontext, and the camera path first stores the question
 * details in static fields and default shared preferences.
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
import com.valrolin.fieldclouddesk.serviceold.Subcategory;
import com.valrolin.fieldclouddesk.signatureActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/* This Class For the Service Sub-category activity To show the Adapter with listview.
     *this class For Showing the Question,answer and get the answer from the user.
     * Here include the All the View like Radio button,Edit box,DropDown,Date,Time,Image
     * This Class Extends the ArrayAdapter

     * */

public class subcategorylistadapter extends ArrayAdapter<String> {

    /**
     * Context used for inflating rows, opening the database helper, showing toasts and checking
     * for a camera; activities are started through Subcategory.toadaptercontext instead.
     */
    private Context mycontext;
    /**
     * Parallel lists read by row position, so every list needs an entry for each index of
     * questions, which sets the row count. Entries in count must be decimal integers: the number
     * of radio buttons for boolean rows and the maximum length for text and integer rows. Options
     * are "#@"-separated with the first element skipped.
     */
    private ArrayList<String> questionnumber,questions,typeofquestions,count,optionsforanswer,correctanswer;
    /**
     * companyname, emailid, category and subcategory, with the question text, select an answer row
     * on every lookup; customername and atmid are only passed on writes and to the signature
     * screen.
     */
    private String companyname,customername,atmid,emailid,category,subcategory;
    /**
     * Scratch array holding the split options of whichever boolean row was bound last; its
     * contents only mean something right after a split.
     */
    private String[] answers;
    /**
     * Per-position caches of text typed into the free-text and numeric fields, filled when a field
     * loses focus and used to refill a row when it is bound again.
     */
    private String[] edititems,intedititems;
    /**
     * Formatter with pattern year-month-day hour:minute:second, used only to build todaydate.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Reassigned on every calendar tap, so it refers to the date dialog opened last.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * calendar, year, month and day are refreshed on every bind; the date picker reads its own
     * local copies instead of these.
     */
    private Calendar calendar;
    private int year,month,day;
    /**
     * Set once in the constructor, so every answer written through one adapter instance carries
     * the same timestamp, however long the screen stays open.
     */
    private String todaydate;
    /**
     * Filled from the current time each time the clock icon is tapped and used as the time
     * picker's starting value.
     */
    private int mHour, mMinute;

    /**
     * Last stored or chosen dropdown answer, shared by all dropdown rows; it is reloaded from the
     * database each time a dropdown dialog opens, so it belongs to the row opened last.
     */
    String selected=null;
    /**
     * Request code for the camera result, distinct from the 500 used for the signature screen so
     * that the two results can be told apart.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Static so that the values outlive this adapter. allquestionnumber keeps the ")" suffix as
     * displayed, imagequestion the question text and Picturefilename the name of the last file
     * created for a capture.
     */
    public static String allquestionnumber="0",imagequestion="",Picturefilename="";
    /**
     * File created for the most recent capture request, set by both file-building helpers.
     */
    public static File imagefilepath;

    public subcategorylistadapter(Context mycontext, String companyname, String customername, String atmid, String emailid, String category,
                                  String subcategory, ArrayList<String> questionnumber, ArrayList<String> questions, ArrayList<String> typeofquestions,
                                  ArrayList<String> count, ArrayList<String> optionsforanswer, ArrayList<String> correctanswer) {

        // Passing questions to ArrayAdapter makes the row count equal questions.size().
        super(mycontext, R.layout.custom_subcategory, questions);
        this.mycontext = mycontext;
        this.questionnumber = questionnumber;
        this.questions = questions;
        this.typeofquestions = typeofquestions;
        this.count = count;
        this.optionsforanswer = optionsforanswer;
        this.correctanswer = correctanswer;
        this.companyname = companyname;
        this.customername = customername;
        this.atmid = atmid;
        this.emailid=emailid;
        this.category=category;
        this.subcategory=subcategory;

        // Empty until the first boolean row is bound.
        answers=new String[0];

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Example shape: "2019-01-31 14:05:09" style text, year-month-day then 24-hour time with
        // seconds.
        todaydate= dateFormatter.format(new Date());

        // Sized to the question count at construction; each slot starts null, which binds as an
        // empty field.
        edititems=new String[questions.size()];
        intedititems=new String[questions.size()];
    }

    //Here Receive the View and return the View with Corresponding Data
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Declared final so the focus listeners created below can read the fields of this row's
        // holder.
        final holder holder;
        //inflater for the custom_subcategory row layout
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Logs the subcategory on every bind.
        Log.e("Subcategory selected",subcategory);

        // A null convertView means a fresh row; otherwise the recycled row and its holder are
        // reused, still holding whatever widgets and values the previous question left.
        if (convertView == null) {

            //holder class for holding the layout Values
            holder = new holder();
            //inflate the row layout
            convertView = inflater.inflate(R.layout.custom_subcategory, parent, false);

            // Cached once per inflated row so later binds skip the lookups.
            holder.questionnumber = (TextView) convertView.findViewById(R.id.questionnumber);
            holder.questionslist = (TextView) convertView.findViewById(R.id.question);
            holder.radiogroup = (RadioGroup) convertView.findViewById(R.id.radiogroup);
            holder.editbox = (EditText) convertView.findViewById(R.id.editText);
            holder.inteditbox = (EditText) convertView.findViewById(R.id.inteditText);
            holder.pictures = (ImageView) convertView.findViewById(R.id.picture);
            holder.clear = (Button) convertView.findViewById(R.id.clear);
            holder.snapshot = (ImageView) convertView.findViewById(R.id.snapshot);
            holder.cameraButton = (ImageView) convertView.findViewById(R.id.cameraButton);
            holder.calendariv = (ImageView) convertView.findViewById(R.id.calendar);
            holder.clockiv = (ImageView) convertView.findViewById(R.id.clock);
            holder.dateet = (EditText) convertView.findViewById(R.id.dateet);
            holder.timeet = (EditText) convertView.findViewById(R.id.timeet);
            holder.ddtextview = (TextView) convertView.findViewById(R.id.ddtextview);

            // The date and time fields are disabled so they are filled only by the pickers, never
            // by typing.
            holder.dateet.setEnabled(false);
            holder.timeet.setEnabled(false);
            // type holds the raw question type text shown in the row and read back below to choose
            // the branch.
            holder.type = (TextView) convertView.findViewById(R.id.type);

            //holder class values are set to the convertView variable
            convertView.setTag(holder);

            // Radio buttons are first built here, when a new row view is inflated. They are built
            // again for each boolean row when it is bound further down, and their checked state is
            // restored there.
            if (typeofquestions.get(position).equals("boolean")) {

                // Splitting "#@Yes#@No" gives ["", "Yes", "No"]; with a count of "2",
                // addRadioButtons reads indexes 1 and 2, so the buttons are "Yes" and "No".
                answers = optionsforanswer.get(position).split("#@");
                addRadioButtons(Integer.valueOf(count.get(position)), answers, convertView);
            }
        } else {
            //reuse the holder stored in the recycled view
            holder = (holder) convertView.getTag();
        }

        // Current date copied into the fields on every bind.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Both text fields take the position as their view id, which the focus listeners read back
        // as itemindex.
        holder.editbox.setId(position);
        holder.id = position;
        holder.inteditbox.setId(position);
        // Refills the free-text field from the per-position cache before the type branch; the
        // free-text branch below then replaces it with the stored answer or null.
        if (edititems != null) {

            if (edititems[position] != null) {

                holder.editbox.setText(edititems[position]);
            } else {

                holder.editbox.setText(null);
            }
        } else {

            holder.editbox.setText(null);
        }


        // Same restore for the numeric field, which the integer branch also overwrites from the
        // database.
        if (intedititems != null) {

            if (intedititems[position] != null) {

                holder.inteditbox.setText(intedititems[position]);
            } else {

                holder.inteditbox.setText(null);
            }
        } else {

            holder.inteditbox.setText(null);
        }

        // The question text shown here is also the key for every answers table lookup in this row.
        holder.questionslist.setText(questions.get(position));
        // A ")" is appended for display; later code drops the last character to get the number
        // back, so "7)" becomes "7".
        holder.questionnumber.setText(questionnumber.get(position) + ")");
        holder.type.setText(typeofquestions.get(position));

        // These local lookups resolve the same views that the holder caches; the listeners below
        // capture them as finals.
        RadioGroup radiogroup = (RadioGroup) convertView.findViewById(R.id.radiogroup);

        final EditText dateeditbox = (EditText) convertView.findViewById(R.id.dateet);
        final EditText timeeditbox = (EditText) convertView.findViewById(R.id.timeet);

        RelativeLayout signaturelayout = (RelativeLayout) convertView.findViewById(R.id.signaturefulllayout);
        final TextView givenquestion = (TextView) convertView.findViewById(R.id.question);
        final TextView questionnumbertext = (TextView) convertView.findViewById(R.id.questionnumber);

        final TextView dropdowntext = (TextView) convertView.findViewById(R.id.ddtextview);
        final ImageView img = (ImageView) convertView.findViewById(R.id.picture);
        Button clear = (Button) convertView.findViewById(R.id.clear);
        ImageView cameraButton = (ImageView) convertView.findViewById(R.id.cameraButton);

        final ImageView photo = (ImageView) convertView.findViewById(R.id.snapshot);

        // Layouts wrapping the photo, date and time inputs; each branch toggles them along with
        // the other input areas.
        RelativeLayout imagelayout = (RelativeLayout) convertView.findViewById(R.id.imagelayout);
        RelativeLayout datelayout = (RelativeLayout) convertView.findViewById(R.id.datelayout);
        RelativeLayout timelayout = (RelativeLayout) convertView.findViewById(R.id.timelayout);

        final TextView gettype = (TextView) convertView.findViewById(R.id.type);
        // Rewrites the type text the holder already set, and the branch below is chosen from this
        // text.
        gettype.setText(typeofquestions.get(position));
        Log.e("type of question",typeofquestions.get(position));

        // Each branch sets the visibility of every input area, because a recycled row may still
        // show another type's widget.
        if (gettype.getText().toString().equals("boolean")) {

            // Options are split again because a recycled row never re-entered the inflate branch
            // for this position.
            answers = optionsforanswer.get(position).split("#@");
            // The previous binding's listener is detached before the buttons are rebuilt and the
            // stored choice is restored.
            radiogroup.setOnCheckedChangeListener(null);
            radiogroup.clearCheck();
            addRadioButtons(Integer.valueOf(count.get(position)), answers, convertView);

            //show only the view for this question type
            radiogroup.setVisibility(View.VISIBLE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);

            // Each branch opens its own helper and closes the cursor and the helper before
            // leaving.
            sqldatabase db = new sqldatabase(mycontext);
            // Matching is by question text, so two questions with identical text in one
            // subcategory share a row.
            Cursor c = db.get_answerstable(companyname, emailid,category, subcategory, givenquestion.getText().toString());
            // moveToFirst returns false when no answer is stored, and the group is then left with
            // nothing checked.
            if (c.moveToFirst()) {

                //check the radio button matching the stored answer
                String checked=c.getString(c.getColumnIndex("answer"));

                // Each child is checked only when its label equals the stored answer; the others
                // are unchecked. The change listener is attached only later in this method, so
                // restoring does not trigger a write.
                for (int i = 0; i < radiogroup.getChildCount(); i++) {

                    RadioButton btn = (RadioButton) radiogroup.findViewById(radiogroup.getChildAt(i).getId());
                    if (btn.getText().equals(checked)) {

                        btn.setChecked(true);

                    } else {
                        btn.setChecked(false);
                    }
                }
            } else {

                // Detached again so clearing the buttons fires no save.
                radiogroup.setOnCheckedChangeListener(null);
                radiogroup.clearCheck();

            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("editbox")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.VISIBLE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);

            // The count entry becomes the input length limit; "10" lets at most 10 characters be
            // typed. Integer.valueOf throws NumberFormatException on non-numeric text.
            int maxLength = Integer.valueOf(count.get(position));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            // setFilters replaces any filter left by a previous binding of the recycled row.
            holder.editbox.setFilters(FilterArray);

            sqldatabase db = new sqldatabase(mycontext);
            Cursor c = db.get_answerstable(companyname,  emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {
                //here set text values only
                holder.editbox.setText(c.getString(c.getColumnIndex("answer")));

            } else {
                // Null text shows an empty field.
                holder.editbox.setText(null);
            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("integer")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.VISIBLE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);

            // Same length limit as the free-text branch, applied to the numeric field.
            int maxLength = Integer.valueOf(count.get(position));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            holder.inteditbox.setFilters(FilterArray);

            sqldatabase db = new sqldatabase(mycontext);
            Cursor c = db.get_answerstable(companyname,  emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {

                holder.inteditbox.setText(c.getString(c.getColumnIndex("answer")));

            } else {
                holder.inteditbox.setText(null);
            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("dropdown")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.VISIBLE);

            sqldatabase db = new sqldatabase(mycontext);
            Cursor c = db.get_answerstable(companyname,  emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {

                // A multi-choice answer is shown as stored, with its "#@" separators, for example
                // "A#@B".
                holder.ddtextview.setText(c.getString(c.getColumnIndex("answer")));
            } else {
                // Placeholder when nothing is stored for this dropdown.
                holder.ddtextview.setText("select items");
            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("date")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.VISIBLE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);

            sqldatabase db = new sqldatabase(mycontext);
            Cursor c = db.get_answerstable(companyname,  emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {

                // Shows the stored string as written by the date picker, in day-month-year order.
                holder.dateet.setText(c.getString(c.getColumnIndex("answer")));
            } else {
                holder.dateet.setText(null);
            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("time")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.VISIBLE);
            holder.ddtextview.setVisibility(View.GONE);

            sqldatabase db = new sqldatabase(mycontext);
            Cursor c = db.get_answerstable(companyname,  emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {

                // Shows the stored string as written by the time picker.
                holder.timeet.setText(c.getString(c.getColumnIndex("answer")));
            } else {
                holder.timeet.setText(null);
            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("signature")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.VISIBLE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);

            sqldatabase db = new sqldatabase(mycontext);
            Cursor c = db.get_answerstable(companyname,  emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {
                Log.e("set signature", "true");

                // The signature is stored as bytes in the image column and decoded here;
                // decodeByteArray returns null when the bytes are not an image, which leaves the
                // view empty.
                byte[] blob = c.getBlob(c.getColumnIndex("image"));
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
                img.setImageBitmap(bitmap);
            } else {
                img.setImageBitmap(null);
            }
            c.close();
            db.close();

        } else if (gettype.getText().toString().equals("image")) {

            //show only the view for this question type
            radiogroup.setVisibility(View.GONE);
            holder.inteditbox.setVisibility(View.GONE);
            holder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.VISIBLE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            holder.ddtextview.setVisibility(View.GONE);

            sqldatabase db = new sqldatabase(mycontext);

            // Logs the lookup keys for the photo row.
            Log.e("category",category);
            Log.e("subcategory",subcategory);
            Log.e("question",givenquestion.getText().toString());

            Cursor c = db.get_answerstable(companyname, emailid,category, subcategory, givenquestion.getText().toString());
            if (c.moveToFirst()) {
                Log.e("set image", "true");

                // Same decoding as the signature branch, shown in the photo view instead.
                byte[] blob = c.getBlob(c.getColumnIndex("image"));
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
                photo.setImageBitmap(bitmap);
            } else {
                Log.e("set image", "false");
                photo.setImageBitmap(null);
            }
            c.close();
            db.close();
        }

        // Tapping the signature area opens the signature screen for a result with request code
        // 500, passing the lookup keys and the question number with its ")" removed. The cast
        // requires Subcategory.toadaptercontext to be an Activity.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent signatureintent = new Intent(mycontext, signatureActivity.class);
                Bundle b = new Bundle();
                b.putString("companyname", companyname);
                b.putString("customername", customername);
                b.putString("atmid", atmid);
                b.putString("emailid", emailid);
                b.putString("category", category);
                b.putString("subcategory", subcategory);
                // The bundle key is spelled "questionumber"; the receiving screen must use the
                // same key.
                b.putString("questionumber", questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1));
                b.putString("question", givenquestion.getText().toString());
                signatureintent.putExtras(b);
                ((Activity) Subcategory.toadaptercontext).startActivityForResult(signatureintent, 500);
            }
        });

        // Clear opens the same signature screen with the same extras; this adapter erases nothing
        // itself.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent signatureintent = new Intent(mycontext, signatureActivity.class);
                Bundle b = new Bundle();
                b.putString("companyname", companyname);
                b.putString("customername", customername);
                b.putString("atmid", atmid);
                b.putString("emailid", emailid);
                b.putString("category", category);
                b.putString("subcategory", subcategory);
                b.putString("questionumber", questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1));
                b.putString("question", givenquestion.getText().toString());
                signatureintent.putExtras(b);
                ((Activity) Subcategory.toadaptercontext).startActivityForResult(signatureintent, 500);
            }
        });

        //date picker
        holder.calendariv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These locals shadow the fields, so the dialog opens at the current date.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // The dialog is built on the root view's context.
                datePickerDialog = new DatePickerDialog(v.getRootView().getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        sqldatabase db = new sqldatabase(mycontext);

                        // monthOfYear is zero-based, so 1 is added: day 4 of month index 0 in year
                        // 2000 becomes "4-1-2000". Day and month are not zero-padded.
                        String date=dayOfMonth + "-" + (monthOfYear+1) + "-" + year;

                        // The field is updated at once, before the database write.
                        dateeditbox.setText(date);

                        Cursor cursor=db.get_answerstable(companyname,  emailid,category,subcategory, givenquestion.getText().toString());

                        // Update when a row exists for this question, otherwise insert; both pass
                        // type "date" and todaydate.
                        if(cursor.moveToFirst()){

                            db.update_answerstable_date(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                    givenquestion.getText().toString(),"date",date,null,"no data available", todaydate,"no");
                        }
                        else {

                            db.insert_answerstable_date(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                    givenquestion.getText().toString(),"date",date,null,"no data available", todaydate,"no");
                        }
                        cursor.close();
                        db.close();
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        //time picker
        holder.clockiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Also stores the current hour and minute into the fields, which the dialog then
                // uses as its starting time.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(v.getRootView().getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                sqldatabase db = new sqldatabase(mycontext);

                                // Written unpadded in 24-hour form, so 9 hours 5 minutes becomes
                                // "9:5" and 21 hours 30 minutes becomes "21:30". The dialog itself
                                // shows a 12-hour clock.
                                String time=hourOfDay + ":" + minute;

                                timeeditbox.setText(time);

                                Cursor cursor=db.get_answerstable(companyname,  emailid,category,subcategory, givenquestion.getText().toString());

                                // Reuses the date helper methods with the type "time".
                                if(cursor.moveToFirst()){

                                    db.update_answerstable_date(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                            givenquestion.getText().toString(),"time",time,null,"no data available", todaydate,"no");
                                }
                                else {

                                    db.insert_answerstable_date(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                            givenquestion.getText().toString(),"time",time,null,"no data available", todaydate,"no");
                                }
                                cursor.close();
                                db.close();

                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        holder.editbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Saving happens only when focus leaves the field; text still in a focused field
                // is neither cached nor stored.
                if (!hasFocus) {
                    // itemindex is the position set as the view id while binding and is only
                    // logged.
                    final int itemindex = view.getId();

                    String value = (((EditText) view).getText()).toString();
                    Log.e("itemindex", String.valueOf(itemindex));

                    // Cached under the position this listener was created for, so a later bind can
                    // refill the field.
                    edititems[position] = value;

                    sqldatabase db = new sqldatabase(mycontext);
                    Cursor cursor = db.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());

                    // Blank text deletes the stored row, otherwise the row is updated when one
                    // exists or inserted when not. Apostrophes are stored as backticks, so "it's"
                    // is saved as "it`s".
                    if (holder.editbox.getText().toString().equalsIgnoreCase("")) {

                        db.delete_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory,
                                questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(), "editbox");
                    } else if (cursor.getCount() != 0) {

                        db.update_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory,
                                questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(), "editbox",
                                holder.editbox.getText().toString().replace("'", "`"), null, "no data available", todaydate, "no");
                    } else {
                        db.insert_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory,
                                questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(), "editbox", holder.editbox.getText().toString().replace("'", "`")
                                , null, "no data available", todaydate, "no");
                    }
                    cursor.close();
                    db.close();
                }
            }
        });

        holder.inteditbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus) {
                    final int itemindex = view.getId();

                    String value = (((EditText) view).getText()).toString();

                    // Numeric text is cached like the free-text value.
                    intedititems[position] = value;

                    sqldatabase db = new sqldatabase(mycontext);
                    Cursor cursor = db.get_answerstable(companyname, emailid,category, subcategory, givenquestion.getText().toString());

                    // Same delete, update or insert rule as the free-text field, with the type
                    // "integer" and the same apostrophe replacement.
                    if (holder.inteditbox.getText().toString().equalsIgnoreCase("")) {

                        db.delete_answerstable_edit(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"integer");
                    } else if (cursor.getCount() != 0) {

                        db.update_answerstable_edit(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"integer",holder.inteditbox.getText().toString().replace("'", "`"),null,"no data available", todaydate,"no");
                    } else {
                        db.insert_answerstable_edit(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"integer", holder.inteditbox.getText().toString().replace("'", "`")
                                ,null,"no data available", todaydate,"no");
                    }
                    cursor.close();
                    db.close();
                }
            }
        });

        //Here the DropDownItems
        holder.ddtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first split element is skipped as for radio options: "#@A#@B#@C" gives the
                // options A, B and C.
                String[] optionsvar = optionsforanswer.get(position).split("#@");

                ArrayList<String> optionslist = new ArrayList<String>();

                for (int i = 1; i < optionsvar.length; i++) {

                    optionslist.add(optionsvar[i]);
                }

                sqldatabase db=new sqldatabase(mycontext);
                // Looks the answer up by the list entry rather than the text view; both hold the
                // same text because the view was set from it.
                Cursor cursor=db.get_answerstable(companyname,  emailid,category,subcategory, questions.get(position));
                if(cursor.moveToFirst()){

                    selected=cursor.getString(cursor.getColumnIndex("answer"));
                }
                else {
                    selected=null;
                }

                cursor.close();
                db.close();

                // items and checkedItems follow the order of optionslist, so index i in the dialog
                // is option i.
                final CharSequence[] items = optionslist.toArray(new CharSequence[optionslist.size()]);
                AlertDialog.Builder multiChoiceDialog = new AlertDialog.Builder(v.getRootView().getContext());
                multiChoiceDialog.setTitle("Select Item");

                // An option is pre-checked when it equals any stored "#@" value. Stored "B#@C"
                // against options A, B, C checks indexes 1 and 2.
                boolean[] checkedItems = new boolean[items.length];
                if (selected != null) {

                    String[] selecteditems=selected.split("#@");

                    if (selecteditems.length > 0) {

                        for (int i = 0; i < optionslist.size(); i++) {

                            for (int j = 0; j < selecteditems.length; j++) {

                                if (optionslist.get(i).equals(selecteditems[j])) {
                                    checkedItems[i] = true;
                                }
                            }
                        }
                    }

                }
                // The per-click listener does nothing; the checked state is read from the dialog's
                // list when OK is pressed.
                multiChoiceDialog.setMultiChoiceItems(items, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int indexSelected, boolean isChecked) {

                            }
                        });

                multiChoiceDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Checked labels are joined in list order with "#@": checking A and C
                        // gives "A#@C", the same format that pre-checking splits.
                        ListView list = ((AlertDialog) dialog).getListView();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < list.getCount(); i++) {

                            if (list.isItemChecked(i)) {
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.append("#@");
                                }
                                stringBuilder.append(list.getItemAtPosition(i));
                            }
                        }
                        // With nothing checked the placeholder returns, the shared selection is
                        // cleared and the stored row is deleted.
                        if (stringBuilder.toString().trim().equals("")) {

                            dropdowntext.setText("Select items");
                            stringBuilder.setLength(0);
                            selected=null;

                            sqldatabase db=new sqldatabase(mycontext);
                            db.delete_answerstable_edit(companyname,customername,atmid,emailid,category,subcategory,questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),questions.get(position),"dropdown");
                            db.close();
                        } else {

                            // Stores the joined selection as the answer, updating an existing row
                            // or inserting a new one.
                            dropdowntext.setText(stringBuilder);
                            selected = stringBuilder.toString();

                            sqldatabase db = new sqldatabase(mycontext);
                            Cursor cursor = db.get_answerstable(companyname, emailid,category, subcategory, givenquestion.getText().toString());

                            if (cursor.getCount() != 0) {

                                db.update_answerstable_edit(companyname, customername, atmid,emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                        questions.get(position),"dropdown",selected, null, "no data available", todaydate, "no");
                            }else{

                                db.insert_answerstable_edit(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                        questions.get(position),"dropdown",selected, null, "no data available", todaydate, "no");
                            }
                            cursor.close();
                            db.close();
                        }
                    }
                });
                // Cancel shows the stored answer again. It does not touch the stored answer.
                multiChoiceDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dropdowntext.setText(selected != null ? selected : "Select items");
                    }
                });

                AlertDialog alertDialog = multiChoiceDialog.create();
                alertDialog.show();
            }
        });

        // Attached after the stored choice is restored, so only user taps reach it. An existing
        // row is updated and a missing one inserted; the last argument is "no" when the label
        // equals correctanswer for this position and "yes" when it differs, e.g. correct "Yes"
        // with "No" picked gives "yes".
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The button is found by the checked id, which addRadioButtons set to its 1-based
                // index.
                RadioButton rb = (RadioButton) radiogroup.findViewById(checkedId);// Here corresponding value about click

                sqldatabase db = new sqldatabase(mycontext);

                Cursor cursor = db.get_answerstable(companyname,  emailid,category,subcategory, givenquestion.getText().toString());

                if (cursor.getCount() != 0) {
                    //here check the correct answer vs answer by user
                    if (correctanswer.get(position).equals(rb.getText().toString())) {
                        //here update the correct answer
                        db.update_answerstable_radio(companyname, customername, atmid,emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"boolean",rb.getText().toString(),null,"no data available", todaydate,"no");

                    } else {
                        //here update the wrong answer
                        db.update_answerstable_radio(companyname, customername, atmid, emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"boolean",rb.getText().toString(),null,"no data available", todaydate,"yes");

                    }
                } else {
                    //here insert the radio value
                    if (correctanswer.get(position).equals(rb.getText().toString())) {
                        //here insert the correct answer
                        db.insert_answerstable_radio(companyname, customername, atmid,emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"boolean",rb.getText().toString(),null,"no data available", todaydate,"no");

                    } else {

                        //here insert the wrong answer
                        db.insert_answerstable_radio(companyname, customername, atmid,emailid,category,subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1),
                                givenquestion.getText().toString(),"boolean",rb.getText().toString(),null,"no data available", todaydate,"yes");

                    }
                }
                cursor.close();
                db.close();
            }
        });

        // The camera is launched only when the device reports camera hardware; otherwise a toast
        // is shown.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check whether the device has a camera
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(mycontext,
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();

                } else {

                    // The number is passed with its ")" suffix; captureImage strips it before
                    // saving to preferences.
                    captureImage(givenquestion.getText().toString(),questionnumbertext.getText().toString());
                }
            }
        });

        return convertView;
    }

    //dynamic radio button
    public void addRadioButtons(int number,String[] options,View row) {

        // All old buttons are removed first so that rebinding a recycled row does not stack a
        // second set.
        RadioGroup rg = (RadioGroup) row.findViewById(R.id.radiogroup);
        rg.removeAllViews();

        // number must be at most options.length - 1, because button i reads options[i + 1]. Ids
        // run 1 to number.
        for (int i = 0; i < number; i++) {

            RadioButton rb = new RadioButton(mycontext);
            rb.setId(i + 1);
            rb.setText(options[i + 1]);
            rb.setTextColor(Color.BLACK);

            // Button tint lists exist from Lollipop on; there both enabled and disabled buttons
            // are tinted black, and earlier versions keep the default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[][] states = new int[][] {
                        new int[] { -android.R.attr.state_enabled}, // disabled
                        new int[] { android.R.attr.state_enabled} // enabled
                };

                int[] colors = new int[] {
                        Color.BLACK,


                        Color.BLACK
                };

                ColorStateList myList = new ColorStateList(states, colors);
                rb.setButtonTintList(myList);
            }

            rg.addView(rb);

        }

    }

    // Device support the Camera or not (Here checking on the hardware component(sensor))
    private boolean isDeviceSupportCamera() {
        // Reports whether the device declares a camera; a false result makes the camera tap show a
        // message instead.
        if (mycontext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            //Device have a camera
            return true;
        } else {
            //Device don't have a camera
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage(String question,String questionnumber) {

        // The first attempt passes a FileProvider content Uri as the capture target. Any exception
        // in this block, including from creating that Uri, falls through to the file Uri attempt
        // below.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mycontext, "com.valrolin.fieldclouddesk.provider", getOutputMediaFile()));

            // Static fields and three preference keys hold the question number without ")", the
            // question text and the subcategory. Each of the three editors commits synchronously
            // before the camera starts, e.g. "4)" is stored as "4".
            imagequestion=question;
            allquestionnumber=questionnumber;

            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("myquestionnumber",allquestionnumber.substring(0, allquestionnumber.length() - 1));
            editor.commit();

            SharedPreferences sharedPreferences1= PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor1=sharedPreferences1.edit();
            editor1.putString("myquestion",imagequestion);
            editor1.commit();

            SharedPreferences sharedPreferences2= PreferenceManager.getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor editor2=sharedPreferences2.edit();
            editor2.putString("mysubcategory",subcategory);
            editor2.commit();

            // start the image capture Intent
            ((Activity) Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        }catch (Exception e){

            // fall back to a plain file Uri
            try{
                // If this fallback also throws, no camera is started and the user is shown a
                // message.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The fallback creates its own file, with a new timestamp, and passes a plain file
                // Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUriException());

                // Records the same statics and preferences as the first attempt, so the result
                // handling sees identical keys whichever Uri was used.
                imagequestion=question;
                allquestionnumber=questionnumber;

                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("myquestionnumber",allquestionnumber.substring(0, allquestionnumber.length() - 1));
                editor.commit();

                SharedPreferences sharedPreferences1= PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor editor1=sharedPreferences1.edit();
                editor1.putString("myquestion",imagequestion);
                editor1.commit();

                SharedPreferences sharedPreferences2= PreferenceManager.getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor editor2=sharedPreferences2.edit();
                editor2.putString("mysubcategory",subcategory);
                editor2.commit();

                ((Activity) Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

            }catch (Exception eq){
                // Only reached when the fallback also throws.
                eq.printStackTrace();
                Toast.makeText(mycontext, "Unable to open camera", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * returning image
     */
    private File getOutputMediaFile() {

        // Returns null when the directory cannot be created. It returns a File, which the caller
        // turns into a content Uri.
        File dir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        // Returns null when the folder can neither be found nor created.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Example name: "IMG_20190131_140509.jpg", built from the
        // year-month-day_hour-minute-second timestamp.
        File mediaFile = new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        Picturefilename="IMG_"+timeStamp+".jpg";

        try {
            // A failure here is only printed; the File is still returned and recorded.
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Saved statically so the file can be found after the camera returns.
        imagefilepath=mediaFile;

        return mediaFile;

    }

    /**
     * returning image
     */
    private Uri getOutputMediaFileUriException() {

        // Same folder check as getOutputMediaFile, returning a null Uri when the folder cannot be
        // made.
        File dir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Same naming as getOutputMediaFile; it also overwrites Picturefilename and imagefilepath.
        File mediaFile = new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        Picturefilename="IMG_"+timeStamp+".jpg";

        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imagefilepath=mediaFile;

        // Wrapped with Uri.fromFile as a plain file Uri, not a content Uri.
        return Uri.fromFile(mediaFile);
    }

    //holder class for holding the layout
    private static class holder {

        /**
         * Views of one inflated row, stored in its tag and reused when the row is recycled.
         */
        EditText dateet,timeet,inteditbox;
        EditText editbox;
        TextView type;
        RadioGroup radiogroup;
        TextView questionslist;
        ImageView pictures,snapshot,cameraButton;
        Button clear;
        TextView questionnumber,ddtextview;
        /**
         * Set to the position on each bind.
         */
        int id;
        ImageView calendariv,clockiv;

    }
}

/*
 * Shows a checklist of questions in a list, one row per question, and saves each answer to the
 * local answers table as soon as the user gives it. Each row shows one input widget chosen by the
 * question's type string: radio buttons, free text, a number, a signature, a photo, a multi-choice
 * dropdown, a date or a time. Every bind reads the stored answer by company, email, category,
 * subcategory and question text, and shows it in that widget. Input handlers write back through
 * sqldatabase: they delete the answer when it is empty, update the row when one exists, and insert
 * one otherwise. Signature capture and camera capture are started for a result from the activity
 * held in Facility_Subcategory.toadaptercontext. Before the camera starts, the current question is
 * left in static fields and in default shared preferences.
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
import com.valrolin.fieldclouddesk.serviceold.Facility_Subcategory;
import com.valrolin.fieldclouddesk.signatureActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The questions list is the adapter's backing data, so the row count is questions.size(). Row i
 * reads entry i of every parallel list, so each list must have at least as many entries as
 * questions.
 */
public class facility_subcategorylistadapter extends ArrayAdapter<String> {
    private Context mycontext;
    /**
     * Parallel per-question lists. For boolean rows, count is the number of radio options; for
     * editbox and integer rows it is the maximum text length. optionsforanswer holds "#@"-joined
     * options whose first element is never shown. correctanswer is compared with the chosen radio
     * label.
     */
    private ArrayList<String> questionnumber, questions, typeofquestions, count, optionsforanswer, correctanswer;
    /**
     * Scratch array shared by all rows. It is overwritten with the split options each time a
     * boolean row is bound.
     */
    private String[] answers;
    private String companyname, customername, atmid, emailid, category, subcategory;
    private Calendar calendar;
    /**
     * getView refreshes the date fields on every bind, but the date picker reads its own locals.
     * The hour and minute are set when the clock icon is tapped.
     */
    private int day, month, year, mHour, mMinute;
    private DatePickerDialog datePickerDialog;
    /**
     * Formatted once in the constructor, so every answer saved through this adapter carries the
     * moment the adapter was built, not the moment of the answer.
     */
    private String todaydate;
    private SimpleDateFormat dateFormatter;
    /**
     * Per-position caches of the text typed into the free-text and number boxes. They are filled
     * on focus loss and put back when a row is rebound.
     */
    private String[] edititems, intedititems;
    /**
     * Last dropdown answer that was read or saved. It is shared by all dropdown rows and reloaded
     * from the table each time a dropdown dialog opens.
     */
    String selected = null;
    /**
     * Request code for the camera activity. The signature screen is started with 500 instead.
     */
    final private static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Static capture state shared by every instance. captureImage and the file helpers set it just
     * before the camera starts.
     */
    public static String imagequestion = "";
    public static String Picturefilename = "";
    /**
     * Holds the question-number label as shown, trailing ")" included, for example "4)".
     */
    public static String allquestionnumber = "0";
    public static File imagefilepath;

    /**
     * Keeps references to the caller's lists and identifiers. Nothing is read from the table until
     * rows are bound.
     */
    public facility_subcategorylistadapter(Context context, String companyname, String customername, String atmid, String emailid, String category, String subcategory, ArrayList<String> questionnumber, ArrayList<String> questions, ArrayList<String> typeofquestion, ArrayList<String> count, ArrayList<String> optionsforanswer, ArrayList<String> correctanswer) {
        super(context, R.layout.custom_subcategory, questions);
        this.mycontext = context;
        this.questionnumber = questionnumber;
        this.questions = questions;
        this.typeofquestions = typeofquestion;
        this.count = count;
        this.optionsforanswer = optionsforanswer;
        this.correctanswer = correctanswer;
        this.companyname = companyname;
        this.customername = customername;
        this.atmid = atmid;
        this.emailid = emailid;
        this.category = category;
        this.subcategory = subcategory;
        // Starts empty and is replaced the first time a boolean row is bound.
        this.answers = new String[0];
        // Timestamp pattern with a 24-hour clock, used only for the saved-at value.
        this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.todaydate = dateFormatter.format(new java.util.Date());
        // Both caches are sized once from the question count, so every position passed to getView
        // must stay below that size.
        edititems = new String[questions.size()];
        intedititems = new String[questions.size()];
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final holder myholder;
        View myview;
        Log.e("Subcategory selected", subcategory);
        // New view: find each child once and keep them in a holder on the view's tag. Later binds
        // of this view skip the lookups.
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myholder = new holder();
            myview = inflater.inflate(R.layout.custom_subcategory, parent, false);
            myholder.questionnumber = myview.findViewById(R.id.questionnumber);
            myholder.questionslist = myview.findViewById(R.id.question);
            myholder.radiogroup = myview.findViewById(R.id.radiogroup);
            myholder.editbox = myview.findViewById(R.id.editText);
            myholder.inteditbox = myview.findViewById(R.id.inteditText);
            myholder.pictures = myview.findViewById(R.id.picture);
            myholder.clear = myview.findViewById(R.id.clear);
            myholder.snapshot = myview.findViewById(R.id.snapshot);
            myholder.cameraButton = myview.findViewById(R.id.cameraButton);
            myholder.type = myview.findViewById(R.id.type);
            myholder.calendariv = myview.findViewById(R.id.calendar);
            myholder.clockiv = myview.findViewById(R.id.clock);
            myholder.dateet = myview.findViewById(R.id.dateet);
            myholder.timeet = myview.findViewById(R.id.timeet);
            myholder.ddtextview = myview.findViewById(R.id.ddtextview);
            // The date and time boxes cannot be typed in; only the picker callbacks fill them.
            myholder.dateet.setEnabled(false);
            myholder.timeet.setEnabled(false);
            myview.setTag(myholder);
            // Radio buttons are built when a new row view is inflated and rebuilt by the boolean
            // branch below each time the row is bound, so a recycled view shows its own question's
            // options.
            if (typeofquestions.get(position).equals("boolean")) {
                // Options are split on "#@". Element 0 is skipped by addRadioButtons, which labels
                // buttons from index 1.
                answers = optionsforanswer.get(position).split("#@");
                addRadioButtons(Integer.valueOf(count.get(position)), answers, myview);
            }
        } else {
            myholder = (holder) convertview.getTag();
            myview = convertview;
        }
        // Refreshed on every bind; the picker below does not use these values.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Both text boxes take the row position as their view id. The focus listeners read that id
        // only for logging and index the caches by the captured position.
        myholder.editbox.setId(position);
        myholder.inteditbox.setId(position);
        myholder.id = position;
        // Cached text is put back, or cleared, so a recycled view never shows the previous row's
        // text. For editbox and integer rows, the stored answer loaded further down replaces it.
        if (edititems != null) {
            if (edititems[position] != null) {
                myholder.editbox.setText(edititems[position]);
            } else {
                myholder.editbox.setText(null);
            }
        } else {
            myholder.editbox.setText(null);
        }
        if (intedititems != null) {
            if (intedititems[position] != null) {
                myholder.inteditbox.setText(intedititems[position]);
            } else {
                myholder.inteditbox.setText(null);
            }
        } else {
            myholder.inteditbox.setText(null);
        }
        myholder.questionslist.setText(questions.get(position));
        myholder.questionnumber.setText(questionnumber.get(position) + ")");
        // The widget choice below reads the type back from this view, so it always matches
        // typeofquestions at this position.
        myholder.type.setText(typeofquestions.get(position));
        // These are the same child views the holder caches. They are held in final locals so the
        // listeners created below can read them.
        final RadioGroup givensubmisision = myview.findViewById(R.id.radiogroup);
        RelativeLayout signaturelayout = myview.findViewById(R.id.signaturefulllayout);
        final TextView givenquestion = myview.findViewById(R.id.question);
        final TextView questionnumbertext = myview.findViewById(R.id.questionnumber);
        final EditText dateeditbox = myview.findViewById(R.id.dateet);
        final EditText timeeditbox = myview.findViewById(R.id.timeet);
        final TextView dropdowntext = myview.findViewById(R.id.ddtextview);
        RelativeLayout datelayout = myview.findViewById(R.id.datelayout);
        RelativeLayout timelayout = myview.findViewById(R.id.timelayout);
        questionnumbertext.setText(questionnumber.get(position) + ")");
        Button clearbutton = myview.findViewById(R.id.clear);
        RelativeLayout imagelayout = myview.findViewById(R.id.imagelayout);
        TextView type = myview.findViewById(R.id.type);
        // Every branch sets the visibility of all eight answer widgets. A recycled view that last
        // showed another type therefore keeps nothing visible from it.
        if (type.getText().toString().equals("boolean")) {
            givensubmisision.setVisibility(View.VISIBLE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            answers = optionsforanswer.get(position).split("#@");
            // The old listener is removed before clearing and rebuilding the buttons, so these
            // programmatic changes do not save anything. A new listener is attached near the end
            // of getView, after the stored answer has been restored.
            givensubmisision.setOnCheckedChangeListener(null);
            givensubmisision.clearCheck();
            // The buttons are rebuilt for this position's options, replacing whatever the recycled
            // view held.
            addRadioButtons(Integer.valueOf(count.get(position)), answers, myview);
            sqldatabase data = new sqldatabase(mycontext);
            // Answers are keyed by question text, not number. Two questions with the same text in
            // one subcategory read and write the same stored answer.
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                String submisisonanswer = cursor.getString(cursor.getColumnIndex("answer"));
                // Checks the first button whose label equals the stored answer and stops there.
                // Buttons before it are unchecked.
                for (int counting = 0; counting < givensubmisision.getChildCount(); counting++) {
                    RadioButton button = givensubmisision.findViewById(givensubmisision.getChildAt(counting).getId());
                    if (button.getText().equals(submisisonanswer)) {
                        button.setChecked(true);
                        break;
                    } else {
                        button.setChecked(false);
                    }
                }
            } else {
                // No stored answer, so nothing is checked.
                givensubmisision.setOnCheckedChangeListener(null);
                givensubmisision.clearCheck();
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("editbox")) {
            givensubmisision.setVisibility(View.GONE);
            myholder.editbox.setVisibility(View.VISIBLE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            // count is the maximum length. For example, "50" caps the text at 50 characters. A
            // count that is not numeric makes Integer.valueOf throw here.
            int length = Integer.valueOf(count.get(position));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(length);
            myholder.editbox.setFilters(filterArray);
            sqldatabase data = new sqldatabase(mycontext);
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                // The stored answer wins over the cached text restored earlier in this bind.
                myholder.editbox.setText(cursor.getString(cursor.getColumnIndex("answer")));
            } else {
                myholder.editbox.setText(null);
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("signature")) {
            givensubmisision.setVisibility(View.GONE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.VISIBLE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            sqldatabase data = new sqldatabase(mycontext);
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                Log.e("set signature", "true");
                // Signatures are stored as encoded image bytes in the "image" column and decoded
                // to a bitmap for the preview.
                byte[] imagebyte = cursor.getBlob(cursor.getColumnIndex("image"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap myfinalpicture = BitmapFactory.decodeByteArray(imagebyte, 0, imagebyte.length, options);
                myholder.pictures.setImageBitmap(myfinalpicture);
            } else {
                Log.e("set signature", "false");
                myholder.pictures.setImageBitmap(null);
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("image")) {
            Log.e("set image", "coming");
            givensubmisision.setVisibility(View.GONE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.VISIBLE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            sqldatabase data = new sqldatabase(mycontext);
            Log.e("category", category);
            Log.e("subcategory", subcategory);
            Log.e("question", givenquestion.getText().toString());
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                Log.e("set image", "true");
                // Same decoding as for signatures, shown in the snapshot view instead.
                byte[] imagebyte = cursor.getBlob(cursor.getColumnIndex("image"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap myfinalpicture = BitmapFactory.decodeByteArray(imagebyte, 0, imagebyte.length, options);
                myholder.snapshot.setImageBitmap(myfinalpicture);
            } else {
                Log.e("set image", "false");
                myholder.snapshot.setImageBitmap(null);
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("integer")) {
            givensubmisision.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.VISIBLE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.GONE);
            // Same length cap as the text box, applied to the number box.
            int length = Integer.valueOf(count.get(position));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(length);
            myholder.inteditbox.setFilters(filterArray);
            sqldatabase data = new sqldatabase(mycontext);
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                myholder.inteditbox.setText(cursor.getString(cursor.getColumnIndex("answer")));
            } else {
                myholder.inteditbox.setText(null);
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("dropdown")) {
            givensubmisision.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.VISIBLE);
            sqldatabase data = new sqldatabase(mycontext);
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                // The stored answer is shown as saved, "#@"-joined, for example "Red#@Blue". Rows
                // with no answer show a placeholder.
                myholder.ddtextview.setText(cursor.getString(cursor.getColumnIndex("answer")));
            } else {
                myholder.ddtextview.setText("select items");
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("date")) {
            givensubmisision.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.VISIBLE);
            timelayout.setVisibility(View.GONE);
            myholder.ddtextview.setVisibility(View.GONE);
            sqldatabase data = new sqldatabase(mycontext);
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                // The stored date string is shown as saved, in the day-month-year form written by
                // the picker below.
                myholder.dateet.setText(cursor.getString(cursor.getColumnIndex("answer")));
            } else {
                myholder.dateet.setText(null);
            }
            cursor.close();
            data.close();
        } else if (type.getText().toString().equals("time")) {
            givensubmisision.setVisibility(View.GONE);
            myholder.inteditbox.setVisibility(View.GONE);
            myholder.editbox.setVisibility(View.GONE);
            signaturelayout.setVisibility(View.GONE);
            imagelayout.setVisibility(View.GONE);
            datelayout.setVisibility(View.GONE);
            timelayout.setVisibility(View.VISIBLE);
            myholder.ddtextview.setVisibility(View.GONE);
            sqldatabase data = new sqldatabase(mycontext);
            Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
            if (cursor.moveToFirst()) {
                myholder.timeet.setText(cursor.getString(cursor.getColumnIndex("answer")));
            } else {
                myholder.timeet.setText(null);
            }
            cursor.close();
            data.close();
        }
        // Tapping the signature preview opens the signature screen with every key it needs. The
        // question number is the label without its trailing ")", so "7)" is sent as "7".
        myholder.pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launch = new Intent(mycontext, signatureActivity.class);
                Bundle data = new Bundle();
                data.putString("companyname", companyname);
                data.putString("customername", customername);
                data.putString("atmid", atmid);
                data.putString("emailid", emailid);
                data.putString("category", category);
                data.putString("subcategory", subcategory);
                data.putString("questionumber", questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1));
                data.putString("question", givenquestion.getText().toString());
                launch.putExtras(data);
                ((Activity) Facility_Subcategory.toadaptercontext).startActivityForResult(launch, 500);
            }
        });
        // The clear button starts the same signature screen with the same extras as tapping the
        // preview.
        clearbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launch = new Intent(mycontext, signatureActivity.class);
                Bundle data = new Bundle();
                data.putString("companyname", companyname);
                data.putString("customername", customername);
                data.putString("atmid", atmid);
                data.putString("emailid", emailid);
                data.putString("category", category);
                data.putString("subcategory", subcategory);
                data.putString("questionumber", questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1));
                data.putString("question", givenquestion.getText().toString());
                launch.putExtras(data);
                ((Activity) Facility_Subcategory.toadaptercontext).startActivityForResult(launch, 500);
            }
        });
        // The date picker opens on today's date. Picking a date saves it at once, with no separate
        // confirm step in this row.
        myholder.calendariv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(view.getRootView().getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        sqldatabase data = new sqldatabase(mycontext);
                        // monthOfYear is zero-based, hence the +1. Day and month are not
                        // zero-padded.
                        String fulldate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        dateeditbox.setText(fulldate);
                        Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
                        // An existing answer for this question is updated; otherwise a new one is
                        // inserted. The final "no" argument is passed for every date answer.
                        if (cursor.moveToFirst()) {
                            data.update_answerstable_date(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "date", fulldate, null, "no data available", todaydate, "no");
                        } else {
                            data.insert_answerstable_date(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "date", fulldate, null, "no data available", todaydate, "no");
                        }
                        cursor.close();
                        data.close();
                    }
                }
                        , year, month, day);
                datePickerDialog.show();
            }
        });
        myholder.clockiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute in 12-hour display mode.
                // onTimeSet still receives hourOfDay from 0 to 23.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(v.getRootView().getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                sqldatabase data = new sqldatabase(mycontext);
                                // Hour and minute are joined without padding. For example,
                                // hourOfDay 9 and minute 5 are saved as "9:5".
                                String selectedtime = hourOfDay + ":" + minute;
                                timeeditbox.setText(selectedtime);
                                Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
                                if (cursor.moveToFirst()) {
                                    data.update_answerstable_date(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "time", selectedtime, null, "no data available", todaydate, "no");
                                } else {
                                    data.insert_answerstable_date(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "time", selectedtime, null, "no data available", todaydate, "no");
                                }
                                cursor.close();
                                data.close();
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        final holder finalMyholder = myholder;
        // When the number box loses focus, its text is cached and then saved. An empty box deletes
        // the stored answer; other text is updated or inserted, with apostrophes turned into
        // backticks before storing.
        myholder.inteditbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    int ItemIndex = view.getId();
                    String itemedittext = ((EditText) view).getText().toString();
                    intedititems[position] = itemedittext;
                    sqldatabase data = new sqldatabase(mycontext);
                    Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
                    if (finalMyholder.inteditbox.getText().toString().equalsIgnoreCase("")) {
                        data.delete_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "integer");
                    } else {
                        if (cursor.getCount() != 0) {
                            data.update_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "integer", finalMyholder.inteditbox.getText().toString().replace("'", "`"), null, "no data available", todaydate, "no");
                        } else {
                            data.insert_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "integer", finalMyholder.inteditbox.getText().toString().replace("'", "`"), null, "no data available", todaydate, "no");
                        }
                    }
                    cursor.close();
                    data.close();
                }
            }
        });
        myholder.ddtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Options come from the same "#@" list, and the part before the first separator is
                // skipped. For example, "q#@Red#@Blue" lists Red and Blue.
                String[] optionspli = optionsforanswer.get(position).split("#@");
                final List<CharSequence> listItems = new ArrayList<>();
                for (int i = 1; i < optionspli.length; i++) {
                    listItems.add(optionspli[i]);
                }
                sqldatabase data = new sqldatabase(mycontext);
                Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, questions.get(position));
                // The current answer is reloaded from the table each time. The shared field may
                // otherwise still hold another row's selection.
                if (cursor.moveToFirst()) {
                    selected = cursor.getString(cursor.getColumnIndex("answer"));
                } else {
                    selected = null;
                }
                cursor.close();
                data.close();
                final CharSequence[] allitems = listItems.toArray(new CharSequence[listItems.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle("Select Item");
                // An option is pre-checked when it exactly equals one of the "#@"-separated parts
                // of the stored answer.
                boolean[] checked = new boolean[allitems.length];
                if (selected != null) {
                    String[] temp = selected.split("#@");
                    if (temp.length > 0) {
                        for (int i = 0; i < listItems.size(); i++) {
                            for (int j = 0; j < temp.length; j++) {
                                if (listItems.get(i).equals(temp[j])) {
                                    checked[i] = true;
                                }
                            }
                        }
                    }
                }
                // The click callback does nothing. The final choices are read from the dialog's
                // list when OK is pressed.
                builder.setMultiChoiceItems(allitems, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                            }
                        });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked items are joined with "#@" in list order, whatever order they
                        // were tapped in. For example, checking Blue and then Red, with Red listed
                        // first, gives "Red#@Blue".
                        ListView listView = ((AlertDialog) dialog).getListView();
                        int listsize = listView.getCount();
                        StringBuilder answeres = new StringBuilder();
                        for (int i = 0; i < listsize; i++) {
                            if (listView.isItemChecked(i)) {
                                if (answeres.length() > 0) {
                                    answeres.append("#@");
                                }
                                answeres.append(listView.getItemAtPosition(i));
                            }
                        }
                        // With nothing checked, the stored dropdown answer is deleted and the
                        // label goes back to the placeholder.
                        if (answeres.toString().trim().equals("")) {
                            dropdowntext.setText("Select items");
                            answeres.setLength(0);
                            selected = null;
                            sqldatabase data = new sqldatabase(mycontext);
                            data.delete_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), questions.get(position), "dropdown");
                            data.close();
                        } else {
                            dropdowntext.setText(answeres);
                            selected = answeres.toString();
                            sqldatabase data = new sqldatabase(mycontext);
                            // An answer already stored for this question is updated; otherwise one
                            // is inserted.
                            Cursor cursor2 = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
                            if (cursor2.getCount() != 0) {
                                data.update_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), questions.get(position), "dropdown", selected, null, "no data available", todaydate, "no");
                            } else {
                                data.insert_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), questions.get(position), "dropdown", selected, null, "no data available", todaydate, "no");
                            }
                            cursor2.close();
                            data.close();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel restores the label to the stored answer, which is left as it was.
                        dropdowntext.setText(selected != null ? selected : "Select items");
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // Same save-on-focus-loss rules as the number box: the text is cached, deleted when empty,
        // otherwise updated or inserted with apostrophes turned into backticks.
        myholder.editbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    int ItemIndex = view.getId();
                    String itemedittext = ((EditText) view).getText().toString();
                    Log.e("itemindex", String.valueOf(ItemIndex));
                    edititems[position] = itemedittext;
                    sqldatabase data = new sqldatabase(mycontext);
                    Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
                    if (finalMyholder.editbox.getText().toString().equalsIgnoreCase("")) {
                        Log.e("delete answer table", "coming");
                        data.delete_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "editbox");
                    } else {
                        if (cursor.getCount() != 0) {
                            data.update_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "editbox", finalMyholder.editbox.getText().toString().replace("'", "`"), null, "no data available", todaydate, "no");
                        } else {
                            data.insert_answerstable_edit(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "editbox", finalMyholder.editbox.getText().toString().replace("'", "`"), null, "no data available", todaydate, "no");
                        }
                    }
                    cursor.close();
                    data.close();
                }

            }
        });
        // Attached only after the stored choice is restored, so restoring does not save it again.
        // i is the checked button's id, which addRadioButtons sets from 1 to count.
        givensubmisision.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton userchoice = radioGroup.findViewById(i);
                sqldatabase data = new sqldatabase(mycontext);
                Cursor cursor = data.get_answerstable(companyname, emailid, category, subcategory, givenquestion.getText().toString());
                if (cursor.getCount() != 0) {
                    // The last argument is "no" when the choice matches this question's correct
                    // answer and "yes" otherwise. For example, if the correct answer is "Yes" and
                    // the user picks "No", "yes" is stored.
                    if (correctanswer.get(position).equals(userchoice.getText().toString())) {
                        data.update_answerstable_radio(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "boolean", userchoice.getText().toString(), null, "no data available", todaydate, "no");
                    } else {
                        data.update_answerstable_radio(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "boolean", userchoice.getText().toString(), null, "no data available", todaydate, "yes");
                    }
                } else {
                    if (correctanswer.get(position).equals(userchoice.getText().toString())) {
                        data.insert_answerstable_radio(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "boolean", userchoice.getText().toString(), null, "no data available", todaydate, "no");
                    } else {
                        data.insert_answerstable_radio(companyname, customername, atmid, emailid, category, subcategory, questionnumbertext.getText().toString().substring(0, questionnumbertext.getText().toString().length() - 1), givenquestion.getText().toString(), "boolean", userchoice.getText().toString(), null, "no data available", todaydate, "yes");
                    }
                }
                cursor.close();
                data.close();
            }
        });
        // The camera is started only when the device reports a camera feature; otherwise a toast
        // is shown.
        myholder.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capture picture
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(mycontext, "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
                } else {
                    captureImage(givenquestion.getText().toString(), questionnumbertext.getText().toString());
                }
            }
        });
        return myview;
    }

    public void addRadioButtons(int number, String[] answeroptions, View myview) {
        final RadioGroup rg = myview.findViewById(R.id.radiogroup);
        rg.removeAllViews();
        for (int row = 1; row <= number; row++) {
            RadioButton rb = new RadioButton(mycontext);
            rb.setId(row);
            rb.setText(answeroptions[row]);
            rb.setTextColor(Color.BLACK);
            // From API 21 on, the radio circles are tinted black in both the enabled and disabled
            // states. Older versions keep the theme's default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[][] colorStates = new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                };
                int[] colors = new int[]{Color.BLACK, Color.BLACK};
                rb.setButtonTintList(new ColorStateList(colorStates, colors));
                rg.addView(rb);
            } else {
                rg.addView(rb);
            }
        }
    }

    /**
     * Per-row cache of child views, kept in the row view's tag so a recycled view skips the
     * lookups.
     */
    private static class holder {
        TextView questionnumber, questionslist, type, ddtextview;
        RadioGroup radiogroup;
        EditText editbox;
        EditText inteditbox, dateet, timeet;
        ImageView pictures, snapshot, cameraButton, calendariv, clockiv;
        Button clear;
        int id;
    }

    /**
     * Reports whether the package manager lists the camera system feature.
     */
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
     * Builds a capture request that writes the photo to a new file, and records which question it
     * belongs to in the static fields and in default shared preferences. Then it starts the camera
     * for result. Any exception on the first attempt, including one from building the content Uri,
     * leads to the same steps with a plain file Uri.
     */
    private void captureImage(String question, String questionnumber) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputMediaFile creates the file and sets Picturefilename and imagefilepath
            // before the camera starts. The Uri is issued under the app's FileProvider authority.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mycontext, "com.valrolin.fieldclouddesk.provider", getOutputMediaFile()));
            imagequestion = question;
            allquestionnumber = questionnumber;
            SharedPreferences sharedPreferencesquestionnumber = PreferenceManager
                    .getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor questionnumbermypre = sharedPreferencesquestionnumber.edit();
            // The trailing ")" is dropped, so "12)" is stored as "12". An empty label makes
            // substring throw, which leads to the fallback attempt.
            questionnumbermypre.putString("myquestionnumber", allquestionnumber.substring(0, allquestionnumber.length() - 1));
            // commit writes synchronously, so the value is stored before the camera activity is
            // launched.
            questionnumbermypre.commit();
            SharedPreferences sharedPreferencesquestion = PreferenceManager
                    .getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor questionmypre = sharedPreferencesquestion.edit();
            questionmypre.putString("myquestion", question);
            questionmypre.commit();
            SharedPreferences sharedPreferencessubcategory = PreferenceManager
                    .getDefaultSharedPreferences(mycontext);
            SharedPreferences.Editor subcategorymypre = sharedPreferencessubcategory.edit();
            subcategorymypre.putString("mysubcategory", subcategory);
            subcategorymypre.commit();
            ((Activity) Facility_Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            // fall back to a plain file Uri when the FileProvider Uri cannot be created
            try {
                // If this second attempt also fails, the camera is never launched and the user is
                // told.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A plain file Uri for a freshly created file; this attempt does not use the
                // FileProvider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUriException());
                imagequestion = question;
                allquestionnumber = questionnumber;
                SharedPreferences sharedPreferencesquestionnumber = PreferenceManager
                        .getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor questionnumbermypre = sharedPreferencesquestionnumber.edit();
                questionnumbermypre.putString("myquestionnumber", allquestionnumber.substring(0, allquestionnumber.length() - 1));
                questionnumbermypre.commit();
                SharedPreferences sharedPreferencesquestion = PreferenceManager
                        .getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor questionmypre = sharedPreferencesquestion.edit();
                questionmypre.putString("myquestion", question);
                questionmypre.commit();
                SharedPreferences sharedPreferencessubcategory = PreferenceManager
                        .getDefaultSharedPreferences(mycontext);
                SharedPreferences.Editor subcategorymypre = sharedPreferencessubcategory.edit();
                subcategorymypre.putString("mysubcategory", subcategory);
                subcategorymypre.commit();
                ((Activity) Facility_Subcategory.toadaptercontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } catch (Exception e2) {
                Toast.makeText(mycontext, "Unable to open camera", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Makes sure the fixed image directory exists and returns null if it cannot be created. It
     * names the file IMG_ plus a second-resolution timestamp plus .jpg, so two captures in the
     * same second get the same name. A failed createNewFile is only printed, and the File is still
     * returned and recorded in the static fields.
     */
    private File getOutputMediaFile() {
        File filepath = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        if (!filepath.exists()) {
            if (!filepath.mkdirs()) {
                return null;
            }
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File mediafile;
        Picturefilename = "IMG_"
                + dateformat.format(new Date()) + ".jpg";
        mediafile = new File(filepath.getPath() + File.separator + Picturefilename);
        try {
            mediafile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagefilepath = mediafile;
        return mediafile;
    }

    /**
     * Same directory, naming and static updates as getOutputMediaFile, but returns a file Uri, or
     * null when the directory cannot be made.
     */
    private Uri getOutputMediaFileUriException() {
        File filepath = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/Images");
        if (!filepath.exists()) {
            if (!filepath.mkdirs()) {
                return null;
            }
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File mediafile;
        Picturefilename = "IMG_"
                + dateformat.format(new Date()) + ".jpg";
        mediafile = new File(filepath.getPath() + File.separator + Picturefilename);
        try {
            mediafile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagefilepath = mediafile;
        return Uri.fromFile(mediafile);
    }

}

/*
 * Shows a read-only summary list of a questionnaire's answers, one row per question, and lets each
 * answer be edited in place. Rows are driven by parallel lists indexed by position, but each bind
 * re-reads the stored answer from the answers table by company, email, category, subcategory and
 * question text. Signature and image rows show a stored blob as a bitmap; every other row shows
 * the answer text. Edit taps open a dialog chosen by question type, write through
 * update_answerstable_submit, then call notifyDataSetChanged so rows re-query the database. Photo
 * capture records the target question and file in public static fields before the camera activity
 * starts.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.signatureActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class summaryadapter extends ArrayAdapter<String>{
    private Context mycontext;
    /**
     * Identifying values passed into every answers-table and question-definition query; emailid
     * and customername are only used for reads and the signature extras, not in the update calls.
     */
    private String companyname,customername,atmid,emailid,category;
    /**
     * Parallel lists read by row position; questions is the adapter's backing list, so its size
     * sets the row count and every other list must be at least that long or getView throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> subcategory,questionnumbers,questions,answers,typeofquestion;
    /**
     * Only reassigned in the image and signature branch of getView; the other branches and dialog
     * handlers create their own local helpers.
     */
    private sqldatabase mDbHelper;
    private DatePickerDialog datePickerDialog;
    /**
     * Filled from the current Calendar right before a picker opens and used only as that picker's
     * starting value; the chosen value arrives in the callback parameters instead.
     */
    private int year, month, day,mHour,mMinute;
    /**
     * Shared between the boolean dialog's choice handler and OK handler; count is kept as a string
     * and parsed with Integer.valueOf each time it bounds a loop.
     */
    private String typeofselection="",count="0";
    /**
     * The definition's correct answer for the boolean question last opened; OK compares the
     * selection against it to choose the final "no" or "yes" argument of the update.
     */
    private String correctanswervalue="";
    /**
     * Options of the boolean question last opened, split on "#@"; segment 0 is never offered as a
     * choice.
     */
    private String booleananswers[];
    /**
     * Dropdown answer as stored, several choices joined by "#@"; null when the question has no
     * saved answer.
     */
    String selected = null;
    /**
     * Formatted once in the constructor, so every edit saved through this adapter is stamped with
     * the time the adapter was built, not the time of the edit.
     */
    private String todaydate;
    private SimpleDateFormat dateFormatter;
    /**
     * Request code for the camera intent; the signature screen is started with 500 instead, so the
     * result handler can tell the two apart.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE =100;
    /**
     * Name and file of the most recent photo target, set by both file-making helpers before the
     * camera starts.
     */
    public static String summarypicturefilename="";
    public static File summaryimagefilepath;
    /**
     * Question, subcategory and number of the pending photo, set in captureImage just before
     * startActivityForResult.
     */
    public static String summaryquestion="",summarysubcategory="",summaryquestionumber="";
    public summaryadapter(Context context,String companyname,String customername,String atmid,String emailid,String category, ArrayList<String> subcategory,ArrayList<String> questionnumbers,ArrayList<String> questions,ArrayList<String> answers,ArrayList<String> typeofquestion)
    {
        // Passing questions as the backing list makes getCount equal to its size; the row layout
        // is inflated in getView rather than by the superclass.
        super(context, R.layout.custom_summary,questions);
        this.mycontext=context;
        this.companyname=companyname;
        this.customername=customername;
        this.atmid=atmid;
        this.emailid=emailid;
        this.category=category;
        this.subcategory=subcategory;
        this.questionnumbers=questionnumbers;
        this.questions=questions;
        this.answers=answers;
        this.typeofquestion=typeofquestion;
        // Seconds-precision pattern, so todaydate has the form year-month-day hour:minute:second.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        todaydate=dateFormatter.format(date);
    }

    /**
     * View cache stored in each row's tag so recycled rows skip the findViewById lookups.
     */
    static class holder {
        TextView heading;
        TextView question,questionnumber,imagequestionnumber;
        TextView answer,imagequestion;
        ImageView edit,imageedit,signatureimage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final holder viewHolder;
        View rowView = convertView;
        // A fresh row is inflated and its views cached in a new holder; a recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mycontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.custom_summary, parent, false);
            viewHolder = new holder();
            rowView.setTag(viewHolder);
            viewHolder.heading=(TextView)rowView.findViewById(R.id.heading);
            viewHolder.question = (TextView) rowView.findViewById(R.id.questions);
            viewHolder.answer = (TextView) rowView.findViewById(R.id.answer);
            viewHolder.edit = (ImageView) rowView.findViewById(R.id.edit);
            viewHolder.imagequestion= (TextView) rowView.findViewById(R.id.imagequestion);
            viewHolder.imageedit = (ImageView) rowView.findViewById(R.id.imageedit);
            viewHolder.signatureimage= (ImageView) rowView.findViewById(R.id.signatureimage);
            viewHolder.questionnumber= (TextView) rowView.findViewById(R.id.questionumbervalue);
            viewHolder.imagequestionnumber= (TextView) rowView.findViewById(R.id.imagequestionnumber);
        } else {
            viewHolder = (holder) convertView.getTag();
        }

        // A blank subcategory falls back to the category name as the heading text.
        if(subcategory.get(position).equalsIgnoreCase(""))
        {
            viewHolder.heading.setText(category);
        } else {
            viewHolder.heading.setText(subcategory.get(position));
        }
        // The heading shows only when this row's subcategory differs, ignoring case, from the row
        // above, so a run of equal subcategories gets one heading; for "A","A","B" the headings
        // are shown, hidden, shown. Lists that are not grouped by subcategory repeat headings.
        if(position!=0) {
            if (subcategory.get(position).equalsIgnoreCase(subcategory.get(position-1))) {
                viewHolder.heading.setVisibility(View.GONE);
            } else {
                viewHolder.heading.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.heading.setVisibility(View.VISIBLE);
        }

        // These lookups find the same views the holder caches; the click handlers below capture
        // these locals, so questiontxt carries the text this bind writes into viewHolder.question.
        RelativeLayout questionsLayout = (RelativeLayout) rowView.findViewById(R.id.questionslayout);
        RelativeLayout imageLayout = (RelativeLayout) rowView.findViewById(R.id.imagelayout);
        ImageView editButton=(ImageView)rowView.findViewById(R.id.edit);
        TextView questiontxt=(TextView)rowView.findViewById(R.id.questions);
        TextView answerText=(TextView)rowView.findViewById(R.id.answer);

        ImageView imageEditButton=(ImageView)rowView.findViewById(R.id.imageedit);
        TextView imagequestion=(TextView)rowView.findViewById(R.id.imagequestion);
        TextView questionumbervaluetxt=(TextView)rowView.findViewById(R.id.questionumbervalue);
        TextView imagequestionnumbertxt=(TextView)rowView.findViewById(R.id.imagequestionnumber);
        // Signature and image rows swap to the image layout and clear the text fields, so a
        // recycled row keeps no text from an earlier question type.
        if (typeofquestion.get(position).equals("signature")||typeofquestion.get(position).equals("image")) {
            questionsLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            viewHolder.question.setText("");
            // The number gets a trailing ")" for display; the edit handlers drop the last
            // character to get it back, so "3" shows as "3)" and is saved as "3".
            viewHolder.questionnumber.setText(questionnumbers.get(position)+")");
            viewHolder.answer.setText("");
            viewHolder.imagequestion.setText(questions.get(position));
            viewHolder.imagequestionnumber.setText(questionnumbers.get(position)+")");




            // Looks up by the list's question text; decodeByteArray returns null for bytes it
            // cannot decode, which leaves the image empty, and a missing row clears it outright.
            mDbHelper = new sqldatabase(mycontext);
            Cursor answercursor = mDbHelper.get_answerstable(companyname,emailid,category,subcategory.get(position),questions.get(position));
            if (answercursor.moveToFirst()) {
                Bitmap bitmap;
                byte[] image = answercursor.getBlob(answercursor.getColumnIndex("image"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
                viewHolder.signatureimage.setImageBitmap(bitmap);
            } else {
                viewHolder.signatureimage.setImageBitmap(null);
            }
            // Cursor and helper are opened and closed on every bind, so the image always reflects
            // the latest stored blob.
            answercursor.close();
            mDbHelper.close();
        } else
        {
            questionsLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            viewHolder.question.setText(questions.get(position));
            viewHolder.questionnumber.setText(questionnumbers.get(position)+")");
            // The list's answer is shown first and is overwritten below only if the answers table
            // has a row for this question, so an unsaved question keeps the list value.
            viewHolder.answer.setText(answers.get(position));
            viewHolder.imagequestion.setText("");
            viewHolder.imagequestionnumber.setText(questionnumbers.get(position)+")");
            viewHolder.signatureimage.setImageBitmap(null);
            sqldatabase mDbHelper = new sqldatabase(mycontext);
            // questiontxt was just set to questions.get(position), so this queries by that
            // question's text.
            Cursor answercursor = mDbHelper.get_answerstable(companyname,emailid,category,subcategory.get(position),questiontxt.getText().toString());
            if (answercursor.moveToFirst()) {
                answerText.setText(answercursor.getString(answercursor.getColumnIndex("answer")));
            }
            answercursor.close();
            mDbHelper.close();
        }

        // The listener is replaced on every bind so it captures the current position rather than
        // the one the recycled row had before.
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Boolean edit reads the saved answer, then the question definition with its
                // option count, option list and correct answer; if the definition has no row, no
                // dialog appears.
                if (typeofquestion.get(position).equals("boolean")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Select");
                    String editanswer="";
                    sqldatabase DbHelper = new sqldatabase(mycontext);
                    Cursor answercursor = DbHelper.get_answerstable(companyname, emailid, category, subcategory.get(position), questiontxt.getText().toString());
                    if (answercursor.moveToFirst()) {
                        editanswer=answercursor.getString(answercursor.getColumnIndex("answer"));
                    }
                    answercursor.close();

                    Cursor cursor = DbHelper.get_dynamicquestions_type(companyname, category, subcategory.get(position), questiontxt.getText().toString());
                    if (cursor.moveToFirst()) {
                        // The loop below reads segments 1 through count, so the option string
                        // needs at least count + 1 segments after splitting on "#@".
                        count=cursor.getString(cursor.getColumnIndex("count"));
                        final String optionforanswers = cursor.getString(cursor.getColumnIndex("optionforanswers"));
                        correctanswervalue = cursor.getString(cursor.getColumnIndex("correctanswer"));
                        // options start at index 1 of the split list
                        booleananswers=optionforanswers.split("#@");


                        List<CharSequence> lsItems = new ArrayList<CharSequence>();

                        // -1 opens the dialog with nothing checked. With options "x#@Yes#@No",
                        // count "2" and saved answer "No", the choices are Yes and No and
                        // defaultItem becomes 1.
                        int defaultItem=-1;
                        // Seeding with the saved answer means OK without a tap re-saves the
                        // current answer.
                        typeofselection=editanswer;
                        for (int i = 1; i <= Integer.valueOf(count); i++) {
                            lsItems.add(booleananswers[i]);
                            if(editanswer.equals(booleananswers[i]))
                            {
                                defaultItem=i-1;
                            }
                        }
                        builder.setSingleChoiceItems(lsItems.toArray(new CharSequence[lsItems.size()]),defaultItem,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The dialog index maps back to segment which + 1, so
                                        // which 0 selects booleananswers[1]. If the user presses
                                        // OK without tapping a choice, typeofselection keeps the
                                        // stored answer of this question.
                                        for (int i = 0; i < Integer.valueOf(count); i++) {
                                            if (which == i) {
                                                typeofselection = booleananswers[i + 1];
                                            }
                                        }
                                    }
                                });
                        // The last update argument is "no" when the selection equals the
                        // definition's correct answer and "yes" otherwise; the question number is
                        // the row's number text without its trailing ")".
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sqldatabase mDbHelper = new sqldatabase(mycontext);
                                        if (correctanswervalue.equals(typeofselection)) {
                                            mDbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "boolean", typeofselection, null,"no data available",todaydate,"no");
                                        } else {
                                            mDbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "boolean", typeofselection, null,"no data available",todaydate,"yes");
                                        }
                                        Toast.makeText(mycontext, "Edited", Toast.LENGTH_LONG).show();
                                        // Rebinding makes the edited row re-query the answers
                                        // table and show the saved value.
                                        notifyDataSetChanged();
                                        mDbHelper.close();
                                    }
                                }).create();
                        builder.show();
                    }
                    cursor.close();
                    DbHelper.close();

                } else if(typeofquestion.get(position).equals("editbox")) {
                    // Free-text edit: the input is prefilled with the saved answer when one
                    // exists, otherwise it starts empty.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Edit Message");
                    final EditText input = new EditText(getContext());
                    final sqldatabase mDbHelper = new sqldatabase(mycontext);
                    Cursor answercursor = mDbHelper.get_answerstable(companyname,emailid,category,subcategory.get(position),questiontxt.getText().toString());
                    if (answercursor.moveToFirst()) {
                        input.setText(answercursor.getString(answercursor.getColumnIndex("answer")));
                    }
                    answercursor.close();
                    input.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT));
                    builder.setView(input);
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty entry is refused with a toast and nothing is saved;
                                    // otherwise each single quote becomes a backtick before
                                    // saving, so "it's" is stored as "it`s". The list is redrawn
                                    // in both cases.
                                    if(input.getText().toString().equalsIgnoreCase(""))
                                    {
                                        Toast.makeText(mycontext, "blank text is not allowed!!" , Toast.LENGTH_LONG).show();
                                    } else {
                                        Log.e("category",category);
                                        Log.e("questionumber",questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1));
                                        Log.e("question",questiontxt.getText().toString());
                                        Log.e("answer",input.getText().toString().replace("'","`"));
                                        mDbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "editbox", input.getText().toString().replace("'","`"), null,"no data available",todaydate,"no");
                                        Toast.makeText(mycontext, "Edited", Toast.LENGTH_LONG).show();
                                    }
                                    notifyDataSetChanged();
                                }
                            }).create();;
                    builder.show();
                    mDbHelper.close();
                } else if(typeofquestion.get(position).equals("integer")) {
                    // Numeric edit works like the free-text case, except for the keyboard type and
                    // the question type written with the answer.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Edit Message");
                    final EditText input = new EditText(getContext());
                    // The combined flags allow digits, one decimal point and a leading sign, so
                    // values such as -2.5 can be typed.
                    input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    final sqldatabase mDbHelper = new sqldatabase(mycontext);
                    Cursor answercursor = mDbHelper.get_answerstable(companyname,emailid,category,subcategory.get(position),questiontxt.getText().toString());
                    if (answercursor.moveToFirst()) {
                        input.setText(answercursor.getString(answercursor.getColumnIndex("answer")));
                    }
                    answercursor.close();
                    input.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT));
                    builder.setView(input);
                    // Set up the buttons
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(input.getText().toString().equalsIgnoreCase(""))
                                    {
                                        Toast.makeText(mycontext, "blank text is not allowed!!" , Toast.LENGTH_LONG).show();
                                    } else {
                                        // The same quote replacement as the free-text answer is
                                        // applied before saving with type "integer".
                                        mDbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "integer", input.getText().toString().replace("'","`"), null,"no data available",todaydate,"no");
                                        Toast.makeText(mycontext, "Edited", Toast.LENGTH_LONG).show();
                                    }
                                    notifyDataSetChanged();
                                }
                            }).create();
                    builder.show();
                    mDbHelper.close();
                } else if(typeofquestion.get(position).equals("dropdown")) {

                    // Multi-select edit: the options come from the question definition and segment
                    // 0 of the split is skipped, like the boolean options.
                    String[] items;
                    sqldatabase mDbHelper=new sqldatabase(mycontext);
                    Cursor cursor = mDbHelper.get_dynamicquestions_type(companyname,category, subcategory.get(position), questiontxt.getText().toString());
                    String dropdownanswerdefault=null;
                    if (cursor.moveToFirst()) {
                        dropdownanswerdefault = cursor.getString(cursor.getColumnIndex("optionforanswers"));
                    }
                    cursor.close();
                    items = dropdownanswerdefault.split("#@");
                    ArrayList<String> lstNames = new ArrayList<String>();
                    for(int i=1;i<items.length;i++)
                    {
                        lstNames.add(items[i]);
                    }
                    Cursor answercursor = mDbHelper.get_answerstable(companyname,emailid,category,subcategory.get(position),questions.get(position));
                    if (answercursor.moveToFirst()) {
                        selected = answercursor.getString(answercursor.getColumnIndex("answer"));
                    }
                    else
                    {
                        selected=null;
                    }
                    answercursor.close();
                    mDbHelper.close();
                    // Choices are prechecked from the saved answer: options "h#@Red#@Blue#@Green"
                    // with saved "Blue#@Green" give Red, Blue, Green checked as false, true, true.
                    CharSequence[] cs = lstNames.toArray(new CharSequence[lstNames.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setTitle("Select Item");
                   final boolean[] checked = new boolean[cs.length];
                    if(selected!=null) {
                        String val[] = selected.split("#@");
                        if (val.length > 0) {
                            for (int i = 0; i < lstNames.size(); i++) {
                                for (int j = 0; j < val.length; j++) {
                                    if (lstNames.get(i).equals(val[j]))
                                        checked[i] = true;
                                }
                            }
                        }
                    }
                    // The click listener does nothing; the OK handler reads the checked state from
                    // the dialog's list view instead of tracking it here.
                    builder.setMultiChoiceItems(cs, checked, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which,
                                            boolean isChecked) {
                        }
                    });
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checked items are joined with "#@" in list order and no
                                    // separator leads, so Red and Green checked give "Red#@Green".
                                    StringBuilder stringBuilder = new StringBuilder();
                                    ListView listView = ((AlertDialog) dialog).getListView();
                                    for (int ii = 0; ii < listView.getCount(); ii++){
                                        boolean checked = listView.isItemChecked(ii);
                                        if(checked){
                                            if (stringBuilder.length() > 0)
                                                stringBuilder.append("#@");
                                            stringBuilder.append(listView.getItemAtPosition(ii));
                                        }
                                    }

                                    // Clearing every choice is refused with a toast and the saved
                                    // answer stays as it was.
                                    if(stringBuilder.toString().trim().equals(""))
                                    {
                                        Toast.makeText(mycontext, "blank text is not allowed!!" , Toast.LENGTH_LONG).show();
                                        notifyDataSetChanged();
                                    } else {
                                        selected=stringBuilder.toString();
                                    sqldatabase mDbHelper=new sqldatabase(mycontext);
                                    mDbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "dropdown", selected, null,"no data available",todaydate,"no");
                                        notifyDataSetChanged();
                                    }
                                }
                            });

                    // Cancel saves nothing and only redraws the list.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyDataSetChanged();
                        }
                    });

                    builder.create().show();
                } else if(typeofquestion.get(position).equals("date")) {

                    // The picker opens on today. The answer is saved as day-month-year without
                    // zero padding, with one added to the zero-based month, so dayOfMonth 5 and
                    // monthOfYear 2 give "5-3-" followed by the year.
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(v.getRootView().getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    sqldatabase DbHelper = new sqldatabase(mycontext);
                                    String selecteddate = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                                    DbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "date", selecteddate, null,"no data available",todaydate,"no");
                                    notifyDataSetChanged();
                                }
                            }, year, month, day);
                    datePickerDialog.show();
                } else if(typeofquestion.get(position).equals("time")) {

                    // The picker opens on the current time in 12-hour mode, but the answer is
                    // saved as 24-hour hour:minute without padding, so 9:05 becomes "9:5".
                    final Calendar c = Calendar.getInstance();
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(v.getRootView().getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            sqldatabase DbHelper = new sqldatabase(mycontext);
                            String selectedtime = "" + hourOfDay + ":" + minute;
                            DbHelper.update_answerstable_submit(category, subcategory.get(position), questionumbervaluetxt.getText().toString().substring(0,questionumbervaluetxt.getText().toString().length() - 1), questiontxt.getText().toString(), "time", selectedtime, null,"no data available",todaydate,"no");
                            notifyDataSetChanged();
                        }
                    }, mHour, mMinute, false);
                    timePickerDialog.show();
                }
            }
        });

        // Image-row edits: signature rows open the signature screen and image rows start a photo
        // capture.
        imageEditButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (typeofquestion.get(position).equals("signature")) {
                    // The extras identify the question so the signature screen can store its
                    // result; the number has its trailing ")" removed like the text edits.
                    Intent signature = new Intent(mycontext, signatureActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("companyname", companyname);
                    extras.putString("customername", customername);

                    extras.putString("atmid", atmid);
                    extras.putString("emailid", emailid);
                    extras.putString("category", category);
                    extras.putString("subcategory", subcategory.get(position));
                    extras.putString("companyname", companyname);
                    extras.putString("questionumber", imagequestionnumbertxt.getText().toString().substring(0,imagequestionnumbertxt.getText().toString().length() - 1));
                    extras.putString("question", imagequestion.getText().toString());
                    signature.putExtras(extras);
                    ((Activity) mycontext).startActivityForResult(signature, 500);
                    // This redraw runs immediately, before the signature screen returns anything.
                    notifyDataSetChanged();
                } else if(typeofquestion.get(position).equals("image")) {
                    if (!isDeviceSupportCamera()) {
                        Toast.makeText(mycontext,
                                "Sorry! Your device doesn't support camera",
                                Toast.LENGTH_LONG).show();

                    } else {
                        // The question, subcategory and number are passed on so captureImage can
                        // record them for the pending photo.
                        captureImage(imagequestion.getText().toString(),subcategory.get(position),imagequestionnumbertxt.getText().toString().substring(0,imagequestionnumbertxt.getText().toString().length() - 1));
                    }
                }
            }
        });



        return rowView;
    }


    /**
     * Reports whether the package manager lists the FEATURE_CAMERA system feature; photo capture
     * is refused with a toast when it does not.
     */
    private boolean isDeviceSupportCamera() {
        if (mycontext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * The first attempt gives the camera a content URI from FileProvider; if anything in it
     * throws, such as a null file or a context that is not an Activity, a second attempt uses a
     * plain file URI. If that also throws, the exception is ignored and no camera starts. Both
     * paths set the static question fields before launching.
     */
    private void captureImage(String question,String subcategory,String questionumber) {
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri = FileProvider.getUriForFile(mycontext, "com.valrolin.fieldclouddesk.provider", getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            summaryquestion=question;
            summarysubcategory =subcategory;
            summaryquestionumber=questionumber;
            ((Activity) mycontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch(Exception e) {
            try {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri=getOutputMediaFileUriException();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                summaryquestion = question;
                summarysubcategory = subcategory;
                summaryquestionumber=questionumber;
                ((Activity) mycontext).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } catch (Exception e1){

            }
        }
    }

    /**
     * Makes the image directory if needed and then an empty JPEG named from the current time to
     * the second, recording its name and file in the statics. It returns null when the directory
     * cannot be made, which makes getUriForFile throw and sends captureImage to its fallback.
     */
    private File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/"+ "Images");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Names only go down to the second, so two captures in the same second get the same name;
        // createNewFile then returns false and the existing file is reused.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;

            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            // The static name is recorded even if creating the file fails below.
            summarypicturefilename ="IMG_" + timeStamp + ".jpg";
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        summaryimagefilepath = mediaFile;
        return mediaFile;
    }

    /**
     * Makes the same kind of file as getOutputMediaFile and updates the same statics, but returns
     * a file URI; when the directory cannot be made it returns null and the intent carries a null
     * output extra.
     */
    private Uri getOutputMediaFileUriException() {
        // External sdcard location
        File mediaStorageDir = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk/"+ "Images");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Same seconds-precision naming as getOutputMediaFile, so a file made by both helpers in
        // the same second gets the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;

            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            summarypicturefilename ="IMG_" + timeStamp + ".jpg";
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        summaryimagefilepath = mediaFile;
        return Uri.fromFile(mediaFile);
    }

}

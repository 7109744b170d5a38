/*
 * Runs a multi-tab questionnaire for the facility, date, category and assignment passed in the
 * launching intent, with one tab per subcategory and one row per question, each row built from a
 * layout chosen by the question's typeofquestion. Answers live only in memory in masterJSON, keyed
 * by subcategory and then by question number, and each input widget's listener writes an answer
 * entry there, using subCat() to find the tab selected at that moment. Switching tabs rebuilds
 * mainLayout from the database and, once a tab is marked filled, restores its saved answers into
 * the new views. The Done menu item runs isValid, then insertTempAnswers writes one answers row
 * per question and opens PreviewActivity, and an OK result from that screen closes this one.
 */
package com.valrolin.fieldclouddesk.service.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;
import com.valrolin.fieldclouddesk.task.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity {

    /**
     * In-memory answer store: each subcategory id maps to an object holding a "filled" flag plus
     * one entry per question number with "answered" and, once answered, "answer" and "issue".
     * Views are rebuilt on every tab switch, so this object, not the widgets, is what isValid and
     * insertTempAnswers read.
     */
    JSONObject masterJSON = new JSONObject();

    LayoutInflater layoutInflater;
    LinearLayout mainLayout;
    NestedScrollView nestedScrollView;
    TabLayout tabLayout;
    /**
     * Subcategory rows in tab order; index i here matches tab position i, which subCat(),
     * onTabSelected and isValid rely on.
     */
    JSONArray subcats;

    String id;
    String date;
    String cat;
    String assignid;
    /**
     * Question number of the image question whose camera was launched most recently, read back in
     * onActivityResult to know which entry the photo answers.
     */
    String cameraQuestionId;

    /**
     * ImageView of the question that launched the camera, set on click so onActivityResult can
     * show the photo in the right row even though each getQuestions call replaces the views.
     */
    ImageView imageView;

    Uri imageUri;
    /**
     * File the camera writes into; onActivityResult deletes it after any result, because by then
     * the photo is decoded and stored as a string.
     */
    File mediaFile;

    /**
     * Request code for the camera capture intent; REQUEST below is the request code for
     * PreviewActivity.
     */
    private static final int CAPTURE_NUMBER = 2;
    private static final int REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // The four extras are the key for every ServiceDatabase query in this screen and are
        // passed on unchanged to PreviewActivity.
        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        cat = getIntent().getStringExtra("cat");
        assignid = getIntent().getStringExtra("assignid");
        mainLayout = findViewById(R.id.mainLayout);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        layoutInflater = getLayoutInflater();
        tabLayout = findViewById(R.id.tablayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the home button, which onOptionsItemSelected routes to the leave-or-stay dialog
        // in onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // A JSONException while building tabs is only logged, which leaves the screen with
        // whatever tabs were added before the failure.
        try {
            addTabs();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates one tab per subcategory and seeds masterJSON with a filled=false entry for each
     * before any question is drawn, so getQuestions and subCat() can always find the entry of the
     * selected tab.
     */
    private void addTabs() throws JSONException {

        ServiceDatabase db = ServiceDatabase.getInstance(this);



        subcats = db.getSubCategories(id, date, cat, assignid);

        for (int i = 0; i < subcats.length(); i++) {
            JSONObject temp = new JSONObject();
            temp.put("filled", false);
            masterJSON.put(subcats.getJSONObject(i).getString("subcategory"), temp);

            // The second argument selects only the first tab as it is added; the tab title comes
            // from the database by subcategory id.
            tabLayout.addTab(tabLayout.newTab().setText(db.getQSubCatName(subcats.getJSONObject(i).getString("subcategory"))), i == 0);
        }
        // The first tab is selected before the listener exists, so onTabSelected never fires for
        // it and its questions must be loaded here by hand. With no subcategories getJSONObject(0)
        // throws, and the exception is only logged.
        try {
            getQuestions(subcats.getJSONObject(0).getString("subcategory"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Tab position indexes subcats directly, so switching to tab 2 loads the
                    // questions of the third subcategory.
                    getQuestions(subcats.getJSONObject(tab.getPosition()).getString("subcategory"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Clears mainLayout and builds one view per question of the given subcategory, numbering them
     * from 1 within the tab. On the first visit it also creates an answered=false entry for every
     * question; the closing put of filled=true is what lets later visits keep and restore answers
     * instead of resetting them.
     */
    private void getQuestions(String subCatNo) throws JSONException {

        ServiceDatabase db = ServiceDatabase.getInstance(this);
        JSONArray questions = db.getQuestions(id, date, cat, subCatNo, assignid);

        Log.d("JSON", masterJSON.toString());
        mainLayout.removeAllViews();
        for (int j = 0; j < questions.length(); j++) {
            JSONObject data = questions.getJSONObject(j);

            // Only the first visit seeds entries; on later visits the existing entries, and any
            // answers in them, are left untouched.
            if(!masterJSON.getJSONObject(subCatNo).getBoolean("filled")) {
                JSONObject tmp = new JSONObject();

                tmp.put("answered", false);
                masterJSON.getJSONObject(subCatNo).put(data.getString("questionnumber"), tmp);
            }


            // Lower-casing makes the match case-insensitive. A type that matches no case gets no
            // view, yet its answered=false entry still exists, so isValid will still require it.
            String type = data.getString("typeofquestion").toLowerCase();
            switch (type) {
                case "edittext":
                case "integer":
                    editText(j + 1, data);
                    break;
                case "dropdown":
                    setSpinner(j + 1, data);
                    break;
                case "date":
                case "time":
                case "datetime":
                    datetime(j + 1, data);
                    break;
                case "signature":
                    setSignature(j + 1, data);
                    break;
                case "image":
                    camera(j + 1, data);
                    break;
                case "boolean":
                    radioBox(j + 1, data);
                    break;
            }
        }
        // filled is set after the views are built, so on a first visit the restore checks inside
        // each view builder see false and restore nothing.
        masterJSON.put(subCatNo, masterJSON.getJSONObject(subCatNo).put("filled", true));
    }

    /**
     * Builds a free-text or numeric input, capped at the question's "count" characters, that
     * rewrites the question's entry on every edit.
     */
    private void editText(final int number, final JSONObject json) throws JSONException {
        // question
        View view = layoutInflater.inflate(R.layout.model_edittext, mainLayout, false);
        TextView textView = view.findViewById(R.id.text_title);
        final EditText editText = view.findViewById(R.id.text_input);
        textView.setText(String.format("%d.%s", number, json.getString("question")));

        String optionForAnswers = json.getString("optionforanswers");
        String[] answers = optionForAnswers.split("#@");

        if (json.getString("typeofquestion").equalsIgnoreCase("edittext")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (json.getString("typeofquestion").equalsIgnoreCase("integer")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The length cap comes from the question row; for a count of 5, typing a sixth character
        // is rejected by the filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(json.getInt("count"))});

        // filled is checked first so the lookup of the question entry only runs once the tab has
        // been seeded.
        if (this.masterJSON.getJSONObject(subCat()).getBoolean("filled") && this.masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getBoolean("answered")) {
            editText.setText(this.masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getString("answer"));
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    JSONObject tmp = new JSONObject();
                    tmp.put("answer", s);
                    tmp.put("answered", true);
                    tmp.put("issue", "no");
                    // org.json put returns the same object it modified, so this stores the updated
                    // subcategory entry back under the same key.
                    masterJSON.put(subCat(), masterJSON.getJSONObject(subCat()).put(json.getString("questionnumber"), tmp));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // model
        mainLayout.addView(view);
    }

    /**
     * Builds one radio button per non-empty option; a click stores that option's text and flags an
     * issue unless its position matches the question's correctanswer.
     */
    private void radioBox(final int number, final JSONObject json) throws JSONException {

        // question
        View radioGroupLayout = layoutInflater.inflate(R.layout.model_radiobox, mainLayout, false);
        TextView radioTitle = radioGroupLayout.findViewById(R.id.cb_title);
        radioTitle.setText(String.format(Locale.getDefault(), "%d.%s", number, json.getString("question")));

        final RadioGroup radioGroup = radioGroupLayout.findViewById(R.id.radio_group);

        String optionForAnswers = json.getString("optionforanswers");
        // Options are separated by "#@"; empty tokens, such as the leading one in "#@Yes#@No", are
        // skipped, giving the list [Yes, No].
        String[] answers = optionForAnswers.split("#@");
        final ArrayList<String> answersList = new ArrayList<>();

        for (String x : answers) {
            if (!x.isEmpty()) {
                answersList.add(x);
            }
        }
        for (int i = 0; i < answersList.size(); i++) {

            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(answersList.get(i));
            radioButton.setGravity(Gravity.CENTER_VERTICAL);

            final int finalI = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject tmp = new JSONObject();
                        tmp.put("answer", answersList.get(finalI));

                        // correctanswer counts from 1 over the non-empty options, so with [Yes,
                        // No] and correctanswer 2, clicking No stores issue "no" and clicking Yes
                        // stores issue "yes".
                        if (json.getInt("correctanswer") == finalI + 1) {
                            tmp.put("issue", "no");
                        } else {
                            tmp.put("issue", "yes");
                        }

                        tmp.put("answered", true);
                        masterJSON.put(subCat(), masterJSON.getJSONObject(subCat()).put(json.getString("questionnumber"), tmp));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            radioGroup.addView(radioButton);

            // Restore runs per button: the stored answer is compared case-insensitively with each
            // option text and the matching button is checked.
            if (this.masterJSON.getJSONObject(subCat()).getBoolean("filled") && this.masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getBoolean("answered")) {

                if (this.masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getString("answer").equalsIgnoreCase(answersList.get(i))) {
                    radioButton.setChecked(true);
                }
            }

        }
        // model
        mainLayout.addView(radioGroupLayout);
    }

    /**
     * Builds a dropdown from the "#@"-separated options, with an empty token shown as a disabled
     * grey "Select" hint, and stores the selected option text plus an issue flag in masterJSON.
     */
    private void setSpinner(final int number, final JSONObject json) throws JSONException {
        // question
        View spinnerLayout = layoutInflater.inflate(R.layout.model_spinner, mainLayout, false);
        TextView spinnerCaption = spinnerLayout.findViewById(R.id.text_title);
        final Spinner spinner = spinnerLayout.findViewById(R.id.spinner);
        spinnerCaption.setText(String.format(Locale.getDefault(), "%d.%s", number, json.getString("question")));
        String optionForAnswers = json.getString("optionforanswers");
        // String.split keeps a leading empty token but drops trailing ones, so "#@A#@B" gives ["",
        // "A", "B"] and the spinner shows Select, A, B.
        final String[] options = optionForAnswers.split("#@");
        List<String> optionsStrings = new ArrayList<>();

        for (String x : options) {

            if (x.isEmpty()) {
                optionsStrings.add("Select");
            } else {
                optionsStrings.add(x);
            }
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, optionsStrings) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is disabled whatever its text is, so it cannot be picked from the
                // open list even when the first option is a real answer.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    JSONObject tmp = new JSONObject();
                    tmp.put("answer", options[i]);
                    // Here i counts the "Select" placeholder, which radioBox drops. For options
                    // "#@A#@B", "A" is at position 1 and, as in radioBox, is correct when
                    // correctanswer is 1.
                    if (json.getInt("correctanswer") == i + (options[0].isEmpty() ? 0 : 1)) {
                        tmp.put("issue", "no");
                    } else {
                        tmp.put("issue", "yes");
                    }
                    tmp.put("answered", true);
                    masterJSON.getJSONObject(subCat()).put(json.getString("questionnumber"), tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restore walks the raw option tokens and selects the last one whose text matches the
        // stored answer case-insensitively; positions line up because the adapter list has the
        // same order as options.
        if (masterJSON.getJSONObject(subCat()).getBoolean("filled") && masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getBoolean("answered")) {
            for (int i = 0; i < options.length; i++) {
                if (masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getString("answer").equalsIgnoreCase(options[i])) {
                    spinner.setSelection(i);
                }
            }
        }
        // model
        mainLayout.addView(spinnerLayout);
    }

    /**
     * Builds an image question whose camera button launches the system camera into a fresh file;
     * the photo is attached to this question later in onActivityResult.
     */
    private void camera(final int number, final JSONObject json) throws JSONException {
        // question
        View cameraLayout = layoutInflater.inflate(R.layout.model_camera, mainLayout, false);

        TextView cameraCaption = cameraLayout.findViewById(R.id.text_title);
        cameraCaption.setText(String.format("%d.%s", number, json.getString("question")));

        ImageView cameraButton = cameraLayout.findViewById(R.id.open_camera);
        final ImageView imageView = cameraLayout.findViewById(R.id.snapped_image);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getOutputMediaFileUri also replaces mediaFile, so only the most recent launch's
                // file is tracked and later deleted.
                imageUri = getOutputMediaFileUri();

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CAPTURE_NUMBER);
                // The capture result arrives only after this click handler returns, so these
                // fields are set before onActivityResult reads them.
                try {
                    cameraQuestionId = json.getString("questionnumber");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QuestionActivity.this.imageView = imageView;
            }
        });

        // A stored photo is a string made by Utility.bitmap2string and is turned back into an
        // image with Utility.bitmap.
        if (masterJSON.getJSONObject(subCat()).getBoolean("filled") && masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getBoolean("answered")) {

            imageView.setImageBitmap(Utility.bitmap(masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getString("answer")));
        }

        // model
        mainLayout.addView(cameraLayout);
    }

    /**
     * Builds a signature pad that saves its drawing cache as the answer when each stroke ends; the
     * Clear button wipes the pad and resets the entry to unanswered.
     */
    private void setSignature(final int number, final JSONObject json) throws JSONException {

        // question
        View signatureLayout = layoutInflater.inflate(R.layout.model_signature, mainLayout, false);

        TextView signatureCaption = signatureLayout.findViewById(R.id.text_title);
        Button clearContent = signatureLayout.findViewById(R.id.clear_sign);

        signatureCaption.setText(String.format("%d.%s", number, json.getString("question")));
        final GestureOverlayView signaturePad = signatureLayout.findViewById(R.id.signaturePad);

        clearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the entry to answered=false, with no answer key, means isValid will
                // ask for a new signature after a clear.
                signaturePad.setDrawingCacheBackgroundColor(Color.WHITE);
                signaturePad.clear(true);
                try {
                    JSONObject tmp = new JSONObject();
                    tmp.put("answered", false);
                    masterJSON.getJSONObject(subCat()).put(json.getString("questionnumber"), tmp);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The drawing cache is what onGestureEnded snapshots, so without it getDrawingCache yields
        // nothing to save.
        signaturePad.setDrawingCacheEnabled(true);
        signaturePad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                nestedScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        signaturePad.addOnGestureListener(new GestureOverlayView.OnGestureListener() {

            @Override
            public void onGestureStarted(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
                signaturePad.setDrawingCacheBackgroundColor(Color.WHITE);
            }

            @Override
            public void onGesture(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

            }

            @Override
            public void onGestureEnded(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
                // Each finished stroke replaces the saved answer with a snapshot of the whole pad,
                // so the entry always holds the latest drawing.
                if (gestureOverlayView.getDrawingCache() != null) {
                    try {
                        JSONObject tmp = new JSONObject();
                        tmp.put("answer", Utility.bitmap2string(gestureOverlayView.getDrawingCache()));
                        tmp.put("answered", true);
                        tmp.put("issue", "no");
                        masterJSON.put(subCat(), masterJSON.getJSONObject(subCat()).put(json.getString("questionnumber"), tmp));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGestureCancelled(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

            }
        });

        // A saved signature is shown as the pad's background rather than redrawn as strokes.
        if (masterJSON.getJSONObject(subCat()).getBoolean("filled") && masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getBoolean("answered")) {

            signaturePad.setBackground(new BitmapDrawable(getResources(), Utility.bitmap(masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getString("answer"))));

        }
        // model
        mainLayout.addView(signatureLayout);
    }

    /**
     * Builds a read-only-style text field for date, time and date-time questions; tapping it opens
     * the picker matching the question type, and the picker writes both the field and the
     * masterJSON entry.
     */
    private void datetime(final int number, final JSONObject json) throws JSONException {
        // question
        View dateLayout = layoutInflater.inflate(R.layout.model_datetime, mainLayout, false);
        TextView textView = dateLayout.findViewById(R.id.text_title);
        final EditText editText = dateLayout.findViewById(R.id.text_input);

        textView.setText(String.format("%d.%s", number, json.getString("question")));

        // Restores the formatted string stored by the picker, such as "2020-01-31" for a date
        // question.
        if (this.masterJSON.getJSONObject(subCat()).getBoolean("filled") && this.masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getBoolean("answered")) {
            editText.setText(this.masterJSON.getJSONObject(subCat()).getJSONObject(json.getString("questionnumber")).getString("answer"));
        }

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (json.getString("typeofquestion").equalsIgnoreCase("date")) {
                        setDatePicker(editText, json.getString("questionnumber"));
                    } else if (json.getString("typeofquestion").equalsIgnoreCase("datetime")) {
                        setDateTimePicker(editText, json.getString("questionnumber"));
                    } else if (json.getString("typeofquestion").equalsIgnoreCase("time")) {
                        setTimePicker(editText, json.getString("questionnumber"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // model
        mainLayout.addView(dateLayout);
    }

    /**
     * Opens a date picker preset to today; on confirm the date is formatted as yyyy-MM-dd, shown,
     * and stored with issue "no".
     */
    private void setDatePicker(final EditText editText, final String questionNumber) {

        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar months are zero-based, and monthOfYear arrives zero-based too, so
                // picking January sets MONTH to 0 and formats as "-01-".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                editText.setText(dbFormat.format(myCalendar.getTime()));

                JSONObject tmp = new JSONObject();
                try {
                    tmp.put("answered", true);
                    tmp.put("answer", dbFormat.format(myCalendar.getTime()));
                    tmp.put("issue", "no");
                    masterJSON.getJSONObject(subCat()).put(questionNumber, tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(QuestionActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker preset to the current hour and minute and stores the choice as
     * HH:mm:ss.
     */
    private void setTimePicker(final EditText editText, final String question) {

        final Calendar myCalendar = Calendar.getInstance();
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = myCalendar.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minuteOfHour) {
                // Only hour and minute are set, so the seconds part keeps the value from when the
                // picker was opened; picking 9:05 at 14:30:42 stores "09:05:42".
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minuteOfHour);

                SimpleDateFormat dbFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                editText.setText(dbFormat.format(myCalendar.getTime()));

                JSONObject tmp = new JSONObject();
                try {
                    tmp.put("answered", true);
                    tmp.put("answer", dbFormat.format(myCalendar.getTime()));
                    tmp.put("issue", "no");
                    masterJSON.getJSONObject(subCat()).put(question, tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(QuestionActivity.this, time, hour, minute, true);
        timePickerDialog.show();


    }

    /**
     * Chains two dialogs that share one Calendar: the date picker fills year, month and day, then
     * opens the time picker, and only confirming the time stores a yyyy-MM-dd HH:mm:ss answer.
     */
    private void setDateTimePicker(final EditText editText, final String question) {
        final Calendar myCalendar = Calendar.getInstance();
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = myCalendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minuteOfHour) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minuteOfHour);

                SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                editText.setText(dbFormat.format(myCalendar.getTime()));

                JSONObject tmp = new JSONObject();
                try {
                    tmp.put("answered", true);
                    tmp.put("answer", dbFormat.format(myCalendar.getTime()));
                    tmp.put("issue", "no");
                    masterJSON.getJSONObject(subCat()).put(question, tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        // Created up front and final so the date listener below can show it once a date is picked;
        // cancelling the time dialog leaves the question unanswered.
        final TimePickerDialog timePickerDialog = new TimePickerDialog(QuestionActivity.this, time, hour, minute, true);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                timePickerDialog.show();

            }

        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(QuestionActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Handles a finished camera capture: the photo is decoded from the output URI, passed
        // through Utility.processImage, shown in the row saved on click, and stored as a string
        // under the question saved on click.
        if (requestCode == CAPTURE_NUMBER && resultCode == RESULT_OK) {
            if (imageUri != null) {
                Bitmap bitmap = null;
                try {
                    // The stream is closed in finally so the file handle is released even when
                    // decoding throws.
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, null);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    bitmap = Utility.processImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                QuestionActivity.this.imageView.setImageBitmap(bitmap);

                try {

                    JSONObject tmp = new JSONObject();

                    tmp.put("answer", Utility.bitmap2string(bitmap));
                    tmp.put("answered", true);
                    tmp.put("issue", "no");
                    // The entry is written into whichever tab is selected when the result comes
                    // back, found through subCat().
                    this.masterJSON.put(subCat(), this.masterJSON.getJSONObject(subCat()).put(cameraQuestionId, tmp));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST) {
            switch (resultCode) {
                case RESULT_OK:
                    finish();
                    break;
            }
        }
        // The temporary capture file is removed after every result, including a cancelled capture,
        // once its content has been read.
        if (mediaFile != null) {
            mediaFile.delete();
        }

    }

    /**
     * Creates the capture file through Utility and wraps it in a URI the camera app can write to.
     */
    public Uri getOutputMediaFileUri() {

        Uri uri;

        mediaFile = Utility.getCapturedImageFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(QuestionActivity.this, "com.valrolin.fieldclouddesk.provider", mediaFile);
            Log.e("Androdid", "n");
        } else {
            uri = Uri.fromFile(mediaFile);
            Log.e("Androdid", "below n");
        }
        return uri;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Menu for save buton in xml file
        getMenuInflater().inflate(R.menu.menu_form, menu);
        return true;
    }

    //To set the Click Listeners for Action Bar Menu Items
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            // Done saves and opens the preview only when every question in every tab has a
            // non-empty answer; otherwise isValid has already switched to the first incomplete
            // tab.
            case R.id.done:
                try {
                    if (isValid()) {
                        insertTempAnswers();
                    } else {
                        Toast.makeText(getApplicationContext(), "Answer All Questions", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
                break;
        }

        return super.onOptionsItemSelected(item);


    }

    /**
     * Opens PreviewActivity with the same four keys this screen was started with, expecting a
     * result under REQUEST.
     */
    private void goToPreview() {
        Intent i = new Intent(getApplicationContext(), PreviewActivity.class);
        i.putExtra("id", id);
        i.putExtra("date", date);
        i.putExtra("cat", cat);
        i.putExtra("assignid", assignid);
        startActivityForResult(i, REQUEST);
    }

    /**
     * Maps the selected tab back to its subcategory id; every listener calls this when it fires,
     * so answers go to the tab selected at that moment.
     */
    private String subCat() throws JSONException {
        return subcats.getJSONObject(tabLayout.getSelectedTabPosition()).getString("subcategory");
    }

    /**
     * Walks the subcategories in tab order and, for each, the questions from the database, and
     * returns false at the first tab never opened or question unanswered or answered with an empty
     * string. Before returning false it selects that tab, which fires onTabSelected and rebuilds
     * the view for it.
     */
    private boolean isValid() throws JSONException {
        ServiceDatabase db = ServiceDatabase.getInstance(this);
        for (int i = 0; i < subcats.length(); i++) {
            String subCatId = subcats.getJSONObject(i).getString("subcategory");
            Log.d("subcat Id", subCatId);
            JSONArray questions = db.getQuestions(id, date, cat, subCatId, assignid);
            for (int x = 0; x < questions.length(); x++) {

                JSONObject json = masterJSON.getJSONObject(subCatId);
                String questionNumber = questions.getJSONObject(x).getString("questionnumber");

                // A tab still unvisited has filled=false and no question entries, so the
                // short-circuit on filled avoids looking up entries that do not exist yet.
                if (!json.getBoolean("filled") || !json.getJSONObject(questionNumber).getBoolean("answered") || json.getJSONObject(questionNumber).getString("answer").isEmpty()) {
                    tabLayout.getTabAt(i).select();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes one "answers" row per question of every subcategory, copying the stored answer and
     * issue, then opens the preview. It reads "answer" and "issue" from every entry, so it relies
     * on isValid having passed first.
     */
    private void insertTempAnswers() throws JSONException {
        ServiceDatabase db = ServiceDatabase.getInstance(this);
        for (int i = 0; i < subcats.length(); i++) {
            String subCatId = subcats.getJSONObject(i).getString("subcategory");
            Log.d("subcat Id", subCatId);
            JSONArray questions = db.getQuestions(id, date, cat, subCatId, assignid);
            for (int x = 0; x < questions.length(); x++) {
                JSONObject masterQuestions = masterJSON.getJSONObject(subCatId);
                JSONObject questionsJson = questions.getJSONObject(x);
                String questionNumber = questions.getJSONObject(x).getString("questionnumber");

                JSONObject json = new JSONObject();
                json.put("facilityid", id);
                json.put("category", cat);
                json.put("assignschedule_id", assignid);
                json.put("subcategory", subCatId);
                json.put("questionnumber", questionsJson.getString("questionnumber"));
                json.put("questionid", questionsJson.getString("question"));
                json.put("answer", masterQuestions.getJSONObject(questionNumber).getString("answer"));
                json.put("issue", masterQuestions.getJSONObject(questionNumber).getString("issue"));
                // Rows are written with preview "1".
                json.put("preview", "1");
                db.insertIntoTable(json, "answers");
            }
        }
        goToPreview();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("LEAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.setNegativeButton("STAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setMessage("Back button pressed!");
        builder.create().show();
    }
}

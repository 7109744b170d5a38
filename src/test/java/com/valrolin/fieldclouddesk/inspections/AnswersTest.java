package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.ListsTest.loaded;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.next;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.row;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Subcategory;
import com.valrolin.fieldclouddesk.serviceold.facility_summary;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.subcategorylistadapter;
import com.valrolin.fieldclouddesk.signatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.StandInServer;

/** Customer mode: the categories with today's ticks, and answering a category's questions. */
public class AnswersTest extends StandInTest {

    static final String COMBINATION = "Valrolin Demo#@Individual#@Arun Stores";

    @Before
    public void signIn() throws Exception {
        signIn("ravi@valrolin.example");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private CategoryList categories() throws Exception {
        CategoryList screen = start(CategoryList.class, "combinationname", COMBINATION, "combinationtype", "oc",
                "questionmode", "Customer", "customertype", "Individual");
        loaded(screen, R.id.categorylist);
        return screen;
    }

    @Test
    public void categoriesAreListedAndThoseSubmittedTodayTicked() throws Exception {
        StandInServer.update("INSERT INTO insp_answer (companyname, customername, emailid, category, dateandtime, questionmode,"
                + " customertype, combinationname) VALUES ('Valrolin Demo', 'Arun Stores', 'ravi@valrolin.example', 'Cleaning', ?,"
                + " 'Customer', 'Individual', ?)", today() + " 09:00:00", COMBINATION);
        CategoryList screen = categories();
        ListView list = screen.findViewById(R.id.categorylist);
        waitFor(() -> row(screen, R.id.categorylist, 0).findViewById(R.id.done).getVisibility() == View.VISIBLE
                || row(screen, R.id.categorylist, 1).findViewById(R.id.done).getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        int cleaning = "Cleaning".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals(View.VISIBLE, row(screen, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility());
        assertEquals(View.INVISIBLE, row(screen, R.id.categorylist, 1 - cleaning).findViewById(R.id.done).getVisibility());

        row(screen, R.id.categorylist, cleaning).findViewById(R.id.listlayout).performClick();
        assertEquals("Already submitted!!", ShadowToast.getTextOfLatestToast());
        row(screen, R.id.categorylist, 1 - cleaning).findViewById(R.id.listlayout).performClick();
        Intent subcategory = next();
        assertEquals(Subcategory.class.getName(), subcategory.getComponent().getClassName());
        assertEquals("Safety", subcategory.getStringExtra("Categoryname"));
    }

    static Intent subcategoryIntent(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Subcategory.class);
        intent.putExtra("Categoryname", category);
        intent.putExtra("combinationname", COMBINATION);
        intent.putExtra("combinationtype", "oc");
        intent.putExtra("questionmode", "Customer");
        intent.putExtra("customertype", "Individual");
        return intent;
    }

    @Test
    public void answersAreSavedAndTheSummaryWaitsForEveryQuestion() throws Exception {
        categories();
        Subcategory form = Robolectric.buildActivity(Subcategory.class, subcategoryIntent("Safety")).setup().get();
        assertEquals(2, form.getSupportActionBar().getTabCount());
        shadowOf(form).clickMenuItem(R.id.summary_show);
        assertEquals("Please fill all details", ShadowToast.getTextOfLatestToast());

        // boolean: the options come from the question, and the choice is stored as the answer
        ListView list = form.findViewById(R.id.questionslist);
        View first = list.getAdapter().getView(0, null, list);
        RadioGroup group = first.findViewById(R.id.radiogroup);
        assertEquals(2, group.getChildCount());
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        Cursor answer = new sqldatabase(form).get_answerstable(COMPANY, "ravi@valrolin.example", "Safety", "Power",
                "Is the earthing intact?");
        answer.moveToFirst();
        assertEquals("No", answer.getString(answer.getColumnIndex("answer")));
        assertEquals("yes", answer.getString(answer.getColumnIndex("issue")));
        assertEquals("Arun Stores", answer.getString(answer.getColumnIndex("customername")));
        shadowOf(form).clickMenuItem(R.id.summary_show);
        assertEquals("Please fill all details count=1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignaturePadStoresTheSignatureAnswer() throws Exception {
        categories();
        Subcategory form = Robolectric.buildActivity(Subcategory.class, subcategoryIntent("Safety")).setup().get();
        form.getSupportActionBar().selectTab(form.getSupportActionBar().getTabAt(1));
        ListView list = form.findViewById(R.id.questionslist);
        View signatureRow = list.getAdapter().getView(3, null, list);
        signatureRow.findViewById(R.id.picture).performClick();
        Intent toPad = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(signatureActivity.class.getName(), toPad.getComponent().getClassName());

        signatureActivity pad = Robolectric.buildActivity(signatureActivity.class, toPad).setup().get();
        pad.findViewById(R.id.save).performClick();
        assertEquals("Please get customer signature", ShadowToast.getTextOfLatestToast());
        GestureOverlayView overlay = pad.findViewById(R.id.signaturePad);
        Gesture gesture = new Gesture();
        ArrayList<GesturePoint> points = new ArrayList<>();
        points.add(new GesturePoint(10, 10, 0));
        points.add(new GesturePoint(60, 40, 10));
        gesture.addStroke(new GestureStroke(points));
        overlay.setGesture(gesture);
        pad.findViewById(R.id.save).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(pad).getResultCode());

        Cursor answer = new sqldatabase(form).get_answerstable(COMPANY, "ravi@valrolin.example", "Safety", "Site",
                "Signature of the custodian");
        answer.moveToFirst();
        assertEquals("signature", answer.getString(answer.getColumnIndex("typeofquestion")));
        assertEquals("7", answer.getString(answer.getColumnIndex("questionnumber")));
        assertNotNull(answer.getBlob(answer.getColumnIndex("image")));
    }

    @Test
    public void aPhotoIsShrunkAndStoredAsTheImageAnswer() throws Exception {
        categories();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Subcategory form = Robolectric.buildActivity(Subcategory.class, subcategoryIntent("Safety")).setup().get();
        form.getSupportActionBar().selectTab(form.getSupportActionBar().getTabAt(1));
        ListView list = form.findViewById(R.id.questionslist);
        list.getAdapter().getView(4, null, list).findViewById(R.id.cameraButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera writes its photo to the file it was given
        File photo = subcategorylistadapter.imagefilepath;
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        Cursor answer = new sqldatabase(form).get_answerstable(COMPANY, "ravi@valrolin.example", "Safety", "Site",
                "Photo of the site");
        answer.moveToFirst();
        assertEquals("image", answer.getString(answer.getColumnIndex("typeofquestion")));
        assertEquals("8", answer.getString(answer.getColumnIndex("questionnumber")));
        assertEquals(photo.getName(), answer.getString(answer.getColumnIndex("imagepath")));
        assertNotNull(answer.getBlob(answer.getColumnIndex("image")));

        shadowOf(form).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("You cancelled image capture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullyAnsweredCategoryIsSubmittedForTheCustomerAndTicked() throws Exception {
        categories();
        Subcategory form = Robolectric.buildActivity(Subcategory.class, subcategoryIntent("Cleaning")).setup().get();
        ListView list = form.findViewById(R.id.questionslist);
        RadioGroup group = list.getAdapter().getView(0, null, list).findViewById(R.id.radiogroup);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        shadowOf(form).clickMenuItem(R.id.summary_show);
        Intent summary = shadowOf(form).getNextStartedActivity();
        assertEquals(facility_summary.class.getName(), summary.getComponent().getClassName());
        assertEquals("Arun Stores", summary.getStringExtra("customername"));
        assertEquals("no data available", summary.getStringExtra("facility"));
        assertEquals(true, form.isFinishing());

        facility_summary review = Robolectric.buildActivity(facility_summary.class, summary).setup().get();
        SummaryTest.placeInBengaluru();
        shadowOf(review).clickMenuItem(R.id.summary_done);
        waitFor(review::isFinishing);
        CategoryList again = categories();
        ListView list2 = again.findViewById(R.id.categorylist);
        int cleaning = "Cleaning".equals(list2.getAdapter().getItem(0)) ? 0 : 1;
        waitFor(() -> row(again, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecycledRowShowsItsOwnChoicesAndKeepsTheStoredVerdict() throws Exception {
        categories();
        recycledRowsKeepTheirChoicesAndVerdict(Robolectric.buildActivity(Subcategory.class, subcategoryIntent("Safety")).setup().get());
    }

    /** The Safety form's yes/no and text rows, each reused for the other, as the online and offline forms share them. */
    static void recycledRowsKeepTheirChoicesAndVerdict(Activity form) {
        ListView list = form.findViewById(R.id.questionslist);
        android.widget.ListAdapter adapter = list.getAdapter();
        // while scrolling, a row made for the yes/no question is reused for the text question,
        // and a row made for the text question is reused for the yes/no question
        View reused = adapter.getView(1, adapter.getView(0, null, list), list);
        View row = adapter.getView(0, adapter.getView(1, null, list), list);
        RadioGroup group = row.findViewById(R.id.radiogroup);
        assertEquals(2, group.getChildCount());
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        // both rows scroll back to the yes/no question: they show the stored choice, and the
        // stored answer keeps its verdict
        adapter.getView(0, row, list);
        adapter.getView(0, reused, list);
        assertEquals(true, ((RadioButton) group.getChildAt(0)).isChecked());
        Cursor answer = new sqldatabase(form).get_answerstable(COMPANY, "ravi@valrolin.example", "Safety", "Power",
                "Is the earthing intact?");
        answer.moveToFirst();
        assertEquals("Yes", answer.getString(answer.getColumnIndex("answer")));
        assertEquals("no", answer.getString(answer.getColumnIndex("issue")));
        answer.close();
    }

    private static String stored(Subcategory form, String subcategory, String question) {
        Cursor answer = new sqldatabase(form).get_answerstable(COMPANY, "ravi@valrolin.example", "Safety", subcategory, question);
        String value = answer.moveToFirst() ? answer.getString(answer.getColumnIndex("answer")) : null;
        answer.close();
        return value;
    }

    /** The row's visible text box (the adapter gives the text box the row position as its id). */
    private static EditText visibleBox(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) return (EditText) view;
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = visibleBox(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View shownRow(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void textNumberChoiceDateAndTimeAnswersAreStored() throws Exception {
        categories();
        Subcategory form = Robolectric.buildActivity(Subcategory.class, subcategoryIntent("Safety")).setup().get();
        ListView list = form.findViewById(R.id.questionslist);
        EditText remarks = visibleBox(shownRow(list, 1));
        remarks.setText("Panel's cover loose");
        remarks.getOnFocusChangeListener().onFocusChange(remarks, false);
        assertEquals("Panel`s cover loose", stored(form, "Power", "Remarks on wiring"));
        EditText voltage = visibleBox(shownRow(list, 2));
        voltage.setText("230");
        voltage.getOnFocusChangeListener().onFocusChange(voltage, false);
        assertEquals("230", stored(form, "Power", "Voltage reading"));

        form.getSupportActionBar().selectTab(form.getSupportActionBar().getTabAt(1));
        shownRow(list, 0).findViewById(R.id.ddtextview).performClick();
        AlertDialog items = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        items.getListView().performItemClick(null, 0, 0);
        items.getListView().performItemClick(null, 2, 2);
        items.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Fan#@Lock", stored(form, "Site", "Items checked"));

        shownRow(list, 1).findViewById(R.id.calendar).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5-1-2026", stored(form, "Site", "Date of last service"));

        shownRow(list, 2).findViewById(R.id.clock).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9:30", stored(form, "Site", "Time of visit"));
    }
}

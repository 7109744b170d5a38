package com.valrolin.fieldclouddesk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.service.activities.CategoryActivity;
import com.valrolin.fieldclouddesk.service.activities.PreventiveActivity;
import com.valrolin.fieldclouddesk.service.activities.PreviewActivity;
import com.valrolin.fieldclouddesk.service.activities.QuestionActivity;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class InspectionTest extends ServiceTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loadSchedules() throws Exception {
        // The forms tile stores the schedules, combinations and questions in service.db3
        final PreventiveActivity forms = Robolectric.setupActivity(PreventiveActivity.class);
        waitFor(() -> list(forms).getAdapter().getItemCount() == 2);
        forms.finish();
    }

    private Intent schedule(Class<?> screen, String assignid, String cat) {
        return new Intent(app, screen).putExtra("id", "F1").putExtra("date", "2026-12-10")
                .putExtra("assignid", assignid).putExtra("cat", cat).putExtra("title", "UPS Check");
    }

    private static String status(RecyclerView list) {
        return text(row(list, 0), R.id.status);
    }

    /** Saves the open form and submits its preview; returns the preview screen. */
    private PreviewActivity saveAndPreview(QuestionActivity form) {
        shadowOf(form).clickMenuItem(R.id.done);
        Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
    }

    @Test
    public void startAnswerAndCompleteASchedule() throws Exception {
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, schedule(CategoryActivity.class, "A2", null)).setup();
        final CategoryActivity categories = controller.get();
        final RecyclerView list = list(categories);
        assertEquals("Hardware", text(row(list, 0), R.id.title));
        assertEquals("Pending", status(list));

        row(list, 0).performClick();
        assertEquals("Please start the inspection", ShadowToast.getTextOfLatestToast());

        android.widget.Button action = categories.findViewById(R.id.actionButton);
        assertEquals("START", action.getText().toString());
        action.performClick();
        waitForToast("Inspection started");
        assertEquals("underprogress", server("SELECT status FROM svc_schedule WHERE assignschedule_id='A2'").getJSONObject(0).getString("status"));
        assertEquals(View.GONE, action.getVisibility());

        row(list, 0).performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals("QC2", open.getStringExtra("cat"));
        QuestionActivity form = Robolectric.buildActivity(QuestionActivity.class, open).setup().get();
        LinearLayout questions = form.findViewById(R.id.mainLayout);
        assertEquals("1.UPS load reading", text(questions.getChildAt(0), R.id.text_title));
        ((EditText) questions.getChildAt(0).findViewById(R.id.text_input)).setText("230 V");

        final PreviewActivity preview = saveAndPreview(form);
        LinearLayout shown = preview.findViewById(R.id.mainLayout);
        assertEquals("230 V", text(shown.getChildAt(1), R.id.pairText));
        preview.findViewById(R.id.actionButton).performClick();
        waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        JSONObject stored = server("SELECT * FROM svc_answers WHERE assignschedule_id='A2'").getJSONObject(0);
        assertEquals("230 V", stored.getString("answer"));
        assertEquals("UPS load reading", stored.getString("question"));

        shadowOf(form).receiveResult(preview.getIntent(), Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        controller.pause().resume();
        assertEquals("Completed", status(list));
        assertEquals("COMPLETE", action.getText().toString());
        action.performClick();
        waitFor(categories::isFinishing);
        assertEquals("Inspection completed", ShadowToast.getTextOfLatestToast());
        assertEquals("completed", server("SELECT status FROM svc_schedule WHERE assignschedule_id='A2'").getJSONObject(0).getString("status"));
        assertEquals(1, ServiceDatabase.getInstance(app).getCombinations("F1", "2026-12-10").length());
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void everyQuestionTypeIsAnsweredPreviewedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9756);
        fix.setLongitude(77.6066);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        QuestionActivity form = Robolectric.buildActivity(QuestionActivity.class, schedule(QuestionActivity.class, "A1", "QC1")).setup().get();
        TabLayout tabs = form.findViewById(R.id.tablayout);
        assertEquals("General Checks", tabs.getTabAt(0).getText());
        assertEquals("Records", tabs.getTabAt(1).getText());
        LinearLayout questions = form.findViewById(R.id.mainLayout);

        // Nothing answered: the form stays
        shadowOf(form).clickMenuItem(R.id.done);
        assertEquals("Answer All Questions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivityForResult());

        ((EditText) questions.getChildAt(0).findViewById(R.id.text_input)).setText("All clear");
        ((EditText) questions.getChildAt(1).findViewById(R.id.text_input)).setText("4");
        RadioGroup door = questions.getChildAt(2).findViewById(R.id.radio_group);
        door.getChildAt(1).performClick();
        ((Spinner) questions.getChildAt(3).findViewById(R.id.spinner)).setSelection(1);
        questions.getChildAt(4).findViewById(R.id.text_input).performClick();
        pickDate(2026, 11, 5);

        // The second tab is still unvisited: saving opens it
        shadowOf(form).clickMenuItem(R.id.done);
        assertEquals("Answer All Questions", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("1.Arrival time", text(questions.getChildAt(0), R.id.text_title));

        questions.getChildAt(0).findViewById(R.id.text_input).performClick();
        pickTime(9, 30);
        questions.getChildAt(1).findViewById(R.id.text_input).performClick();
        pickDate(2026, 11, 20);
        pickTime(14, 0);
        assertTrue(((EditText) questions.getChildAt(1).findViewById(R.id.text_input)).getText().toString().startsWith("2026-12-20 14:00"));

        GestureOverlayView pad = questions.getChildAt(2).findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 20, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 210, 90, 0));

        questions.getChildAt(3).findViewById(R.id.open_camera).performClick();
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The camera writes the file the FileProvider Uri names (external_files is the storage root)
        String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replaceFirst("^/external_files", "");
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), path))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);

        final PreviewActivity preview = saveAndPreview(form);
        LinearLayout shown = preview.findViewById(R.id.mainLayout);
        assertEquals("General Checks", ((android.widget.TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("3.Is the door locked?", text(shown.getChildAt(3), R.id.keyText));
        assertEquals("No (Issue)", text(shown.getChildAt(3), R.id.pairText));
        assertEquals("Records", ((android.widget.TextView) shown.getChildAt(6)).getText().toString());
        assertEquals(View.VISIBLE, shown.getChildAt(10).findViewById(R.id.pairImage).getVisibility());

        preview.findViewById(R.id.actionButton).performClick();
        waitFor(preview::isFinishing);
        JSONArray stored = server("SELECT subcategory, questionnumber, answer, issue, type, lat, lon FROM svc_answers"
                + " WHERE assignschedule_id='A1' AND category='QC1' ORDER BY subcategory, questionnumber");
        assertEquals(9, stored.length());
        String[] answers = {"All clear", "4", "No", "Clean", "2026-12-05"};
        for (int i = 0; i < answers.length; i++) {
            assertEquals(answers[i], stored.getJSONObject(i).getString("answer"));
        }
        assertEquals("yes", stored.getJSONObject(2).getString("issue"));
        assertEquals("no", stored.getJSONObject(3).getString("issue"));
        assertTrue(stored.getJSONObject(5).getString("answer").startsWith("09:30:"));
        assertEquals("datetime", stored.getJSONObject(6).getString("type"));
        assertFalse(stored.getJSONObject(7).getString("answer").isEmpty());
        assertFalse(stored.getJSONObject(8).getString("answer").isEmpty());
        assertEquals("12.9756", stored.getJSONObject(8).getString("lat"));
        assertNull(ServiceDatabase.getInstance(app).getUnSyncedCategory("A1"));
    }

    @Test
    public void leavingTheFormAsksFirst() {
        QuestionActivity form = Robolectric.buildActivity(QuestionActivity.class, schedule(QuestionActivity.class, "A1", "QC1")).setup().get();
        form.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Back button pressed!", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());

        shadowOf(form).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void answersSavedOfflineAreSentWhenTheListShowsOnlineAndARefusalStops() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        QuestionActivity form = Robolectric.buildActivity(QuestionActivity.class, schedule(QuestionActivity.class, "A2", "QC2")).setup().get();
        ((EditText) ((LinearLayout) form.findViewById(R.id.mainLayout)).getChildAt(0).findViewById(R.id.text_input)).setText("228 V");
        PreviewActivity preview = saveAndPreview(form);

        shadowOf(cm).setActiveNetworkInfo(null);
        preview.findViewById(R.id.actionButton).performClick();
        assertTrue(preview.isFinishing());
        assertEquals("Saved offline", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server("SELECT * FROM svc_answers").length());
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, schedule(CategoryActivity.class, "A2", null)).setup();
        RecyclerView list = list(controller.get());
        assertEquals("Saved offline", status(list));

        shadowOf(cm).setActiveNetworkInfo(online);
        standin.StandInServer.update("UPDATE svc_schedule SET deleted='1' WHERE assignschedule_id='A2'");
        controller.pause().resume();
        waitForToast("Please try again");
        assertEquals("Saved offline", status(list));
        standin.StandInServer.update("UPDATE svc_schedule SET deleted='0' WHERE assignschedule_id='A2'");
        controller.pause().resume();
        waitFor(() -> "Completed".equals(status(list)));
        assertEquals("228 V", server("SELECT answer FROM svc_answers WHERE assignschedule_id='A2'").getJSONObject(0).getString("answer"));
    }
}

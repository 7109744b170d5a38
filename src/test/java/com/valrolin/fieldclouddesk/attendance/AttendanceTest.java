package com.valrolin.fieldclouddesk.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.hcm.Attendance;
import com.valrolin.fieldclouddesk.hcm.attendanceimage;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.StandInServer;

public class AttendanceTest extends StandInTest {

    private static final String RAVI = "ravi@valrolin.example";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private LocationManager locationManager;

    @Before
    public void signInWithLocation() throws Exception {
        signIn(RAVI);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private Attendance open() {
        Attendance attendance = Robolectric.buildActivity(Attendance.class).setup().get();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9756);
        fix.setLongitude(77.6066);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return attendance;
    }

    /** Picks a day of the history from the calendar button (month from 0, as DatePicker counts). */
    private static void pickDay(Attendance attendance, int year, int month, int day) {
        attendance.findViewById(R.id.fab2).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONArray serverRow() throws Exception {
        return StandInServer.rows("SELECT status, checkinlocation, checkoutlocation, checkinimage, checkinsignature, totaltime FROM attendance"
                + " WHERE emailid=? AND date=?", RAVI, today);
    }

    /** Takes the photo and the signature on the check-in step and submits it. */
    private Intent checkIn(Attendance attendance) throws Exception {
        attendance.findViewById(R.id.in).performClick();
        Intent toImage = shadowOf(attendance).getNextStartedActivityForResult().intent;
        assertEquals(attendanceimage.class.getName(), toImage.getComponent().getClassName());
        attendanceimage image = Robolectric.buildActivity(attendanceimage.class, toImage).setup().get();
        image.findViewById(R.id.submit).performClick();
        assertEquals("Please Take Required pictures", ShadowToast.getTextOfLatestToast());
        image.findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(image).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the photo into the file behind the FileProvider uri (external-path ".")
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                photo.getPath().replaceFirst("^/external_files/", "")))) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(image).receiveResult(camera, Activity.RESULT_OK, new Intent());
        image.findViewById(R.id.submit).performClick();
        assertEquals("Please get signature", ShadowToast.getTextOfLatestToast());
        ArrayList<GesturePoint> points = new ArrayList<>();
        points.add(new GesturePoint(10, 10, 1));
        points.add(new GesturePoint(60, 40, 2));
        points.add(new GesturePoint(120, 20, 3));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) image.findViewById(R.id.signaturePad)).setGesture(gesture);
        image.findViewById(R.id.submit).performClick();
        ShadowActivity shadowImage = shadowOf(image);
        assertTrue(image.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowImage.getResultCode());
        shadowOf(attendance).receiveResult(toImage, Activity.RESULT_OK, shadowImage.getResultIntent());
        return toImage;
    }

    @Test
    public void checkInWithPhotoAndSignatureThenCheckOutAreStoredAndSynced() throws Exception {
        Attendance attendance = open();
        attendance.findViewById(R.id.fab).performClick();
        attendance.findViewById(R.id.fab1).performClick();
        assertEquals("Please take attendance", text(attendance, R.id.indetails));

        // Leaving the check-in step without submitting stores nothing
        attendance.findViewById(R.id.in).performClick();
        Intent cancelled = shadowOf(attendance).getNextStartedActivityForResult().intent;
        attendanceimage step = Robolectric.buildActivity(attendanceimage.class, cancelled).setup().get();
        step.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(step).getResultCode());
        shadowOf(attendance).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertEquals("Please take attendance", text(attendance, R.id.indetails));
        sqldatabase db = new sqldatabase(app);
        Cursor none = db.get_attendancetable(COMPANY, RAVI);
        assertEquals(0, none.getCount());
        none.close();
        db.close();

        checkIn(attendance);
        assertTrue(text(attendance, R.id.indetails).startsWith("You have successfully 'Checked In' at "));
        ListView list = attendance.findViewById(R.id.attendancelistview);
        assertEquals(1, list.getAdapter().getCount());
        waitFor(() -> serverRow().length() == 1);
        assertEquals("IN", serverRow().getJSONObject(0).getString("status"));
        assertEquals("12.9756,77.6066", serverRow().getJSONObject(0).getString("checkinlocation"));
        assertFalse(serverRow().getJSONObject(0).getString("checkinimage").isEmpty());
        assertFalse(serverRow().getJSONObject(0).getString("checkinsignature").isEmpty());

        // A day picked with no rows empties the history; the check-out still reloads it and syncs
        pickDay(attendance, 2026, 0, 1);
        assertEquals(0, list.getAdapter().getCount());
        attendance.findViewById(R.id.out).performClick();
        assertTrue(text(attendance, R.id.outdetails).startsWith("You have successfully 'Checked Out' at "));
        assertEquals(1, list.getAdapter().getCount());
        waitFor(() -> serverRow().getJSONObject(0).getString("status").equals("Present"));
        assertEquals("12.9756,77.6066", serverRow().getJSONObject(0).getString("checkoutlocation"));
        assertEquals("Present", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.statusvalue)).getText().toString());
        db = new sqldatabase(app);
        Cursor local = db.get_attendancetable_checksynced(COMPANY, RAVI);
        assertEquals(0, local.getCount());
        local.close();
        db.close();
    }

    /** The text of the newest snackbar on the screen. */
    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<TextView> found = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(android.view.View view, ArrayList<TextView> found) {
        if (view.getId() == android.support.design.R.id.snackbar_text) found.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void checkOutBeforeCheckInAndCheckInOnALeaveDayAreRefused() {
        sqldatabase db = new sqldatabase(app);
        db.insert_leavetable(COMPANY, RAVI, "Sick Leave", today, today, "1", "0000-00-00", "00:00:00", "00:00:00", "0",
                today + " 08:00:00", "Fever", "No");
        db.close();
        Attendance attendance = open();
        attendance.findViewById(R.id.out).performClick();
        assertEquals("please do check in first", snackbar(attendance));
        attendance.findViewById(R.id.in).performClick();
        assertEquals("You already applied leave for this day.So you can't able to 'check in' today", snackbar(attendance));
        assertNull(shadowOf(attendance).getNextStartedActivity());
    }

    @Test
    public void aSecondCheckInOrCheckOutIsRefusedAndTheHistoryFiltersByDay() throws Exception {
        sqldatabase db = new sqldatabase(app);
        db.insert_attendancetable_dump(COMPANY, RAVI, "2026-02-02", "09:05:00", "18:00:00", "12 MG Road", "4 Anna Salai",
                "Present", "08:55:00", "Yes", "Yes");
        db.insert_attendancetable_dump(COMPANY, RAVI, today, "09:00:00", "17:00:00", "12 MG Road", "7 Marine Drive",
                "Present", "08:00:00", "Yes", "Yes");
        db.close();
        Attendance attendance = open();
        assertEquals("You have successfully 'Checked Out' at 17:00:00 from 7 Marine Drive", text(attendance, R.id.outdetails));
        attendance.findViewById(R.id.in).performClick();
        assertEquals("you are already checked in today", snackbar(attendance));
        attendance.findViewById(R.id.out).performClick();
        assertEquals("you are already checked out today", snackbar(attendance));
        assertNull(shadowOf(attendance).getNextStartedActivity());

        ListView list = attendance.findViewById(R.id.attendancelistview);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("Date: 2026-02-02", text(attendance, R.id.date));
        assertEquals("You have successfully 'Checked Out' at 18:00:00 from 4 Anna Salai", text(attendance, R.id.outdetails));

        attendance.findViewById(R.id.fab).performClick();
        pickDay(attendance, 2026, 1, 2);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("4 Anna Salai", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.placevalue)).getText().toString());
    }

    @Test
    public void checkInNeedsBothLocationProviders() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Attendance attendance = open();
        attendance.findViewById(R.id.in).performClick();
        assertEquals("Accuracy is Low", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        attendance.findViewById(R.id.in).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable Lcoation", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(attendance).getNextStartedActivity().getAction());
    }

    @Test
    public void syncMenuAndPullSendNewRowsThenCheckOutsAndNeedANetwork() throws Exception {
        sqldatabase db = new sqldatabase(app);
        db.insert_attendancetable_dump(COMPANY, RAVI, "2026-02-05", "09:00:00", "", "12 MG Road", "", "IN", "", "No", "No");
        db.insert_attendancetable_dump(COMPANY, RAVI, "2026-02-03", "09:10:00", "18:10:00", "12 MG Road, Bengaluru", "4 Anna Salai",
                "Present", "09:00:00", "Yes", "No");
        db.close();
        Attendance attendance = open();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        shadowOf(attendance).clickMenuItem(R.id.attendance_sync);
        assertEquals("Please check internet connection", snackbar(attendance));
        shadowOf(cm).setActiveNetworkInfo(network);

        shadowOf(attendance).clickMenuItem(R.id.attendance_sync);
        waitFor(() -> "Done".equals(snackbar(attendance)));
        JSONArray stored = StandInServer.rows("SELECT date, status, checkoutlocation FROM attendance WHERE emailid=? AND date IN ('2026-02-03', '2026-02-05')"
                + " ORDER BY date", RAVI);
        assertEquals("[{\"date\":\"2026-02-03\",\"status\":\"Present\",\"checkoutlocation\":\"4 Anna Salai\"},"
                + "{\"date\":\"2026-02-05\",\"status\":\"IN\",\"checkoutlocation\":\"\"}]", stored.toString());
        db = new sqldatabase(app);
        Cursor pending = db.get_attendancetable_checksynced(COMPANY, RAVI);
        assertEquals(1, pending.getCount()); // the IN row waits for its check-out
        pending.close();
        db.close();

        // A later sync whose lookup fails says nothing of a sync and leaves the picked day listed
        StandInServer.update("ALTER TABLE app_url RENAME TO app_url_down");
        pickDay(attendance, 2026, 1, 3);
        shadowOf(attendance).clickMenuItem(R.id.attendance_sync);
        waitFor(() -> "Done".equals(snackbar(attendance)));
        assertEquals(1, ((ListView) attendance.findViewById(R.id.attendancelistview)).getAdapter().getCount());
        StandInServer.update("ALTER TABLE app_url_down RENAME TO app_url");

        // Pull to refresh reloads the list and sends what is new
        db = new sqldatabase(app);
        db.insert_attendancetable_dump(COMPANY, RAVI, "2026-02-06", "09:20:00", "", "7 Marine Drive", "", "IN", "", "No", "No");
        db.close();
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(attendance.findViewById(R.id.swipeContainer))).onRefresh();
        assertEquals(3, ((ListView) attendance.findViewById(R.id.attendancelistview)).getAdapter().getCount());
        waitFor(() -> StandInServer.rows("SELECT id FROM attendance WHERE emailid=? AND date='2026-02-06'", RAVI).length() == 1);

    }
}

package com.valrolin.fieldclouddesk.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.android.controller.ActivityController;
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
    public void signInWithLocation() {
        SignIn.as(RAVI, "employee");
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

        checkIn(attendance);
        assertTrue(text(attendance, R.id.indetails).startsWith("You have successfully 'Checked In' at "));
        ListView list = attendance.findViewById(R.id.attendancelistview);
        assertEquals(1, list.getAdapter().getCount());
        SignIn.waitFor(() -> serverRow().length() == 1);
        assertEquals("IN", serverRow().getJSONObject(0).getString("status"));
        assertEquals("12.9756,77.6066", serverRow().getJSONObject(0).getString("checkinlocation"));
        assertFalse(serverRow().getJSONObject(0).getString("checkinimage").isEmpty());
        assertFalse(serverRow().getJSONObject(0).getString("checkinsignature").isEmpty());

        attendance.findViewById(R.id.out).performClick();
        assertTrue(text(attendance, R.id.outdetails).startsWith("You have successfully 'Checked Out' at "));
        SignIn.waitFor(() -> serverRow().getJSONObject(0).getString("status").equals("Present"));
        assertEquals("12.9756,77.6066", serverRow().getJSONObject(0).getString("checkoutlocation"));
        assertEquals("Present", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.statusvalue)).getText().toString());
        Cursor local = new sqldatabase(app).get_attendancetable_checksynced(SignIn.COMPANY, RAVI);
        assertEquals(0, local.getCount());
        local.close();
    }
}

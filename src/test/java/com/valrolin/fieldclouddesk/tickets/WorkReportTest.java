package com.valrolin.fieldclouddesk.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.InsertSpares;
import com.valrolin.fieldclouddesk.serviceold.SpareParts;
import com.valrolin.fieldclouddesk.serviceold.correctivemaintanaceActivity;
import com.valrolin.fieldclouddesk.serviceold.submitworkreport;
import com.valrolin.fieldclouddesk.serviceold.ticketworkreport;
import com.valrolin.fieldclouddesk.serviceold.workreport;
import com.valrolin.fieldclouddesk.serviceold.workreportlist;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class WorkReportTest extends TicketsBase {

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        LocationManager lm = app.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(13.0604);
            fix.setLongitude(80.2496);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
    }

    static Bundle ticket(String number) {
        Bundle b = new Bundle();
        b.putString("ticketnumber", number);
        b.putString("combinationname", "Cash machines");
        b.putString("combinationtype", "p");
        b.putString("companyname", COMPANY);
        return b;
    }

    /** Takes the photo the screen asked the camera for: writes a picture where it said and answers OK. */
    static void photo(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File dir = new File(STORAGE, "WorkreportImages");
        File newest = null;
        for (File f : dir.listFiles()) if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(newest)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static void sign(GestureOverlayView pad) {
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(new ArrayList<>(Arrays.asList(new GesturePoint(5, 5, 1), new GesturePoint(60, 40, 2), new GesturePoint(90, 10, 3)))));
        pad.setGesture(gesture);
    }

    @Test
    public void aWorkReportWithSparesIsSubmittedAndClosesTheTicket() throws Exception {
        sqldatabase db = new sqldatabase(app);
        db.insert_spares(COMPANY, "Cash machines", "p", "TKT1002", "SKU-102", "Receipt printer head", "1200", "1", "1200", "2026-01-01 10:00:00");
        db.insert_spares(COMPANY, "Cash machines", "p", "TKT1001", "SKU-101", "Display cable", "300", "1", "300", "2026-01-01 10:00:00");
        submitworkreport screen = Robolectric.buildActivity(submitworkreport.class, new Intent().putExtras(ticket("TKT1002"))).setup().get();
        Spinner product = screen.findViewById(R.id.product);
        waitFor(() -> product.getCount() == 1);
        assertEquals("Diebold,ATM,Opteva 520,SN1002", product.getItemAtPosition(0).toString());
        assertTrue(((TextView) screen.findViewById(R.id.sparesamount)).getText().toString().contains("1200"));
        screen.findViewById(R.id.locationimage).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().startsWith("http://maps.google.com/maps?q=loc:13.0604,80.2496"));

        ((Spinner) screen.findViewById(R.id.status)).setSelection(1);
        ((EditText) screen.findViewById(R.id.description)).setText("Changed the printer head");
        ((EditText) screen.findViewById(R.id.servicecharge)).setText("300");
        assertTrue(((TextView) screen.findViewById(R.id.Aountreceived)).getText().toString().contains("1500"));
        photo(screen, R.id.cameraButton);
        photo(screen, R.id.bill_cameraButton);
        ((EditText) screen.findViewById(R.id.signaturename)).setText("Branch Manager");
        sign(screen.findViewById(R.id.signaturePad));
        screen.findViewById(R.id.send).performClick();

        waitForToast("Successfully submitted.");
        assertEquals("Complete", one("SELECT workstatus FROM workreport WHERE ticketnumber='TKT1002' AND workreportdetails='Changed the printer head'"
                + " AND servicecharge='300' AND sparesamount='1200' AND amountreceived='1500' AND workdoneby=? AND image<>'' AND billimage<>''"
                + " AND customersignature<>'' AND nameofsignature='Branch Manager'", RAVI));
        assertEquals("close", one("SELECT ticketstage FROM tickets WHERE ticketnumber='TKT1002' AND ticketstatus='Complete'"));
        assertEquals("1", one("SELECT quantity FROM spareparts WHERE ticketnumber='TKT1002' AND item_name='Receipt printer head' AND totalamount='1200'"));
        assertNull(db.get_spareparts("TKT1002"));
        // another ticket's spares stay on the device for its own report
        assertEquals(300, db.getspareamount("TKT1001"));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(correctivemaintanaceActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aTicketWithoutASerialNumberOpensItsReport() throws Exception {
        StandInServer.update("UPDATE tickets SET serialnumber='' WHERE ticketnumber='TKT1002'");
        submitworkreport screen = Robolectric.buildActivity(submitworkreport.class, new Intent().putExtras(ticket("TKT1002"))).setup().get();
        Spinner product = screen.findViewById(R.id.product);
        waitFor(() -> product.getCount() == 1);
        idle();
        assertEquals("Diebold,ATM,Opteva 520,", product.getSelectedItem().toString());
    }

    @Test
    public void sendNamesWhatIsMissingInOrder() throws Exception {
        submitworkreport screen = Robolectric.buildActivity(submitworkreport.class, new Intent().putExtras(ticket("TKT1002"))).setup().get();
        Spinner product = screen.findViewById(R.id.product);
        waitFor(() -> product.getCount() == 1);
        screen.findViewById(R.id.send).performClick();
        awaitText(product, "Please select status");
        ((Spinner) screen.findViewById(R.id.status)).setSelection(2);
        screen.findViewById(R.id.send).performClick();
        awaitText(product, "Please give description");
        ((EditText) screen.findViewById(R.id.description)).setText("Waiting for a part");
        screen.findViewById(R.id.send).performClick();
        waitForToast("Please Take Required pictures");
        photo(screen, R.id.cameraButton);
        photo(screen, R.id.bill_cameraButton);
        screen.findViewById(R.id.send).performClick();
        waitForToast("Please give Name of signature");
        ((EditText) screen.findViewById(R.id.signaturename)).setText("Clerk");
        screen.findViewById(R.id.send).performClick();
        waitForToast("Please get customer signature");
        assertNull(one("SELECT id FROM workreport WHERE ticketnumber='TKT1002'"));

        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.send).performClick();
        awaitText(product, "Please check the internet connection");
    }

    @Test
    public void sparesArePickedFromTheCatalogueRequantifiedAndDeleted() throws Exception {
        Intent intent = new Intent().putExtras(ticket("TKT1002"));
        InsertSpares spares = Robolectric.buildActivity(InsertSpares.class, intent).setup().get();
        assertEquals("No Spares Added", ((TextView) spares.findViewById(R.id.result)).getText().toString());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(spares).clickMenuItem(R.id.action_add);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView catalogue = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(3, catalogue.getCount());
        ((EditText) popup.getContentView().findViewById(R.id.inputSearch)).setText("Rec");
        assertEquals(1, catalogue.getCount());
        row(catalogue, 0).performClick();

        ListView added = spares.findViewById(R.id.sparelistview);
        assertEquals(1, added.getCount());
        row(added, 0).findViewById(R.id.quantity).performClick();
        ListView quantities = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        quantities.performItemClick(null, 2, 2);
        sqldatabase db = new sqldatabase(app);
        assertEquals(3600, db.getspareamount("TKT1002"));

        SpareParts list = Robolectric.buildActivity(SpareParts.class, intent).setup().get();
        ListView shown = list.findViewById(R.id.sparelistview);
        assertEquals(1, shown.getCount());
        row(shown, 0).findViewById(R.id.delete).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(db.get_spareparts("TKT1002"));
        assertEquals("No Spares Added", ((TextView) list.findViewById(R.id.result)).getText().toString());
    }

    /** The work-report screen with TKT1002 picked and a spare on it, filled up to Send. */
    private ActivityController<workreport> filledReport() throws Exception {
        new sqldatabase(app).insert_spares(COMPANY, "Cash machines", "p", "TKT1002", "SKU-101", "Display cable", "300", "1", "300", "2026-01-01 10:00:00");
        ActivityController<workreport> c = Robolectric.buildActivity(workreport.class).setup();
        workreport screen = c.get();
        Spinner tickets = screen.findViewById(R.id.spinner);
        waitFor(() -> tickets.getCount() == 2);
        tickets.setSelection(1);
        Spinner product = screen.findViewById(R.id.product);
        waitFor(() -> product.getCount() == 1);
        c.pause().resume();
        assertTrue(((TextView) screen.findViewById(R.id.sparesamount)).getText().toString().contains("300"));
        ((Spinner) screen.findViewById(R.id.status)).setSelection(2);
        ((EditText) screen.findViewById(R.id.description)).setText("Part ordered");
        photo(screen, R.id.cameraButton);
        photo(screen, R.id.bill_cameraButton);
        ((EditText) screen.findViewById(R.id.signaturename)).setText("Clerk");
        sign(screen.findViewById(R.id.signaturePad));
        return c;
    }

    @Test
    public void aReportFromTheTicketPickerIsStoredWithItsSpares() throws Exception {
        new sqldatabase(app).insert_spares(COMPANY, "Cash machines", "p", "TKT1001", "SKU-102", "Receipt printer head", "1200", "1", "1200", "2026-01-01 10:00:00");
        workreport screen = filledReport().get();
        screen.findViewById(R.id.send).performClick();
        waitForToast("Successfully submitted.");
        assertEquals("Incomplete", one("SELECT workstatus FROM workreport WHERE ticketnumber='TKT1002' AND workreportdetails='Part ordered' AND sparesamount='300'"));
        assertEquals("Incomplete", one("SELECT ticketstatus FROM tickets WHERE ticketnumber='TKT1002' AND ticketstage='open'"));
        assertEquals("Display cable", one("SELECT item_name FROM spareparts WHERE ticketnumber='TKT1002'"));
        assertNull(new sqldatabase(app).get_spareparts("TKT1002"));
        assertEquals(1200, new sqldatabase(app).getspareamount("TKT1001"));
        assertEquals(workreportlist.class.getName(), android.support.v4.app.NavUtils.getParentActivityName(screen));
    }

    @Test
    public void aTicketWithoutASerialNumberIsReportedFromTheTicketPicker() throws Exception {
        StandInServer.update("UPDATE tickets SET serialnumber='' WHERE ticketnumber='TKT1002'");
        workreport screen = filledReport().get();
        screen.findViewById(R.id.send).performClick();
        waitForToast("Successfully submitted.");
        assertEquals("", one("SELECT serialnumber FROM tickets WHERE ticketnumber='TKT1002' AND model='Opteva 520' AND ticketstatus='Incomplete'"));
    }

    @Test
    public void aFailedSparesUploadKeepsTheSparesAndAsksToTryAgain() throws Exception {
        StandInServer.update("DELETE FROM app_url WHERE keyword='insert_spareparts'");
        workreport screen = filledReport().get();
        screen.findViewById(R.id.send).performClick();
        awaitText(screen.findViewById(R.id.send), "Please try again!!");
        assertEquals(300, new sqldatabase(app).getspareamount("TKT1002"));
        assertNull(one("SELECT id FROM spareparts"));
    }

    @Test
    public void theWorkReportListOpensAReportAndANewOne() throws Exception {
        workreportlist screen = Robolectric.buildActivity(workreportlist.class).setup().get();
        ListView list = screen.findViewById(R.id.workreportlistview);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Ticket No: TKT0990", ((TextView) row(list, 0).findViewById(R.id.ticket)).getText().toString());
        row(list, 0).findViewById(R.id.custom_workreportlist).performClick();
        ticketworkreport shown = Robolectric.buildActivity(ticketworkreport.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView description = shown.findViewById(R.id.description);
        waitFor(() -> description.getText().toString().contains("Replaced the display cable"));
        screen.findViewById(R.id.fab).performClick();
        assertEquals(workreport.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.valrolin.fieldclouddesk.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.Leaveactivity;
import com.valrolin.fieldclouddesk.hcm.leaveapply;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class LeaveTest extends LeaveScreensTest {

    private static leaveapply openForm(Leaveactivity list) {
        list.findViewById(R.id.fab).performClick();
        list.findViewById(R.id.fab1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(leaveapply.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(leaveapply.class, next).setup().get();
    }

    private static void choose(leaveapply form, String type, String reason) {
        Spinner spinner = form.findViewById(R.id.leavetype);
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(type)) spinner.setSelection(i);
        idle();
        ((EditText) form.findViewById(R.id.leavereason)).setText(reason);
    }

    /** Checks the message of the last alert and taps Yes or No. */
    static void answer(String message, boolean yes) {
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** The signed-in user's local rows, newest first, as column=value text per row. */
    private static java.util.List<String> local(String... columns) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        try (Cursor c = db.get_leavetable(COMPANY, RAVI)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String column : columns) row.append(column).append('=').append(c.getString(c.getColumnIndex(column))).append(' ');
                rows.add(row.toString().trim());
            }
        }
        db.close();
        return rows;
    }

    /** Stores a request in the local table as the form and the sync leave it. */
    private static void stored(String type, String from, String to, String days, String applied, String reason, String sync) {
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        db.insert_leavetable(COMPANY, RAVI, type, from, to, days, "0000-00-00", "00:00:00", "00:00:00", "0", applied, reason, sync);
        db.close();
    }

    @Test
    public void applyForALeaveOnlineSendsItAndListsIt() throws Exception {
        Leaveactivity list = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        assertTrue(shows(list, "No leave history"));
        leaveapply form = openForm(list);
        choose(form, "Casual Leave", "Sister's wedding");
        assertEquals("From Date", ((TextView) form.findViewById(R.id.leaverangefromtext)).getText().toString());
        form.findViewById(R.id.leaverangefrom).performClick();
        pickDate(2);
        form.findViewById(R.id.leaverangeto).performClick();
        pickDate(4);
        form.findViewById(R.id.apply).performClick();
        answer("Do you want 3 days of Leave?", true);
        waitFor(form::isFinishing);
        assertEquals("Successfully applied.", ShadowToast.getTextOfLatestToast());
        assertEquals(Leaveactivity.class.getName(), NavUtils.getParentActivityName(form));

        JSONArray server = StandInServer.rows("SELECT leavefrom, leaveto, leavedays, status, reasonforleaveorpermission AS reason FROM leavetable"
                + " WHERE employeemailid=? AND leavetype='Casual Leave' AND leavefrom=?", RAVI, day(2));
        assertEquals(1, server.length());
        assertEquals(day(4), server.getJSONObject(0).getString("leaveto"));
        assertEquals("3", server.getJSONObject(0).getString("leavedays"));
        assertEquals("pending", server.getJSONObject(0).getString("status"));
        assertEquals("[leavetype=Casual Leave SYNC=Yes]", local("leavetype", "SYNC").toString());

        Leaveactivity again = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        ListView rows = again.findViewById(R.id.leavelistview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(shows(again, "3 days"));
        assertTrue(shows(again, "Sister's wedding"));
    }

    @Test
    public void aLeaveOverTheSpringClockChangeCountsEveryDay() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        int k = 1;
        while (summerTime(k) || !summerTime(k + 1)) k++;
        leaveapply form = openForm(Robolectric.buildActivity(Leaveactivity.class).setup().get());
        choose(form, "Casual Leave", "Family visit");
        form.findViewById(R.id.leaverangefrom).performClick();
        pickDate(k);
        form.findViewById(R.id.leaverangeto).performClick();
        pickDate(k + 2);
        form.findViewById(R.id.apply).performClick();
        answer("Do you want 3 days of Leave?", true);
        waitFor(form::isFinishing);
        assertEquals(1, count("SELECT id FROM leavetable WHERE leavefrom=? AND leavedays='3'", day(k)));
    }

    private static boolean summerTime(int fromToday) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, fromToday);
        return c.get(java.util.Calendar.DST_OFFSET) != 0;
    }

    @Test
    public void applyForAPermissionOfflineThenSyncIt() throws Exception {
        lateMorning();
        online(false);
        Leaveactivity list = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        leaveapply form = openForm(list);
        form.findViewById(R.id.leaverangefrom).performClick();
        assertTrue(shows(form, "Please select leave type."));
        choose(form, "Permission", "Bank visit");
        assertEquals("From Time", ((TextView) form.findViewById(R.id.leaverangefromtext)).getText().toString());
        form.findViewById(R.id.leaverangeto).performClick();
        assertTrue(shows(form, "Please give from"));
        form.findViewById(R.id.leaverangefrom).performClick();
        pickTime(9, 0);
        assertTrue(shows(form, "Invalidate time"));
        form.findViewById(R.id.leaverangefrom).performClick();
        pickTime(13, 0);
        form.findViewById(R.id.leaverangeto).performClick();
        pickTime(12, 30);
        assertTrue(shows(form, "Invalidate time"));
        assertEquals("", ((EditText) form.findViewById(R.id.leaverangeto)).getText().toString());
        form.findViewById(R.id.apply).performClick();
        assertTrue(shows(form, "All fields are manditory"));
        form.findViewById(R.id.leaverangeto).performClick();
        pickTime(14, 30);
        form.findViewById(R.id.apply).performClick();
        answer("Do you want 90 minutes of permission?", true);
        assertTrue(form.isFinishing());
        assertEquals("Successfully applied.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT id FROM leavetable WHERE leavetype='Permission' AND permissiondate=?", day(0)));

        // A second permission that overlaps the first is refused
        leaveapply second = openForm(list);
        choose(second, "Permission", "Doctor");
        second.findViewById(R.id.leaverangefrom).performClick();
        pickTime(14, 0);
        second.findViewById(R.id.leaverangeto).performClick();
        pickTime(15, 0);
        second.findViewById(R.id.apply).performClick();
        assertTrue(shows(second, "Please check the applied permission and try again."));

        // Sync: offline it asks for a connection; online it sends the row once
        Leaveactivity screen = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        assertTrue(shows(screen, "13:00:00"));
        shadowOf(screen).clickMenuItem(R.id.leave_sync);
        assertTrue(shows(screen, "Please check internet connection"));
        online(true);
        shadowOf(screen).clickMenuItem(R.id.leave_sync);
        waitFor(() -> shows(screen, "Data is synced."));
        JSONArray server = StandInServer.rows("SELECT permissionfrom, permissionto, permissioninminutes, leavedays FROM leavetable"
                + " WHERE employeemailid=? AND leavetype='Permission' AND permissiondate=?", RAVI, day(0));
        assertEquals(1, server.length());
        assertEquals("14:30:00", server.getJSONObject(0).getString("permissionto"));
        assertEquals("90", server.getJSONObject(0).getString("permissioninminutes"));
        shadowOf(screen).clickMenuItem(R.id.leave_sync);
        waitFor(() -> shows(screen, "No data to sync."));
        assertEquals(1, count("SELECT id FROM leavetable WHERE leavetype='Permission' AND permissiondate=?", day(0)));
    }

    @Test
    public void theFormRefusesMissingFieldsBadDatesAndOverlaps() {
        lateMorning();
        stored("Sick Leave", day(3), day(3), "1", day(-1) + " 10:00:00", "Fever", "Yes");
        stored("Casual Leave", day(6), day(8), "3", day(-1) + " 10:05:00", "Trip", "Yes");
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        ContentValues checkin = new ContentValues();
        checkin.put("companyname", COMPANY);
        checkin.put("emailid", RAVI);
        checkin.put("date", day(0));
        checkin.put("status", "IN");
        db.getWritableDatabase().insert("attendancetable", null, checkin);
        db.close();
        online(false);
        Leaveactivity list = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        leaveapply form = openForm(list);

        form.findViewById(R.id.apply).performClick();
        assertTrue(shows(form, "Please Select Leave type"));
        choose(form, "Earned Leave", "");
        form.findViewById(R.id.leaverangefrom).performClick();
        assertTrue(shows(form, "Please give reason."));
        form.findViewById(R.id.apply).performClick();
        assertTrue(shows(form, "Please give reason"));
        ((EditText) form.findViewById(R.id.leavereason)).setText("Rest");
        form.findViewById(R.id.apply).performClick();
        assertTrue(shows(form, "All fields are manditory"));

        form.findViewById(R.id.leaverangefrom).performClick();
        pickDate(-1);
        assertTrue(shows(form, "Invalidate date,You can select only from today"));
        form.findViewById(R.id.leaverangefrom).performClick();
        pickDate(0);
        assertTrue(shows(form, "You already took attendance today,so please select from tomorrow"));
        assertEquals("", ((EditText) form.findViewById(R.id.leaverangefrom)).getText().toString());

        // One day on a day already taken, or inside a taken range
        for (int taken : new int[]{3, 7}) {
            form.findViewById(R.id.leaverangefrom).performClick();
            pickDate(taken);
            form.findViewById(R.id.apply).performClick();
            assertTrue(shows(form, "You already applied leave for this day."));
        }
        // A range: the to-date must come after the from-date and may not cover a taken range
        form.findViewById(R.id.leaverangefrom).performClick();
        pickDate(5);
        form.findViewById(R.id.leaverangeto).performClick();
        pickDate(5);
        assertTrue(shows(form, "Invalidate date."));
        form.findViewById(R.id.leaverangeto).performClick();
        pickDate(9);
        form.findViewById(R.id.apply).performClick();
        assertTrue(shows(form, "Please check the applied leaves and try again."));
        form.findViewById(R.id.leaverangefrom).performClick();
        pickDate(10);
        form.findViewById(R.id.apply).performClick();
        answer("Do you want 1 day of Leave?", false);
        assertFalse(form.isFinishing());

        // A permission today while a leave covers today
        stored("Sick Leave", day(0), day(1), "2", day(0) + " 08:00:00", "Cold", "No");
        choose(form, "Permission", "Bank");
        form.findViewById(R.id.leaverangefrom).performClick();
        pickTime(15, 0);
        form.findViewById(R.id.leaverangeto).performClick();
        pickTime(16, 0);
        form.findViewById(R.id.apply).performClick();
        assertTrue(shows(form, "Already applied leave today."));
        assertEquals(3, local("leavetype").size());
    }

    /** The admin's decision on the server, not yet handed to the app. */
    private static void decide(String applied, String status, String reason) throws Exception {
        StandInServer.update("UPDATE leavetable SET status=?, rejectedreason=?, acceptedorrejecteddateandtime=?, appsync='No'"
                + " WHERE employeemailid=? AND appliedateandtime=?", status, reason, day(0) + " 09:30:00", RAVI, applied);
    }

    private static java.util.List<String> shown(ListView rows, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View view = rows.getChildAt(i).findViewById(id);
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(view.getVisibility()));
        }
        return texts;
    }

    @Test
    public void theServersDecisionsArePulledAndARejectionShowsItsReason() throws Exception {
        String a = day(-1) + " 09:00:00", b = day(-1) + " 09:10:00";
        for (String[] r : new String[][]{{"Sick Leave", a, "Fever"}, {"Earned Leave", b, "Holiday"}}) {
            stored(r[0], day(3), day(3), "1", r[1], r[2], "Yes");
            StandInServer.update("INSERT INTO leavetable (companyname, employeemailid, leavetype, appliedateandtime, leavefrom, leaveto, leavedays,"
                    + " reasonforleaveorpermission, status) VALUES (?,?,?,?,?,?,'1',?,'pending')", COMPANY, RAVI, r[0], r[1], day(3), day(3), r[2]);
        }
        decide(a, "accepted", "no data available");

        Leaveactivity screen = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        waitFor(() -> local("status").toString().equals("[status=pending, status=accepted]")
                && count("SELECT id FROM leavetable WHERE appsync='Yes' AND appliedateandtime=?", a) == 1
                && local("syncwithserver").toString().equals("[syncwithserver=No, syncwithserver=No]"));
        ListView rows = screen.findViewById(R.id.leavelistview);
        waitFor(() -> Leaveactivity.progressBar.getVisibility() == android.view.View.GONE);
        assertEquals("[Earned Leave, Sick Leave]", shown(rows, R.id.type).toString());
        // Only the pending row offers delete; the accepted one does not
        assertEquals("[0, 8]", shown(rows, R.id.delete).toString());

        // The admin rejects the other request; a pull to refresh brings it with its reason
        decide(b, "rejected", "Audit week");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeContainer);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> local("status").toString().equals("[status=rejected, status=accepted]"));
        waitFor(() -> Leaveactivity.progressBar.getVisibility() == android.view.View.GONE);
        assertEquals("[4, 8]", shown(rows, R.id.delete).toString());
        rows.getChildAt(0).findViewById(R.id.content_leaveactivity).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rejected Reason", shadowOf(reason).getTitle().toString());
        assertEquals("Audit week", shadowOf(reason).getMessage().toString());
    }

    @Test
    public void deleteRemovesOnlyThatRowLocallyOrOnTheServer() throws Exception {
        stored("Casual Leave", day(5), day(6), "2", day(-2) + " 11:00:00", "Trip", "Yes");
        StandInServer.update("INSERT INTO leavetable (companyname, employeemailid, leavetype, appliedateandtime, leavefrom, leaveto, leavedays,"
                + " status) VALUES (?,?,'Casual Leave',?,?,?,'2','pending')", COMPANY, RAVI, day(-2) + " 11:00:00", day(5), day(6));
        stored("Sick Leave", day(-1), day(-1), "1", day(-3) + " 08:00:00", "Fever", "Yes");
        stored("Sick Leave", day(3), day(3), "1", day(-1) + " 08:00:00", "Cough", "No");
        stored("Casual Leave", day(8), day(9), "2", day(-1) + " 08:30:00", "Tour", "No");
        stored("Earned Leave", day(12), day(12), "1", day(-1) + " 09:00:00", "Rest", "No");
        Leaveactivity screen = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        waitFor(() -> Leaveactivity.progressBar.getVisibility() == android.view.View.GONE);
        ListView rows = screen.findViewById(R.id.leavelistview);
        assertEquals("[Rest, Tour, Cough, Fever, Trip]", shown(rows, R.id.reason).toString());
        // A synced leave that has started offers no delete
        assertEquals("[0, 0, 0, 4, 0]", shown(rows, R.id.delete).toString());

        // An unsynced row is deleted locally; the other rows keep their own values
        rows.getChildAt(2).findViewById(R.id.delete).performClick();
        answer("Are you sure you want to delete this?", true);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("[Rest, Tour, Fever, Trip]", shown(rows, R.id.reason).toString());
        assertEquals("[1 day, 2 days, 1 day, 2 days]", shown(rows, R.id.days).toString());
        assertEquals(4, local("leavetype").size());

        // A synced row needs the network, then goes on the server and here
        online(false);
        rows.getChildAt(3).findViewById(R.id.delete).performClick();
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        online(true);
        rows.getChildAt(3).findViewById(R.id.delete).performClick();
        answer("Are you sure you want to delete this?", true);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("[Rest, Tour, Fever]", shown(rows, R.id.reason).toString());
        assertEquals("[1 day, 2 days, 1 day]", shown(rows, R.id.days).toString());
        assertEquals(0, count("SELECT id FROM leavetable WHERE employeemailid=? AND leavetype='Casual Leave' AND leavefrom=?", RAVI, day(5)));
        assertEquals("[leavetype=Earned Leave, leavetype=Casual Leave, leavetype=Sick Leave]", local("leavetype").toString());
    }

    @Test
    public void theFilterShowsTheChosenTypeAndStatus() {
        stored("Sick Leave", day(3), day(3), "1", day(-1) + " 08:00:00", "Cough", "No");
        stored("Casual Leave", day(5), day(6), "2", day(-1) + " 09:00:00", "Trip", "No");
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        db.update_leavetablestatus(COMPANY, RAVI, "Casual Leave", day(-1) + " 09:00:00", "accepted", day(0) + " 09:00:00", "no data available", "No");
        db.close();
        online(false);
        Leaveactivity screen = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.leavelistview);
        String[][] filters = {{"Select Leave type", "All"}, {"Sick Leave", "All"}, {"All", "accepted"}, {"Earned Leave", "pending"}};
        String[] expected = {"[Trip, Cough]", "[Cough]", "[Trip]", "[]"};
        for (int f = 0; f < filters.length; f++) {
            screen.findViewById(R.id.fab).performClick();
            screen.findViewById(R.id.fab2).performClick();
            android.app.Dialog dialog = latestDialog();
            for (int id : new int[]{R.id.leavetype, R.id.statustype}) {
                Spinner spinner = dialog.findViewById(id);
                String wanted = filters[f][id == R.id.leavetype ? 0 : 1];
                for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(wanted)) spinner.setSelection(i);
            }
            idle();
            dialog.findViewById(R.id.apply).performClick();
            if (f == 0) {
                assertEquals("All fields are manditory", ShadowToast.getTextOfLatestToast());
                dialog.findViewById(R.id.cancel).performClick();
            }
            assertEquals(expected[f], shown(rows, R.id.reason).toString());
        }
        assertTrue(shows(screen, "No results found."));
    }
}

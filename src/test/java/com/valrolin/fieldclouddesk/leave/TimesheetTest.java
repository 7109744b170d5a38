package com.valrolin.fieldclouddesk.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.addtimesheet;
import com.valrolin.fieldclouddesk.hcm.timesheet;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.Employee_Timesheet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer;

public class TimesheetTest extends LeaveScreensTest {

    private static final String CHENNAI = "4 Anna Salai, Chennai, Tamil Nadu 600002, India";

    /** A device geocoder that knows the place as a single address line. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Anna Salai, Chennai");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void locationFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(13.0601);
        fix.setLongitude(80.2490);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    private static void fill(addtimesheet form, int[] from, int[] to, String details) {
        form.findViewById(R.id.from).performClick();
        pickTime(from[0], from[1]);
        form.findViewById(R.id.to).performClick();
        pickTime(to[0], to[1]);
        ((EditText) form.findViewById(R.id.details)).setText(details);
    }

    private static List<String> shown(ListView rows, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    private static List<String> local(String column) {
        List<String> values = new ArrayList<>();
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        try (Cursor c = db.get_timesheet(COMPANY, RAVI)) {
            while (c.moveToNext()) values.add(c.getString(c.getColumnIndex(column)));
        }
        db.close();
        return values;
    }

    private static void stored(String date, String from, String to, String activity) {
        stored(date, from, to, activity, "yes");
    }

    private static void stored(String date, String from, String to, String activity, String sync) {
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        db.insert_timesheet(COMPANY, RAVI, "Field", "North", "Team A", activity, "13.06", "80.24", CHENNAI, date, from, to, date + " " + from + ":00", sync);
        db.close();
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void addAnEntryOnlineWithItsTeamAndPlace() throws Exception {
        timesheet list = Robolectric.buildActivity(timesheet.class).setup().get();
        assertTrue(shows(list, "No timesheet history"));
        list.findViewById(R.id.fab).performClick();
        list.findViewById(R.id.fab1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        addtimesheet form = Robolectric.buildActivity(addtimesheet.class, next).setup().get();

        form.findViewById(R.id.to).performClick();
        assertTrue(shows(form, "Please give from"));
        form.findViewById(R.id.from).performClick();
        pickTime(9, 0);
        form.findViewById(R.id.to).performClick();
        pickTime(8, 30);
        assertTrue(shows(form, "Invalidate time"));
        form.findViewById(R.id.submitbutton).performClick();
        assertTrue(shows(form, "All fields are manditory."));
        fill(form, new int[]{9, 0}, new int[]{10, 30}, "ATM installation");
        form.findViewById(R.id.submitbutton).performClick();
        waitFor(form::isFinishing);
        assertEquals("Submitted.", ShadowToast.getTextOfLatestToast());
        assertEquals(timesheet.class.getName(), NavUtils.getParentActivityName(form));

        JSONObject row = StandInServer.rows("SELECT employeemailid, attendancegroup, attendenceteam, starttime, endtime, location, latitude, timesheetdate"
                + " FROM timesheet WHERE activity='ATM installation'").getJSONObject(0);
        assertEquals(RAVI, row.getString("employeemailid"));
        assertEquals("Team A", row.getString("attendenceteam"));
        assertEquals("09:00", row.getString("starttime"));
        assertEquals("10:30", row.getString("endtime"));
        assertEquals("Anna Salai, Chennai", row.getString("location"));
        assertEquals("13.0601", row.getString("latitude"));
        assertEquals(day(0), row.getString("timesheetdate"));
        assertEquals("[yes]", local("sync").toString());

        timesheet again = Robolectric.buildActivity(timesheet.class).setup().get();
        ListView rows = again.findViewById(R.id.timesheetlistview);
        assertEquals("[Team A]", shown(rows, R.id.team).toString());
        assertEquals("[ATM installation]", shown(rows, R.id.activity).toString());
        assertEquals("[09:00]", shown(rows, R.id.from).toString());
    }

    @Test
    public void overlapsAndUsersWithoutATeamAreRefusedAndTheWebGeocoderNamesThePlace() throws Exception {
        stored(day(0), "09:00", "10:00", "Branch audit");
        addtimesheet form = Robolectric.buildActivity(addtimesheet.class).setup().get();
        for (int[][] times : new int[][][]{{{9, 30}, {10, 30}}, {{8, 0}, {11, 0}}}) {
            fill(form, times[0], times[1], "Cash loading");
            form.findViewById(R.id.submitbutton).performClick();
            assertTrue(shows(form, "Please check the submitted Timesheet and try again."));
        }
        // The device geocoder knows nothing here, so the place comes from the web lookup
        java.lang.reflect.Field place = addtimesheet.class.getDeclaredField("currentlocation");
        place.setAccessible(true);
        waitFor(() -> {
            try {
                return CHENNAI.equals(place.get(form));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        fill(form, new int[]{10, 30}, new int[]{11, 0}, "Cash loading");
        form.findViewById(R.id.submitbutton).performClick();
        waitFor(form::isFinishing);
        assertEquals(CHENNAI, StandInServer.rows("SELECT location FROM timesheet WHERE activity='Cash loading'").getJSONObject(0).getString("location"));

        signIn("new.joiner@valrolin.example");
        addtimesheet newcomer = Robolectric.buildActivity(addtimesheet.class).setup().get();
        fill(newcomer, new int[]{12, 0}, new int[]{13, 0}, "Induction");
        newcomer.findViewById(R.id.submitbutton).performClick();
        waitFor(() -> shows(newcomer, "You are not in any team to submit timesheet.Please check with Admin"));
        assertFalse(newcomer.isFinishing());
        assertEquals(0, count("SELECT id FROM timesheet WHERE activity='Induction'"));
    }

    @Test
    public void entriesMadeOfflineAreSyncedLaterAndAFailedSyncSaysNothing() throws Exception {
        online(false);
        addtimesheet form = Robolectric.buildActivity(addtimesheet.class).setup().get();
        fill(form, new int[]{14, 0}, new int[]{15, 0}, "Site survey");
        form.findViewById(R.id.submitbutton).performClick();
        assertTrue(form.isFinishing());
        assertEquals("Submitted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[no]", local("sync").toString());

        timesheet screen = Robolectric.buildActivity(timesheet.class).setup().get();
        ListView rows = screen.findViewById(R.id.timesheetlistview);
        shown(rows, R.id.team);
        View row = rows.getChildAt(0).findViewById(R.id.fulllayout);
        assertEquals(0xffffccd5, ((ColorDrawable) row.getBackground()).getColor());
        shadowOf(screen).clickMenuItem(R.id.attendance_sync);
        assertTrue(shows(screen, "Please check internet connection"));

        // The upload address can't be had: nothing is marked and no message claims success
        online(true);
        StandInServer.update("DELETE FROM app_url WHERE keyword='insert_multiple_timesheet'");
        shadowOf(screen).clickMenuItem(R.id.attendance_sync);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) idle();
        assertFalse(shows(screen, "Data is synced."));
        assertEquals("[no]", local("sync").toString());

        StandInServer.update("INSERT INTO app_url VALUES ('insert_multiple_timesheet', 'http://app-backend.example/App/insert_multiple_timesheet.php')");
        shadowOf(screen).clickMenuItem(R.id.attendance_sync);
        waitFor(() -> shows(screen, "Data is synced."));
        assertEquals("[Yes]", local("sync").toString());
        JSONObject sent = StandInServer.rows("SELECT employeemailid, attendenceteam, starttime FROM timesheet WHERE activity='Site survey'").getJSONObject(0);
        assertEquals(RAVI, sent.getString("employeemailid"));
        assertEquals("Team A", sent.getString("attendenceteam"));
        assertEquals(0, ((ColorDrawable) rows.getChildAt(0).findViewById(R.id.fulllayout).getBackground()).getColor());

        // A pull to refresh reloads the local rows
        stored(day(0), "16:00", "17:00", "Report writing");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeContainer);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("[Report writing, Site survey]", shown(rows, R.id.activity).toString());

        // Only the rows sent are marked: a row saved while the upload runs stays unsent
        stored(day(0), "17:00", "18:00", "Site visit", "no");
        String page = "app-backend.example/App/insert_multiple_timesheet.php";
        Map<String, StandInServer.Route> routes = ReflectionHelpers.getStaticField(StandInServer.class, "routes");
        StandInServer.Route upload = routes.get(page);
        StandInServer.route(page, p -> {
            stored(day(0), "18:00", "19:00", "Client call", "no");
            return upload.handle(p);
        });
        try {
            shadowOf(screen).clickMenuItem(R.id.attendance_sync);
            waitFor(() -> "Yes".equals(local("sync").get(1)));
        } finally {
            StandInServer.route(page, upload);
        }
        assertEquals("[no, Yes, yes, Yes]", local("sync").toString());
    }

    @Test
    public void theFilterShowsADayOrARange() {
        stored(day(-3), "09:00", "10:00", "Audit");
        stored(day(-1), "09:00", "10:00", "Training");
        stored(day(0), "11:00", "12:00", "Visit");
        timesheet screen = Robolectric.buildActivity(timesheet.class).setup().get();
        ListView rows = screen.findViewById(R.id.timesheetlistview);
        assertEquals("[Visit, Training, Audit]", shown(rows, R.id.activity).toString());

        String[][] filters = {{"-1", null}, {"-3", "-1"}, {"-10", null}};
        String[] expected = {"[Training]", "[Training, Audit]", "[]"};
        for (int f = 0; f < filters.length; f++) {
            screen.findViewById(R.id.fab).performClick();
            screen.findViewById(R.id.fab2).performClick();
            android.app.Dialog dialog = latestDialog();
            if (f == 0) {
                dialog.findViewById(R.id.tocalendervalue).performClick();
                assertEquals("please give from", ShadowToast.getTextOfLatestToast());
                dialog.findViewById(R.id.apply).performClick();
                assertEquals("Please give from", ShadowToast.getTextOfLatestToast());
            }
            dialog.findViewById(R.id.fromcalendervalue).performClick();
            pickDate(Integer.parseInt(filters[f][0]));
            if (f == 1) {
                dialog.findViewById(R.id.tocalendervalue).performClick();
                pickDate(-3);
                assertTrue(shows(screen, "Invalidate date."));
                assertEquals("", ((EditText) dialog.findViewById(R.id.tocalendervalue)).getText().toString());
            }
            if (filters[f][1] != null) {
                dialog.findViewById(R.id.tocalendervalue).performClick();
                pickDate(Integer.parseInt(filters[f][1]));
            }
            dialog.findViewById(R.id.apply).performClick();
            assertEquals(expected[f], shown(rows, R.id.activity).toString());
        }
        assertTrue(shows(screen, "No results found."));
    }

    @Test
    public void anEmployeesTimesheetForTodayComesFromTheServer() throws Exception {
        Intent ravi = new Intent(RuntimeEnvironment.getApplication(), Employee_Timesheet.class).putExtra("emp_mail", RAVI);
        Employee_Timesheet report = Robolectric.buildActivity(Employee_Timesheet.class, ravi).setup().get();
        ListView rows = report.findViewById(R.id.categorylist);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("[ATM service visit, Report writing]", shown(rows, R.id.activity).toString());
        assertEquals("[Team A, Team A]", shown(rows, R.id.team).toString());

        Intent meena = new Intent(RuntimeEnvironment.getApplication(), Employee_Timesheet.class).putExtra("emp_mail", "meena@valrolin.example");
        Employee_Timesheet none = Robolectric.buildActivity(Employee_Timesheet.class, meena).setup().get();
        waitFor(() -> shows(none, "Not yet Added Timesheet!!"));
    }
}

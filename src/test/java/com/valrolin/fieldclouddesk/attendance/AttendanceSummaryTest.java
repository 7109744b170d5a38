package com.valrolin.fieldclouddesk.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.hcm.AttendanceSummary;
import com.valrolin.fieldclouddesk.serviceold.Employee_Timesheet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

/** The admin's summary of today's attendance (dashboard tile "ATTENDANCE SUMMARY"). */
public class AttendanceSummaryTest extends StandInTest {

    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void signInAsAdminWithNothingToday() throws Exception {
        signIn("admin@valrolin.example");
        StandInServer.update("DELETE FROM attendance WHERE date=?", TODAY);
        StandInServer.update("DELETE FROM leavetable WHERE permissiondate=? OR (leavefrom<=? AND leaveto>=?)", TODAY, TODAY, TODAY);
    }

    private static void leaveToday(String email, String type, String minutes, String reason, String status) throws Exception {
        StandInServer.update("INSERT INTO leavetable (leavetype, companyname, employeemailid, leavefrom, leaveto, permissiondate,"
                        + " permissioninminutes, reasonforleaveorpermission, status, rejectedreason) VALUES (?,?,?,?,?,?,?,?,?,'')",
                type, COMPANY, email, TODAY, TODAY, TODAY, minutes, reason, status);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View view(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String row(ListView list, int position) {
        View view = view(list, position);
        return ((TextView) view.findViewById(R.id.name)).getText() + "|" + ((TextView) view.findViewById(R.id.type)).getText()
                + "|" + ((TextView) view.findViewById(R.id.reason)).getText();
    }

    private static AttendanceSummary open() throws Exception {
        AttendanceSummary screen = Robolectric.buildActivity(AttendanceSummary.class).setup().get();
        ListView list = screen.findViewById(R.id.attendancelistview);
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    private static String counts(AttendanceSummary s) {
        return text(s, R.id.total) + "|" + text(s, R.id.present) + "|" + text(s, R.id.leave) + "|" + text(s, R.id.permission)
                + "|" + text(s, R.id.absent);
    }

    @Test
    public void todaysSummaryCountsEachEmployeeSplitsThemIntoTabsAndOpensATimesheet() throws Exception {
        // Nobody in yet: everyone absent
        assertEquals("Total Employees: 3|Present: 0|Leave: 0|Permission: 0|Absent: 3", counts(open()));
        // A leave with nobody present leaves the others absent; a rejected leave counts for nothing
        leaveToday("meena@valrolin.example", "Sick Leave", "0", "Fever", "accepted");
        leaveToday("ravi@valrolin.example", "Casual Leave", "0", "Travel", "rejected");
        AttendanceSummary onLeave = open();
        assertEquals("Total Employees: 3|Present: 0|Leave: 1|Permission: 0|Absent: 2", counts(onLeave));
        assertEquals("Meena Iyer|Sick Leave|( Fever )", row(onLeave.findViewById(R.id.attendancelistview), 0));
        assertEquals("Ravi Kumar|Absent|Not Informed", row(onLeave.findViewById(R.id.attendancelistview), 2));
        StandInServer.update("DELETE FROM leavetable WHERE leavefrom=?", TODAY);

        StandInServer.update("INSERT INTO attendance (date, companyname, emailid, checkintime, checkouttime, checkinlocation,"
                + " checkoutlocation, status, totaltime) VALUES (?, ?, 'ravi@valrolin.example', '09:15:00', '00:00:00', '', '', 'IN', '')",
                TODAY, COMPANY);
        leaveToday("meena@valrolin.example", "Permission", "30", "Doctor visit", "pending");
        AttendanceSummary screen = open();
        ListView list = screen.findViewById(R.id.attendancelistview);
        assertEquals("Today Attendance", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Total Employees: 3|Present: 1|Leave: 0|Permission: 1|Absent: 1", counts(screen));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ravi Kumar|Present|( 09:15:00 )", row(list, 0));
        assertEquals("Meena Iyer|Permission|( 30minutes )", row(list, 1));
        assertEquals("Asha Admin|Absent|Not Informed", row(list, 2));
        assertFalse(StandInServer.overHttp.contains("attendance-server.example/App/get_leaveemployee.php"));

        ActionBar bar = screen.getSupportActionBar();
        bar.selectTab(bar.getTabAt(2));
        assertEquals("Meena Iyer|Permission|( 30minutes )", row(list, 0));
        bar.selectTab(bar.getTabAt(3));
        assertEquals("No Employees Added", text(screen, R.id.result));
        bar.selectTab(bar.getTabAt(4));
        assertEquals("Asha Admin|Absent|Not Informed", row(list, 0));
        bar.selectTab(bar.getTabAt(1));
        assertEquals(1, list.getAdapter().getCount());
        view(list, 0).performClick();
        Intent timesheet = shadowOf(screen).getNextStartedActivity();
        assertEquals(Employee_Timesheet.class.getName(), timesheet.getComponent().getClassName());
        assertEquals("ravi@valrolin.example", timesheet.getStringExtra("emp_mail"));

        // "All" again reloads the screen; back goes to a fresh dashboard
        bar.selectTab(bar.getTabAt(0));
        assertEquals(AttendanceSummary.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(dashboard.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void noNetworkSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AttendanceSummary offline = Robolectric.buildActivity(AttendanceSummary.class).setup().get();
        assertEquals("No Internet Connection", text(offline, R.id.result));
        assertEquals(View.GONE, offline.findViewById(R.id.attendancelistview).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }
}

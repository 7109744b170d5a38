package com.valrolin.fieldclouddesk.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.hcm.AttendanceReport;
import com.valrolin.fieldclouddesk.hcm.AttendanceReportDaily;
import com.valrolin.fieldclouddesk.hcm.AttendanceReportonDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin attendance reports over the seeded attendance and leaves of 2 to 4 February 2026. */
public class ReportsTest extends StandInTest {

    @Before
    public void signInAsAdmin() throws Exception {
        signIn("admin@valrolin.example");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int... ids) {
        android.view.View view = list.getAdapter().getView(position, null, list);
        StringBuilder cells = new StringBuilder();
        for (int id : ids) cells.append(cells.length() == 0 ? "" : "|").append(((TextView) view.findViewById(id)).getText());
        return cells.toString();
    }

    @Test
    public void searchNeedsDatesInOrderAndOpensTheDayOrTheRangeReport() {
        AttendanceReport screen = Robolectric.buildActivity(AttendanceReport.class).setup().get();
        screen.findViewById(R.id.search).performClick();
        assertEquals("Please Select Dates!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.from).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 1, 4);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-02-04", text(screen, R.id.etfrom));
        screen.findViewById(R.id.search).performClick();
        Intent day = shadowOf(screen).getNextStartedActivity();
        assertEquals(AttendanceReportonDate.class.getName(), day.getComponent().getClassName());
        assertEquals("2026-02-04", day.getStringExtra("date"));

        screen.findViewById(R.id.to).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 1, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.search).performClick();
        assertEquals("Please Check Dates!", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etfrom)).setText("2026-02-01");
        screen.findViewById(R.id.search).performClick();
        Intent range = shadowOf(screen).getNextStartedActivity();
        assertEquals(AttendanceReportDaily.class.getName(), range.getComponent().getClassName());
        assertEquals("2026-02-01", range.getStringExtra("startdate"));
        assertEquals("2026-02-02", range.getStringExtra("enddate"));
    }

    @Test
    public void aDateTypedInAnotherFormIsRefused() {
        AttendanceReport screen = Robolectric.buildActivity(AttendanceReport.class).setup().get();
        ((EditText) screen.findViewById(R.id.etfrom)).setText("01/02/2026");
        ((EditText) screen.findViewById(R.id.etto)).setText("2026-02-04");
        screen.findViewById(R.id.search).performClick();
        assertEquals("Please Check Dates!", ShadowToast.getTextOfLatestToast());
    }

    private static AttendanceReportDaily daily(String start, String end) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceReportDaily.class)
                .putExtra("startdate", start).putExtra("enddate", end);
        return Robolectric.buildActivity(AttendanceReportDaily.class, intent).setup().get();
    }

    @Test
    public void rangeReportCountsPresentLeaveAndAbsentPerDayAndDrawsTheChart() throws Exception {
        AttendanceReportDaily screen = daily("2026-02-02", "2026-02-04");
        ListView list = screen.findViewById(R.id.attendancelistview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Total employees: 3", text(screen, R.id.total));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-02-02|2|0|1", row(list, 0, R.id.month, R.id.present, R.id.leave, R.id.absent));
        assertEquals("2026-02-03|1|1|1", row(list, 1, R.id.month, R.id.present, R.id.leave, R.id.absent));

        shadowOf(screen).clickMenuItem(R.id.chart);
        BarData chart = ((HorizontalBarChart) screen.findViewById(R.id.chart)).getData();
        assertEquals("[2026-02-02, 2026-02-03]", chart.getXVals().toString());
        assertEquals("Leave", chart.getDataSets().get(1).getLabel());
        assertEquals(1f, chart.getDataSets().get(2).getEntryForIndex(1).getVal(), 0f);
    }

    @Test
    public void rangeReportWithoutAttendanceOrNetworkSaysSo() throws Exception {
        AttendanceReportDaily empty = daily("2026-03-01", "2026-03-05");
        waitFor(() -> "No Results!!".equals(text(empty, R.id.result)));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AttendanceReportDaily offline = daily("2026-02-02", "2026-02-04");
        assertEquals("No Internet Connection", text(offline, R.id.result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    private static AttendanceReportonDate onDate(String date) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceReportonDate.class).putExtra("date", date);
        AttendanceReportonDate screen = Robolectric.buildActivity(AttendanceReportonDate.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.attendancelistview);
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void dayReportSplitsTheEmployeesIntoPresentLeavePermissionAndAbsentTabs() throws Exception {
        AttendanceReportonDate screen = onDate("2026-02-03");
        ListView list = screen.findViewById(R.id.attendancelistview);
        assertEquals("Total Employees: 3|Present: 1|Leave: 1|Permission: 0|Absent: 1", text(screen, R.id.total) + "|" + text(screen, R.id.present)
                + "|" + text(screen, R.id.leave) + "|" + text(screen, R.id.permission) + "|" + text(screen, R.id.absent));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ravi Kumar|Present|( 09:10:00 )", row(list, 0, R.id.name, R.id.type, R.id.reason));
        assertEquals("Meena Iyer|Sick Leave|( Fever )", row(list, 1, R.id.name, R.id.type, R.id.reason));
        assertEquals("Asha Admin|Absent|Not Informed", row(list, 2, R.id.name, R.id.type, R.id.reason));

        ActionBar bar = screen.getSupportActionBar();
        bar.selectTab(bar.getTabAt(4));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("admin@valrolin.example", row(list, 0, R.id.mail));
        bar.selectTab(bar.getTabAt(2));
        assertEquals("No Employees Added", text(screen, R.id.result));

        // A permission counts on its own day; a rejected leave counts for nothing
        AttendanceReportonDate next = onDate("2026-02-04");
        assertEquals("Present: 0|Leave: 1|Permission: 1|Absent: 1", text(next, R.id.present) + "|" + text(next, R.id.leave)
                + "|" + text(next, R.id.permission) + "|" + text(next, R.id.absent));
        ListView permissions = next.findViewById(R.id.attendancelistview);
        assertEquals("Ravi Kumar|Permission|( 60minutes )", row(permissions, 1, R.id.name, R.id.type, R.id.reason));
    }
}

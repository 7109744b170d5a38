package com.valrolin.fieldclouddesk.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.EmployeeList;
import com.valrolin.fieldclouddesk.serviceold.ExpenseDetail;
import com.valrolin.fieldclouddesk.serviceold.IssuesListonDate;
import com.valrolin.fieldclouddesk.serviceold.RevenueDetail;
import com.valrolin.fieldclouddesk.serviceold.ServiceCallDetail;
import com.valrolin.fieldclouddesk.serviceold.TicketList;
import com.valrolin.fieldclouddesk.serviceold.TicketListonDate;
import com.valrolin.fieldclouddesk.serviceold.TicketReport;
import com.valrolin.fieldclouddesk.serviceold.TicketReportDaily;
import com.valrolin.fieldclouddesk.serviceold.TicketReportonDate;
import com.valrolin.fieldclouddesk.serviceold.TicketSummary;
import com.valrolin.fieldclouddesk.serviceold.TicketSummaryDetail;
import com.valrolin.fieldclouddesk.serviceold.inspectionreport;
import com.valrolin.fieldclouddesk.serviceold.ticketworkreport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.StandInServer;

public class ReportsTest extends TicketsBase {

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Before
    public void adminAndAnIssue() throws Exception {
        signIn("admin@valrolin.example");
        StandInServer.update("INSERT INTO insp_answer (companyname, customername, atmid, emailid, questionnumber, category, subcategory, question,"
                + " typeofquestion, answer, image, dateandtime, latitude, longitude, location, issue, questionmode, combinationname, combinationtype)"
                + " VALUES (?, 'Axis Bank', 'ATM001', ?, '1', 'Cash', 'Dispenser', 'Is the shutter working?', 'boolean', 'No', '', ?, '12.9756',"
                + " '77.6066', '12 MG Road', 'yes', 'Product', 'Cash machines', 'p')", COMPANY, RAVI, day(0) + " 10:00:00");
    }

    private static void pick(Activity screen, int button, String date) {
        screen.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void aRangeGivesTheDailyCountsAndTheirChart() throws Exception {
        TicketReport report = Robolectric.buildActivity(TicketReport.class).setup().get();
        pick(report, R.id.from, day(-1));
        pick(report, R.id.to, day(0));
        assertEquals(day(-1), ((EditText) report.findViewById(R.id.etfrom)).getText().toString());
        report.findViewById(R.id.search).performClick();
        Intent daily = shadowOf(report).getNextStartedActivity();
        assertEquals(day(0), daily.getStringExtra("enddate"));

        TicketReportDaily screen = Robolectric.buildActivity(TicketReportDaily.class, daily).setup().get();
        ListView list = screen.findViewById(R.id.attendancelistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(rowText(list, 0, R.id.completecount).contains("1"));
        assertTrue(rowText(list, 1, R.id.issuecount).contains("1"));
        assertTrue(rowText(list, 1, R.id.assigncount).contains("1"));
        shadowOf(screen).clickMenuItem(R.id.chart);
        LineChart chart = screen.findViewById(R.id.chart);
        assertEquals(6, chart.getData().getDataSets().size());
        assertEquals(2, chart.getData().getXVals().size());
    }

    @Test
    public void oneDateGivesTheDayGridWithItsIssuesAndTickets() throws Exception {
        TicketReport report = Robolectric.buildActivity(TicketReport.class).setup().get();
        pick(report, R.id.from, day(0));
        report.findViewById(R.id.search).performClick();
        Intent onDate = shadowOf(report).getNextStartedActivity();
        TicketReportonDate screen = Robolectric.buildActivity(TicketReportonDate.class, onDate).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("Issues: 1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_text)).getText().toString());
        assertEquals("Assigned: 1", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.grid_text)).getText().toString());

        grid.performItemClick(null, 0, 0);
        IssuesListonDate issues = Robolectric.buildActivity(IssuesListonDate.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView issueList = issues.findViewById(R.id.issueslistview);
        assertEquals(1, issueList.getCount());
        assertTrue(rowText(issueList, 0, R.id.question).contains("Is the shutter working?"));

        grid.performItemClick(null, 4, 4);
        assertEquals("Empty!", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals("assigned", list.getStringExtra("ticketstatus"));
        TicketListonDate tickets = Robolectric.buildActivity(TicketListonDate.class, list).setup().get();
        ListView ticketList = tickets.findViewById(R.id.issueslistview);
        waitFor(() -> ticketList.getAdapter() != null);
        assertEquals("TKT1001", rowText(ticketList, 0, R.id.ticketnumber));
        ticketList.performItemClick(null, 0, 0);
        assertEquals("not completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datesAreCheckedBeforeSearching() throws Exception {
        TicketReport report = Robolectric.buildActivity(TicketReport.class).setup().get();
        report.findViewById(R.id.search).performClick();
        assertEquals("Please Select Dates!", ShadowToast.getTextOfLatestToast());
        pick(report, R.id.from, day(0));
        pick(report, R.id.to, day(-3));
        report.findViewById(R.id.search).performClick();
        assertEquals("Please Check Dates!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysTicketsByStatusAndACompletedOnesReport() throws Exception {
        Intent counts = new Intent().putExtra("newcount", "0").putExtra("assigncount", "1").putExtra("underprogresscount", "1")
                .putExtra("completecount", "0").putExtra("incompletecount", "0");
        TicketSummaryDetail detail = Robolectric.buildActivity(TicketSummaryDetail.class, counts).setup().get();
        GridView grid = detail.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        assertEquals("Empty!", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        TicketList list = Robolectric.buildActivity(TicketList.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.issueslistview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("TKT1002", rowText(rows, 0, R.id.ticketnumber));

        Intent yesterday = new Intent().putExtra("ticketstatus", "complete").putExtra("date", day(-1));
        TicketListonDate done = Robolectric.buildActivity(TicketListonDate.class, yesterday).setup().get();
        ListView doneRows = done.findViewById(R.id.issueslistview);
        waitFor(() -> doneRows.getAdapter() != null);
        doneRows.performItemClick(null, 0, 0);
        ticketworkreport shown = Robolectric.buildActivity(ticketworkreport.class, shadowOf(done).getNextStartedActivity()).setup().get();
        TextView description = shown.findViewById(R.id.description);
        waitFor(() -> description.getText().toString().contains("Replaced the display cable"));
    }

    @Test
    public void todaysRevenueServiceCallsAndClaims() throws Exception {
        StandInServer.update("INSERT INTO workreport (companyname, ticketnumber, workdonelocation, workstatus, servicecharge, sparesamount,"
                + " amountreceived, workdoneby, dateandtime) VALUES (?, 'TKT1002', 'Anna Salai', 'Complete', '200', '0', '200', ?, ?)", COMPANY, RAVI, day(0) + " 12:30:00");
        RevenueDetail revenue = Robolectric.buildActivity(RevenueDetail.class).setup().get();
        ListView revenueRows = revenue.findViewById(R.id.issueslistview);
        waitFor(() -> revenueRows.getAdapter() != null);
        assertEquals(1, revenueRows.getCount());
        assertTrue(rowText(revenueRows, 0, R.id.amount).contains("200"));

        ServiceCallDetail calls = Robolectric.buildActivity(ServiceCallDetail.class).setup().get();
        ListView callRows = calls.findViewById(R.id.issueslistview);
        waitFor(() -> callRows.getAdapter() != null);
        assertEquals(1, callRows.getCount());
        assertEquals("branch@axis.example", rowText(callRows, 0, R.id.emailid));

        ExpenseDetail claims = Robolectric.buildActivity(ExpenseDetail.class).setup().get();
        ListView claimRows = claims.findViewById(R.id.issueslistview);
        waitFor(() -> claimRows.getAdapter() != null);
        assertEquals(1, claimRows.getCount());
        assertEquals("Claim Amount: Rs 150", rowText(claimRows, 0, R.id.amount));
    }

    @Test
    public void anInspectionShowsItsAnswers() throws Exception {
        Intent intent = new Intent().putExtra("date", day(0)).putExtra("customername", "Axis Bank").putExtra("facility", "ATM001")
                .putExtra("category", "Cash").putExtra("questionmode", "Product").putExtra("combinationname", "Cash machines")
                .putExtra("typename", "p").putExtra("emailid", RAVI);
        inspectionreport screen = Robolectric.buildActivity(inspectionreport.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.questionslist);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Dispenser", rowText(list, 0, R.id.heading));
        assertEquals("No", rowText(list, 0, R.id.answer));

        intent.putExtra("category", "Power");
        inspectionreport none = Robolectric.buildActivity(inspectionreport.class, intent).setup().get();
        awaitText(none.findViewById(R.id.questionslist), "No data found");
    }

    @Test
    public void offlineReportsSayNoInternet() throws Exception {
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TicketReportonDate.class, new Intent().putExtra("date", day(0))).setup();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }

    private static String tile(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_text)).getText().toString();
    }

    @Test
    public void todaysSummaryTilesOpenTheirDetails() throws Exception {
        TicketSummary summary = Robolectric.buildActivity(TicketSummary.class).setup().get();
        GridView grid = summary.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("Issues: 1", tile(grid, 0));
        assertEquals("Tickets: 2", tile(grid, 1));
        assertEquals("Service Revenue: Rs 0", tile(grid, 2));
        assertEquals("Expenses Claim: Rs 150", tile(grid, 3));
        assertEquals("Service Calls: 1", tile(grid, 4));
        grid.performItemClick(null, 2, 2);
        assertEquals("Empty!", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(summary).getNextStartedActivity();
        assertEquals(TicketSummaryDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("assigncount"));
        grid.performItemClick(null, 3, 3);
        assertEquals(ExpenseDetail.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutWifiTheSummaryAndItsServiceCallsStillLoad() throws Exception {
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        TicketSummary summary = Robolectric.buildActivity(TicketSummary.class).setup().get();
        GridView grid = summary.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("Tickets: 2", tile(grid, 1));
        ServiceCallDetail calls = Robolectric.buildActivity(ServiceCallDetail.class).setup().get();
        ListView callRows = calls.findViewById(R.id.issueslistview);
        waitFor(() -> callRows.getAdapter() != null);
        assertEquals(1, callRows.getCount());
    }

    @Test
    public void todaysInspectionsOpenTheirAnswers() throws Exception {
        EmployeeList screen = Robolectric.buildActivity(EmployeeList.class).setup().get();
        ListView list = screen.findViewById(R.id.preventivelistview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent answers = shadowOf(screen).getNextStartedActivity();
        assertEquals(inspectionreport.class.getName(), answers.getComponent().getClassName());
        assertEquals("Cash", answers.getStringExtra("category"));
        assertEquals(RAVI, answers.getStringExtra("emailid"));
        assertEquals("ATM001", answers.getStringExtra("facility"));
    }
}

/*
 * Builds the fixed set of dashboard tiles, each a Grid holding a label, an icon resource, the
 * screen class to open and a group key: "attendance", "service", "admin", "project" or "notes".
 * Every call rebuilds the same list object from scratch and returns it, so callers share one
 * instance.
 */
package com.valrolin.fieldclouddesk.others.encaps;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.Attendance;
import com.valrolin.fieldclouddesk.hcm.AttendanceSummary;
import com.valrolin.fieldclouddesk.hcm.Leaveactivity;
import com.valrolin.fieldclouddesk.hcm.Location;
import com.valrolin.fieldclouddesk.hcm.timesheet;
import com.valrolin.fieldclouddesk.serviceold.EmployeeList;
import com.valrolin.fieldclouddesk.serviceold.MaintananceType;
import com.valrolin.fieldclouddesk.serviceold.ReportGraph;
import com.valrolin.fieldclouddesk.serviceold.TicketSummary;
import com.valrolin.fieldclouddesk.serviceold.correctivemaintanaceActivity;
import com.valrolin.fieldclouddesk.serviceold.expense;
import com.valrolin.fieldclouddesk.serviceold.workreportlist;
import com.valrolin.fieldclouddesk.task.activities.Dashboard;
import com.valrolin.fieldclouddesk.task.activities.NotesActivity;

import java.util.ArrayList;

public class DashBoardItems {

    /**
     * The same instance is returned by every call, so a caller holding an earlier result sees it
     * emptied and refilled when getGridArrayList runs again.
     */
    ArrayList<Grid> gridArrayList = new ArrayList<>();
    public ArrayList<Grid> getGridArrayList() {
        // Clearing first stops repeated calls from stacking entries: without it a second call
        // would return 28 tiles instead of 14.
        gridArrayList.clear();
        // The order of the adds is the order returned, so tiles with the same group key stay next
        // to each other: four "attendance", four "service", four "admin", then one "project" and
        // one "notes".
        gridArrayList.add(new Grid ("MY ATTENDANCE", R.drawable.ic_action_attendance, Attendance.class,"attendance"));
        gridArrayList.add(new Grid ("MY LEAVES", R.drawable.ic_action_leave, Leaveactivity.class,"attendance"));
        gridArrayList.add(new Grid ("TIME SHEET", R.drawable.ic_action_timesheet, timesheet.class,"attendance"));
        gridArrayList.add(new Grid ("MY LOCATION", R.drawable.ic_action_location, Location.class,"attendance"));
        gridArrayList.add(new Grid ("PREVENTIVE INSPECTION", R.mipmap.ic_preventive, MaintananceType.class,"service"));
        gridArrayList.add(new Grid ("CORRECTIVE MAINTENANCE", R.drawable.ic_action_corrective, correctivemaintanaceActivity.class,"service"));
        gridArrayList.add(new Grid ("WORK REPORT", R.drawable.ic_action_workreport, workreportlist.class,"service"));
        gridArrayList.add(new Grid ("MY EXPENSE", R.drawable.ic_action_name, expense.class,"service"));
        gridArrayList.add(new Grid ("ATTENDANCE SUMMARY", R.drawable.attendance_summary, AttendanceSummary.class,"admin"));
        gridArrayList.add(new Grid ("TICKET SUMMARY", R.drawable.ticket_summary, TicketSummary.class,"admin"));
        gridArrayList.add(new Grid ("PREVENTIVE SUMMARY", R.drawable.employee_list, EmployeeList.class,"admin"));
        gridArrayList.add(new Grid ("REPORT", R.drawable.summary_report, ReportGraph.class,"admin"));
        //Project Management module
        gridArrayList.add(new Grid("PROJECT", R.drawable.ic_poject, Dashboard.class, "project"));
        //to add notes
        gridArrayList.add(new Grid("NOTES", R.drawable.ic_action_workreport, NotesActivity.class, "notes"));

        return gridArrayList;
    }
}

package com.valrolin.fieldclouddesk.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.hcm.AttendanceReport;
import com.valrolin.fieldclouddesk.serviceold.ReportGraph;
import com.valrolin.fieldclouddesk.serviceold.TicketReport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportGraphTest extends StandInTest {

    @Test
    public void reportTilesOpenTheAttendanceAndTicketReports() throws Exception {
        signIn("admin@valrolin.example");
        ReportGraph screen = Robolectric.buildActivity(ReportGraph.class).setup().get();
        screen.findViewById(R.id.attendance_img).performClick();
        assertEquals(AttendanceReport.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ticket_img).performClick();
        assertEquals(TicketReport.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

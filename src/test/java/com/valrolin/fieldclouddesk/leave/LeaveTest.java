package com.valrolin.fieldclouddesk.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NavUtils;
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

    private static Cursor local(String company, String email) {
        return new sqldatabase(RuntimeEnvironment.getApplication()).get_leavetable(company, email);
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
        try (Cursor c = local(COMPANY, RAVI)) {
            assertTrue(c.moveToFirst());
            assertEquals("Yes", c.getString(c.getColumnIndex("SYNC")));
        }

        Leaveactivity again = Robolectric.buildActivity(Leaveactivity.class).setup().get();
        ListView rows = again.findViewById(R.id.leavelistview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(shows(again, "3 days"));
        assertTrue(shows(again, "Sister's wedding"));
    }
}

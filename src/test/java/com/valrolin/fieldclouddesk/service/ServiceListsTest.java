package com.valrolin.fieldclouddesk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.service.activities.CategoryActivity;
import com.valrolin.fieldclouddesk.service.activities.PreventiveActivity;
import com.valrolin.fieldclouddesk.service.activities.ReportHistoryActivity;
import com.valrolin.fieldclouddesk.service.activities.ReportInfoActivity;
import com.valrolin.fieldclouddesk.service.activities.TicketActivity;
import com.valrolin.fieldclouddesk.service.activities.TicketInfoActivity;

import android.content.Context;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceListsTest extends ServiceTestBase {

    @Test
    public void formsListTheUsersSchedulesAndOpenTheChosenCombination() throws Exception {
        final PreventiveActivity activity = Robolectric.setupActivity(PreventiveActivity.class);
        final RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View first = row(list, 0);
        assertEquals("Coastal Bank", text(first, R.id.title));
        assertEquals("ATM002 - 4 Anna Salai, Chennai", text(first, R.id.subtitle));
        assertEquals("Date: 2026-12-12", text(first, R.id.details));
        assertEquals("New", text(first, R.id.status));

        View second = row(list, 1);
        second.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000001001", dial.getDataString());
        second.findViewById(R.id.map).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:12.9756,77.6066"));

        // Two combinations that day: one is chosen
        second.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = dialog.getListView();
        assertEquals(2, names.getCount());
        int product = "UPS Check".equals(names.getItemAtPosition(0)) ? 0 : 1;
        names.performItemClick(null, product, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A2", open.getStringExtra("assignid"));
        assertEquals("F1", open.getStringExtra("id"));
        assertEquals("2026-12-10", open.getStringExtra("date"));
    }

    @Test
    public void ticketsPageOpenAndChangeStatus() throws Exception {
        final TicketActivity activity = Robolectric.setupActivity(TicketActivity.class);
        final RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !text(row(list, 0), R.id.details).startsWith(" / "));
        View first = row(list, 0);
        assertEquals("TK101 - Valrolin Bank", text(first, R.id.title));
        assertEquals("Numeric / UPS 5kVA / NX-500\nPriority: High  Date: 2026-12-29 09:00:00", text(first, R.id.details));
        assertEquals("New", text(first, R.id.status));

        // The last row showing fetches the next page, which is the last
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        row(list, 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());

        row(list, 11).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("TK112", open.getStringExtra("ticketnumber"));
        final TicketInfoActivity info = Robolectric.buildActivity(TicketInfoActivity.class, open).setup().get();
        final LinearLayout details = info.findViewById(R.id.mainLayout);
        waitFor(() -> details.getChildCount() == 16);
        assertEquals("Serial Number", text(details.getChildAt(7), R.id.keyText));
        assertEquals("SN-0001", text(details.getChildAt(7), R.id.pairText));
        assertEquals("Breakdown", text(details.getChildAt(8), R.id.pairText));
        assertEquals("Power Failure", text(details.getChildAt(9), R.id.pairText));
        assertEquals("Remote", text(details.getChildAt(10), R.id.pairText));

        info.findViewById(R.id.actionButton).performClick();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());

        ((Spinner) info.findViewById(R.id.statusSpinner)).setSelection(1);
        info.findViewById(R.id.actionButton).performClick();
        waitForToast("Ticket updated");
        assertEquals("On Going", text(details.getChildAt(12), R.id.pairText));
        JSONObject stored = server("SELECT ticketstatus, acceptedby FROM svc_tickets WHERE ticketnumber='TK112'").getJSONObject(0);
        assertEquals("underprogress", stored.getString("ticketstatus"));
        assertEquals("ravi@valrolin.example", stored.getString("acceptedby"));
    }

    @Test
    public void workReportsPageAndOpenOne() throws Exception {
        final ReportHistoryActivity activity = Robolectric.setupActivity(ReportHistoryActivity.class);
        final RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        assertEquals("TK101", text(first, R.id.title));
        assertEquals("2026-11-29 16:00:00", text(first, R.id.details));
        assertEquals("Complete", text(first, R.id.status));

        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        row(list, 2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ReportInfoActivity info = Robolectric.buildActivity(ReportInfoActivity.class, open).setup().get();
        final LinearLayout details = info.findViewById(R.id.mainLayout);
        waitFor(() -> details.getChildCount() == 12);
        assertEquals("TK103", text(details.getChildAt(0), R.id.pairText));
        assertEquals("Incomplete", text(details.getChildAt(2), R.id.pairText));
        assertEquals("Replaced fuse 3", text(details.getChildAt(4), R.id.pairText));
        android.widget.ImageView signature = details.getChildAt(11).findViewById(R.id.pairImage);
        waitFor(() -> signature.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void aUserWithNothingAssignedSeesEmptyLists() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE).edit()
                .putString(globalvariables.logout_emailid, "admin@valrolin.example").commit();
        StringBuilder errors = new StringBuilder();
        for (Class<? extends android.app.Activity> screen : new Class[]{PreventiveActivity.class, TicketActivity.class, ReportHistoryActivity.class}) {
            final android.app.Activity activity = Robolectric.setupActivity(screen);
            waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(0, list(activity).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.errorText).getVisibility());
            errors.append(text(activity.getWindow().getDecorView(), R.id.errorText)).append(';');
            activity.finish();
        }
        assertEquals("No Forms Found;No tickets found;No Reports Found;", errors.toString());
    }
}

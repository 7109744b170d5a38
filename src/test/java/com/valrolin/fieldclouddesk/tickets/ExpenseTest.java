package com.valrolin.fieldclouddesk.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.addexpense;
import com.valrolin.fieldclouddesk.serviceold.expense;
import com.valrolin.fieldclouddesk.serviceold.showexpense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ExpenseTest extends TicketsBase {

    @Test
    public void conveyanceListFiltersByThePickedDate() throws Exception {
        expense screen = Robolectric.buildActivity(expense.class).setup().get();
        ListView list = screen.findViewById(R.id.expenselistview);
        waitFor(() -> list.getCount() == 2);
        assertEquals("Auto to MG Road", ((TextView) row(list, 0).findViewById(R.id.descriptionvalue)).getText().toString());

        screen.findViewById(R.id.fab).performClick();
        screen.findViewById(R.id.fab2).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        dialog.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Lunch at site", ((TextView) row(list, 0).findViewById(R.id.descriptionvalue)).getText().toString());
    }

    @Test
    public void aClaimIsStoredAndItsRowOpensTheExpense() throws Exception {
        expense screen = Robolectric.buildActivity(expense.class).setup().get();
        screen.findViewById(R.id.fab).performClick();
        screen.findViewById(R.id.fab1).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        addexpense add = Robolectric.buildActivity(addexpense.class, form).setup().get();
        add.findViewById(R.id.send).performClick();
        awaitText(add.findViewById(R.id.send), "Please give description");
        ((EditText) add.findViewById(R.id.ticket)).setText("TKT1002");
        ((Spinner) add.findViewById(R.id.expensetype)).setSelection(1);
        ((EditText) add.findViewById(R.id.description)).setText("Bus to Anna Salai");
        add.findViewById(R.id.send).performClick();
        awaitText(add.findViewById(R.id.send), "Please give amount");
        ((EditText) add.findViewById(R.id.amount)).setText("40");
        add.findViewById(R.id.send).performClick();
        waitForToast("Successfully submitted.");
        assertTrue(add.isFinishing());
        assertEquals("Food", one("SELECT expensetype FROM conveyance WHERE description='Bus to Anna Salai' AND claimamount='40' AND ticketnumber='TKT1002'"));

        ListView list = screen.findViewById(R.id.expenselistview);
        waitFor(() -> list.getCount() == 2);
        swipe((android.support.v4.widget.SwipeRefreshLayout) screen.findViewById(R.id.swipeContainer));
        waitFor(() -> list.getCount() == 3);
        int at = 0;
        while (!((TextView) row(list, at).findViewById(R.id.descriptionvalue)).getText().toString().equals("Bus to Anna Salai")) at++;
        row(list, at).findViewById(R.id.custom_expense).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        showexpense shown = Robolectric.buildActivity(showexpense.class, detail).setup().get();
        TextView amount = shown.findViewById(R.id.amount);
        waitFor(() -> amount.getText().toString().equals("40 Rs"));
        assertEquals("Bus to Anna Salai", ((TextView) shown.findViewById(R.id.description)).getText().toString());
        assertEquals("Food", ((TextView) shown.findViewById(R.id.type)).getText().toString());
    }

    @Test
    public void aDoubleTapOnSendStoresOneClaim() throws Exception {
        addexpense add = Robolectric.buildActivity(addexpense.class).setup().get();
        ((EditText) add.findViewById(R.id.description)).setText("Taxi to Guindy");
        ((EditText) add.findViewById(R.id.amount)).setText("90");
        add.findViewById(R.id.send).performClick();
        add.findViewById(R.id.send).performClick();
        waitForToast("Successfully submitted.");
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        assertEquals("1", one("SELECT COUNT(*) FROM conveyance WHERE description='Taxi to Guindy'"));
    }

    @Test
    public void aFailedListSaysSo() throws Exception {
        standin.StandInServer.update("DELETE FROM conveyance");
        expense screen = Robolectric.buildActivity(expense.class).setup().get();
        awaitText(screen.findViewById(R.id.fab), "No list found");
    }

    @Test
    public void offlineTheListShowsTheHistoryNote() throws Exception {
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        expense offline = Robolectric.buildActivity(expense.class).setup().get();
        assertEquals(android.view.View.VISIBLE, offline.findViewById(R.id.history).getVisibility());
        awaitText(offline.findViewById(R.id.fab), "Please check internet connection");
    }
}

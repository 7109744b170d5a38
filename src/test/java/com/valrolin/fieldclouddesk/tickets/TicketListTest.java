package com.valrolin.fieldclouddesk.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.correctivemaintanaceActivity;
import com.valrolin.fieldclouddesk.serviceold.ticketdetailsActivity;
import com.valrolin.fieldclouddesk.serviceold.ticketdetails_close;
import com.valrolin.fieldclouddesk.serviceold.ticketworkreport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

public class TicketListTest extends TicketsBase {

    private ActivityController<correctivemaintanaceActivity> open() throws Exception {
        ActivityController<correctivemaintanaceActivity> c = Robolectric.buildActivity(correctivemaintanaceActivity.class).setup();
        waitFor(() -> c.get().findViewById(R.id.myjobslist_close) != null);
        return c;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListLocalTicketsAndSwipeReloadsFromServer() throws Exception {
        loadLocalTickets();
        Activity list = open().get();
        ListView opened = list.findViewById(R.id.myjobslist);
        ListView closed = list.findViewById(R.id.myjobslist_close);
        assertEquals(2, opened.getCount());
        assertEquals("TKT1001", text(row(opened, 0), R.id.ticketnumber));
        assertEquals("New", text(row(opened, 0), R.id.tickettype));
        assertEquals("On Going", text(row(opened, 1), R.id.tickettype));
        assertEquals("TKT0990", text(row(closed, 0), R.id.ticketnumber_close));

        StandInServer.update("UPDATE tickets SET ticketstage='close', ticketstatus='Complete' WHERE ticketnumber='TKT1002'");
        swipe((SwipeRefreshLayout) list.findViewById(R.id.swipeContainerticket));
        waitFor(() -> opened.getCount() == 1);
        swipe((SwipeRefreshLayout) list.findViewById(R.id.swipeContainerticket_close));
        waitFor(() -> closed.getCount() == 2);

        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals("com.valrolin.fieldclouddesk.dashboard", android.support.v4.app.NavUtils.getParentActivityName(list));
    }

    @Test
    public void aTicketFromTheSwipeReloadShowsItsDetailsAndAcceptKeepsItsProduct() throws Exception {
        Activity list = open().get();
        ListView opened = list.findViewById(R.id.myjobslist);
        swipe((SwipeRefreshLayout) list.findViewById(R.id.swipeContainerticket));
        waitFor(() -> opened.getCount() == 2);
        row(opened, 0).findViewById(R.id.correctivelayout).performClick();
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("New", details.getStringExtra("ticketstatus"));

        ticketdetailsActivity screen = Robolectric.buildActivity(ticketdetailsActivity.class, details).setup().get();
        TextView product = screen.findViewById(R.id.product);
        waitFor(() -> "NCR,ATM,SelfServ 22,SN1001".equals(product.getText().toString()));
        assertEquals("Cash dispenser jammed", ((TextView) screen.findViewById(R.id.callreason)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.workreport).getVisibility());
        screen.findViewById(R.id.accept).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(RAVI, one("SELECT acceptedby FROM tickets WHERE ticketnumber='TKT1001' AND ticketstatus='underprogress'"
                + " AND brand='NCR' AND product='ATM' AND model='SelfServ 22' AND serialnumber='SN1001'"));
    }

    @Test
    public void rejectingTheLastOpenTicketEmptiesTheList() throws Exception {
        StandInServer.update("UPDATE tickets SET ticketstage='close' WHERE ticketnumber='TKT1002'");
        loadLocalTickets();
        Activity list = open().get();
        ListView opened = list.findViewById(R.id.myjobslist);
        assertEquals(1, opened.getCount());
        row(opened, 0).findViewById(R.id.correctivelayout).performClick();
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        ticketdetailsActivity screen = Robolectric.buildActivity(ticketdetailsActivity.class, details).setup().get();
        screen.findViewById(R.id.reject).performClick();
        waitFor(screen::isFinishing);
        assertEquals(RAVI, one("SELECT rejectedby FROM tickets WHERE ticketnumber='TKT1001'"));
        assertEquals("unresolved", one("SELECT ticketstatus FROM tickets WHERE ticketnumber='TKT1001'"));

        shadowOf(list).receiveResult(details, Activity.RESULT_OK, null);
        assertEquals(0, opened.getCount());
    }

    @Test
    public void aClosedTicketFromTheSwipeReloadOpensItsWorkReport() throws Exception {
        Activity list = open().get();
        ListView closed = list.findViewById(R.id.myjobslist_close);
        swipe((SwipeRefreshLayout) list.findViewById(R.id.swipeContainerticket_close));
        waitFor(() -> closed.getCount() == 1);
        row(closed, 0).findViewById(R.id.correctivelayout_close).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        ticketdetails_close screen = Robolectric.buildActivity(ticketdetails_close.class, details).setup().get();
        TextView status = screen.findViewById(R.id.tickettype);
        waitFor(() -> "Complete".equals(status.getText().toString()));
        screen.findViewById(R.id.workreport).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        ticketworkreport shown = Robolectric.buildActivity(ticketworkreport.class, report).setup().get();
        TextView description = shown.findViewById(R.id.description);
        waitFor(() -> description.getText().toString().contains("Replaced the display cable"));
        assertTrue(((TextView) shown.findViewById(R.id.customersignaturename)).getText().toString().contains("Branch Manager"));
    }

    @Test
    public void theDashboardsTicketCheckFillsTheList() throws Exception {
        app.getSharedPreferences(com.valrolin.fieldclouddesk.others.utils.classes.globalvariables.LOGOUT_CHECKING, 0).edit()
                .putString("empcompanytype", "hcm,service").putInt(com.valrolin.fieldclouddesk.others.utils.classes.globalvariables.logout_version, 2).putString(com.valrolin.fieldclouddesk.others.utils.classes.globalvariables.logout_initialdump, "Yes").commit();
        com.valrolin.fieldclouddesk.dashboard d = Robolectric.setupActivity(com.valrolin.fieldclouddesk.dashboard.class);
        d.checkTicket();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(correctivemaintanaceActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Activity list = open().get();
        ListView opened = list.findViewById(R.id.myjobslist);
        assertEquals("TKT1001", text(row(opened, 0), R.id.ticketnumber));
        assertEquals("TKT0990", text(row((ListView) list.findViewById(R.id.myjobslist_close), 0), R.id.ticketnumber_close));
    }

    @Test
    public void aSecondSwipeWhileTheListLoadsListsEachTicketOnce() throws Exception {
        Activity list = open().get();
        ListView opened = list.findViewById(R.id.myjobslist);
        View progress = list.findViewById(R.id.correctiveprogressBar);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeContainerticket);
        swipe(swipe);
        swipe(swipe);
        waitFor(() -> opened.getCount() >= 2 && progress.getVisibility() == View.GONE);
        Thread.sleep(1000);
        idle();
        assertEquals(2, opened.getCount());
        assertEquals("TKT1001", text(row(opened, 0), R.id.ticketnumber));
        assertEquals("TKT1002", text(row(opened, 1), R.id.ticketnumber));
    }

    @Test
    public void offlineSwipeAsksForTheConnection() throws Exception {
        Activity list = open().get();
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        swipe((SwipeRefreshLayout) list.findViewById(R.id.swipeContainerticket));
        waitForToast("Please check the internet connection");
    }
}

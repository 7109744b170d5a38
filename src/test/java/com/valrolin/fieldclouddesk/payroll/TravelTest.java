package com.valrolin.fieldclouddesk.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.activities.TravelActivity;
import com.valrolin.fieldclouddesk.hcm.activities.TravelApplyActivtiy;
import com.valrolin.fieldclouddesk.hcm.activities.TravelInfoActivity;
import com.valrolin.fieldclouddesk.hcm.activities.TravelsByStatusActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

/** The MY TRAVELS tile: travels by status with their details, search, and the travel request. */
public class TravelTest extends PayrollTestBase {

    @Test
    public void approvedTravelsListAndOpenTheirDetails() throws Exception {
        signIn(RAVI);
        TravelActivity travel = start(TravelActivity.class, null);
        TravelsByStatusActivity approved = start(TravelsByStatusActivity.class, clickCard(travel, "Approved Travels"));
        waitFor(() -> count(approved) >= 0);
        assertEquals("Approved Travels", approved.getSupportActionBar().getTitle());
        // Meena's approved travel to Bengaluru is not Ravi's
        assertEquals(Arrays.asList("Chennai | 2026-12-01 - 2026-12-03 | Train (TR1)"), rows(approved));

        Intent open = clickRow(approved, 0);
        assertEquals("TR1", open.getStringExtra("id"));
        Map<String, String> info = details(start(TravelInfoActivity.class, open));
        assertEquals("Chennai", info.get("Travel to"));
        assertEquals("Acme Bank", info.get("Customer"));
        assertEquals("Ravi Kumar", info.get("Requested By"));
        assertEquals("2026-11-21 10:00:00", info.get("Approved Datetime"));
        assertEquals("Approved", info.get("Status"));

        TravelsByStatusActivity cancelled = start(TravelsByStatusActivity.class, clickCard(travel, "Cancelled Travels"));
        waitFor(() -> count(cancelled) >= 0);
        Map<String, String> cancel = details(start(TravelInfoActivity.class, clickRow(cancelled, 0)));
        assertEquals("Cancelled", cancel.get("Status"));
        // no customer: no customer or billable rows
        assertFalse(cancel.containsKey("Customer"));
    }

    @Test
    public void noTravelsSaysSo() throws Exception {
        signIn(MEENA);
        TravelsByStatusActivity requested = start(TravelsByStatusActivity.class, clickCard(start(TravelActivity.class, null), "Requested Travels"));
        waitFor(() -> count(requested) >= 0);
        assertEquals("No Travels Found", error(requested));
    }

    @Test
    public void onlyChangedTravelsAreSentAgainAndAStatusChangeMovesTheTravel() throws Exception {
        signIn(RAVI);
        ActivityController<TravelsByStatusActivity> controller = Robolectric.buildActivity(TravelsByStatusActivity.class,
                new Intent().putExtra("status", "approved").putExtra("title", "Approved Travels")).setup();
        TravelsByStatusActivity approved = controller.get();
        waitFor(() -> count(approved) == 1);

        // the admin approves the Mumbai request; the next resume brings it in beside the unchanged Chennai copy
        StandInServer.update("UPDATE hcm_travel SET tr_status='approved', updated_datetime='2026-12-12 09:00:00' WHERE tr_id='TR2'");
        controller.pause().resume();
        waitFor(() -> count(approved) == 2);
        assertEquals(Arrays.asList("Chennai | 2026-12-01 - 2026-12-03 | Train (TR1)", "Mumbai | 2027-01-10 - 2027-01-11 | Flight (TR2)"),
                rows(approved));
    }

    @Test
    public void searchFiltersTheTravelsShown() throws Exception {
        signIn(RAVI);
        TravelsByStatusActivity approved = start(TravelsByStatusActivity.class,
                new Intent().putExtra("status", "approved").putExtra("title", "Approved Travels"));
        waitFor(() -> count(approved) == 1);
        SearchView search = find(approved.getWindow().getDecorView(), SearchView.class);

        search.setQuery("Pune", false);
        assertEquals(0, count(approved));
        assertEquals("No Matched Found", error(approved));
        search.setQuery("Chennai", false);
        assertEquals(1, count(approved));
        assertNull(error(approved));
    }

    @Test
    public void aTravelRequestIsStoredAndListedAsRequested() throws Exception {
        signIn(RAVI);
        TravelActivity travel = start(TravelActivity.class, null);
        TravelApplyActivtiy form = start(TravelApplyActivtiy.class, clickCard(travel, "Request Travel"));
        type(form, R.id.placeToVisit, "Pune");
        type(form, R.id.visitPurpose, "Site survey");
        type(form, R.id.travelType, "Train");
        type(form, R.id.endDate, "2027-02-04");
        // the start date comes from the picker
        field(form, R.id.startDate).getEditText().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 1, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-02-02", text(form, R.id.startDate));

        shadowOf(form).clickMenuItem(R.id.done);
        waitFor(form::isFinishing);
        assertEquals("Travel Added Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject stored = StandInServer.rows("SELECT * FROM hcm_travel WHERE tr_place_to_visit='Pune'").getJSONObject(0);
        assertEquals("request", stored.getString("tr_status"));
        assertEquals("3 Days", stored.getString("tr_duration"));
        assertEquals("no data available", stored.getString("tr_customer_name"));
        assertEquals("Ravi Kumar", stored.getString("createdby"));
        assertEquals("hcm,service,task", stored.getString("company_type"));

        TravelsByStatusActivity requested = start(TravelsByStatusActivity.class, clickCard(travel, "Requested Travels"));
        waitFor(() -> count(requested) == 2);
        assertTrue(rows(requested).contains("Pune | 2027-02-02 - 2027-02-04 | Train (" + stored.getString("tr_id") + ")"));
    }

    @Test
    public void anIncompleteTravelRequestIsNotSent() throws Exception {
        signIn(RAVI);
        TravelApplyActivtiy form = start(TravelApplyActivtiy.class, null);
        shadowOf(form).clickMenuItem(R.id.done);
        assertEquals("Provide Lcoation", field(form, R.id.placeToVisit).getError());
        assertEquals("Select Start Date", field(form, R.id.startDate).getError());
        assertEquals("Enter Purpose", field(form, R.id.visitPurpose).getError());
        assertEquals("Enter Travel Type", field(form, R.id.travelType).getError());

        type(form, R.id.placeToVisit, "Pune");
        type(form, R.id.visitPurpose, "Site survey");
        type(form, R.id.travelType, "Train");
        type(form, R.id.startDate, "2027-02-04");
        type(form, R.id.endDate, "2027-02-02");
        shadowOf(form).clickMenuItem(R.id.done);
        assertEquals("End Date is before Start Date", field(form, R.id.endDate).getError());
        assertFalse(form.isFinishing());
        assertEquals(4, StandInServer.rows("SELECT tr_id FROM hcm_travel").length());
    }

    static TextInputLayout field(Activity form, int id) {
        return form.findViewById(id);
    }

    static void type(Activity form, int id, String text) {
        field(form, id).getEditText().setText(text);
    }

    static String text(Activity form, int id) {
        return field(form, id).getEditText().getText().toString();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

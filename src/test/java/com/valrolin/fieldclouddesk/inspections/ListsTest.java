package com.valrolin.fieldclouddesk.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.serviceold.ATMlistactivity;
import com.valrolin.fieldclouddesk.serviceold.CategoryList;
import com.valrolin.fieldclouddesk.serviceold.CombinationDetails;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList;
import com.valrolin.fieldclouddesk.serviceold.Employee_CombinationList;
import com.valrolin.fieldclouddesk.serviceold.Facility_ATMlistactivity;
import com.valrolin.fieldclouddesk.serviceold.Facility_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Facility_CombinationList;
import com.valrolin.fieldclouddesk.serviceold.Other_CombinationDetails;
import com.valrolin.fieldclouddesk.serviceold.Product_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Product_CombinationList;
import com.valrolin.fieldclouddesk.serviceold.Subcategory;
import com.valrolin.fieldclouddesk.serviceold.customerlist;
import com.valrolin.fieldclouddesk.serviceold.facility_customerlist;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** The combination, customer and facility lists of each mode, against the stand-in server. */
public class ListsTest extends StandInTest {

    @Before
    public void signIn() throws Exception {
        signIn("ravi@valrolin.example");
    }

    static ListAdapter loaded(android.app.Activity activity, int listId) throws Exception {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    static View row(android.app.Activity activity, int listId, int position) throws Exception {
        ListView list = activity.findViewById(listId);
        return loaded(activity, listId).getView(position, null, list);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends android.app.Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void customerCombinationsListAndOpenCategoriesAndDetails() throws Exception {
        CombinationsList screen = start(CombinationsList.class, "customertype", "Individual", "questionmode", "Customer");
        ListAdapter adapter = loaded(screen, R.id.categorylist);
        assertEquals(1, adapter.getCount());
        View row = row(screen, R.id.categorylist, 0);
        assertEquals("Valrolin Demo#@Individual#@Arun Stores", ((TextView) row.findViewById(R.id.c_name)).getText().toString());
        assertEquals("Company#@CustomerMode#@CustomerName", ((TextView) row.findViewById(R.id.c_type)).getText().toString());
        row.findViewById(R.id.next).performClick();
        Intent categories = next();
        assertEquals(CategoryList.class.getName(), categories.getComponent().getClassName());
        assertEquals("oc", categories.getStringExtra("combinationtype"));
        row.findViewById(R.id.details).performClick();
        Intent details = next();
        assertEquals(CombinationDetails.class.getName(), details.getComponent().getClassName());

        CombinationDetails detail = Robolectric.buildActivity(CombinationDetails.class, details).setup().get();
        TextView address = detail.findViewById(R.id.address);
        waitFor(() -> address.getText().toString().contains("560025"));
        assertEquals("5 Brigade Road, Bengaluru-560025", address.getText().toString());
        assertEquals("9100000001", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
        assertEquals(3, ((ListView) detail.findViewById(R.id.combinationlist)).getAdapter().getCount());
    }

    @Test
    public void aCustomerTypeWithoutCombinationsShowsNoHistory() throws Exception {
        CombinationsList screen = start(CombinationsList.class, "customertype", "Self", "questionmode", "Customer");
        View nohistory = screen.findViewById(R.id.nohistory);
        waitFor(() -> nohistory.getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) screen.findViewById(R.id.categorylist)).getAdapter());
    }

    @Test
    public void aCombinationOfTheCustomerNameAloneTakesItsCustomerFromTheType() throws Exception {
        String combination = "Valrolin Demo#@Kumar Traders";
        StandInServer.update("INSERT INTO insp_combination VALUES ('Valrolin Demo', ?, 'c', 'Self', 'Customer')", combination);
        StandInServer.update("INSERT INTO insp_question SELECT companyname, ?, 'Self', questionmode, questionnumber, category, subcategory,"
                + " question, typeofquestion, count, optionforanswers, correctanswer, dateandtime FROM insp_question WHERE combinationname=?",
                combination, AnswersTest.COMBINATION);
        CombinationsList screen = start(CombinationsList.class, "customertype", "Self", "questionmode", "Customer");
        View row = row(screen, R.id.categorylist, 0);
        row.findViewById(R.id.details).performClick();
        CombinationDetails detail = Robolectric.buildActivity(CombinationDetails.class, next()).setup().get();
        TextView address = detail.findViewById(R.id.address);
        waitFor(() -> "Not available".equals(address.getText().toString()));
        row.findViewById(R.id.next).performClick();
        CategoryList categories = Robolectric.buildActivity(CategoryList.class, next()).setup().get();
        assertEquals(2, loaded(categories, R.id.categorylist).getCount());
        row(categories, R.id.categorylist, 0).findViewById(R.id.listlayout).performClick();
        Subcategory form = Robolectric.buildActivity(Subcategory.class, next()).setup().get();
        assertTrue(form.getSupportActionBar().getTabCount() > 0);
        shadowOf(categories).clickMenuItem(R.id.download);
        assertEquals("Kumar Traders", next().getStringExtra("customername"));
    }

    @Test
    public void productModeGoesFromCombinationToCustomerToFacility() throws Exception {
        Product_CombinationList combinations = start(Product_CombinationList.class, "questionmode", "Product");
        assertEquals(1, loaded(combinations, R.id.categorylist).getCount());
        row(combinations, R.id.categorylist, 0).findViewById(R.id.details).performClick();
        assertEquals(Other_CombinationDetails.class.getName(), next().getComponent().getClassName());
        row(combinations, R.id.categorylist, 0).findViewById(R.id.next).performClick();
        Intent toCustomers = next();
        assertEquals(customerlist.class.getName(), toCustomers.getComponent().getClassName());

        customerlist customers = Robolectric.buildActivity(customerlist.class, toCustomers).setup().get();
        assertEquals(2, loaded(customers, R.id.customerlist).getCount());
        row(customers, R.id.customerlist, 0).performClick();
        Intent individual = next();
        assertEquals(Product_CategoryList.class.getName(), individual.getComponent().getClassName());
        assertEquals("Arun Stores", individual.getStringExtra("customername"));
        assertEquals("no data available", individual.getStringExtra("facility"));
        row(customers, R.id.customerlist, 1).performClick();
        Intent toAtms = next();
        assertEquals(ATMlistactivity.class.getName(), toAtms.getComponent().getClassName());
        assertEquals("Metro Bank", toAtms.getStringExtra("Customername"));

        ATMlistactivity atms = Robolectric.buildActivity(ATMlistactivity.class, toAtms).setup().get();
        View atm = row(atms, R.id.atmlist, 1);
        assertEquals("12 MG Road, Bengaluru-560001", ((TextView) atm.findViewById(R.id.Address)).getText().toString());
        atm.performClick();
        Intent facility = next();
        assertEquals(Product_CategoryList.class.getName(), facility.getComponent().getClassName());
        assertEquals("MB-ATM-02", facility.getStringExtra("facility"));
    }

    @Test
    public void facilityModeOpensTheFacilityCategoryLists() throws Exception {
        Facility_CombinationList combinations = start(Facility_CombinationList.class, "questionmode", "Custom");
        row(combinations, R.id.categorylist, 0).findViewById(R.id.next).performClick();
        Intent toCustomers = next();
        assertEquals(facility_customerlist.class.getName(), toCustomers.getComponent().getClassName());

        facility_customerlist customers = Robolectric.buildActivity(facility_customerlist.class, toCustomers).setup().get();
        View metro = row(customers, R.id.customerlist, 1);
        assertEquals("1 Mount Road, Chennai600002", ((TextView) metro.findViewById(R.id.customeraddress)).getText().toString());
        metro.performClick();
        Intent toAtms = next();
        assertEquals(Facility_ATMlistactivity.class.getName(), toAtms.getComponent().getClassName());

        Facility_ATMlistactivity atms = Robolectric.buildActivity(Facility_ATMlistactivity.class, toAtms).setup().get();
        row(atms, R.id.atmlist, 0).performClick();
        Intent categories = next();
        assertEquals(Facility_CategoryList.class.getName(), categories.getComponent().getClassName());
        assertEquals("MB-ATM-01", categories.getStringExtra("facility"));
        assertEquals("Custom", categories.getStringExtra("questionmode"));
    }

    @Test
    public void employeeCombinationsAreThoseOfTheDesignationOrTheTeam() throws Exception {
        Employee_CombinationList combinations = start(Employee_CombinationList.class, "questionmode", "Employee");
        ListAdapter adapter = loaded(combinations, R.id.categorylist);
        assertEquals(2, adapter.getCount());
        assertEquals("Valrolin Demo#@employee", adapter.getItem(0));
        assertEquals("Valrolin Demo#@Field#@North#@Team A", adapter.getItem(1));
        assertTrue(adapter.getItem(1) != null);
    }

    @Test
    public void aCustomerWithoutAStoredAddressStillShowsItsCombination() throws Exception {
        CombinationDetails detail = start(CombinationDetails.class, "combinationname", "Valrolin Demo#@Individual#@Kumar Traders",
                "combinationtype", "oc", "customertype", "Individual", "questionmode", "customer");
        TextView address = detail.findViewById(R.id.address);
        waitFor(() -> "Not available".equals(address.getText().toString()));
        assertEquals(3, loaded(detail, R.id.combinationlist).getCount());
    }

    @Test
    public void theCombinationsListOpensOnADeviceWithoutWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        CombinationsList screen = start(CombinationsList.class, "customertype", "Individual", "questionmode", "Customer");
        assertEquals(1, loaded(screen, R.id.categorylist).getCount());
    }

    @Test
    public void anOrganisationCombinationShowsItsFacilityAddress() throws Exception {
        CombinationDetails detail = start(CombinationDetails.class, "combinationname", "Valrolin Demo#@Organization#@Metro Bank#@MB-ATM-01",
                "combinationtype", "ocf", "customertype", "Organization", "questionmode", "customer");
        TextView address = detail.findViewById(R.id.address);
        waitFor(() -> address.getText().length() > 0);
        assertEquals("4 Anna Salai, Chennai-600002", address.getText().toString());
        assertEquals("9200000001", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
    }
}

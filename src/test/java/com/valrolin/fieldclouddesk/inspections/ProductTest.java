package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.ListsTest.loaded;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.row;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList;
import com.valrolin.fieldclouddesk.serviceold.Facility_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Product_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Product_Subcategory;
import com.valrolin.fieldclouddesk.serviceold.product_summary;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Product and facility modes: a facility's categories, the product summary, and the no-network case. */
public class ProductTest extends StandInTest {

    static final String COMBINATION = "Valrolin Demo#@Voltra#@UPS";

    @Before
    public void signIn() {
        Inspections.signIn("ravi@valrolin.example");
    }

    private Product_CategoryList categories() throws Exception {
        Product_CategoryList screen = start(Product_CategoryList.class, "combinationname", COMBINATION, "combinationtype", "bp",
                "questionmode", "Product", "customertype", "Organization", "customername", "Metro Bank", "facility", "MB-ATM-01");
        loaded(screen, R.id.categorylist);
        return screen;
    }

    @Test
    public void aFacilityCategoryIsSubmittedFromTheProductSummaryAndTicked() throws Exception {
        Product_CategoryList categories = categories();
        ListView list = categories.findViewById(R.id.categorylist);
        int cleaning = "Cleaning".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        row(categories, R.id.categorylist, cleaning).findViewById(R.id.listlayout).performClick();
        Intent toForm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Product_Subcategory.class.getName(), toForm.getComponent().getClassName());

        Product_Subcategory form = Robolectric.buildActivity(Product_Subcategory.class, toForm).setup().get();
        ListView questions = form.findViewById(R.id.questionslist);
        RadioGroup group = questions.getAdapter().getView(0, null, questions).findViewById(R.id.radiogroup);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        shadowOf(form).clickMenuItem(R.id.summary_show);
        Intent toSummary = shadowOf(form).getNextStartedActivity();
        assertEquals(product_summary.class.getName(), toSummary.getComponent().getClassName());

        product_summary summary = Robolectric.buildActivity(product_summary.class, toSummary).setup().get();
        assertEquals(1, ((ListView) summary.findViewById(R.id.summmarylistview)).getAdapter().getCount());
        SummaryTest.placeInBengaluru();
        shadowOf(summary).clickMenuItem(R.id.summary_done);
        Inspections.waitFor(summary::isFinishing);
        assertEquals("Submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject stored = StandInServer.rows("SELECT * FROM insp_answer").getJSONObject(0);
        assertEquals("Metro Bank", stored.getString("customername"));
        assertEquals("MB-ATM-01", stored.getString("atmid"));
        assertEquals("Metro Bank_MB-ATM-01_Product_" + COMBINATION + "_" + AnswersTest.today(), stored.getString("uniqueid"));

        Product_CategoryList again = categories();
        Inspections.waitFor(() -> row(again, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void facilityCategoriesAreListedFromTheFacilityQuestions() throws Exception {
        Facility_CategoryList screen = start(Facility_CategoryList.class, "combinationname", "Valrolin Demo#@Generator",
                "combinationtype", "z", "questionmode", "Custom", "customertype", "Individual", "customername", "Arun Stores",
                "facility", "no data available");
        assertEquals(2, loaded(screen, R.id.categorylist).getCount());
    }

    @Test
    public void withoutANetworkTheListsAskForOne() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CombinationsList screen = start(CombinationsList.class, "customertype", "Individual", "questionmode", "Customer");
        Inspections.idle();
        assertEquals("Please check internet connection", OfflineTest.snackbar(screen));
        assertEquals(null, ((ListView) screen.findViewById(R.id.categorylist)).getAdapter());
    }
}

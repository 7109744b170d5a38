package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.ListsTest.loaded;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.row;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.Facility_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Facility_Subcategory;
import com.valrolin.fieldclouddesk.serviceold.Product_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Product_Subcategory;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter;
import com.valrolin.fieldclouddesk.serviceold.product_summary;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** Product and facility modes: a facility's categories, the product summary, and the no-network case. */
public class ProductTest extends StandInTest {

    static final String COMBINATION = "Valrolin Demo#@Voltra#@UPS";

    @Before
    public void signIn() throws Exception {
        signIn("ravi@valrolin.example");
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
        waitFor(summary::isFinishing);
        assertEquals("Submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject stored = StandInServer.rows("SELECT * FROM insp_answer").getJSONObject(0);
        assertEquals("Metro Bank", stored.getString("customername"));
        assertEquals("MB-ATM-01", stored.getString("atmid"));
        assertEquals("Metro Bank_MB-ATM-01_Product_" + COMBINATION + "_" + AnswersTest.today(), stored.getString("uniqueid"));

        Product_CategoryList again = categories();
        waitFor(() -> row(again, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFacilityPhotoIsStoredUnderTheFileNameItWasTakenWith() throws Exception {
        String[] extras = {"combinationname", "Valrolin Demo#@Generator", "combinationtype", "z", "questionmode", "Custom",
                "customertype", "Individual", "customername", "Arun Stores", "facility", "no data available"};
        Facility_CategoryList screen = start(Facility_CategoryList.class, extras);
        assertEquals(2, loaded(screen, R.id.categorylist).getCount());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Facility_Subcategory form = Robolectric.buildActivity(Facility_Subcategory.class,
                formIntent(extras).putExtra("Categoryname", "Safety")).setup().get();
        form.getSupportActionBar().selectTab(form.getSupportActionBar().getTabAt(1));
        ListView list = form.findViewById(R.id.questionslist);
        list.getAdapter().getView(4, null, list).findViewById(R.id.cameraButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        File photo = facility_subcategorylistadapter.imagefilepath;
        assertEquals(photo.getName(), facility_subcategorylistadapter.Picturefilename);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        Cursor answer = new sqldatabase(form).get_answerstable(COMPANY, "ravi@valrolin.example", "Safety", "Site",
                "Photo of the site");
        answer.moveToFirst();
        assertEquals(photo.getName(), answer.getString(answer.getColumnIndex("imagepath")));
        assertEquals("Arun Stores", answer.getString(answer.getColumnIndex("customername")));
        answer.close();
    }

    private static Intent formIntent(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Facility_Subcategory.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void withoutANetworkTheListsAskForOne() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CombinationsList screen = start(CombinationsList.class, "customertype", "Individual", "questionmode", "Customer");
        idle();
        assertEquals("Please check internet connection", OfflineTest.snackbar(screen));
        assertEquals(null, ((ListView) screen.findViewById(R.id.categorylist)).getAdapter());
    }
}

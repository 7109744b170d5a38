package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.ListsTest.loaded;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.row;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.Employee_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.Employee_Subcategory;
import com.valrolin.fieldclouddesk.serviceold.employee_summary;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Employee mode: answer a category, review it in the summary and submit it with the location. */
public class SummaryTest extends StandInTest {

    static final String COMBINATION = "Valrolin Demo#@employee";

    @Before
    public void signIn() throws Exception {
        signIn("ravi@valrolin.example");
    }

    static void placeInBengaluru() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(12.9757);
        fix.setLongitude(77.6065);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Opens the Cleaning category from the category list, answers its yes/no question "Yes" and
     * opens the summary.
     */
    private employee_summary summaryOfAYes() throws Exception {
        Employee_CategoryList categories = start(Employee_CategoryList.class, "combinationname", COMBINATION,
                "combinationtype", "r", "questionmode", "Employee");
        loaded(categories, R.id.categorylist);
        row(categories, R.id.categorylist, cleaningRow(categories)).findViewById(R.id.listlayout).performClick();
        Intent toForm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Employee_Subcategory.class.getName(), toForm.getComponent().getClassName());

        Employee_Subcategory form = Robolectric.buildActivity(Employee_Subcategory.class, toForm).setup().get();
        ListView questions = form.findViewById(R.id.questionslist);
        RadioGroup group = questions.getAdapter().getView(0, null, questions).findViewById(R.id.radiogroup);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        shadowOf(form).clickMenuItem(R.id.summary_show);
        Intent toSummary = shadowOf(form).getNextStartedActivity();
        assertEquals(employee_summary.class.getName(), toSummary.getComponent().getClassName());
        return Robolectric.buildActivity(employee_summary.class, toSummary).setup().get();
    }

    /** The position of the Cleaning category in the loaded category list. */
    private static int cleaningRow(Employee_CategoryList categories) {
        ListView list = categories.findViewById(R.id.categorylist);
        return "Cleaning".equals(list.getAdapter().getItem(0)) ? 0 : 1;
    }

    @Test
    public void anAnsweredCategoryIsSummarisedSubmittedAndTicked() throws Exception {
        employee_summary summary = summaryOfAYes();
        ListView answers = summary.findViewById(R.id.summmarylistview);
        assertEquals(1, answers.getAdapter().getCount());
        View answer = answers.getAdapter().getView(0, null, answers);
        assertEquals("Yes", ((TextView) answer.findViewById(R.id.answer)).getText().toString());
        // edit the answer in the summary
        answer.findViewById(R.id.edit).performClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choose).clickOnItem(1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Edited", ShadowToast.getTextOfLatestToast());

        placeInBengaluru();
        shadowOf(summary).clickMenuItem(R.id.summary_done);
        waitFor(summary::isFinishing);
        assertEquals("Submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject stored = StandInServer.rows("SELECT * FROM insp_answer").getJSONObject(0);
        assertEquals("Is the floor clean?", stored.getString("question"));
        assertEquals("No", stored.getString("answer"));
        assertEquals("yes", stored.getString("issue"));
        assertEquals("Employee", stored.getString("questionmode"));
        assertTrue(stored.getString("location"), stored.getString("location").contains("12 MG Road"));

        Employee_CategoryList again = start(Employee_CategoryList.class, "combinationname", COMBINATION,
                "combinationtype", "r", "questionmode", "Employee");
        loaded(again, R.id.categorylist);
        int cleaning = cleaningRow(again);
        waitFor(() -> row(again, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void okWithoutTappingAChoiceKeepsTheStoredAnswer() throws Exception {
        employee_summary summary = summaryOfAYes();
        ListView answers = summary.findViewById(R.id.summmarylistview);
        answers.getAdapter().getView(0, null, answers).findViewById(R.id.edit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Cursor stored = new sqldatabase(summary).get_answerstable(COMPANY, "ravi@valrolin.example", "Cleaning", "Floor",
                "Is the floor clean?");
        stored.moveToFirst();
        assertEquals("Yes", stored.getString(stored.getColumnIndex("answer")));
        assertEquals("no", stored.getString(stored.getColumnIndex("issue")));
        stored.close();
    }
}

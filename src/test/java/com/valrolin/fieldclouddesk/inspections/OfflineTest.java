package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.AnswersTest.COMBINATION;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.loaded;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.next;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.row;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.CategoryList;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList;
import com.valrolin.fieldclouddesk.serviceold.Employee_CategoryList;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Subcategory_Offline;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The offline copy: downloaded from the category list, answered, synced. */
public class OfflineTest extends StandInTest {

    @Before
    public void signIn() throws Exception {
        signIn("ravi@valrolin.example");
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private int colour(Activity screen, int position) throws Exception {
        ColorDrawable background = (ColorDrawable) row(screen, R.id.categorylist, position).getBackground();
        return background.getColor();
    }

    /** The online categories of the seeded customer combination. */
    private CategoryList online() {
        return start(CategoryList.class, "combinationname", COMBINATION, "combinationtype", "oc",
                "questionmode", "Customer", "customertype", "Individual");
    }

    @Test
    public void theOfflineCopyIsDownloadedAnsweredAndSynced() throws Exception {
        CategoryList online = online();
        loaded(online, R.id.categorylist);
        shadowOf(online).clickMenuItem(R.id.download);
        Intent toOffline = next();
        assertEquals(CategoryList_Offline.class.getName(), toOffline.getComponent().getClassName());
        assertEquals("Arun Stores", toOffline.getStringExtra("customername"));
        shadowOf(online).clickMenuItem(R.id.download);
        assertEquals("Finish Previous offline inspection!!", ShadowToast.getTextOfLatestToast());

        ActivityController<CategoryList_Offline> controller = Robolectric.buildActivity(CategoryList_Offline.class, toOffline).setup();
        CategoryList_Offline offline = controller.get();
        assertEquals(2, loaded(offline, R.id.categorylist).getCount());
        ListView list = offline.findViewById(R.id.categorylist);
        int cleaning = "Cleaning".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        // nothing answered yet: nothing to send
        shadowOf(offline).clickMenuItem(R.id.attendance_sync);
        waitFor(() -> "Report is not submitted!!Please try again.".equals(snackbar(offline)));
        row(offline, R.id.categorylist, cleaning).findViewById(R.id.listlayout).performClick();
        Intent toForm = next();
        assertEquals(Subcategory_Offline.class.getName(), toForm.getComponent().getClassName());

        Subcategory_Offline form = Robolectric.buildActivity(Subcategory_Offline.class, toForm).setup().get();
        ListView questions = form.findViewById(R.id.questionslist);
        RadioGroup group = questions.getAdapter().getView(0, null, questions).findViewById(R.id.radiogroup);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        shadowOf(form).clickMenuItem(R.id.summary_show);
        assertEquals(true, form.isFinishing());

        controller.pause().resume();
        idle();
        assertEquals(Color.parseColor("#ffccd5"), colour(offline, cleaning));
        assertEquals(View.VISIBLE, row(offline, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility());

        // an answer kept unsynced for another customer goes in the same sync and is marked with it
        sqldatabase db = new sqldatabase(offline);
        db.insert_answerstablelocal(COMPANY, "Kumar Traders", "no data available", "ravi@valrolin.example", "Cleaning", "Floor", "9",
                "Is the floor clean?", "boolean", "No", null, "no data available", "2026-01-05 10:00:00", "yes", "Individual", "Customer",
                "Valrolin Demo#@Individual#@Kumar Traders", "Kumar Traders");
        shadowOf(offline).clickMenuItem(R.id.attendance_sync);
        waitFor(() -> StandInServer.rows("SELECT * FROM insp_answer").length() == 2);
        JSONArray stored = StandInServer.rows("SELECT * FROM insp_answer WHERE customername='Arun Stores'");
        assertEquals("Yes", stored.getJSONObject(0).getString("answer"));
        assertEquals("Arun Stores", stored.getJSONObject(0).getString("customername"));
        assertEquals("oc", stored.getJSONObject(0).getString("combinationtype"));
        assertEquals("Is the floor clean?", stored.getJSONObject(0).getString("question"));
        waitFor(() -> colour(offline, cleaning) == Color.TRANSPARENT);
        Cursor unsynced = db.get_answerstablelocal_summary(COMPANY, "ravi@valrolin.example", "No");
        assertEquals(0, unsynced.getCount());
        unsynced.close();
    }

    @Test
    public void aRecycledOfflineRowShowsItsOwnChoicesAndKeepsTheStoredVerdict() throws Exception {
        CategoryList online = online();
        loaded(online, R.id.categorylist);
        shadowOf(online).clickMenuItem(R.id.download);
        CategoryList_Offline offline = Robolectric.buildActivity(CategoryList_Offline.class, next()).setup().get();
        int safety = "Safety".equals(loaded(offline, R.id.categorylist).getItem(0)) ? 0 : 1;
        row(offline, R.id.categorylist, safety).findViewById(R.id.listlayout).performClick();
        AnswersTest.recycledRowsKeepTheirChoicesAndVerdict(Robolectric.buildActivity(Subcategory_Offline.class, next()).setup().get());
    }

    private static void keepLocalCopy(String downloaddate) {
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        db.insert_dynamicquestionstable_local(COMPANY, "Arun Stores", "no data available", "Customer", "Individual",
                COMBINATION, "oc", "Cleaning", "Floor", "9", "Is the floor clean?", "boolean", "2", "x#@Yes#@No", "Yes",
                "2026-01-05 10:00:00", downloaddate);
        db.close();
    }

    @Test
    public void anOldLocalCopyAsksToContinueOrDiscard() throws Exception {
        keepLocalCopy("2020-01-01");
        CombinationsList screen = start(CombinationsList.class, "customertype", "Individual", "questionmode", "Customer");
        row(screen, R.id.categorylist, 0).findViewById(R.id.next).performClick();
        AlertDialog backup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You Have Old Downloads Do You Want to Continue?", shadowOf(backup).getMessage().toString());
        backup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CategoryList_Offline.class.getName(), next().getComponent().getClassName());

        row(screen, R.id.categorylist, 0).findViewById(R.id.next).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Erase all data from local inspections", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CategoryList.class.getName(), next().getComponent().getClassName());
        assertEquals(null, new sqldatabase(screen).get_dynamicquestions_local());
    }

    @Test
    public void todaysLocalCopyOpensTheOfflineListDirectly() throws Exception {
        keepLocalCopy(AnswersTest.today());
        CombinationsList screen = start(CombinationsList.class, "customertype", "Individual", "questionmode", "Customer");
        row(screen, R.id.categorylist, 0).findViewById(R.id.next).performClick();
        Intent offline = next();
        assertEquals(CategoryList_Offline.class.getName(), offline.getComponent().getClassName());
        assertEquals("Arun Stores", offline.getStringExtra("customername"));
    }

    @Test
    public void anEmployeeCombinationIsDownloadedOnceAndTheMenuShowsIt() throws Exception {
        Employee_CategoryList screen = start(Employee_CategoryList.class, "combinationname", SummaryTest.COMBINATION,
                "combinationtype", "r", "questionmode", "Employee");
        loaded(screen, R.id.categorylist);
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertEquals(true, menu.findItem(R.id.download).isVisible());
        shadowOf(screen).clickMenuItem(R.id.download);
        assertEquals(false, menu.findItem(R.id.download).isVisible());
        assertEquals(true, menu.findItem(R.id.downloaded).isVisible());
        Cursor local = new sqldatabase(screen).get_dynamicquestions_combination(SummaryTest.COMBINATION, "r", "no data available",
                "Employee", "no data available", "no data available");
        assertEquals(9, local.getCount());
        local.close();
        shadowOf(screen).clickMenuItem(R.id.download);
        assertEquals("Finish Previous offline inspection!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsDownloadedWhenEveryCategoryWasInspectedToday() throws Exception {
        for (String category : new String[]{"Safety", "Cleaning"}) {
            StandInServer.update("INSERT INTO insp_answer (companyname, customername, emailid, category, dateandtime, questionmode,"
                    + " customertype, combinationname) VALUES ('Valrolin Demo', 'Arun Stores', 'ravi@valrolin.example', ?, ?,"
                    + " 'Customer', 'Individual', ?)", category, AnswersTest.today() + " 09:00:00", COMBINATION);
        }
        CategoryList online = online();
        waitFor(() -> row(online, R.id.categorylist, 0).findViewById(R.id.done).getVisibility() == View.VISIBLE
                && row(online, R.id.categorylist, 1).findViewById(R.id.done).getVisibility() == View.VISIBLE);
        shadowOf(online).clickMenuItem(R.id.download);
        assertEquals("All Categories are already Inspected!!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
    }

    @Test
    public void syncingTheWholeCopyErasesItAndReturnsToTheDashboard() throws Exception {
        StandInServer.update("INSERT INTO insp_answer (companyname, customername, emailid, category, dateandtime, questionmode,"
                + " customertype, combinationname) VALUES ('Valrolin Demo', 'Arun Stores', 'ravi@valrolin.example', 'Safety', ?,"
                + " 'Customer', 'Individual', ?)", AnswersTest.today() + " 09:00:00", COMBINATION);
        CategoryList online = online();
        waitFor(() -> row(online, R.id.categorylist, 0).findViewById(R.id.done).getVisibility() == View.VISIBLE
                || row(online, R.id.categorylist, 1).findViewById(R.id.done).getVisibility() == View.VISIBLE);
        shadowOf(online).clickMenuItem(R.id.download);
        ActivityController<CategoryList_Offline> controller = Robolectric.buildActivity(CategoryList_Offline.class, next()).setup();
        CategoryList_Offline offline = controller.get();
        assertEquals(1, loaded(offline, R.id.categorylist).getCount());
        row(offline, R.id.categorylist, 0).findViewById(R.id.listlayout).performClick();
        Subcategory_Offline form = Robolectric.buildActivity(Subcategory_Offline.class, next()).setup().get();
        ListView questions = form.findViewById(R.id.questionslist);
        RadioGroup group = questions.getAdapter().getView(0, null, questions).findViewById(R.id.radiogroup);
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        shadowOf(form).clickMenuItem(R.id.summary_show);
        controller.pause().resume();

        shadowOf(offline).clickMenuItem(R.id.attendance_sync);
        waitForToast("All Data Synced");
        assertEquals("com.valrolin.fieldclouddesk.dashboard", next().getComponent().getClassName());
        assertEquals(null, new sqldatabase(offline).get_dynamicquestions_local());
        JSONArray stored = StandInServer.rows("SELECT answer, issue FROM insp_answer WHERE category='Cleaning'");
        assertEquals("No", stored.getJSONObject(0).getString("answer"));
        assertEquals("yes", stored.getJSONObject(0).getString("issue"));
    }
}

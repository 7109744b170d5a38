package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.AnswersTest.COMBINATION;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.CombinationDetails;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Local_CombinationDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer's "offline data": the stored offline combination, continued, detailed or erased. */
public class CombinationsOfflineTest extends StandInTest {

    private static final String RAVI = "ravi@valrolin.example";

    @Before
    public void signIn() throws Exception {
        signIn(RAVI);
    }

    private static void keepLocalCopy(String questionmode, String customername, String facility) {
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        db.insert_dynamicquestionstable_local(COMPANY, customername, facility, questionmode, "Individual",
                COMBINATION, "oc", "Cleaning", "Floor", "9", "Is the floor clean?", "boolean", "2", "x#@Yes#@No", "Yes",
                "2026-01-05 10:00:00", AnswersTest.today());
        db.insert_answerstablelocal(COMPANY, customername, "ATM001", RAVI, "Cleaning", "Floor", "9",
                "Is the floor clean?", "boolean", "Yes", null, "", "2026-01-05 10:05:00", "no", "Individual", questionmode,
                COMBINATION, "u1");
        db.close();
    }

    private static String text(CombinationsList_Offline screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoredCombinationIsShownAndContinuedOffline() {
        keepLocalCopy("Customer", "Arun Stores", "no data available");
        CombinationsList_Offline screen = Robolectric.setupActivity(CombinationsList_Offline.class);
        assertEquals(COMBINATION, text(screen, R.id.c_name));
        assertEquals("Company#@CustomerMode#@CustomerName", text(screen, R.id.c_type));
        assertEquals(View.GONE, screen.findViewById(R.id.nohistory).getVisibility());

        screen.findViewById(R.id.next).performClick();
        Intent offline = next();
        assertEquals(CategoryList_Offline.class.getName(), offline.getComponent().getClassName());
        assertEquals(COMBINATION + "|oc|Customer|Individual|Arun Stores|no data available", offline.getStringExtra("combinationname")
                + "|" + offline.getStringExtra("combinationtype") + "|" + offline.getStringExtra("questionmode") + "|"
                + offline.getStringExtra("customertype") + "|" + offline.getStringExtra("customername") + "|" + offline.getStringExtra("facility"));

        screen.findViewById(R.id.details).performClick();
        Intent details = next();
        assertEquals(CombinationDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("oc|Individual", details.getStringExtra("combinationtype") + "|" + details.getStringExtra("customertype"));
    }

    @Test
    public void detailsOfAnotherModeOpenTheLocalDetailsWithCustomerAndFacility() {
        keepLocalCopy("Custom", "Arun Stores", "ATM001");
        CombinationsList_Offline screen = Robolectric.setupActivity(CombinationsList_Offline.class);
        screen.findViewById(R.id.details).performClick();
        Intent details = next();
        assertEquals(Local_CombinationDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("oc|Arun Stores|ATM001", details.getStringExtra("combinationtype") + "|" + details.getStringExtra("customername")
                + "|" + details.getStringExtra("facility"));
    }

    @Test
    public void deleteAsksFirstThenErasesQuestionsAndAnswersAndGoesToTheDashboard() {
        keepLocalCopy("Customer", "Arun Stores", "no data available");
        CombinationsList_Offline screen = Robolectric.setupActivity(CombinationsList_Offline.class);
        screen.findViewById(R.id.delete).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getTitle().toString());
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(next());
        sqldatabase db = new sqldatabase(screen);
        assertEquals(1, db.get_dynamicquestions_local().getCount());
        assertEquals(1, db.get_answerstablelocal_summary(COMPANY, RAVI, "No").getCount());

        screen.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(dashboard.class.getName(), next().getComponent().getClassName());
        assertNull(db.get_dynamicquestions_local());
        assertEquals(0, db.get_answerstablelocal_summary(COMPANY, RAVI, "No").getCount());
    }

    @Test
    public void withoutAnOfflineCopyOnlyTheNoHistoryTextShows() {
        CombinationsList_Offline screen = Robolectric.setupActivity(CombinationsList_Offline.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nohistory).getVisibility());
        for (int id : new int[]{R.id.c_name, R.id.c_type, R.id.next, R.id.delete, R.id.details}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }
}

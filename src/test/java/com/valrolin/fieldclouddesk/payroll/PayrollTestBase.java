package com.valrolin.fieldclouddesk.payroll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.hcm.sql.HcmDatabase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sign-in, waiting and reading helpers for the payroll, HR record and travel tests. */
abstract class PayrollTestBase extends StandInTest {

    static final String RAVI = "ravi@valrolin.example";
    static final String MEENA = "meena@valrolin.example";

    /**
     * HcmDatabase is a singleton that keeps its connection open; the storage is emptied before each
     * test, so each test starts it afresh (as a new process would).
     */
    @Before
    public void freshHcmDatabase() {
        SQLiteOpenHelper helper = ReflectionHelpers.getStaticField(HcmDatabase.class, "sqliteHelper");
        if (helper != null) helper.close();
        ReflectionHelpers.setStaticField(HcmDatabase.class, "mInstance", null);
    }

    /** Starts, resumes and shows the screen the intent names, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the card with this name on a card menu and returns the intent it started (null if none). */
    static Intent clickCard(Activity menu, String name) {
        LinearLayout cards = menu.findViewById(R.id.mainLayout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (((TextView) card.findViewById(R.id.textView)).getText().toString().equals(name)) {
                card.performClick();
                return shadowOf(menu).getNextStartedActivity();
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** The list rows on screen, each as its texts joined by " | ". */
    static List<String> rows(Activity list) {
        RecyclerView recyclerView = list.findViewById(R.id.recycleView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) recyclerView.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                text.append(j == 0 ? "" : " | ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static int count(Activity list) {
        RecyclerView recyclerView = list.findViewById(R.id.recycleView);
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    /** Lays the list out and taps row i; returns the intent it started. */
    static Intent clickRow(Activity list, int i) {
        rows(list);
        RecyclerView recyclerView = list.findViewById(R.id.recycleView);
        recyclerView.getChildAt(i).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    static String error(Activity list) {
        TextView errorText = list.findViewById(R.id.errorText);
        return errorText.getVisibility() == View.VISIBLE ? errorText.getText().toString() : null;
    }

    /** The key/value rows of a detail screen. */
    static Map<String, String> details(Activity info) {
        LinearLayout mainLayout = info.findViewById(R.id.mainLayout);
        Map<String, String> details = new LinkedHashMap<>();
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            View row = mainLayout.getChildAt(i);
            details.put(((TextView) row.findViewById(R.id.keyText)).getText().toString(),
                    ((TextView) row.findViewById(R.id.pairText)).getText().toString());
        }
        return details;
    }
}

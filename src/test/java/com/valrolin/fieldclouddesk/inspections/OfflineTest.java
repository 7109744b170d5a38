package com.valrolin.fieldclouddesk.inspections;

import static com.valrolin.fieldclouddesk.inspections.AnswersTest.COMBINATION;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.loaded;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.next;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.row;
import static com.valrolin.fieldclouddesk.inspections.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.serviceold.CategoryList;
import com.valrolin.fieldclouddesk.serviceold.CategoryList_Offline;
import com.valrolin.fieldclouddesk.serviceold.Subcategory_Offline;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The offline copy: downloaded from the category list, answered, synced. */
public class OfflineTest extends StandInTest {

    @Before
    public void signIn() {
        Inspections.signIn("ravi@valrolin.example");
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private int colour(Activity screen, int position) throws Exception {
        ColorDrawable background = (ColorDrawable) row(screen, R.id.categorylist, position).getBackground();
        return background.getColor();
    }

    @Test
    public void theOfflineCopyIsDownloadedAnsweredAndSynced() throws Exception {
        CategoryList online = start(CategoryList.class, "combinationname", COMBINATION, "combinationtype", "oc",
                "questionmode", "Customer", "customertype", "Individual");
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
        Inspections.waitFor(() -> "Report is not submitted!!Please try again.".equals(snackbar(offline)));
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
        Inspections.idle();
        assertEquals(Color.parseColor("#ffccd5"), colour(offline, cleaning));
        assertEquals(View.VISIBLE, row(offline, R.id.categorylist, cleaning).findViewById(R.id.done).getVisibility());

        shadowOf(offline).clickMenuItem(R.id.attendance_sync);
        Inspections.waitFor(() -> StandInServer.rows("SELECT * FROM insp_answer").length() == 1);
        JSONArray stored = StandInServer.rows("SELECT * FROM insp_answer");
        assertEquals("Yes", stored.getJSONObject(0).getString("answer"));
        assertEquals("Arun Stores", stored.getJSONObject(0).getString("customername"));
        assertEquals("oc", stored.getJSONObject(0).getString("combinationtype"));
        assertEquals("Is the floor clean?", stored.getJSONObject(0).getString("question"));
        Inspections.waitFor(() -> colour(offline, cleaning) == Color.TRANSPARENT);
    }
}

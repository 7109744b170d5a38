package com.valrolin.fieldclouddesk.tasktags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.task.activities.forms.AddCategoryActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddClientActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTagActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectCategoryActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectCompanyActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectTagActivity;
import com.valrolin.fieldclouddesk.task.activities.management.CategoryInfoActivity;
import com.valrolin.fieldclouddesk.task.activities.management.ClientInfoActivity;
import com.valrolin.fieldclouddesk.task.activities.management.TagInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The task Dashboard's Tags, Clients and Categories menus and their forms. */
public class TagsClientsCategoriesTest extends StandInTest {

    @Before
    public void signIn() throws Exception {
        signIn("admin@valrolin.example");
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tagName)).getText().toString());
        }
        return rows;
    }

    private static String detail(Activity activity, int container, String key) {
        LinearLayout details = activity.findViewById(container);
        for (int i = 0; i < details.getChildCount(); i++) {
            if (((TextView) details.getChildAt(i).findViewById(R.id.keyText)).getText().toString().equals(key)) {
                return ((TextView) details.getChildAt(i).findViewById(R.id.pairText)).getText().toString();
            }
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
    }

    @Test
    public void tagsListOpenCreateAndEdit() throws Exception {
        SelectTagActivity tags = start(SelectTagActivity.class, new Intent().putExtra("info", true));
        waitFor(() -> rows(tags).size() == 2);
        assertEquals("[Routine(2), Urgent(5)]", rows(tags).toString());

        RecyclerView list = tags.findViewById(R.id.recycleView);
        list.getChildAt(1).performClick();
        TagInfoActivity info = start(TagInfoActivity.class, shadowOf(tags).getNextStartedActivity());
        waitFor(() -> "5".equals(detail(info, R.id.tagDetails, "Weightage")));
        assertEquals("Urgent", detail(info, R.id.tagDetails, "Name"));

        // Edit: the form is filled from the stored tag; a name another tag has is refused
        shadowOf(info).clickMenuItem(R.id.edit);
        AddTagActivity edit = start(AddTagActivity.class, shadowOf(info).getNextStartedActivity());
        EditText name = edit.findViewById(R.id.tagName);
        assertEquals("Urgent", name.getText().toString());
        assertEquals("5", ((Spinner) edit.findViewById(R.id.weightage)).getSelectedItem());
        name.setText("routine");
        shadowOf(edit).clickMenuItem(R.id.done);
        waitForToast("Tag Name Already Exists");
        name.setText("Critical");
        shadowOf(edit).clickMenuItem(R.id.done);
        waitFor(edit::isFinishing);
        assertEquals("Tag Updated Successfully", ShadowToast.getTextOfLatestToast());

        // Create: an empty name is refused before any call
        AddTagActivity add = start(AddTagActivity.class, null);
        shadowOf(add).clickMenuItem(R.id.done);
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.tagName)).setText("Weekly");
        ((Spinner) add.findViewById(R.id.weightage)).setSelection(2);
        shadowOf(add).clickMenuItem(R.id.done);
        waitFor(add::isFinishing);
        assertEquals("Tag Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("3", StandInServer.rows("SELECT weightage FROM tt_tag WHERE tagname='Weekly' AND cname='Valrolin Demo'").getJSONObject(0).getString("weightage"));
        assertFalse(StandInServer.overHttp.contains("server.example/App/project/add_tag.php"));

        // Pick mode hands the chosen tag back
        SelectTagActivity pick = start(SelectTagActivity.class, null);
        waitFor(() -> rows(pick).size() == 3);
        ((RecyclerView) pick.findViewById(R.id.recycleView)).getChildAt(0).performClick();
        assertEquals("Critical", shadowOf(pick).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void clientsListOpenAndAdd() throws Exception {
        SelectCompanyActivity clients = start(SelectCompanyActivity.class, new Intent().putExtra("info", true));
        waitFor(() -> rows(clients).size() == 1);
        ((RecyclerView) clients.findViewById(R.id.recycleView)).getChildAt(0).performClick();
        ClientInfoActivity info = start(ClientInfoActivity.class, shadowOf(clients).getNextStartedActivity());
        waitFor(() -> detail(info, R.id.clientDetails, "Compnay Name") != null);
        assertEquals("4 Anna Salai, Chennai", detail(info, R.id.clientDetails, "Compnay Address"));
        // "no data available" responsible fields get no row
        assertEquals(null, detail(info, R.id.clientDetails, "Responsible Person"));

        shadowOf(clients).clickMenuItem(R.id.add);
        AddClientActivity add = start(AddClientActivity.class, shadowOf(clients).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.companyName)).setText("Acme Banking");
        shadowOf(add).clickMenuItem(R.id.done);
        waitForToast("Client Name Already Exists");
        ((EditText) add.findViewById(R.id.companyName)).setText("Zenith Retail");
        ((EditText) add.findViewById(R.id.mobile)).setText("9822222222");
        shadowOf(add).clickMenuItem(R.id.done);
        waitFor(add::isFinishing);
        assertEquals("Client Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9822222222", StandInServer.rows("SELECT cmobile FROM tt_client WHERE companyname='Zenith Retail'").getJSONObject(0).getString("cmobile"));
        assertFalse(StandInServer.overHttp.contains("server.example/App/project/add_client.php"));
    }

    @Test
    public void categoriesListOpenAndEdit() throws Exception {
        SelectCategoryActivity categories = start(SelectCategoryActivity.class, new Intent().putExtra("info", true));
        waitFor(() -> rows(categories).size() == 1);
        ((RecyclerView) categories.findViewById(R.id.recycleView)).getChildAt(0).performClick();
        CategoryInfoActivity info = start(CategoryInfoActivity.class, shadowOf(categories).getNextStartedActivity());
        waitFor(() -> "New site installations".equals(detail(info, R.id.catDetails, "Description")));

        shadowOf(info).clickMenuItem(R.id.edit);
        AddCategoryActivity edit = start(AddCategoryActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("Installation", ((EditText) edit.findViewById(R.id.catName)).getText().toString());
        ((EditText) edit.findViewById(R.id.catDescription)).setText("Installations and upgrades");
        shadowOf(edit).clickMenuItem(R.id.done);
        waitFor(edit::isFinishing);
        assertEquals("Category Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Installations and upgrades", StandInServer.rows("SELECT catdescription FROM tt_category WHERE catname='Installation'").getJSONObject(0).getString("catdescription"));
    }
}

package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.AllTasksActivity;
import com.valrolin.fieldclouddesk.task.activities.RejectForm;
import com.valrolin.fieldclouddesk.task.activities.TaskInfoActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.TaskAssignActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.TaskReAssignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AllTasksTest extends TaskTestBase {

    private AllTasksActivity open() throws Exception {
        Intent intent = new Intent(app, AllTasksActivity.class).putExtra("id", "1").putExtra("projectId", "1");
        AllTasksActivity activity = Robolectric.buildActivity(AllTasksActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    private static void tab(AllTasksActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(index).select();
    }

    @Test
    public void employeeSeesHisNewTaskAndAcceptsIt() throws Exception {
        signIn(RAVI);
        AllTasksActivity activity = open();
        tab(activity, 3);
        View row = row(list(activity), 0);
        assertEquals("Visit Anna Nagar", ((TextView) row.findViewById(R.id.task_name)).getText().toString());
        row.findViewById(R.id.task_accept).performClick();
        settle(activity);
        assertEquals("accepted", server("SELECT a_status FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("a_status"));
        assertEquals("13.0604", server("SELECT ar_latitude FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("ar_latitude"));
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void acceptWithoutLocationAsksToTurnItOn() throws Exception {
        signIn(RAVI);
        AllTasksActivity activity = open();
        tab(activity, 3);
        noLocation();
        row(list(activity), 0).findViewById(R.id.task_accept).performClick();
        assertEquals("No network provider is enabled for location access!!", dialog(DialogInterface.BUTTON_POSITIVE));
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("YetToAccept", server("SELECT a_status FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("a_status"));
    }

    @Test
    public void aRejectedTaskWaitsUnderUnassignedUntilItIsReassigned() throws Exception {
        signIn(RAVI);
        AllTasksActivity activity = open();
        tab(activity, 3);
        row(list(activity), 0).findViewById(R.id.task_reject).performClick();
        Intent reject = shadowOf(activity).getNextStartedActivity();
        assertEquals(RejectForm.class.getName(), reject.getComponent().getClassName());
        assertEquals("reject", reject.getStringExtra("request"));
        assertEquals("1", reject.getStringExtra("id"));

        tab(activity, 1);
        View active = row(list(activity), 0);
        assertEquals("Visit Adyar", ((TextView) active.findViewById(R.id.task_name)).getText().toString());
        active.findViewById(R.id.cardView).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("id"));

        RejectForm form = Robolectric.buildActivity(RejectForm.class, reject).setup().get();
        ((TextView) form.findViewById(R.id.request_reason)).setText("On leave that week");
        click(form, menu(form), R.id.done);
        waitForToast("Task Rejected");

        signIn(ADMIN);
        AllTasksActivity lead = open();
        tab(lead, 6);
        View row = row(list(lead), 0);
        assertEquals("Visit Anna Nagar", ((TextView) row.findViewById(R.id.task_name)).getText().toString());
        row.findViewById(R.id.cardView).performClick();
        TaskInfoActivity declined = Robolectric.buildActivity(TaskInfoActivity.class, shadowOf(lead).getNextStartedActivity()).setup().get();
        android.view.Menu menu = menu(declined);
        settle(declined);
        waitFor(() -> ((TextView) declined.findViewById(R.id.mainInfoText)).getText().toString().startsWith("Declined"));
        click(declined, menu, R.id.assign);
        TaskReAssignActivity reassign = Robolectric.buildActivity(TaskReAssignActivity.class, shadowOf(declined).getNextStartedActivity()).setup().get();
        settle(reassign);
        row(list(reassign), 1).performClick();
        assertEquals("Assign Task to Meena Iyer", dialog(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Task ReAssigned Successfully");
        assertEquals("yes", server("SELECT a_deleted FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("a_deleted"));

        AllTasksActivity after = open();
        tab(after, 6);
        assertEquals(1, list(after).getAdapter().getItemCount());
        signIn(MEENA);
        AllTasksActivity meena = open();
        tab(meena, 3);
        assertEquals("Visit Anna Nagar", ((TextView) row(list(meena), 0).findViewById(R.id.task_name)).getText().toString());
    }

    @Test
    public void aNewTaskWithoutAssigneeIsUnderUnassignedAndAssignOpensItsForm() throws Exception {
        StandInServerHelper.addUnassignedTask("Visit Tambaram");
        signIn(ADMIN);
        AllTasksActivity activity = open();
        tab(activity, 6);
        View row = row(list(activity), 1);
        assertEquals("Visit Tambaram", ((TextView) row.findViewById(R.id.task_name)).getText().toString());
        row.findViewById(R.id.cardView).performClick();
        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.view.Menu menu = menu(info);
        settle(info);
        waitFor(() -> menu.findItem(R.id.assign).isVisible());
        click(info, menu, R.id.assign);
        Intent assign = shadowOf(info).getNextStartedActivity();
        assertEquals(TaskAssignActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals("4", assign.getStringExtra("id"));
    }

    @Test
    public void anotherEmployeeSeesNoneOfRavisTasks() throws Exception {
        signIn(MEENA);
        AllTasksActivity activity = open();
        tab(activity, 1);
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertFalse(menu(activity).findItem(R.id.delete).isVisible());
    }

    @Test
    public void adminDeletesTheTasklist() throws Exception {
        signIn(ADMIN);
        AllTasksActivity activity = open();
        android.view.Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.editTasklist).isVisible());
        click(activity, menu, R.id.delete);
        assertEquals("Tasklist Will be deleted", dialog(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Tasklist Deleted");
        assertTrue(activity.isFinishing());
        assertEquals("yes", server("SELECT l_deleted FROM tp_tasklist WHERE tasklistid=1").getJSONObject(0).getString("l_deleted"));
    }
}

package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.ActivitiesActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskListActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectEmployeeActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectMilestoneActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.SelectTasklistActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

public class FormsTest extends TaskTestBase {

    /** Runs the picker the form started, taps a row and hands its result back to the form. */
    private void pick(Activity form, int rowPosition) throws Exception {
        Intent intent = shadowOf(form).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, intent).setup().get();
        settle(picker);
        row(list(picker), rowPosition).performClick();
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void adminAddsATasklistWithMilestoneAndResponsible() throws Exception {
        signIn(ADMIN);
        syncLocal();
        AddTaskListActivity form = Robolectric.buildActivity(AddTaskListActivity.class, new Intent(app, AddTaskListActivity.class).putExtra("id", "1")).setup().get();
        Menu menu = menu(form);
        click(form, menu, R.id.done);
        waitForToast("Enter Name");

        ((TextView) form.findViewById(R.id.tasklistName)).setText("Site Visits");
        ((TextView) form.findViewById(R.id.tasklistDescription)).setText("Permits from the city");
        click(form, menu, R.id.done);
        waitForToast("Select Resposible Person");

        form.findViewById(R.id.milstoneLayout).performClick();
        assertEquals("1", shadowOf(form).peekNextStartedActivity().getStringExtra("id"));
        assertEquals(SelectMilestoneActivity.class.getName(), shadowOf(form).peekNextStartedActivity().getComponent().getClassName());
        pick(form, 0);
        assertEquals("Survey", ((TextView) form.findViewById(R.id.selectedMilestone)).getText().toString());
        form.findViewById(R.id.responsibleLayout).performClick();
        assertEquals(SelectEmployeeActivity.class.getName(), shadowOf(form).peekNextStartedActivity().getComponent().getClassName());
        pick(form, 1);
        assertEquals("Meena Iyer", ((TextView) form.findViewById(R.id.responsiblePerson)).getText().toString());

        click(form, menu, R.id.done);
        waitForToast("Tasklist Name Already Exists");
        ((TextView) form.findViewById(R.id.tasklistName)).setText("Permits");
        click(form, menu, R.id.done);
        waitForToast("Tasklist Added Successfully");
        JSONObject row = server("SELECT * FROM tp_tasklist WHERE tasklistname='Permits'").getJSONObject(0);
        assertEquals("1", row.getString("milestoneid"));
        assertEquals(MEENA, row.getString("lresponsible"));

        ActivitiesActivity log = Robolectric.buildActivity(ActivitiesActivity.class, new Intent(app, ActivitiesActivity.class).putExtra("id", "1")).setup().get();
        settle(log);
        assertEquals("Tasklist Permits added", ((TextView) row(list(log), 0).findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void tasklistPickerListsTheProjectsTasklists() throws Exception {
        signIn(ADMIN);
        syncLocal();
        SelectTasklistActivity picker = Robolectric.buildActivity(SelectTasklistActivity.class, new Intent(app, SelectTasklistActivity.class).putExtra("id", "1")).setup().get();
        settle(picker);
        android.view.View first = row(list(picker), 0);
        assertEquals("Site Visits", ((TextView) first.findViewById(R.id.taskListName)).getText().toString());
        assertEquals("Survey", ((TextView) first.findViewById(R.id.milestoneName)).getText().toString());
        first.performClick();
        assertEquals("1", shadowOf(picker).getResultIntent().getStringExtra("milestone"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void adminAddsATaskToATasklist() throws Exception {
        signIn(ADMIN);
        syncLocal();
        AddTaskActivity form = Robolectric.buildActivity(AddTaskActivity.class, new Intent(app, AddTaskActivity.class).putExtra("id", "1")).setup().get();
        Menu menu = menu(form);
        ((TextView) form.findViewById(R.id.taskName)).setText("Visit Adyar");
        ((TextView) form.findViewById(R.id.taskDescription)).setText("Check the parking");
        click(form, menu, R.id.done);
        waitForToast("Select Tasklist");

        form.findViewById(R.id.tasklistLayout).performClick();
        pick(form, 0);
        assertEquals("Site Visits", ((TextView) form.findViewById(R.id.selectedTasklist)).getText().toString());
        form.findViewById(R.id.endDateLayout).performClick();
        waitForToast("Select from Date");
        pickDate(form.findViewById(R.id.startDateLayout), 2);
        pickDate(form.findViewById(R.id.endDateLayout), 4);
        click(form, menu, R.id.done);
        waitForToast("Task Name Already Exists");

        ((TextView) form.findViewById(R.id.taskName)).setText("Visit Tambaram");
        click(form, menu, R.id.done);
        waitForToast("Task Added Successfully");
        JSONObject task = server("SELECT * FROM tp_task WHERE task_name='Visit Tambaram'").getJSONObject(0);
        assertEquals("unassigned", task.getString("t_status"));
        assertEquals("1", task.getString("listtask_id"));
        assertEquals("High", task.getString("t_priority"));
        assertFalse(StandInServer.overHttp.contains("tasks.example/App/project/add_task.php"));
    }

    @Test
    public void editsOfATaskAndATasklistStartFromTheirValues() throws Exception {
        signIn(ADMIN);
        syncLocal();
        AddTaskActivity task = Robolectric.buildActivity(AddTaskActivity.class,
                new Intent(app, AddTaskActivity.class).putExtra("id", "1").putExtra("taskId", "3")).setup().get();
        assertEquals("Visit Velachery", ((TextView) task.findViewById(R.id.taskName)).getText().toString());
        assertEquals("Site Visits", ((TextView) task.findViewById(R.id.selectedTasklist)).getText().toString());
        assertEquals("Low", ((android.widget.Spinner) task.findViewById(R.id.priority)).getSelectedItem().toString());
        ((TextView) task.findViewById(R.id.taskName)).setText("Visit Velachery and Guindy");
        click(task, menu(task), R.id.done);
        waitForToast("Task Updated Successfully");
        assertEquals("Visit Velachery and Guindy", server("SELECT task_name FROM tp_task WHERE task_id=3").getJSONObject(0).getString("task_name"));

        AddTaskListActivity list = Robolectric.buildActivity(AddTaskListActivity.class,
                new Intent(app, AddTaskListActivity.class).putExtra("id", "1").putExtra("tasklistId", "1")).setup().get();
        assertEquals("Survey", ((TextView) list.findViewById(R.id.selectedMilestone)).getText().toString());
        ((TextView) list.findViewById(R.id.tasklistName)).setText("Site Visits South");
        click(list, menu(list), R.id.done);
        waitForToast("Tasklist Updated Successfully");
        assertEquals("Site Visits South", server("SELECT tasklistname FROM tp_tasklist WHERE tasklistid=1").getJSONObject(0).getString("tasklistname"));
    }
}

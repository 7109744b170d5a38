package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.PeopleActivity;
import com.valrolin.fieldclouddesk.task.activities.TaskManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

public class PeopleTest extends TaskTestBase {

    @Test
    public void peopleOfAProjectOpenTheirTasksByStatus() throws Exception {
        signIn(ADMIN);
        syncLocal();
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class, new Intent(app, PeopleActivity.class).putExtra("id", "1")).setup().get();
        settle(people);
        View ravi = row(list(people), 0);
        assertEquals("Ravi Kumar", ((TextView) ravi.findViewById(R.id.employeeName)).getText().toString());
        assertEquals("2", ((TextView) ravi.findViewById(R.id.countText)).getText().toString());
        ravi.performClick();
        Intent intent = shadowOf(people).getNextStartedActivity();
        assertEquals(TaskManagementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RAVI, intent.getStringExtra("employee"));

        TaskManagementActivity tasks = Robolectric.buildActivity(TaskManagementActivity.class, intent).setup().get();
        settle(tasks);
        assertEquals("Visit Anna Nagar", ((TextView) row(list(tasks), 0).findViewById(R.id.task_name)).getText().toString());
        ((TabLayout) tasks.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertEquals("Visit Adyar", ((TextView) row(list(tasks), 0).findViewById(R.id.task_name)).getText().toString());
        ((TabLayout) tasks.findViewById(R.id.tablayout)).getTabAt(3).select();
        assertEquals(0, list(tasks).getAdapter().getItemCount());
    }

    @Test
    public void aProjectWithNobodyAssignedClosesWithANote() throws Exception {
        StandInServer.update("UPDATE tp_task SET t_project_id='2'");
        signIn(ADMIN);
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class, new Intent(app, PeopleActivity.class).putExtra("id", "1")).setup().get();
        settle(people);
        waitForToast("Task not assigned to anyone");
        assertTrue(people.isFinishing());
    }
}

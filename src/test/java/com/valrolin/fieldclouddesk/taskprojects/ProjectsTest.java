package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.AllTasksActivity;
import com.valrolin.fieldclouddesk.task.activities.Dashboard;
import com.valrolin.fieldclouddesk.task.activities.MilestoneActivity;
import com.valrolin.fieldclouddesk.task.activities.ProjectActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddProjectActivity;
import com.valrolin.fieldclouddesk.task.service.ReminderReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import standin.StandInServer;

public class ProjectsTest extends TaskTestBase {

    private Menu menu;

    /** The Dashboard with its menu; the menu icons are set once the project list has come. */
    private Dashboard dashboard() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        menu = menu(dashboard);
        settle(dashboard);
        waitFor(() -> true);
        return dashboard;
    }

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
    public void dashboardDownloadsTheProjectsAndOpensOne() throws Exception {
        signIn(ADMIN);
        Dashboard dashboard = dashboard();
        android.support.v7.widget.RecyclerView projects = dashboard.findViewById(R.id.project_recycle);
        View first = row(projects, 0);
        assertEquals("Branch Rollout", ((TextView) first.findViewById(R.id.titleText)).getText().toString());
        assertTrue(menu.findItem(R.id.newProject).isVisible());
        // The first download keeps the tags and employees too
        assertEquals("Urgent", com.valrolin.fieldclouddesk.task.sql.Database.getInstance(app).getTagName("1"));
        assertEquals("Ravi Kumar", com.valrolin.fieldclouddesk.task.sql.Database.getInstance(app).getEmployeeName(RAVI));
        first.performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("Branch Rollout", intent.getStringExtra("name"));
        click(dashboard, menu, R.id.newProject);
        assertEquals(AddProjectActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmployeeWithoutProjectsSeesTheEmptyListOnly() throws Exception {
        signIn(MEENA);
        Dashboard dashboard = dashboard();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.listEmptyText).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.addNewText).getVisibility());
        assertFalse(menu.findItem(R.id.newProject).isVisible());
    }

    @Test
    public void theDailyReminderCountsTheTasksDueToday() throws Exception {
        Calendar today = Calendar.getInstance();
        StandInServer.update("UPDATE tp_task SET t_end_date=FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd') WHERE task_id=2");
        signIn(RAVI);
        dashboard();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(today.get(Calendar.DATE), at.get(Calendar.DATE));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RAVI, fired.getStringExtra("user"));
        new ReminderReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("1 Task is due today.", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));

        new ReminderReceiver().onReceive(app, new Intent().putExtra("user", MEENA));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void adminCreatesAProject() throws Exception {
        signIn(ADMIN);
        syncLocal();
        AddProjectActivity form = Robolectric.buildActivity(AddProjectActivity.class).setup().get();
        Menu menu = menu(form);
        click(form, menu, R.id.done);
        waitForToast("Enter Project Name");
        ((TextView) form.findViewById(R.id.projectName)).setText("Branch Rollout");
        ((TextView) form.findViewById(R.id.projectDescription)).setText("North region");
        form.findViewById(R.id.responsibleLayout).performClick();
        pick(form, 2);
        pickDate(form.findViewById(R.id.startDateLayout), 0);
        pickDate(form.findViewById(R.id.endDateLayout), 60);
        click(form, menu, R.id.done);
        waitForToast("Project Name Already Exists");
        ((TextView) form.findViewById(R.id.projectName)).setText("North Rollout");
        click(form, menu, R.id.done);
        waitForToast("Project Added Successfully");
        JSONObject project = server("SELECT * FROM tp_project WHERE projectname='North Rollout'").getJSONObject(0);
        assertEquals(RAVI, project.getString("presponsible"));
        assertEquals("no", project.getString("p_deleted"));
    }

    @Test
    public void anEmployeeCannotCreateAProjectButALeadCan() throws Exception {
        signIn(RAVI);
        AddProjectActivity form = Robolectric.buildActivity(AddProjectActivity.class).setup().get();
        Menu menu = menu(form);
        ((TextView) form.findViewById(R.id.projectName)).setText("Side Project");
        ((TextView) form.findViewById(R.id.projectDescription)).setText("Mine");
        form.findViewById(R.id.responsibleLayout).performClick();
        pick(form, 2);
        pickDate(form.findViewById(R.id.startDateLayout), 0);
        pickDate(form.findViewById(R.id.endDateLayout), 5);
        click(form, menu, R.id.done);
        waitForToast("Unable to Add Project ");
        assertEquals(1, server("SELECT * FROM tp_project").length());

        StandInServer.update("UPDATE tp_project SET presponsible=?", RAVI);
        click(form, menu, R.id.done);
        waitForToast("Project Added Successfully");
        assertEquals(RAVI, server("SELECT pcreatedby FROM tp_project WHERE projectname='Side Project'").getJSONObject(0).getString("pcreatedby"));
    }

    @Test
    public void projectHubOpensItsPartsAndTheAdminEditsAndDeletesIt() throws Exception {
        signIn(ADMIN);
        syncLocal();
        Intent open = new Intent(app, ProjectActivity.class).putExtra("id", "1").putExtra("name", "Branch Rollout");
        ProjectActivity hub = Robolectric.buildActivity(ProjectActivity.class, open).setup().get();
        settle(hub);
        View tasklist = row(list(hub), 0);
        assertEquals("Site Visits", ((TextView) tasklist.findViewById(R.id.taskListName)).getText().toString());
        tasklist.performClick();
        Intent tasks = shadowOf(hub).getNextStartedActivity();
        assertEquals(AllTasksActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals("1", tasks.getStringExtra("projectId"));
        Menu menu = menu(hub);
        click(hub, menu, R.id.milestones);
        Intent milestones = shadowOf(hub).getNextStartedActivity();
        assertEquals(MilestoneActivity.class.getName(), milestones.getComponent().getClassName());
        assertEquals("1", milestones.getStringExtra("id"));

        click(hub, menu, R.id.edit);
        Intent edit = shadowOf(hub).getNextStartedActivity();
        AddProjectActivity form = Robolectric.buildActivity(AddProjectActivity.class, edit).setup().get();
        assertEquals("Branch Rollout", ((TextView) form.findViewById(R.id.projectName)).getText().toString());
        assertEquals("Me", ((TextView) form.findViewById(R.id.responsiblePerson)).getText().toString());
        ((TextView) form.findViewById(R.id.projectName)).setText("Branch Rollout South");
        click(form, menu(form), R.id.done);
        waitForToast("Project Updated Successfully");
        assertEquals(1, server("SELECT * FROM tp_project WHERE projectname='Branch Rollout South'").length());

        click(hub, menu, R.id.delete);
        assertEquals("Project Will be deleted", dialog(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Project Deleted");
        assertEquals("yes", server("SELECT p_deleted FROM tp_project WHERE projectid=1").getJSONObject(0).getString("p_deleted"));
    }

    @Test
    public void anEmployeeSeesTheHubWithoutTheManagerItems() throws Exception {
        signIn(RAVI);
        syncLocal();
        ProjectActivity hub = Robolectric.buildActivity(ProjectActivity.class, new Intent(app, ProjectActivity.class).putExtra("id", "1")).setup().get();
        settle(hub);
        Menu menu = menu(hub);
        assertTrue(menu.findItem(R.id.people).isVisible());
        assertFalse(menu.findItem(R.id.edit).isVisible());
        assertFalse(menu.findItem(R.id.newTask).isVisible());
    }
}

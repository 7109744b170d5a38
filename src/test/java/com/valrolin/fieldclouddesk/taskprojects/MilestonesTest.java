package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.MilestoneActivity;
import com.valrolin.fieldclouddesk.task.activities.MilestoneInfoActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddMilestoneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MilestonesTest extends TaskTestBase {

    private MilestoneActivity milestones() throws Exception {
        MilestoneActivity screen = Robolectric.buildActivity(MilestoneActivity.class, new Intent(app, MilestoneActivity.class).putExtra("id", "1")).setup().get();
        settle(screen);
        return screen;
    }

    @Test
    public void milestonesListAndOpenTheirDetails() throws Exception {
        signIn(ADMIN);
        syncLocal();
        MilestoneActivity screen = milestones();
        View survey = row(list(screen), 0);
        assertEquals("Survey", ((TextView) survey.findViewById(R.id.titleText)).getText().toString());
        survey.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MilestoneInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("projectId"));

        MilestoneInfoActivity info = Robolectric.buildActivity(MilestoneInfoActivity.class, intent).setup().get();
        settle(info);
        assertEquals("Survey", ((TextView) info.findViewById(R.id.milestoneName)).getText().toString());
        LinearLayout details = info.findViewById(R.id.milestoneDetails);
        assertEquals("Me", ((TextView) details.getChildAt(2).findViewById(R.id.pairText)).getText().toString());
        Menu menu = menu(info);
        click(info, menu, R.id.edit);
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(AddMilestoneActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("milestone"));

        click(info, menu, R.id.delete);
        assertEquals("Milestone Will be deleted", dialog(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Milstone Deleted Successfully");
        assertEquals("yes", server("SELECT m_deleted FROM tp_milestone WHERE milestoneid=1").getJSONObject(0).getString("m_deleted"));
    }

    @Test
    public void anEmployeeCannotEditMilestones() throws Exception {
        signIn(RAVI);
        syncLocal();
        MilestoneActivity screen = milestones();
        Menu menu = menu(screen);
        waitFor(() -> true);
        assertFalse(menu.findItem(R.id.newMilestone).isVisible());
        MilestoneInfoActivity info = Robolectric.buildActivity(MilestoneInfoActivity.class,
                new Intent(app, MilestoneInfoActivity.class).putExtra("id", "1").putExtra("projectId", "1")).setup().get();
        assertFalse(menu(info).findItem(R.id.edit).isVisible());
    }

    @Test
    public void aMilestoneBeyondTheDeadlineExtendsTheProject() throws Exception {
        signIn(ADMIN);
        syncLocal();
        AddMilestoneActivity form = Robolectric.buildActivity(AddMilestoneActivity.class, new Intent(app, AddMilestoneActivity.class).putExtra("id", "1")).setup().get();
        Menu menu = menu(form);
        click(form, menu, R.id.done);
        waitForToast("Enter Milestone Name");
        ((TextView) form.findViewById(R.id.milestoneName)).setText("Survey");
        ((TextView) form.findViewById(R.id.milestoneDescription)).setText("Fit-out of the branches");
        form.findViewById(R.id.responsibleLayout).performClick();
        Intent pickIntent = shadowOf(form).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(com.valrolin.fieldclouddesk.task.activities.forms.SelectEmployeeActivity.class, pickIntent).setup().get();
        settle(picker);
        row(list(picker), 1).performClick();
        shadowOf(form).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickDate(form.findViewById(R.id.startDateLayout), 5);
        pickDate(form.findViewById(R.id.endDateLayout), 40);

        click(form, menu, R.id.done);
        assertTrue(dialog(0).startsWith("Selected end date is after the project deadline"));
        dialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Milestone Name Already Exists");

        ((TextView) form.findViewById(R.id.milestoneName)).setText("Fit-out");
        click(form, menu, R.id.done);
        dialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Milstone Added Successfully");
        assertFalse(StandInServer.overHttp.contains("app.example/App/project/add_milestone.php"));
        settle(form);
        waitFor(form::isFinishing);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 40);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime());
        JSONObject milestone = server("SELECT * FROM tp_milestone WHERE milestonename='Fit-out'").getJSONObject(0);
        assertEquals(MEENA, milestone.getString("mresponsible"));
        assertEquals(date, server("SELECT enddate FROM tp_project WHERE projectid=1").getJSONObject(0).getString("enddate"));
    }
}

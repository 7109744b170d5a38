package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.ExtendForm;
import com.valrolin.fieldclouddesk.task.activities.ProgressForm;
import com.valrolin.fieldclouddesk.task.activities.ProgressHistroy;
import com.valrolin.fieldclouddesk.task.activities.RejectForm;
import com.valrolin.fieldclouddesk.task.activities.TaskInfoActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.AddTaskActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.ReduceProgressActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.TaskAssignActivity;
import com.valrolin.fieldclouddesk.task.activities.forms.TaskReAssignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

public class TaskInfoTest extends TaskTestBase {

    private ActivityController<TaskInfoActivity> controller;
    private Menu menu;

    private TaskInfoActivity open(String taskId) throws Exception {
        controller = Robolectric.buildActivity(TaskInfoActivity.class, new Intent(app, TaskInfoActivity.class).putExtra("id", taskId)).setup();
        TaskInfoActivity activity = controller.get();
        menu = menu(activity);
        settle(activity);
        waitFor(() -> !((TextView) activity.findViewById(R.id.taskName)).getText().toString().isEmpty());
        Thread.sleep(150);
        waitFor(() -> true);
        return activity;
    }

    private static String info(TaskInfoActivity activity) {
        return ((TextView) activity.findViewById(R.id.mainInfoText)).getText().toString();
    }

    private Intent started(TaskInfoActivity activity, int item) {
        click(activity, menu, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void reload(TaskInfoActivity activity) throws Exception {
        controller.pause().resume();
        settle(activity);
        Thread.sleep(150);
        waitFor(() -> true);
    }

    @Test
    public void adminAssignsAnUnassignedTask() throws Exception {
        signIn(ADMIN);
        TaskInfoActivity activity = open("3");
        assertEquals("Visit Velachery", ((TextView) activity.findViewById(R.id.taskName)).getText().toString());
        assertTrue(info(activity).startsWith("Unassigned"));
        assertTrue(menu.findItem(R.id.assign).isVisible());
        Intent intent = started(activity, R.id.assign);
        assertEquals(TaskAssignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));

        TaskAssignActivity assign = Robolectric.buildActivity(TaskAssignActivity.class, intent).setup().get();
        settle(assign);
        android.support.v7.widget.RecyclerView list = assign.findViewById(R.id.recycleView);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Assign Task to Ravi Kumar", dialog(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Task Assigned Successfully");
        assertEquals("YetToAccept", server("SELECT a_status FROM tp_assign WHERE a_task_id='3' AND employee_id=?", RAVI).getJSONObject(0).getString("a_status"));
        assertEquals("assigned", server("SELECT t_status FROM tp_task WHERE task_id=3").getJSONObject(0).getString("t_status"));
    }

    @Test
    public void employeeAcceptsThenStartsHisTask() throws Exception {
        signIn(RAVI);
        TaskInfoActivity activity = open("1");
        assertTrue(info(activity).startsWith("New Task"));
        assertTrue(menu.findItem(R.id.accept).isVisible());
        assertFalse(menu.findItem(R.id.edit).isVisible());
        click(activity, menu, R.id.accept);
        waitForToast("Task Accepted");
        settle(activity);
        waitFor(() -> info(activity).startsWith("Accepted"));
        assertTrue(menu.findItem(R.id.start).isVisible());
        click(activity, menu, R.id.start);
        waitForToast("Task Started");
        assertEquals("underprogress", server("SELECT t_status FROM tp_task WHERE task_id=1").getJSONObject(0).getString("t_status"));
        assertEquals("80.2496", server("SELECT u_longitude FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("u_longitude"));
    }

    @Test
    public void startingATaskNotAcceptedIsRefused() throws Exception {
        signIn(RAVI);
        TaskInfoActivity activity = open("2");
        click(activity, menu, R.id.start);
        waitForToast("Accept the task first");
    }

    @Test
    public void employeeRejectsWithAReasonAndAdminMayReassign() throws Exception {
        signIn(RAVI);
        TaskInfoActivity activity = open("1");
        Intent intent = started(activity, R.id.reject);
        assertEquals(RejectForm.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        RejectForm form = Robolectric.buildActivity(RejectForm.class, intent).setup().get();
        assertEquals("Visit Anna Nagar", ((TextView) form.findViewById(R.id.task_name)).getText().toString());
        Menu formMenu = menu(form);
        click(form, formMenu, R.id.done);
        assertEquals(View.VISIBLE, form.findViewById(R.id.coordinator).getVisibility());
        assertEquals("1", server("SELECT COUNT(*) AS c FROM tp_assign WHERE a_status='YetToAccept'").getJSONObject(0).getString("c"));
        ((TextView) form.findViewById(R.id.request_reason)).setText("On leave that week");
        click(form, formMenu, R.id.done);
        waitForToast("Task Rejected");
        assertEquals("declined", server("SELECT a_status FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("a_status"));
        assertEquals("On leave that week", server("SELECT rejected_stopped_reason FROM tp_assign WHERE assign_id=1").getJSONObject(0).getString("rejected_stopped_reason"));

        signIn(ADMIN);
        TaskInfoActivity admin = open("1");
        assertTrue(info(admin).startsWith("Declined"));
        Intent reassign = started(admin, R.id.assign);
        assertEquals(TaskReAssignActivity.class.getName(), reassign.getComponent().getClassName());
        assertEquals(RAVI, reassign.getStringExtra("eid"));

    }

    @Test
    public void aDeclinedTaskOffersNoEditToTheEmployee() throws Exception {
        StandInServer.update("UPDATE tp_assign SET a_status='declined' WHERE assign_id=1");
        signIn(RAVI);
        TaskInfoActivity activity = open("1");
        assertTrue(info(activity).startsWith("Declined"));
        assertFalse(menu.findItem(R.id.edit).isVisible());
    }

    @Test
    public void progressUpdateWithActivitiesShowsInTheHistory() throws Exception {
        signIn(RAVI);
        TaskInfoActivity activity = open("2");
        assertFalse(menu.findItem(R.id.update).isVisible());
        ((SeekBar) activity.findViewById(R.id.perccentageSeekbar)).setProgress(60);
        assertTrue(menu.findItem(R.id.update).isVisible());
        Intent intent = started(activity, R.id.update);
        assertEquals(ProgressForm.class.getName(), intent.getComponent().getClassName());
        assertEquals(60, intent.getIntExtra("progress", 0));

        ProgressForm form = Robolectric.buildActivity(ProgressForm.class, intent).setup().get();
        assertEquals("60%", ((TextView) form.findViewById(R.id.progress_text)).getText().toString());
        Menu formMenu = menu(form);
        click(form, formMenu, R.id.done);
        assertFalse(form.isFinishing());
        ((TextView) form.findViewById(R.id.activities)).setText("Measured the hall\nMet the owner");
        click(form, formMenu, R.id.done);
        waitForToast("Progress Updated Successfully");
        assertEquals("60", server("SELECT t_progress FROM tp_task WHERE task_id=2").getJSONObject(0).getString("t_progress"));
        assertEquals("Measured the hall@#Met the owner", server("SELECT completed_activities FROM tp_progress WHERE progress='60'").getJSONObject(0).getString("completed_activities"));

        reload(activity);
        Intent history = started(activity, R.id.history);
        assertEquals(ProgressHistroy.class.getName(), history.getComponent().getClassName());
        ProgressHistroy screen = Robolectric.buildActivity(ProgressHistroy.class, history).setup().get();
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.recycleView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void progressNotAboveTheCurrentIsRefused() throws Exception {
        signIn(RAVI);
        ProgressForm form = Robolectric.buildActivity(ProgressForm.class,
                new Intent(app, ProgressForm.class).putExtra("taskid", "2").putExtra("progress", 30)).setup().get();
        ((TextView) form.findViewById(R.id.activities)).setText("Nothing new");
        click(form, menu(form), R.id.done);
        waitForToast("Progress must be above the current progress");
        assertEquals("40", server("SELECT t_progress FROM tp_task WHERE task_id=2").getJSONObject(0).getString("t_progress"));
    }

    @Test
    public void aProgressPhotoIsSentWithTheUpdate() throws Exception {
        signIn(RAVI);
        ProgressForm form = Robolectric.buildActivity(ProgressForm.class,
                new Intent(app, ProgressForm.class).putExtra("taskid", "2").putExtra("progress", 50)).setup().get();
        form.findViewById(R.id.add_photo).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(90, 120, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(View.VISIBLE, form.findViewById(R.id.photo).getVisibility());
        ((TextView) form.findViewById(R.id.activities)).setText("Frontage photo");
        click(form, menu(form), R.id.done);
        waitForToast("Progress Updated Successfully");
        org.json.JSONObject row = server("SELECT progressimage, image FROM tp_progress WHERE progress='50'").getJSONObject(0);
        assertTrue(row.getString("progressimage").endsWith(".jpg"));
        assertFalse(row.getString("image").isEmpty());
    }

    @Test
    public void employeeRequestsAnExtensionOnce() throws Exception {
        signIn(RAVI);
        TaskInfoActivity activity = open("2");
        assertTrue(menu.findItem(R.id.request).isVisible());
        Intent intent = started(activity, R.id.request);
        assertEquals(ExtendForm.class.getName(), intent.getComponent().getClassName());

        ExtendForm form = Robolectric.buildActivity(ExtendForm.class, intent).setup().get();
        assertEquals("Visit Adyar", ((TextView) form.findViewById(R.id.task_name)).getText().toString());
        assertEquals("Branch Rollout", ((TextView) form.findViewById(R.id.project_name)).getText().toString());
        assertEquals("Survey", ((TextView) form.findViewById(R.id.milestone_name)).getText().toString());
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Menu formMenu = menu(form);
        click(form, formMenu, R.id.done);
        assertFalse(form.isFinishing());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, 6);
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ((TextView) form.findViewById(R.id.request_reason)).setText("Owner travelling");
        click(form, formMenu, R.id.done);
        settle(form);
        waitFor(form::isFinishing);
        assertEquals("4", server("SELECT increasedays FROM tp_request WHERE task_id='2'").getJSONObject(0).getString("increasedays"));

        reload(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.requestText).getVisibility());
        assertFalse(menu.findItem(R.id.request).isVisible());
    }

    @Test
    public void adminStopsATaskWithAReason() throws Exception {
        signIn(ADMIN);
        TaskInfoActivity activity = open("2");
        assertTrue(menu.findItem(R.id.stop).isVisible());
        Intent intent = started(activity, R.id.stop);
        assertEquals("stop", intent.getStringExtra("request"));
        RejectForm form = Robolectric.buildActivity(RejectForm.class, intent).setup().get();
        ((TextView) form.findViewById(R.id.request_reason)).setText("Site closed");
        click(form, menu(form), R.id.done);
        waitForToast("Task Stopped");
        assertEquals("stopped", server("SELECT t_status FROM tp_task WHERE task_id=2").getJSONObject(0).getString("t_status"));

        TaskInfoActivity again = open("2");
        assertEquals("Stopped", info(again));
        assertTrue(menu.findItem(R.id.history).isVisible());
    }

    @Test
    public void adminReducesOrCompletesACompletionRequest() throws Exception {
        StandInServerHelper.setProgress("2", "90");
        signIn(ADMIN);
        TaskInfoActivity activity = open("2");
        assertTrue(menu.findItem(R.id.reduce).isVisible());
        Intent intent = started(activity, R.id.reduce);
        assertEquals(ReduceProgressActivity.class.getName(), intent.getComponent().getClassName());
        ReduceProgressActivity form = Robolectric.buildActivity(ReduceProgressActivity.class, intent).setup().get();
        assertEquals("Visit Adyar", ((TextView) form.findViewById(R.id.taskName)).getText().toString());
        Menu formMenu = menu(form);
        click(form, formMenu, R.id.done);
        assertEquals("Enter Valid Reason", dialog(DialogInterface.BUTTON_POSITIVE));
        ((TextView) form.findViewById(R.id.reasonText)).setText("Photos missing");
        click(form, formMenu, R.id.done);
        assertEquals("Reduce the Progress", dialog(DialogInterface.BUTTON_POSITIVE));
        ((SeekBar) form.findViewById(R.id.perccentageSeekbar)).setProgress(70);
        click(form, formMenu, R.id.done);
        waitForToast("Progress Reduced Successfully");
        assertEquals("70", server("SELECT t_progress FROM tp_task WHERE task_id=2").getJSONObject(0).getString("t_progress"));

        StandInServerHelper.setProgress("2", "90");
        reload(activity);
        click(activity, menu, R.id.complete);
        waitForToast("Task Completed");
        assertEquals("completed", server("SELECT a_status FROM tp_assign WHERE assign_id=2").getJSONObject(0).getString("a_status"));
    }

    @Test
    public void adminEditsAndDeletesATask() throws Exception {
        signIn(ADMIN);
        TaskInfoActivity activity = open("3");
        Intent edit = started(activity, R.id.edit);
        assertEquals(AddTaskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3", edit.getStringExtra("taskId"));
        assertEquals("1", edit.getStringExtra("id"));

        click(activity, menu, R.id.delete);
        assertEquals("Task Will be deleted", dialog(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Task Deleted");
        assertEquals("yes", server("SELECT t_deleted FROM tp_task WHERE task_id=3").getJSONObject(0).getString("t_deleted"));
    }
}

package com.valrolin.fieldclouddesk.tasktags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.task.Completed;
import com.valrolin.fieldclouddesk.task.GlobalVariables;
import com.valrolin.fieldclouddesk.task.activities.AllTasksActivity;
import com.valrolin.fieldclouddesk.task.activities.SearchResult;
import com.valrolin.fieldclouddesk.task.encap.NotificationEncap;
import com.valrolin.fieldclouddesk.task.encap.ProgressEncap;
import com.valrolin.fieldclouddesk.task.encap.RequestEncap;
import com.valrolin.fieldclouddesk.task.old.CompletedDetails;
import com.valrolin.fieldclouddesk.task.old.TaskDetails2;
import com.valrolin.fieldclouddesk.task.old.TaskList;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.time.Duration;

import standin.StandInServer;

/** The older task screens on the local task store, and the job that uploads its changes. */
public class OldTaskScreensTest extends StandInTest {

    private Context app;

    @Before
    public void signInAndCreateLocalStore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn("ravi@valrolin.example");
        // The first download makes the shared local file, so Sqlite.onCreate does not run
        new sqldatabase(app).getWritableDatabase().close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static <T extends Activity> T start(Class<T> screen, String taskid) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("taskid", taskid)).setup().get();
    }

    // The completed details download the task with its project, milestone, list and progress
    private static CompletedDetails details(String taskid) throws Exception {
        CompletedDetails screen = start(CompletedDetails.class, taskid);
        waitFor(() -> screen.findViewById(R.id.indeterminateBar).getVisibility() == View.GONE);
        return screen;
    }

    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    @Test
    public void completedOpensTheDetailsOfItsTask() {
        Completed screen = start(Completed.class, "2");
        screen.findViewById(R.id.upcoming_card).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompletedDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("taskid"));
    }

    @Test
    public void completedDetailsShowTheTaskAndItsHistoryOnlineAndOffline() throws Exception {
        CompletedDetails screen = details("2");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view).getVisibility());
        assertEquals("Visit Adyar", text(screen, R.id.task_name));
        assertEquals("Branch Rollout", text(screen, R.id.project_name));
        assertEquals("Survey", text(screen, R.id.milestone_name));
        assertEquals("Site Visits", text(screen, R.id.listtask_name));
        assertEquals(StandInServer.rows("SELECT lastupdatetime FROM tp_task WHERE task_id=2").getJSONObject(0).getString("lastupdatetime"),
                text(screen, R.id.completed_on));
        shadowOf(screen).clickMenuItem(R.id.history);
        ArrayList<ProgressEncap> history = shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra("progressList");
        assertEquals(1, history.size());
        assertEquals("Front photos@#Side photos", history.get(0).getCompleted_activities());

        // A task not yet assigned; a task the server does not know
        assertEquals("Visit Velachery", text(details("3"), R.id.task_name));
        CompletedDetails unknown = details("999");
        assertTrue(shows(unknown.getWindow().getDecorView(), "Details not found"));

        // Offline: the stored copy; opened from a notification, which is marked opened
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A notification comes in the intent as a parcel: assign, task, date and time, type, message, project
        Parcel parcel = Parcel.obtain();
        for (String field : new String[]{"2", "2", "2026-12-01 10:00:00", null, null, "1"}) parcel.writeString(field);
        parcel.setDataPosition(0);
        NotificationEncap notification = NotificationEncap.CREATOR.createFromParcel(parcel);
        Sqlite sqlite = new Sqlite(app);
        sqlite.insertNotifications(notification);
        ArrayList<NotificationEncap> notifications = new ArrayList<>();
        notifications.add(notification);
        CompletedDetails offline = Robolectric.buildActivity(CompletedDetails.class, new Intent().putExtra("taskid", "2")
                .putParcelableArrayListExtra("notifcationList", notifications)).setup().get();
        assertEquals("Visit Adyar", text(offline, R.id.task_name));
        Cursor opened = sqlite.getReadableDatabase().rawQuery("SELECT opened FROM task_notifications WHERE task_id=?", new String[]{"2"});
        opened.moveToFirst();
        assertEquals("yes", opened.getString(0));
        assertEquals("1", ((GlobalVariables) app).getProjectId());

        // The answer to a request is stored and read back with its task
        sqlite.updateRequest(new JSONObject().put("assignid", "2").put("status", "approved").put("response", "Granted")
                .put("increasedays", "3").put("requestfor", "extend").put("requestdatetime", "2026-12-01 10:00:00")
                .put("updateddatetime", "2026-12-02 09:00:00"));
        RequestEncap request = sqlite.getTaskRequestDetails("2", "2026-12-01 10:00:00");
        assertEquals("Visit Adyar", request.getTaskName());
        assertEquals("approved", request.getStatus());
        assertEquals("2026-12-02 09:00:00", request.getUpdateddatetime());
    }

    @Test
    public void taskDetailsShowTheStoredTaskItsDependentsAndHistory() throws Exception {
        StandInServer.update("UPDATE tp_task SET t_sequence='1,3' WHERE task_id=2");
        for (String id : new String[]{"1", "2", "3"}) details(id);
        TaskDetails2 screen = start(TaskDetails2.class, "2");
        assertEquals("Visit Adyar", text(screen, R.id.task_name));
        assertEquals("40%", text(screen, R.id.completed_precentage));
        // Ends in 2 days: the whole days left, cut toward zero, plus one
        assertEquals("In 2 Days", text(screen, R.id.task_due_days));
        assertEquals(View.GONE, screen.findViewById(R.id.more_layout).getVisibility());
        screen.findViewById(R.id.more_click).performClick();
        assertEquals("Photos of the frontage", text(screen, R.id.task_description));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.more_layout).getVisibility());

        RecyclerView dependents = list(screen, R.id.depentent_recycle);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dependent_layout).getVisibility());
        assertEquals(2, dependents.getAdapter().getItemCount());
        assertEquals("Me", ((TextView) dependents.getChildAt(0).findViewById(R.id.due_date)).getText().toString());
        dependents.getChildAt(0).findViewById(R.id.cardView).performClick();
        assertEquals(TaskDetails2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        shadowOf(screen).clickMenuItem(R.id.history);
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra("progressList").size());

        // A task with no dependents hides the list
        assertEquals(View.GONE, start(TaskDetails2.class, "1").findViewById(R.id.dependent_layout).getVisibility());
    }

    @Test
    public void taskDetailsSetTheSliderToTheProgressAndCountYesterdayAsLate() throws Exception {
        StandInServer.update("UPDATE tp_task SET t_end_date=FORMATDATETIME(DATEADD(DAY, -1, CURRENT_DATE), 'yyyy-MM-dd') WHERE task_id=2");
        details("2");
        TaskDetails2 screen = start(TaskDetails2.class, "2");
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.perccentage_seekbar)).getProgress());
        assertEquals("40%", text(screen, R.id.completed_precentage));
        assertEquals("1 Day Late", text(screen, R.id.task_due_days));
    }

    @Test
    public void taskListGroupsTheProjectTasksAndSearchesThem() throws Exception {
        TaskList empty = Robolectric.buildActivity(TaskList.class).setup().get();
        assertTrue(shows(empty.getWindow().getDecorView(), "No projects found"));

        // Visit Adyar is late, and reaches 100 % on the day Visit Anna Nagar (0 %) was last updated
        StandInServer.update("UPDATE tp_task SET t_end_date=FORMATDATETIME(DATEADD(DAY, -2, CURRENT_DATE), 'yyyy-MM-dd'), t_progress='100',"
                + " lastupdatetime=FORMATDATETIME(DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss') WHERE task_id=2");
        for (String id : new String[]{"1", "2", "3"}) details(id);
        app.getSharedPreferences("projectid", Context.MODE_PRIVATE).edit().putString("projectid", "1").commit();
        TaskList screen = Robolectric.buildActivity(TaskList.class).setup().get();
        RecyclerView lists = list(screen, R.id.recycleView);
        assertEquals(1, lists.getChildCount());
        View siteVisits = lists.getChildAt(0);
        assertEquals("Site Visits", ((TextView) siteVisits.findViewById(R.id.project_name)).getText().toString());
        assertEquals("1 late", ((TextView) siteVisits.findViewById(R.id.late_tasks)).getText().toString());
        assertEquals("Survey", ((TextView) siteVisits.findViewById(R.id.milestone_name)).getText().toString());
        siteVisits.findViewById(R.id.card).performClick();
        Intent tasks = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllTasksActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals("1", tasks.getStringExtra("id"));
        assertEquals("1", tasks.getStringExtra("projectId"));

        // Search by deadline: a type first, then the from date
        shadowOf(screen).clickMenuItem(R.id.search);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText from = ((TextInputLayout) search.findViewById(R.id.from_date)).getEditText();
        from.performClick();
        assertEquals("Select Type", ShadowToast.getTextOfLatestToast());
        ((Spinner) search.findViewById(R.id.alert_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog lays out: the type clears the dates
        ((TextInputLayout) search.findViewById(R.id.to_date)).getEditText().performClick();
        assertEquals("Select from Date", ShadowToast.getTextOfLatestToast());
        for (int days : new int[]{4, 3}) {
            searchFrom(search, days);
            if (days == 4) assertEquals("No tasks found", ShadowToast.getTextOfLatestToast());
        }
        Intent found = shadowOf(screen).getNextStartedActivity();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day(3).getTime()), found.getStringExtra("fromDate"));
        SearchResult result = Robolectric.buildActivity(SearchResult.class, found).setup().get();
        RecyclerView hits = list(result, R.id.recycleView);
        assertEquals(1, hits.getChildCount());
        assertEquals("Visit Anna Nagar", ((TextView) hits.getChildAt(0).findViewById(R.id.task_name)).getText().toString());
        assertEquals("Deadline Tasks", result.getSupportActionBar().getTitle());

        // Completed on one day: the task at 100 % updated that day, not the one at 0 % updated with it
        shadowOf(screen).clickMenuItem(R.id.search);
        search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) search.findViewById(R.id.alert_spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        searchFrom(search, -2);
        result = Robolectric.buildActivity(SearchResult.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        hits = list(result, R.id.recycleView);
        assertEquals(1, hits.getChildCount());
        assertEquals("Visit Adyar", ((TextView) hits.getChildAt(0).findViewById(R.id.task_name)).getText().toString());
        assertEquals("Completed Tasks", result.getSupportActionBar().getTitle());

        // Active from today to two days on: Visit Anna Nagar runs through the whole range
        shadowOf(screen).clickMenuItem(R.id.search);
        search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) search.findViewById(R.id.alert_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pick(search, R.id.from_date, 0);
        pick(search, R.id.to_date, 2);
        search.findViewById(R.id.alert_search).performClick();
        result = Robolectric.buildActivity(SearchResult.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        hits = list(result, R.id.recycleView);
        assertEquals(1, hits.getChildCount());
        assertEquals("Visit Anna Nagar", ((TextView) hits.getChildAt(0).findViewById(R.id.task_name)).getText().toString());
        assertEquals("Active Tasks", result.getSupportActionBar().getTitle());
    }

    // Picks the from date, days from today, and searches
    private static void searchFrom(AlertDialog search, int days) {
        pick(search, R.id.from_date, days);
        search.findViewById(R.id.alert_search).performClick();
    }

    // Picks a date, days from today, in the field's date picker
    private static void pick(AlertDialog search, int field, int days) {
        ((TextInputLayout) search.findViewById(field)).getEditText().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

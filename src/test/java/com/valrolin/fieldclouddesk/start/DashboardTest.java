package com.valrolin.fieldclouddesk.start;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valrolin.fieldclouddesk.Aboutusactivity;
import com.valrolin.fieldclouddesk.MainActivity;
import com.valrolin.fieldclouddesk.ProfileActivity;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.hcm.Attendance;
import com.valrolin.fieldclouddesk.notificationclass;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList_Offline;
import com.valrolin.fieldclouddesk.serviceold.MaintananceType;
import com.valrolin.fieldclouddesk.serviceold.correctivemaintanaceActivity;
import com.valrolin.fieldclouddesk.serviceold.helpcenter;
import com.valrolin.fieldclouddesk.serviceold.locationbroadcast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's jobs and the new-ticket receiver. */
public class DashboardTest extends StandInTest {

    private static final String RAVI = "ravi@valrolin.example";

    private static dashboard open(String email) throws Exception {
        signIn(email);
        return Robolectric.setupActivity(dashboard.class);
    }

    static List<String> tiles(dashboard d) {
        RecyclerView grid = d.findViewById(R.id.dashboard_recycle);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 10000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.grid_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void hubShowsTheHeaderAndTheTilesOfTheCompanyType() throws Exception {
        dashboard d = open("admin@valrolin.example");
        assertEquals("Dashboard", d.getSupportActionBar().getTitle().toString());
        assertEquals("Valrolin Demo", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        assertEquals("admin@valrolin.example", ((TextView) d.findViewById(R.id.emailtextView)).getText().toString());
        List<String> tiles = tiles(d);
        assertEquals(15, tiles.size());
        assertEquals("MY ATTENDANCE", tiles.get(0));
        assertTrue(tiles.contains("REPORT") && tiles.contains("ATTENDANCE SUMMARY") && tiles.contains("TICKETS") && tiles.contains("NOTES"));
    }

    @Test
    public void employeeSeesHisModulesAndHisPicture() throws Exception {
        dashboard ravi = open(RAVI);
        List<String> tiles = tiles(ravi);
        assertEquals(11, tiles.size());
        assertFalse(tiles.contains("REPORT") || tiles.contains("PROJECT"));
        assertTrue(((ImageView) ravi.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        assertEquals(2, tiles(open("meena@valrolin.example")).size());
    }

    @Test
    public void noLocationProviderAsksToTurnOneOn() throws Exception {
        LocationManager lm = (LocationManager) Start.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        dashboard d = open(RAVI);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Access Location", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(d).getNextStartedActivity().getAction());
    }

    @Test
    public void tileOpensItsScreen() throws Exception {
        dashboard d = open(RAVI);
        RecyclerView grid = d.findViewById(R.id.dashboard_recycle);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 10000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Attendance.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerPictureOpensTheProfileOnlyOnline() throws Exception {
        dashboard d = open(RAVI);
        NavigationView nav = d.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.imageView).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Start.offline();
        nav.getHeaderView(0).findViewById(R.id.imageView).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void drawerOpensOfflineDataAboutHelpAndShare() throws Exception {
        dashboard d = open(RAVI);
        NavigationView nav = d.findViewById(R.id.nav_view);
        Class<?>[] screens = {CombinationsList_Offline.class, Aboutusactivity.class, helpcenter.class};
        int[] items = {R.id.nav_offline, R.id.nav_about, R.id.nav_help};
        for (int i = 0; i < items.length; i++) {
            d.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.valrolin.fieldclouddesk"));
    }

    @Test
    public void logoutIsRecordedAndReturnsToTheLauncher() throws Exception {
        dashboard d = open(RAVI);
        logout(d);
        waitFor(d::isFinishing);
        assertEquals("yes", Start.prefs().getString(globalvariables.logout_signout, ""));
        assertEquals(1, Start.serverCount("SELECT * FROM user_log WHERE emailid=? AND signout='yes'", RAVI));
        Intent launcher = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void logoutOfflineAsksForAConnection() throws Exception {
        dashboard d = open(RAVI);
        Start.offline();
        logout(d);
        assertTrue(Snackbars.shown(d, "Please check internet connection"));
        assertEquals("no", Start.prefs().getString(globalvariables.logout_signout, ""));
        assertFalse(d.isFinishing());
    }

    @Test
    public void logoutRefusedByTheServerAsksToTryAgain() throws Exception {
        signIn(RAVI);
        Start.prefs().edit().putString(globalvariables.logout_emailid, "gone@valrolin.example").commit();
        dashboard d = Robolectric.setupActivity(dashboard.class);
        logout(d);
        waitFor(() -> Snackbars.shown(d, "Please try again"));
        assertEquals("no", Start.prefs().getString(globalvariables.logout_signout, ""));
        assertFalse(d.isFinishing());
    }

    @Test
    public void logoutWorksOnADeviceWithoutWiFi() throws Exception {
        dashboard d = open(RAVI);
        shadowOf((ConnectivityManager) Start.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        logout(d);
        waitFor(d::isFinishing);
        assertEquals(1, Start.serverCount("SELECT * FROM user_log WHERE emailid=? AND signout='yes'", RAVI));
    }

    private static void logout(dashboard d) {
        NavigationView nav = d.findViewById(R.id.nav_view);
        d.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backClosesTheDrawerThenGoesHome() throws Exception {
        dashboard d = open(RAVI);
        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        d.onBackPressed();
        // Robolectric draws nothing, so the closing slide is stepped here as drawing would
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertTrue(shadowOf(d).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(d.isFinishing());
    }

    @Test
    public void pushTokenIsUploaded() throws Exception {
        open(RAVI);
        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> Start.serverCount("SELECT * FROM users WHERE emailid=? AND firebasetoken=?", RAVI, token) == 1
                && Start.prefs().contains("firebase"));
        assertFalse(Start.prefs().getBoolean("firebase", true));
    }

    @Test
    public void locationBroadcastIsScheduledEvery15MinutesOnce() throws Exception {
        long now = SystemClock.elapsedRealtime();
        open(RAVI);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Start.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= now + 3000 && alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime() + 3000);
        assertEquals(locationbroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("yes", Start.prefs().getString(globalvariables.logout_locationbroadcast, ""));
        Robolectric.setupActivity(dashboard.class);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void checkTicketStoresTheTicketsAndOpensCorrectiveMaintenance() throws Exception {
        dashboard d = open(RAVI);
        d.checkTicket();
        waitFor(() -> Start.prefs().contains(globalvariables.logout_dashboardopentime));
        assertEquals(correctivemaintanaceActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Start.serverCount("SELECT * FROM tickets WHERE assignedto=?", RAVI), Start.localCount("ticketstable", "assignedto=?", RAVI));
        assertEquals(1, Start.localCount("ticketstable", "ticketnumber='TKT-3001' AND customername='Acme Bank'"));
    }

    @Test
    public void checkTicketWithoutTicketsOrOfflineSaysSo() throws Exception {
        dashboard d = open("meena@valrolin.example");
        d.checkTicket();
        waitFor(() -> Start.prefs().contains(globalvariables.logout_dashboardopentime));
        assertTrue(Snackbars.shown(d, "No tickets found"));
        Start.offline();
        d.checkTicket();
        assertTrue(Snackbars.shown(d, "Please check internet connection"));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void checkAttendanceOpensInspectionOnlyAfterTodaysCheckIn() throws Exception {
        dashboard d = open(RAVI);
        d.checkAttendance();
        assertTrue(Snackbars.shown(d, "Please give attendance before going for the inspection."));
        assertNull(shadowOf(d).getNextStartedActivity());
        sqldatabase db = new sqldatabase(d);
        db.insert_attendancetable_dump(COMPANY, RAVI, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "09:00:00", "00:00:00",
                "12 MG Road, Bengaluru", "", "Present", "", "Yes", "No");
        db.close();
        d.checkAttendance();
        assertEquals(MaintananceType.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootReArmsTheNewTicketAlarmInAFreshProcess() throws Exception {
        signIn(RAVI);
        Start.offline();
        globalvariables.Logoutsharedpreference = null;
        new notificationclass().onReceive(Start.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) Start.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(1200000, alarm.getIntervalMs());
        assertEquals(notificationclass.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("yes", Start.prefs().getString(globalvariables.logout_notification_newticket, ""));
    }

    @Test
    public void newTicketsAreNotifiedAndOpenTheDashboard() throws Exception {
        signIn(RAVI);
        new notificationclass().onReceive(Start.app(), new Intent());
        NotificationManager nm = (NotificationManager) Start.app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        int count = Start.serverCount("SELECT * FROM tickets WHERE assignedto=? AND rejectedby<>?", RAVI, RAVI);
        assertEquals(count + " Tickets are assigned to you.Go to corrective maintenance Panel.", shadowOf(n).getContentText().toString());
        assertEquals(dashboard.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNotificationWhenSignedOutOrNothingNew() throws Exception {
        signIn(RAVI);
        Start.prefs().edit().putString(globalvariables.logout_dashboardopentime, "2099-01-01 00:00:00").commit();
        new notificationclass().onReceive(Start.app(), new Intent());
        Start.prefs().edit().putString(globalvariables.logout_dashboardopentime, "0000-00-00 00:00:00")
                .putString(globalvariables.logout_signout, "yes").commit();
        new notificationclass().onReceive(Start.app(), new Intent());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) Start.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }
}

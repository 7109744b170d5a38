package com.valrolin.fieldclouddesk.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.LoginActivity;
import com.valrolin.fieldclouddesk.MainActivity;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.initialdumpclass;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README "Start"): launches MainActivity, signs in as the seeded user, lets the first
 * download run, reaches the dashboard and prints what each screen shows.
 */
public class StartTest extends StandInTest {

    private static final String RAVI = "ravi@valrolin.example";

    @Test
    public void launcherSignInFirstDownloadDashboard() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        print("MainActivity", main);
        Intent next = shadowOf(main).getNextStartedActivity();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextInputLayout) login.findViewById(R.id.companynamelayout)).getEditText().setText("Valrolin Demo");
        ((TextInputLayout) login.findViewById(R.id.emailidlayout)).getEditText().setText(RAVI);
        ((TextInputLayout) login.findViewById(R.id.passwordlayout)).getEditText().setText("ravi123");
        print("LoginActivity (filled in)", login);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedService() != null);
        assertEquals("hcm,service,task", Start.prefs().getString(globalvariables.logout_companytype, ""));
        assertEquals("hcm,service", Start.prefs().getString("empcompanytype", ""));
        assertEquals("employee", Start.prefs().getString(globalvariables.logout_designation, ""));
        assertEquals("ATM001", Start.prefs().getString(globalvariables.logout_atmid, ""));
        assertEquals("Team A", Start.prefs().getString(globalvariables.logout_team, ""));
        assertTrue(Start.prefs().getString("profile", "").startsWith("iVBOR"));
        assertEquals(2, Start.prefs().getInt(globalvariables.logout_version, 0));

        Robolectric.buildService(initialdumpclass.class, shadowOf(login).getNextStartedService()).create().startCommand(0, 1);
        print("LoginActivity (first download running)", login);
        waitFor(login::isFinishing);
        System.out.println("First download: " + Start.localCount("attendancetable", null) + " attendance, "
                + Start.localCount("locationtable", null) + " location, " + Start.localCount("leavetable", null) + " leave, "
                + Start.localCount("timesheettable", null) + " timesheet rows; logout_initialdump="
                + Start.prefs().getString(globalvariables.logout_initialdump, ""));
        assertEquals("100% complete.", ((TextView) login.findViewById(R.id.loginprogresstext)).getText().toString());
        assertEquals(0xFF154360, ((ColorDrawable) login.findViewById(R.id.loginfulllayout).getBackground()).getColor());
        // This month's attendance only, today's positions, every leave and timesheet, once each
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(Start.serverCount("SELECT DISTINCT date FROM attendance WHERE emailid=? AND date LIKE ?", RAVI, month + "%"),
                Start.localCount("attendancetable", "emailid=?", RAVI));
        assertEquals(Start.serverCount("SELECT DISTINCT time FROM location WHERE emailid=? AND date=?", RAVI, new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                Start.localCount("locationtable", "EMAILID=? AND SYNC='Yes'", RAVI));
        assertEquals(Start.serverCount("SELECT DISTINCT leavetype, appliedateandtime FROM leavetable WHERE employeemailid=?", RAVI), Start.localCount("leavetable", "employeemailid=?", RAVI));
        assertEquals(Start.serverCount("SELECT DISTINCT dateandtime FROM timesheet WHERE employeemailid=?", RAVI), Start.localCount("timesheettable", "employeemailid=?", RAVI));
        assertEquals(1, Start.localCount("leavetable", "employeemailid=? AND appliedateandtime='2026-11-02 10:00:00'", RAVI));
        assertEquals("Yes", Start.prefs().getString(globalvariables.logout_initialdump, ""));
        // The local database is the app's own, not a file on shared storage
        assertFalse(new File(STORAGE, sqldatabase.DATABASE_NAME).exists());
        assertTrue(main.getDatabasePath(sqldatabase.DATABASE_NAME).exists());

        Intent opened = shadowOf(Start.app()).getNextStartedActivity();
        dashboard d = Robolectric.buildActivity(dashboard.class, opened).setup().get();
        print("dashboard", d);
        NavigationView nav = d.findViewById(R.id.nav_view);
        List<String> drawer = new ArrayList<>();
        collect(nav.getHeaderView(0), drawer);
        for (int i = 0; i < nav.getMenu().size(); i++) drawer.add(nav.getMenu().getItem(i).getTitle().toString());
        System.out.println("  drawer: " + drawer);
        List<String> tiles = DashboardTest.tiles(d);
        System.out.println("  tiles: " + tiles);
        assertEquals(11, tiles.size());
        assertTrue(tiles.contains("MY ATTENDANCE") && tiles.contains("TICKETS"));
    }

    private static void print(String screen, Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + screen + (activity.getTitle() == null ? "" : " [" + activity.getTitle() + "]"));
        for (String t : texts) System.out.println("  " + t);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) text = "(" + tv.getHint() + ")";
            else if ((tv.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) text = text.replaceAll(".", "*");
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}

package com.valrolin.fieldclouddesk.leave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrolin.fieldclouddesk.StandInTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import standin.StandInServer;

/** What the leave and timesheet tests share: sign-in, network, pickers, waiting and reading the screen. */
public abstract class LeaveScreensTest extends StandInTest {

    static final String RAVI = "ravi@valrolin.example";
    private TimeZone zone;

    @Before
    public void signInAsRavi() throws Exception {
        zone = TimeZone.getDefault();
        signIn(RAVI);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the device clock's time of day near 11:00, so that "later today" always exists. */
    static void lateMorning() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = 11 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:00", offset < 0 ? "-" : "+", Math.abs(offset))));
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Rows the stand-in server holds for a query. */
    static int count(String sql, Object... args) {
        try {
            return StandInServer.rows(sql, args).length();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** True when a shown view under the activity's window holds exactly this text (snackbars included). */
    static boolean shows(Activity activity, String text) {
        idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Answers the date picker that the last tap opened. */
    static void pickDate(int fromToday) {
        idle();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the time picker that the last tap opened. */
    static void pickTime(int hour, int minute) {
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }
}

package com.valrolin.fieldclouddesk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Base of the tests: starts the stand-in server once per JVM, reseeds its data, and gives the
 * program a fresh device storage folder for its databases.
 */
@RunWith(AppTestRunner.class)
public abstract class StandInTest {

    protected static final String COMPANY = "Valrolin Demo";

    public static final File STORAGE = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk");

    @Before
    public void startServerAndClearStorage() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        STORAGE.mkdirs();
        File[] files = STORAGE.listFiles();
        if (files != null) for (File f : files) f.delete();
        // Library singletons outlive a test: FileProvider caches the roots of the first test's
        // storage folders (each test has its own), and SnackbarManager keeps the last test's
        // snackbar as the one showing, so a new one would wait behind it.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
    }

    /**
     * Stores the sign-in keys of a user as the login does, with the first download done: a seeded
     * user's row of the server, or only the company and email of a user the server doesn't know.
     */
    protected static void signIn(String email) throws Exception {
        JSONArray users = StandInServer.rows("SELECT * FROM users WHERE emailid=?", email);
        JSONObject u = users.length() > 0 ? users.getJSONObject(0) : new JSONObject().put("companyname", COMPANY);
        RuntimeEnvironment.getApplication().getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE).edit()
                .putString(globalvariables.logout_companyname, u.getString("companyname"))
                .putString(globalvariables.logout_emailid, email)
                .putString(globalvariables.logout_companytype, u.optString("companytype"))
                .putString("empcompanytype", u.optString("empcompanytype"))
                .putString(globalvariables.logout_designation, u.optString("designation"))
                .putString(globalvariables.logout_atmid, u.optString("atmid"))
                .putString(globalvariables.logout_group, u.optString("attendancegroup"))
                .putString(globalvariables.logout_subgroup, u.optString("attendancesubgroup"))
                .putString(globalvariables.logout_team, u.optString("attendanceteam"))
                .putString("profile", u.optString("profile"))
                .putString(globalvariables.logout_signout, "no")
                .putInt(globalvariables.logout_version, 2)
                .putString(globalvariables.logout_initialdump, "Yes")
                .commit();
    }

    /**
     * Runs the main looper, its clock 100 ms on at each round (screens poll with short delays),
     * until the condition holds (background tasks and Volley answers arrive there), 20 s at most.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.call()) return;
            } catch (Exception notYet) {
                // a view or row that is not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(30);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** True when a shown view under this one holds exactly this text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}

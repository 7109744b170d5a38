package com.valrolin.fieldclouddesk.start;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the start tests: a signed-in user, waiting for background work, local row counts. */
final class Start {

    private Start() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
    }

    /** Stores the sign-in keys of a seeded user as the login does, with the first download done. */
    static void signIn(String email) throws Exception {
        JSONObject u = StandInServer.rows("SELECT * FROM users WHERE emailid=?", email).getJSONObject(0);
        prefs().edit()
                .putString(globalvariables.logout_companyname, u.getString("companyname"))
                .putString(globalvariables.logout_emailid, u.getString("emailid"))
                .putString(globalvariables.logout_companytype, u.getString("companytype"))
                .putString("empcompanytype", u.getString("empcompanytype"))
                .putString(globalvariables.logout_designation, u.getString("designation"))
                .putString(globalvariables.logout_atmid, u.getString("atmid"))
                .putString(globalvariables.logout_group, u.getString("attendancegroup"))
                .putString(globalvariables.logout_subgroup, u.getString("attendancesubgroup"))
                .putString(globalvariables.logout_team, u.getString("attendanceteam"))
                .putString("profile", u.getString("profile"))
                .putString(globalvariables.logout_signout, "no")
                .putInt(globalvariables.logout_version, 2)
                .putString(globalvariables.logout_initialdump, "Yes")
                .commit();
    }

    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until the condition holds (background tasks and Volley answer), 20 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(50);
        }
    }

    /** Rows of a local table of sqldatabase matching a where clause. */
    static int localCount(String table, String where, String... args) {
        sqldatabase db = new sqldatabase(app());
        SQLiteDatabase d = db.getReadableDatabase();
        try (Cursor c = d.query(table, null, where, args, null, null, null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    static int serverCount(String sql, Object... args) throws Exception {
        return StandInServer.rows(sql, args).length();
    }
}

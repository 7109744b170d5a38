package com.valrolin.fieldclouddesk.start;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the start tests: the app and its logout-checking preferences, going offline, local and server row counts. */
final class Start {

    private Start() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
    }

    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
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

/*
 * Reads and writes trip and trip-expense rows in SQLite as a single process-wide instance.
 * getInstance builds it once and stores the context and the SQLite helper in static fields that
 * every query uses. Reads turn cursors into JSON arrays or objects. Inserts overwrite any stored
 * row that shares a trip id or expense id with an incoming one.
 */
package com.valrolin.fieldclouddesk.hcm.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.valrolin.fieldclouddesk.hcm.sql.tables.TripExpenseTable;
import com.valrolin.fieldclouddesk.hcm.sql.tables.TripTable;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.JSONUtils;
import com.valrolin.fieldclouddesk.task.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HcmDatabase {

    private static Context mContext;
    private static HcmDatabase mInstance;
    private RequestQueue mRequestQueue;
    private static sqldatabase sqliteHelper;

    private HcmDatabase(Context context) {
        mContext = context;
        sqliteHelper = new sqldatabase(mContext);
    }

    /**
     * The context from the first call is kept, and contexts passed later are ignored. Because the
     * method is synchronized, threads that race on the first call still get a single instance.
     */
    public static synchronized HcmDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HcmDatabase(context);
        }
        return mInstance;
    }

    /**
     * Returns just the trip id and updated time of each trip with the given status, or an empty
     * array when none match; the cursor is closed here.
     */
    public JSONArray getTravelsList(String type) {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TripTable.TABLENAME + " WHERE " + TripTable.STATUS + "=?", new String[]{String.valueOf(type)});
        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("id", cursor.getString(cursor.getColumnIndex(TripTable.TRIPID)));
                        jsonObject.put("dt", cursor.getString(cursor.getColumnIndex(TripTable.UPDATEDDATETIME)));
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return jsonArray;
    }

    public JSONArray getTravels(String type) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + TripTable.TABLENAME + " WHERE " + TripTable.STATUS + "=?";
        // Only "request", "approved" and "cancel" get an ORDER BY, and any other value keeps
        // SQLite's default order. The switch lowercases the type, but the query binds it
        // unchanged. So "Approved" sorts by start time yet matches only rows whose status text is
        // exactly "Approved".
        switch (type.toLowerCase()) {
            case "request":
                query += " ORDER BY " + TripTable.DATETIME + " DESC";
                break;
            case "approved":
                query += " ORDER BY " + TripTable.START + " ASC";
                break;
            case "cancel":
                query += " ORDER BY " + TripTable.END + " DESC";
                break;
        }
        return JSONUtils.cursorToArray(db.rawQuery(query, new String[]{type}));
    }

    public JSONArray getExpenses() {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        // Rows are kept only when their deleted flag is exactly the text 'no'. They are sorted by
        // their datetime text, compared as strings.
        String query = "SELECT * FROM " + TripExpenseTable.TABLENAME + " WHERE " + TripExpenseTable.DELETED + "='no'";
        query += " ORDER BY " + TripExpenseTable.DATETIME + " DESC";
        return JSONUtils.cursorToArray(db.rawQuery(query, null));
    }

    public JSONObject getTravelInfo(String id) throws JSONException {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        // Trip id is unique in the table, so at most one row matches.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TripTable.TABLENAME + " WHERE " + TripTable.TRIPID + "=?", new String[]{String.valueOf(id)});
        if (cursor != null) {
            cursor.moveToFirst();
            return JSONUtils.cursorToJson(cursor);
        }
        return null;
    }

    public JSONObject getExpenseInfo(String id) throws JSONException {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TripExpenseTable.TABLENAME + " WHERE " + TripExpenseTable.EXPENSEID + "=?", new String[]{String.valueOf(id)});
        if (cursor != null) {
            cursor.moveToFirst();
            return JSONUtils.cursorToJson(cursor);
        }
        return null;
    }

    public void insertTravels(JSONArray listdata) throws JSONException {

        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        for (int i = 0; i < listdata.length(); i++) {
            // CONFLICT_REPLACE deletes the stored row that clashes on trip id and inserts the
            // incoming one, so a repeated download replaces local rows instead of failing.
            db.insertWithOnConflict(TripTable.TABLENAME, null, JSONUtils.jsonToValues(listdata.getJSONObject(i)), SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }

    public void insertExpenses(JSONArray listdata) throws JSONException {

        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        for (int i = 0; i < listdata.length(); i++) {
            // Same replace behaviour as trips, keyed here on the unique expense id.
            db.insertWithOnConflict(TripExpenseTable.TABLENAME, null, JSONUtils.jsonToValues(listdata.getJSONObject(i)), SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }
}

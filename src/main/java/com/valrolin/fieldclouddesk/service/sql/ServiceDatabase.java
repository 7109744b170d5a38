/*
 * Wraps the local SQLite store behind one shared instance and returns query results as org.json
 * objects and arrays. getInstance must run first: it builds the SqliteHelper that every method
 * reads through a static field, and it makes sure the three question tables exist. Server records
 * enter through insertIntoTable, which replaces rows that clash on a UNIQUE key. The lookup and
 * join methods read schedules, tickets, questions and answers back out. The update methods change
 * an assignment's status or a category's sync flag, which changes what the listing queries return.
 */
package com.valrolin.fieldclouddesk.service.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.valrolin.fieldclouddesk.others.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDatabase {

    private static Context mContext;
    private RequestQueue mRequestQueue;

    /**
     * Built on the first getInstance call and reused afterwards, so only the Context given that
     * first time is kept.
     */
    private static ServiceDatabase mInstance;
    /**
     * Static so that the static createTables can use it; it stays null until the first getInstance
     * call.
     */
    private static SqliteHelper sqliteHelper;

    private ServiceDatabase(Context context) {
        ServiceDatabase.mContext = context;
        sqliteHelper = new SqliteHelper(context);
    }

    public static synchronized ServiceDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServiceDatabase(context);
        }

        // Runs on every call, not just the first; IF NOT EXISTS makes repeat runs leave existing
        // tables and rows untouched.
        createTables();

        return mInstance;
    }

    /**
     * Throws NullPointerException if called before getInstance has set sqliteHelper. Opening the
     * database sits outside the try, so only failing CREATE statements are caught and printed.
     */
    public static void createTables() {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getWritableDatabase();

        try {

            sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS questions(_id INTEGER PRIMARY KEY,subcategory TEXT,Id TEXT,questionnumber TEXT,typeofquestion TEXT,category TEXT,question TEXT,count TEXT,optionforanswers TEXT,correctanswer TEXT,dateandtime TEXT,deleted TEXT,questionmode TEXT,customertype TEXT,combinationname TEXT,update_datetime TEXT,CONSTRAINT question_unique UNIQUE (Id));");
            sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS qsubcat(_id INTEGER PRIMARY KEY,subcategory TEXT,id TEXT,category TEXT,details TEXT,CONSTRAINT product_unique UNIQUE (id));");
            sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS qcat(_id INTEGER PRIMARY KEY,category TEXT,id TEXT,details TEXT,CONSTRAINT cat_unique UNIQUE (id));");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each element as one row via JSONUtils.jsonToValues. CONFLICT_REPLACE makes an element
     * that clashes with a UNIQUE column, such as a second row with the same id, replace the old
     * row, so reloading the same records refreshes them instead of duplicating them. No
     * transaction wraps the loop: if element 3 of 5 is not a JSON object, elements 1 and 2 stay
     * written and the exception reaches the caller.
     */
    public void insertIntoTable(JSONArray jsonArray, String table) throws JSONException {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < jsonArray.length(); i++) {
            sqLiteDatabase.insertWithOnConflict(table, null, JSONUtils.jsonToValues(jsonArray.getJSONObject(i)), SQLiteDatabase.CONFLICT_REPLACE);
        }

        sqLiteDatabase.close();
    }

    /**
     * One-row form of the method above, with the same replace-on-clash rule.
     */
    public void insertIntoTable(JSONObject jsonObject, String table) throws JSONException {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getWritableDatabase();

        sqLiteDatabase.insertWithOnConflict(table, null, JSONUtils.jsonToValues(jsonObject), SQLiteDatabase.CONFLICT_REPLACE);

        sqLiteDatabase.close();
    }

    /**
     * Lists unfinished visits joined to their facility, where facility.Id equals
     * scheduleassign.facilityid, newest assigndate first. Rows with a NULL status drop out too,
     * since NULL != 'completed' is not true in SQL. GROUP BY atmid,assigndate folds several
     * assignments at one atmid on one day into a single row, whose other columns SQLite takes from
     * one row of that group.
     */
    public JSONArray getPreventive() {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        return JSONUtils.cursorToArray(sqLiteDatabase.rawQuery("SELECT * FROM scheduleassign INNER JOIN facility ON Id=facilityid WHERE status!='completed' GROUP BY atmid,assigndate ORDER BY assigndate DESC", null));
    }

    public JSONArray getTickets() {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        // assigneddateandtime is TEXT, so this is string order; it matches time order only when
        // every value uses one sortable layout, year first.
        return JSONUtils.cursorToArray(sqLiteDatabase.rawQuery("SELECT * FROM tickets ORDER BY assigneddateandtime DESC", null));
    }

    /**
     * Returns the ticket as a JSON object, or null when no ticket has that number; ticketnumber is
     * UNIQUE, so at most one row matches.
     */
    public JSONObject getTicketInfo(String ticketid) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM tickets WHERE ticketnumber=?", new String[]{String.valueOf(ticketid)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return JSONUtils.cursorToJson(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns category_name for the id in cat, or an empty string when the id is absent. The name
     * lookups below repeat this pattern on other tables. The column name passed to getColumnIndex
     * must exist in that table, since a result of -1 makes getString throw.
     */
    public String getCategoryName(String catid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM cat WHERE id=?", new String[]{String.valueOf(catid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("category_name"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reads the category column of qcat; an unknown id gives an empty string.
     */
    public String getQCatName(String catid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM qcat WHERE id=?", new String[]{String.valueOf(catid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("category"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * A missing row yields the label General here instead of an empty string.
     */
    public String getQSubCatName(String catid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM qsubcat WHERE id=?", new String[]{String.valueOf(catid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("subcategory"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "General";
            }
        } else {
            return "General";
        }
    }

    /**
     * Service type from the type table; an unknown id gives an empty string.
     */
    public String getServiceTypeName(String serviceid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM type WHERE id=?", new String[]{String.valueOf(serviceid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("service_type"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the stored serialnumber text for a serial id, or an empty string when the id is
     * unknown.
     */
    public String getSerialNumber(String serialid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM serialnumber WHERE id=?", new String[]{String.valueOf(serialid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("serialnumber"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    public String getModel(String modelid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM model WHERE id=?", new String[]{String.valueOf(modelid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("model"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Matches the argument against facility.Id, not the atmid column, and returns atmphonenumber
     * or an empty string.
     */
    public String getCustomerMobile(String atmid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM facility WHERE Id=?", new String[]{String.valueOf(atmid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String mobile = cursor.getString(cursor.getColumnIndex("atmphonenumber"));
                cursor.close();
                return mobile;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    public String getProduct(String productid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM product WHERE id=?", new String[]{String.valueOf(productid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("product"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    public String getBrand(String brandid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM brand WHERE id=?", new String[]{String.valueOf(brandid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("brand"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reads subcat rather than qsubcat and, like getQSubCatName, falls back to General.
     */
    public String getSubCategoryName(String catid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM subcat WHERE id=?", new String[]{String.valueOf(catid)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("sub_category_name"));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "General";
            }
        } else {
            return "General";
        }
    }

    /**
     * Returns pending combinations for one facility on one date, one row per combinationid, each
     * joined to the combination whose ID equals it. The date must equal the stored assigndate text
     * exactly.
     */
    public JSONArray getCombinations(String atmid, String date) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        return JSONUtils.cursorToArray(database.rawQuery("SELECT * FROM scheduleassign INNER JOIN combination ON combinationid=ID WHERE assigndate=? AND facilityid=? AND status!='completed'  GROUP BY combinationid", new String[]{String.valueOf(date), String.valueOf(atmid)}));
    }

    /**
     * Returns one row per question category of an assignment, with two text flags. Questions reach
     * the assignment through combination.ID, matched by both questions.combinationname and
     * scheduleassign.combinationid. Answers join only when they share the assignment and category
     * and have preview '0'. The WHERE on scheduleassign.assignschedule_id limits rows to this
     * assignment. Per category: no answer gives isCompleted 'false', inOffline 'false'; an answer
     * with sync '0' gives 'false', 'true'; any other sync gives 'true', 'false'. With GROUP BY,
     * the flags come from one joined row of the category.
     */
    public JSONArray getQuestionsCategory(String assignid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        return JSONUtils.cursorToArray(database.rawQuery("SELECT *,(CASE WHEN (answers.questionid IS NULL OR answers.sync='0') THEN 'false' ELSE 'true' END) AS isCompleted,(CASE WHEN answers.sync='0' THEN 'true' ELSE 'false' END) AS inOffline FROM combination INNER JOIN questions ON questions.combinationname=combination.ID LEFT JOIN scheduleassign ON combinationid=combination.ID LEFT JOIN answers ON answers.assignschedule_id=scheduleassign.assignschedule_id AND preview='0' AND answers.category=questions.category WHERE scheduleassign.assignschedule_id=? GROUP BY questions.category", new String[]{String.valueOf(assignid)}));
    }

    /**
     * Returns the subcategories, one row each, of one category's questions within one assignment.
     * The date and facility must also match that assignment's schedule row, or nothing comes back.
     */
    public JSONArray getSubCategories(String atmid, String date, String cat, String assignid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        return JSONUtils.cursorToArray(database.rawQuery("SELECT * FROM combination INNER JOIN questions ON questions.combinationname=combination.ID INNER JOIN scheduleassign ON combinationid=combination.ID WHERE assigndate=? AND facilityid=? AND category=? AND assignschedule_id=?  GROUP BY subcategory", new String[]{String.valueOf(date), String.valueOf(atmid), String.valueOf(cat), String.valueOf(assignid)}));
    }

    /**
     * Same join and filters as getSubCategories plus one subcategory, without grouping, so each
     * question comes back as its own row.
     */
    public JSONArray getQuestions(String atmid, String date, String cat, String subcat, String assignid) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        return JSONUtils.cursorToArray(database.rawQuery("SELECT * FROM combination INNER JOIN questions ON questions.combinationname=combination.ID INNER JOIN scheduleassign ON combinationid=combination.ID WHERE assigndate=? AND facilityid=? AND category=? AND subcategory=? AND assignschedule_id=? ", new String[]{String.valueOf(date), String.valueOf(atmid), String.valueOf(cat), String.valueOf(subcat), String.valueOf(assignid)}));
    }

    /**
     * Returns answers keyed by questionnumber, each holding answer and issue; no rows give an
     * empty object. Rows sharing a questionnumber, possible across facilityid values, leave only
     * the later one. A row whose put fails is printed and skipped.
     */
    public JSONObject getAnswers(String assignid, String cat, String subcat) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM answers WHERE assignschedule_id=? AND category=? AND subcategory=?", new String[]{String.valueOf(assignid), String.valueOf(cat), String.valueOf(subcat)});

        JSONObject jsonObject = new JSONObject();

        if (cursor.moveToFirst()) {
            do {
                try {
                    JSONObject object = new JSONObject();
                    object.put("answer", cursor.getString(cursor.getColumnIndex("answer")));
                    object.put("issue", cursor.getString(cursor.getColumnIndex("issue")));

                    jsonObject.put(cursor.getString(cursor.getColumnIndex("questionnumber")), object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return jsonObject;
    }

    /**
     * Header fields come from the first row, and the list holds one entry per row; the second
     * moveToFirst rewinds the cursor so the loop includes that first row too. With no rows, the
     * result is only an empty list. Header failures reach the caller, while a failing list entry
     * is printed and skipped.
     */
    public JSONObject getAnswers(String assignid, String cat) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM answers WHERE assignschedule_id=? AND category=?", new String[]{String.valueOf(assignid), String.valueOf(cat)});

        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        if (cursor.moveToFirst()) {
            jsonObject.put("assign", cursor.getString(cursor.getColumnIndex("assignschedule_id")));
            jsonObject.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
            jsonObject.put("lon", cursor.getString(cursor.getColumnIndex("lon")));
            jsonObject.put("location", cursor.getString(cursor.getColumnIndex("location")));
            jsonObject.put("cat", cursor.getString(cursor.getColumnIndex("category")));
            // Holds only the first row's subcategory; each list entry keeps its own.
            jsonObject.put("subcat", cursor.getString(cursor.getColumnIndex("subcategory")));
            jsonObject.put("facility", cursor.getString(cursor.getColumnIndex("facilityid")));
            jsonObject.put("datetime", cursor.getString(cursor.getColumnIndex("datetime")));
        }

        if (cursor.moveToFirst()) {
            do {
                try {
                    JSONObject object = new JSONObject();
                    object.put("question", cursor.getString(cursor.getColumnIndex("questionid")));
                    object.put("answer", cursor.getString(cursor.getColumnIndex("answer")));
                    object.put("issue", cursor.getString(cursor.getColumnIndex("issue")));
                    object.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    object.put("number", cursor.getString(cursor.getColumnIndex("questionnumber")));

                    object.put("subcat", cursor.getString(cursor.getColumnIndex("subcategory")));
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        jsonObject.put("list",jsonArray);

        return jsonObject;
    }

    /**
     * Same join as getQuestionsCategory, but keeps only categories with no non-preview answer, and
     * returns true when none remain. Sync is ignored, so answered but unsent categories count as
     * done. An id with no schedule row also gives true.
     */
    public boolean checkAllCategoriesCompleted(String assignid) {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM combination INNER JOIN questions ON questions.combinationname=combination.ID LEFT JOIN scheduleassign ON combinationid=combination.ID LEFT JOIN answers ON answers.assignschedule_id=scheduleassign.assignschedule_id AND preview='0' AND answers.category=questions.category WHERE scheduleassign.assignschedule_id=? AND answers.questionid IS NULL GROUP BY questions.category", new String[]{String.valueOf(assignid)});

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns one category of this assignment that still holds sync '0' answers, or null when
     * there is none; with no ORDER BY, SQLite decides which one. After updateSynced runs for that
     * category, the next call moves on to another.
     */
    public String getUnSyncedCategory(String assignid) throws JSONException {
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM answers WHERE assignschedule_id=? AND sync='0'  GROUP BY category LIMIT 1", new String[]{String.valueOf(assignid)});

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            cursor.moveToFirst();

            String category = cursor.getString(cursor.getColumnIndex("category"));
            cursor.close();
            return category;
        }
    }

    /**
     * Sets sync '1' on the category's answers, which flips its flags in getQuestionsCategory.
     * getReadableDatabase normally returns the writable connection, so the update goes through.
     */
    public void updateSynced(String assignid, String category) {
        // Establishing Db connection
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        // Assigning values to database columns
        ContentValues values = new ContentValues();
        values.put("sync", "1");

        // updating values in database
        sqLiteDatabase.update("answers", values, "assignschedule_id = ? AND category= ?", new String[]{assignid, category});
    }

    /**
     * getPreventive and getCombinations both skip status 'completed', so the assignment leaves
     * those lists.
     */
    public void updateCompleted(String assignid) {
        // Establishing Db connection
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        // Assigning values to database columns
        ContentValues values = new ContentValues();
        values.put("status", "completed");

        // updating values in database
        sqLiteDatabase.update("scheduleassign", values, "assignschedule_id=?", new String[]{assignid});
    }

    /**
     * The assignment stays in the pending lists, since only 'completed' is filtered out.
     */
    public void updateStarted(String assignid) {
        // Establishing Db connection
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        // Assigning values to database columns
        ContentValues values = new ContentValues();
        values.put("status", "underprogress");

        // updating values in database
        sqLiteDatabase.update("scheduleassign", values, "assignschedule_id=?", new String[]{assignid});
    }
}

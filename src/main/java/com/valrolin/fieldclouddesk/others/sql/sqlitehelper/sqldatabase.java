/*
 * Keeps the app's local SQLite store. onCreate builds the tables, and the rest of the class is a
 * flat set of insert, update, query and delete helpers. Each helper opens the shared database
 * through SQLiteOpenHelper and works on a single table. Rows carry text flags such as SYNC,
 * INSYNC, OUTSYNC, sync and syncwithserver, and later updates change them, so the query helpers
 * can pick out rows still to be sent. Most write helpers catch and print exceptions. Query helpers
 * return open Cursors that the caller must close, and a few return null instead of an empty
 * cursor.
 */
package com.valrolin.fieldclouddesk.others.sql.sqlitehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

/**
 * Extending SQLiteOpenHelper means the framework calls onCreate, onUpgrade or onDowngrade the
 * first time getReadableDatabase or getWritableDatabase opens the file. Which one runs depends on
 * how the stored version compares with DATABASE_VERSION. Every helper below calls one of those
 * getters, so whichever helper runs first may also trigger schema creation or the
 * drop-and-rebuild, and it does so on the calling thread.
 */
public class sqldatabase extends SQLiteOpenHelper {
public static String externalSDcardpath="/sdcard/Android/data/com.Valrolin.FieldCloudDesk/";


    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 2;
    /**
     * This name is passed to SQLiteOpenHelper. A bare name like this puts the file in the app's
     * private databases directory. Changing it makes the helper open a new, empty file; it does
     * not rename or migrate the existing one.
     */
    public static final String DATABASE_NAME = "FieldCloudDesk.db3";
    private Context mycontext;

    /**
     * The constructor only records the name, version and context. The database file is not opened
     * until a getter is first called, so building this helper does no disk work and can never
     * trigger onCreate or onUpgrade by itself.
     */
    public sqldatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mycontext = context;
    }

    /**
     * This runs when no database file exists, and again from onUpgrade after tables are dropped.
     * Every statement uses IF NOT EXISTS, so tables that onUpgrade leaves in place (travel,
     * travel_expense and task_notes) keep their rows when it runs again. Almost every column is
     * TEXT, including dates, times, amounts and question numbers. Ordering and range checks
     * elsewhere therefore compare strings unless a query casts, so the stored formats decide
     * whether those comparisons follow calendar or numeric order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Attendance
        db.execSQL("CREATE TABLE IF NOT EXISTS attendancetable (_id INTEGER PRIMARY KEY ,companyname TEXT,emailid TEXT," +
                "date TEXT,checkintime TEXT,checkouttime TEXT,checkinlocation TEXT,checkoutlocation TEXT,status TEXT," +
                "totaltime TEXT,INSYNC TEXT,OUTSYNC TEXT,attendanceimage BLOB,imagepath TEXT,signature BLOB,signaturepath TEXT);");

        //gps
        db.execSQL("CREATE TABLE IF NOT EXISTS locationtable (_id INTEGER PRIMARY KEY ,COMPANYNAME TEXT," +
                "EMAILID TEXT,LOCATION TEXT,CHECKINNAME TEXT,LATITUDE TEXT,LONGITUDE TEXT,DATE TEXT,TIME TEXT,SYNC TEXT);");

        //leave
        db.execSQL("CREATE TABLE IF NOT EXISTS leavetable (_id INTEGER PRIMARY KEY ,companyname TEXT,employeemailid TEXT,leavetype TEXT," +
                "leavefrom TEXT,leaveto TEXT,leavedays TEXT,permissiondate TEXT,permissionfrom TEXT,permissionto TEXT,permissioninminutes TEXT," +
                "appliedateandtime TEXT,reasonforleaveorpermission TEXT,status TEXT,acceptedorrejecteddateandtime TEXT,rejectedreason TEXT,priority TEXT," +
                "SYNC TEXT,syncwithserver TEXT);");

        //Timesheet
        db.execSQL("CREATE TABLE IF NOT EXISTS timesheettable (_id INTEGER PRIMARY KEY ,companyname TEXT,employeemailid TEXT,attendancegroup TEXT," +
                "attendancesubgroup TEXT,attendanceteam TEXT,activity TEXT,latitude TEXT,longitude TEXT,location TEXT,timesheetdate TEXT," +
                "starttime TEXT,endtime TEXT,dateandtime TEXT,sync TEXT);");

        //Questions table
        db.execSQL("CREATE TABLE IF NOT EXISTS dynamicquestionstable (_id INTEGER PRIMARY KEY ,companyname TEXT,customername TEXT,questionnumber TEXT," +
                "category TEXT,categorystatus TEXT DEFAULT 'disable',subcategory TEXT,question TEXT,typeofquestion TEXT,count TEXT,optionforanswers TEXT," +
                "dateandtime TEXT,correctanswer TEXT,questionmode TEXT,customertype TEXT,combinationname TEXT);");

        //Questions table local
        db.execSQL("CREATE TABLE IF NOT EXISTS dynamicquestionstablelocal (_id INTEGER PRIMARY KEY ,companyname TEXT,customername TEXT," +
                "facility TEXT,questionnumber TEXT," +
                "category TEXT,subcategory TEXT,question TEXT,typeofquestion TEXT,count TEXT,optionforanswers TEXT," +
                "dateandtime TEXT,downloaddate TEXT,correctanswer TEXT,questionmode TEXT,customertype TEXT," +
                "combinationname TEXT,combinationtype TEXT);");

        //Answer table
        db.execSQL("CREATE TABLE IF NOT EXISTS answerstable (_id INTEGER PRIMARY KEY ,companyname TEXT,customername TEXT," +
                "atmid TEXT,emailid TEXT,category TEXT,subcategory TEXT,questionnumber TEXT,question TEXT," +
                "typeofquestion TEXT,answer TEXT,image BLOB,imagepath TEXT,dateandtime TEXT,issue TEXT,questionmode TEXT,customertype TEXT,combinationname TEXT);");

        //Answer table local
        db.execSQL("CREATE TABLE IF NOT EXISTS answerstablelocal (_id INTEGER PRIMARY KEY ,companyname TEXT,customername TEXT," +
                "atmid TEXT,emailid TEXT,category TEXT,subcategory TEXT,questionnumber TEXT,question TEXT," +
                "typeofquestion TEXT,answer TEXT,image BLOB,imagepath TEXT,dateandtime TEXT,issue TEXT,questionmode TEXT,customertype TEXT,combinationname TEXT," +
                "uniqueid TEXT,sync TEXT);");

        //tickets table
        db.execSQL("CREATE TABLE IF NOT EXISTS ticketstable (_id INTEGER PRIMARY KEY ,companyname TEXT,Assignedto TEXT," +
                "rejectedby TEXT,ticketstatus TEXT,ticketstage TEXT,ticketnumber TEXT,customername TEXT" +
                ",atmid TEXT,source TEXT,priority TEXT,createddateandtime TEXT,assigneddateandtime TEXT,questionorcallreason TEXT" +
                ",acceptedby TEXT,accepteddateandtime TEXT,rejecteddateandtime TEXT,reasonforrejection TEXT," +
                "brand TEXT,product TEXT,model TEXT,serialnumber TEXT,questionmode TEXT,questiontype TEXT,combinationname TEXT," +
                "combinationtype TEXT);");

        //spare parts table
        db.execSQL("CREATE TABLE IF NOT EXISTS sparestable (_id INTEGER PRIMARY KEY ,companyname TEXT," +
                "combinationname TEXT,combinationtype TEXT,ticketnumber TEXT,sku TEXT," +
                "itemname TEXT,amount TEXT,quantity TEXT,totalamount TEXT," +
                "dateandtime TEXT);");


        //Travel
        db.execSQL("CREATE TABLE  IF NOT EXISTS travel(_id INTEGER PRIMARY KEY," +
                "company VARCHAR(200)," +
                "tr_id VARCHAR(200)," +
                "tr_emailid TEXT," +
                "tr_place_to_visit TEXT," +
                "tr_start TEXT," +
                "tr_end TEXT," +
                "tr_duration TEXT," +
                "tr_purpose_visit TEXT,"+
                "tr_customer_name TEXT,"+
                "tr_billable TEXT,"+
                "tr_travel_type TEXT,"+
                "tr_status TEXT," +
                "t_datetime TEXT,"+
                "updated_datetime TEXT,"+
                "createdby TEXT,"+
                "createdtype TEXT," +
                "t_deleted TEXT," +
                "CONSTRAINT trip_unique UNIQUE (tr_id));");


        //Travel expense
        db.execSQL("CREATE TABLE  IF NOT EXISTS travel_expense(_id INTEGER PRIMARY KEY," +
                "tr_id VARCHAR(200)," +
                "exp_id TEXT," +
                "company TEXT," +
                "exp_from_location TEXT," +
                "exp_to_location TEXT," +
                "exp_amount TEXT," +
                "exp_emailid TEXT," +
                "exp_type TEXT," +
                "img_path TEXT," +
                "exp_datetime TEXT," +
                "exp_created_by TEXT," +
                "exp_created_type TEXT," +
                "exp_deleted TEXT," +
                "CONSTRAINT assign_unique UNIQUE (exp_id));");

        // The UNIQUE constraint on datetime is what lets the seed insert below replace the
        // existing note instead of adding a second one each time onCreate runs.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_notes (_id INTEGER PRIMARY KEY ,datetime TEXT,title TEXT,description TEXT," +
                "CONSTRAINT request_unique UNIQUE (datetime));");

        // The seed note uses a fixed placeholder timestamp rather than the current time, so every
        // run of onCreate targets the same unique key.
        ContentValues noteValues = new ContentValues();
        noteValues.put("title","Field Cloud");
        noteValues.put("datetime","0000-00-00 00:00:00");
        noteValues.put("description","You can save your notes here");

        // CONFLICT_REPLACE removes any existing row with the same datetime before inserting this
        // one. After any number of upgrades, task_notes therefore still holds exactly one note
        // with this placeholder timestamp, though its _id may change.
        db.insertWithOnConflict("task_notes", null, noteValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Migration here is drop-and-recreate. Any version change wipes the listed tables and their
     * data, and onCreate then rebuilds them empty. oldVersion and newVersion are not read, so
     * every version step, up or down, takes the same path and ends in the same schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Attendance and GPS rows are dropped whatever their sync flags say. A row with INSYNC,
        // OUTSYNC or SYNC still "No" is lost at this point, along with its stored images, so
        // unsent data does not survive a version change.
        db.execSQL("DROP TABLE IF EXISTS attendancetable");
        db.execSQL("DROP TABLE IF EXISTS locationtable");

        db.execSQL("DROP TABLE IF EXISTS dynamicquestionstable");
        db.execSQL("DROP TABLE IF EXISTS answerstable");

        db.execSQL("DROP TABLE IF EXISTS dynamicquestionstablelocal");
        db.execSQL("DROP TABLE IF EXISTS answerstablelocal");
        db.execSQL("DROP TABLE IF EXISTS ticketstable");
        db.execSQL("DROP TABLE IF EXISTS leavetable");
        db.execSQL("DROP TABLE IF EXISTS timesheettable");
        db.execSQL("DROP TABLE IF EXISTS sparestable");
        // Because of IF EXISTS, a name with no matching table in the file is skipped without
        // raising an error. That lets one list of drops run against databases created by different
        // schema versions.
        db.execSQL("DROP TABLE IF EXISTS task_request");
        db.execSQL("DROP TABLE IF EXISTS task_progress");
        db.execSQL("DROP TABLE IF EXISTS task_sequence");
        db.execSQL("DROP TABLE IF EXISTS task_task");
        db.execSQL("DROP TABLE IF EXISTS task_notifications");

        // This rebuilds the dropped tables. Tables not dropped above are untouched thanks to IF
        // NOT EXISTS, and the task_notes seed row is replaced rather than added again.
        onCreate(db);
    }

    /**
     * The default SQLiteOpenHelper onDowngrade throws, so opening a newer database with this older
     * version would fail. Routing the call to onUpgrade wipes and rebuilds the same tables
     * instead, so the database opens with that data lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    //Insert data to attendance database
    public void insert_attendancetable(String companyname, String emailid, String date, String checkintime, String checkouttime,
                                       String checkinlocation, String checkoutlocation, String status, String totaltime,
                                       String insync, String outsync, Bitmap attendanceimage, String imagepath, Bitmap signimage,String signature_path) {
        // This builds one full attendance row, with check-in and checkout fields, both sync flags,
        // and both pictures as bytes plus their file paths. There is no uniqueness check. Calling
        // it twice for the same company, email and date leaves two rows, and the date-keyed
        // updates and queries below will then match both.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("emailid", emailid);
            contentValues.put("date", date);
            contentValues.put("checkintime", checkintime);
            contentValues.put("checkouttime", checkouttime);
            contentValues.put("checkinlocation", checkinlocation);
            contentValues.put("checkoutlocation", checkoutlocation);
            contentValues.put("status", status);
            contentValues.put("totaltime", totaltime);
            contentValues.put("INSYNC", insync);
            contentValues.put("OUTSYNC", outsync);
            // globalvariables.getBytes converts each Bitmap into the bytes stored in a BLOB
            // column. A separate path column sits alongside it, so each picture is kept both
            // inline and as a path string.
            contentValues.put("attendanceimage", globalvariables.getBytes(attendanceimage));
            contentValues.put("imagepath", imagepath);
            contentValues.put("signature", globalvariables.getBytes(signimage));
            contentValues.put("signaturepath", signature_path);
            // SQLiteDatabase.insert reports a failed write by returning -1 rather than throwing,
            // and that result is ignored here. A failed insert therefore passes silently. Only
            // exceptions raised while opening the database or converting images reach the catch
            // below.
            db.insert("attendancetable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data to attendance database
    public void insert_attendancetable_dump(String companyname, String emailid, String date, String checkintime, String checkouttime,
                                            String checkinlocation, String checkoutlocation, String status, String totaltime,
                                            String insync, String outsync) {
        // This writes the same attendance fields as insert_attendancetable but without images. The
        // attendanceimage, imagepath, signature and signaturepath columns stay NULL in rows
        // written this way.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("emailid", emailid);
            contentValues.put("date", date);
            contentValues.put("checkintime", checkintime);
            contentValues.put("checkouttime", checkouttime);
            contentValues.put("checkinlocation", checkinlocation);
            contentValues.put("checkoutlocation", checkoutlocation);
            contentValues.put("status", status);
            contentValues.put("totaltime", totaltime);
            contentValues.put("INSYNC", insync);
            contentValues.put("OUTSYNC", outsync);
            db.insert("attendancetable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update sync flags in attendance database by date
    public void update_attendancetable_dump(String date, String insync, String outsync) {
        try {
            // The update matches on date alone. Every attendance row with that date string,
            // whatever its company or email, gets the same INSYNC and OUTSYNC values, and a date
            // with no row changes nothing without any error.
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("INSYNC", insync);
            contentValues.put("OUTSYNC", outsync);
            String whereClause = "date = ? ";
            String[] whereArgs = new String[]{date};
            db.update("attendancetable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Insert data to spares database
    public void insert_spares(String companyname, String combinationname, String combinationtype, String ticketnumber,
                              String sku, String itemname, String amount, String quantity, String totalamount,
                              String dateandtime) {
        // Each call adds a new row, even for an item already on the ticket. Quantity changes go
        // through update_spareparts by _id, and getspareamount sums totalamount across all rows
        // sharing the ticket number.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("combinationname", combinationname);
            contentValues.put("combinationtype", combinationtype);
            contentValues.put("ticketnumber", ticketnumber);
            contentValues.put("sku", sku);
            contentValues.put("itemname", itemname);
            contentValues.put("quantity", quantity);
            contentValues.put("amount", amount);
            // totalamount is stored as passed, not worked out from amount and quantity.
            // getspareamount reads only this column, so the caller's value is what the ticket
            // total adds up.
            contentValues.put("totalamount", totalamount);
            contentValues.put("dateandtime", dateandtime);
            db.insert("sparestable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Update in attendance database checkout
    public void update_attendancetable_checkout(String companyname, String emailid, String date,
                                                String checkouttime, String checkoutlocation, String status, String totaltime) {
        // This fills in the checkout half of the row begun at check-in: time, location, status and
        // total time. The match on company, email and date updates every row that shares those
        // three values. The check-in columns and both sync flags are left as they were.
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("checkouttime", checkouttime);
            contentValues.put("checkoutlocation", checkoutlocation);
            contentValues.put("status", status);
            contentValues.put("totaltime", totaltime);
            String whereClause = "companyname = ?  AND emailid = ? AND date = ? ";
            String[] whereArgs = new String[]{companyname, emailid, date};
            db.update("attendancetable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update in attendance database insync and outsync
    public void update_attendancetable_sync(String companyname, String emailid, String date, String insync, String outsync) {
        // The log is written at error level on every call, before the update runs. It is a trace
        // of the call, not a sign that anything failed.
        Log.e("inset sync","called");

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            // Both flags are set in one update. This differs from the four-argument overload
            // below, which writes OUTSYNC only.
            contentValues.put("INSYNC", insync);
            contentValues.put("OUTSYNC", outsync);
            String whereClause = "companyname = ?  AND emailid = ? AND date = ? ";
            String[] whereArgs = new String[]{companyname, emailid, date};
            db.update("attendancetable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Update in attendance database outsync
    public void update_attendancetable_sync(String companyname, String emailid, String date, String outsync) {
        // The overloads differ only in argument count. Passing four strings updates OUTSYNC alone
        // and leaves INSYNC as stored. A checkout can then be marked sent after the check-in's
        // INSYNC was set earlier by the five-argument form.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("OUTSYNC", outsync);
            String whereClause = "companyname = ?  AND emailid = ? AND date = ? ";
            String[] whereArgs = new String[]{companyname, emailid, date};
            db.update("attendancetable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is found by its _id, passed as a string. SQLite applies the integer column's
     * affinity to the bound text before comparing, so "5" matches _id 5. A non-numeric id matches
     * nothing and updates no row.
     */
    public void update_timesheettable_sync(String id, String sync) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("sync", sync);
            String whereClause = "_id = ? ";
            String[] whereArgs = new String[]{id};
            db.update("timesheettable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Enable a category in question database
    public void update_categories_updated(String category) {
        // This changes categorystatus from the schema default 'disable' to "enable" for every
        // question row in the category, across all companies and customers.
        // get_dynamicquestions_all later filters on this column, so enabling a category changes
        // what that query returns.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("categorystatus", "enable");
            String whereClause = "category = ? ";
            String[] whereArgs = new String[]{category};
            db.update("dynamicquestionstable", contentValues, whereClause, whereArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This returns all of the user's attendance rows, ordered by _id descending so later inserts
     * come first. The projection leaves out the image blobs and paths, which keeps the cursor
     * window small even for users with many days on record.
     */
    public Cursor get_attendancetable(String companyname, String emailid) {
        return this.getReadableDatabase().query("attendancetable", new String[]{"companyname", "emailid", "date", "checkintime",
                        "checkouttime", "checkinlocation", "checkoutlocation", "status", "totaltime", "INSYNC",
                        "OUTSYNC"}
                , "companyname = ? AND " +
                        "emailid = ? "
                , new String[]{companyname, emailid}
                , null, null, "_id DESC ");
    }

    /**
     * Any row for the given date means a check-in exists, so a caller can test getCount() on the
     * result. No ordering is given, so if duplicate rows exist for the day, their order is
     * whatever SQLite returns.
     */
    public Cursor get_attendancetable_checkin(String companyname, String emailid, String date) {
        return this.getReadableDatabase().query("attendancetable", new String[]{"companyname", "emailid", "date", "checkintime",
                        "checkouttime", "checkinlocation", "checkoutlocation", "status", "totaltime", "INSYNC",
                        "OUTSYNC"}
                , "companyname = ? AND " +
                        "emailid = ? AND date = ? "
                , new String[]{companyname, emailid, date}
                , null, null, null);
    }

    /**
     * This finds the day's row that is still open, meaning its checkout time is either an empty
     * string or the literal "00:00:00". For example, a row with checkouttime "00:00:00" matches,
     * while one holding "18:10:00" does not. A NULL checkouttime matches neither comparison,
     * because equality with NULL is never true in SQL.
     */
    public Cursor get_attendancetable_checkout(String companyname, String emailid, String date) {
        return this.getReadableDatabase().query("attendancetable", new String[]{"companyname", "emailid", "date", "checkintime",
                        "checkouttime", "checkinlocation", "checkoutlocation", "status", "totaltime", "INSYNC",
                        "OUTSYNC"}
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "date = ? AND " +
                        "( checkouttime = ? OR " +
                        "checkouttime = ? )"
                , new String[]{companyname, emailid, date, "", "00:00:00"}
                , null, null, null);
    }

    /**
     * The filters are the same as in get_attendancetable_checkin, but the rows come newest insert
     * first, so moveToFirst lands on the most recently written row for that date.
     */
    public Cursor get_attendancetable_datewise(String companyname, String emailid, String date) {
        return this.getReadableDatabase().query("attendancetable", new String[]{"companyname", "emailid", "date", "checkintime",
                        "checkouttime", "checkinlocation", "checkoutlocation", "status", "totaltime", "INSYNC",
                        "OUTSYNC"}
                , "companyname = ? AND " +
                        "emailid = ? AND date = ? "
                , new String[]{companyname, emailid, date}
                , null, null, "_id DESC ");
    }

    /**
     * This selects rows where neither half has been sent, meaning INSYNC and OUTSYNC are both
     * exactly "No". Text comparison here is case-sensitive, so "no" or "NO" would not match.
     * Passing null as the projection returns every column, including the image blobs.
     */
    public Cursor get_attendancetable_notsynced(String companyname, String emailid) {
        return this.getReadableDatabase().query("attendancetable", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "INSYNC = ? AND " +
                        "OUTSYNC = ? "
                , new String[]{companyname, emailid, "No", "No"}
                , null, null, "_id DESC ");
    }

    /**
     * This matches rows whose check-in was sent (INSYNC "Yes") but whose checkout was not (OUTSYNC
     * "No"). It is also limited to rows whose status is the literal "Present".
     */
    public Cursor get_attendancetable_updatenotsynced(String companyname, String emailid, String status) {
        return this.getReadableDatabase().query("attendancetable", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "status = ? AND " +
                        "INSYNC = ? AND " +
                        "OUTSYNC = ? "
                , new String[]{companyname, emailid, "Present", "Yes", "No"}
                , null, null, "_id DESC ");
    }

    /**
     * This is broader than the two queries above. It returns any row with OUTSYNC "No", whatever
     * INSYNC holds, so it covers both days with nothing sent and days where only the check-in went
     * out.
     */
    public Cursor get_attendancetable_checksynced(String companyname, String emailid) {
        return this.getReadableDatabase().query("attendancetable", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "OUTSYNC = ? "
                , new String[]{companyname, emailid, "No"}
                , null, null, "_id DESC ");
    }

    /**
     * The upper-case column names match the CREATE statement exactly, though SQLite would accept
     * any letter case for column names. The table has no unique key, so get_location_duplicacy is
     * the lookup shown for spotting a point with the same date and time before inserting another.
     */
    public void insert_locationtable(String companyname, String emailid, String location, String checkinname, String latitude,
                                     String longitude, String date, String time, String sync) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("COMPANYNAME", companyname);
            contentValues.put("EMAILID", emailid);
            contentValues.put("LOCATION", location);
            contentValues.put("CHECKINNAME", checkinname);
            contentValues.put("LATITUDE", latitude);
            contentValues.put("LONGITUDE", longitude);
            contentValues.put("DATE", date);
            contentValues.put("TIME", time);
            contentValues.put("SYNC", sync);
            db.insert("locationtable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an exact match on company, email, DATE and TIME strings. A non-empty cursor means a
     * point with that timestamp is already stored for the user. Timestamps formatted differently,
     * such as "9:05" versus "09:05", count as different points.
     */
    public Cursor get_location_duplicacy(String companyname, String emailid, String date, String time) {
        return this.getReadableDatabase().query("locationtable", null
                , "COMPANYNAME = ? AND " +
                        "EMAILID = ? AND " +
                        "DATE = ? AND " +
                        "TIME = ? "
                , new String[]{companyname, emailid, date, time}
                , null, null, null);
    }


    /**
     * This returns every stored point for the user, with all columns and newest insert first.
     * Nothing filters it by date or sync flag.
     */
    public Cursor get_location(String companyname, String emailid) {
        return this.getReadableDatabase().query("locationtable", null
                , "COMPANYNAME = ? AND " +
                        "EMAILID = ? "
                , new String[]{companyname, emailid}
                , null, null, "_id DESC ");
    }

    /**
     * Points with SYNC exactly "No" are returned newest first. update_locationtable_sync is what
     * moves a point out of this result by changing its flag.
     */
    public Cursor get_locationtable_notsynced(String companyname, String emailid) {
        return this.getReadableDatabase().query("locationtable", null
                , "COMPANYNAME = ? AND " +
                        "EMAILID = ? AND " +
                        "SYNC = ? "
                , new String[]{companyname, emailid, "No"}
                , null, null, "_id DESC ");
    }

    //Update in location database sync
    public void update_locationtable_sync(String companyname, String emailid, String date, String time, String sync) {
        // Points are flagged by their timestamp rather than by _id, so every row sharing company,
        // email, DATE and TIME receives the new SYNC value. That pairs with
        // get_locationtable_notsynced, which reads SYNC "No".
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("SYNC", sync);
            String whereClause = "COMPANYNAME = ?  AND " +
                    "EMAILID = ? AND " +
                    "DATE = ? AND " +
                    "TIME = ? ";
            String[] whereArgs = new String[]{companyname, emailid, date, time};
            db.update("locationtable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns one user's points for a single DATE string, newest first, with all columns.
     */
    public Cursor get_location_datewise(String companyname, String emailid, String date) {
        return this.getReadableDatabase().query("locationtable", null
                , "COMPANYNAME = ? AND " +
                        "EMAILID = ? AND DATE = ? "
                , new String[]{companyname, emailid, date}
                , null, null, "_id DESC ");
    }


    //Insert data to question database
    public void insert_dynamicquestionstable(String companyname, String customername, String questionnumber, String category, String subcategory, String question, String typeofquestion, String count, String optionforanswers, String dateandtime,String correctanswer,String questionmode,String customertype,String combinationname) {
        // categorystatus is not written here, so each new row gets the schema default 'disable'.
        // It stays that way until update_categories_updated enables its category, and until then
        // get_dynamicquestions_all called with "disable" leaves it out.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("count", count);
            contentValues.put("optionforanswers", optionforanswers);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("correctanswer", correctanswer);
            contentValues.put("questionmode",questionmode);
            contentValues.put("customertype",customertype);
            contentValues.put("combinationname",combinationname);

            db.insert("dynamicquestionstable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Insert data to question database
    public void insert_dynamicquestionstable_local(String companyname, String customername, String facility, String questionmode,
                                                   String customertype, String combinationname, String combinationtype,
                                                   String category, String subcategory,
                                                   String questionnumber, String question, String typeofquestion, String count, String optionforanswers,
                                                   String correctanswer, String dateandtime,String downloaddate) {
        // This writes to the separate local question table, which adds facility, combinationtype
        // and downloaddate columns. Those extra columns are what the
        // get_dynamicquestions_combination queries filter on, so leaving any of them null keeps
        // the row out of those queries.
        Log.e("Insert local","called");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("facility", facility);
            contentValues.put("questionmode",questionmode);
            contentValues.put("customertype",customertype);
            contentValues.put("combinationname",combinationname);
            contentValues.put("combinationtype",combinationtype);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("count", count);
            contentValues.put("optionforanswers", optionforanswers);
            contentValues.put("correctanswer", correctanswer);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("downloaddate",downloaddate);

            db.insert("dynamicquestionstablelocal", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Cursor get_dynamicquestions_combination(String combinationname, String combinationtype,String customertype,
                                                   String questionmode,String customername,String facility) {
        // The ORDER BY casts questionnumber to UNSIGNED. SQLite gives that type name numeric
        // affinity, so "2" sorts before "10", whereas a plain text sort would place "10" first.
        // All six filters must match exactly, and a null argument here is a binding error rather
        // than a wildcard.
        Cursor getcursor = this.getReadableDatabase().query("dynamicquestionstablelocal", null
                , "combinationname = ? AND " +
                        "combinationtype = ? AND " +
                        "customertype = ? AND " +
                        "questionmode = ? AND " +
                        "customername = ? AND " +
                        "facility = ? "
                , new String[]{combinationname, combinationtype,customertype,questionmode,customername,facility}
                , null, null, "CAST(questionnumber AS UNSIGNED) ASC ");
        // An empty result is closed and null is returned instead of an empty cursor. Callers must
        // check for null rather than call getCount(), and must close the cursor they receive.
        if (getcursor != null && getcursor.getCount() > 0) {
            return getcursor;
        } else {
            if (getcursor != null) getcursor.close();
            return null;
        }
    }



    public Cursor get_dynamicquestions_combination_date(String combinationname, String combinationtype,String customertype,
                                                   String questionmode,String customername,String facility,String downloaddate) {
        // This is get_dynamicquestions_combination with an extra exact match on downloaddate, so
        // it returns only the questions stored under that download date string. Ordering and the
        // null-on-empty rule are the same.
        Cursor getcursor = this.getReadableDatabase().query("dynamicquestionstablelocal", null
                , "combinationname = ? AND " +
                        "combinationtype = ? AND " +
                        "customertype = ? AND " +
                        "questionmode = ? AND " +
                        "customername = ? AND " +
                        "facility = ? AND " +
                        "downloaddate = ? "
                , new String[]{combinationname, combinationtype,customertype,questionmode,customername,facility,downloaddate}
                , null, null, "CAST(questionnumber AS UNSIGNED) ASC ");
        if (getcursor != null && getcursor.getCount() > 0) {
            return getcursor;
        } else {
            if (getcursor != null) getcursor.close();
            return null;
        }
    }


    /**
     * Rows come in _id order, which follows insertion order. The other question queries sort by
     * the numeric value of questionnumber instead.
     */
    public Cursor get_dynamicquestionstable(String companyname) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? "
                , new String[]{companyname}
                , null, null, "_id ASC ");
    }

    /**
     * groupBy collapses the result to one row per category. The other columns in each row come
     * from an arbitrary member of that group, so only category is dependable. The numeric ordering
     * then applies to those single rows per group.
     */
    public Cursor get_dynamicquestions_category(String companyname) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? "
                , new String[]{companyname}
                , "category", null, "CAST(questionnumber AS UNSIGNED) ASC ");
    }

    /**
     * This uses the same one-row-per-category grouping, but over answerstablelocal. The facility
     * argument is compared against the atmid column, and a category appears only if at least one
     * answer matches all six values.
     */
    public Cursor get_answers_category(String companyname, String combinationname, String questionmode,
                                       String customertype, String customername, String facility) {
        return this.getReadableDatabase().query("answerstablelocal", null
                , "companyname = ? AND " +
                        "combinationname = ? AND " +
                        "questionmode = ? AND " +
                        "customertype = ? AND " +
                        "customername = ? AND " +
                        "atmid = ? "
                , new String[]{companyname, combinationname, questionmode,customertype,customername,facility}
                , "category", null, "CAST(questionnumber AS UNSIGNED) ASC ");
    }

    /**
     * This returns every question in one category, in numeric question order, with no grouping.
     */
    public Cursor get_dynamicquestions_subcategoryfull(String companyname, String category) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? AND category = ? "
                , new String[]{companyname, category}
                , null, null, "CAST(questionnumber AS UNSIGNED) ASC ");
    }

    /**
     * This returns one row per subcategory within the category, sorted by the typeofquestion text.
     * Columns other than subcategory come from an arbitrary row of each group.
     */
    public Cursor get_dynamicquestions_subcategory(String companyname, String category) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? AND category = ? "
                , new String[]{companyname, category}
                , "subcategory", null, "typeofquestion ASC ");
    }

    /**
     * This returns every question in one category and subcategory pair, in numeric question order.
     */
    public Cursor get_dynamicquestions_category_subcategory(String companyname, String category, String subcategory) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? AND " +
                        "category = ? AND " +
                        "subcategory = ? "
                , new String[]{companyname, category, subcategory}
                , null, null, "CAST(questionnumber  AS UNSIGNED) ASC");
    }


    /**
     * Rows whose categorystatus equals the argument are left out, so passing "disable" keeps only
     * enabled categories. Rows with a NULL categorystatus are left out as well, because a !=
     * comparison with NULL is never true. The schema default keeps newly inserted rows from being
     * NULL.
     */
    public Cursor get_dynamicquestions_all(String companyname, String categorystatus) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? AND " +
                        "categorystatus != ? "
                , new String[]{companyname, categorystatus}
                , null, null, "CAST(questionnumber  AS UNSIGNED) ASC");
    }


    /**
     * This returns every local question for the company, across all combinations, facilities and
     * download dates, in numeric question order.
     */
    public Cursor get_dynamicquestions_local_all(String companyname) {
        return this.getReadableDatabase().query("dynamicquestionstablelocal", null
                , "companyname = ? "
                , new String[]{companyname}
                , null, null, "CAST(questionnumber  AS UNSIGNED) ASC");
    }


    /**
     * A question is found by its exact text within a category and subcategory. There is no
     * ordering, so if several rows share that text, all of them come back in storage order.
     */
    public Cursor get_dynamicquestions_type(String companyname, String category, String subcategory, String question) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? AND " +
                        "category = ? AND " +
                        "subcategory = ? AND " +
                        "question = ? "
                , new String[]{companyname, category, subcategory, question}
                , null, null, null);
    }

    /**
     * Only rows whose typeofquestion is exactly "boolean" can match, because that literal is bound
     * as the last argument. A question of any other type gives an empty cursor even when every
     * other field matches.
     */
    public Cursor get_dynamicquestions_correctanswer(String companyname, String customername, String questionnumber, String category, String subcategory, String question) {
        return this.getReadableDatabase().query("dynamicquestionstable", null
                , "companyname = ? AND " +
                        "customername = ? AND " +
                        "questionnumber = ? AND " +
                        "category = ? AND " +
                        "subcategory = ? AND " +
                        "question = ? AND " +
                        "typeofquestion = ? "
                , new String[]{companyname, customername, questionnumber, category, subcategory, question, "boolean"}
                , null, null, null);
    }

    /**
     * rawQuery runs with the ticket number bound as a parameter. As with the question queries, an
     * empty result is closed and null is returned, so callers must check for null and close any
     * cursor they receive.
     */
    public Cursor get_spareparts(String ticketnumber) throws SQLException {
        Cursor mCursor =
                this.getReadableDatabase().rawQuery("SELECT * FROM sparestable WHERE \n" +
                        "ticketnumber = ? ", new String[]{ticketnumber}, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            return mCursor;
        } else {
            if (mCursor != null) mCursor.close();
            return null;
        }
    }

    /**
     * This reads the whole local question table with no filter or ordering. It returns null when
     * the table is empty, for example right after delete_dynamicquestions_local_all.
     */
    public Cursor get_dynamicquestions_local() throws SQLException {
        Cursor mCursor =
                this.getReadableDatabase().rawQuery("SELECT * FROM dynamicquestionstablelocal"
                        , null, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            return mCursor;
        } else {
            if (mCursor != null) mCursor.close();
            return null;
        }
    }


    /**
     * SUM converts each totalamount text value to a number, so rows holding "100" and "250" give
     * 350. The alias total is the name getColumnIndex looks up. Without GROUP BY, an aggregate
     * returns its single row, which moveToFirst reaches before the read.
     */
    public int getspareamount(String ticketnumber) {
        Cursor cur = getReadableDatabase().rawQuery("SELECT sum(totalamount) as total FROM sparestable WHERE " +
                "ticketnumber = ? ", new String[]{ticketnumber}, null);

        int cost = 0;
        if (cur.getCount() < 1) // No data
        {
            cur.close();
            return 0;
        }
        cur.moveToFirst();
        // getInt reads the sum as an int, so a fractional total such as 99.5 comes back as 99.
        cost = cur.getInt(cur.getColumnIndex("total"));
        cur.close();
        return cost;
    }

    /**
     * This removes every row but keeps the table, so its schema and the categorystatus default
     * stay in place for the next inserts.
     */
    public void delete_dynamicquestionstable() {
        this.getWritableDatabase().delete("dynamicquestionstable", null, null);
    }

    public void delete_dynamicquestions_local_all() {
        this.getWritableDatabase().delete("dynamicquestionstablelocal", null, null);
    }

    public void delete_answers_local_all() {
        this.getWritableDatabase().delete("answerstablelocal", null, null);
    }

    /**
     * This deletes by sku and item name across all tickets, so the same item listed on two tickets
     * is removed from both. deletesparesnew adds _id to remove a single row. The returned count
     * shows how many rows went.
     */
    public int deletespares(String sku, String itemname) throws SQLException {
        return this.getWritableDatabase().delete("sparestable", "sku=? AND itemname=?", new String[]{sku, itemname});
    }

    public int deletesparesnew(String id, String sku, String itemname) throws SQLException {
        return this.getWritableDatabase().delete("sparestable", "sku=? AND itemname=? AND _id=?", new String[]{sku, itemname, id});
    }

    /**
     * This removes the user's rows whose date is strictly before the given string, across all
     * companies. With dates in zero-padded year-month-day form, string order matches calendar
     * order, so rows on the cutoff day itself are kept.
     */
    public int delete_attendancetable(String date, String emailid) throws SQLException {
        return this.getWritableDatabase().delete("attendancetable", "date<? AND emailid=?", new String[]{date, emailid});
    }

    //Insert data to answers database
    public void insert_answerstable(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, Bitmap image, String imagepath, String dateandtime, String issue) {
        // questionmode, customertype and combinationname are not set, so they stay NULL in
        // answerstable. The update and delete helpers for this table match on company, email,
        // category, subcategory, question and type instead.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("emailid", emailid);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("answer", answer);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            contentValues.put("image", globalvariables.getBytes(image));

            db.insert("answerstable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data to local answers database
    public void insert_answerstablelocal(String companyname, String customername, String atmid,
                                         String emailid, String category, String subcategory, String questionnumber,
                                         String question, String typeofquestion, String answer, Bitmap image,String imagepath,
                                         String dateandtime, String issue, String customertype,String questionmode,
                                         String combinationname,String uniqueid) {
        // sync starts as "No". get_answerstablelocal_summary called with "No" returns the row
        // until update_answerstable_local sets it to "Yes".
        Log.e("insert answer local","coming");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("emailid", emailid);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("answer", answer);
            contentValues.put("imagepath",imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            contentValues.put("customertype",customertype);
            contentValues.put("questionmode",questionmode);
            contentValues.put("combinationname",combinationname);
            contentValues.put("uniqueid",uniqueid);
            contentValues.put("sync","No");
            db.insert("answerstablelocal", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data with image to local answers database
    public void insert_answerstablelocal_image(String companyname, String customername, String atmid,
                                               String emailid, String category, String subcategory, String questionnumber,
                                               String question, String typeofquestion, String answer, Bitmap image,String imagepath,
                                               String dateandtime, String issue, String customertype,String questionmode,
                                               String combinationname,String uniqueid) {
        // This writes the same columns as insert_answerstablelocal, plus the image converted to
        // bytes in the BLOB column. sync starts as "No" here as well.
        Log.e("insert answer local","coming");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("emailid", emailid);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("answer", answer);
            contentValues.put("imagepath",imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            contentValues.put("image", globalvariables.getBytes(image));
            contentValues.put("customertype",customertype);
            contentValues.put("questionmode",questionmode);
            contentValues.put("combinationname",combinationname);
            contentValues.put("uniqueid",uniqueid);
            contentValues.put("sync","No");
            db.insert("answerstablelocal", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Insert data to answers database
    public void insert_answerstable_edit(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, String image, String imagepath, String dateandtime, String issue) {
        // The image arrives as a String rather than a Bitmap and is stored in the column declared
        // BLOB. SQLite does not force storage types, so the value is kept as TEXT and reads back
        // as a string.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("emailid", emailid);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("answer", answer);
            contentValues.put("image", image);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            db.insert("answerstable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data to answers database
    public void insert_answerstable_date(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, String image, String imagepath, String dateandtime, String issue) {
        // The body is identical to insert_answerstable_edit. It inserts one answerstable row with
        // the image stored as a string.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("emailid", emailid);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("answer", answer);
            contentValues.put("image", image);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            db.insert("answerstable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data to answers database
    public void insert_answerstable_radio(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, String image, String imagepath, String dateandtime, String issue) {
        // The body is identical to insert_answerstable_edit, inserting a new row with no check for
        // an existing answer to the same question.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("emailid", emailid);
            contentValues.put("category", category);
            contentValues.put("subcategory", subcategory);
            contentValues.put("questionnumber", questionnumber);
            contentValues.put("question", question);
            contentValues.put("typeofquestion", typeofquestion);
            contentValues.put("answer", answer);
            contentValues.put("image", image);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            db.insert("answerstable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-empty cursor means an answer to this exact question text is already stored for the
     * user. That is the test for choosing an update_answerstable variant over an insert, so
     * repeated inserts do not pile up duplicate answers.
     */
    public Cursor get_answerstable(String companyname, String emailid, String category, String subcategory, String question) {
        return this.getReadableDatabase().query("answerstable", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "category = ? AND " +
                        "subcategory = ? AND " +
                        "question = ? "
                , new String[]{companyname, emailid, category, subcategory, question}
                , null, null, null);
    }

    /**
     * This returns all of the user's answers in one category, in numeric question order.
     */
    public Cursor get_answerstable_summary(String companyname, String emailid, String category) {
        return this.getReadableDatabase().query("answerstable", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "category = ? "
                , new String[]{companyname, emailid, category}
                , null, null, "CAST(questionnumber  AS UNSIGNED) ASC");
    }


    /**
     * This returns local answers whose sync equals the argument. "No" gives answers not yet marked
     * sent, and "Yes" gives those that update_answerstable_local has already marked.
     */
    public Cursor get_answerstablelocal_summary(String companyname, String emailid,String sync) {
        return this.getReadableDatabase().query("answerstablelocal", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "sync = ? "
                , new String[]{companyname, emailid,sync}
                , null, null, "CAST(questionnumber  AS UNSIGNED) ASC");
    }


    /**
     * The body is identical to get_answerstablelocal_summary, with the same filter on sync and the
     * same numeric ordering.
     */
    public Cursor get_answerstablelocal_synced(String companyname, String emailid,String sync) {
        return this.getReadableDatabase().query("answerstablelocal", null
                , "companyname = ? AND " +
                        "emailid = ? AND " +
                        "sync = ? "
                , new String[]{companyname, emailid,sync}
                , null, null, "CAST(questionnumber  AS UNSIGNED) ASC");
    }


    /**
     * This overwrites answer, image, path, time and issue for matching rows. customername and
     * atmid are not part of the match, so one user's answers to the same question under different
     * customers or sites are all updated together.
     */
    public void update_answerstable(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, Bitmap image, String imagepath, String dateandtime, String issue) {
        Log.e("question number", questionnumber);
        Log.e("question", question);
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", answer);
            contentValues.put("image", globalvariables.getBytes(image));
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            String whereClause = "companyname = ? AND " +
                    "emailid = ? AND " +
                    "category = ? AND " +
                    "subcategory = ? AND " +
                    "questionnumber = ? AND " +
                    "question = ? AND " +
                    "typeofquestion = ? ";
            String[] whereArgs = new String[]{companyname, emailid, category, subcategory, questionnumber, question, typeofquestion};
            db.update("answerstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The match leaves out company and email. Every stored row with these five question keys,
     * whichever user wrote it, receives the new answer and image.
     */
    public void update_answerstable_summaryimage(String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, Bitmap image, String imagepath, String dateandtime, String issue) {
        Log.e("question number", questionnumber);
        Log.e("question", question);
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", answer);
            contentValues.put("image", globalvariables.getBytes(image));
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            String whereClause = "category = ? AND " +
                    "subcategory = ? AND " +
                    "questionnumber = ? AND " +
                    "question = ? AND " +
                    "typeofquestion = ? ";
            String[] whereArgs = new String[]{category, subcategory, questionnumber, question, typeofquestion};
            db.update("answerstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only answer, time and issue are written. image and imagepath keep their stored values,
     * unlike update_answerstable_summaryimage, which replaces the picture as well.
     */
    public void update_answerstable_submit(String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, Bitmap image, String imagepath, String dateandtime, String issue) {
        Log.e("question number", questionnumber);
        Log.e("question", question);
        Log.e("answer", answer);
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", answer);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            String whereClause = "category = ? AND " +
                    "subcategory = ? AND " +
                    "questionnumber = ? AND " +
                    "question = ? AND " +
                    "typeofquestion = ? ";
            String[] whereArgs = new String[]{category, subcategory, questionnumber, question, typeofquestion};
            db.update("answerstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row is updated by _id. The caller supplies both the quantity and the matching total. For
     * example, quantity "3" at amount "50" should come with totalamount "150", because
     * getspareamount reads only the total.
     */
    public void update_spareparts(String id, String quantity, String totalamount) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("quantity", quantity);
            contentValues.put("totalamount", totalamount);
            String whereClause = "_id = ? ";
            String[] whereArgs = new String[]{id};
            db.update("sparestable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The match uses all nine columns, including customername and atmid, so only that customer's
     * and site's answer changes. The image is written as a string, not as converted bytes.
     */
    public void update_answerstable_edit(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, String image, String imagepath, String dateandtime, String issue) {
        Log.e("question number", questionnumber);
        Log.e("question", question);
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", answer);
            contentValues.put("image", image);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            String whereClause = "companyname = ? AND " +
                    "customername = ? AND " +
                    "atmid = ? AND " +
                    "emailid = ? AND " +
                    "category = ? AND " +
                    "subcategory = ? AND " +
                    "questionnumber = ? AND " +
                    "question = ? AND " +
                    "typeofquestion = ? ";
            String[] whereArgs = new String[]{companyname, customername, atmid, emailid, category, subcategory, questionnumber, question, typeofquestion};
            db.update("answerstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The body is identical to update_answerstable_edit: a nine-column match that writes answer,
     * image string, path, time and issue.
     */
    public void update_answerstable_date(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, String image, String imagepath, String dateandtime, String issue) {
        Log.e("question number", questionnumber);
        Log.e("question", question);
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", answer);
            contentValues.put("image", image);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            String whereClause = "companyname = ? AND " +
                    "customername = ? AND " +
                    "atmid = ? AND " +
                    "emailid = ? AND " +
                    "category = ? AND " +
                    "subcategory = ? AND " +
                    "questionnumber = ? AND " +
                    "question = ? AND " +
                    "typeofquestion = ? ";
            String[] whereArgs = new String[]{companyname, customername, atmid, emailid, category, subcategory, questionnumber, question, typeofquestion};
            db.update("answerstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The body is identical to update_answerstable_edit, so it updates only rows matching every
     * key, including typeofquestion.
     */
    public void update_answerstable_radio(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion, String answer, String image, String imagepath, String dateandtime, String issue) {
        Log.e("question number", questionnumber);
        Log.e("question", question);
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", answer);
            contentValues.put("image", image);
            contentValues.put("imagepath", imagepath);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("issue", issue);
            String whereClause = "companyname = ? AND " +
                    "customername = ? AND " +
                    "atmid = ? AND " +
                    "emailid = ? AND " +
                    "category = ? AND " +
                    "subcategory = ? AND " +
                    "questionnumber = ? AND " +
                    "question = ? AND " +
                    "typeofquestion = ? ";
            String[] whereArgs = new String[]{companyname, customername, atmid, emailid, category, subcategory, questionnumber, question, typeofquestion};
            db.update("answerstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This has no try/catch, so a database error propagates to the caller, unlike the other update
     * helpers. It sets sync to "Yes" for every local answer matching the eight keys, which removes
     * them from get_answerstablelocal_summary called with "No".
     */
    public void update_answerstable_local(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("sync", "Yes");
        String whereClause = "companyname = ? AND " +
                "customername = ? AND " +
                "atmid = ? AND " +
                "emailid = ? AND " +
                "category = ? AND " +
                "subcategory = ? AND " +
                "questionnumber = ? AND " +
                "question = ? ";
        String[] whereArgs = new String[]{companyname, customername, atmid, emailid, category, subcategory, questionnumber, question};
        db.update("answerstablelocal", contentValues, whereClause, whereArgs);
    }


    /**
     * This deletes by eight keys without typeofquestion, so answers to the same question stored
     * under different types are all removed.
     */
    public void delete_answerstable(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question) {
        this.getWritableDatabase().delete("answerstable", "companyname = ? AND " +
                "customername = ? AND " +
                "atmid = ? AND " +
                "emailid = ? AND " +
                "category = ? AND " +
                "subcategory = ? AND " +
                "questionnumber = ? AND " +
                "question = ? "
                , new String[]{companyname, customername, atmid, emailid, category, subcategory, questionnumber, question});
    }


    /**
     * This adds typeofquestion to the eight keys of delete_answerstable, so only the answer of
     * that type is removed.
     */
    public void delete_answerstable_edit(String companyname, String customername, String atmid, String emailid, String category, String subcategory, String questionnumber, String question, String typeofquestion) {
        this.getWritableDatabase().delete("answerstable", "companyname = ? AND " +
                "customername = ? AND " +
                "atmid = ? AND " +
                "emailid = ? AND " +
                "category = ? AND " +
                "subcategory = ? AND " +
                "questionnumber = ? AND " +
                "question = ? AND " +
                "typeofquestion = ? "
                , new String[]{companyname, customername, atmid, emailid, category, subcategory, questionnumber, question, typeofquestion});
    }

    /**
     * This empties answerstable but leaves answerstablelocal and its sync flags alone.
     */
    public void delete_answerstablefull() {
        this.getWritableDatabase().delete("answerstable", null, null);
    }

    /**
     * This removes every spare-part row for every ticket.
     */
    public void delete_sparestablefull() {
        this.getWritableDatabase().delete("sparestable", null, null);
    }

    /**
     * This removes all spare parts of one ticket. Afterwards get_spareparts returns null for that
     * ticket.
     */
    public void delete_sparestable(String ticketnumber) {
        this.getWritableDatabase().delete("sparestable", "ticketnumber = ?", new String[]{ticketnumber});
    }


    //Insert data to tickets database
    public void insert_ticketstable(String companyname, String assignedto, String rejectedby, String ticketstatus, String ticketstage, String ticketnumber,
                                    String customername, String atmid, String source, String priority, String createddateandtime, String assigneddateandtime,
                                    String questionorcallreason, String acceptedby, String accepteddateandtime, String rejecteddateandtime,
                                    String reasonforrejection, String brand, String product, String model, String serialnumber,
                                    String questionmode,String questiontype,String combinationname, String combinationtype) {
        // ticketnumber has no unique key, so inserting the same ticket twice stores two rows. The
        // update helpers below match on company and ticket number and would change both copies.
        // delete_ticketstable clears the whole table.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("Assignedto", assignedto);
            contentValues.put("rejectedby", rejectedby);
            contentValues.put("ticketstatus", ticketstatus);
            contentValues.put("ticketstage", ticketstage);
            contentValues.put("ticketnumber", ticketnumber);
            contentValues.put("customername", customername);
            contentValues.put("atmid", atmid);
            contentValues.put("source", source);
            contentValues.put("priority", priority);
            contentValues.put("createddateandtime", createddateandtime);
            contentValues.put("assigneddateandtime", assigneddateandtime);
            contentValues.put("questionorcallreason", questionorcallreason);
            contentValues.put("acceptedby", acceptedby);
            contentValues.put("accepteddateandtime", accepteddateandtime);
            contentValues.put("rejecteddateandtime", rejecteddateandtime);
            contentValues.put("reasonforrejection", reasonforrejection);
            contentValues.put("brand", brand);
            contentValues.put("product", product);
            contentValues.put("model", model);
            contentValues.put("serialnumber", serialnumber);
            contentValues.put("questionmode", questionmode);
            contentValues.put("questiontype", questiontype);
            contentValues.put("combinationname",combinationname);
            contentValues.put("combinationtype",combinationtype);
            db.insert("ticketstable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The open list requires stage "open", a status of assigned, underprogress, Complete or
     * Incomplete, the given assignee, and rejectedby different from the argument. Rows whose
     * rejectedby is NULL fail that != test. Sorting by assigneddateandtime is a text sort, which
     * is newest first when timestamps are stored in a zero-padded year-first form.
     */
    public Cursor get_tickets_open(String companyname, String assignedto, String rejectedby) {
        return this.getReadableDatabase().query("ticketstable", null
                , "companyname = ? AND " +
                        "Assignedto = ? AND " +
                        "rejectedby != ? AND " +
                        "ticketstage = ? AND ( " +
                        "ticketstatus = ? OR " +
                        "ticketstatus = ? OR " +
                        "ticketstatus = ? OR " +
                        "ticketstatus = ? )"
                , new String[]{companyname, assignedto, rejectedby, "open", "assigned", "underprogress","Complete","Incomplete"}
                , null, null, "assigneddateandtime DESC");
    }

    /**
     * This uses the same four statuses with stage "close" and no rejection filter, sorted the same
     * way.
     */
    public Cursor get_tickets_close(String companyname, String assignedto) {
        return this.getReadableDatabase().query("ticketstable", null
                , "companyname = ? AND " +
                        "Assignedto = ? AND ticketstage = ? AND " +
                        "( ticketstatus = ? OR ticketstatus = ? OR ticketstatus = ? OR ticketstatus = ? )"
                , new String[]{companyname, assignedto, "close", "assigned", "underprogress","Complete","Incomplete"}
                , null, null, "assigneddateandtime DESC");
    }


    public void delete_ticketstable() {
        this.getWritableDatabase().delete("ticketstable", null, null);
    }

    /**
     * This moves the ticket to "underprogress". That status is still in both lists' status sets,
     * so an accepted ticket stays visible under its current stage.
     */
    public void update_accept(String companyname, String ticketnumber, String acceptedby, String accepteddateandtime) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("acceptedby", acceptedby);
            contentValues.put("accepteddateandtime", accepteddateandtime);
            contentValues.put("ticketstatus", "underprogress");
            String whereClause = "companyname = ?  AND ticketnumber = ? ";
            String[] whereArgs = new String[]{companyname, ticketnumber};
            db.update("ticketstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This sets the status to "unresolved", which neither ticket list accepts, so the rejected
     * ticket drops out of both lists. It also records rejectedby and its time.
     */
    public void update_reject(String companyname, String ticketnumber, String rejectedby, String rejecteddateandtime) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("rejectedby", rejectedby);
            contentValues.put("rejecteddateandtime", rejecteddateandtime);
            contentValues.put("ticketstatus", "unresolved");
            String whereClause = "companyname = ?  AND ticketnumber = ? ";
            String[] whereArgs = new String[]{companyname, ticketnumber};
            db.update("ticketstable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The status comes from the caller here. For example, passing "Complete" keeps the ticket in
     * whichever list its stage selects, while any status outside the four accepted values hides it
     * from both lists.
     */
    public void update_ticketreport(String companyname, String ticketnumber, String ticketstatus, String brand, String product, String model, String serialnumber) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ticketstatus", ticketstatus);
            contentValues.put("brand", brand);
            contentValues.put("product", product);
            contentValues.put("model", model);
            contentValues.put("serialnumber", serialnumber);

            String whereClause = "companyname = ?  AND ticketnumber = ? ";
            String[] whereArgs = new String[]{companyname, ticketnumber};
            db.update("ticketstable", contentValues, whereClause, whereArgs);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data to leave database
    public void insert_leavetable(String companyname, String employeemailid, String leavetype,
                                  String leavefrom, String leaveto, String leavedays,String permissiondate,
                                  String permissionfrom,String permissionto,String permissioninminutes,
                                  String appliedateandtime, String reasonforleaveorpermission, String sync) {
        // A new request starts as "pending", with placeholder values for decision time, rejection
        // reason and priority. SYNC takes the caller's value, while syncwithserver always starts
        // as "No".
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("employeemailid", employeemailid);
            contentValues.put("leavetype", leavetype);
            contentValues.put("leavefrom", leavefrom);
            contentValues.put("leaveto", leaveto);
            contentValues.put("leavedays", leavedays);
            contentValues.put("permissiondate", permissiondate);
            contentValues.put("permissionfrom", permissionfrom);
            contentValues.put("permissionto", permissionto);
            contentValues.put("permissioninminutes", permissioninminutes);
            contentValues.put("appliedateandtime", appliedateandtime);
            contentValues.put("reasonforleaveorpermission", reasonforleaveorpermission);
            contentValues.put("status","pending");
            // The value '0000-00-00 00:00:00' marks that no decision has been made yet. In a text
            // comparison it sorts before any real zero-padded timestamp.
            contentValues.put("acceptedorrejecteddateandtime","0000-00-00 00:00:00");
            contentValues.put("rejectedreason","no data available");
            contentValues.put("priority","no data available");
            contentValues.put("SYNC",sync);
            contentValues.put("syncwithserver","No");
            db.insert("leavetable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Company, email, leave type and apply time together pick out one request. The same four keys
     * drive update_leavetable_tosync, update_leavetablestatus, update_leavetable_tosyncwithserver
     * and delete_leavetable, so a non-empty result here means those helpers will hit that request.
     */
    public Cursor get_leavetable_duplicacycheck(String companyname, String employeemailid, String leavetype,
                                       String appliedateandtime) {
        return this.getReadableDatabase().query("leavetable", null
                , "companyname = ? AND " +
                        "employeemailid = ? AND " +
                        "leavetype = ? AND " +
                        "appliedateandtime = ? "
                , new String[]{companyname, employeemailid, leavetype, appliedateandtime}
                , null, null, "_id DESC");
    }

    public Cursor get_leavetable(String companyname, String employeemailid) {
        return this.getReadableDatabase().query("leavetable", null
                , "companyname = ? AND " +
                        "employeemailid = ? "
                , new String[]{companyname, employeemailid}
                , null, null, "_id DESC");
    }

    /**
     * Setting either filter to "All", in any letter case, drops that condition, which gives four
     * query shapes. For example, leavetype "all" with status "pending" returns the user's pending
     * requests of every type, newest first.
     */
    public Cursor get_leavetable_filter(String companyname, String employeemailid,String leavetype,String status) {
        if(leavetype.equalsIgnoreCase("All") && status.equalsIgnoreCase("All")) {
            return this.getReadableDatabase().query("leavetable", null
                    , "companyname = ? AND " +
                            "employeemailid = ? "
                    , new String[]{companyname, employeemailid}
                    , null, null, "_id DESC");
        }
        else if(leavetype.equalsIgnoreCase("All") && !status.equalsIgnoreCase("All")) {
            return this.getReadableDatabase().query("leavetable", null
                    , "companyname = ? AND " +
                            "employeemailid = ? AND " +
                            "status = ? "
                    , new String[]{companyname, employeemailid,status}
                    , null, null, "_id DESC");
        }
        else if(!leavetype.equalsIgnoreCase("All") && status.equalsIgnoreCase("All")) {
            return this.getReadableDatabase().query("leavetable", null
                    , "companyname = ? AND " +
                            "employeemailid = ? AND " +
                            "leavetype = ? "
                    , new String[]{companyname, employeemailid,leavetype}
                    , null, null, "_id DESC");
        }
        else{
            return this.getReadableDatabase().query("leavetable", null
                    , "companyname = ? AND " +
                            "employeemailid = ? AND " +
                            "leavetype = ? AND " +
                            "status = ? "
                    , new String[]{companyname, employeemailid,leavetype,status}
                    , null, null, "_id DESC");
        }
    }

    /**
     * Requests with SYNC "No" are returned oldest first, so unsent requests can be processed in
     * the order they were stored.
     */
    public Cursor get_leavetable_notsynced(String companyname, String employeemailid) {
        return this.getReadableDatabase().query("leavetable", null
                , "companyname = ? AND " +
                        "employeemailid = ? AND " +
                        "SYNC = ? "
                , new String[]{companyname, employeemailid,"No"}
                , null, null, "_id ASC ");
    }


    //Update in leave database sync
    public void update_leavetable_tosync(String companyname, String employeemailid, String leavetype,
                                                String appliedateandtime,String sync) {
        try {
            // SYNC is set for the request matching the four keys. A mismatch in any of them
            // updates nothing and raises no error.
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("SYNC", sync);

            String whereClause = "companyname = ?  AND " +
                    "employeemailid = ? AND " +
                    "leavetype = ? AND " +
                    "appliedateandtime = ? ";
            String[] whereArgs = new String[]{companyname, employeemailid,leavetype,appliedateandtime};
            db.update("leavetable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * This has no try/catch, so failures reach the caller. It records the decision, time and
     * reason, and sets syncwithserver, which get_leavetable_tosyncwithserver reads as "Yes".
     */
    public void update_leavetablestatus(String companyname, String employeemailid, String leavetype, String appliedateandtime,String status, String acceptedorrejecteddateandtime,String rejectedreason, String syncwithserver) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        contentValues.put("acceptedorrejecteddateandtime", acceptedorrejecteddateandtime);
        contentValues.put("rejectedreason", rejectedreason);
        contentValues.put("syncwithserver", syncwithserver);
        String whereClause = "companyname = ?  AND " +
                "employeemailid = ? AND " +
                "leavetype = ? AND " +
                "appliedateandtime = ? ";
        String[] whereArgs = new String[]{companyname, employeemailid,leavetype,appliedateandtime};
        db.update("leavetable", contentValues, whereClause, whereArgs);
    }

    /**
     * This returns all of the user's requests oldest first, the reverse of get_leavetable.
     */
    public Cursor get_leavetablefull(String companyname, String employeemailid) {
        return this.getReadableDatabase().query("leavetable", null
                , "companyname = ? AND " +
                        "employeemailid = ? "
                , new String[]{companyname, employeemailid}
                , null, null, "_id ASC ");
    }

    /**
     * This returns requests with syncwithserver exactly "Yes", oldest first.
     * update_leavetable_tosyncwithserver can change the flag for each request afterwards, which
     * removes it from this result.
     */
    public Cursor get_leavetable_tosyncwithserver(String companyname, String employeemailid) {
        return this.getReadableDatabase().query("leavetable", null
                , "companyname = ? AND " +
                        "employeemailid = ? AND " +
                        "syncwithserver = ? "
                , new String[]{companyname, employeemailid,"Yes"}
                , null, null, "_id ASC ");
    }

    public void update_leavetable_tosyncwithserver(String companyname, String employeemailid, String leavetype,
                                        String appliedateandtime,String syncwithserver) {
        // syncwithserver is set for the single request identified by company, email, leave type
        // and apply time.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("syncwithserver", syncwithserver);

            String whereClause = "companyname = ?  AND " +
                    "employeemailid = ? AND " +
                    "leavetype = ? AND " +
                    "appliedateandtime = ? ";
            String[] whereArgs = new String[]{companyname, employeemailid,leavetype,appliedateandtime};
            db.update("leavetable", contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Insert data to leave database
    public void insert_leavetablefull(String companyname, String employeemailid, String leavetype,
                                  String leavefrom, String leaveto, String leavedays,String permissiondate,
                                  String permissionfrom,String permissionto,String permissioninminutes,
                                  String appliedateandtime, String reasonforleaveorpermission,
                                      String status, String acceptedorrejecteddateandtime, String rejectedreason, String priority) {
        // This stores a request with its decision already filled in and SYNC "Yes", so
        // get_leavetable_notsynced does not return it.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("employeemailid", employeemailid);
            contentValues.put("leavetype", leavetype);
            contentValues.put("leavefrom", leavefrom);
            contentValues.put("leaveto", leaveto);
            contentValues.put("leavedays", leavedays);
            contentValues.put("permissiondate", permissiondate);
            contentValues.put("permissionfrom", permissionfrom);
            contentValues.put("permissionto", permissionto);
            contentValues.put("permissioninminutes", permissioninminutes);
            contentValues.put("appliedateandtime", appliedateandtime);
            contentValues.put("reasonforleaveorpermission", reasonforleaveorpermission);
            contentValues.put("status",status);
            contentValues.put("acceptedorrejecteddateandtime",acceptedorrejecteddateandtime);
            contentValues.put("rejectedreason",rejectedreason);
            contentValues.put("priority",priority);
            contentValues.put("SYNC","Yes");
            contentValues.put("syncwithserver","No");
            db.insert("leavetable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // String.valueOf keeps null values bindable
    public Cursor get_leavetable_validationfordatesrange1(String companyname, String email, String startdate, String enddate) {

        // This is the first overlap check. It finds a non-Permission, non-rejected leave in which
        // the requested start or end date falls. BETWEEN on TEXT compares strings, so dates must
        // share a zero-padded year-month-day form. Example: an existing leave from day 10 to day
        // 12 and a request from day 9 to day 11 match, because day 11 lies inside.
        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype !=  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND  ( ( ? BETWEEN leavefrom AND leaveto ) "
                        +"OR  ( ? BETWEEN leavefrom AND leaveto ) ) "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(startdate), String.valueOf(enddate)});
    }

    /**
     * This catches a request that fully covers an existing leave, which the first check misses. A
     * request from day 8 to day 15 against a stored leave from day 10 to day 12 has neither
     * endpoint inside, but 8 <= 10 and 15 >= 12 match here. Rows whose leaveto is '0000-00-00' are
     * handled by range3.
     */
    public Cursor get_leavetable_validationfordatesrange2(String companyname, String email, String startdate, String enddate) {

        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype !=  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND leaveto != '"+"0000-00-00"+"' "
                        +" AND  ( ? <= leavefrom AND ? >= leaveto )   "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(startdate), String.valueOf(enddate)});
    }

    /**
     * For stored leaves whose leaveto is '0000-00-00', leavefrom alone gives the day. A row
     * matches when that day lies within the requested start and end, for example a stored day 10
     * against a request from day 9 to day 11.
     */
    public Cursor get_leavetable_validationfordatesrange3(String companyname, String email, String startdate, String enddate) {

        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype !=  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND leaveto = '"+"0000-00-00"+"' "
                        +" AND  ( ? <= leavefrom AND ? >= leavefrom )   "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(startdate), String.valueOf(enddate)});
    }


    /**
     * This is a one-day check against leaves that start on exactly that date string.
     */
    public Cursor get_leavetable_validationforoneday1(String companyname, String email, String date) {
        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype !=  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND leavefrom = ? "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date)});
    }


    /**
     * This is a one-day check against leaves whose from-to range contains the date, boundaries
     * included.
     */
    public Cursor get_leavetable_validationforoneday2(String companyname, String email, String date) {
        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype !=  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND  ( ? BETWEEN leavefrom AND leaveto ) "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date)});
    }




    /**
     * This checks for clashes with other permissions on the same date: it matches when either
     * requested time falls inside an existing non-rejected permission. Times compare as strings,
     * so they need a fixed zero-padded form. Otherwise "9:30" sorts after "10:00".
     */
    public Cursor get_leavetable_validationforpermission1(String companyname, String email, String date,String starttime,String endtime) {
        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype =  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND permissiondate =  ? "
                        +"AND ( ( ? BETWEEN permissionfrom AND permissionto ) "
                        +"OR  ( ? BETWEEN permissionfrom AND permissionto ) ) "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date), String.valueOf(starttime), String.valueOf(endtime)});
    }

    /**
     * This checks for strict containment. A request from 09:00 to 12:00 around an existing
     * permission from 10:00 to 11:00 misses the first check, but matches here because 09:00 <
     * 10:00 and 12:00 > 11:00.
     */
    public Cursor get_leavetable_validationforpermission2(String companyname, String email, String date,String starttime,String endtime) {
        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND leavetype =  '"+"Permission"+"' "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND permissiondate =  ? "
                        +"AND ( ? < permissionfrom AND ? > permissionto ) "
                        + "  "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date), String.valueOf(starttime), String.valueOf(endtime)});
    }

    /**
     * This checks whether the permission date falls inside a non-Permission, non-rejected leave.
     * The same date is bound twice, once for each comparison.
     */
    public Cursor get_leavetable_validationforpermission3(String companyname, String email, String date) {
        return this.getReadableDatabase().rawQuery(
                "select * from leavetable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND status !=  '"+"rejected"+"' "
                        +"AND leavetype !=  '"+"Permission"+"'  "
                        +"AND  ( ? >= leavefrom AND ? <= leaveto ) "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date), String.valueOf(date)});
    }



    //Delete row in leavetable
    public void delete_leavetable(String companyname, String employeemailid, String leavetype,
                                    String appliedateandtime) {
        // This deletes the request identified by the four keys used throughout the leave helpers.
        // Every row sharing those four keys is removed.
        this.getWritableDatabase().delete("leavetable", "companyname = ? AND employeemailid = ? AND leavetype = ? AND appliedateandtime = ? ",
                new String[]{companyname, employeemailid, leavetype, appliedateandtime});
    }



    public void insert_timesheet(String companyname, String employeemailid, String attendancegroup,
                                 String attendancesubgroup,String attendanceteam,String activity,String latitude,String longitude,
                                 String location, String timesheetdate, String starttime,String endtime,String dateandtime, String sync) {
        // Each entry stores its date plus start and end times. The validation queries below
        // compare these as strings, so all entries should use the same zero-padded format.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("companyname", companyname);
            contentValues.put("employeemailid", employeemailid);
            contentValues.put("attendancegroup", attendancegroup);
            contentValues.put("attendancesubgroup", attendancesubgroup);
            contentValues.put("attendanceteam", attendanceteam);
            contentValues.put("activity", activity);
            contentValues.put("latitude", latitude);
            contentValues.put("longitude", longitude);
            contentValues.put("location", location);
            contentValues.put("timesheetdate", timesheetdate);
            contentValues.put("starttime", starttime);
            contentValues.put("endtime", endtime);
            contentValues.put("dateandtime", dateandtime);
            contentValues.put("sync",sync);
            db.insert("timesheettable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty cursor means an entry with this exact dateandtime string already exists for the
     * user.
     */
    public Cursor get_timesheetduplicacycheck(String companyname, String employeemailid,String dateandtime) {
        return this.getReadableDatabase().query("timesheettable", null
                , "companyname = ? AND " +
                        "employeemailid = ? AND " +
                        "dateandtime = ? "
                , new String[]{companyname, employeemailid,dateandtime}
                , null, null, "_id DESC ");
    }

    /**
     * This returns all of the user's timesheet entries, newest insert first.
     */
    public Cursor get_timesheet(String companyname, String employeemailid) {
        return this.getReadableDatabase().query("timesheettable", null
                , "companyname = ? AND " +
                        "employeemailid = ? "
                , new String[]{companyname, employeemailid}
                , null, null, "_id DESC ");
    }

    /**
     * This matches sync exactly "no" in lower case. Default SQLite text comparison is
     * case-sensitive, so a row stored with "No" is not returned. It covers every employee of the
     * company, oldest first.
     */
    public Cursor get_timesheettable_notsynced(String companyname) {
        return this.getReadableDatabase().query("timesheettable", null
                , "companyname = ? AND sync = ? "
                , new String[]{companyname,"no"}
                , null, null, "_id ASC ");
    }


    /**
     * This matches when the requested start or end time falls within an existing entry on the same
     * date, boundaries included.
     */
    public Cursor get_timesheet_validationfortime1(String companyname, String email, String date,String starttime,String endtime) {
        return this.getReadableDatabase().rawQuery(
                "select * from timesheettable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND timesheetdate =  ? "
                        +"AND ( ( ? BETWEEN starttime AND endtime ) "
                        +"OR  ( ? BETWEEN starttime AND endtime ) ) "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date), String.valueOf(starttime), String.valueOf(endtime)});
    }

    /**
     * This catches an entry lying strictly inside the requested span. For example, a request from
     * 08:00 to 12:00 matches an entry from 09:00 to 10:00, which the previous check would miss.
     */
    public Cursor get_timesheet_validationfortime2(String companyname, String email, String date,String starttime,String endtime) {
        return this.getReadableDatabase().rawQuery(
                "select * from timesheettable "
                        +"where companyname = ? "
                        +"AND employeemailid = ? "
                        +"AND timesheetdate =  ? "
                        +"AND ( ? < starttime AND ? > endtime )   "
                ,new String[]{String.valueOf(companyname), String.valueOf(email), String.valueOf(date), String.valueOf(starttime), String.valueOf(endtime)});
    }

    /**
     * This returns one user's entries whose timesheetdate equals the given string, newest insert
     * first.
     */
    public Cursor get_timesheet_selecteddate(String companyname, String employeemailid,String date) {
        return this.getReadableDatabase().query("timesheettable", null
                , "companyname = ? AND employeemailid = ? AND timesheetdate = ? "
                , new String[]{companyname, employeemailid,date}
                , null, null, "_id DESC ");
    }


    /**
     * Both bounds are inclusive, compared as strings. With zero-padded year-month-day values, a
     * range from day 1 to day 7 includes entries on both boundary days.
     */
    public Cursor get_timesheet_selecteddaterange(String companyname, String employeemailid,String startDate,String endDate) {
        return this.getReadableDatabase().query("timesheettable", null
                , "companyname = ? AND employeemailid = ? AND timesheetdate >= ? AND timesheetdate <= ? "
                , new String[]{companyname, employeemailid,startDate,endDate}
                , null, null, "_id DESC ");
    }







}

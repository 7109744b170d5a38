/*
 * Defines the column names and the create statement for a local SQLite table of timesheet entries.
 * Each entry holds company, employee, attendance grouping, activity, position, times and a sync
 * marker. The constants are meant to be used for both the schema and later queries, so the two
 * stay in step.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

/**
 * Implementing BaseColumns supplies the _ID column name used as the primary key below.
 */
public class timesheettable implements BaseColumns {
    public static final String TABLE_NAME = "timesheettable";

    public static final String COMPANYNAME = "companyname";
    public static final String EMPLOYEEEMAILID = "employeemailid";
    public static final String ATTENDACEGROUP = "attendancegroup";
    public static final String ATTENDANCESUBGROUP = "attendancesubgroup";
    public static final String ATTENDANCETEAM = "attendanceteam";
    public static final String ACTIVITY = "activity";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION = "location";
    public static final String TIMESHEETDATE = "timesheetdate";
    public static final String STARTTIME = "starttime";
    public static final String ENDTIME = "endtime";
    public static final String DATEANDTIME = "dateandtime";
    public static final String SYNC = "sync";

    /**
     * Every column, including latitude, longitude and the sync marker, is TEXT, so values are
     * stored and compared as strings. IF NOT EXISTS lets this run on each open without failing
     * once the table exists.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY ," +
                    COMPANYNAME + " TEXT," +
                    EMPLOYEEEMAILID + " TEXT," +
                    ATTENDACEGROUP + " TEXT," +
                    ATTENDANCESUBGROUP + " TEXT," +
                    ATTENDANCETEAM + " TEXT," +
                    ACTIVITY + " TEXT," +
                    LATITUDE + " TEXT," +
                    LONGITUDE + " TEXT," +
                    LOCATION + " TEXT," +
                    TIMESHEETDATE + " TEXT," +
                    STARTTIME + " TEXT," +
                    ENDTIME + " TEXT," +
                    DATEANDTIME + " TEXT," +
                    SYNC + " TEXT" + ");";
}

/*
 * Schema for attendancetable: one row per day's check-in and check-out for an email under a
 * company. It holds times, locations, status and total time, separate sync columns for the
 * check-in and check-out halves, and a photo and signature, each stored both as a BLOB and as a
 * path.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class attendancetable implements BaseColumns {
    public static final String TABLE_NAME = "attendancetable";
    public static final String COMPANYNAME = "companyname";
    public static final String EMAILID="emailid";
    public static final String DATE = "date";
    public static final String CHECKINTIME = "checkintime";
    public static final String CHECKOUTTIME = "checkouttime";
    public static final String CHECKINLOCATION = "checkinlocation";
    public static final String CHECKOUTLOCATION="checkoutlocation";
    public static final String STATUS="status";
    public static final String TOTALTIME="totaltime";
    /**
     * These column names are uppercase while the rest are lowercase; SQLite matches identifiers
     * without regard to case, so either spelling works in SQL, but Cursor.getColumnIndex compares
     * the name strings it is given with the cursor's column names.
     */
    public static final String INSYNC="INSYNC";
    public static final String OUTSYNC="OUTSYNC";
    /**
     * Image and signature each have a BLOB column plus a TEXT path column, so a row can hold the
     * bytes, a file path or both.
     */
    public static final String ATTENDANCEIMAGE="attendanceimage";
    public static final String IMAGEPATH="imagepath";
    public static final String SIGNATURE="signature";
    public static final String SIGNATUREPATH="signaturepath";

    /**
     * Built with IF NOT EXISTS, so running it again on an existing database is a no-op and will
     * not add new columns.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            EMAILID+" TEXT,"+
            DATE+" TEXT,"+
            CHECKINTIME+" TEXT,"+
            CHECKOUTTIME+" TEXT," +
            CHECKINLOCATION+" TEXT,"+
            CHECKOUTLOCATION+" TEXT,"+
            STATUS+" TEXT,"+
            TOTALTIME+" TEXT,"+
            INSYNC+" TEXT,"+
            OUTSYNC+" TEXT,"+
            ATTENDANCEIMAGE+" BLOB,"+
            IMAGEPATH+" TEXT,"+
            SIGNATURE+" BLOB,"+
            SIGNATUREPATH+" TEXT"

            +");";
}

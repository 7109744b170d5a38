/*
 * Schema for leavetable, one row per leave or permission request by an employee. It holds leave
 * dates and days, permission date and time span in minutes, the reason, status and decision time,
 * a rejection reason, priority and two sync columns. The leave fields and permission fields share
 * one row layout, so a row may leave one group empty.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class leavetable implements BaseColumns {
    public static final String TABLE_NAME = "leavetable";
    public static final String COMPANYNAME = "companyname";
    /**
     * The stored column is "employeemailid", not "employeeemailid", so queries must use this
     * constant.
     */
    public static final String EMPLOYEEEMAILID="employeemailid";
    public static final String LEAVETYPE="leavetype";
    public static final String LEAVEFROM="leavefrom";
    public static final String LEAVETO="leaveto";
    /**
     * LEAVEDAYS and PERMISSIONINMINUTES are TEXT, so totals need parsing; summed as strings in SQL
     * they rely on SQLite's numeric coercion, and sorted as strings "10" comes before "2".
     */
    public static final String LEAVEDAYS="leavedays";
    public static final String PERMISSIONDATE="permissiondate";
    public static final String PERMISSIONFROM="permissionfrom";
    public static final String PERMISSIONTO="permissionto";
    public static final String PERMISSIONINMINUTES="permissioninminutes";
    /**
     * The column string is "appliedateandtime"; use APPLIEDDATEANDTIME rather than typing it.
     */
    public static final String APPLIEDDATEANDTIME="appliedateandtime";
    public static final String REASONFORLEAVEORPERMISSION="reasonforleaveorpermission";
    public static final String STATUS="status";
    public static final String ACCEPTEDORREJECTEDDATEANDTIME="acceptedorrejecteddateandtime";
    public static final String REJECTEDREASON="rejectedreason";
    public static final String PRIORITY="priority";
    /**
     * "SYNC" and "syncwithserver" are separate columns, so marking one does not change the other.
     */
    public static final String SYNC="SYNC";
    public static final String SYNCWITHSERVER="syncwithserver";

    /**
     * Created only if absent, so adding a column here does not reach a table already on a device.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            EMPLOYEEEMAILID+" TEXT,"+
            LEAVETYPE+" TEXT," +
            LEAVEFROM+" TEXT,"+
            LEAVETO+" TEXT,"+
            LEAVEDAYS+" TEXT,"+
            PERMISSIONDATE+" TEXT,"+
            PERMISSIONFROM+" TEXT,"+
            PERMISSIONTO+" TEXT,"+
            PERMISSIONINMINUTES+" TEXT,"+
            APPLIEDDATEANDTIME+" TEXT,"+
            REASONFORLEAVEORPERMISSION+" TEXT,"+
            STATUS+" TEXT,"+
            ACCEPTEDORREJECTEDDATEANDTIME+" TEXT,"+
            REJECTEDREASON+" TEXT,"+
            PRIORITY+" TEXT,"+
            SYNC+" TEXT,"+
            SYNCWITHSERVER+" TEXT"
            +");";
}

/*
 * Table and column names for task_request, which holds an employee's request on an assignment. It
 * stores the reason, extra days, location, timestamps, status, response and a sync marker.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class TaskRequestTable implements BaseColumns {
    public static final String TABLE_NAME="task_request";
    public static final String ASSIGNID="assignid";
    public static final String EMPLOYEEID="employeeid";
    public static final String REQUESTFOR="requestfor";
    public static final String REASON="reason";
    public static final String INCREASEDAYS="increasedays";
    public static final String LONGITUDE="longitude";
    /**
     * As in TaskProgress, the column string is "latitue", so queries must use the constant and not
     * a typed name.
     */
    public static final String LATITUDE="latitue";
    public static final String REQUESTDATETIME="requestdatetime";
    public static final String STATUS="status";
    public static final String UPDATEDDATETIME="updateddatetime";
    public static final String RESPONSE="response";
    public static final String SYNC="sync";
}

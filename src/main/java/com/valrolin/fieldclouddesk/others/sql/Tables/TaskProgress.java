/*
 * Table and column names for task_progress, which records progress on a task by an employee. It
 * includes location, completion time, an image, a sync marker, and who made the progress and of
 * what type.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class TaskProgress implements BaseColumns {
    public static final String TABLE_NAME = "task_progress";
    public static final String TASKID = "task_id";
    public static final String EMPLOYEEID = "employee_id";
    public static final String PROGRESS = "progress";
    public static final String COMPLETEDACTIVITIES = "completed_activities";
    /**
     * The stored column name is "latitue", so raw SQL must go through this constant; a hand-typed
     * "latitude" would not match.
     */
    public static final String LATITUDE = "latitue";
    public static final String LONGITUDE = "longitude";
    public static final String COMPLETEDDATETIME = "completed_datetime";
    public static final String PROGRESSDATE = "progress_date";
    public static final String IMAGE = "image";
    public static final String SYNC = "sync";
    public static final String PROGRESSEDBYTYPE = "progressedbytype";
    public static final String PROGRESSEDBY = "progressedby";
}

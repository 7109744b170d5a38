/*
 * Names the task_assign table and its columns; implementing BaseColumns also brings in the _ID and
 * _COUNT constants.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class TaskAssignTable implements BaseColumns {
    public static final String TABLE_NAME = "task_assign";
    public static final String TASKID = "taskid";
    public static final String EMPLOYEEID = "employeeid";
    public static final String STATUS = "status";
}

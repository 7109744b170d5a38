/*
 * Table and column names for task_notifications. The task column here is "task_id", while
 * TaskAssignTable uses "taskid", so a query that touches both tables needs each class's own
 * constant.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class TaskNotification implements BaseColumns {
    public static final String TABLE_NAME = "task_notifications";
    public static final String TASKID = "task_id";
    public static final String ASSIGNID = "assign_id";
    public static final String MESSAGE = "message";
    public static final String TYPE = "type";
    public static final String DATETIME = "datetime";
    public static final String OPENED = "opened";
}

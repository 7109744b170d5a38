/*
 * Table and column names for task_sequence, with the BaseColumns _ID and _COUNT inherited.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class TaskSequenceTable implements BaseColumns{
    public static final String TABLE_NAME="task_sequence";
    public static final String TASKID="companyname";
    public static final String TASKANME="taskanme";
    public static final String TASKSTATUS="status";
}

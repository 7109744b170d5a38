/*
 * Column names for the task_task table. Each task row carries its assignment, status and sync
 * columns, and also columns for the project, milestone and task list it sits under, so one query
 * can read a task with its parents' names and dates without a join.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class TaskTable implements BaseColumns{
    /**
     * The table is named "task_task", not "task", so hand-written SQL must use TABLE_NAME.
     */
    public static final String TABLE_NAME="task_task";
    public static final String ASSIGNID="assignid";
    public static final String TASKID="taskid";
    public static final String PROGRESS="progress";
    /**
     * The column string is "taskanme", the same as in TaskSequenceTable; reference it only through
     * this constant.
     */
    public static final String TASKANME="taskanme";
    public static final String PRIORITY="priority";
    public static final String DESCRIPTION="description";
    public static final String EMAILID="emailid";
    public static final String SEQUENCE="sequence";
    public static final String ASSIGNEDDATETIME="assigneddatetime";
    public static final String STARTDATE="startdate";
    public static final String ENDDATE="enddate";
    public static final String UPDATEDATETIME="updatedatetime";
    public static final String UNDERPTOGRESSDATETIME="underprogressdatetime";
    /**
     * Two separate status columns, "t_status" and "a_status", and two sync columns, "onlinesync"
     * and "localsync", are kept side by side, so an update to one does not touch the other.
     */
    public static final String T_STATUS="t_status";
    public static final String A_STATUS="a_status";
    public static final String ONLINESYNC="onlinesync";
    public static final String LOCALSYNC="localsync";

    /**
     * Project columns come first, then milestone, then list-task columns, each group carrying only
     * the names, descriptions and dates a task row needs.
     */
    public static final String PROJECTID="projectid";
    /**
     * The stored name is "proejctname"; callers must use PROJECTNAME rather than typing the
     * column.
     */
    public static final String PROJECTNAME="proejctname";
    public static final String PROJECTDESCRIPTION="pdescription";
    public static final String PROJECTSTARTDATE="pstartdate";
    public static final String PROJECTENDDATE="penddate";

    public static final String MILESTONEID="milestoneid";
    public static final String MILESTONENAME="milestonename";
    public static final String MILESTONEDESCRIPTION="mdescription";
    public static final String MILESTONEENDDATE="menddate";

    public static final String LISTTASKID="listtaskid";
    public static final String LISTTASKNAME="listtaskname";

    /**
     * "fav" and "deleted" are plain columns on the task row.
     */
    public static final String FAV="fav";
    public static final String DELETED="deleted";
}

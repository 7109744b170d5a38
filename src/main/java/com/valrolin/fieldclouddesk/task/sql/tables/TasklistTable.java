package com.valrolin.fieldclouddesk.task.sql.tables;

public class TasklistTable {
    public static final String TABLENAME = "tasklist";
    public static final String PROJECTID = "l_project_id";
    public static final String MILESTONEID = "l_milestone_id";
    public static final String TASKLISTID = "tasklist_id";
    public static final String DESCRIPTION = "l_description";
    public static final String NAME = "tasklist_name";
    public static final String RESPONSIBLEPERSON = "l_responsible";
    public static final String CREATEDBY = "l_created_by";
    public static final String CREATEDBYTYPE = "l_created_by_type";
    public static final String CREATEDDATETIME = "l_created_datetime";
    public static final String UPDATEDATETIME = "l_updated_datetime";
    public static final String DELETED = "l_deleted";
}

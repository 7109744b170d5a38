package com.valrolin.fieldclouddesk.task.sql.tables;

public class MilestoneTable {
    public static final String TABLENAME = "milestone";
    public static final String PROJECTID = "m_project_id";
    public static final String MILESTONEID = "milestone_id";
    public static final String DESCRIPTION = "m_description";
    public static final String NAME = "milestone_name";
    public static final String TAG = "m_tag";
    public static final String STARTDATE = "m_start_date";
    public static final String ENDDATE = "m_end_date";
    public static final String RESPONSIBLEPERSON = "m_responsible";
    public static final String CREATEDBY = "m_created_by";
    public static final String CREATEDBYTYPE = "m_created_by_type";
    public static final String CREATEDDATETIME = "m_created_datetime";
    public static final String UPDATEDATETIME = "m_updated_datetime";
    public static final String DELETED = "m_deleted";
}

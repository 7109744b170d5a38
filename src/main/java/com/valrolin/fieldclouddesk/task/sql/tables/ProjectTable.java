package com.valrolin.fieldclouddesk.task.sql.tables;

public class ProjectTable {
    public static final String TABLENAME = "project";
    public static final String PROJECTID = "project_id";
    public static final String PROJECTNAME = "project_name";
    public static final String DESCRIPTION = "p_description";
    public static final String STARTDATE = "p_start_date";
    public static final String ENDDATE = "p_end_date";
    public static final String STATUS = "p_status";
    public static final String RESPONSIBLEPERSON = "p_responsible";
    public static final String CREATEDBY = "p_created_by";
    public static final String CREATEDBYTYPE = "p_created_by_type";
    public static final String CREATEDDATETIME = "p_created_datetime";
    public static final String TAGID = "p_tag_id";
    public static final String CATID = "p_cat_id";
    public static final String CLIENT = "p_client";
    public static final String CLIENTCOMPANYID = "p_client_company";
    public static final String UPDATEDATETIME = "p_updated_datetime";
    public static final String DELETED = "p_deleted";
}

package com.valrolin.fieldclouddesk.task.sql.tables;

public class CategoryTable {
    public static final String TABLENAME = "category";
    public static final String CATID = "catid";
    public static final String CATNAME = "catname";
    public static final String CATDESCRIPTION = "catdescription";
    public static final String CREATEDBY = "cat_createdby";
    public static final String CREATEDBYTYPE = "cat_createdbytype";
    public static final String CREATEDDATETIME = "cat_createdatetime";
}

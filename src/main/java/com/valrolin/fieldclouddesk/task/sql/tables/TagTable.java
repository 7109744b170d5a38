package com.valrolin.fieldclouddesk.task.sql.tables;

public class TagTable {
    public static final String TABLENAME = "tag";
    public static final String TAGID = "tagid";
    public static final String TAGNAME = "tagname";
    public static final String WEIGHTAGE = "weightage";
    public static final String CREATEDBY = "tag_createdby";
    public static final String CREATEDBYTYPE = "tag_createdbytype";
    public static final String CREATEDDATETIME = "tag_createdatetime";
}

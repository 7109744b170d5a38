package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

/**
 * Same answer columns as answerstable, in the same order, with UNIQUEID and SYNC appended at the
 * end. The local copy can therefore carry an identifier and a sync marker per answer, while rows
 * copied between the two tables line up column for column up to COMBINATIONNAME.
 */
public class answerstablelocal implements BaseColumns {
    public static final String TABLE_NAME = "answerstablelocal";
    public static final String COMPANYNAME = "companyname";
    public static final String CUSTOMERNAME="customername";
    public static final String ATMID="atmid";
    public static final String EMAILID="emailid";
    public static final String CATEGORY = "category";
    public static final String SUBCATEGORY = "subcategory";
    public static final String QUESTIONNUMBER = "questionnumber";
    public static final String QUESTION = "question";
    public static final String TYPEOFQUESTION = "typeofquestion";
    public static final String ANSWER = "answer";
    public static final String IMAGE = "image";
    public static final String IMAGEPATH = "imagepath";
    public static final String DATEANDTIME = "dateandtime";
    public static final String ISSUE = "issue";
    public static final String QUESTIONMODE = "questionmode";
    public static final String CUSTOMERTYPE = "customertype";
    public static final String COMBINATIONNAME="combinationname";

    /**
     * These two columns exist only in this table; any copy into answerstable must drop them, and
     * any copy from it must supply them or leave them NULL.
     */
    public static final String UNIQUEID="uniqueid";
    public static final String SYNC="sync";

    /**
     * Created only if absent, so existing databases keep their old layout if columns are added
     * here later. Because UNIQUEID and SYNC come last, cursor indexes 0 to 17 match answerstable
     * exactly.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            CUSTOMERNAME+" TEXT,"+
            ATMID+" TEXT,"+
            EMAILID+" TEXT,"+
            CATEGORY+" TEXT," +
            SUBCATEGORY+" TEXT,"+
            QUESTIONNUMBER+" TEXT,"+
            QUESTION+" TEXT,"+
            TYPEOFQUESTION+" TEXT,"+
            ANSWER+" TEXT,"+
            IMAGE+" BLOB,"+
            IMAGEPATH+" TEXT,"+
            DATEANDTIME+" TEXT,"+
            ISSUE+" TEXT,"+
            QUESTIONMODE+" TEXT,"+
            CUSTOMERTYPE+" TEXT,"+
            COMBINATIONNAME+" TEXT,"+
            UNIQUEID+" TEXT,"+
            SYNC+" TEXT"


            +");";
}

/*
 * Defines the answerstable schema: one row per answer to a question. The row is keyed by company,
 * customer, atm id and email, and carries the question text and type, the answer, an optional
 * image and the question mode, customer type and combination name. CREATE_TABLE builds the table
 * from the same constants that queries use, so a renamed constant changes both.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class answerstable implements BaseColumns {
    public static final String TABLE_NAME = "answerstable";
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
    /**
     * IMAGE is the only BLOB column besides the INTEGER _ID; every other column, including dates
     * and question numbers, is TEXT. Ordering therefore compares strings, for example "10" sorts
     * before "9".
     */
    public static final String IMAGE = "image";
    public static final String IMAGEPATH = "imagepath";
    public static final String DATEANDTIME = "dateandtime";
    public static final String ISSUE = "issue";
    public static final String QUESTIONMODE = "questionmode";
    public static final String CUSTOMERTYPE = "customertype";
    public static final String COMBINATIONNAME="combinationname";
    /**
     * IF NOT EXISTS lets this run on every database open without failing when the table is already
     * there, but it also means a column added here is not added to a table that already exists on
     * a device. _ID as INTEGER PRIMARY KEY is filled in by SQLite when an insert omits it.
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
            COMBINATIONNAME+" TEXT"

            +");";
}

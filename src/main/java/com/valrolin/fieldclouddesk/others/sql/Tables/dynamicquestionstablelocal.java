package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

/**
 * Schema for the local question table. It mirrors dynamicquestionstable but adds FACILITY,
 * DOWNLOADDATE and COMBINATIONTYPE and drops CATEGORYSTATUS, so rows moved between the two tables
 * cannot be copied by column position. Every column except _ID is TEXT, so dates and counts
 * compare as strings.
 */
public class dynamicquestionstablelocal implements BaseColumns {
    public static final String TABLE_NAME = "dynamicquestionstablelocal";
    public static final String COMPANYNAME = "companyname";
    public static final String CUSTOMERNAME ="customername";
    /**
     * FACILITY sits between CUSTOMERNAME and QUESTIONNUMBER in the CREATE statement, shifting all
     * later cursor indexes by one against dynamicquestionstable.
     */
    public static final String FACILITY = "facility";
    public static final String QUESTIONNUMBER = "questionnumber";
    public static final String CATEGORY = "category";
    public static final String SUBCATEGORY = "subcategory";
    public static final String QUESTION = "question";
    public static final String TYPEOFQUESTION = "typeofquestion";
    public static final String COUNT = "count";
    public static final String OPTIONFORANSWERS = "optionforanswers";
    public static final String DATEANDTIME = "dateandtime";
    /**
     * DOWNLOADDATE is held beside DATEANDTIME as separate TEXT; string comparison orders them
     * correctly only if both use a fixed-width format.
     */
    public static final String DOWNLOADDATE = "downloaddate";
    public static final String CORRECTANSWER = "correctanswer";
    public static final String QUESTIONMODE = "questionmode";
    public static final String CUSTOMERTYPE = "customertype";
    public static final String COMBINATIONNAME="combinationname";
    public static final String COMBINATIONTYPE="combinationtype";

    /**
     * Run with IF NOT EXISTS; a table already created before a column was added here keeps its old
     * columns.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            CUSTOMERNAME+" TEXT,"+
            FACILITY+" TEXT,"+
            QUESTIONNUMBER+" TEXT,"+
            CATEGORY+" TEXT," +
            SUBCATEGORY+" TEXT,"+
            QUESTION+" TEXT,"+
            TYPEOFQUESTION+" TEXT,"+
            COUNT+" TEXT,"+
            OPTIONFORANSWERS+" TEXT,"+
            DATEANDTIME+" TEXT,"+
            DOWNLOADDATE+" TEXT,"+
            CORRECTANSWER+" TEXT,"+
            QUESTIONMODE+" TEXT,"+
            CUSTOMERTYPE+" TEXT,"+
            COMBINATIONNAME+" TEXT,"+
            COMBINATIONTYPE+" TEXT"
            +");";
}

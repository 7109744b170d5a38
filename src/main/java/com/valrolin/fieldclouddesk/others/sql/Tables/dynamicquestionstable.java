/*
 * Schema for dynamicquestionstable, holding question definitions per company and customer. Each
 * row carries category and subcategory, the question text and type, a count, answer options, the
 * correct answer, the question mode, customer type and combination name. CREATE_TABLE turns the
 * constants into SQL, so names used in queries and in the schema stay in step.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class dynamicquestionstable implements BaseColumns {
    public static final String TABLE_NAME = "dynamicquestionstable";
    public static final String COMPANYNAME = "companyname";
    public static final String CUSTOMERNAME ="customername";
    public static final String QUESTIONNUMBER = "questionnumber";
    public static final String CATEGORY = "category";
    /**
     * Created with DEFAULT 'disable', so an insert that leaves this column out stores 'disable'
     * rather than NULL; this default exists only in this table, not in dynamicquestionstablelocal.
     */
    public static final String CATEGORYSTATUS = "categorystatus";
    public static final String SUBCATEGORY = "subcategory";
    public static final String QUESTION = "question";
    public static final String TYPEOFQUESTION = "typeofquestion";
    /**
     * COUNT and every other non-key column are TEXT, so numeric comparisons need a cast or
     * parsing; as strings, "12" is less than "3".
     */
    public static final String COUNT = "count";
    public static final String OPTIONFORANSWERS = "optionforanswers";
    public static final String DATEANDTIME = "dateandtime";
    public static final String CORRECTANSWER = "correctanswer";
    public static final String QUESTIONMODE = "questionmode";
    public static final String CUSTOMERTYPE = "customertype";
    public static final String COMBINATIONNAME="combinationname";

    /**
     * IF NOT EXISTS means the default on categorystatus applies only to tables created from this
     * statement, not to a table that already exists without it.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            CUSTOMERNAME+" TEXT,"+
            QUESTIONNUMBER+" TEXT,"+
            CATEGORY+" TEXT," +
            CATEGORYSTATUS+" TEXT DEFAULT 'disable',"+
            SUBCATEGORY+" TEXT,"+
            QUESTION+" TEXT,"+
            TYPEOFQUESTION+" TEXT,"+
            COUNT+" TEXT,"+
            OPTIONFORANSWERS+" TEXT,"+
            DATEANDTIME+" TEXT,"+
            CORRECTANSWER+" TEXT,"+
            QUESTIONMODE+" TEXT,"+
            CUSTOMERTYPE+" TEXT,"+
            COMBINATIONNAME+" TEXT"
            +");";
}

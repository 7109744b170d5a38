/*
 * Schema for ticketstable, one row per service ticket for a company. It records who the ticket is
 * assigned to and who accepted or rejected it, status and stage, customer and atm id, source,
 * priority, timestamps for creation, assignment, acceptance and rejection, the call reason, and
 * equipment brand, product, model and serial number. It also carries the question mode, question
 * type and combination name and type. ticketnumber matches a column of the same name in
 * sparestable.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class ticketstable implements BaseColumns {
    public static final String TABLE_NAME = "ticketstable";
    public static final String COMPANYNAME = "companyname";
    /**
     * The stored name is "Assignedto" with a capital A; SQL accepts it in any case, but
     * Cursor.getColumnIndex compares the name strings it is given with the cursor's column names.
     */
    public static final String ASSIGNEDTO = "Assignedto";
    /**
     * ACCEPTEDBY is declared here but placed after QUESTIONORCALLREASON in CREATE_TABLE, so cursor
     * column indexes follow the CREATE order, not the order of these constants.
     */
    public static final String ACCEPTEDBY = "acceptedby";
    public static final String REJECTEDBY = "rejectedby";
    public static final String TICKETSTATUS = "ticketstatus";
    public static final String TICKETSTAGE = "ticketstage";
    public static final String TICKETNUMBER ="ticketnumber";
    public static final String CUSTOMERNAME ="customername";
    public static final String ATMID ="atmid";
    public static final String SOURCE = "source";
    public static final String PRIORITY = "priority";
    public static final String CREATEDDATEANDTIME = "createddateandtime";
    public static final String ASSIGNEDDATEANDTIME = "assigneddateandtime";
    public static final String QUESTIONORCALLREASON = "questionorcallreason";
    public static final String ACCEPTEDDATEANDTIME = "accepteddateandtime";
    public static final String REJECTEDDATEANDTIME = "rejecteddateandtime";
    public static final String REASONFORREJECTION = "reasonforrejection";
    public static final String BRAND="brand";
    public static final String PRODUCT="product";
    public static final String MODEL="model";
    public static final String SERIALNUMBER="serialnumber";
    public static final String QUESTIONMODE = "questionmode";
    public static final String QUESTIONTYPE = "questiontype";
    public static final String COMBINATIONNAME="combinationname";
    public static final String COMBINATIONTYPE="combinationtype";

    /**
     * Table creation uses IF NOT EXISTS, so it is safe to run on each open but will not alter an
     * existing table. Reading by index must follow this column order: for example, index 14 is
     * acceptedby.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            ASSIGNEDTO+" TEXT,"+
            REJECTEDBY+" TEXT,"+
            TICKETSTATUS+" TEXT," +
            TICKETSTAGE+" TEXT,"+
            TICKETNUMBER+" TEXT,"+
            CUSTOMERNAME+" TEXT,"+
            ATMID+" TEXT,"+
            SOURCE+" TEXT,"+
            PRIORITY+" TEXT,"+
            CREATEDDATEANDTIME+" TEXT,"+
            ASSIGNEDDATEANDTIME+" TEXT,"+
            QUESTIONORCALLREASON+" TEXT,"+
            ACCEPTEDBY+" TEXT,"+
            ACCEPTEDDATEANDTIME+" TEXT,"+
            REJECTEDDATEANDTIME+" TEXT,"+
            REASONFORREJECTION+" TEXT,"+
            BRAND+" TEXT,"+
            PRODUCT+" TEXT,"+
            MODEL+" TEXT,"+
            SERIALNUMBER+" TEXT,"+
            QUESTIONMODE+" TEXT,"+
            QUESTIONTYPE+" TEXT,"+
            COMBINATIONNAME+" TEXT,"+
            COMBINATIONTYPE+" TEXT"
            +");";
}

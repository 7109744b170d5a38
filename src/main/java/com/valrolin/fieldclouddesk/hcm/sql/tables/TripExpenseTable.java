/*
 * Defines the column names and the CREATE statement for the travel expense table. HcmDatabase
 * finds rows by expense id, filters them on the deleted flag and sorts them by datetime.
 */
package com.valrolin.fieldclouddesk.hcm.sql.tables;

import android.provider.BaseColumns;

public class TripExpenseTable implements BaseColumns {

    public static final String TABLENAME = "travel_expense";
    public static final String TRIPID = "tr_id";
    public static final String COMPANY = "company";
    public static final String EXPENSEID = "exp_id";
    public static final String FROM = "exp_from_location";
    public static final String TO = "exp_to_location";
    public static final String AMOUNT = "exp_amount";
    public static final String EMAILID = "exp_emailid";
    public static final String TYPE = "exp_type";
    public static final String PATH = "img_path";
    public static final String DATETIME = "exp_datetime";
    public static final String CREATEDBY = "exp_created_by";
    public static final String CREATEDBYTYPE = "exp_created_type";
    /**
     * getExpenses keeps only rows where this column holds the exact text 'no'.
     */
    public static final String DELETED = "exp_deleted";


    /**
     * IF NOT EXISTS makes rerunning this statement leave an existing table untouched, so later
     * column changes do not reach tables already created. The unique expense id is the key that
     * the replace inserts in HcmDatabase clash on. The trip id column is plain text with no
     * foreign key to the travel table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLENAME +
            "(_id INTEGER PRIMARY KEY," +

            TRIPID + " VARCHAR(200)," +

            EXPENSEID + " TEXT," +
            COMPANY + " TEXT," +
            FROM + " TEXT," +
            TO + " TEXT," +
            AMOUNT + " TEXT," +
            EMAILID + " TEXT," +
            TYPE + " TEXT," +
            PATH + " TEXT," +
            DATETIME + " TEXT," +
            CREATEDBY + " TEXT," +
            CREATEDBYTYPE + " TEXT," +
            DELETED + " TEXT," +
            "CONSTRAINT assign_unique UNIQUE (" + EXPENSEID + "));";

}

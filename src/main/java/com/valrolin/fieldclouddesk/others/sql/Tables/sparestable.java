/*
 * Schema for sparestable, one row per spare item recorded against a ticket number, with SKU, item
 * name, amount, quantity, total amount and a timestamp. All of these are TEXT, so arithmetic on
 * them needs parsing.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class sparestable implements BaseColumns {
    public static final String TABLE_NAME = "sparestable";
    public static final String COMPANYNAME = "companyname";
    public static final String COMBINATIONNAME="combinationname";
    public static final String COMBINATIONTYPE="combinationtype";
    public static final String TICKETNUMBER="ticketnumber";
    public static final String SKU="sku";
    public static final String ITEM_NAME="itemname";
    /**
     * AMOUNT, QUANTITY and TOTALAMOUNT are separate TEXT columns; nothing in the schema ties the
     * total to the other two.
     */
    public static final String AMOUNT="amount";
    public static final String QUANTITY="quantity";
    public static final String TOTALAMOUNT="totalamount";
    /**
     * The constant is DATE_TIME but the column is "dateandtime"; queries must use the constant to
     * get the right name.
     */
    public static final String DATE_TIME="dateandtime";

    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            COMBINATIONNAME+" TEXT,"+
            COMBINATIONTYPE+" TEXT,"+
            TICKETNUMBER+" TEXT,"+
            SKU+" TEXT," +
            ITEM_NAME+" TEXT,"+
            AMOUNT+" TEXT,"+
            QUANTITY+" TEXT,"+
            TOTALAMOUNT+" TEXT,"+
            DATE_TIME+" TEXT"

            +");";
}

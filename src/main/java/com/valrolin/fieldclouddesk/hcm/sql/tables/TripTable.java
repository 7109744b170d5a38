/*
 * Defines the column names and the CREATE statement for the travel table. HcmDatabase filters
 * trips by status, looks one up by trip id and sorts lists on the datetime, start and end columns.
 */
package com.valrolin.fieldclouddesk.hcm.sql.tables;

import android.provider.BaseColumns;

public class TripTable implements BaseColumns {

    public static final String TABLENAME = "travel";
    public static final String COMPANYID = "company";
    public static final String TRIPID = "tr_id";
    public static final String EMAILID = "tr_emailid";
    public static final String PLACE = "tr_place_to_visit";
    public static final String START = "tr_start";
    public static final String END = "tr_end";
    public static final String DURATION = "tr_duration";
    public static final String VISITPURPOSE = "tr_purpose_visit";
    public static final String CUSTOMERNAME = "tr_customer_name";
    public static final String BILLABLE = "tr_billable";
    public static final String TRAVELTYPE = "tr_travel_type";
    /**
     * getTravels gives special ordering to the values "request", "approved" and "cancel" in this
     * column.
     */
    public static final String STATUS = "tr_status";
    /**
     * Sort key for the request list, while the updated time below is what getTravelsList returns
     * as "dt".
     */
    public static final String DATETIME = "t_datetime";
    public static final String UPDATEDDATETIME = "updated_datetime";
    public static final String CREATEDBY = "createdby";
    public static final String CREATEDBYTYPE = "createdtype";
    public static final String DELETED = "t_deleted";


    /**
     * Every data column is TEXT, so sorting on start, end or datetime compares strings, and the
     * result follows time order only if the values are stored in a sortable form. The unique trip
     * id is what makes replace inserts overwrite an existing trip.
     */
    public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLENAME +
            "(_id INTEGER PRIMARY KEY," +
            COMPANYID + " VARCHAR(200)," +
            TRIPID + " VARCHAR(200)," +
            EMAILID + " TEXT," +
            PLACE + " TEXT," +
            START + " TEXT," +
            END + " TEXT," +
            DURATION + " TEXT," +
            VISITPURPOSE + " TEXT," +
            CUSTOMERNAME + " TEXT," +
            BILLABLE + " TEXT," +
            TRAVELTYPE + " TEXT," +
            STATUS + " TEXT," +
            DATETIME + " TEXT," +
            UPDATEDDATETIME + " TEXT," +
            CREATEDBY + " TEXT," +
            CREATEDBYTYPE + " TEXT," +
            DELETED + " TEXT," +
            "CONSTRAINT trip_unique UNIQUE (" + TRIPID + "));";

}

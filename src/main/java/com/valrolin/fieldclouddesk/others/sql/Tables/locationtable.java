/*
 * Schema for locationtable: one row per recorded location for an email under a company, with a
 * place name, check-in name, latitude and longitude, date, time and a sync column. Unlike most
 * tables here, its column names are uppercase.
 */
package com.valrolin.fieldclouddesk.others.sql.Tables;

import android.provider.BaseColumns;

public class locationtable implements BaseColumns {
    public static final String TABLE_NAME = "locationtable" ;
    public static final String COMPANYNAME="COMPANYNAME";
    public static final String EMAILID="EMAILID";
    public static final String LOCATION="LOCATION";
    public static final String CHECKINNAME="CHECKINNAME";
    /**
     * Coordinates are stored as TEXT, so distance or range filtering needs a cast; compared as
     * strings, "9.5" is greater than "10.2".
     */
    public static final String LATITUDE="LATITUDE";
    public static final String LONGITUDE="LONGITUDE";
    public static final String DATE="DATE";
    public static final String TIME="TIME";
    public static final String SYNC="SYNC";

    /**
     * IF NOT EXISTS makes this a no-op on an existing table.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            _ID+" INTEGER PRIMARY KEY ," +
            COMPANYNAME+" TEXT,"+
            EMAILID+" TEXT,"+
            LOCATION+" TEXT,"+
            CHECKINNAME+" TEXT,"+
            LATITUDE+" TEXT,"+
            LONGITUDE+" TEXT,"+
            DATE+" TEXT,"+
            TIME+" TEXT,"+
            SYNC+" TEXT"
            +");";
}

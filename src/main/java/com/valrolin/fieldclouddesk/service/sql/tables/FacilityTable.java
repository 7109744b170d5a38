/*
 * Column names and creation SQL for the facility table; the unique key is the Id column, while
 * atmid is stored as an ordinary column that may repeat.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class FacilityTable implements BaseColumns {

	public static final String TABLENAME = "facility";
	public static final String ID = "Id";
	public static final String FACILITYID = "atmid";
	public static final String ADDRESS = "atmaddress";
	public static final String CUSTOMERNAME = "customername";
	public static final String POSTAL = "atmpincode";
	public static final String STATE = "state";
	public static final String COUNTRY = "country";
	/**
	 * Latitude and longitude are declared TEXT below, so SQL comparisons on them are string
	 * comparisons: "10.5" sorts before "9.1".
	 */
	public static final String LAT = "latitude";
	public static final String LON = "longitude";
	public static final String LOCATION = "location";
	public static final String MOBILE = "atmphonenumber";
	public static final String LANDMARK = "atmlandmark";
	public static final String MANAGERNAME = "managername";
	public static final String CUSTOEMRMODE = "customermode";
	public static final String FACILITYTYPE = "facilitytype";

	/**
	 * Columns appear here in a different order than the constants above (LANDMARK comes right
	 * after CUSTOMERNAME), which matters to any code reading cursors by index.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + ID
			+ " TEXT," + FACILITYID + " TEXT," + ADDRESS + " TEXT,"
			+ CUSTOMERNAME + " TEXT," + LANDMARK + " TEXT," + POSTAL
			+ " TEXT," + STATE + " TEXT," + COUNTRY + " TEXT,"
			+ LAT + " TEXT," + LON + " TEXT," + LOCATION
			+ " TEXT," + MOBILE
			+ " TEXT," + MANAGERNAME + " TEXT," + CUSTOEMRMODE
			+ " TEXT," + FACILITYTYPE + " TEXT," + "CONSTRAINT facility_unique UNIQUE (" + ID
			+ "));";

}

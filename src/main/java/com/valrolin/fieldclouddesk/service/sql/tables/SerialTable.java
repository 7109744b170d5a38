/*
 * Column names and creation SQL for the serialnumber table; the table name matches its
 * SERIALNUMBER column, which SQLite allows, and only id is unique, so the same serial text may
 * appear on several rows.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class SerialTable implements BaseColumns {

	public static final String TABLENAME = "serialnumber";
	public static final String ID = "id";
	public static final String SERIALNUMBER = "serialnumber";
	public static final String MODEL = "model";
	public static final String BARND = "brand";
	public static final String DETAILS = "details";
	public static final String PRODUCT = "product";

	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + BARND + " TEXT,"
			+ ID + " TEXT," + MODEL + " TEXT," + SERIALNUMBER + " TEXT,"
			+ PRODUCT + " TEXT," + DETAILS + " TEXT,"
			+ "CONSTRAINT serial_unique UNIQUE (" + ID + "));";

}

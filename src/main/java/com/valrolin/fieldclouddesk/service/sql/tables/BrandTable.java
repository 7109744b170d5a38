/*
 * Column names and creation SQL for the brand lookup table, unique on the ID column; ID is the
 * text column "id", separate from the BaseColumns _id row key.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class BrandTable implements BaseColumns {
	
	public static final String TABLENAME = "brand";
	public static final String ID = "id";
	public static final String BARND = "brand";
	public static final String DETAILS = "details";

	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + BARND + " TEXT,"
			+ ID + " TEXT," + DETAILS + " TEXT," + "CONSTRAINT brand_unique UNIQUE (" + ID
			+ "));";

}

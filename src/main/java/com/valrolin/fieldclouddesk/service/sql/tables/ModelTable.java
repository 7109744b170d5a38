/*
 * Column names and creation SQL for the model table, unique on the text id column; brand and
 * product are plain text columns with no foreign key, so nothing checks they match rows in other
 * tables.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class ModelTable implements BaseColumns {

	public static final String TABLENAME = "model";
	public static final String ID = "id";
	public static final String MODEL = "model";
	public static final String BARND = "brand";
	public static final String PRODUCT = "product";
	public static final String DETAILS = "details";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + BARND + " TEXT,"
			+ ID + " TEXT," + MODEL + " TEXT," + PRODUCT + " TEXT,"
			+ DETAILS + " TEXT," + "CONSTRAINT model_unique UNIQUE (" + ID
			+ "));";

}

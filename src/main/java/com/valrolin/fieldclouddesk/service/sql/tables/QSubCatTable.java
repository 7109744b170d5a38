/*
 * Column names and creation SQL for the qsubcat table; each row names a subcategory and the
 * category it sits under, as plain text with no foreign key, and the id column must be unique.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class QSubCatTable implements BaseColumns {
	
	public static final String TABLENAME = "qsubcat";
	public static final String ID = "id";
	public static final String SUBCAT = "subcategory";
	public static final String CATEGORY = "category";
	public static final String DETAILS = "details";

	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + SUBCAT + " TEXT,"
			+ ID + " TEXT," + CATEGORY + " TEXT," + DETAILS + " TEXT,"
			+ "CONSTRAINT product_unique UNIQUE (" + ID + "));";

}

/*
 * Column names and creation SQL for the qcat table, one row per distinct id with category and
 * details; inserting an existing id fails unless a replace conflict policy is used.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class QCategoryTable implements BaseColumns {

	public static final String TABLENAME = "qcat";
	public static final String ID = "id";
	public static final String CATEGORY = "category";
	public static final String DETAILS = "details";

	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + CATEGORY + " TEXT,"
			+ ID + " TEXT," + DETAILS + " TEXT," + "CONSTRAINT cat_unique UNIQUE (" + ID
			+ "));";

}

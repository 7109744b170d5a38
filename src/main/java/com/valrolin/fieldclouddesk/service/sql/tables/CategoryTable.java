/*
 * Column names and creation SQL for the cat table, unique on the text id column rather than the
 * _id row key; rows with a null id never count as duplicates in SQLite.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class CategoryTable implements BaseColumns {

	public static final String TABLENAME = "cat";
	public static final String ID = "id";
	public static final String CATEGORY = "category_name";
	public static final String DETAILS = "category_description";

	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + CATEGORY + " TEXT,"
			+ ID + " TEXT," + DETAILS + " TEXT," + "CONSTRAINT cat_unique UNIQUE (" + ID
			+ "));";

}

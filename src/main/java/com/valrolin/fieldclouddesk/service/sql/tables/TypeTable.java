/*
 * Column names and creation SQL for the type table, where each row names a service type with its
 * category and subcategory as text; only id is unique, so one type name may appear under several
 * categories.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class TypeTable implements BaseColumns {

	public static final String TABLENAME = "type";
	public static final String ID = "id";
	public static final String TYPE = "service_type";
	public static final String CATEGORY = "category";
	public static final String SUBCAT = "sub_category";
	public static final String DETAILS = "details";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + TYPE + " TEXT,"
			+ ID + " TEXT," + CATEGORY + " TEXT," + SUBCAT + " TEXT,"
			+ DETAILS + " TEXT," + "CONSTRAINT model_unique UNIQUE (" + ID
			+ "));";

}

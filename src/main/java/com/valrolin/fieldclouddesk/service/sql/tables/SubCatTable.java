/*
 * Column names and creation SQL for the subcat table, where each row names a subcategory and its
 * parent category as text; uniqueness rests on id, and rows with a null id are never rejected as
 * duplicates.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class SubCatTable implements BaseColumns {
	
	public static final String TABLENAME = "subcat";
	public static final String ID = "id";
	public static final String CATEGORY = "category_name";
	public static final String SUBCAT = "sub_category_name";
	public static final String DETAILS = "description";

	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + SUBCAT + " TEXT,"
			+ ID + " TEXT," + CATEGORY + " TEXT," + DETAILS + " TEXT,"
			+ "CONSTRAINT product_unique UNIQUE (" + ID + "));";

}

/*
 * Column names and creation SQL for the answers table; callers run CREATE_TABLE, then use these
 * constants as column names so queries match the schema.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class AnswerTable implements BaseColumns {
	
	public static final String TABLENAME = "answers";
	public static final String ASSIGNID = "assignschedule_id";
	public static final String FACILITY = "facilityid";
	public static final String QUESTION = "questionid";
	public static final String ISSUE = "issue";
	public static final String CATEGORY = "category";
	public static final String SUBCAT = "subcategory";
	public static final String LAT = "lat";
	public static final String LON = "lon";
	public static final String LOCATION = "location";
	public static final String ANSWER = "answer";
	public static final String TYPE = "type";
	public static final String DATETIME = "datetime";
	public static final String NUMBER= "questionnumber";
	public static final String PREVIEW = "preview";
	public static final String SYNCED = "sync";


	/**
	 * All columns are TEXT. The unique key allows one row per assignment, facility, category,
	 * subcategory and question number, so a second insert with those five values equal fails
	 * unless a replace conflict policy is used, even if the answer differs.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + ASSIGNID + " TEXT,"
			+ QUESTION + " TEXT," + ISSUE + " TEXT," + CATEGORY + " TEXT,"
			+ SUBCAT + " TEXT," + LAT + " TEXT," + LON + " TEXT," + LOCATION
			+ " TEXT," + ANSWER + " TEXT," + TYPE + " TEXT," + DATETIME
			+ " TEXT,"+FACILITY+" TEXT,"+NUMBER+" TEXT,"+PREVIEW+" TEXT,"+SYNCED+" TEXT," + "CONSTRAINT question_unique UNIQUE (" + ASSIGNID +","+FACILITY+","+CATEGORY+","+SUBCAT+","+NUMBER+"));";

}

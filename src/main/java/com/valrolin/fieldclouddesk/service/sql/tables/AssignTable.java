/*
 * Column names and creation SQL for the scheduleassign table, whose rows are keyed by assignment
 * id; callers run CREATE_TABLE, then use these constants to name columns.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

/**
 * Through BaseColumns, _ID names the _id INTEGER PRIMARY KEY column below, which SQLite fills in
 * when an insert leaves it out.
 */
public class AssignTable implements BaseColumns {

	public static final String TABLENAME = "scheduleassign";
	public static final String SCHEDULEID = "scheduler_id";
	public static final String ASSIGNID = "assignschedule_id";
	public static final String CUSTMERTYPE = "customertype";
	public static final String CUSTOMERNAME = "customername";
	public static final String FACILITY = "facilityid";
	public static final String TYPE = "combinationtype";
	public static final String COMBINATION = "combinationid";
	public static final String EVENTTYPE = "eventtype";
	public static final String ASSIGNDATE = "assigndate";
	public static final String EMAIL = "empemailid";
	public static final String STATUS = "status";
	public static final String CREATED = "c_datetime";
	public static final String UPDATED = "u_datetime";
	public static final String BRAND = "brandid";
	public static final String PRODUCT = "productid";
	public static final String MODEL = "modelid";
	public static final String SERIAL = "serialid";
	public static final String DELETED = "deleted";

	/**
	 * IF NOT EXISTS makes a repeat run a no-op, so column changes here never reach a table that
	 * already exists. Only ASSIGNID is unique; SCHEDULEID may repeat across rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + SCHEDULEID
			+ " TEXT," + ASSIGNID + " TEXT," + CUSTMERTYPE + " TEXT,"
			+ CUSTOMERNAME + " TEXT," + FACILITY + " TEXT," + TYPE
			+ " TEXT," + COMBINATION + " TEXT," + EVENTTYPE + " TEXT,"
			+ ASSIGNDATE + " TEXT," + EMAIL + " TEXT," + STATUS
			+ " TEXT," + CREATED + " TEXT," + UPDATED + " TEXT," + BRAND
			+ " TEXT," + PRODUCT + " TEXT," + MODEL + " TEXT," + SERIAL
			+ " TEXT," + DELETED + " TEXT," + "CONSTRAINT assign_unique UNIQUE (" + ASSIGNID
			+ "));";
}

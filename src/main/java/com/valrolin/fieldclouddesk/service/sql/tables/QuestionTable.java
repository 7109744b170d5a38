/*
 * Column names and creation SQL for the questions table, one row per unique Id holding the
 * question text, its number, type, category, subcategory and answer options.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

public class QuestionTable implements BaseColumns {

	public static final String TABLENAME = "questions";
	public static final String ID = "Id";
	public static final String SUBCAT = "subcategory";
	public static final String NUMBER = "questionnumber";
	public static final String TYPE = "typeofquestion";
	public static final String CATEGORY = "category";
	public static final String QUESTION = "question";
	public static final String COUNT = "count";
	/**
	 * OPTIONS is one TEXT column, so several answer options have to share a single string; COUNT
	 * is TEXT as well.
	 */
	public static final String OPTIONS = "optionforanswers";
	public static final String CORRECTANSER = "correctanswer";
	public static final String DATETIME = "dateandtime";
	public static final String DELETED = "deleted";
	public static final String MODE = "questionmode";
	public static final String CUSTOEMRTYPE = "customertype";
	public static final String NAME = "combinationname";
	public static final String UPDATED = "update_datetime";

	/**
	 * NUMBER is TEXT, so ordering by it puts "10" before "2"; uniqueness is on Id only, so two
	 * rows may share a question number.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + SUBCAT + " TEXT,"
			+ ID + " TEXT," + NUMBER + " TEXT," + TYPE + " TEXT,"
			+ CATEGORY + " TEXT," + QUESTION + " TEXT," + COUNT + " TEXT,"
			+ OPTIONS + " TEXT," + CORRECTANSER + " TEXT," + DATETIME
			+ " TEXT," + DELETED + " TEXT," + MODE + " TEXT,"
			+ CUSTOEMRTYPE + " TEXT,"+NAME+" TEXT," + UPDATED + " TEXT,"+"CONSTRAINT question_unique UNIQUE (" + ID
			+ "));";

}

/*
 * Column names and creation SQL for the tickets table, one row per ticket number covering
 * customer, facility, equipment, service category, location, status and stage, and who created,
 * was assigned, accepted or rejected it and when. Callers run CREATE_TABLE, then use these
 * constants as column names.
 */
package com.valrolin.fieldclouddesk.service.sql.tables;

import android.provider.BaseColumns;

/**
 * BaseColumns adds _ID for the _id INTEGER PRIMARY KEY, the SQLite row key, which is separate from
 * TICKETNUMBER, unique but not the primary key.
 */
public class TicketTable implements BaseColumns {

	public static final String TABLENAME = "tickets";
	public static final String SOURCE = "source";
	public static final String TICKETNUMBER = "ticketnumber";
	public static final String CUSTOMERNAME = "customername";
	public static final String CUSTMERTYPE = "customertype";
	public static final String FACILITY = "atmid";
	public static final String BRAND = "brand";
	public static final String PRODUCT = "product";
	public static final String MODEL = "model";
	public static final String SERIAL = "serialnumber";
	public static final String CAT = "service_category";
	public static final String SUBCAT = "service_sub_category";
	public static final String CALLREASON = "questionorcallreason";
	public static final String LAT = "latitude";
	public static final String LON = "longitude";
	public static final String LOCATION = "location";
	public static final String ANSWER = "answer";
	public static final String STATUS = "ticketstatus";
	public static final String STAGE = "ticketstage";
	public static final String CREATEDBY = "createdby";
	/**
	 * The created, assigned, accepted and rejected time columns are TEXT, so SQL orders them as
	 * strings; that matches time order only when every value uses one fixed-width format.
	 */
	public static final String CREATEDDT = "createddateandtime";
	/**
	 * SQLite ignores case in column names, so "Assignedto" is also reached as assignedto.
	 */
	public static final String ASSIGNEDTO = "Assignedto";
	public static final String ASSIGNEDDT = "assigneddateandtime";
	public static final String SERVICETYPE = "cservice_type";
	public static final String CONTACTPERSON = "contactperson";
	public static final String CONTACTEMAIL = "contactpersonmailid";
	public static final String CONTACTMOBILE = "phonenumber";
	public static final String PRIORITY = "priority";
	public static final String TICKETTYPE = "ticket_type";
	public static final String TICKETSUBJECT = "ticket_subject";
	public static final String EXTRANOTES = "extranotes";
	public static final String TICKETMETHOD = "ticket_method";
	public static final String ACCEPTEDBY = "acceptedby";
	public static final String ACCEPTEDDT = "accepteddateandtime";
	public static final String REJECTEDBY = "rejectedby";
	public static final String REJECTEDDT = "rejecteddateandtime";
	public static final String REJECTEDREASON = "reasonforrejection";

	/**
	 * Only TICKETNUMBER is unique: inserting a stored ticket number fails unless a replace policy
	 * is used, which deletes the old row and gives the new one a fresh _id unless one is supplied.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "
			+ TABLENAME + "(_id INTEGER PRIMARY KEY," + SOURCE
			+ " TEXT," + TICKETNUMBER + " TEXT," + CUSTOMERNAME
			+ " TEXT," + CUSTMERTYPE + " TEXT," + FACILITY
			+ " TEXT," + BRAND + " TEXT," + PRODUCT + " TEXT,"
			+ MODEL + " TEXT," + SERIAL + " TEXT," + CAT
			+ " TEXT," + SUBCAT + " TEXT," + CALLREASON
			+ " TEXT," + LAT + " TEXT," + LON + " TEXT,"
			+ LOCATION + " TEXT," + ANSWER + " TEXT," + STATUS
			+ " TEXT," + STAGE + " TEXT," + CREATEDBY + " TEXT,"
			+ CREATEDDT + " TEXT," + ASSIGNEDTO + " TEXT,"
			+ ASSIGNEDDT + " TEXT," + SERVICETYPE
			+ " TEXT," + CONTACTPERSON + " TEXT," + CONTACTEMAIL
			+ " TEXT," + CONTACTMOBILE + " TEXT," + PRIORITY
			+ " TEXT," + TICKETTYPE + " TEXT," + TICKETSUBJECT
			+ " TEXT," + EXTRANOTES + " TEXT," + TICKETMETHOD
			+ " TEXT," + ACCEPTEDBY + " TEXT," + ACCEPTEDDT
			+ " TEXT," + REJECTEDBY + " TEXT," + REJECTEDDT
			+ " TEXT," + REJECTEDREASON + " TEXT, "+ "CONSTRAINT assign_unique UNIQUE (" + TICKETNUMBER
			+ "));";

}

/*
 * Keeps the app's task data in a local SQLite file: task rows from the server, the user's progress
 * entries, extension requests, notifications and notes. The task, progress, request and
 * notification tables are created each time the file is opened, not in onCreate. Insert and update
 * methods map encap objects, plain strings or JSON objects onto ContentValues. Reads either hand
 * back a raw Cursor through rowsOrNull, which the caller must close and which is null when empty,
 * or build lists, with cursor2array turning task rows into TaskEncap objects and sorting each into
 * a TaskEnum category. Upload state lives in flag columns, localsync ('YES'/'NO') on tasks and
 * sync ('yes'/'no') on progress, which the update methods set and the matching queries read.
 */
package com.valrolin.fieldclouddesk.task.sql;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valrolin.fieldclouddesk.others.sql.Tables.TaskNotification;
import com.valrolin.fieldclouddesk.others.sql.Tables.TaskProgress;
import com.valrolin.fieldclouddesk.others.sql.Tables.TaskRequestTable;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.encap.Notes;
import com.valrolin.fieldclouddesk.task.encap.NotificationEncap;
import com.valrolin.fieldclouddesk.task.encap.RequestEncap;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;
import com.valrolin.fieldclouddesk.task.enums.TaskEnum;
import com.valrolin.fieldclouddesk.task.enums.YesNo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Sqlite extends SQLiteOpenHelper {

	// Database Version
	public static final int DATABASE_VERSION = 2;

	// Database Name
	public static final String DATABASE_NAME = "FieldCloudDesk.db3";
	public static String externalSDcardpath = "/sdcard/Android/data/com.Valrolin.FieldCloudDesk/";

	/**
	 * Used only by getTaskRequestDetails, to reach SharedPreferences, so it must not be null when
	 * that method finds a row.
	 */
	Context context;

	public Sqlite(Context context) {
		// SQLiteOpenHelper opens nothing here; the file is opened, and onOpen runs, on the first
		// getWritableDatabase or getReadableDatabase call.
		super(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Left empty on purpose: onOpen creates every table this class needs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Raising DATABASE_VERSION runs this empty method and changes nothing. CREATE TABLE IF NOT
	 * EXISTS skips a table that is already there, so column changes to these definitions never
	 * reach an existing file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// The shared file is usually made first by sqldatabase, so onCreate may never run here: the
	// older screens' tables are made whenever the file is opened.
	@Override
	public void onOpen(SQLiteDatabase db) {
		// onOpen runs before get*Database returns, so every method below can count on these tables
		// existing.
		db.execSQL(CREATE_TASK);
		db.execSQL(create(TaskProgress.TABLE_NAME, "", TaskProgress.TASKID, TaskProgress.EMPLOYEEID,
				TaskProgress.PROGRESSDATE, TaskProgress.PROGRESS, TaskProgress.COMPLETEDACTIVITIES,
				TaskProgress.COMPLETEDDATETIME, TaskProgress.IMAGE, TaskProgress.PROGRESSEDBY,
				TaskProgress.PROGRESSEDBYTYPE, TaskProgress.LATITUDE, TaskProgress.LONGITUDE, TaskProgress.SYNC));
		// The unique pair on assign id and request time is what lets CONFLICT_REPLACE in the
		// request inserts overwrite a request rather than add a second copy.
		db.execSQL(create(TaskRequestTable.TABLE_NAME, ", CONSTRAINT request_unique UNIQUE ("
				+ TaskRequestTable.ASSIGNID + "," + TaskRequestTable.REQUESTDATETIME + ")",
				TaskRequestTable.ASSIGNID, TaskRequestTable.EMPLOYEEID, TaskRequestTable.REQUESTFOR,
				TaskRequestTable.REASON, TaskRequestTable.INCREASEDAYS, TaskRequestTable.LATITUDE,
				TaskRequestTable.LONGITUDE, TaskRequestTable.REQUESTDATETIME, TaskRequestTable.STATUS,
				TaskRequestTable.RESPONSE, TaskRequestTable.UPDATEDDATETIME, TaskRequestTable.SYNC));
		db.execSQL(create(TaskNotification.TABLE_NAME, "", TaskNotification.TASKID, TaskNotification.ASSIGNID,
				TaskNotification.MESSAGE, TaskNotification.TYPE, TaskNotification.DATETIME, TaskNotification.OPENED));
	}

	/**
	 * Builds a table whose columns are all TEXT after an integer _id. For example, create("t", "",
	 * "a", "b") gives "CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY, a TEXT, b TEXT)".
	 */
	private static String create(String table, String constraint, String... columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY");
		for (String column : columns) {
			sql.append(", ").append(column).append(" TEXT");
		}
		// The constraint goes in just before the closing parenthesis, so it must be empty or start
		// with ", ".
		return sql.append(constraint).append(")").toString();
	}

	/**
	 * The unique (assignid, taskid) pair is the key insert_task replaces on. The same taskid may
	 * appear in several rows with different assignids.
	 */
	private static final String CREATE_TASK = "CREATE TABLE IF NOT EXISTS task_task "
					+ "(_id INTEGER PRIMARY KEY ,"
					+ "taskid TEXT,"
					+ "taskanme TEXT,"
					+ "listtaskid TEXT,"
					+ "listtaskname TEXT,"
					+ "milestoneid TEXT,"
					+ "milestonename TEXT,"
					+ "menddate TEXT,"
					+ "mdescription TEXT,"
					+ "projectid TEXT,"
					+ "proejctname TEXT,"
					+ "pstartdate TEXT,"
					+ "penddate TEXT,"
					+ "pdescription TEXT,"
					+ "emailid TEXT,"
					+ "startdate TEXT DEFAULT '0000-00-00',"
					+ "enddate TEXT DEFAULT '0000-00-00',"
					+ "progress TEXT,"
					+ "description TEXT,"
					+ "priority TEXT,"
					+ "assignid TEXT,"
					+ "a_status TEXT,"
					+ "t_status TEXT,"
					+ "underprogressdatetime TEXT DEFAULT '0000-00-00 00:00:00',"
					+ "assigneddatetime TEXT DEFAULT '0000-00-00 00:00:00',"
					+ "updatedatetime TEXT DEFAULT '0000-00-00 00:00:00',"
					+ "deleted TEXT,"
					+ "localsync TEXT DEFAULT '"
					+ YesNo.NO
					+ "',"
					+ "onlinesync TEXT,"
					+ "fav TEXT DEFAULT '"
					+ YesNo.NO
					+ "',"
					+ "sequence TEXT,"
					+ "CONSTRAINT task_unique UNIQUE (assignid,taskid));";

	// ---------------- Task Table --------

	public void insert_task(TaskEncap enc) {
		// Stores one server task, replacing any row that has the same (assignid, taskid). Any
		// exception, including a null email, is printed and the task is not stored.
		SQLiteDatabase db = this.getWritableDatabase();
		Log.e("Table", "newly inserted");
		try {

			ContentValues values = new ContentValues();
			values.put("taskid", enc.getTaskid());
			values.put("taskanme", enc.getTaskname());
			values.put("listtaskid", enc.getListtaskid());
			values.put("milestoneid", enc.getMilestoneid());
			values.put("projectid", enc.getProjctid());
			values.put("proejctname", enc.getProjectname());
			values.put("startdate", enc.getStartdate());
			values.put("enddate", enc.getEnddatte());
			values.put("progress", enc.getProgress());
			values.put("description", enc.getDescription());
			values.put("priority", enc.getPriotity());
			values.put("updatedatetime", enc.getUpdateddatetime());
			values.put("deleted", String.valueOf(YesNo.NO));
			values.put("assignid", enc.getAssignid());
			values.put("t_status", enc.getStatus());
			values.put("a_status", enc.getAssign_status());
			values.put("underprogressdatetime", enc.getUnderprogressdatetime());
			// Email ids are stored lower-cased. The emailid queries compare with =, which is
			// case-sensitive in SQLite, so callers must pass lower-case ids.
			values.put("emailid", enc.getEmail_id().toLowerCase());
			values.put("assigneddatetime", enc.getAssigneddatetime());
			values.put("onlinesync", enc.getOnline_sync());
			values.put("sequence", enc.getSequence());
			// localsync starts at YesNo.NO; only updateTaskProgress sets the literal 'YES' that
			// getTasksNotUpdated looks for.
			values.put("localsync", String.valueOf(YesNo.NO));
			// CONFLICT_REPLACE deletes the clashing row and inserts a fresh one. Columns not set
			// here (fav, listtaskname, milestonename and the project and milestone details) fall
			// back to their defaults or NULL until the update methods fill them again.
			db.insertWithOnConflict("task_task", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean taskTableHaveData() throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM task_task", null);
		// True when task_task holds at least one row. The cursor is closed before returning, so no
		// cursor leaves this method.
		boolean hasData = c != null && c.getCount() > 0;
		if (c != null) {
			c.close();
		}
		return hasData;
	}

	public Cursor get_tasks() throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		// penddate is TEXT, so the order is by string. Rows never filled by updateProjectDetails
		// hold NULL, which SQLite ranks lowest, so they come last.
		Cursor cur = db.rawQuery("SELECT * FROM task_task ORDER BY penddate DESC", null);
		return rowsOrNull(cur);
	}

	public ArrayList<TaskEncap> getAllTasks(String email_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<TaskEncap> task = new ArrayList<TaskEncap>();
		// String.valueOf turns a null email into the text "null", which matches no stored
		// lower-cased id in normal use.
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE emailid=?",
				new String[] { String.valueOf(email_id) });

		if (cur != null) {
			try {
				// Catching Exception here also absorbs the NumberFormatException cursor2array
				// throws on a non-numeric progress; the list then stays empty.
				task = cursor2array(cur);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}

		}
		return task;
	}

	public Cursor get_tasks(String projectid, String email_id)
			throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE projectid=?"
				+ " AND " + "emailid=?"
				+ " ORDER BY assigneddatetime DESC",
				new String[] { String.valueOf(projectid), String.valueOf(email_id) });
		return rowsOrNull(cur);
	}

	public ArrayList<TaskEncap> get_tasks_byproject(String projectid,
			String email_id) throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE projectid=?"
				+ " AND " + "emailid=?"
				+ " ORDER BY assigneddatetime DESC",
				new String[] { String.valueOf(projectid), String.valueOf(email_id) });
		ArrayList<TaskEncap> tasks = new ArrayList<>();
		if (cur != null) {

			try {
				// Only ParseException is caught here, so a non-numeric progress value escapes to
				// the caller as a NumberFormatException.
				tasks = cursor2array(cur);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cur.close();
		}
		return tasks;
	}

	public ArrayList<TaskEncap> get_tasks_bylsit(String listtaskid,
			String email_id) throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE listtaskid=?"
				+ " AND " + "emailid=?"
				+ " ORDER BY assigneddatetime DESC",
				new String[] { String.valueOf(listtaskid), String.valueOf(email_id) });
		ArrayList<TaskEncap> tasks = new ArrayList<>();
		if (cur != null) {

			try {
				tasks = cursor2array(cur);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cur.close();
		}
		return tasks;
	}

	public Cursor getTask(String taskId) throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE "
				+ "taskid=?", new String[] { String.valueOf(taskId) });
		return rowsOrNull(cur);
	}

	public ArrayList<TaskEncap> getTaskList(String projectid, String email_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<TaskEncap> task = new ArrayList<TaskEncap>();
		return task;
	}

	public ArrayList<TaskEncap> getSingleTask(String taskId) {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<TaskEncap> task = new ArrayList<TaskEncap>();

		// A taskid can belong to several assignments, so this may return more than one TaskEncap.
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE "
				+ "taskid=?", new String[] { String.valueOf(taskId) });

		if (cur != null) {
			try {
				task = cursor2array(cur);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cur.close();

		}
		return task;
	}

	public void updateTaskProgress(String taskId, String progress,
			String updatedatetime) {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		values.put("updatedatetime", updatedatetime);
		// Marks the task as changed on the device, so getTasksNotUpdated returns it until
		// updateTaskSynced clears the flag.
		values.put("localsync", "YES");
		db.update("task_task", values, "taskid= ? ", new String[] { taskId });
	}

	public void updateTaskAccepted(String taskId) {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Every row with this taskid is updated. Once a_status is "accepted" the task can no
		// longer be NEW in cursor2array, and becomes UPCOMING if its start date lies ahead.
		values.put("t_status", "accepted");
		values.put("a_status", "accepted");
		db.update("task_task", values, "taskid= ? ", new String[] { taskId });

	}

	public void updateProjectDetails(JSONObject project) throws JSONException {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Each getString throws JSONException on a missing key before update is called, so a
		// partial object writes nothing. All task rows of the project get the same details.
		values.put("pdescription", project.getString("p_description"));
		values.put("pstartdate", project.getString("p_start_date"));
		values.put("penddate", project.getString("p_end_date"));
		values.put("proejctname", project.getString("project_name"));
		db.update("task_task", values, "projectid= ? ",
				new String[] { project.getString("project_id") });

	}

	public void updateMilestoneDatails(JSONObject milestone)
			throws JSONException {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("milestonename", milestone.getString("milestone_name"));
		values.put("mdescription", milestone.getString("m_description"));
		values.put("menddate", milestone.getString("m_end_date"));
		// Copies milestone details onto every task row with this milestone id; the same
		// all-or-nothing rule on missing keys holds.
		db.update("task_task", values, "milestoneid= ? ",
				new String[] { milestone.getString("milestone_id") });

	}

	public void updateListtask(JSONObject listtask)
			throws JSONException {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("listtaskname", listtask.getString("listtask_name"));
		// Sets the list name on every task row that belongs to this list task.
		db.update("task_task", values, "listtaskid= ? ",
				new String[] { listtask.getString("listtask_id") });

	}

	public Cursor getTasksNotUpdated() throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the tasks whose progress changed locally, or null when there are none; the
		// caller closes the cursor.
		Cursor cur = db.rawQuery("SELECT * FROM task_task WHERE localsync='YES'", null);
		return rowsOrNull(cur);
	}

	public void updateTaskSynced(String task_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Called after upload. It clears localsync for every row with this taskid, whatever its
		// assignid.
		values.put("localsync", "NO");
		db.update("task_task", values, "taskid = ? ", new String[] { task_id });
	}

	public void deleteAllTasks() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Drops and recreates task_task, which wipes fav and the _id sequence as well as the rows.
		// Request, progress and notification rows are left in place.
		db.execSQL("DROP TABLE IF EXISTS task_task");
		db.execSQL(CREATE_TASK);
	}

	public void insertTaskProgress(String taskID, String employee_id,
			String progress_date, String progress, String completed_activities,
			String completed_datetime, String sync, String latitude,
			String longitude) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The caller's sync value decides whether getTaskProgress will pick this entry up for
		// upload: only the text "yes" matches there.
		values.put("task_id", taskID);
		values.put("employee_id", employee_id);
		values.put("progress_date", progress_date);
		values.put("progress", progress);
		values.put("completed_activities", completed_activities);
		values.put("completed_datetime", completed_datetime);
		values.put("progressedbytype", "user");
		// Locally made entries are tagged as coming from the user, with a fixed progressedby
		// placeholder text.
		values.put("progressedby", "no data available");
		values.put("latitue", latitude);
		values.put("longitude", longitude);
		values.put("sync", sync);
		db.insert("task_progress", null, values);
	}

	public void insertTaskProgressWithImage(String taskID, String employee_id,
			String progress_date, String progress, String completed_activities,
			String completed_datetime, String sync, String latitude,
			String longitude, String image) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("task_id", taskID);
		values.put("employee_id", employee_id);
		values.put("progress_date", progress_date);
		values.put("progress", progress);
		values.put("completed_activities", completed_activities);
		values.put("completed_datetime", completed_datetime);
		values.put("image", image);
		values.put("progressedbytype", "user");
		values.put("progressedby", "no data available");
		values.put("latitue", latitude);
		values.put("longitude", longitude);
		values.put("sync", sync);
		// Same row as insertTaskProgress, plus the image, which stays until
		// updateProgressCompleted overwrites it.
		db.insert("task_progress", null, values);
	}

	public void insertTaskProgress(JSONObject progressObj)
			throws JSONException {
		SQLiteDatabase db = this.getWritableDatabase();
		// A server entry counts as a duplicate when task_id, progress and completed_datetime all
		// match. For example, a second copy of progress "40" at the same completed time is
		// skipped.
		Cursor cur = db.rawQuery("SELECT * FROM task_progress "
				+ "WHERE task_id=? AND "
				+ "progress=? "
				+ "AND completed_datetime=?",
				new String[] { progressObj.getString("task_id"),
						progressObj.getString("progress"),
						progressObj.getString("completed_datetime") });
		if (cur != null && cur.getCount() > 0) {
			// an identical progress entry already exists
			cur.close();
		} else {
			if (cur != null) {
				cur.close();
			}
			ContentValues values = new ContentValues();
			values.put("task_id", progressObj.getString("task_id"));
			values.put("employee_id", progressObj.getString("employee_id"));
			values.put("progress_date", progressObj.getString("progress_date"));
			values.put("progress", progressObj.getString("progress"));
			values.put("completed_activities",
					progressObj.getString("completed_activities"));
			values.put("completed_datetime",
					progressObj.getString("completed_datetime"));
			values.put("progressedby", progressObj.getString("progress_by"));
			values.put("progressedbytype",
					progressObj.getString("progress_by_type"));
			// Server entries are stored with sync "no", so they are never sent back up.
			values.put("sync", "no");
			db.insert("task_progress", null, values);
		}

	}

	public void deleteTask(String assignId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every task row with this assignid; requests joined by assignid stay in
		// task_request.
		db.delete("task_task", "assignid = ? ", new String[] { assignId });
	}

	public Cursor getTaskProgress() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery(
				"SELECT * FROM task_progress WHERE sync='yes'", null);
		return rowsOrNull(cur);
	}

	public Cursor getTaskProgress(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery(
				"SELECT * FROM task_progress WHERE task_id=?",
				new String[] { String.valueOf(id) });
		return rowsOrNull(cur);
	}

	public void updateProgressCompleted(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sync", "no");
		// After upload the entry is marked done and its image is replaced by the four-letter text
		// "null", not SQL NULL.
		values.put("image", "null");
		db.update("task_progress", values, "_id = ? ",
				new String[] { id });

	}

	public void insertTaskRequest(String assignID, String employee_id,
			String status, String reason, String increasedays,
			String requestfor, String requestdatetime) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("assignid", assignID);
		values.put("employeeid", employee_id);
		values.put("status", status);
		values.put("reason", reason);
		values.put("increasedays", increasedays);
		values.put("requestfor", requestfor);
		values.put("requestdatetime", requestdatetime);
		// CONFLICT_REPLACE overwrites a request that clashes with a unique constraint instead of
		// failing. Columns not set here, such as response, are not carried over from the old row.
		db.insertWithOnConflict("task_request", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void insertOrUpdateTaskRequest(RequestEncap enc) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("assignid", enc.getAssignid());
		values.put("employeeid", enc.getEmployeeid());
		values.put("status", enc.getStatus());
		values.put("reason", enc.getReason());
		values.put("increasedays", enc.getIncreasedays());
		values.put("requestfor", enc.getRequestfor());
		values.put("requestdatetime", enc.getRequestdatetime());
		values.put("response", enc.getResponse());
		values.put("updateddatetime", enc.getUpdateddatetime());
		// Same replace rule as insertTaskRequest, but this also stores the response and update
		// time, so a server copy fully overwrites the local one.
		db.insertWithOnConflict("task_request", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);

	}

	public void insertNotifications(NotificationEncap notification) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("assign_id", notification.getAssignId());
		values.put("task_id", notification.getTaskId());
		values.put("datetime", notification.getDatetime());
		values.put("type", notification.getType());
		values.put("message", notification.getMessage());
		// opened is not set, so a new notification holds NULL there until updateNotificationOpened
		// writes "yes".
		db.insert("task_notifications", null, values);

	}

	public void updateNotificationOpened(NotificationEncap notification) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("opened", "yes");
		// The notification is found by task id, assign id and datetime together; all three must
		// match the stored strings exactly.
		db.update("task_notifications", values, "task_id = ? AND assign_id = ? AND datetime = ? ", new String[] {notification.getTaskId(), notification.getAssignId(),notification.getDatetime() });
	}

	public void updateRequest(JSONObject ob) throws JSONException {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("assignid", ob.getString("assignid"));
		values.put("status", ob.getString("status"));
		values.put("response", ob.getString("response"));
		values.put("increasedays", ob.getString("increasedays"));
		values.put("requestfor", ob.getString("requestfor"));
		values.put("requestdatetime", ob.getString("requestdatetime"));
		values.put("updateddatetime", ob.getString("updateddatetime"));

		// Plain insert, so a clash with a unique constraint leaves the existing row in place;
		// insert reports it with -1 rather than throwing.
		db.insert("task_request", null, values);
	}

	public Cursor getTaskRequestsList(String prjctId) {
		SQLiteDatabase db = this.getWritableDatabase();

		// SELECT * over the join returns columns from both tables, including two _id columns. A
		// request with no matching task row is left out.
		Cursor cur = db
				.rawQuery(
						"SELECT * FROM task_request INNER JOIN task_task ON "
								+ "task_task.assignid=task_request.assignid "
								+ "WHERE projectid=?",
						new String[] { String.valueOf(prjctId) });
		return rowsOrNull(cur);
	}

	public RequestEncap getTaskRequestDetails(String assignId,
			String requestdatetime) {
		SQLiteDatabase db = this.getWritableDatabase();
		RequestEncap enc = new RequestEncap();
		Cursor cur = db.rawQuery("SELECT * FROM task_request "
				+ "INNER JOIN task_task ON "
				+ "task_task.assignid=task_request.assignid " + "WHERE "
				+ "task_task.assignid=? "
				+ "AND requestdatetime=?",
				new String[] { String.valueOf(assignId), String.valueOf(requestdatetime) });

		// Only the first joined row is read; null is returned when nothing matches.
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				enc.setTaskName(cur.getString(cur
						.getColumnIndex("taskanme")));
				enc.setTaskId(cur.getString(cur.getColumnIndex("taskid")));
				enc.setAssignid(cur.getString(cur.getColumnIndex("assignid")));
				enc.setEmployeeid(cur.getString(cur
						.getColumnIndex("employeeid")));
				enc.setStatus(cur.getString(cur.getColumnIndex("status")));
				enc.setReason(cur.getString(cur.getColumnIndex("reason")));
				enc.setRequestfor(cur.getString(cur.getColumnIndex("requestfor")));
				enc.setRequestdatetime(cur.getString(cur
						.getColumnIndex("requestdatetime")));
				enc.setResponse(cur.getString(cur.getColumnIndex("response")));
				enc.setProjectId(cur.getString(cur.getColumnIndex("projectid")));
				enc.setIncreasedays(cur.getString(cur.getColumnIndex("increasedays")));
				enc.setUpdateddatetime(cur.getString(cur
						.getColumnIndex("updateddatetime")));

				// The request's project id is also saved under the "projectid" preference; apply
				// writes it in the background.
				SharedPreferences sp = context.getSharedPreferences("projectid",
						Context.MODE_PRIVATE);
				sp.edit()
						.putString("projectid",
								cur.getString(cur.getColumnIndex("projectid")))
						.apply();
				cur.close();
				return enc;

			} else {
				cur.close();
				return null;
			}
		}
		return null;
	}

	public ArrayList<RequestEncap> getRequestList(String listtaskId) {
		SQLiteDatabase db = this.getWritableDatabase();
		RequestEncap enc;
		ArrayList<RequestEncap> rlist = new ArrayList<RequestEncap>();
		// Requests for every task in the list, newest first by requestdatetime text order. A list
		// with no requests gives an empty list, not null.
		Cursor cur = db.rawQuery("SELECT * FROM task_request "
				+ "INNER JOIN task_task ON "
				+ "task_task.assignid=task_request.assignid WHERE "
				+ "listtaskid=? ORDER BY "
				+ "requestdatetime DESC", new String[] { String.valueOf(listtaskId) });

		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					enc = new RequestEncap();
					enc.setTaskName(cur.getString(cur
							.getColumnIndex("taskanme")));
					enc.setTaskId(cur.getString(cur.getColumnIndex("taskid")));
					enc.setAssignid(cur.getString(cur
							.getColumnIndex("assignid")));
					enc.setEmployeeid(cur.getString(cur
							.getColumnIndex("employeeid")));
					enc.setStatus(cur.getString(cur.getColumnIndex("status")));
					enc.setReason(cur.getString(cur.getColumnIndex("reason")));
					enc.setRequestdatetime(cur.getString(cur
							.getColumnIndex("requestdatetime")));
					enc.setResponse(cur.getString(cur
							.getColumnIndex("response")));
					enc.setIncreasedays(cur.getString(cur
							.getColumnIndex("increasedays")));
					enc.setUpdateddatetime(cur.getString(cur
							.getColumnIndex("updateddatetime")));
					try {
						rlist.add(enc);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cur.moveToNext());

			}
			cur.close();
		}
		return rlist;
	}

	public Cursor getRequestStatus(String taskId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Pending requests for the task, matched through assignid. The 'pending' literal must
		// match the status text stored by the insert methods.
		Cursor cur = db.rawQuery("SELECT * FROM task_request "
				+ "INNER JOIN task_task ON "
				+ "task_task.assignid=task_request.assignid "
				+ "WHERE taskid=? and "
				+ "status='pending'", new String[] { String.valueOf(taskId) });
		return rowsOrNull(cur);
	}

	public void deleteTaskRequest(String assignId, String datetime) {
		SQLiteDatabase db = this.getWritableDatabase();
		// A request is identified by its assign id and request time, the same pair the table's
		// unique constraint names.
		db.delete("task_request", "assignid=? AND requestdatetime=?",
				new String[] { assignId, datetime });
	}

	// Notes

	public void insert_Notes(String title, String desc, String update_datetime) {
		// An empty update_datetime means a new note stamped with the current time; a non-empty one
		// reuses that time. A null one throws on isEmpty.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", title);
		if (update_datetime.isEmpty()) {
			values.put("datetime", Utility.getCurrentDateTime());
		} else {
			values.put("datetime", update_datetime);
		}
		values.put("description", desc);
		// CONFLICT_REPLACE lets a note saved again overwrite a row that clashes on any unique
		// constraint of task_notes.
		db.insertWithOnConflict("task_notes", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ArrayList<Notes> getNotes() {
		ArrayList<Notes> note_arr = new ArrayList<Notes>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery(
				"SELECT * FROM task_notes ORDER BY datetime DESC", null);
		Notes note;

		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					note = new Notes();
					note.setDatetime(cur.getString(cur
							.getColumnIndex("datetime")));
					note.setTitle(cur.getString(cur.getColumnIndex("title")));
					note.setDescription(cur.getString(cur
							.getColumnIndex("description")));
					note_arr.add(note);

				} while (cur.moveToNext());
			}
			cur.close();
		}
		return note_arr;
	}

	public void deleteNotes(String update_datetime) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The datetime string acts as the note's key, so every note with that exact datetime is
		// removed.
		db.delete("task_notes", "datetime = ? ",
				new String[] { update_datetime });
	}

	// The cursor when it holds rows; an empty one is closed and null is returned
	private static Cursor rowsOrNull(Cursor cur) {
		// A non-null return carries at least one row and is owned by the caller, who must close
		// it.
		if (cur != null && cur.getCount() > 0) {
			return cur;
		}
		if (cur != null) {
			cur.close();
		}
		return null;
	}

	private ArrayList<TaskEncap> cursor2array(Cursor cur)
			throws ParseException {
		ArrayList<TaskEncap> task = new ArrayList<TaskEncap>();
		// moveToFirst comes before the count check; an empty cursor returns the empty list without
		// touching a row.
		cur.moveToFirst();

		if (cur.getCount() == 0) {
			return task;
		}

		do {
			TaskEncap task_t = new TaskEncap();
			task_t.setProjctid(cur.getString(cur
					.getColumnIndex("projectid")));
			task_t.setTaskid(cur.getString(cur.getColumnIndex("taskid")));
			task_t.setTaskname(cur.getString(cur.getColumnIndex("taskanme")));
			task_t.setAssignid(cur.getString(cur.getColumnIndex("assignid")));
			task_t.setEmail_id(cur.getString(cur.getColumnIndex("emailid")));
			task_t.setProjectname(cur.getString(cur
					.getColumnIndex("proejctname")));
			task_t.setMilestoneid(cur.getString(cur
					.getColumnIndex("milestoneid")));
			task_t.setMilestonename(cur.getString(cur
					.getColumnIndex("milestonename")));
			task_t.setListtaskid(cur.getString(cur.getColumnIndex("listtaskid")));
			task_t.setListtaskname(cur
					.getString(cur.getColumnIndex("listtaskname")));
			task_t.setAssigneddatetime(cur.getString(cur
					.getColumnIndex("assigneddatetime")));
			task_t.setDescription(cur.getString(cur
					.getColumnIndex("description")));
			task_t.setStatus(cur.getString(cur.getColumnIndex("t_status")));
			task_t.setAssign_status(cur.getString(cur
					.getColumnIndex("a_status")));
			task_t.setPriotity(cur.getString(cur.getColumnIndex("priority")));
			task_t.setStartdate(cur.getString(cur.getColumnIndex("startdate")));
			task_t.setEnddatte(cur.getString(cur.getColumnIndex("enddate")));
			task_t.setUpdateddatetime(cur.getString(cur
					.getColumnIndex("updatedatetime")));
			task_t.setSequence(cur.getString(cur.getColumnIndex("sequence")));
			task_t.setOnline_sync(cur.getString(cur
					.getColumnIndex("onlinesync")));
			task_t.setProgress(cur.getString(cur.getColumnIndex("progress")));
			// progress must hold an integer string. A NULL or text such as "40%" throws
			// NumberFormatException and ends the whole conversion.
			task_t.setI_progress(Integer.parseInt(task_t.getProgress()));
			// Utility.getDateTime may throw ParseException, which is why this method declares it;
			// one bad date fails every row.
			task_t.setD_assigneddatetime(Utility.getDateTime(task_t
					.getAssigneddatetime()));
			task_t.setD_startdate(Utility.getDateTime(task_t.getStartdate()));
			task_t.setD_enddatte(Utility.getDateTime(task_t.getEnddatte()));
			task_t.setUnderprogressdatetime(cur.getString(cur
					.getColumnIndex("underprogressdatetime")));
			task_t.setD_updateddatetime(Utility.getDateTime(task_t
					.getUpdateddatetime()));
			task_t.setProjectstartdate(cur.getString(cur
					.getColumnIndex("pstartdate")));
			task_t.setProjectenddate(cur.getString(cur
					.getColumnIndex("penddate")));
			task_t.setProjectdescription(cur.getString(cur
					.getColumnIndex("pdescription")));
			task_t.setMilestonedescription(cur.getString(cur
					.getColumnIndex("mdescription")));
			task_t.setMilestoneenddate(cur.getString(cur
					.getColumnIndex("menddate")));

			// remaining_days is only used by the LATE check below.
			int remaining_days = Utility.daysbetween(task_t.getD_enddatte());

			// The checks run in order and the first match wins. A task at progress 100 with
			// t_status "Completed" is COMPLETED even when its end date has passed. For example,
			// progress 60, a_status "accepted", end date already passed and a nonzero
			// remaining_days gives LATE.
			if (task_t.getI_progress() == 100
					&& task_t.getStatus().equalsIgnoreCase("completed")) {
				task_t.setCategory(TaskEnum.COMPLETED);
			} else if (task_t.getAssign_status().trim()
					.equalsIgnoreCase("yetToAccept")) {
				task_t.setCategory(TaskEnum.NEW);
			} else if (remaining_days != 0 && task_t.getD_enddatte().before(new Date())) {
				task_t.setCategory(TaskEnum.LATE);
			} else if (task_t.getD_startdate().after(new Date())
					&& task_t.getAssign_status().equalsIgnoreCase("accepted")) {
				task_t.setCategory(TaskEnum.UPCOMING);
			} else {
				task_t.setCategory(TaskEnum.ACTIVE);
			}

			task.add(task_t);

		} while (cur.moveToNext());
		return task;
	}
}

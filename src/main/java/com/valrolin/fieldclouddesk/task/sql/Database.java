/*
 * Keeps a local SQLite copy of projects, milestones, task lists, tasks, assignments, progress
 * entries, clients, categories, tags and employees. It is filled from JSON arrays and read back as
 * JSON. One shared instance comes from getInstance, and its methods go through the SqliteHelper
 * built by that first call. Insert methods upsert array elements row by row with
 * replace-on-conflict. Delete methods either remove rows for a project or set a deleted flag to
 * 'yes', which many read queries exclude by requiring 'no'. Read methods fill '?' placeholders
 * through bindArgs and turn cursor rows into JSON through cursorToJson and cursorToArray.
 */
package com.valrolin.fieldclouddesk.task.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.tables.CategoryTable;
import com.valrolin.fieldclouddesk.task.sql.tables.ClientTable;
import com.valrolin.fieldclouddesk.task.sql.tables.EmployeeTable;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;
import com.valrolin.fieldclouddesk.task.sql.tables.TagTable;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method asks the helper for a database handle itself instead of sharing one across
 * calls. The insert and delete methods close their handle when done, and the read methods leave
 * theirs open. A read after a write therefore gets a freshly opened handle from the helper.
 */
public class Database {
    /**
     * Set once by getInstance under the class lock and returned on every later call.
     */
    private static Database mInstance;
    /**
     * Static and taken from the first getInstance call. Within this class it is read only by
     * getEmployeeName, to fetch the signed-in email through Preference.
     */
    private static Context mContext;

    /**
     * Static and assigned in the constructor, so it exists once getInstance has run at least once.
     */
    private static SqliteHelper sqliteHelper;

    private RequestQueue mRequestQueue;

    /**
     * Private, so getInstance is the way to create the object, and it runs at most once.
     */
    private Database(Context context) {
        mContext = context;
        sqliteHelper = new SqliteHelper(context);
    }

    /**
     * Lazy creation under the class lock, so two threads calling at the same moment still get the
     * same object. Only the first call's Context is kept. For example, a first call with one
     * context followed by a call with another still uses the first context for the helper and for
     * getEmployeeName.
     */
    public static synchronized Database getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Database(context);
        }
        return mInstance;
    }

    /**
     * Each array element becomes one project row. A project whose key already exists is
     * overwritten whole by the incoming values, not merged with them. The inserts are separate
     * statements with no surrounding transaction. If element 3 of 5 lacks a key, getString throws
     * JSONException, elements 0 to 2 stay written, and the exception reaches the caller.
     */
    public void insertProjects(JSONArray projectArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < projectArray.length(); i++) {

            JSONObject jsonObject = projectArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            // Several JSON keys differ from the column constants. The responsible person comes
            // from "presponsible", the creator from "pcreatedby" and the client company from
            // "clientcompany".
            contentValues.put(ProjectTable.PROJECTID, jsonObject.getString("projectid"));
            contentValues.put(ProjectTable.PROJECTNAME, jsonObject.getString("projectname"));
            contentValues.put(ProjectTable.DESCRIPTION, jsonObject.getString("description"));
            contentValues.put(ProjectTable.STARTDATE, jsonObject.getString("startdate"));
            contentValues.put(ProjectTable.ENDDATE, jsonObject.getString("enddate"));
            contentValues.put(ProjectTable.STATUS, jsonObject.getString("status"));
            // Emails are lowercased on the way in. The equality lookups
            // isResponsibleForThisProject, isResponsibleForAnyProject and getProjects(String) then
            // match only lowercase arguments, because SQLite's = on text is case-sensitive by
            // default.
            contentValues.put(ProjectTable.RESPONSIBLEPERSON, jsonObject.getString("presponsible").toLowerCase());
            contentValues.put(ProjectTable.CREATEDBY, jsonObject.getString("pcreatedby").toLowerCase());
            contentValues.put(ProjectTable.CREATEDBYTYPE, jsonObject.getString("createdbytype"));
            contentValues.put(ProjectTable.CREATEDDATETIME, jsonObject.getString("createdatetime"));
            contentValues.put(ProjectTable.TAGID, jsonObject.getString("tagid"));
            contentValues.put(ProjectTable.CATID, jsonObject.getString("catid"));
            contentValues.put(ProjectTable.CLIENT, jsonObject.getString("client"));
            contentValues.put(ProjectTable.CLIENTCOMPANYID, jsonObject.getString("clientcompany"));
            contentValues.put(ProjectTable.UPDATEDATETIME, jsonObject.getString("updateddatetime"));
            // The deleted flag is read under the column constant used as the JSON key.
            // deleteProject later sets it to 'yes', and getProjects() keeps only rows holding
            // 'no'.
            contentValues.put(ProjectTable.DELETED, jsonObject.getString(ProjectTable.DELETED));

            // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint makes SQLite delete
            // the existing conflicting row and insert this one. Running the same array twice
            // therefore leaves one row per unique key instead of duplicates.
            database.insertWithOnConflict(ProjectTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Closes this method's handle. The next method to run opens a new one through the helper.
        database.close();

    }

    /**
     * Same upsert loop as insertProjects, for milestones. The name comes from "milestonename", the
     * tag from "tag_id" and the responsible person from "mresponsible".
     */
    public void insertMilestones(JSONArray milestonesArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < milestonesArray.length(); i++) {

            JSONObject jsonObject = milestonesArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(MilestoneTable.PROJECTID, jsonObject.getString("projectid"));
            contentValues.put(MilestoneTable.MILESTONEID, jsonObject.getString("milestoneid"));
            contentValues.put(MilestoneTable.DESCRIPTION, jsonObject.getString("description"));
            contentValues.put(MilestoneTable.NAME, jsonObject.getString("milestonename"));
            contentValues.put(MilestoneTable.TAG, jsonObject.getString("tag_id"));
            contentValues.put(MilestoneTable.STARTDATE, jsonObject.getString("startdate"));
            contentValues.put(MilestoneTable.ENDDATE, jsonObject.getString("enddate"));
            // Lowercased so that the join in getMilestones, from the responsible person to the
            // employee email, lines up with the lowercase emails written by insertEmplyoees.
            contentValues.put(MilestoneTable.RESPONSIBLEPERSON, jsonObject.getString("mresponsible").toLowerCase());
            contentValues.put(MilestoneTable.CREATEDBY, jsonObject.getString("createdby").toLowerCase());
            contentValues.put(MilestoneTable.CREATEDBYTYPE, jsonObject.getString("createdbytype"));
            contentValues.put(MilestoneTable.CREATEDDATETIME, jsonObject.getString("createdatetime"));
            contentValues.put(MilestoneTable.UPDATEDATETIME, jsonObject.getString("updateddatetime"));
            contentValues.put(MilestoneTable.DELETED, jsonObject.getString(MilestoneTable.DELETED));

            database.insertWithOnConflict(MilestoneTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();

    }

    /**
     * Same upsert loop, for task lists. The name comes from "tasklistname" and the responsible
     * person from "lresponsible".
     */
    public void insertTaskLists(JSONArray taskListArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < taskListArray.length(); i++) {

            JSONObject jsonObject = taskListArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(TasklistTable.PROJECTID, jsonObject.getString("projectid"));
            contentValues.put(TasklistTable.MILESTONEID, jsonObject.getString("milestoneid"));
            contentValues.put(TasklistTable.TASKLISTID, jsonObject.getString("tasklistid"));
            contentValues.put(TasklistTable.DESCRIPTION, jsonObject.getString("description"));
            contentValues.put(TasklistTable.NAME, jsonObject.getString("tasklistname"));
            // Lowercasing matters for getTaskLists. Its inner join on employee email drops any
            // task list whose responsible address has no matching employee row.
            contentValues.put(TasklistTable.RESPONSIBLEPERSON, jsonObject.getString("lresponsible").toLowerCase());
            contentValues.put(TasklistTable.CREATEDBY, jsonObject.getString("createdby").toLowerCase());
            contentValues.put(TasklistTable.CREATEDBYTYPE, jsonObject.getString("createdbytype"));
            contentValues.put(TasklistTable.CREATEDDATETIME, jsonObject.getString("createdatetime"));
            contentValues.put(TasklistTable.UPDATEDATETIME, jsonObject.getString("updateddatetime"));
            contentValues.put(TasklistTable.DELETED, jsonObject.getString(TasklistTable.DELETED));

            database.insertWithOnConflict(TasklistTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();

    }

    /**
     * Unlike the loops above, each JSON key here is the column constant itself, so the payload
     * must use those exact names. A missing key throws JSONException and stops the loop after the
     * rows already written. No email field is lowercased here.
     */
    public void insertClients(JSONArray clientArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < clientArray.length(); i++) {

            JSONObject jsonObject = clientArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(ClientTable.COMPANYID, jsonObject.getString(ClientTable.COMPANYID));
            contentValues.put(ClientTable.COMPANYNAME, jsonObject.getString(ClientTable.COMPANYNAME));
            contentValues.put(ClientTable.ADDRESS, jsonObject.getString(ClientTable.ADDRESS));
            contentValues.put(ClientTable.WEBADDRESS, jsonObject.getString(ClientTable.WEBADDRESS));
            contentValues.put(ClientTable.CREATEDBY, jsonObject.getString(ClientTable.CREATEDBY));
            contentValues.put(ClientTable.RESPONSIBLEPERSON, jsonObject.getString(ClientTable.RESPONSIBLEPERSON));
            contentValues.put(ClientTable.CREATEDBYTYPE, jsonObject.getString(ClientTable.CREATEDBYTYPE));
            contentValues.put(ClientTable.CREATEDDATETIME, jsonObject.getString(ClientTable.CREATEDDATETIME));
            contentValues.put(ClientTable.RESPONSIBLEPERSOSMOBILE, jsonObject.getString(ClientTable.RESPONSIBLEPERSOSMOBILE));
            contentValues.put(ClientTable.RESPONSIBLEMAIL, jsonObject.getString(ClientTable.RESPONSIBLEMAIL));
            contentValues.put(ClientTable.CEMAIL, jsonObject.getString(ClientTable.CEMAIL));
            contentValues.put(ClientTable.CMOBILE, jsonObject.getString(ClientTable.CMOBILE));
            contentValues.put(ClientTable.CPHONE, jsonObject.getString(ClientTable.CPHONE));

            database.insertWithOnConflict(ClientTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();

    }

    /**
     * Same upsert loop, for categories, with JSON keys equal to the column constants.
     * getCategoryName and getCategoryDetails read these rows back by category id.
     */
    public void insertCategories(JSONArray categoryArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < categoryArray.length(); i++) {

            JSONObject jsonObject = categoryArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(CategoryTable.CATID, jsonObject.getString(CategoryTable.CATID));
            contentValues.put(CategoryTable.CATNAME, jsonObject.getString(CategoryTable.CATNAME));
            contentValues.put(CategoryTable.CATDESCRIPTION, jsonObject.getString(CategoryTable.CATDESCRIPTION));
            contentValues.put(CategoryTable.CREATEDBY, jsonObject.getString(CategoryTable.CREATEDBY));
            contentValues.put(CategoryTable.CREATEDBY, jsonObject.getString(CategoryTable.CREATEDBY));
            contentValues.put(CategoryTable.CREATEDBYTYPE, jsonObject.getString(CategoryTable.CREATEDBYTYPE));
            contentValues.put(CategoryTable.CREATEDBY, jsonObject.getString(CategoryTable.CREATEDBY));
            contentValues.put(CategoryTable.CREATEDDATETIME, jsonObject.getString(CategoryTable.CREATEDDATETIME));

            database.insertWithOnConflict(CategoryTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();

    }

    /**
     * Task columns are written as string literals, and the same literals appear in the task
     * queries further down. Renaming a column means changing every one of those strings in this
     * class. Only the creator email is lowercased; completed_by and stalled_by are stored as
     * received.
     */
    public void insertTasks(JSONArray tasksArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < tasksArray.length(); i++) {

            JSONObject jsonObject = tasksArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put("task_id", jsonObject.getString("task_id"));
            contentValues.put("task_name", jsonObject.getString("task_name"));
            contentValues.put("t_description", jsonObject.getString("t_description"));
            contentValues.put("t_project_id", jsonObject.getString("t_project_id"));
            contentValues.put("t_milestone_id", jsonObject.getString("t_milestone_id"));
            contentValues.put("listtask_id", jsonObject.getString("listtask_id"));
            contentValues.put("t_progress", jsonObject.getString("t_progress"));
            contentValues.put("t_start_date", jsonObject.getString("t_start_date"));
            contentValues.put("t_end_date", jsonObject.getString("t_end_date"));
            contentValues.put("t_priority", jsonObject.getString("t_priority"));
            contentValues.put("t_sequence", jsonObject.getString("t_sequence"));
            contentValues.put("t_status", jsonObject.getString("t_status"));
            contentValues.put("t_tag", jsonObject.getString("t_tag"));
            contentValues.put("t_created_by_mailid", jsonObject.getString("t_created_by_mailid").toLowerCase());
            contentValues.put("t_created_by_type", jsonObject.getString("t_created_by_type"));
            contentValues.put("completed_by", jsonObject.getString("completed_by"));
            contentValues.put("completed_by_type", jsonObject.getString("completed_by_type"));
            contentValues.put("completed_datetime", jsonObject.getString("completed_datetime"));
            contentValues.put("stalled_by", jsonObject.getString("stalled_by"));
            contentValues.put("stalled_by_type", jsonObject.getString("stalled_by_type"));
            contentValues.put("stalled_datetime", jsonObject.getString("stalled_datetime"));
            contentValues.put("stalled_reason", jsonObject.getString("stalled_reason"));
            contentValues.put("t_p_status", jsonObject.getString("t_p_status"));
            contentValues.put("stoppeddatetime", jsonObject.getString("stoppeddatetime"));
            contentValues.put("assigneddatetime", jsonObject.getString("assigneddatetime"));
            contentValues.put("lastupdatetime", jsonObject.getString("lastupdatetime"));
            contentValues.put("underprogressdatetime", jsonObject.getString("underprogressdatetime"));
            contentValues.put("t_datetime", jsonObject.getString("t_datetime"));
            // The task queries keep only rows where this equals 'no', and deleteTask sets it to
            // 'yes'.
            contentValues.put("t_deleted", jsonObject.getString("t_deleted"));

            // Upserts into the "task" table. A task id that is already stored is replaced by the
            // incoming row if that column is unique.
            database.insertWithOnConflict("task", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();

    }

    /**
     * Same upsert loop, for tags, with JSON keys equal to the column constants. getTagName and
     * getTagDetails read them back by tag id.
     */
    public void insertTags(JSONArray tagsArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < tagsArray.length(); i++) {

            JSONObject jsonObject = tagsArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(TagTable.TAGID, jsonObject.getString(TagTable.TAGID));
            contentValues.put(TagTable.TAGNAME, jsonObject.getString(TagTable.TAGNAME));
            contentValues.put(TagTable.WEIGHTAGE, jsonObject.getString(TagTable.WEIGHTAGE));
            contentValues.put(TagTable.CREATEDBY, jsonObject.getString(TagTable.CREATEDBY));
            contentValues.put(TagTable.CREATEDBYTYPE, jsonObject.getString(TagTable.CREATEDBYTYPE));
            contentValues.put(TagTable.CREATEDBY, jsonObject.getString(TagTable.CREATEDBY));
            contentValues.put(TagTable.CREATEDDATETIME, jsonObject.getString(TagTable.CREATEDDATETIME));
            database.insertWithOnConflict(TagTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();

    }

    /**
     * Stores only a name and a lowercased email per employee. getEmployeeName, getMilestones and
     * getTaskLists look employees up by that email, so the lowercase form is what they match
     * against.
     */
    public void insertEmplyoees(JSONArray employeeArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < employeeArray.length(); i++) {

            JSONObject jsonObject = employeeArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(EmployeeTable.NAME, jsonObject.getString("employeename"));
            contentValues.put(EmployeeTable.EMAILID, jsonObject.getString("emailid").toLowerCase());

            database.insertWithOnConflict(EmployeeTable.TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        database.close();

    }

    /**
     * Upserts assignment rows that link a task (a_task_id) to an employee, with status, timestamps
     * and coordinates for accept/reject, start and stop.
     */
    public void insertAssigns(JSONArray assignsArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < assignsArray.length(); i++) {

            JSONObject jsonObject = assignsArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put("assign_id", jsonObject.getString("assign_id"));
            contentValues.put("a_task_id", jsonObject.getString("a_task_id"));
            // Lowercased so that the employee_id=? filters in the task queries match when callers
            // pass lowercase addresses.
            contentValues.put("employee_id", jsonObject.getString("employee_id").toLowerCase());
            contentValues.put("a_status", jsonObject.getString("a_status"));
            contentValues.put("a_datetime", jsonObject.getString("a_datetime"));
            contentValues.put("a_accepted_reject_datetime", jsonObject.getString("a_accepted_reject_datetime"));
            contentValues.put("ar_latitude", jsonObject.getString("ar_latitude"));
            contentValues.put("ar_longitude", jsonObject.getString("ar_longitude"));
            contentValues.put("underprogress_datetime", jsonObject.getString("underprogress_datetime"));
            contentValues.put("u_latitude", jsonObject.getString("u_latitude"));
            contentValues.put("u_longitude", jsonObject.getString("u_longitude"));
            contentValues.put("stopped_datetime", jsonObject.getString("stopped_datetime"));
            contentValues.put("rejected_stopped_reason", jsonObject.getString("rejected_stopped_reason"));
            contentValues.put("stopped_longitude", jsonObject.getString("stopped_longitude"));
            contentValues.put("stopped_latitude", jsonObject.getString("stopped_latitude"));
            contentValues.put("updateddatetime", jsonObject.getString("updateddatetime"));
            // The queries joining assign require 'no' here, except getAssignDetails and
            // getWorkingPerson, which do not check it.
            contentValues.put("a_deleted", jsonObject.getString("a_deleted"));

            database.insertWithOnConflict("assign", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        database.close();

    }

    /**
     * Upserts progress rows keyed by task; getProgressList reads them back by task_id. Unlike
     * insertAssigns, employee_id is stored as received, without lowercasing.
     */
    public void insertProgress(JSONArray progressArray) throws Exception {

        SQLiteDatabase database = sqliteHelper.getWritableDatabase();

        for (int i = 0; i < progressArray.length(); i++) {

            JSONObject jsonObject = progressArray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put("task_id", jsonObject.getString("task_id"));
            contentValues.put("progress_by_type", jsonObject.getString("progress_by_type"));
            contentValues.put("progress_by", jsonObject.getString("progress_by"));
            contentValues.put("employee_id", jsonObject.getString("employee_id"));
            contentValues.put("progress_date", jsonObject.getString("progress_date"));
            contentValues.put("progress", jsonObject.getString("progress"));
            contentValues.put("completed_activities", jsonObject.getString("completed_activities"));
            contentValues.put("progressImage", jsonObject.getString("progressImage"));
            contentValues.put("dateandtime", jsonObject.getString("dateandtime"));
            database.insertWithOnConflict("progress", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        database.close();
    }

    /**
     * Hard-deletes the project rows only. Milestones, task lists and tasks remain, and
     * getProjectsList returns an empty array until insertProjects runs again.
     */
    public void deleteAllProjects() {
        SQLiteDatabase database = sqliteHelper.getWritableDatabase();
        // "1" matches every row
        database.delete(ProjectTable.TABLENAME, "1", null);
        database.close();
    }


    /**
     * Removes, rather than flags, every milestone row of the project, including rows already
     * flagged deleted. Afterwards getMilestonesList and getMilestones return nothing for that
     * project.
     */
    public void deleteMilestones(String projectID) {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        db.execSQL("DELETE FROM " + MilestoneTable.TABLENAME + " WHERE " + MilestoneTable.PROJECTID + "=?", bindArgs(projectID));

        db.close();

    }

    /**
     * Soft delete: the row stays. getTasksList, which has no deleted filter, still lists the task,
     * while queries requiring t_deleted='no' stop returning it. Its assignment and progress rows
     * are not touched.
     */
    public void deleteTask(String taskID) {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();

        db.execSQL("UPDATE task SET t_deleted='yes' WHERE task_id=?", bindArgs(taskID));

        db.close();
    }

    /**
     * Flags only the task list, and its tasks keep their own flag. getTasksByStatus hides those
     * tasks through its inner join requiring the task list flag to be 'no'. getNewTasks and the
     * other list-id queries check only t_deleted.
     */
    public void deleteTasklist(String tasklistID) {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();

        db.execSQL("UPDATE " + TasklistTable.TABLENAME + " SET " + TasklistTable.DELETED + "='yes' WHERE " + TasklistTable.TASKLISTID + "=?", bindArgs(tasklistID));

        db.close();
    }

    /**
     * Flags only the milestone. getTaskLists and getTasksByStatus hide its task lists and tasks
     * through their joins requiring the milestone flag to be 'no'.
     */
    public void deleteMilestone(String milestoneID) {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();

        db.execSQL("UPDATE " + MilestoneTable.TABLENAME + " SET " + MilestoneTable.DELETED + "='yes' WHERE " + MilestoneTable.MILESTONEID + "=?", bindArgs(milestoneID));

        db.close();
    }

    /**
     * Flags only the project. getProjects() then omits it, and getTasksByStatus omits its tasks
     * through the project join. getProjects(String) and the isResponsible checks do not look at
     * this flag.
     */
    public void deleteProject(String projectID) {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();

        db.execSQL("UPDATE " + ProjectTable.TABLENAME + " SET " + ProjectTable.DELETED + "='yes' WHERE " + ProjectTable.PROJECTID + "=?", bindArgs(projectID));

        db.close();
    }

    /**
     * Hard-deletes every task list row of the project, flagged or not. getTaskListLists and
     * getTaskLists then return nothing for it.
     */
    public void deleteTasklists(String projectID) {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        db.execSQL("DELETE FROM " + TasklistTable.TABLENAME + " WHERE " + TasklistTable.PROJECTID + "=?", bindArgs(projectID));

        db.close();
    }

    /**
     * Lists every stored project, deleted or not, as one object per row holding the id under
     * "projectid" and the update stamp under "udatetime". The task and milestone versions use the
     * keys "id" and "dt" instead, so callers must read the matching key names.
     */
    public JSONArray getProjectsList() {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        Cursor cursor = db.rawQuery("SELECT * FROM " + ProjectTable.TABLENAME, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                // A cursor starts before its first row, so it must move to the first row before
                // the do-while reads it. The count check above keeps an empty result from reaching
                // this read.
                cursor.moveToFirst();

                do {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("projectid", cursor.getString(cursor.getColumnIndex(ProjectTable.PROJECTID)));
                        jsonObject.put("udatetime", cursor.getString(cursor.getColumnIndex(ProjectTable.UPDATEDATETIME)));
                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        // A row whose JSON building fails is left out, and the loop carries on
                        // with the next row.
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            // The cursor is closed whenever it is non-null, including when it had no rows. The
            // database handle stays open.
            cursor.close();
        }

        return jsonArray;

    }

    /**
     * isProject chooses which column the id is matched against: t_project_id when true,
     * listtask_id when false. Deleted tasks are included. Each element is {"id": task_id, "dt":
     * lastupdatetime}.
     */
    public JSONArray getTasksList(String id, boolean isProject) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        Cursor cursor;

        if (isProject) {
            cursor = db.rawQuery("SELECT * FROM task WHERE t_project_id=?", bindArgs(id));
        } else {
            cursor = db.rawQuery("SELECT * FROM task WHERE listtask_id=?", bindArgs(id));
        }

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", cursor.getString(cursor.getColumnIndex("task_id")));
                        jsonObject.put("dt", cursor.getString(cursor.getColumnIndex("lastupdatetime")));
                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;

    }

    /**
     * Both the project id and t_status must match exactly, and the bind order (id, status) follows
     * the two placeholders. The result has the same {"id","dt"} shape as getTasksList, with
     * deleted tasks included.
     */
    public JSONArray getTasksListBystatus(String id, String status) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        Cursor cursor;

        cursor = db.rawQuery("SELECT * FROM task WHERE t_project_id=? AND t_status=?", bindArgs(id, status));

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", cursor.getString(cursor.getColumnIndex("task_id")));
                        jsonObject.put("dt", cursor.getString(cursor.getColumnIndex("lastupdatetime")));
                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;

    }

    /**
     * Builds one query whose WHERE clause ends in a bracketed status clause. args collects the
     * bound values in placeholder order: projectId, then responsible when non-null, then status
     * for the branches that bind it. status must not be null, since equalsIgnoreCase is called on
     * it.
     */
    public JSONArray getTasksByStatus(String projectId, String status, String responsible) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        List<String> args = new ArrayList<>();
        args.add(projectId);

        // assign is left-joined only for live assignments: not declined, stalled or stopped, and
        // not deleted. Task list, milestone and project are then inner-joined, each required to be
        // non-deleted, so a task drops out when any ancestor is flagged. A task with two live
        // assignments produces two rows.
        String query = "SELECT * FROM task LEFT JOIN assign ON a_task_id=task_id AND a_status NOT IN ('declined','stalled','stopped') AND a_deleted='no' INNER JOIN " + TasklistTable.TABLENAME + " ON " + TasklistTable.TASKLISTID + "=listtask_id AND " + TasklistTable.DELETED + "='no' INNER JOIN " + MilestoneTable.TABLENAME + " ON " + MilestoneTable.MILESTONEID + "=" + TasklistTable.MILESTONEID + " AND " + MilestoneTable.DELETED + "='no' INNER JOIN " + ProjectTable.TABLENAME + " ON " + ProjectTable.PROJECTID + "=" + MilestoneTable.PROJECTID + " AND " + ProjectTable.DELETED + "='no' WHERE t_project_id=? AND t_deleted='no' AND ";

        // With a responsible person, employee_id=? sits in WHERE, so tasks without a live
        // assignment for that person are excluded, because the LEFT JOIN leaves employee_id NULL.
        // Without one, only the status clause follows and unassigned tasks stay.
        if (responsible != null) {
            query += "employee_id=? AND (";
            args.add(responsible);
        } else {
            query += " ( ";
        }

        // The requested status is compared ignoring case. With today as D, an 'underprogress' task
        // ending on D or later counts as underprogress, and one ending before D counts as late.
        // Dates are compared as text against DateUtils.getCurrentDate().
        if (status.equalsIgnoreCase("underprogress")) {
            query += "t_status='underprogress' AND t_end_date>='" + DateUtils.getCurrentDate() + "' )";
        } else if (status.equalsIgnoreCase("late")) {
            query += "t_status='underprogress' AND t_end_date<'" + DateUtils.getCurrentDate() + "' )";
        } else if (status.equalsIgnoreCase("completed")) {
            // Matches the stored status equal to the bound value, or underprogress with t_progress
            // above 89, so a numeric 95 qualifies and 89 does not. Highest progress comes first.
            // For ("P1", "completed", "a@x") the args are ["P1", "a@x", "completed"]. The bound
            // value is used as passed, and SQL = is case-sensitive.
            query += "t_status=? OR (t_status='underprogress' AND t_progress>89)) ORDER BY t_progress DESC";
            args.add(status);
        } else {
            // Any other status is an exact match on t_status with the bound value, for example
            // 'assigned' or 'unassigned'.
            query += "t_status=?)";
            args.add(status);
        }
        // args becomes a String[] for bindArgs, and cursorToArray turns every row into a JSON
        // object and closes the cursor.
        Cursor cursor = database.rawQuery(query, bindArgs(args.toArray(new String[0])));
        return cursorToArray(cursor);
    }

    /**
     * Every non-deleted project with all its columns, converted cell by cell through cursorToJson.
     */
    public JSONArray getProjects() {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM " + ProjectTable.TABLENAME + " WHERE " + ProjectTable.DELETED + "='no'";

        Cursor cursor = database.rawQuery(query, null);


        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {
                        jsonArray.put(cursorToJson(cursor));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;
    }

    /**
     * Candidate rows are project × task × non-deleted assignment. They are filtered so that the
     * project's responsible person or the assignment's employee_id equals the argument. NULL
     * status is allowed for projects without tasks or assignments. GROUP BY keeps one row per
     * project, and SQLite fills the remaining task and assign columns from one row of each group.
     * For example, bob, who is not responsible, still gets the project if he holds an accepted
     * assignment on one of its tasks.
     */
    public JSONArray getProjects(String responsiblePerson) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM " + ProjectTable.TABLENAME + " LEFT JOIN task ON t_project_id=" + ProjectTable.PROJECTID + " LEFT JOIN assign ON a_task_id=task_id AND a_deleted='no'  WHERE (" + ProjectTable.RESPONSIBLEPERSON + "=? OR employee_id=?)  AND (a_status IS NULL OR a_status NOT IN ('declined','stalled','stopped')) AND (t_status IS NULL OR t_status NOT IN ('stopped','stalled')) GROUP BY " + ProjectTable.PROJECTID;

        // The same value fills both placeholders: the responsible-person column and employee_id.
        Cursor cursor = database.rawQuery(query, bindArgs(responsiblePerson, responsiblePerson));

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {
                        jsonArray.put(cursorToJson(cursor));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;
    }

    /**
     * Returns "" when the project id is not stored.
     */
    public String getProjectResponsible(String projectID) {
        return getProjectColumn(projectID, ProjectTable.RESPONSIBLEPERSON);
    }

    /**
     * Returns "" when the project id is not stored.
     */
    public String getProjectName(String projectID) {
        return getProjectColumn(projectID, ProjectTable.PROJECTNAME);
    }


    /**
     * Returns "" when the milestone id is not stored.
     */
    public String getMilestoneName(String id) {
        return getMilestoneColumn(id, MilestoneTable.NAME);
    }

    /**
     * Reads one column from the first milestone row with this id. It returns "" when there is no
     * row, and otherwise the cell's value, which is null for SQL NULL. columnName must be a
     * milestone column, since getColumnIndex gives -1 for unknown names and reading index -1
     * fails.
     */
    public String getMilestoneColumn(String milestoneID, String columnName) {

        String result = "";

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + MilestoneTable.TABLENAME + " WHERE " + MilestoneTable.MILESTONEID + "=?", bindArgs(milestoneID));
        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                result = cursor.getString(cursor.getColumnIndex(columnName));

                // Closed before the early return, so the cursor is released on both paths.
                cursor.close();
                return result;

            }

            cursor.close();

        }

        return result;

    }

    /**
     * Same lookup as getMilestoneColumn on the task list table: first matching row, or "" when
     * there is none. columnName must belong to that table.
     */
    public String getTasklistColumn(String tasklistID, String columnName) {

        String result = "";

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TasklistTable.TABLENAME + " WHERE " + TasklistTable.TASKLISTID + "=?", bindArgs(tasklistID));
        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                result = cursor.getString(cursor.getColumnIndex(columnName));

                cursor.close();
                return result;

            }

            cursor.close();

        }

        return result;

    }

    /**
     * Same lookup on the project table; getProjectResponsible and getProjectName delegate here.
     */
    public String getProjectColumn(String projectID, String columnName) {

        String result = "";

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + ProjectTable.TABLENAME + " WHERE " + ProjectTable.PROJECTID + "=?", bindArgs(projectID));
        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                result = cursor.getString(cursor.getColumnIndex(columnName));

                cursor.close();
                return result;

            }

            cursor.close();

        }

        return result;

    }

    /**
     * Returns "" when the task list id is not stored.
     */
    public String getTaskListName(String id) {

        return getTasklistColumn(id, TasklistTable.NAME);
    }

    /**
     * Returns the task_name of the first task with this id, or "" when none matches. Deleted tasks
     * are still found.
     */
    public String getTaskName(String id) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM task WHERE task_id=?", bindArgs(id));
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                String name = cursor.getString(cursor.getColumnIndex("task_name"));
                cursor.close();
                return name;

            }
            cursor.close();
        }

        return "";
    }

    /**
     * Returns the tag's name from the first matching row, or "" when the id is not stored.
     */
    public String getTagName(String id) {

        String result = "";

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TagTable.TABLENAME + " WHERE " + TagTable.TAGID + "=?", bindArgs(id));
        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                result = cursor.getString(cursor.getColumnIndex(TagTable.TAGNAME));

                cursor.close();
                return result;

            }

            cursor.close();

        }

        return result;

    }

    /**
     * Returns the category name from the first matching row, or "" when the id is not stored.
     */
    public String getCategoryName(String id) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + CategoryTable.TABLENAME + " WHERE " + CategoryTable.CATID + "=?", bindArgs(id));
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                String name = cursor.getString(cursor.getColumnIndex(CategoryTable.CATNAME));
                cursor.close();
                return name;

            }
            cursor.close();
        }

        return "";
    }

    /**
     * Returns the company name from the first client row with this id, or "" when none matches.
     */
    public String getClientName(String companyId) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + ClientTable.TABLENAME + " WHERE " + ClientTable.COMPANYID + "=?", bindArgs(companyId));
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                String name = cursor.getString(cursor.getColumnIndex(ClientTable.COMPANYNAME));
                cursor.close();
                return name;

            }
            cursor.close();
        }

        return "";
    }

    public String getEmployeeName(String emailID) {

        String result = "";

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + EmployeeTable.TABLENAME + " WHERE " + EmployeeTable.EMAILID + "=?", bindArgs(emailID));
        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                if (cursor.getString(cursor.getColumnIndex(EmployeeTable.EMAILID)).equalsIgnoreCase(Preference.getInstance(mContext).getEmailId())) {
                    result = "Me";
                } else {
                    result = cursor.getString(cursor.getColumnIndex(EmployeeTable.NAME));
                }


                cursor.close();
                return result;

            }

            cursor.close();

        }

        return result;

    }

    /**
     * Full rows of a project's tasks whose status is 'unassigned', and of those whose live
     * assignment is declined, with that assignment's columns.
     */
    public JSONArray getUnnasiignedTasks(String projectID) {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        // Because a_deleted sits in the ON clause, an 'unassigned' task whose assignments are all
        // deleted still appears once, with NULL assign columns. A task with two declined
        // assignments appears twice.
        Cursor cursor = db.rawQuery("SELECT * FROM task LEFT JOIN assign ON a_task_id=task_id AND a_deleted='no' WHERE t_project_id=? AND (t_status='unassigned' OR a_status='declined')", bindArgs(projectID));

        jsonArray = cursorToArray(cursor);

        return jsonArray;

    }

    /**
     * The left join adds the responsible employee's columns to each non-deleted milestone. When no
     * employee row matches, those cells are NULL and cursorToJson leaves them out, but the
     * milestone is still returned.
     */
    public JSONArray getMilestones(String projectID) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM " + MilestoneTable.TABLENAME + " LEFT JOIN " + EmployeeTable.TABLENAME + " ON " + EmployeeTable.EMAILID + "=" + MilestoneTable.RESPONSIBLEPERSON + " WHERE " + MilestoneTable.PROJECTID + "=? AND " + MilestoneTable.DELETED + "='no'";

        Cursor cursor = database.rawQuery(query, bindArgs(projectID));


        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {
                        jsonArray.put(cursorToJson(cursor));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;
    }

    /**
     * The inner joins keep a task list only if its responsible email has an employee row and its
     * milestone exists and is not deleted. Ordering by milestone id keeps the lists of one
     * milestone next to each other, and milestone columns come along in each object.
     */
    public JSONArray getTaskLists(String projectID) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM " + TasklistTable.TABLENAME + " INNER JOIN " + EmployeeTable.TABLENAME + " ON " + EmployeeTable.EMAILID + "=" + TasklistTable.RESPONSIBLEPERSON + " INNER JOIN " + MilestoneTable.TABLENAME + " ON " + MilestoneTable.MILESTONEID + "=" + TasklistTable.MILESTONEID + " WHERE " + TasklistTable.PROJECTID + "=? AND " + MilestoneTable.DELETED + "='no' AND " + TasklistTable.DELETED + "='no' ORDER BY " + TasklistTable.MILESTONEID + " ASC";

        Cursor cursor = database.rawQuery(query, bindArgs(projectID));


        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {
                        jsonArray.put(cursorToJson(cursor));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;
    }

    /**
     * Every progress row stored for the task, with all columns. With no ORDER BY, the order is
     * whatever SQLite returns.
     */
    public JSONArray getProgressList(String taskID) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM progress WHERE task_id=?";
        Cursor cursor = database.rawQuery(query, bindArgs(taskID));
        jsonArray = cursorToArray(cursor);

        return jsonArray;

    }

    /**
     * Every milestone of the project, deleted or not, as {"id": milestone id, "dt": update stamp}.
     */
    public JSONArray getMilestonesList(String projectID) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM " + MilestoneTable.TABLENAME + " WHERE " + MilestoneTable.PROJECTID + "=?";

        Cursor cursor = db.rawQuery(query, bindArgs(projectID));
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", cursor.getString(cursor.getColumnIndex(MilestoneTable.MILESTONEID)));
                        jsonObject.put("dt", cursor.getString(cursor.getColumnIndex(MilestoneTable.UPDATEDATETIME)));
                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;

    }

    /**
     * Returns a JSON array of plain id strings, not objects, covering every task list of the
     * project, deleted or not.
     */
    public JSONArray getTaskListLists(String projectID) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        JSONArray jsonArray = new JSONArray();

        String query = "SELECT * FROM " + TasklistTable.TABLENAME + " WHERE " + TasklistTable.PROJECTID + "=?";

        Cursor cursor = db.rawQuery(query, bindArgs(projectID));
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    jsonArray.put(cursor.getString(cursor.getColumnIndex(TasklistTable.TASKLISTID)));
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return jsonArray;

    }

    /**
     * Tasks of the list whose status is 'assigned', full rows without assignment data and without
     * a deleted check.
     */
    public JSONArray getAssignedTasks(String listTaskID) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM task WHERE listtask_id=? AND t_status='assigned' ";

        Cursor cursor = db.rawQuery(query, bindArgs(listTaskID));

        return cursorToArray(cursor);
    }

    /**
     * Lists assignments still awaiting acceptance ('YetToAccept') on non-deleted tasks of the
     * list, oldest assignment first. responsible must not be null: "" means every employee, and
     * any other value adds an employee filter. ("L1", "") binds ["L1"], while ("L1", "a@x")
     * rebuilds args as ["L1", "a@x"] to fill the second placeholder.
     */
    public JSONArray getNewTasks(String listTaskID, String responsible) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM task INNER JOIN assign ON task_id=a_task_id WHERE listtask_id=? AND a_status='YetToAccept' AND a_deleted='no' AND a_deleted='no' AND t_deleted='no'";
        String[] args = bindArgs(listTaskID);

        if (!responsible.isEmpty()) {
            query += " AND employee_id=?";
            args = bindArgs(listTaskID, responsible);
        }

        query += " ORDER BY a_datetime ASC";

        Cursor cursor = database.rawQuery(query, args);

        return cursorToArray(cursor);
    }

    public JSONArray getPendingTasks(String listTaskID, String responsible) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        // Today's date is inlined three times. A row qualifies when it is underprogress and not
        // yet past its end date, or accepted with today between start and end inclusive. With
        // today D, an accepted task from D-1 to D+1 is included, and one starting D+1 is not.
        // YetToAccept assignments are excluded.
        String query = "SELECT * FROM task INNER JOIN assign ON task_id=a_task_id WHERE listtask_id=? AND ((t_status='underprogress' AND t_end_date>='" + DateUtils.getCurrentDate() + "') OR (t_start_date<='" + DateUtils.getCurrentDate() + "' AND t_end_date>='" + DateUtils.getCurrentDate() + "' AND a_status='accepted' )) AND a_deleted='no' AND a_status!='YetToAccept' AND t_deleted='no'";
        String[] args = bindArgs(listTaskID);

        if (!responsible.isEmpty()) {
            query += " AND employee_id=?";
            args = bindArgs(listTaskID, responsible);
        }

        // Sorts by end date first, then by assignment time, both ascending, so the nearest
        // deadline comes first.
        query += " ORDER BY t_end_date,a_datetime ASC";

        Cursor cursor = db.rawQuery(query, args);
        return cursorToArray(cursor);
    }

    public JSONArray getUpcomingTasks(String listTaskID, String responsible) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        // The task must start after today, be accepted and still show progress '0'. Although
        // assign is left-joined, the a_status and a_deleted conditions in WHERE drop tasks that
        // have no assignment row.
        String query = "SELECT * FROM task LEFT JOIN assign ON task_id=a_task_id WHERE listtask_id=? AND a_status='accepted' AND t_start_date>'" + DateUtils.getCurrentDate() + "' AND t_progress='0' AND a_deleted='no' AND t_deleted='no'";
        String[] args = bindArgs(listTaskID);

        if (!responsible.isEmpty()) {
            query += " AND employee_id=?";
            args = bindArgs(listTaskID, responsible);
        }

        query += " ORDER BY t_start_date,a_datetime ASC";


        // Soonest start date first; ties are broken by the earlier assignment time.
        Cursor cursor = database.rawQuery(query, args);
        return cursorToArray(cursor);
    }

    public JSONArray getCompletedTasks(String listTaskID, String responsible) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        // Completed, non-deleted tasks of the list. The a_deleted condition in WHERE again removes
        // tasks with no assignment row. Newest completion comes first.
        String query = "SELECT * FROM task LEFT JOIN assign ON task_id=a_task_id WHERE listtask_id=? AND t_status='completed' AND a_deleted='no' AND t_deleted='no'";
        String[] args = bindArgs(listTaskID);

        if (!responsible.isEmpty()) {
            query += " AND employee_id=?";
            args = bindArgs(listTaskID, responsible);
        }

        query += " ORDER BY completed_datetime DESC";
        Cursor cursor = db.rawQuery(query, args);

        return cursorToArray(cursor);
    }

    public JSONArray getLateTasks(String listTaskID, String responsible) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        // Includes tasks whose end date is before today and that are either underprogress or
        // accepted. Pending requires an end date of today or later, so a task cannot be both
        // pending and late.
        String query = "SELECT * FROM task INNER JOIN assign ON task_id=a_task_id WHERE listtask_id=? AND ((t_status='underprogress' AND t_end_date<'" + DateUtils.getCurrentDate() + "') OR (t_end_date<'" + DateUtils.getCurrentDate() + "' AND a_status='accepted'  )) AND a_deleted='no' AND t_deleted='no'";
        String[] args = bindArgs(listTaskID);

        if (!responsible.isEmpty()) {
            query += " AND employee_id=?";
            args = bindArgs(listTaskID, responsible);
        }

        query += " ORDER BY t_end_date,a_datetime ASC";

        Cursor cursor = db.rawQuery(query, args);

        return cursorToArray(cursor);
    }

    public JSONArray getTodayTasks(String listTaskID, String responsible) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        // Includes tasks ending exactly today, either underprogress or accepted. Such a task also
        // satisfies getPendingTasks' end-date test, so it can be listed in both.
        String query = "SELECT * FROM task INNER JOIN assign ON task_id=a_task_id WHERE listtask_id=? AND ((t_status='underprogress' AND t_end_date='" + DateUtils.getCurrentDate() + "') OR (t_end_date='" + DateUtils.getCurrentDate() + "' AND a_status='accepted'  )) AND a_deleted='no' AND t_deleted='no'";
        String[] args = bindArgs(listTaskID);

        if (!responsible.isEmpty()) {
            query += " AND employee_id=?";
            args = bindArgs(listTaskID, responsible);
        }

        query += " ORDER BY t_end_date,a_datetime ASC";

        Cursor cursor = db.rawQuery(query, args);

        return cursorToArray(cursor);
    }

    /**
     * Conditions in the ON clause keep the task even without a live assignment; assign columns are
     * then NULL and missing from the JSON. The excluded statuses here are 'stopped' and
     * 'rejected'. Only the first row is used, and null means the task id is not stored.
     */
    public JSONObject getTaskDetails(String taskID) throws JSONException {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM task LEFT JOIN assign ON task_id=a_task_id AND a_status NOT IN ('stopped','rejected') AND a_deleted='no'  WHERE task_id=?";

        Cursor cursor = db.rawQuery(query, bindArgs(taskID));

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Looks up an assignment by its own id, with the task columns merged in. It returns null when
     * the assignment is missing or stopped/rejected. The deleted flags are not checked.
     */
    public JSONObject getAssignDetails(String assignID) throws JSONException {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM task INNER JOIN assign ON task_id=a_task_id WHERE assign_id=? AND a_status!='stopped' AND a_status!='rejected'";

        Cursor cursor = db.rawQuery(query, bindArgs(assignID));

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Returns the first assignment of the task that is not stopped or rejected, merged with the
     * task row, or null when there is none. With several, no ORDER BY decides which comes first.
     */
    public JSONObject getWorkingPerson(String taskID) throws JSONException {

        SQLiteDatabase db = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM task INNER JOIN assign ON task_id=a_task_id WHERE task_id=? AND a_status!='stopped' AND a_status!='rejected'";

        Cursor cursor = db.rawQuery(query, bindArgs(taskID));

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Full milestone row as JSON, deleted or not; null when the id is not stored.
     */
    public JSONObject getMilestoneDetails(String milestoneId) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + MilestoneTable.TABLENAME + " WHERE " + MilestoneTable.MILESTONEID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(milestoneId));

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }
        return null;
    }

    /**
     * Full task list row as JSON, deleted or not; null when the id is not stored.
     */
    public JSONObject getTasklsitDetails(String tasklistId) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + TasklistTable.TABLENAME + " WHERE " + TasklistTable.TASKLISTID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(tasklistId));

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }
        return null;
    }

    /**
     * Full tag row as JSON; null when the id is not stored.
     */
    public JSONObject getTagDetails(String tagId) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + TagTable.TABLENAME + " WHERE " + TagTable.TAGID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(tagId));

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }
        return null;
    }

    /**
     * Full client row as JSON; null when the company id is not stored.
     */
    public JSONObject getClientDetails(String companyID) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + ClientTable.TABLENAME + " WHERE " + ClientTable.COMPANYID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(companyID));

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Full category row as JSON; null when the id is not stored.
     */
    public JSONObject getCategoryDetails(String catID) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + CategoryTable.TABLENAME + " WHERE " + CategoryTable.CATID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(catID));

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * Full project row as JSON, deleted or not; null when the id is not stored.
     */
    public JSONObject getProjectDetails(String projectId) throws JSONException {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + ProjectTable.TABLENAME + " WHERE " + ProjectTable.PROJECTID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(projectId));

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                JSONObject jsonObject = cursorToJson(cursor);
                cursor.close();
                return jsonObject;
            }

            cursor.close();
        }

        return null;
    }

    /**
     * True when the query finds no task of the milestone whose status is other than 'completed'.
     * All tasks completed gives true, and one underprogress task gives false. Filtering on
     * t_milestone_id removes the LEFT JOIN's NULL row, so a milestone with no tasks, or an unknown
     * id, also gives true. NULL statuses and deleted tasks are treated like any others by !=.
     */
    public boolean isMilestoneCompleted(String milestoneID) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + MilestoneTable.TABLENAME + " LEFT JOIN task ON t_milestone_id=" + MilestoneTable.MILESTONEID + " WHERE t_milestone_id=? AND t_status!='completed'";

        boolean result = false;
        Cursor cursor = database.rawQuery(query, bindArgs(milestoneID));

        if (cursor != null && cursor.getCount() > 0) {
            result = false;
            cursor.close();
        } else {
            result = true;
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * True when at least one project row names this person as responsible, flagged-deleted
     * projects included. The match is exact and case-sensitive.
     */
    public boolean isResponsibleForAnyProject(String responsible) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + ProjectTable.TABLENAME + " WHERE " + ProjectTable.RESPONSIBLEPERSON + "=? ";

        boolean result = false;
        Cursor cursor = database.rawQuery(query, bindArgs(responsible));

        if (cursor != null && cursor.getCount() > 0) {
            result = true;
            cursor.close();
        } else {
            result = false;
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * True only when the project with this id names this person as responsible. The bind order
     * (responsible, projectID) follows the placeholders.
     */
    public boolean isResponsibleForThisProject(String projectID, String responsible) {
        SQLiteDatabase database = sqliteHelper.getReadableDatabase();

        String query = "SELECT * FROM " + ProjectTable.TABLENAME + " WHERE " + ProjectTable.RESPONSIBLEPERSON + "=? AND " + ProjectTable.PROJECTID + "=?";

        Cursor cursor = database.rawQuery(query, bindArgs(responsible, projectID));

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();

            return true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    // Query arguments as text; a null value is bound as "null", as string concatenation would give
    private static String[] bindArgs(String... values) {
        // Keeps each value at its position, so bindArgs("P1", null) gives {"P1", "null"}. A null
        // id then matches only rows whose id is the text "null".
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Builds one JSON object per row, using the column names as keys and choosing the getter from
     * the cell's SQLite storage type. NULL cells fall through the switch, so the key is absent
     * rather than holding JSON null. When joined tables share a column name, a later non-NULL cell
     * overwrites the earlier value, while a later NULL leaves it.
     */
    private static JSONObject cursorToJson(Cursor cursor) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (int x = 0; x < cursor.getColumnCount(); x++) {
            String colName = cursor.getColumnName(x);
            switch (cursor.getType(x)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    jsonObject.put(colName, cursor.getInt(x));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    jsonObject.put(colName, cursor.getFloat(x));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    jsonObject.put(colName, cursor.getString(x));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    // Blob cells are turned into a string by Utility.getString before being
                    // stored.
                    jsonObject.put(colName, Utility.getString(cursor.getBlob(x)));
                    break;
            }
        }

        return jsonObject;
    }

    /**
     * The shared row loop: a null cursor or a result with no rows gives an empty array. A row
     * whose conversion throws is printed and left out. The cursor is closed here, so callers must
     * not use it afterwards.
     */
    private static JSONArray cursorToArray(Cursor cursor) {
        JSONArray resultArray = new JSONArray();

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        resultArray.put(cursorToJson(cursor));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return resultArray;
    }

}

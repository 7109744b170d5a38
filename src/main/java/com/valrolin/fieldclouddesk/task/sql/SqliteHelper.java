package com.valrolin.fieldclouddesk.task.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrolin.fieldclouddesk.task.sql.tables.CategoryTable;
import com.valrolin.fieldclouddesk.task.sql.tables.ClientTable;
import com.valrolin.fieldclouddesk.task.sql.tables.EmployeeTable;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;
import com.valrolin.fieldclouddesk.task.sql.tables.TagTable;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

public class SqliteHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "task.db3";

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // create tables; each has a unique key so that the REPLACE inserts update a row
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ProjectTable.TABLENAME + "(" +  ProjectTable.PROJECTID + " TEXT," + ProjectTable.PROJECTNAME + " TEXT," + ProjectTable.DESCRIPTION + " TEXT," + ProjectTable.STARTDATE + " TEXT," + ProjectTable.ENDDATE + " TEXT," + ProjectTable.STATUS + " TEXT," + ProjectTable.RESPONSIBLEPERSON + " TEXT," + ProjectTable.CREATEDBY + " TEXT," + ProjectTable.CREATEDBYTYPE + " TEXT," + ProjectTable.CREATEDDATETIME + " TEXT," + ProjectTable.TAGID + " TEXT," + ProjectTable.CATID + " TEXT," + ProjectTable.CLIENT + " TEXT," + ProjectTable.CLIENTCOMPANYID + " TEXT," + ProjectTable.UPDATEDATETIME + " TEXT," + ProjectTable.DELETED + " TEXT, UNIQUE (" + ProjectTable.PROJECTID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MilestoneTable.TABLENAME + "(" +  MilestoneTable.PROJECTID + " TEXT," + MilestoneTable.MILESTONEID + " TEXT," + MilestoneTable.DESCRIPTION + " TEXT," + MilestoneTable.NAME + " TEXT," + MilestoneTable.TAG + " TEXT," + MilestoneTable.STARTDATE + " TEXT," + MilestoneTable.ENDDATE + " TEXT," + MilestoneTable.RESPONSIBLEPERSON + " TEXT," + MilestoneTable.CREATEDBY + " TEXT," + MilestoneTable.CREATEDBYTYPE + " TEXT," + MilestoneTable.CREATEDDATETIME + " TEXT," + MilestoneTable.UPDATEDATETIME + " TEXT," + MilestoneTable.DELETED + " TEXT, UNIQUE (" + MilestoneTable.MILESTONEID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TasklistTable.TABLENAME + "(" +  TasklistTable.PROJECTID + " TEXT," + TasklistTable.MILESTONEID + " TEXT," + TasklistTable.TASKLISTID + " TEXT," + TasklistTable.DESCRIPTION + " TEXT," + TasklistTable.NAME + " TEXT," + TasklistTable.RESPONSIBLEPERSON + " TEXT," + TasklistTable.CREATEDBY + " TEXT," + TasklistTable.CREATEDBYTYPE + " TEXT," + TasklistTable.CREATEDDATETIME + " TEXT," + TasklistTable.UPDATEDATETIME + " TEXT," + TasklistTable.DELETED + " TEXT, UNIQUE (" + TasklistTable.TASKLISTID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ClientTable.TABLENAME + "(" +  ClientTable.COMPANYID + " TEXT," + ClientTable.COMPANYNAME + " TEXT," + ClientTable.ADDRESS + " TEXT," + ClientTable.WEBADDRESS + " TEXT," + ClientTable.CREATEDBY + " TEXT," + ClientTable.RESPONSIBLEPERSON + " TEXT," + ClientTable.CREATEDBYTYPE + " TEXT," + ClientTable.CREATEDDATETIME + " TEXT," + ClientTable.RESPONSIBLEPERSOSMOBILE + " TEXT," + ClientTable.RESPONSIBLEMAIL + " TEXT," + ClientTable.CEMAIL + " TEXT," + ClientTable.CMOBILE + " TEXT," + ClientTable.CPHONE + " TEXT, UNIQUE (" + ClientTable.COMPANYID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CategoryTable.TABLENAME + "(" +  CategoryTable.CATID + " TEXT," + CategoryTable.CATNAME + " TEXT," + CategoryTable.CATDESCRIPTION + " TEXT," + CategoryTable.CREATEDBY + " TEXT," + CategoryTable.CREATEDBYTYPE + " TEXT," + CategoryTable.CREATEDDATETIME + " TEXT, UNIQUE (" + CategoryTable.CATID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TagTable.TABLENAME + "(" +  TagTable.TAGID + " TEXT," + TagTable.TAGNAME + " TEXT," + TagTable.WEIGHTAGE + " TEXT," + TagTable.CREATEDBY + " TEXT," + TagTable.CREATEDBYTYPE + " TEXT," + TagTable.CREATEDDATETIME + " TEXT, UNIQUE (" + TagTable.TAGID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + EmployeeTable.TABLENAME + "(" +  EmployeeTable.NAME + " TEXT," + EmployeeTable.EMAILID + " TEXT, UNIQUE (" + EmployeeTable.EMAILID + "));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS task(task_id TEXT,task_name TEXT,t_description TEXT,t_project_id TEXT,t_milestone_id TEXT,listtask_id TEXT,t_progress TEXT,t_start_date TEXT,t_end_date TEXT,t_priority TEXT,t_sequence TEXT,t_status TEXT,t_tag TEXT,t_created_by_mailid TEXT,t_created_by_type TEXT,completed_by TEXT,completed_by_type TEXT,completed_datetime TEXT,stalled_by TEXT,stalled_by_type TEXT,stalled_datetime TEXT,stalled_reason TEXT,t_p_status TEXT,stoppeddatetime TEXT,assigneddatetime TEXT,lastupdatetime TEXT,underprogressdatetime TEXT,t_datetime TEXT,t_deleted TEXT, UNIQUE (task_id));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assign(assign_id TEXT,a_task_id TEXT,employee_id TEXT,a_status TEXT,a_datetime TEXT,a_accepted_reject_datetime TEXT,ar_latitude TEXT,ar_longitude TEXT,underprogress_datetime TEXT,u_latitude TEXT,u_longitude TEXT,stopped_datetime TEXT,rejected_stopped_reason TEXT,stopped_longitude TEXT,stopped_latitude TEXT,updateddatetime TEXT,a_deleted TEXT, UNIQUE (assign_id));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS progress(task_id TEXT,progress_by_type TEXT,progress_by TEXT,employee_id TEXT,progress_date TEXT,progress TEXT,completed_activities TEXT,progressImage TEXT,dateandtime TEXT, UNIQUE (task_id,dateandtime));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}

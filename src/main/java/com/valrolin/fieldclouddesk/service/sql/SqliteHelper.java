/*
 * Opens the local database file and defines its schema: a fresh file gets every table from
 * onCreate, and a file stored at an older version goes through onUpgrade. SQLiteOpenHelper calls
 * these itself the first time a connection is requested, so ServiceDatabase only constructs the
 * helper and asks it for connections. Every table keys its rows with a UNIQUE column or column
 * set, which the replace-on-conflict inserts in ServiceDatabase rely on to update rows instead of
 * duplicating them.
 */
package com.valrolin.fieldclouddesk.service.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;

    public SQLiteDatabase db;

    private final Context context;
    private SqliteHelper dbHelper;

    // Database Name
    private static final String DATABASE_NAME = "service.db3";

    public SqliteHelper(Context context) {
        // Version 2 is passed here: a file stored at version 1 triggers onUpgrade on first open,
        // and a new file is created at version 2 through onCreate.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only when the file does not exist yet, so editing these statements does not change
     * tables already on a device; such changes need a version bump and matching onUpgrade code.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // create tables
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS scheduleassign(_id INTEGER PRIMARY KEY,scheduler_id TEXT,assignschedule_id TEXT,customertype TEXT,customername TEXT,facilityid TEXT,combinationtype TEXT,combinationid TEXT,eventtype TEXT,assigndate TEXT,empemailid TEXT,status TEXT,c_datetime TEXT,u_datetime TEXT,brandid TEXT,productid TEXT,modelid TEXT,serialid TEXT,deleted TEXT,CONSTRAINT assign_unique UNIQUE (assignschedule_id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS brand(_id INTEGER PRIMARY KEY,brand TEXT,id TEXT,details TEXT,CONSTRAINT brand_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS cat(_id INTEGER PRIMARY KEY,category_name TEXT,id TEXT,category_description TEXT,CONSTRAINT cat_unique UNIQUE (id));");
        // ID here is the key that other tables point at: scheduleassign.combinationid and
        // questions.combinationname both match it in ServiceDatabase's joins.
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS combination(_id INTEGER PRIMARY KEY,ID TEXT,type TEXT,typename TEXT,atmid TEXT,brand TEXT,product TEXT,model TEXT,serialnumber TEXT,service_category TEXT,service_subcategory TEXT,service_servicetype TEXT,custonermode TEXT,u_datetime TEXT,customername TEXT,dateandtime TEXT,deleted TEXT,CONSTRAINT facility_unique UNIQUE (ID));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS facility(_id INTEGER PRIMARY KEY,Id TEXT,atmid TEXT,atmaddress TEXT,customername TEXT,atmlandmark TEXT,atmpincode TEXT,state TEXT,country TEXT,latitude TEXT,longitude TEXT,location TEXT,atmphonenumber TEXT,managername TEXT,customermode TEXT,facilitytype TEXT,CONSTRAINT facility_unique UNIQUE (Id));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS model(_id INTEGER PRIMARY KEY,brand TEXT,id TEXT,model TEXT,product TEXT,details TEXT,CONSTRAINT model_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS product(_id INTEGER PRIMARY KEY,brand TEXT,id TEXT,product TEXT,details TEXT,CONSTRAINT brand_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS serialnumber(_id INTEGER PRIMARY KEY,brand TEXT,id TEXT,model TEXT,serialnumber TEXT,product TEXT,details TEXT,CONSTRAINT serial_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS subcat(_id INTEGER PRIMARY KEY,sub_category_name TEXT,id TEXT,category_name TEXT,description TEXT,CONSTRAINT product_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS type(_id INTEGER PRIMARY KEY,service_type TEXT,id TEXT,category TEXT,sub_category TEXT,details TEXT,CONSTRAINT model_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS questions(_id INTEGER PRIMARY KEY,subcategory TEXT,Id TEXT,questionnumber TEXT,typeofquestion TEXT,category TEXT,question TEXT,count TEXT,optionforanswers TEXT,correctanswer TEXT,dateandtime TEXT,deleted TEXT,questionmode TEXT,customertype TEXT,combinationname TEXT,update_datetime TEXT,CONSTRAINT question_unique UNIQUE (Id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS qsubcat(_id INTEGER PRIMARY KEY,subcategory TEXT,id TEXT,category TEXT,details TEXT,CONSTRAINT product_unique UNIQUE (id));");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS qcat(_id INTEGER PRIMARY KEY,category TEXT,id TEXT,details TEXT,CONSTRAINT cat_unique UNIQUE (id));");
        // The five-column UNIQUE key allows one answer per question number within an assignment,
        // facility, category and subcategory, so saving a question again replaces its row. sync
        // and preview hold the '0' and '1' text flags that ServiceDatabase filters on.
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS answers(_id INTEGER PRIMARY KEY,assignschedule_id TEXT,questionid TEXT,issue TEXT,category TEXT,subcategory TEXT,lat TEXT,lon TEXT,location TEXT,answer TEXT,type TEXT,datetime TEXT,facilityid TEXT,questionnumber TEXT,preview TEXT,sync TEXT,CONSTRAINT question_unique UNIQUE (assignschedule_id,facilityid,category,subcategory,questionnumber));");
        // ticketnumber is unique, which getTicketInfo relies on when it reads only the first
        // matching row.
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tickets(_id INTEGER PRIMARY KEY,source TEXT,ticketnumber TEXT,customername TEXT,customertype TEXT,atmid TEXT,brand TEXT,product TEXT,model TEXT,serialnumber TEXT,service_category TEXT,service_sub_category TEXT,questionorcallreason TEXT,latitude TEXT,longitude TEXT,location TEXT,answer TEXT,ticketstatus TEXT,ticketstage TEXT,createdby TEXT,createddateandtime TEXT,Assignedto TEXT,assigneddateandtime TEXT,cservice_type TEXT,contactperson TEXT,contactpersonmailid TEXT,phonenumber TEXT,priority TEXT,ticket_type TEXT,ticket_subject TEXT,extranotes TEXT,ticket_method TEXT,acceptedby TEXT,accepteddateandtime TEXT,rejectedby TEXT,rejecteddateandtime TEXT,reasonforrejection TEXT, CONSTRAINT assign_unique UNIQUE (ticketnumber));");
    }

    /**
     * Handles only the step from 1 to 2, which drops scheduleassign with all its rows and
     * recreates it empty; other tables keep their data, and any other version pair changes
     * nothing. DROP TABLE has no IF EXISTS, so a version-1 file must already contain
     * scheduleassign, or the upgrade throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Recreate the scheduleassign table when moving from version 1 to 2
        if (oldVersion == 1 && newVersion == 2) {
            sqLiteDatabase.execSQL("DROP TABLE scheduleassign");
            sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS scheduleassign(_id INTEGER PRIMARY KEY,scheduler_id TEXT,assignschedule_id TEXT,customertype TEXT,customername TEXT,facilityid TEXT,combinationtype TEXT,combinationid TEXT,eventtype TEXT,assigndate TEXT,empemailid TEXT,status TEXT,c_datetime TEXT,u_datetime TEXT,brandid TEXT,productid TEXT,modelid TEXT,serialid TEXT,deleted TEXT,CONSTRAINT assign_unique UNIQUE (assignschedule_id));");
        }
    }
}

package com.valrolin.fieldclouddesk.task.sql.tables;

public class EmployeeTable {
    public static final String TABLENAME = "employee";
    public static final String NAME = "employeename";
    public static final String EMAILID = "emailid";
}

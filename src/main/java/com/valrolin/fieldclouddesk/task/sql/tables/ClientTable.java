package com.valrolin.fieldclouddesk.task.sql.tables;

public class ClientTable {
    public static final String TABLENAME = "client";
    public static final String COMPANYID = "companyid";
    public static final String COMPANYNAME = "companyname";
    public static final String ADDRESS = "address";
    public static final String WEBADDRESS = "webaddress";
    public static final String CREATEDBY = "c_createdby";
    public static final String RESPONSIBLEPERSON = "c_responsible";
    public static final String CREATEDBYTYPE = "c_createdbytype";
    public static final String CREATEDDATETIME = "c_createdatetime";
    public static final String RESPONSIBLEPERSOSMOBILE = "c_responsiblemobile";
    public static final String RESPONSIBLEMAIL = "c_responsiblemail";
    public static final String CEMAIL = "cemail";
    public static final String CMOBILE = "cmobile";
    public static final String CPHONE = "cphone";
}

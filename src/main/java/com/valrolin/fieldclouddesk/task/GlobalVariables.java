/*
 * A multidex-enabled Application that holds one project id for the whole process; it is null until
 * setProjectId is called.
 */
package com.valrolin.fieldclouddesk.task;

import android.support.multidex.MultiDexApplication;

public class GlobalVariables extends MultiDexApplication{

    String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

}

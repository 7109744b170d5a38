/*
 * Wraps the SharedPreferences file named by globalvariables.LOGOUT_CHECKING to store and read
 * session values. These include company, email, designation and the selected project and task
 * list. Every getInstance call builds a new object and rebinds the static preferences handle, but
 * all point at the same file, so values written through one are visible through any other. Role
 * checks combine stored values with a project lookup in Database.
 */
package com.valrolin.fieldclouddesk.others.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.task.sql.Database;

import java.util.HashMap;
import java.util.Map;

public class Preference {

    private static Preference mInstance;
    private static SharedPreferences sharedPreferences;
    /**
     * Kept only so isResponsible can reach Database.
     */
    Context context;

    private Preference(Context context) {
        sharedPreferences = context.getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE);
        this.context = context;
    }

    public static synchronized Preference getInstance(Context context) {
        mInstance = new Preference(context);
        return mInstance;
    }

    public String getString(String key) {
        // A missing key returns an empty string, never null.
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putString(HashMap<String, String> values) {
        // All entries go through one editor and one apply, so they are committed together instead
        // of once per key.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void putProjectId(String projectId) {
        sharedPreferences.edit().putString("projectId", projectId).apply();
    }

    public String getProjectId() {
        return sharedPreferences.getString("projectId", "");
    }

    public void putTaskListId(String taskListId) {
        sharedPreferences.edit().putString("taskListId", taskListId).apply();
    }

    public String getTaskListId() {
        return sharedPreferences.getString("taskListId", "");
    }

    public String getCompanyName() {
        return sharedPreferences.getString(globalvariables.logout_companyname, "");
    }

    public String getCompanyType() {
        return sharedPreferences.getString(globalvariables.logout_companytype, "");
    }

    // Falls back to the company type when no employee company type is stored
    public String getECompanyType() {
        String type = sharedPreferences.getString("empcompanytype", "");
        // The fallback fires only when the stored text equals "no data available", ignoring case.
        // A missing key still returns "".
        if(type.equalsIgnoreCase("no data available")) {
            type = getCompanyType();
        }
        return type;
    }

    public String getEmailId() {
        return sharedPreferences.getString(globalvariables.logout_emailid, "");
    }

    public String getDesignation() {
        return sharedPreferences.getString(globalvariables.logout_designation, "");
    }

    public boolean isAdmin() {
        // Case-insensitive, so "Admin" and "ADMIN" both match.
        return getDesignation().equalsIgnoreCase("admin");
    }

    // An admin, or the responsible person of that project
    public boolean isResponsible(String projectId) {
        // Short-circuits, so the database lookup runs only for non-admins. The responsible person
        // is compared with the stored email, ignoring case.
        return isAdmin() || Database.getInstance(context).getProjectResponsible(projectId).equalsIgnoreCase(getEmailId());
    }

    public String getCompnayType() {
        // Reads the same key as getCompanyType and returns the same value.
        return sharedPreferences.getString(globalvariables.logout_companytype, "");
    }
}

package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Warnings: type, subject, date and who gave it.
 */
public class WarningAdapter extends HcmListAdapter {

    public WarningAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("type_of_warning"),
                jsonObject.getString("subject"),
                jsonObject.getString("warning_date") + " by " + jsonObject.getString("createdby")};
    }
}

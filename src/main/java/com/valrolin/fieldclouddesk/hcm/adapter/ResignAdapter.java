package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resignations: status, notice date, description.
 */
public class ResignAdapter extends HcmListAdapter {

    public ResignAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("status"),
                jsonObject.getString("notice_date"),
                jsonObject.getString("descr")};
    }
}

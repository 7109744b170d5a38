package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advances: amount, date, reason.
 */
public class AdvanceAdapter extends HcmListAdapter {

    public AdvanceAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("advance_amount"),
                jsonObject.getString("date"),
                jsonObject.getString("reason")};
    }
}

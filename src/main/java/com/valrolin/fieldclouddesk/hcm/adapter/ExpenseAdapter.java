package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expenses: from and to, amount, expense type with the expense id.
 */
public class ExpenseAdapter extends HcmListAdapter {

    public ExpenseAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("exp_from_location") + " - " + jsonObject.getString("exp_to_location"),
                jsonObject.getString("exp_amount"),
                jsonObject.getString("exp_type") + " (" + jsonObject.getString("exp_id") + ")"};
    }
}

package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loans: amount, period, the amount still due.
 */
public class LoanAdapter extends HcmListAdapter {

    public LoanAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("loan_amount"),
                jsonObject.getString("from_date") + " - " + jsonObject.getString("to_date"),
                "Pending: " + jsonObject.getString("pending_amount")};
    }
}

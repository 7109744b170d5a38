package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contracts: type, period, description.
 */
public class ContractAdapter extends HcmListAdapter {

    public ContractAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("contract_type"),
                jsonObject.getString("from_date") + " - " + jsonObject.getString("to_date"),
                jsonObject.getString("descr")};
    }
}

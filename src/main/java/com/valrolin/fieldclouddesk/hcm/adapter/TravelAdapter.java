package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Travels: place, dates, travel type with the travel id.
 */
public class TravelAdapter extends HcmListAdapter {

    public TravelAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException {
        return new String[]{jsonObject.getString("tr_place_to_visit"),
                jsonObject.getString("tr_start") + " - " + jsonObject.getString("tr_end"),
                jsonObject.getString("tr_travel_type") + " (" + jsonObject.getString("tr_id") + ")"};
    }
}

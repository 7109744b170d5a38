package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;

import com.valrolin.fieldclouddesk.others.utils.DateUtils;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Salaries: month and year, net pay, basic pay.
 */
public class PayRollAdapter extends HcmListAdapter {

    public PayRollAdapter(Context context, JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    String[] texts(JSONObject jsonObject) throws JSONException, ParseException {
        return new String[]{DateUtils.monthYearFromDate(jsonObject.getString("sa_datetime")),
                "Net Pay: " + jsonObject.getString("sa_net_pay"),
                "Basic: " + jsonObject.getString("basic_salary")};
    }
}

package com.valrolin.fieldclouddesk.service.others;

import android.app.Activity;
import android.content.Context;

import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The server answers with one array per service.db3 table, named as the table.
 */
public class ServiceData {

    public static void insertTables(Context context, JSONObject data) throws JSONException {
        ServiceDatabase db = ServiceDatabase.getInstance(context);
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (data.get(key) instanceof JSONArray) {
                db.insertIntoTable(data.getJSONArray(key), key);
            }
        }
    }

    /**
     * Stores the service and the product combinations, with their questions and the names of their
     * parts, then runs next.
     */
    public static void getCombinations(final Activity activity, final Runnable next) {
        MyRequestQueue.getInstance(activity).addToQueue(SERVICEURL.GET_SERVICE_COMBINATIONS, new HashMap<String, String>(), new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {
                    insertTables(activity, new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyRequestQueue.getInstance(activity).addToQueue(SERVICEURL.GET_PRODUCT_COMBINATIONS, new HashMap<String, String>(), new MyRequestFinishedListener() {
                    @Override
                    public void requestResult(String data) {
                        try {
                            insertTables(activity, new JSONObject(data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        next.run();
                    }
                });
            }
        });
    }

    /**
     * Sends one category's saved answers (getAnswers(assignid, cat)); when the server took them,
     * marks them synced and runs next, otherwise runs refused.
     */
    public static void uploadAnswers(final Activity activity, final String assignid, final String cat, final Runnable next, final Runnable refused) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("answers", ServiceDatabase.getInstance(activity).getAnswers(assignid, cat).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyRequestQueue.getInstance(activity).addToQueue(SERVICEURL.INSERT_ANSWERS, params, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String data) {
                try {
                    if (new JSONObject(data).getInt("success") == 1) {
                        ServiceDatabase.getInstance(activity).updateSynced(assignid, cat);
                        next.run();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refused.run();
            }
        });
    }
}

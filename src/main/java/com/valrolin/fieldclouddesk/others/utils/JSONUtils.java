package com.valrolin.fieldclouddesk.others.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.valrolin.fieldclouddesk.task.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Converts between JSON rows and the local tables: keys are column names.
 */
public class JSONUtils {

    // Every key must name a column of the table the values go into
    public static ContentValues jsonToValues(JSONObject jsonObject) throws JSONException {
        ContentValues values = new ContentValues();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value == JSONObject.NULL) {
                values.putNull(key);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    // Maps the current row to JSON by column type
    public static JSONObject cursorToJson(
            Cursor cursor) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String columnName;
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            columnName = cursor.getColumnName(i);
            // Null columns (type 0) match no case and add no key.
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    jsonObject.put(columnName, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    jsonObject.put(columnName, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    jsonObject.put(columnName, cursor.getString(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    jsonObject.put(columnName, Utility.getString(cursor.getBlob(i)));
                    break;
            }
        }
        return jsonObject;
    }

    /**
     * Closes the cursor. A row that fails to convert is skipped and the rest are still returned.
     */
    public static JSONArray cursorToArray(Cursor cursor) {
        JSONArray jsonArray = new JSONArray();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        jsonArray.put(cursorToJson(cursor));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return jsonArray;
    }
}

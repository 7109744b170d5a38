package com.valrolin.fieldclouddesk.others.utils.parser;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends a GET (params as query string) or POST (params as form body) and parses the answer as a
 * JSON object. Returns null when the request or the parse fails.
 */
public class Jsonparser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse;
            if (method.equals("POST")) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                httpResponse = httpClient.execute(httpPost);
            } else {
                String query = URLEncodedUtils.format(params, "UTF-8");
                httpResponse = httpClient.execute(new HttpGet(query.isEmpty() ? url : url + "?" + query));
            }
            String json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            return new JSONObject(json);
        } catch (Exception e) {
            Log.e("Jsonparser", "Error on " + url + ": " + e.toString());
            return null;
        }
    }
}

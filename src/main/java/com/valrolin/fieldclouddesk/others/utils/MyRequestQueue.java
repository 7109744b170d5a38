/*
 * Callers get a fresh helper per Activity from getInstance, then call addToQueue with a URL, form
 * fields and a listener. The progress bar is shown before the request is queued, and the success
 * and error callbacks both hide it. Only the success path passes the response text on to the
 * listener. isNoNetwork and isNoInternet read the same connectivity state from the manager
 * captured at construction.
 */
package com.valrolin.fieldclouddesk.others.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;

import java.util.Map;

/**
 * Posts form parameters through Volley and drives the Activity's progress bar. Each instance keeps
 * its own Activity, bar, window and connectivity manager; all instances share one RequestQueue.
 */
public class MyRequestQueue {

    private Activity activity;
    private ProgressBar progressBar;
    private Window window;
    private ConnectivityManager cm;
    /**
     * Static, so it outlives each helper. It is created lazily from the application context, so
     * the queue holds no reference to any Activity.
     */
    private static RequestQueue mRequestQueue;

    private MyRequestQueue(Activity context) {
        activity = context;
        // The calling Activity's layout must contain a view with id progressBar. Otherwise this is
        // null and showProgressBar throws.
        progressBar = (ProgressBar) context.findViewById(R.id.progressBar);
        // activity must already be assigned here, because getRequestQueue reads its application
        // context.
        mRequestQueue = getRequestQueue();

        window = context.getWindow();
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Because the constructor runs inside this synchronized method, the lazy creation of the
     * shared queue cannot happen twice at once.
     */
    public static synchronized MyRequestQueue getInstance(Activity context) {
        // Every call returns a new instance; all instances share one RequestQueue.
        return new MyRequestQueue(context);
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return mRequestQueue;
    }

    public void addToQueue(String url, final Map<String, String> params, final MyRequestFinishedListener myRequestFinishedListener) {

        showProgressBar();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        hideProgressBar();
                        // Runs only on success. The error callback below hides the bar and logs,
                        // but never calls the listener, so callers get no failure notice.
                        myRequestFinishedListener.requestResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressBar();
                        Log.d("Error.Response", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as a form-encoded POST body.
                return params;
            }
        };
        // The first attempt has a 240000 ms timeout and there is one retry. With a multiplier of
        // 1.0, Volley grows the retry's timeout by timeout × multiplier, to 480000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(240000, 1, 1.0f));
        mRequestQueue.add(stringRequest);
    }

    // Shows the progress bar and blocks touches on the window
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // While this flag is set the window ignores all touches. It stays set until
        // hideProgressBar clears it, which happens only from one of the request callbacks or an
        // explicit call.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Returns true when there is no active network or it is not connected, and in that case also
     * shows a short toast.
     */
    public boolean isNoNetwork() {
        boolean isNoNetwork = true;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            isNoNetwork = false;
        } else {
            Toast.makeText(activity.getApplicationContext(), "No Inernet Connection", Toast.LENGTH_SHORT).show();
        }
        return isNoNetwork;
    }

    /**
     * The same check as isNoNetwork but without the toast, for callers that handle the message
     * themselves.
     */
    public boolean isNoInternet() {
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni == null || !ni.isConnected();
    }
}

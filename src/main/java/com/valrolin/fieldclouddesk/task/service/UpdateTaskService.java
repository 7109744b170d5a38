package com.valrolin.fieldclouddesk.task.service;

import android.database.Cursor;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads what the older task screens changed offline: the task rows Sqlite flags with
 * localsync='YES' and the progress rows with sync='yes'. Each row is marked synced once the server
 * took it; the job asks to run again when any upload failed.
 */
public class UpdateTaskService extends JobService {

    private static final String URL = "https://tasks.example/App/";

    private int pending;
    private boolean failed;
    private RequestQueue requestQueue;

    @Override
    public boolean onStartJob(final JobParameters job) {
        final Sqlite sqldatabase = new Sqlite(this);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        pending = 0;
        failed = false;

        Cursor tasks = sqldatabase.getTasksNotUpdated();
        if (tasks != null) {
            while (tasks.moveToNext()) {
                final String taskid = tasks.getString(tasks.getColumnIndex("taskid"));
                Map<String, String> params = new HashMap<>();
                params.put("taskid", taskid);
                params.put("assignid", tasks.getString(tasks.getColumnIndex("assignid")));
                params.put("progress", tasks.getString(tasks.getColumnIndex("progress")));
                params.put("updatedatetime", tasks.getString(tasks.getColumnIndex("updatedatetime")));
                post(requestQueue, job, URL + "updateTaskProgress.php", params, new Runnable() {
                    @Override
                    public void run() {
                        sqldatabase.updateTaskSynced(taskid);
                    }
                });
            }
            tasks.close();
        }

        Cursor progress = sqldatabase.getTaskProgress();
        if (progress != null) {
            while (progress.moveToNext()) {
                final String id = progress.getString(progress.getColumnIndex("_id"));
                Map<String, String> params = new HashMap<>();
                for (String column : new String[]{"task_id", "employee_id", "progress_date", "progress",
                        "completed_activities", "completed_datetime", "image", "longitude"}) {
                    params.put(column, String.valueOf(progress.getString(progress.getColumnIndex(column))));
                }
                params.put("latitude", String.valueOf(progress.getString(progress.getColumnIndex("latitue"))));
                params.put("progress_by", progress.getString(progress.getColumnIndex("progressedby")));
                params.put("progress_by_type", progress.getString(progress.getColumnIndex("progressedbytype")));
                post(requestQueue, job, URL + "insertTaskProgress.php", params, new Runnable() {
                    @Override
                    public void run() {
                        sqldatabase.updateProgressCompleted(id);
                    }
                });
            }
            progress.close();
        }
        // Work goes on only while uploads are pending
        return pending > 0;
    }

    private void post(RequestQueue requestQueue, final JobParameters job, String url, final Map<String, String> params, final Runnable synced) {
        pending++;
        requestQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    if (new JSONObject(response).getInt("success") == 1) {
                        synced.run();
                    } else {
                        failed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                done(job);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                failed = true;
                done(job);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    private void done(JobParameters job) {
        if (--pending == 0) {
            jobFinished(job, failed);
        }
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return true;
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}

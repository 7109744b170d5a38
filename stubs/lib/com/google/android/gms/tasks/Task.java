// Stand-in for Google Play services' Task: holds a result that is already known and hands it to
// each success listener on the main looper, as the real Task delivers its callbacks there.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Makes a task that has completed successfully with the given result (which may be null). */
    public Task(TResult result) {
        this.result = result;
    }

    /**
     * Calls the listener with the result on the main looper, unless the activity is finishing or
     * destroyed by then (the listener is scoped to the activity).
     */
    public Task<TResult> addOnSuccessListener(final Activity activity,
                                              final OnSuccessListener<? super TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                listener.onSuccess(result);
            }
        });
        return this;
    }
}

// Stand-in for Firebase JobDispatcher's GooglePlayDriver: instead of handing jobs to Play services
// it runs each scheduled job once, at once: its JobService is created by reflection with the app
// context, and onCreate and onStartJob are called.
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(Job job) {
        JobService service;
        try {
            service = job.service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + job.service.getName(), e);
        }
        service.attach(context);
        service.onCreate();
        service.onStartJob(new JobParameters());
    }
}

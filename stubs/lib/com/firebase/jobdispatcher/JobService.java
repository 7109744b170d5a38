// Stand-in for Firebase JobDispatcher's JobService: the Service a job's work runs in. The
// stand-in driver creates the subclass by reflection, attaches the app context, and calls
// onCreate and onStartJob; each job runs once.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /**
     * Starts the work. Return true when the work goes on after this returns (then call
     * jobFinished when it is done), false when it is already done.
     */
    public abstract boolean onStartJob(JobParameters job);

    /** Called when a running job is cancelled; return true to have it run again later. */
    public abstract boolean onStopJob(JobParameters job);

    /** Reports that the work started in onStartJob is done; the stand-in runs no job again. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void attach(Context context) {
        attachBaseContext(context);
    }
}

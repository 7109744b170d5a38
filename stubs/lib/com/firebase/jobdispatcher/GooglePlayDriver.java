// Stand-in for Firebase JobDispatcher's GooglePlayDriver: instead of handing jobs to Play services
// it runs them itself. Each scheduled job waits out its trigger window on the main looper, then
// its JobService is created by reflection with the app context and onStartJob is called;
// recurring jobs run again every windowEnd seconds, and jobs that ask to be rescheduled wait out
// their RetryStrategy. Scheduled jobs are kept in memory (they end with the process).
package com.firebase.jobdispatcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver {

    private static final String TAG = "GooglePlayDriver";

    /** Jobs waiting or running, by tag. */
    private static final Map<String, ScheduledJob> SCHEDULED = new HashMap<String, ScheduledJob>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    void schedule(Job job) {
        synchronized (SCHEDULED) {
            ScheduledJob current = SCHEDULED.get(job.tag);
            if (current != null) {
                if (!job.replaceCurrent) {
                    return; // keep the job already scheduled under this tag
                }
                current.cancel();
            }
            ScheduledJob next = new ScheduledJob(job);
            SCHEDULED.put(job.tag, next);
            next.runAfter(job.trigger.windowStart * 1000L);
        }
    }

    private boolean networkUp() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true; // cannot tell without ACCESS_NETWORK_STATE: do not hold the job back
        }
    }

    final class ScheduledJob implements Runnable {
        private final Job job;
        private volatile boolean cancelled;
        private int attempts;
        private JobService running;
        private JobParameters runningParams;

        ScheduledJob(Job job) {
            this.job = job;
        }

        void runAfter(long delayMillis) {
            handler.postDelayed(this, delayMillis);
        }

        /** One run, on the main thread. */
        @Override
        public void run() {
            if (cancelled || running != null) {
                return;
            }
            if (job.hasConstraint(Constraint.ON_ANY_NETWORK) && !networkUp()) {
                runAfter(job.retryStrategy.backoffMillis(1));
                return;
            }
            JobService service;
            try {
                service = job.service.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot create " + job.service.getName() + "; dropping job " + job.tag, e);
                forget();
                return;
            }
            service.attach(context);
            service.onCreate();
            JobParameters params = new JobParameters(this);
            running = service;
            runningParams = params;
            if (!service.onStartJob(params)) {
                finish(params, false);
            }
        }

        void finishFromAnyThread(final JobParameters params, final boolean needsReschedule) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                finish(params, needsReschedule);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(params, needsReschedule);
                    }
                });
            }
        }

        /** Ends the run that params belongs to, on the main thread, and plans the next one. */
        private void finish(JobParameters params, boolean needsReschedule) {
            if (params != runningParams) {
                return; // already finished or stopped
            }
            JobService service = running;
            running = null;
            runningParams = null;
            service.onDestroy();
            if (cancelled) {
                return;
            }
            if (needsReschedule) {
                attempts++;
                runAfter(job.retryStrategy.backoffMillis(attempts));
            } else if (job.recurring) {
                attempts = 0;
                runAfter(Math.max(1, job.trigger.windowEnd) * 1000L);
            } else {
                forget();
            }
        }

        /** Drops the job; a run in progress is stopped with onStopJob. */
        void cancel() {
            cancelled = true;
            handler.removeCallbacks(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JobService service = running;
                    JobParameters params = runningParams;
                    if (service != null) {
                        running = null;
                        runningParams = null;
                        service.onStopJob(params);
                        service.onDestroy();
                    }
                }
            });
        }

        private void forget() {
            synchronized (SCHEDULED) {
                if (SCHEDULED.get(job.tag) == this) {
                    SCHEDULED.remove(job.tag);
                }
            }
        }
    }
}

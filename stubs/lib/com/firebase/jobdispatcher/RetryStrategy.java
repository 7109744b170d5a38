// Stand-in for Firebase JobDispatcher's RetryStrategy: how long to wait before running a job again
// after it asked to be rescheduled (the stand-in driver runs each job once).
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}

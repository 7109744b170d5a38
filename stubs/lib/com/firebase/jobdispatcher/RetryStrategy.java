// Stand-in for Firebase JobDispatcher's RetryStrategy: how long to wait before running a job again
// after it asked to be rescheduled.
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    /** Waits 30 s, 60 s, 90 s, ... between attempts, never more than an hour. */
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(30, 3600);

    private final int initialBackoffSeconds;
    private final int maximumBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }

    /** Delay before the given attempt (1 for the first retry), in milliseconds. */
    long backoffMillis(int attempt) {
        long seconds = Math.min((long) initialBackoffSeconds * Math.max(1, attempt),
                maximumBackoffSeconds);
        return seconds * 1000L;
    }
}

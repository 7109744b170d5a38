// Stand-in for Firebase JobDispatcher's Trigger: makes JobTriggers.
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    /**
     * The job runs between windowStart and windowEnd seconds after it is scheduled; a recurring
     * job then runs again every windowEnd seconds.
     */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0) {
            throw new IllegalArgumentException("windowStart can't be less than 0");
        }
        if (windowEnd < windowStart) {
            throw new IllegalArgumentException("windowEnd can't be less than windowStart");
        }
        return new JobTrigger(windowStart, windowEnd);
    }
}

// Stand-in for Firebase JobDispatcher's Constraint: conditions that must hold before a job runs.
package com.firebase.jobdispatcher;

public final class Constraint {

    /** Run only while some network connection is up. */
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}

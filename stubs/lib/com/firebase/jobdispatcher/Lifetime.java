// Stand-in for Firebase JobDispatcher's Lifetime: how long a scheduled job is kept (the stand-in
// driver runs each job at once and keeps none).
package com.firebase.jobdispatcher;

public final class Lifetime {

    /** Keep the job scheduled across reboots. */
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}

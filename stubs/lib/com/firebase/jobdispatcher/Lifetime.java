// Stand-in for Firebase JobDispatcher's Lifetime: how long a scheduled job is kept. The stand-in
// keeps jobs in memory, so every job lasts as long as the app process.
package com.firebase.jobdispatcher;

public final class Lifetime {

    /** Keep the job scheduled across reboots. */
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}

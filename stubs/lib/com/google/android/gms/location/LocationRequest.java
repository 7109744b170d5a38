// Stand-in for Google Play services' LocationRequest: the settings for a stream of location
// updates, read by the stand-in FusedLocationProviderClient.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority = 102;
    long interval = 3600000L;
    long fastestInterval = -1L; // not set: a sixth of the interval
    int numUpdates = Integer.MAX_VALUE;
    long expirationDuration = Long.MAX_VALUE;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval < 0: " + millis);
        }
        this.interval = millis;
        return this;
    }

    /** Updates that come sooner than this after the previous one are dropped, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval < 0: " + millis);
        }
        this.fastestInterval = millis;
        return this;
    }

    /**
     * Longest time updates may be held back to be delivered together, in milliseconds. The
     * stand-in never holds updates back, so every update arrives well within it.
     */
    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    /** After this many updates the request is removed. */
    public LocationRequest setNumUpdates(int numUpdates) {
        if (numUpdates <= 0) {
            throw new IllegalArgumentException("numUpdates <= 0: " + numUpdates);
        }
        this.numUpdates = numUpdates;
        return this;
    }

    /** The request is removed this many milliseconds after it is made. */
    public LocationRequest setExpirationDuration(long millis) {
        this.expirationDuration = millis <= 0 ? 0 : millis;
        return this;
    }
}

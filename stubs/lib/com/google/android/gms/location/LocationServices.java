// Stand-in for Google Play services' LocationServices: the entry point to the fused location
// client, which here hands on to the framework's android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    /** The location API, for GoogleApiClient.Builder.addApi. */
    public static final Api API = new Api();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}

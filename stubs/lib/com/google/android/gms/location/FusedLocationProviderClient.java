// Stand-in for Google Play services' FusedLocationProviderClient: hands on to the framework's
// android.location.LocationManager. The last location is the newest last-known fix of the GPS,
// network and passive providers; update requests register LocationManager listeners whose fixes
// are passed to the LocationCallback as LocationResults.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] LAST_LOCATION_PROVIDERS = {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
    };

    private final LocationManager locationManager;
    private final Map<LocationCallback, Registration> registrations =
            new HashMap<LocationCallback, Registration>();

    FusedLocationProviderClient(Context context) {
        this.locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A task whose result is the newest last-known location over the GPS, network and passive
     * providers, or null when none has a fix (or location permission is missing).
     */
    public Task<Location> getLastLocation() {
        Location newest = null;
        if (locationManager != null) {
            for (String provider : LAST_LOCATION_PROVIDERS) {
                Location location;
                try {
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    location = null;
                } catch (IllegalArgumentException e) {
                    location = null; // provider not present on this device
                }
                if (location != null && (newest == null || isNewer(location, newest))) {
                    newest = location;
                }
            }
        }
        return new Task<Location>(newest);
    }

    /**
     * Registers LocationManager listeners (GPS and network for high accuracy, otherwise network
     * and passive) that deliver each fix to the callback on the given looper (the main looper when
     * null). The request ends after its number of updates or its expiration duration.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                       Looper looper) {
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        removeLocationUpdates(callback);
        if (locationManager == null) {
            return;
        }
        Registration registration = new Registration(request, callback, looper);
        registrations.put(callback, registration);
        registration.start();
    }

    /** Unregisters the listeners registered for this callback. */
    private void removeLocationUpdates(LocationCallback callback) {
        Registration registration = registrations.remove(callback);
        if (registration != null) {
            registration.stop();
        }
    }

    private static boolean isNewer(Location a, Location b) {
        if (a.getTime() != b.getTime()) {
            return a.getTime() > b.getTime();
        }
        return a.getElapsedRealtimeNanos() > b.getElapsedRealtimeNanos();
    }

    private final class Registration implements LocationListener {
        private final LocationRequest request;
        private final LocationCallback callback;
        private final Looper looper;
        private final Handler handler;
        private int delivered;
        private long lastDeliveryElapsed = -1;
        private Location lastDelivered;
        private boolean stopped;
        private final Runnable expire = new Runnable() {
            @Override
            public void run() {
                removeRegistration();
            }
        };

        Registration(LocationRequest request, LocationCallback callback, Looper looper) {
            this.request = request;
            this.callback = callback;
            this.looper = looper;
            this.handler = new Handler(looper);
        }

        void start() {
            List<String> providers = new ArrayList<String>();
            if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                providers.add(LocationManager.GPS_PROVIDER);
                providers.add(LocationManager.NETWORK_PROVIDER);
            } else {
                providers.add(LocationManager.NETWORK_PROVIDER);
                providers.add(LocationManager.PASSIVE_PROVIDER);
            }
            List<String> present = locationManager.getAllProviders();
            for (String provider : providers) {
                if (present != null && !present.contains(provider)) {
                    continue;
                }
                try {
                    locationManager.requestLocationUpdates(provider, request.interval, 0f, this,
                            looper);
                } catch (IllegalArgumentException e) {
                    // provider not present: skip it
                }
            }
            if (request.expirationDuration != Long.MAX_VALUE) {
                handler.postDelayed(expire, request.expirationDuration);
            }
        }

        void stop() {
            stopped = true;
            handler.removeCallbacks(expire);
            locationManager.removeUpdates(this);
        }

        private void removeRegistration() {
            if (registrations.get(callback) == this) {
                registrations.remove(callback);
            }
            stop();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (stopped || location == null) {
                return;
            }
            // The same fix can reach several providers (passive sees every fix): pass it on once,
            // and never pass on a fix older than the one before.
            if (lastDelivered != null && (location.getTime() < lastDelivered.getTime()
                    || (location.getTime() == lastDelivered.getTime()
                    && location.getLatitude() == lastDelivered.getLatitude()
                    && location.getLongitude() == lastDelivered.getLongitude()))) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            long fastest = request.fastestInterval >= 0
                    ? request.fastestInterval : request.interval / 6;
            if (lastDeliveryElapsed >= 0 && now - lastDeliveryElapsed < fastest) {
                return;
            }
            lastDeliveryElapsed = now;
            lastDelivered = location;
            delivered++;
            if (delivered >= request.numUpdates) {
                removeRegistration();
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}

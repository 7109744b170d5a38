// Stand-in for Google Play services' GoogleApiClient: there is no Play services process to bind
// to; the APIs it adds (LocationServices.API) hand on to framework services, so connect() simply
// reports the connection to the registered ConnectionCallbacks on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean disconnected;

    private GoogleApiClient(Builder builder) {
        this.callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
    }

    /** Connects: each ConnectionCallbacks gets onConnected(null) on the main looper. */
    public void connect() {
        disconnected = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disconnected) {
                    return;
                }
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /** Disconnects: a connection still pending reports nothing. */
    public void disconnect() {
        disconnected = true;
    }
}

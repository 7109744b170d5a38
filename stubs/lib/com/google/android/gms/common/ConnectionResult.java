// Stand-in for Google Play services' ConnectionResult: the type handed to
// GoogleApiClient.OnConnectionFailedListener. The stand-in client talks straight to the
// framework's LocationManager, which is always reachable, so no failure is ever reported and this
// type is never created.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}

// Stand-in for Google Play services' Api: names an API (such as LocationServices.API) that is
// added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}

package com.valrolin.fieldclouddesk.task.others;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.encap.LatLang;
import com.valrolin.fieldclouddesk.task.listener.LocationUpdateListener;

/**
 * Takes one location fix for the calling Activity and hands it to the listener. With no location
 * provider turned on it opens the location settings for result (request code 1) instead, and the
 * Activity asks again on RESULT_OK.
 */
public class LocationUpdate {

    private final Activity activity;

    private LocationUpdate(Activity activity) {
        this.activity = activity;
    }

    public static LocationUpdate getInstance(Activity activity) {
        return new LocationUpdate(activity);
    }

    public void connectLocation(LocationUpdateListener locationUpdateListener) {
        MyRequestQueue.getInstance(activity).showProgressBar();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LatLang latLang = Utility.getLocation(activity);
            MyRequestQueue.getInstance(activity).hideProgressBar();
            locationUpdateListener.onLocationReceived(latLang.getLatitude(), latLang.getLongitude());
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
        }
    }
}

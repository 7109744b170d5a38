/*
 * Callback delivering a location fix as latitude and longitude strings.
 */
package com.valrolin.fieldclouddesk.task.listener;

public interface LocationUpdateListener {
    void onLocationReceived(String latitude, String longitude);
}

package com.valrolin.fieldclouddesk.task.encap;

/**
 * A latitude and longitude as the text the server is sent. Both start as "0", so a missing fix is
 * still a value.
 */
public class LatLang {

    private String latitude = "0", longitude = "0";

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

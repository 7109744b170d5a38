/*
 * Static helpers for creating image files, converting bitmaps to and from JPEG and Base64,
 * formatting dates as yyyy-MM-dd, counting days, checking connectivity and reading a device
 * position into a LatLang. The day counts use currentDate, which truncates the current time to
 * local midnight. getBestLcoation ranks cached provider fixes with isBetter. getLcoation keeps the
 * Google API client and the last fix in static fields, so a fix delivered asynchronously during
 * one call is returned by a later call.
 */
package com.valrolin.fieldclouddesk.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.task.encap.LatLang;
import com.valrolin.fieldclouddesk.task.service.GPSTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Creates a "Rover" folder under the external storage root if it is missing, returning null if
     * the folder cannot be made. It then names a file IMG_<current millis>.jpg and creates it
     * empty. If createNewFile fails, the error is only printed and the File is still returned.
     */
    public static File getCapturedImageFile() {

        File mediaStorageDir1 = new File(
                Environment
                        .getExternalStorageDirectory(), "/Rover/");
        if (!mediaStorageDir1.exists()) {
            if (!mediaStorageDir1.mkdirs()) {
                return null;
            }
        }
        File mediaFile;
        mediaFile = new File(mediaStorageDir1.getPath() + File.separator
                + "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return mediaFile;
    }

    /**
     * Decodes standard Base64 text to bytes and then to a Bitmap; BitmapFactory returns null when
     * the bytes are not a decodable image.
     */
    public static Bitmap bitmap(String data) {

        byte[] decodedString = Base64.decode(data, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static Bitmap processImage(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap profileImage = null;
        float height, width;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        // This is an exact float comparison. A 3000x4000 portrait gives 4000f/3000f, which rounds
        // to the same float as 4f/3f, so it scales to 360 wide by 480 high. Any other shape,
        // including a 4000x3000 landscape, becomes 360x640.
        if (height / width == 4f / 3f) {
            profileImage = Bitmap.createScaledBitmap(bitmap, 360, 480, true);
        } else {
            profileImage = Bitmap.createScaledBitmap(bitmap, 360, 640, true);
        }

        // The quality-100 pass only measures size. The scaled bitmap is returned as it is, unless
        // its JPEG exceeds 160000 bytes; then it is re-encoded at quality 90, and the bitmap
        // decoded from those bytes is returned instead.
        profileImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] byte_arr = stream.toByteArray();
        if (byte_arr.length > 160000) {
            stream.reset();
            profileImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            byte_arr = stream.toByteArray();
            profileImage = BitmapFactory.decodeByteArray(byte_arr, 0, byte_arr.length);
        }

        Log.e("IamgeSize", byte_arr.length + " b");
        return profileImage;
    }

    /**
     * Quality-100 JPEG bytes; bitmap2string gives the same result as getString(getBytes(bitmap)).
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Base64.DEFAULT inserts line breaks into long output; it is the same flag that bitmap() uses
     * when decoding.
     */
    public static String getString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static String bitmap2string(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Time, date and date-time strings use the device's default time zone and locale. Each call
     * builds its own SimpleDateFormat, so no formatter is shared between threads.
     */
    public static String getCurrentTime() {
        String DATE_FORMAT_NOW = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String stringDate = sdf.format(new Date().getTime());
        return stringDate;
    }

    public static String getCurrentDate() {
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String stringDate = sdf.format(new Date().getTime());
        return stringDate;
    }

    public static String getCurrentDateTime() {
        String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String stringDate = sdf.format(new Date().getTime());
        return stringDate;
    }

    /**
     * The getDateTime overloads mirror each other: one formats a Date as yyyy-MM-dd, and the other
     * parses that text back to local midnight, throwing ParseException on text it cannot read.
     */
    public static String getDateTime(Date d) {
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String stringDate = sdf.format(d.getTime());
        return stringDate;
    }

    public static Date getDateTime(String s) throws ParseException {
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        Date date = sdf.parse(s);
        return date;
    }

    /**
     * Formatting and then re-parsing drops the time of day, so an afternoon instant becomes
     * midnight at the start of the same day in the default zone.
     */
    public static Date getDateOnly(Date datetime) throws ParseException {

        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String stringDate = sdf.format(datetime.getTime());
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(stringDate);
        return date;
    }

    /**
     * Applies the same truncation to the current time; if the parse failed, the untruncated
     * current time would be returned.
     */
    public static Date currentDate() {

        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String stringDate = sdf.format(new Date().getTime());
        Date returnDate = new Date();
        try {
            returnDate = new SimpleDateFormat("yyyy-MM-dd").parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnDate;
    }

    /**
     * Whole days from today's midnight to the given instant, using long division that truncates
     * toward zero. Tomorrow at 18:00 is 42 h, which gives 1. Yesterday at noon is -36 h, or -1.5
     * days, which gives -1. Any later time today gives 0.
     */
    public static long days(Date datetime) {

        long diff = datetime.getTime() - currentDate().getTime();
        long days = diff / ((long) 24 * 60 * 60 * 1000);
        return days;
    }

    /**
     * Same count as days, narrowed to int.
     */
    public static int daysbetween(Date targetdate) {

        long diff = targetdate.getTime() - currentDate().getTime();
        long days = diff / ((long) 24 * 60 * 60 * 1000);
        return (int) days;
    }

    /**
     * Neither date is truncated to midnight here, so two instants 23 hours apart count as 0 days.
     */
    public static int daysbetween(Date targetdate,Date sourcedate) {

        long diff = targetdate.getTime() - sourcedate.getTime();
        long days = diff / ((long) 24 * 60 * 60 * 1000);
        return (int) days;
    }

    /**
     * Returns false when there is no active network, and also when a network exists but is not yet
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Requires both fine and coarse location permission; without them it shows a toast and returns
     * a LatLang whose setters were never called. For each enabled provider it reads only the
     * cached last fix, without requesting a new one.
     */
    public static LatLang getBestLcoation(Context context) {

        Location gpslocation = null, networklocation = null, passivelocation = null;

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                gpslocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                networklocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
                passivelocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);


        } else {
            Toast.makeText(context, "No Location Permisiion", Toast.LENGTH_SHORT).show();
        }

        LatLang latLang = new LatLang();

        double gps_latitude = 0;
        double gps_longitude = 0;
        double network_latitude = 0;
        double network_longitude = 0;
        double passive_latitude = 0;
        double passive_longitude = 0;

        if (gpslocation != null) {
            gps_latitude = gpslocation.getLatitude();
            gps_longitude = gpslocation.getLongitude();
            latLang.setLatitude(String.valueOf(gps_latitude));
            latLang.setLongitude(String.valueOf(gps_longitude));

            Log.e("gps", String.valueOf(gps_latitude) + "," + String.valueOf(gps_longitude));

        }
        // Fixes are tried in the order GPS, network, passive. Each one that isBetter than the
        // current best replaces it and overwrites the coordinates, so the final values come from
        // the last winner. If GPS has no fix, a network fix wins automatically.
        Location best = gpslocation;
        if (networklocation != null && isBetter(networklocation, best)) {
            best = networklocation;
            network_latitude = networklocation.getLatitude();
            network_longitude = networklocation.getLongitude();
            latLang.setLatitude(String.valueOf(network_latitude));
            latLang.setLongitude(String.valueOf(network_longitude));

            Log.e("metwork",String.valueOf(network_latitude) + "," + String.valueOf(network_longitude));
        }

        if (passivelocation != null && isBetter(passivelocation, best)) {
            best = passivelocation;
            passive_latitude = passivelocation.getLatitude();
            passive_longitude = passivelocation.getLongitude();
            latLang.setLatitude(String.valueOf(passive_latitude));
            latLang.setLongitude(String.valueOf(passive_longitude));

            Log.e("passive", String.valueOf(passive_latitude) + "," + String.valueOf(passive_longitude));
        }

        return latLang;
    }

    /**
     * A candidate always wins against a null current. A candidate without an accuracy estimate
     * never beats a non-null fix, and a current fix without one always loses. Otherwise the
     * smaller radius wins, e.g. 20 m beats 50 m; a tie keeps the current fix.
     */
    private static boolean isBetter(Location candidate, Location current) {
        if (current == null) return true;
        if (!candidate.hasAccuracy()) return false;
        if (!current.hasAccuracy()) return true;
        return candidate.getAccuracy() < current.getAccuracy();
    }

    /**
     * Reads both coordinates from a new GPSTracker, converts them to strings and calls
     * stopUsingGPS only after both have been read.
     */
    public static LatLang getLocation(Context context) {
        LatLang mylocation = new LatLang();
        GPSTracker gpsTracker = new GPSTracker(context);
        mylocation.setLatitude(String.valueOf(gpsTracker.getLatitude()));
        mylocation.setLongitude(String.valueOf(gpsTracker.getLongitude()));
        Log.e("location", mylocation.getLatitude() + "," + mylocation.getLongitude());
        gpsTracker.stopUsingGPS();
        return mylocation;
    }

    /**
     * Static so that the asynchronous success callback in getLcoation can pass a fix to later
     * calls.
     */
    public static Location mLastLocation;

    /**
     * Held across calls so that each getLcoation call can disconnect the client built by the
     * previous call.
     */
    public static GoogleApiClient mGoogleApiClient;
    public static LocationRequest mLocationRequest;

   static public LatLang getLcoation(Context context) {

        LatLang latLang = new LatLang();

        // Only one client is kept at a time. The new client's callbacks are empty, and nothing
        // waits for connect to finish before the location request below.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener(){

                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
        // Returns the empty LatLang only when both permissions are missing; if either one is
        // granted, it continues.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return latLang;
        }
        // The listener below casts context to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown; the listener is also tied to that activity's lifecycle.
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        // The result arrives asynchronously; it is picked up by a later call.
        locationClient.getLastLocation().addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    mLastLocation = location;
                }
            }
        });
        // Uses whatever an earlier success callback stored. When called on the main thread, the
        // listener above cannot have run yet, so a first call returns no coordinates.
        if (mLastLocation != null) {
            latLang.setLatitude(mLastLocation.getLatitude()+"");
            latLang.setLongitude(mLastLocation.getLongitude()+"");
        }
        return latLang;
    }
}

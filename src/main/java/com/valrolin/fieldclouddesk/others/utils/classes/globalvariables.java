package com.valrolin.fieldclouddesk.others.utils.classes;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The sign-in preference file and its keys, the keyword lookup URL, and the bitmap conversions the
 * local tables and uploads use.
 */
public class globalvariables {

    public static final String LOGOUT_CHECKING = "logout_checking";
    public static SharedPreferences Logoutsharedpreference;

    // GET type=App&keyword=K answers {success:1, url:[{url:"..."}]}
    public static final String url_get_url = "http://app-backend.example/App/get_url.php";

    public static final String logout_companyname = "logout_companyname";
    public static final String logout_emailid = "logout_emailid";
    public static final String logout_companytype = "logout_companytype";
    public static final String logout_designation = "logout_designation";
    public static final String logout_atmid = "logout_atmid";
    public static final String logout_group = "logout_group";
    public static final String logout_subgroup = "logout_subgroup";
    public static final String logout_team = "logout_team";
    public static final String logout_signout = "logout_signout";
    public static final String logout_initialdump = "logout_initialdump";
    public static final String logout_locationbroadcast = "logout_locationbroadcast";
    public static final String logout_dashboardopentime = "logout_dashboardopentime";
    public static final String logout_notification_newticket = "logout_notification_newticket";
    // Stored as an int
    public static final String logout_version = "logout_version";

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    // Returns null when the text is no image
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static String BitMapToString(Bitmap bitmap) {
        return Base64.encodeToString(getBytes(bitmap), Base64.DEFAULT);
    }
}

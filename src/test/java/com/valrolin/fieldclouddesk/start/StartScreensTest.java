package com.valrolin.fieldclouddesk.start;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.Aboutusactivity;
import com.valrolin.fieldclouddesk.ProfileActivity;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.serviceold.helpcenter;
import com.valrolin.fieldclouddesk.serviceold.locationbroadcast;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's help, about and profile screens, and the 15-minute location receiver. */
public class StartScreensTest extends StandInTest {

    private static final String RAVI = "ravi@valrolin.example";

    @Test
    public void helpCenterListsTheTopicsKeptInResources() {
        ListView list = Robolectric.setupActivity(helpcenter.class).findViewById(R.id.helplist);
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Attendance", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.explanation)).getText().toString().startsWith("Open MY ATTENDANCE"));
        assertEquals("MY ATTENDANCE tile", ((TextView) row.findViewById(R.id.picturetitle)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        Aboutusactivity about = Robolectric.setupActivity(Aboutusactivity.class);
        assertEquals("FieldCloudDesk 1.0", ((TextView) about.findViewById(R.id.aboutversion)).getText().toString());
    }

    @Test
    public void profileShowsWhatTheSignInStored() throws Exception {
        signIn(RAVI);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("Email Id: " + RAVI, ((TextView) profile.findViewById(R.id.profileemail)).getText().toString());
        assertEquals("Designation: employee", ((TextView) profile.findViewById(R.id.profiledesignation)).getText().toString());
        assertEquals("Team: Field / North / Team A", ((TextView) profile.findViewById(R.id.profileteam)).getText().toString());
        assertTrue(((ImageView) profile.findViewById(R.id.profileimage)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void locationBroadcastStoresTheFixAndUploadsIt() throws Exception {
        signIn(RAVI);
        fix(18.9432, 72.8236);
        new locationbroadcast().onReceive(Start.app(), new Intent());
        String sql = "SELECT * FROM location WHERE emailid=? AND latitude='18.9432' AND longitude='72.8236' AND checkinname=''";
        waitFor(() -> Start.serverCount(sql, RAVI) == 1
                && Start.localCount("locationtable", "EMAILID=? AND SYNC='Yes'", RAVI) == 1);
        assertEquals("18.9432,72.8236", standin.StandInServer.rows(sql, RAVI).getJSONObject(0).getString("location"));
        settle();
    }

    @Test
    public void locationBroadcastOfflineKeepsTheFixUnsynced() throws Exception {
        signIn(RAVI);
        fix(18.9432, 72.8236);
        Start.offline();
        new locationbroadcast().onReceive(Start.app(), new Intent());
        waitFor(() -> Start.localCount("locationtable", "EMAILID=? AND SYNC='No' AND LATITUDE='18.9432'", RAVI) == 1);
        assertEquals(0, Start.serverCount("SELECT * FROM location WHERE latitude='18.9432'"));
        settle();
    }

    /** Lets the receiver's task end within this test: it still closes its database after the rows show. */
    private static void settle() throws Exception {
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fix(double latitude, double longitude) {
        shadowOf(Start.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) Start.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}

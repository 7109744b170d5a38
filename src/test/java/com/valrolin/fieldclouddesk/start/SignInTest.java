package com.valrolin.fieldclouddesk.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.LoginActivity;
import com.valrolin.fieldclouddesk.MainActivity;
import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.dashboard;
import com.valrolin.fieldclouddesk.initialdumpclass;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's three ways, the sign-in and its errors, and the first download. */
public class SignInTest extends StandInTest {

    private static final String RAVI = "ravi@valrolin.example";

    @Test
    public void launcherSendsASignedOutUserToTheLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launcherOpensTheDashboardOnceTheDownloadIsDone() throws Exception {
        signIn(RAVI);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(dashboard.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInLauncherRunsTheDownloadWithItsOwnProgress() throws Exception {
        signIn(RAVI);
        Start.prefs().edit().putString(globalvariables.logout_initialdump, "No").commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent dump = shadowOf(main).getNextStartedService();
        assertEquals("MainActivity", dump.getStringExtra("from"));
        Robolectric.buildService(initialdumpclass.class, dump).create().startCommand(0, 1);
        waitFor(main::isFinishing);
        assertEquals("100% complete.", ((TextView) main.findViewById(R.id.mainactivityprogresstext)).getText().toString());
        assertEquals(dashboard.class.getName(), shadowOf(Start.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Yes", Start.prefs().getString(globalvariables.logout_initialdump, ""));
    }

    @Test
    public void downloadOfflineSaysSoAndStaysUndone() throws Exception {
        signIn(RAVI);
        Start.prefs().edit().putString(globalvariables.logout_initialdump, "No").commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Start.offline();
        Robolectric.buildService(initialdumpclass.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("Please connect the internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals("No", Start.prefs().getString(globalvariables.logout_initialdump, ""));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void downloadRunsOnADeviceWithoutWiFi() throws Exception {
        signIn(RAVI);
        Start.prefs().edit().putString(globalvariables.logout_initialdump, "No").commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf((ConnectivityManager) Start.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Robolectric.buildService(initialdumpclass.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        waitFor(main::isFinishing);
        assertEquals("Yes", Start.prefs().getString(globalvariables.logout_initialdump, ""));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, "Valrolin Demo", "", "");
        login.findViewById(R.id.login).performClick();
        assertNull(((TextInputLayout) login.findViewById(R.id.companynamelayout)).getError());
        assertEquals("Enter Email Id", ((TextInputLayout) login.findViewById(R.id.emailidlayout)).getError().toString());
        assertEquals("Enter Password", ((TextInputLayout) login.findViewById(R.id.passwordlayout)).getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(login).getNextStartedService());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, "Valrolin Demo", RAVI, "wrong");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> Snackbars.shown(login, "Invalid company name, email id or password"));
        assertEquals("", Start.prefs().getString(globalvariables.logout_signout, ""));
        assertNull(shadowOf(login).getNextStartedService());
    }

    @Test
    public void signInOfflineAsksForAConnection() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Start.offline();
        fill(login, "Valrolin Demo", RAVI, "ravi123");
        login.findViewById(R.id.login).performClick();
        assertTrue(Snackbars.shown(login, "Please check internet connection"));
        assertNull(shadowOf(login).getNextStartedService());
    }

    private static void fill(LoginActivity login, String company, String email, String password) {
        ((TextInputLayout) login.findViewById(R.id.companynamelayout)).getEditText().setText(company);
        ((TextInputLayout) login.findViewById(R.id.emailidlayout)).getEditText().setText(email);
        ((TextInputLayout) login.findViewById(R.id.passwordlayout)).getEditText().setText(password);
    }
}

package com.valrolin.fieldclouddesk.attendance;

import android.content.Context;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.robolectric.RuntimeEnvironment;

/** Writes the sign-in preferences the screens read, for a seeded user. */
final class SignIn {

    static final String COMPANY = "Valrolin Demo";

    static void as(String email, String designation) {
        RuntimeEnvironment.getApplication().getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE).edit()
                .putString(globalvariables.logout_companyname, COMPANY)
                .putString(globalvariables.logout_emailid, email)
                .putString(globalvariables.logout_companytype, "hcm,service,task")
                .putString(globalvariables.logout_designation, designation)
                .putString(globalvariables.logout_signout, "no")
                .commit();
    }

    /** Idles the main looper until the condition holds, at most 10 s. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    private SignIn() {
    }
}

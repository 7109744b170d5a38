package com.valrolin.fieldclouddesk.inspections;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

import org.robolectric.RuntimeEnvironment;

/** Sign-in state and waiting, for the inspection tests. */
final class Inspections {

    static final String COMPANY = "Valrolin Demo";

    private Inspections() {
    }

    /** Writes the sign-in keys the screens read, for a seeded user. */
    static void signIn(String email) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0).edit()
                .putString(globalvariables.logout_companyname, COMPANY)
                .putString(globalvariables.logout_emailid, email)
                .putString(globalvariables.logout_companytype, "hcm,service,task")
                .putString(globalvariables.logout_designation, "employee")
                .putString(globalvariables.logout_atmid, "ATM001")
                .putString(globalvariables.logout_group, "Field")
                .putString(globalvariables.logout_subgroup, "North")
                .putString(globalvariables.logout_team, "Team A")
                .putString(globalvariables.logout_signout, "no")
                .commit();
    }

    interface Check {
        boolean done() throws Exception;
    }

    /** Idles the main looper until the check holds (AsyncTask results), at most 10 s. */
    static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.done()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}

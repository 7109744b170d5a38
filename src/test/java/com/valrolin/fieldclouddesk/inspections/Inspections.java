package com.valrolin.fieldclouddesk.inspections;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Sign-in state and waiting, for the inspection tests. */
final class Inspections {

    private Inspections() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}

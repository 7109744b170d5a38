package com.valrolin.fieldclouddesk.start;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/** Finds the text of a shown snackbar in an activity's window. */
final class Snackbars {

    private Snackbars() {
    }

    static boolean shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && view.getId() == android.support.design.R.id.snackbar_text
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

/*
 * Gives form-validation feedback: an error message with a shake animation and a 200 ms vibration
 * on a text input layout or a material spinner. It also shows toasts. One shared instance holds
 * the animation, the vibrator and the application context. setError installs a listener that
 * removes the error when the user edits the text or picks a spinner item.
 */
package com.valrolin.fieldclouddesk.others.utils;

import android.content.Context;
import android.os.Vibrator;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class Validations {
    private static Validations ourInstance;

    public static Animation animShake;
    public static Vibrator vib;
    private static Context appContext;

    private Validations(Context context) {
        animShake = AnimationUtils.loadAnimation(context,R.anim.shake);
        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        appContext = context.getApplicationContext();
    }

    /**
     * The first context passed creates the instance, and later contexts are ignored. Toasts use
     * the stored application context, so they do not depend on any Activity staying alive.
     */
    public static synchronized Validations getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new Validations(context);
        }
        return ourInstance;
    }

    // Shows the error with a shake and vibration; cleared once the text changes
    public void setError(final TextInputLayout til,String msg) {
        til.setError(msg);
        til.setAnimation(animShake);
        til.startAnimation(animShake);
        vib.vibrate(200);
        // Each call adds another watcher to the EditText, alongside any earlier ones. The first
        // text change then clears the error through clearError.
        til.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearError(til);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setError(final MaterialSpinner spinner,String msg)
    {
        spinner.setError(msg);
        spinner.setAnimation(animShake);
        spinner.startAnimation(animShake);
        vib.vibrate(200);
        // This replaces any item-selected listener already set on the spinner. Any selection,
        // including the same item, clears the error.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void showAlert(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void clearError(TextInputLayout til) {
        // Disabling the error hides the message and the space reserved for it. clearAnimation
        // stops a shake still in progress.
        til.setErrorEnabled(false);
        til.clearAnimation();
    }
}

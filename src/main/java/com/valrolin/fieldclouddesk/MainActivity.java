package com.valrolin.fieldclouddesk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;

/**
 * Launcher. A signed-out user (logout_signout "yes", or nothing stored) goes to the login screen.
 * A signed-in user whose first download is not done stays here while initialdumpclass fills the
 * progress bar, then the service opens the dashboard and finishes this screen; otherwise the
 * dashboard opens at once.
 */
public class MainActivity extends AppCompatActivity {

    public static ProgressBar mainactivityprogressbar;
    public static TextView mainactivityprogresstext;
    public static Activity Mainactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Mainactivity = this;
        mainactivityprogressbar = findViewById(R.id.mainactivityprogressbar);
        mainactivityprogresstext = findViewById(R.id.mainactivityprogresstext);

        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        String signout = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_signout, "yes");
        String initialdump = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_initialdump, "No");
        if (signout.equalsIgnoreCase("yes")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (!initialdump.equalsIgnoreCase("Yes")) {
            Intent dump = new Intent(this, initialdumpclass.class);
            dump.putExtra("from", "MainActivity");
            startService(dump);
        } else {
            startActivity(new Intent(this, dashboard.class));
            finish();
        }
    }
}

package com.valrolin.fieldclouddesk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.task.Utility;

/**
 * The signed-in user's details as the login stored them, with the "profile" picture when there is
 * one.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle("Profile");
        Preference preference = Preference.getInstance(this);
        ((TextView) findViewById(R.id.profilecompany)).setText("Company: " + preference.getCompanyName());
        ((TextView) findViewById(R.id.profileemail)).setText("Email Id: " + preference.getEmailId());
        ((TextView) findViewById(R.id.profiledesignation)).setText("Designation: " + preference.getDesignation());
        ((TextView) findViewById(R.id.profilecompanytype)).setText("Modules: " + preference.getECompanyType());
        ((TextView) findViewById(R.id.profileteam)).setText("Team: " + preference.getString(globalvariables.logout_group) + " / "
                + preference.getString(globalvariables.logout_subgroup) + " / " + preference.getString(globalvariables.logout_team));
        ((TextView) findViewById(R.id.profileatmid)).setText("ATM Id: " + preference.getString(globalvariables.logout_atmid));
        if (!preference.getString("profile").isEmpty()) {
            ((ImageView) findViewById(R.id.profileimage)).setImageBitmap(Utility.bitmap(preference.getString("profile")));
        }
    }
}

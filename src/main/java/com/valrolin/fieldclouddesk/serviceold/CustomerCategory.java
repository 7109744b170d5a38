/*
 * Offers three customer types as image buttons, and each tap opens CombinationsList with a
 * customertype extra of Self, Organization or Individual plus a questionmode of Customer. The
 * toolbar becomes the action bar with an up arrow after the listeners are wired.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.valrolin.fieldclouddesk.R;

public class CustomerCategory extends AppCompatActivity {

    ImageView self, organization, individual;
    public static final int RequestPermissionCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customercategory);
        self = (ImageView) findViewById(R.id.self_img);
        organization = (ImageView) findViewById(R.id.organization_img);
        individual = (ImageView) findViewById(R.id.individual_img);

        // The three handlers differ only in the customertype value they send; the question mode is
        // the same for all of them.
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(getApplicationContext(), CombinationsList.class);
                next.putExtra("customertype", "Self");
                next.putExtra("questionmode", "Customer");
                startActivity(next);
            }
        });

        organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(getApplicationContext(), CombinationsList.class);
                next.putExtra("customertype", "Organization");
                next.putExtra("questionmode", "Customer");
                startActivity(next);
            }
        });

        individual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(getApplicationContext(), CombinationsList.class);
                next.putExtra("customertype", "Individual");
                next.putExtra("questionmode", "Customer");
                startActivity(next);
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}

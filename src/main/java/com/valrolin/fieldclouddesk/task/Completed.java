/*
 * Shows the completed-tasks layout with an up arrow in the action bar. Tapping the card opens
 * CompletedDetails and forwards the "taskid" extra that this activity was started with.
 */
package com.valrolin.fieldclouddesk.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.old.CompletedDetails;

public class Completed extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);

        getSupportActionBar().setTitle("Completed Tasks");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.upcoming_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the starting intent has no "taskid", getStringExtra yields null and the
                // details screen receives that null.
                startActivity(new Intent(Completed.this, CompletedDetails.class).putExtra("taskid", getIntent().getStringExtra("taskid")));

            }
        });

    }
}

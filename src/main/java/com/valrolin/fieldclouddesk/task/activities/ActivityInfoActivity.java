/*
 * Displays the activity_activityinfo layout; it reads nothing from the intent and binds no data to
 * its views.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrolin.fieldclouddesk.R;

public class ActivityInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityinfo);
        
    }
    
}

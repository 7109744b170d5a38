package com.valrolin.fieldclouddesk.service.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrolin.fieldclouddesk.R;

public class PreventiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_list);
    }
}

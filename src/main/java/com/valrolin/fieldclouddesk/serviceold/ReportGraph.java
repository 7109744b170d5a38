/*
 * Lets the user pick one of two reports, attendance or tickets, by tapping an image. onCreate
 * binds the two images, gives each a click listener that starts its report activity, and sets the
 * toolbar up as the action bar with an up arrow.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.AttendanceReport;

public class ReportGraph extends AppCompatActivity {
    ImageView attendance,tickets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportgraph);
        attendance=(ImageView)findViewById(R.id.attendance_img);
        tickets=(ImageView)findViewById(R.id.ticket_img);

        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getApplicationContext(), AttendanceReport.class);
                startActivity(in);
            }
        });

        tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getApplicationContext(),TicketReport.class);
                startActivity(in);
            }
        });

        // setSupportActionBar must run before getSupportActionBar(). If it does not, there is no
        // support action bar, and enabling the up arrow on the next line would fail on a null.
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}

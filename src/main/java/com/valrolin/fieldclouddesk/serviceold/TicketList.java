package com.valrolin.fieldclouddesk.serviceold;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * TicketSummaryDetail's list of today's tickets with one status (extra ticketstatus): the
 * TicketListonDate screen with today's date.
 */
public class TicketList extends TicketListonDate {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("date") == null) {
            getIntent().putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
        }
        super.onCreate(savedInstanceState);
    }
}

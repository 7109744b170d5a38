package com.valrolin.fieldclouddesk.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.hcm.AverageCheckin;
import com.valrolin.fieldclouddesk.hcm.Location;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LocationAndAverageTest extends StandInTest {

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void locationHistoryListsTheUsersRowsNewestFirstGreyWhenUnsyncedAndFiltersByDay() throws Exception {
        signIn("ravi@valrolin.example");
        sqldatabase db = new sqldatabase(RuntimeEnvironment.getApplication());
        db.insert_locationtable(COMPANY, "ravi@valrolin.example", "12 MG Road, Bengaluru", "Client A", "12.97", "77.60", "2026-02-02", "10:00:00", "Yes");
        db.insert_locationtable(COMPANY, "ravi@valrolin.example", "4 Anna Salai, Chennai", "", "13.06", "80.24", "2026-02-03", "11:30:00", "No");
        db.insert_locationtable(COMPANY, "meena@valrolin.example", "7 Marine Drive, Mumbai", "", "18.94", "72.82", "2026-02-03", "12:00:00", "No");
        db.close();

        Location screen = Robolectric.buildActivity(Location.class).setup().get();
        ListView list = screen.findViewById(R.id.locationlistview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.history).getVisibility());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("4 Anna Salai, Chennai", ((TextView) newest.findViewById(R.id.checkinlocation)).getText().toString());
        assertEquals(Color.parseColor("#DBD7D6"), ((ColorDrawable) newest.findViewById(R.id.locationmainlayout).getBackground()).getColor());
        assertEquals(View.GONE, newest.findViewById(R.id.checkin).getVisibility());
        assertEquals("Client A", cell(list, 1, R.id.checkin));

        screen.findViewById(R.id.fab).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 1, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("10:00:00", cell(list, 0, R.id.locationtimevalue));

        screen.findViewById(R.id.fab).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 1, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history).getVisibility());
    }

    @Test
    public void averageCheckinShowsTheRowsHandedOver() throws Exception {
        signIn("admin@valrolin.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AverageCheckin.class)
                .putExtra("empname", new String[]{"Ravi Kumar", "Meena Iyer"})
                .putExtra("checkin", new String[]{"09:05", "09:30"})
                .putExtra("duration", new String[]{"08:55", "08:00"});
        AverageCheckin screen = Robolectric.buildActivity(AverageCheckin.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.checkinlistview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Meena Iyer", cell(list, 1, R.id.month));
        assertEquals("09:30", cell(list, 1, R.id.present));
        assertEquals("08:00", cell(list, 1, R.id.leave));
    }
}

package com.valrolin.fieldclouddesk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.json.JSONArray;
import org.junit.Before;

import java.lang.reflect.Field;

import standin.StandInServer;

/** Signs in ravi (company Valrolin Demo) and gives each test a fresh service.db3. */
public abstract class ServiceTestBase extends StandInTest {

    @Before
    public void signIn() throws Exception {
        Field instance = ServiceDatabase.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        signIn("ravi@valrolin.example");
    }

    static JSONArray server(String sql, Object... args) throws Exception {
        return StandInServer.rows(sql, args);
    }

    /** The view of a list's row at position, laid out first. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(com.valrolin.fieldclouddesk.R.id.recycleView);
    }
}

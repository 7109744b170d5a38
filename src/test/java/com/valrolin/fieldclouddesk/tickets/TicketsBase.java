package com.valrolin.fieldclouddesk.tickets;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandInServer;

/** Signs in a seeded user and gives the waits and look-ups the ticket and report tests share. */
public abstract class TicketsBase extends StandInTest {

    static final String RAVI = "ravi@valrolin.example";
    final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        signIn(RAVI);
        // Only this area's seeded tickets: the first download's tickets are the start's
        standin.StandInServer.update("DELETE FROM tickets WHERE ticketnumber LIKE 'TKT-%'");
    }

    /** Waits for an indefinite snackbar with this text somewhere under the root. */
    static void awaitText(View root, String text) throws Exception {
        waitFor(() -> find(root.getRootView(), text) != null);
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The row view at a position of a list, laid out by its adapter. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void swipe(SwipeRefreshLayout swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /** Copies the user's server tickets into the local ticketstable, as dashboard.getticketslist does. */
    void loadLocalTickets() throws Exception {
        JSONArray rows = StandInServer.rows("SELECT * FROM tickets WHERE companyname=? AND assignedto=?", COMPANY, RAVI);
        sqldatabase db = new sqldatabase(app);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject c = rows.getJSONObject(i);
            db.insert_ticketstable(COMPANY, RAVI, c.getString("rejectedby"), c.getString("ticketstatus"), c.getString("ticketstage"),
                    c.getString("ticketnumber"), c.getString("customername"), c.getString("atmid"), c.getString("source"), c.getString("priority"),
                    c.getString("createddateandtime"), c.getString("assigneddateandtime"), c.getString("questionorcallreason"), c.getString("acceptedby"),
                    c.getString("accepteddateandtime"), c.getString("rejecteddateandtime"), c.getString("reasonforrejection"), c.getString("brand"),
                    c.getString("product"), c.getString("model"), c.getString("serialnumber"), c.getString("questionmode"), c.getString("questiontype"),
                    c.getString("combinationname"), c.getString("combinationtype"));
        }
        db.close();
    }

    static String one(String sql, Object... args) throws Exception {
        JSONArray rows = StandInServer.rows(sql, args);
        return rows.length() == 0 ? null : rows.getJSONObject(0).getString(rows.getJSONObject(0).keys().next());
    }
}

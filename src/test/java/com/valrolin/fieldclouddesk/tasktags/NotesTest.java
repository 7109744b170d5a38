package com.valrolin.fieldclouddesk.tasktags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.task.activities.AddNotesActivity;
import com.valrolin.fieldclouddesk.task.activities.NotesActivity;
import com.valrolin.fieldclouddesk.task.activities.ViewNotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NotesTest extends StandInTest {

    @Before
    public void createLocalStore() {
        // The first download creates the shared local store (with its welcome note) before the
        // dashboard shows the NOTES tile.
        new sqldatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().close();
    }

    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void addViewEditAndDeleteNotes() {
        ActivityController<NotesActivity> notes = Robolectric.buildActivity(NotesActivity.class).setup();
        RecyclerView list = notes.get().findViewById(R.id.recycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Field Cloud", text(list, 0, R.id.notes_title));

        // Add: an empty description saves nothing and keeps the form open
        shadowOf(notes.get()).clickMenuItem(R.id.add);
        Intent add = shadowOf(notes.get()).getNextStartedActivity();
        AddNotesActivity form = Robolectric.buildActivity(AddNotesActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.notes_title)).setText("Site visit");
        shadowOf(form).clickMenuItem(R.id.done);
        assertTrue(!form.isFinishing());
        ((EditText) form.findViewById(R.id.notes_description)).setText("Carry the spare keypad, the long cable and the new receipt printer roll");
        shadowOf(form).clickMenuItem(R.id.done);
        assertTrue(form.isFinishing());

        notes.pause().resume();
        list = notes.get().findViewById(R.id.recycleView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Site visit", text(list, 0, R.id.notes_title));
        assertEquals("Carry the spare keypad, the long cable and the new...", text(list, 0, R.id.notes_description));

        // View it, edit it (same datetime: replaced, not added), then delete it
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(notes.get()).getNextStartedActivity();
        ViewNotesActivity viewer = Robolectric.buildActivity(ViewNotesActivity.class, view).setup().get();
        assertEquals("Site visit", ((TextView) viewer.findViewById(R.id.notes_title)).getText().toString());
        shadowOf(viewer).clickMenuItem(R.id.edit);
        AddNotesActivity editor = Robolectric.buildActivity(AddNotesActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        assertEquals("Site visit", ((EditText) editor.findViewById(R.id.notes_title)).getText().toString());
        ((EditText) editor.findViewById(R.id.notes_title)).setText("Site visit, Anna Salai");
        shadowOf(editor).clickMenuItem(R.id.done);
        notes.pause().resume();
        list = notes.get().findViewById(R.id.recycleView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Site visit, Anna Salai", text(list, 0, R.id.notes_title));

        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        viewer = Robolectric.buildActivity(ViewNotesActivity.class, shadowOf(notes.get()).getNextStartedActivity()).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.delete);
        notes.pause().resume();
        assertEquals(1, ((RecyclerView) notes.get().findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }
}

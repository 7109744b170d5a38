/*
 * Form for writing a note with a title and a description. If the launching intent carries a
 * non-empty "notes" list, its first entry fills in the fields and switches the screen to editing.
 * The Done menu item saves through Sqlite.insert_Notes and closes the screen. The up arrow closes
 * it without saving.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.encap.Notes;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

import java.util.ArrayList;

public class AddNotesActivity extends AppCompatActivity {

    Sqlite sqlite;
    EditText title, description;
    ArrayList<Notes> arrayList = new ArrayList<>();
    Notes notes;
    MenuItem submit;
    /**
     * True only when a note was passed in; the save step then sends that note's stored datetime
     * along with it.
     */
    boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnotes);

        title = (EditText) findViewById(R.id.notes_title);
        description = (EditText) findViewById(R.id.notes_description);

        sqlite = new Sqlite(this);

        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Replaces the empty list made at declaration; it becomes null when no extra was passed,
        // and the null check below covers that case.
        arrayList = getIntent().getParcelableArrayListExtra("notes");
        if (arrayList != null && arrayList.size() > 0) {
            notes = arrayList.get(0);
            title.setText(notes.getTitle());
            description.setText(notes.getDescription());
            editing = true;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form, menu);
        submit = menu.findItem(R.id.done);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.done:
                addNotes();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addNotes() {

        // If either field is empty, nothing is saved and the screen stays open without any
        // message.
        if (title.getText().toString().isEmpty() || description.getText().toString().isEmpty()) {
            return;
        }

        if (editing) {
            sqlite.insert_Notes(title.getText().toString(), description.getText().toString(), notes.getDatetime());
        } else {
            // A new note is saved with an empty datetime string.
            sqlite.insert_Notes(title.getText().toString(), description.getText().toString(), "");
        }

        finish();

    }

}

package com.valrolin.fieldclouddesk.task.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.encap.Notes;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

import java.util.ArrayList;

/**
 * One note, given as a one-element list under "notes". Edit hands the same list on to
 * AddNotesActivity; delete removes the note by its datetime.
 */
public class ViewNotesActivity extends AppCompatActivity {

    ArrayList<Notes> arrayList;
    TextView title, description, datetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewnotes);

        title = (TextView) findViewById(R.id.notes_title);
        description = (TextView) findViewById(R.id.notes_description);
        datetime = (TextView) findViewById(R.id.notes_datetime);

        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        arrayList = getIntent().getParcelableArrayListExtra("notes");
        Notes notes = arrayList.get(0);
        title.setText(notes.getTitle());
        description.setText(notes.getDescription());
        datetime.setText(notes.getDatetime());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.edit:
                Intent intent = new Intent(this, AddNotesActivity.class);
                intent.putParcelableArrayListExtra("notes", arrayList);
                startActivity(intent);
                finish();
                break;
            case R.id.delete:
                new Sqlite(this).deleteNotes(arrayList.get(0).getDatetime());
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

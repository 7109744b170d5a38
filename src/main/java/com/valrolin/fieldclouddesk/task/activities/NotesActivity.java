package com.valrolin.fieldclouddesk.task.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.adapters.NotesAdapter;
import com.valrolin.fieldclouddesk.task.sql.Sqlite;

/**
 * The saved notes, newest first; the add item opens an empty AddNotesActivity. The list is read
 * again each time the screen shows, so added, edited and deleted notes appear on return.
 */
public class NotesActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setAdapter(new NotesAdapter(this, new Sqlite(this).getNotes()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.add:
                startActivity(new Intent(this, AddNotesActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.valrolin.fieldclouddesk.task.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;
import com.valrolin.fieldclouddesk.task.old.CompletedListAdapterr;
import com.valrolin.fieldclouddesk.task.old.DependentListAdapter;

import java.util.ArrayList;

/**
 * The tasks TaskList's search found (extra search_list), for the type in extra title and the
 * dates in fromDate and toDate. Completed tasks open their completed details, the others the task.
 */
public class SearchResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        String title = getIntent().getStringExtra("title");
        String toDate = getIntent().getStringExtra("toDate");
        getSupportActionBar().setTitle(title + " Tasks");
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("fromDate") + (toDate.isEmpty() ? "" : " - " + toDate));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        @SuppressWarnings("unchecked")
        ArrayList<TaskEncap> searchList = (ArrayList<TaskEncap>) getIntent().getSerializableExtra("search_list");
        String emailid = getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE).getString(globalvariables.logout_emailid, "");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(title.equalsIgnoreCase("Completed")
                ? new CompletedListAdapterr(this, searchList)
                : new DependentListAdapter(this, searchList, emailid));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

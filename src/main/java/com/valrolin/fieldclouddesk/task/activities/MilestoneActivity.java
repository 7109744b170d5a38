/*
 * Shows the milestones of one project, whose id arrives in the "id" intent extra. When online,
 * getMilestones posts the user's details to the server, and the reply's "list" replaces the
 * project's cached milestones in the local Database before getMilestonesOffline renders that
 * cache; when offline, onResume renders the cache directly. The add action, both the menu item and
 * the addNewText view, is shown only to admins or the project's responsible person. The menu may
 * not be inflated yet when the list is rendered, so checkforMenuCreated waits for the menuCreated
 * flag set in onCreateOptionsMenu before it adjusts the menu item.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.activities.forms.AddMilestoneActivity;
import com.valrolin.fieldclouddesk.task.adapters.MilestoneAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String projectid;
    /**
     * Set once onCreateOptionsMenu has run; checkforMenuCreated polls it so the menu item is only
     * touched after it exists.
     */
    boolean menuCreated = false;
    /**
     * Null until the options menu is inflated, which is why getMilestonesOffline null-checks it
     * before changing its visibility.
     */
    MenuItem newMilestone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone);

        projectid = getIntent().getStringExtra("id");
        recyclerView = (RecyclerView)findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Milestones");
        // Stays hidden until getMilestonesOffline finds an empty list for a user who may add
        // milestones.
        findViewById(R.id.addNewText).setVisibility(View.GONE);
        getMilestones();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the cached rows are shown as they are; online, the fetch ends by rendering the
        // same cache once it has been refreshed.
        if(MyRequestQueue.getInstance(this).isNoInternet()){
            getMilestonesOffline();
        }else{
            getMilestones();
        }

        // The click listener is reattached on every resume; it opens the add form for this
        // project, passing the project id under "id".
        findViewById(R.id.addNewText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddMilestoneActivity.class);
                intent.putExtra("id", projectid);
                startActivity(intent);
            }
        });
    }

    private void getMilestones(){
        Preference preference = Preference.getInstance(this);
        Database database = Database.getInstance(this);
        Map<String, String> map = new HashMap<>();
        map.put("mail", preference.getEmailId());
        map.put("id", projectid);
        // A case-insensitive match between the signed-in email and the project's responsible
        // person decides whether "yes" or "no" is sent as "responsible".
        if(preference.getEmailId().equalsIgnoreCase(database.getProjectResponsible(projectid))){
            map.put("responsible", "yes");
        }else{
            map.put("responsible", "no");
        }
        map.put("cname", preference.getCompanyName());
        map.put("role", preference.getDesignation());
        JSONArray jsonArray = new JSONArray();
        // An empty JSON array is serialised, so the "list" field is sent as the string "[]".
        map.put("list", jsonArray.toString());
        MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/get_milestones.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
                // A reply that is not valid JSON, or that lacks "list", is only printed, and the
                // list on screen is left as it was.
                try {
                    getMilestones(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getMilestones(JSONObject jsonObject) throws JSONException {
        Database database = Database.getInstance(this);
        // This read comes before the delete, so a reply without "list" throws here and the cached
        // rows survive.
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // The project's cached milestones are replaced rather than merged. If the insert throws,
        // the error is only printed, and the list is still rendered from whatever the cache then
        // holds.
        database.deleteMilestones(projectid);

        try {
            database.insertMilestones(jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        getMilestonesOffline();
    }

    private void getMilestonesOffline(){

        // The menu visibility update is scheduled separately from the rendering below, because the
        // menu may be inflated only later.
        checkforMenuCreated();
        Database database = Database.getInstance(this);
        JSONArray jsonArray = database.getMilestones(projectid);
        if(jsonArray.length() == 0){
            findViewById(R.id.listEmptyText).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.listEmptyText).setVisibility(View.GONE);
        }

        // A new adapter is built on every render, so the recycler always shows the latest database
        // read.
        MilestoneAdapter milestoneAdapter = new MilestoneAdapter(this, jsonArray);
        recyclerView.setAdapter(milestoneAdapter);
        Preference preference = Preference.getInstance(this);
        // Only an empty list changes the add controls here. For a non-empty list they keep their
        // current state, and manageActionBarIcons may still reveal the menu item.
        if(jsonArray.length()==0){
            if (preference.isAdmin() || Database.getInstance(this).getProjectResponsible(projectid).equalsIgnoreCase(preference.getEmailId())) {
                if (newMilestone != null) {
                    newMilestone.setVisible(true);
                }
                findViewById(R.id.addNewText).setVisibility(View.VISIBLE);
            } else {
                if (newMilestone != null) {
                    newMilestone.setVisible(false);
                }
                findViewById(R.id.addNewText).setVisibility(View.GONE);
            }
        }else{
            findViewById(R.id.listEmptyText).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_milestone, menu);
        newMilestone = menu.findItem(R.id.newMilestone);
        // The item starts hidden; only manageActionBarIcons or an empty-list render makes it
        // visible.
        newMilestone.setVisible(false);
        menuCreated = true;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.newMilestone:
                Intent intent = new Intent(this, AddMilestoneActivity.class);
                intent.putExtra("id", projectid);
                startActivity(intent);
                // After starting the form this case breaks out and reaches the superclass handler,
                // unlike the home case, which returns directly.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Polls every 100 ms until the options menu exists, then updates its items.
    private void checkforMenuCreated(){

        final Handler handler = new Handler();
        final Runnable updater = new Runnable(){
            public void run(){

                if(menuCreated){
                    // Cancels any other pending post of this runnable, so the update runs once
                    // after the menu exists.
                    handler.removeCallbacks(this);
                    try{
                        manageActionBarIcons();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    handler.postDelayed(this, 100);
                }

            }
        };
        handler.removeCallbacks(updater);
        handler.postDelayed(updater, 100);
    }

    private void manageActionBarIcons(){
        Preference preference = Preference.getInstance(this);
        // This method only ever shows the item. For other users it keeps the visibility last set
        // by onCreateOptionsMenu or an empty-list render.
        if (preference.isAdmin() || Database.getInstance(this).getProjectResponsible(projectid).equalsIgnoreCase(preference.getEmailId())) {
            newMilestone.setVisible(true);
        }
    }
}

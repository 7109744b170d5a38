/*
 * Lists the people of the project given by the "id" extra and opens TaskManagementActivity for the
 * person tapped. getPeoples sends the user's email, the project id and a role to the server. The
 * reply's "employees" array is cached in the local Database. Its "peoples" array is kept in the
 * jsonArray field and shown through PeopleAdapter. itemClicked reads the tapped entry from that
 * same field, so a position indexes the same array the adapter was built from.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.adapters.PeopleAdapter;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleActivity extends AppCompatActivity implements OnItemClickListener {

    String projectId;
    RecyclerView recyclerView;
    /**
     * Null until the server reply arrives; after that it holds the "peoples" entries that both the
     * adapter and itemClicked read.
     */
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people);

        projectId = getIntent().getStringExtra("id");
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        getPeoples();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("People");
    }

    private void getPeoples(){

        Map<String, String> map = new HashMap<>();
        Preference preference = Preference.getInstance(this);
        map.put("id", projectId);
        map.put("mail", preference.getEmailId());
        // Admins send their designation as the role. Other users send "project" if the local
        // database marks them responsible for this project, and "employee" otherwise.
        if(preference.isAdmin()){
            map.put("role", preference.getDesignation());
        } else {
            if(Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId())){
                map.put("role","project");
            }else{
                map.put("role","employee");
            }
        }

        MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/get_peoples.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
                try {
                    getPeoples(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getPeoples(JSONObject jsonObject) throws JSONException {

        Database database = Database.getInstance(this);
        JSONArray jsonArray = jsonObject.getJSONArray("employees");

        try {
            // If caching the employees fails, the error is only printed and the people list is
            // still shown.
            database.insertEmplyoees(jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        // An empty "peoples" array shows a toast and closes the screen.
        if(jsonObject.getJSONArray("peoples").length() == 0){
            Toast.makeText(getApplicationContext(),"Task not assigned to anyone", Toast.LENGTH_SHORT).show();
            finish();
        }
        this.jsonArray = jsonObject.getJSONArray("peoples");
        PeopleAdapter peopleAdapter = new PeopleAdapter(this, this.jsonArray);
        recyclerView.setAdapter(peopleAdapter);
    }

    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent(getApplicationContext(), TaskManagementActivity.class);
        intent.putExtra("id",projectId);
        try {
            // The tapped entry's "employee" value is passed on. If that value is missing, the
            // error is printed and the task screen opens without it.
            intent.putExtra("employee", jsonArray.getJSONObject(position).getString("employee"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one milestone, identified by the "id" extra within the project given by "projectId", and
 * lets responsible users edit or delete it. onCreate renders the cached record from the local
 * Database at once. Each onResume then requests the milestone from the server, stores the returned
 * "list" and renders again, so cached data appears first and the server's copy follows. Deletion
 * goes through a confirmation dialog and then a server request. Only a positive reply removes the
 * local row and closes the screen.
 */
package com.valrolin.fieldclouddesk.task.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.task.activities.forms.AddMilestoneActivity;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneInfoActivity extends AppCompatActivity {

    TextView milestoneName, milestoneDescription;
    LinearLayout milestoneDetails;

    /**
     * id is the milestone id and projectId is its project; both come from intent extras and are
     * sent with the requests.
     */
    String id, projectId;

    /**
     * Both are null until onCreateOptionsMenu runs, where they are assigned together.
     */
    MenuItem edit, delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Milestone Details");
        milestoneDescription = (TextView) findViewById(R.id.milestoneDescription);
        milestoneDetails = (LinearLayout) findViewById(R.id.milestoneDetails);
        milestoneName = (TextView) findViewById(R.id.milestoneName);

        id = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");

        try {
            // If the cached record lacks an expected field, the call throws. The exception is only
            // printed, and the remaining detail rows are not added.
            getMilestoneDetais();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the edit form, so changes made
        // there are fetched and shown.
        getMilestones();
    }

    private void getMilestoneDetais() throws JSONException {

        Database database = Database.getInstance(this);
        JSONObject jsonObject = database.getMilestoneDetails(id);
        // Clears the rows added by an earlier render, because this method runs from onCreate and
        // again after each server reply.
        milestoneDetails.removeAllViews();

        milestoneName.setText(jsonObject.getString(MilestoneTable.NAME));

        // An empty description is replaced by a placeholder string resource.
        if(jsonObject.getString(MilestoneTable.DESCRIPTION).isEmpty()){
            milestoneDescription.setText(R.string.noDescription);
        }else{
            milestoneDescription.setText(jsonObject.getString(MilestoneTable.DESCRIPTION));
        }
        addView("Project", database.getProjectName(jsonObject.getString(MilestoneTable.PROJECTID)));
        addView("Date", jsonObject.getString(MilestoneTable.ENDDATE));
        // When the responsible person is the signed-in user (a case-insensitive email match), a
        // fixed string is shown instead of a looked-up employee name.
        if(jsonObject.getString(MilestoneTable.RESPONSIBLEPERSON).equalsIgnoreCase(Preference.getInstance(getApplicationContext()).getEmailId())){
            addView("Responsible", getResources().getString(R.string.responsible));
        }else{
            addView("Responsible", database.getEmployeeName(jsonObject.getString(MilestoneTable.RESPONSIBLEPERSON)));
        }

        addView("Created On",jsonObject.getString(MilestoneTable.CREATEDDATETIME));
        addView("Created By", database.getEmployeeName(jsonObject.getString(MilestoneTable.CREATEDBY)));

        // Before the menu is inflated these items are null; when onCreateOptionsMenu runs it
        // applies the same isResponsible rule itself.
        if(edit != null){
            if(Preference.getInstance(this).isResponsible(projectId)){
                edit.setVisible(true);
                delete.setVisible(true);
            }else{
                edit.setVisible(false);
                delete.setVisible(false);
            }
        }

    }

    private void addView(String key, String pair){
        // Each row is inflated with no parent and appended, so rows appear in call order: Project,
        // Date, Responsible, Created On, Created By.
        View view = getLayoutInflater().inflate(R.layout.mode_keypair, null);
        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        TextView pairText = (TextView) view.findViewById(R.id.pairText);
        keyText.setText(key);
        pairText.setText(pair);
        milestoneDetails.addView(view);
    }

    private void getMilestones(){

        Preference preference = Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        map.put("mail", preference.getEmailId());
        map.put("id", projectId);
        // "mid" carries this milestone's id, while "id" carries the project's id.
        map.put("mid", id);
        MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/get_milestones.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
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
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // Unlike MilestoneActivity, this does not delete cached rows first. The returned list is
        // inserted, and an insert failure is only printed before the details are re-rendered.
        try {
            database.insertMilestones(jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        getMilestoneDetais();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.task_milestone, menu);
        edit = menu.findItem(R.id.edit);
        delete = menu.findItem(R.id.delete);
        if(Preference.getInstance(this).isResponsible(projectId)){
            edit.setVisible(true);
            delete.setVisible(true);
        }else{
            edit.setVisible(false);
            delete.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local shadows the milestone id field, which is why the edit case has to write
        // this.id.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.delete:
                // Delete only opens the confirmation dialog; the request itself is sent from the
                // dialog's CONTINUE button.
                showAlert();
                break;
            case R.id.edit:
                // Edit opens the form only when isNoNetwork reports false; otherwise the tap does
                // nothing. The form gets the project id under "id" and the milestone id under
                // "milestone".
                if(!MyRequestQueue.getInstance(this).isNoNetwork()){
                    try{
                        Intent intent = new Intent(this, AddMilestoneActivity.class);
                        intent.putExtra("id",projectId);
                        intent.putExtra("milestone",this.id);
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }

        // The delete and edit cases break out of the switch and reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private void deleteMilestone( ){
        Preference preference= Preference.getInstance(this);
        Map<String, String> map = new HashMap<>();
        try {
            // The fields go into one JSON object, which is sent as the single form field "data",
            // unlike the plain form fields of the fetch request.
            JSONObject obj = new JSONObject();
            obj.put("cname", preference.getCompanyName());
            obj.put("mail", preference.getEmailId());
            obj.put("type", preference.getCompnayType());
            // Admins send their designation as the role. Other users send "project" if the
            // database marks them responsible for this project, and "employee" otherwise. For
            // example, a non-admin who is responsible sends "project".
            if (preference.isAdmin()) {
                obj.put("role", preference.getDesignation());
            } else {
                if (Database.getInstance(this).isResponsibleForThisProject(projectId, preference.getEmailId())) {
                    obj.put("role", "project");
                } else {
                    obj.put("role", "employee");
                }
            }

            obj.put("milestoneid", this.id);
            map.put("data", obj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        MyRequestQueue.getInstance(this).addToQueue("http://app-server.example/App/project/delete_milestone.php", map, new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply's boolean "s" decides success. A missing "s" or invalid JSON
                    // throws and is only printed, so no toast appears.
                    if(jsonObject.getBoolean("s")){
                        Toast.makeText(getApplicationContext(),"Milstone Deleted Successfully", Toast.LENGTH_SHORT).show();
                        Database db = Database.getInstance(getApplicationContext());
                        // Here id is the activity's milestone id field. The local row is removed
                        // only after the server confirms, and then the screen closes.
                        db.deleteMilestone(id);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"Unable to delete milestone", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAlert(){
        new AlertDialog.Builder(this)
                .setMessage("Milestone Will be deleted")
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button sends the delete request; CLOSE has an empty handler,
                        // so it just dismisses the dialog.
                        deleteMilestone();
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}

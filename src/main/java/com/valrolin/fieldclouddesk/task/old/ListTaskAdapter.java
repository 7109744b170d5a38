/*
 * Shows one card per task list. Each card has the list name, its milestone name and milestone end
 * date, and a count of late tasks in that list assigned to the logged-in email. The count scans
 * the whole task list for every bound row, so binding cost grows with the number of tasks. Tapping
 * a card opens AllTasksActivity for that list, in the project stored under the "projectid"
 * preferences.
 */
package com.valrolin.fieldclouddesk.task.old;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.task.activities.AllTasksActivity;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;
import com.valrolin.fieldclouddesk.task.encap.TasklistEncap;
import com.valrolin.fieldclouddesk.task.enums.TaskEnum;

import java.util.ArrayList;

public class ListTaskAdapter extends RecyclerView.Adapter<ListTaskAdapter.viewHolder> {
    Context context;
    ArrayList<TasklistEncap> tasklists;
    ArrayList<TaskEncap> taskList;
    /**
     * The "projectid" preferences are opened once, but they are read on each tap, so the current
     * stored project id is the one sent.
     */
    SharedPreferences sp;
    String emailid;

    public ListTaskAdapter(Context context, ArrayList<TasklistEncap> tasklists,ArrayList<TaskEncap> taskList) {
        this.context = context;
        this.tasklists = tasklists;
        this.taskList=taskList;
        sp = context.getSharedPreferences("projectid", Context.MODE_PRIVATE);
        // The logged-in email is read once, at construction. If it is absent it is empty, and only
        // tasks whose email is also empty would then be counted.
        emailid = context.getSharedPreferences(globalvariables.LOGOUT_CHECKING, Context.MODE_PRIVATE).getString(globalvariables.logout_emailid, "");
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        final TasklistEncap tasklistEncap = tasklists.get(position);
        // Any exception thrown while binding, such as from a task's fields, stops binding at that
        // point. Fields not yet set keep what the recycled holder showed before.
        try {
            holder.project_name.setText(tasklistEncap.getTasklsitName());
            // INVISIBLE rather than GONE, so the dates view still takes its space in the card.
            holder.dates.setVisibility(View.INVISIBLE);
            holder.milestoname.setText(tasklistEncap.getMilestoneName());
            holder.milestonedate.setText(tasklistEncap.getMilestoneEnddate());
            int count=0;
            // A task counts when its email matches the user and its list name matches this card's
            // list name, both ignoring case, and its category is TaskEnum.LATE. For example, two
            // such tasks in the list "Design" show "2 late".
            for (TaskEncap taskEncap:taskList) {
                if (taskEncap.getEmail_id().equalsIgnoreCase(emailid)) {
                    if (taskEncap.getListtaskname().equalsIgnoreCase(tasklistEncap.getTasklsitName()) &&taskEncap.getCategory().equals(TaskEnum.LATE)){
                        count=count+1;
                    }
                }
            }if (count>0){
                holder.late.setText(count+" late");
                holder.late.setVisibility(View.VISIBLE);
            }else {
                // Hidden explicitly when the count is zero, so a recycled holder never keeps an
                // earlier row's late count.
                holder.late.setVisibility(View.GONE);
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AllTasksActivity.class);
                    // The tasks of the chosen list, in the project of the "projectid" preferences.
                    intent.putExtra("id", tasklistEncap.getTasklistID());
                    // Null if no project id has been stored under that key.
                    intent.putExtra("projectId", sp.getString("projectid", null));
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One card per task list. The task list is used only for counting.
        return tasklists.size();
    }

    @Override
    public ListTaskAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_tasklist, parent, false);
        return new viewHolder(view);
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView project_name, dates,milestonedate,milestoname,late;
        CardView cardView;

        public viewHolder(View itemView) {
            super(itemView);
            project_name = (TextView) itemView.findViewById(R.id.project_name);
            dates = (TextView) itemView.findViewById(R.id.dates);
            milestoname = (TextView) itemView.findViewById(R.id.milestone_name);
            milestonedate = (TextView) itemView.findViewById(R.id.milestone_date);
            cardView = (CardView) itemView.findViewById(R.id.card);
            late=(TextView)itemView.findViewById(R.id.late_tasks);
        }
    }
}

package com.valrolin.fieldclouddesk.task.old;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;

import java.util.ArrayList;

/**
 * Lists tasks (those a task depends on, or search hits) with their progress and who works on them
 * ("Me" for the logged-in user). Tapping a card opens TaskDetails2 with that task's id.
 */
public class DependentListAdapter extends RecyclerView.Adapter<DependentListAdapter.viewHolder> {
    Context context;
    ArrayList<TaskEncap> arrayList;
    String emailid;

    public DependentListAdapter(Context context, ArrayList<TaskEncap> arrayList, String emailid) {
        this.context = context;
        this.arrayList = arrayList;
        this.emailid = emailid;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_active, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        final TaskEncap taskEncap = arrayList.get(position);
        holder.taskname.setText(taskEncap.getTaskname());
        holder.progress.setText(taskEncap.getProgress() + "%");
        holder.person.setText(taskEncap.getEmail_id().equalsIgnoreCase(emailid) ? "Me" : taskEncap.getEmail_id());
        holder.circularProgressbar.setProgress(taskEncap.getI_progress());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskDetails2.class);
                intent.putExtra("taskid", taskEncap.getTaskid());
                context.startActivity(intent);
            }
        });
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView taskname, progress, person;
        CardView cardView;
        ProgressBar circularProgressbar;

        public viewHolder(View itemView) {
            super(itemView);
            taskname = (TextView) itemView.findViewById(R.id.task_name);
            progress = (TextView) itemView.findViewById(R.id.progress_text);
            person = (TextView) itemView.findViewById(R.id.due_date);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            circularProgressbar = (ProgressBar) itemView.findViewById(R.id.circularProgressbar);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

/*
 * Binds completed tasks to list_task_active cards. Each card shows the task name, the progress
 * text and how long ago the task was completed, taken from its updated date-time. The row's
 * progress section is hidden. Tapping a card opens CompletedDetails for that task's id.
 */
package com.valrolin.fieldclouddesk.task.old;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;

import java.util.ArrayList;

public class CompletedListAdapterr extends RecyclerView.Adapter<CompletedListAdapterr.viewHolder> {
    Context context;
    ArrayList<TaskEncap> arrayList;

    public CompletedListAdapterr(Context context,ArrayList<TaskEncap> arrayList){
        this.arrayList=arrayList;
        this.context=context;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_active,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        // Reads the list passed to the constructor directly, so the adapter works on the caller's
        // list.
        final TaskEncap taskEncap=arrayList.get(position);
        holder.taskname.setText(taskEncap.getTaskname());
        holder.progress.setText(taskEncap.getProgress());
        // Utility.daysbetween's result is negated. For example, a result of -3 becomes 3 and shows
        // "Completed 3 Days Ago", 0 shows the today text and -1 shows "Completed Yesterday".
        int days=Utility.daysbetween(taskEncap.getD_updateddatetime())*-1;
        if (days==0){
            holder.remaining_days.setText("Completed Toady");
        }else if (days==1){
            holder.remaining_days.setText("Completed Yesterday");
        }else {
            holder.remaining_days.setText("Completed "+days+" Days Ago");
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the context given to the constructor, with only the task id as an
                // extra. CompletedDetails loads everything else itself.
                Intent intent=new Intent(context,CompletedDetails.class);
                intent.putExtra("taskid",taskEncap.getTaskid());
                context.startActivity(intent);
            }
        });
    }

    public class viewHolder extends RecyclerView.ViewHolder{
        TextView taskname,progress,remaining_days;
        RelativeLayout relativeLayout;
        CardView cardView;

        public viewHolder(View itemView) {
            super(itemView);
            taskname=(TextView)itemView.findViewById(R.id.task_name);
            progress=(TextView)itemView.findViewById(R.id.progress_text);
            remaining_days=(TextView)itemView.findViewById(R.id.due_date);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.progresslayout);
            // The progress section of the shared row layout is hidden once per holder, so no bound
            // completed row shows it.
            relativeLayout.setVisibility(View.GONE);
            cardView=(CardView)itemView.findViewById(R.id.cardView);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

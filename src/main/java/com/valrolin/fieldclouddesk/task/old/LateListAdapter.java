/*
 * Fills list_task_active rows for late tasks. Each row shows the name and progress text, the
 * number of days late derived from the task's end date, and a progress bar set from the integer
 * progress. Unlike the completed list, rows keep their progress section visible.
 */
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
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.encap.TaskEncap;

import java.util.ArrayList;

/**
 * Lists tasks past their end date. Tapping a card opens TaskDetails2 with that task's id.
 */
public class LateListAdapter extends RecyclerView.Adapter<LateListAdapter.viewHolder> {
    Context context;
    ArrayList<TaskEncap> arrayList;

    public LateListAdapter(Context context,ArrayList<TaskEncap> arrayList){
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_active,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        final TaskEncap taskEncap=arrayList.get(position);
        holder.taskname.setText(taskEncap.getTaskname());
        // Appending "" always passes a String to setText, whatever type getProgress returns.
        holder.progress.setText(taskEncap.getProgress()+"");
        // The result of daysbetween is negated. For example, -4 gives "4 Days late" and -1 gives
        // "1 Day late". Only exactly 1 uses the singular, so 0 shows "0 Days late".
        int days=Utility.daysbetween(taskEncap.getD_enddatte())*-1;
        if (days==1){
            holder.remaining_days.setText(days+" Day late");
        }else {
            holder.remaining_days.setText(days+" Days late");
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,TaskDetails2.class);
                intent.putExtra("taskid",taskEncap.getTaskid());
                context.startActivity(intent);
            }
        });
        // The bar takes the integer form of the progress, while the text above uses getProgress.
        holder.circularProgressbar.setProgress(taskEncap.getI_progress());
    }

    public class viewHolder extends RecyclerView.ViewHolder{
        TextView taskname,progress,remaining_days;
        CardView cardView;
        ProgressBar circularProgressbar;

        public viewHolder(View itemView) {
            super(itemView);
            taskname=(TextView)itemView.findViewById(R.id.task_name);
            progress=(TextView)itemView.findViewById(R.id.progress_text);
            remaining_days=(TextView)itemView.findViewById(R.id.due_date);
            cardView=(CardView)itemView.findViewById(R.id.cardView);
            circularProgressbar=(ProgressBar)itemView.findViewById(R.id.circularProgressbar);
        }
    }

    @Override
    public int getItemCount() {
        // One row per task in the list given to the constructor.
        return arrayList.size();
    }
}

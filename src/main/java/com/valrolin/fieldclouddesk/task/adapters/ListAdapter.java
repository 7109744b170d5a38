/*
 * Binds task-list JSON objects to cards that show the list name and the responsible person's name.
 * Each run of rows sharing a milestone id gets a header with the milestone name, looked up in the
 * Database singleton. The header check compares each row with the one before it, so rows of one
 * milestone must sit together in the array for that milestone to get a single header. Taps report
 * the adapter position to the OnItemClickListener that the context must implement.
 */
package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.task.sql.Database;
import com.valrolin.fieldclouddesk.task.sql.tables.EmployeeTable;
import com.valrolin.fieldclouddesk.task.sql.tables.TasklistTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.viewHolder> {

    Context context;
    JSONArray jsonArray;
    /**
     * Shared Database instance, used only to turn a milestone id into its name.
     */
    private Database database;

    public ListAdapter(Context context, JSONArray jsonArray) {
        this.context = context;

        this.jsonArray = jsonArray;
        database=Database.getInstance(context);
        // Throws ClassCastException when the hosting context does not implement
        // OnItemClickListener.
        onItemClickListener = (OnItemClickListener)context;
    }

    OnItemClickListener onItemClickListener;

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView taskListName, responsiblePerson, late,milestoneName;
        CardView cardView;

        public viewHolder(View itemView) {
            super(itemView);
            taskListName = (TextView) itemView.findViewById(R.id.taskListName);
            responsiblePerson=(TextView)itemView.findViewById(R.id.responsiblePerson);
            cardView=(CardView)itemView.findViewById(R.id.cardView);
            milestoneName=(TextView)itemView.findViewById(R.id.milestoneName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the position at click time rather than bind time,
                    // and it can be NO_POSITION (-1) while the adapter is updating.
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_tasklist2, parent, false);
        viewHolder holder = new viewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.taskListName.setText(jsonObject.getString(TasklistTable.NAME));
            holder.responsiblePerson.setText(jsonObject.getString(EmployeeTable.NAME));
            // The milestone header is shown only on the first row of each milestone group
            if(position==0 || !jsonObject.getString(TasklistTable.MILESTONEID).equalsIgnoreCase(jsonArray.getJSONObject(position-1).getString(TasklistTable.MILESTONEID))) {
                // For example, milestone ids m1, m1, m2 give headers on rows 0 and 2 only, and ids
                // that differ only in case count as the same group.
                holder.milestoneName.setVisibility(View.VISIBLE);
                // One database lookup is made each time a header row is bound.
                holder.milestoneName.setText(database.getMilestoneName(jsonObject.getString(TasklistTable.MILESTONEID)));
            }
            else
                holder.milestoneName.setVisibility(View.GONE);
        } catch (JSONException e) {
            // A missing key stops binding, and the later views keep the reused holder's old text
            // and header visibility.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}

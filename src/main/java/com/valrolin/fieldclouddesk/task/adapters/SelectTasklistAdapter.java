/*
 * Lists tasklists from a JSON array in a RecyclerView, with each card showing the tasklist name
 * and the responsible person, and groups them under milestone headers whose names come from the
 * local database. A header appears only where a row's milestone id differs, ignoring case, from
 * the previous row's. The array must therefore already be ordered by milestone for each group to
 * get a single header. Taps are forwarded to the context, which must implement
 * OnItemClickListener.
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

public class SelectTasklistAdapter extends RecyclerView.Adapter<SelectTasklistAdapter.viewHolder> {

    Context context;
    JSONArray jsonArray;
    private OnItemClickListener onItemClickListener;
    private Database database;

    public SelectTasklistAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.onItemClickListener = (OnItemClickListener) context;
        // Milestone names are fetched through this database on every bind that shows a header; the
        // adapter does not cache them.
        this.database = Database.getInstance(context);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {

        try {
            JSONObject jo = jsonArray.getJSONObject(position);
            holder.taskListName.setText(jo.getString(TasklistTable.NAME));
            holder.responsiblePerson.setText(jo.getString(EmployeeTable.NAME));

            // Show the milestone header only on the first tasklist of each milestone group
            holder.milestoneName.setVisibility(View.VISIBLE);
            // Row 0 is handled on its own because it has no predecessor, and reading position - 1
            // there would make getJSONObject throw. Visibility is reset just above because a
            // recycled holder may still carry GONE from an earlier row.
            if (holder.getAdapterPosition() == 0) {
                holder.milestoneName.setText(database.getMilestoneName(jo.getString(TasklistTable.MILESTONEID)));
            } else if (!jo.getString(TasklistTable.MILESTONEID).equalsIgnoreCase(jsonArray.getJSONObject(position - 1).getString(TasklistTable.MILESTONEID))) {
                holder.milestoneName.setText(database.getMilestoneName(jo.getString(TasklistTable.MILESTONEID)));
            } else {
                holder.milestoneName.setVisibility(View.GONE);
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_task_tasklist2, parent, false);
        return new viewHolder(itemView);
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView taskListName, responsiblePerson, milestoneName;
        CardView cardView;

        public viewHolder(View itemView) {
            super(itemView);

            taskListName = (TextView) itemView.findViewById(R.id.taskListName);
            responsiblePerson = (TextView) itemView.findViewById(R.id.responsiblePerson);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            milestoneName = (TextView) itemView.findViewById(R.id.milestoneName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }
}

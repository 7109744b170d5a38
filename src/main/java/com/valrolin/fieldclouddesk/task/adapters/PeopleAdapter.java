/*
 * Lists employees with a count beside each. Each JSON entry's employee id is turned into a name
 * through the Database singleton, and its counts value is shown as text. Row taps pass the current
 * adapter position to the context, which must implement OnItemClickListener.
 */
package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.task.sql.Database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;
    /**
     * Used for one employee-name lookup per bound row.
     */
    Database database;

    public PeopleAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        // Throws ClassCastException if the context does not implement OnItemClickListener.
        this.onItemClickListener = (OnItemClickListener)context;
        database=Database.getInstance(context);
    }

    OnItemClickListener onItemClickListener;

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView employeeName, countText;


        public viewHolder(View itemView) {
            super(itemView);
            employeeName = (TextView) itemView.findViewById(R.id.employeeName);
            countText = (TextView) itemView.findViewById(R.id.countText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets only a position, not the JSON entry, so it must read the
                    // entry from data in the same order.
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public PeopleAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_people, parent, false);
        PeopleAdapter.viewHolder holder = new PeopleAdapter.viewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PeopleAdapter.viewHolder holder, int position) {
        try {
            // Indexes by the position passed to onBindViewHolder. A JSONException from parsing is
            // only logged.
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.employeeName.setText(database.getEmployeeName(jsonObject.getString("employee")));
            // getString turns a numeric counts value into its text, so numbers and strings both
            // display as given.
            holder.countText.setText(jsonObject.getString("counts"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }


}

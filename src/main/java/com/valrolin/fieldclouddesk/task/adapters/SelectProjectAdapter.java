/*
 * Shows each project of a JSON array as one RecyclerView row, with the project name as its text,
 * and reports row taps back to the hosting context. The constructor keeps the array and treats the
 * context as the click listener. The view holder wires each row's click, and binding reads the
 * row's JSON object by its adapter position.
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
import com.valrolin.fieldclouddesk.task.sql.tables.ProjectTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectProjectAdapter extends RecyclerView.Adapter<SelectProjectAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;
    OnItemClickListener onItemClickListener;

    /**
     * Throws ClassCastException right here if the context does not implement OnItemClickListener,
     * so the host must implement it before building the adapter.
     */
    public SelectProjectAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.onItemClickListener = (OnItemClickListener) context;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selecttag, parent, false);
        return new viewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        try {
            // If the object lacks the project name key, the JSONException is printed and the row
            // keeps whatever text it showed before.
            JSONObject jsonObject = jsonArray.getJSONObject(holder.getAdapterPosition());
            holder.tagName.setText(jsonObject.getString(ProjectTable.PROJECTNAME));
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView tagName;

        public viewHolder(View itemView) {
            super(itemView);

            tagName = (TextView) itemView.findViewById(R.id.tagName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder's current adapter position, which RecyclerView reports as
                    // NO_POSITION while the row is not bound to an item.
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }
}

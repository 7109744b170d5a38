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

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;
    OnItemClickListener onItemClickListener;

    public ProjectAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.onItemClickListener = (OnItemClickListener) context;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView titleText, subtitleText, detailText;

        public viewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            subtitleText = (TextView) itemView.findViewById(R.id.subtitleText);
            detailText = (TextView) itemView.findViewById(R.id.detailText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_task_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.titleText.setText(jsonObject.getString(ProjectTable.PROJECTNAME));
            holder.subtitleText.setText(String.format("%s to %s", jsonObject.getString(ProjectTable.STARTDATE), jsonObject.getString(ProjectTable.ENDDATE)));
            holder.detailText.setText(jsonObject.getString(ProjectTable.STATUS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}

package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.task.activities.MilestoneInfoActivity;
import com.valrolin.fieldclouddesk.task.sql.tables.EmployeeTable;
import com.valrolin.fieldclouddesk.task.sql.tables.MilestoneTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneAdapter extends RecyclerView.Adapter<MilestoneAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;

    public MilestoneAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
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
                    // MilestoneActivity is no OnItemClickListener: the row opens the milestone itself
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(getAdapterPosition());
                        Intent intent = new Intent(context, MilestoneInfoActivity.class);
                        intent.putExtra("id", jsonObject.getString(MilestoneTable.MILESTONEID));
                        intent.putExtra("projectId", jsonObject.getString(MilestoneTable.PROJECTID));
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
            holder.titleText.setText(jsonObject.getString(MilestoneTable.NAME));
            holder.subtitleText.setText(String.format("%s to %s", jsonObject.getString(MilestoneTable.STARTDATE), jsonObject.getString(MilestoneTable.ENDDATE)));
            holder.detailText.setText(jsonObject.optString(EmployeeTable.NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}

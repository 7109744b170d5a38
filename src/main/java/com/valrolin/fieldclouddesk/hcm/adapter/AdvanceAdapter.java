package com.valrolin.fieldclouddesk.hcm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists advances as amount, date and reason. A row click reports its adapter position to the
 * hosting Context.
 */
public class AdvanceAdapter extends RecyclerView.Adapter<AdvanceAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;
    OnItemClickListener onItemClickListener;

    public AdvanceAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.onItemClickListener = (OnItemClickListener) context;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_hcm, parent, false);
        return new viewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(holder.getAdapterPosition());
            holder.titleText.setText(jsonObject.getString("advance_amount"));
            holder.subText.setText(jsonObject.getString("date"));
            holder.infoText.setText(jsonObject.getString("reason"));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView titleText, subText, infoText;

        public viewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.titleText);
            subText = (TextView) itemView.findViewById(R.id.subText);
            infoText = (TextView) itemView.findViewById(R.id.infoText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }
}

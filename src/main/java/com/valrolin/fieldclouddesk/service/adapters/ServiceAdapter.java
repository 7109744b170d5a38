package com.valrolin.fieldclouddesk.service.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.service.listener.OnBottomReachedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the service lists (schedules, categories, tickets, work reports). Each screen fills a
 * row's texts through its Binder; a tap reports the position, and binding the last row reports
 * that the bottom was reached.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.viewHolder> {

    public interface Binder {
        void bind(JSONObject row, viewHolder holder, int position) throws JSONException;
    }

    Context context;
    JSONArray jsonArray;
    Binder binder;
    OnItemClickListener onItemClickListener;
    OnBottomReachedListener onBottomReachedListener;

    public ServiceAdapter(Context context, JSONArray jsonArray, Binder binder, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.binder = binder;
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle, details, status;
        public Button map, call;

        public viewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            details = itemView.findViewById(R.id.details);
            status = itemView.findViewById(R.id.status);
            map = itemView.findViewById(R.id.map);
            call = itemView.findViewById(R.id.call);
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.svc_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        try {
            binder.bind(jsonArray.getJSONObject(position), holder, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.itemClicked(position);
            }
        });
        if (position == jsonArray.length() - 1 && onBottomReachedListener != null) {
            onBottomReachedListener.onBottomReached(position);
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}

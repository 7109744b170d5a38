/*
 * Shows a pick list of companies, binding each JSON entry's ClientTable.COMPANYNAME value into a
 * list_selecttag row. A tap reports the row's current adapter position to the context, which must
 * implement OnItemClickListener, and the adapter itself keeps no selection.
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
import com.valrolin.fieldclouddesk.task.sql.tables.ClientTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCompanyAdapter extends RecyclerView.Adapter<SelectCompanyAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;

    public SelectCompanyAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        // Throws ClassCastException at construction if the context does not implement
        // OnItemClickListener.
        this.onItemClickListener = (OnItemClickListener)context;
    }

    OnItemClickListener onItemClickListener;

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView tagName;

        public viewHolder(View itemView) {
            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.tagName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION (-1) during layout updates, and the
                    // listener receives that value unchanged.
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the same row layout as SelectEmployeeAdapter, and both bind only the tagName text.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_selecttag, parent, false);
        viewHolder holder = new viewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        try {
            // A missing entry or company name throws JSONException, which is only logged.
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.tagName.setText(jsonObject.getString(ClientTable.COMPANYNAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the array's current length, so the array must not change without a
        // notify call.
        return jsonArray.length();
    }


}

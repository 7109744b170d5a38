package com.valrolin.fieldclouddesk.task.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.OnItemClickListener;
import com.valrolin.fieldclouddesk.task.sql.tables.CategoryTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists categories from a JSONArray by name. A row click reports its adapter position to the
 * hosting Context, which must implement OnItemClickListener.
 */
public class SelectCategoryAdapter extends RecyclerView.Adapter<SelectCategoryAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;
    OnItemClickListener onItemClickListener;

    public SelectCategoryAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        // The context must implement OnItemClickListener, or construction throws
        // ClassCastException.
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
            JSONObject jsonObject = jsonArray.getJSONObject(holder.getAdapterPosition());
            holder.tagName.setText(jsonObject.getString(CategoryTable.CATNAME));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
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
                            onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }
}

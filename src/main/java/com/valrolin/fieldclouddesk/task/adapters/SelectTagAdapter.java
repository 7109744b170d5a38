/*
 * Lists tags from a JSON array in a RecyclerView, with each row showing the tag name followed by
 * its weightage in parentheses, and forwards row taps to the hosting context. It uses the same row
 * layout as the project picker. The context passed in doubles as the click listener, and the item
 * count follows the array length, so an empty array gives an empty list.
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
import com.valrolin.fieldclouddesk.task.sql.tables.TagTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTagAdapter extends RecyclerView.Adapter<SelectTagAdapter.viewHolder> {

    private JSONArray jsonArray;
    private Context context;
    OnItemClickListener onItemClickListener;

    public SelectTagAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        // The cast fails with ClassCastException unless the context implements
        // OnItemClickListener.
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
            // For a tag named Urgent with weightage 5 the row reads Urgent(5). If either key is
            // missing, the exception is printed and the text stays as it was.
            holder.tagName.setText(String.format("%s(%s)",
                    jsonObject.getString(TagTable.TAGNAME),
                    jsonObject.getString(TagTable.WEIGHTAGE)));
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
                    // The listener receives the holder's current adapter position, not the
                    // position it was bound with.
                    onItemClickListener.itemClicked(getAdapterPosition());
                }
            });
        }
    }
}

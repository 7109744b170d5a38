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
import org.json.JSONObject;

/**
 * Rows of the hcm lists (payroll, HR records, travels, expenses) from a JSONArray, each as a title, a line
 * under it and a third line, which each list picks from its row's keys. A row click reports its
 * adapter position to the hosting Context.
 */
public abstract class HcmListAdapter extends RecyclerView.Adapter<HcmListAdapter.viewHolder> {

    private JSONArray jsonArray;
    OnItemClickListener onItemClickListener;

    HcmListAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        // The context must implement OnItemClickListener, or construction throws
        // ClassCastException.
        this.onItemClickListener = (OnItemClickListener) context;
    }

    /** The three texts of a row. */
    abstract String[] texts(JSONObject jsonObject) throws Exception;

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
            String[] texts = texts(jsonArray.getJSONObject(holder.getAdapterPosition()));
            holder.titleText.setText(texts[0]);
            holder.subText.setText(texts[1]);
            holder.infoText.setText(texts[2]);
        } catch (Exception exception) {
            holder.titleText.setText("");
            holder.subText.setText("");
            holder.infoText.setText("");
            exception.printStackTrace();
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

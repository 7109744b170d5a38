package com.valrolin.fieldclouddesk.others.encaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import java.util.ArrayList;

/**
 * Dashboard tiles: caption and icon of each Grid; a tap opens the tile's screen. Admin tiles are
 * captioned in blue, the others in black.
 */
public class DashBoardGridAdapter extends RecyclerView.Adapter<DashBoardGridAdapter.viewHolder> {

    private Context mycontext;
    private ArrayList<Grid> grids;

    public DashBoardGridAdapter(Context context, ArrayList<Grid> grids) {
        this.mycontext = context;
        this.grids = grids;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_dashboard, viewGroup, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        final Grid grid = grids.get(position);
        holder.textView.setText(grid.getTitle());
        if (grid.getGroup().equalsIgnoreCase("admin"))
            holder.textView.setTextColor(Color.parseColor("#0000ff"));
        else
            holder.textView.setTextColor(Color.parseColor("#000000"));
        holder.imageView.setImageResource(grid.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mycontext.startActivity(new Intent(mycontext, grid.getActivity()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return grids.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public viewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.grid_text);
            imageView = (ImageView) itemView.findViewById(R.id.grid_image);
        }
    }
}

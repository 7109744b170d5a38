/*
 * RecyclerView adapter that inflates the list_task_active row layout and keeps its text, bulb and
 * image views in a holder. It reports zero items and binds nothing, so a RecyclerView using it
 * shows no rows.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.viewHolder>{

    @Override
    public viewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_task_active,viewGroup,false);
       viewHolder holder = new viewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(viewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // With a count of zero the RecyclerView never calls onBindViewHolder for any position.
        return 0;
    }

   /**
    * Looks up the row's views once, when the row is inflated, so binding does not repeat
    * findViewById.
    */
   public class viewHolder extends RecyclerView.ViewHolder {
        TextView textView,bulb;
        ImageView imageView;

       public viewHolder(View itemView) {
           super(itemView);

           textView = (TextView)itemView.findViewById(R.id.grid_text);
           bulb = (TextView)itemView.findViewById(R.id.bulb);
           imageView = (ImageView)itemView.findViewById(R.id.grid_image);

       }
    }
}

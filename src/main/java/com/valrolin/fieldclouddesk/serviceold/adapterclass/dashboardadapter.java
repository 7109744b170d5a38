/*
 * Fills a dashboard grid with one tile per feature title. Each tile shows the title, an image
 * resource and a count badge, all taken from the same index of three parallel collections.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

import java.util.ArrayList;

public class dashboardadapter extends BaseAdapter {

    private Context mContext;
    private final String[] feature;
    private final int[] Imageid;
    private ArrayList<String> countlist;

    /**
     * The tile count comes from Feature, so Imageid and countlist must have an entry at every
     * index of Feature.
     */
    public dashboardadapter(Context c,String[] Feature,int[] Imageid,ArrayList<String> countlist) {
        mContext = c;
        this.Imageid = Imageid;
        this.feature=Feature;
        this.countlist=countlist;
    }

    @Override
    public int getCount() {
        return feature.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so click handling cannot
        // identify a tile through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View grid;
        if (convertView == null) {
            grid = new View(mContext);
            // Inflating with a null parent means the layout's root layout parameters are not taken
            // from the grid.
            grid = inflater.inflate(R.layout.grid_single, null);
        } else {
            grid = convertView;
        }

        TextView textView =  grid.findViewById(R.id.grid_text);
        TextView bulb =  grid.findViewById(R.id.bulb);
        ImageView imageView = grid
                .findViewById(R.id.grid_image);
        textView.setText(feature[position]);

        // Four titles, matched ignoring case, get the color #0000ff and all others get #000000.
        // The color is set both ways on every bind so a recycled tile drops its old color.
        if(feature[position].equalsIgnoreCase("attendance summary")||feature[position].equalsIgnoreCase("ticket summary")||feature[position].equalsIgnoreCase("preventive summary")||feature[position].equalsIgnoreCase("report"))
            textView.setTextColor(Color.parseColor("#0000ff"));
        else
            textView.setTextColor(Color.parseColor("#000000"));

        bulb.setText(countlist.get(position));

        // Only the exact string "0" hides the badge. An empty string or "00" still shows it.
        if(countlist.get(position).equalsIgnoreCase("0"))
            bulb.setVisibility(View.GONE);
        else
            bulb.setVisibility(View.VISIBLE);

        imageView.setImageResource(Imageid[position]);

        return grid;
    }
}

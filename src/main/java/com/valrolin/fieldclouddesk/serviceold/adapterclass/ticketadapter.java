/*
 * Fills a grid cell for each label with its text and matching icon. Labels and icon resource ids
 * are parallel arrays, and the label array sets the cell count. getItem and getItemId return fixed
 * values, so callers must work from the position.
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

public class ticketadapter extends BaseAdapter {
	private Context mContext;
	private final int[] Imageid;
	private final String[] values;

	public ticketadapter(Context c, int[] Imageid, String[] values) {
		mContext = c;
		this.Imageid = Imageid;
		this.values = values;
	}

	@Override
	public int getCount() {

		return values.length;
	}

	@Override
	public Object getItem(int position) {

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

		// A layout is inflated only when there is no recycled cell; a reused cell is rebound below
		// with the current position's text and icon.
		if (convertView == null) {

			convertView = new View(mContext);

			convertView = inflater.inflate(R.layout.grid_single, null);

		}

		// set value into textview
		TextView textView = (TextView) convertView
				.findViewById(R.id.grid_text);

		TextView bulbcount = (TextView) convertView.findViewById(R.id.bulb);

		// set image for this position
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.grid_image);

		textView.setText(values[position]);
		textView.setTextColor(Color.parseColor("#0000ff"));
		// The counter is hidden on every bind, so a recycled cell never shows it.
		bulbcount.setVisibility(View.GONE);
		imageView.setImageResource(Imageid[position]);

		return convertView;
	}
}

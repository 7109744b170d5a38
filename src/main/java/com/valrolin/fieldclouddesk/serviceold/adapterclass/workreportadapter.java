/*
 * Lists work reports, one row per ticket, with status, date, description and a thumbnail, and
 * opens the ticketworkreport screen for the tapped row. Five parallel lists are indexed by
 * position, and the ticket list sets the row count. Row views are recycled through a holder stored
 * as the view's tag, so the child lookups happen only when a row is first inflated.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.ticketworkreport;

import java.util.ArrayList;

public class workreportadapter extends ArrayAdapter<String> {
	private Context mycontext;

	private ArrayList<String> date;
	private ArrayList<String> description;
	private ArrayList<String> status;
	private ArrayList<String> ticket;
	private ArrayList<Bitmap> imagebmp;

	/**
	 * Caches a row's child views; it is stored as the row's tag and read back when the row is
	 * reused.
	 */
	static class holder {
		TextView datevalue;
		TextView descriptionvalue;
		TextView statusvalue;
		TextView ticketvalue;
		ImageView image;
	}

	public workreportadapter(Context mycontext, ArrayList<String> ticket,
			ArrayList<String> status, ArrayList<String> date,
			ArrayList<String> description, ArrayList<Bitmap> imagebmp) {

		super(mycontext, R.layout.custom_workreportlist, ticket);
		this.mycontext = mycontext;
		this.ticket = ticket;
		this.status = status;
		this.date = date;
		this.description = description;
		this.imagebmp = imagebmp;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder view;
		LayoutInflater inflater = (LayoutInflater) mycontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {

			view = new holder();

			convertView = inflater.inflate(R.layout.custom_workreportlist,
					parent, false);
			view.ticketvalue = (TextView) convertView.findViewById(R.id.ticket);
			view.statusvalue = (TextView) convertView.findViewById(R.id.status);
			view.datevalue = (TextView) convertView.findViewById(R.id.date);

			view.descriptionvalue = (TextView) convertView
					.findViewById(R.id.description);
			view.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(view);
		} else {
			view = (holder) convertView.getTag();
		}
		// alternate row colours
		convertView.setBackgroundColor((position % 2 == 0) ? Color.WHITE:
			Color.parseColor("#FEFCFF"));
		
		view.ticketvalue.setText("Ticket No: " + ticket.get(position));
		view.statusvalue.setText(status.get(position));
		// Only the part before the first space is shown, so a value like "day time" appears as
		// "day"; a value without a space is shown whole.
		view.datevalue.setText("Date: " + date.get(position).split(" ")[0]);
		view.descriptionvalue.setText(description.get(position));

		// A null bitmap falls back to the camera icon; the image is set on every bind, which also
		// replaces whatever a recycled row showed.
		if (imagebmp.get(position) != null) {
			view.image.setImageBitmap(imagebmp.get(position));
		} else {
			view.image.setImageResource(R.drawable.ic_action_camerasmall);
		}

		RelativeLayout rl = (RelativeLayout) convertView
				.findViewById(R.id.custom_workreportlist);
		// The listener is set again on each bind so that a reused row opens the report for its
		// current position.
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mycontext, ticketworkreport.class);
				Bundle bundle = new Bundle();
				// The full date string is passed here, not the shortened text shown in the row.
				bundle.putString("date", date.get(position));
				bundle.putString("ticket", ticket.get(position));
				intent.putExtras(bundle);
				mycontext.startActivity(intent);

			}
		});
		return convertView;
	}
}

/*
 * Builds one row per date in a ticket report, showing the date with the number of issues and the
 * ticket counts by state: new, assigned, under progress, completed and incomplete. All seven
 * arrays are parallel and indexed by row position. The date array sets the row count, so each of
 * the other arrays must be at least that long. Each call inflates a fresh row rather than reusing
 * the one passed in.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;

public class ticketreportadapter extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] date;
	private final String[] issue;
	private final String[] newcount;
	private final String[] assigncount;
	private final String[] undercount;
	private final String[] completecount;
	private final String[] incompletecount;

	public class ViewHolder {
		Button button;
	}

	public ticketreportadapter(Activity context, String[] date, String[] issue,
			String[] newcount, String[] assigncount, String[] undercount,
			String[] completecount, String[] incompletecount) {
		super(context, R.layout.activity_ticketreportlistitem, date);
		this.context = context;
		this.date = date;
		this.issue = issue;
		this.assigncount = assigncount;
		this.newcount = newcount;
		this.undercount = undercount;
		this.completecount = completecount;
		this.incompletecount = incompletecount;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.activity_ticketreportlistitem, null);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The screen width less 40 pixels makes two equal columns; at 1080 pixels that is (1080 -
		// 40) / 2 = 520 each, applied to every count label but not the date.
		int w = (metrics.widthPixels - 40) / 2;

		TextView tvdate = (TextView) rowView.findViewById(R.id.date);
		TextView tvissuecount = (TextView) rowView
				.findViewById(R.id.issuecount);
		TextView tvnewcount = (TextView) rowView.findViewById(R.id.newcount);
		TextView tvassigncount = (TextView) rowView
				.findViewById(R.id.assigncount);
		TextView tvundercount = (TextView) rowView
				.findViewById(R.id.undercount);
		TextView tvcompletecount = (TextView) rowView
				.findViewById(R.id.completecount);

		TextView tvincompletecount = (TextView) rowView
				.findViewById(R.id.incompletecount);

		tvissuecount.setWidth(w);
		tvnewcount.setWidth(w);
		tvassigncount.setWidth(w);
		tvundercount.setWidth(w);
		tvcompletecount.setWidth(w);
		tvincompletecount.setWidth(w);

		// Each count is shown after its state name exactly as given, with no parsing, so
		// non-numeric values display as they are.
		tvdate.setText(date[position]);
		tvissuecount.setText("Issues: " + issue[position]);
		tvnewcount.setText("New: " + newcount[position]);
		tvassigncount.setText("Assigned: " + assigncount[position]);
		tvundercount.setText("Underprogressed: " + undercount[position]);
		tvcompletecount.setText("Completed: " + completecount[position]);
		tvincompletecount.setText("Incomplete: " + incompletecount[position]);

		return rowView;
	}
}

/*
 * Shows each spare part in a list as one row with its name and code, quantity, rate and total, and
 * passes a tap on the row's delete icon back to the hosting SpareParts activity. The constructor
 * stores six parallel arrays. getView indexes all of them by row position, so each must be at
 * least as long as the name array, which sets the row count.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.SpareParts;

public class spareslistadapter extends ArrayAdapter<String> {
	private final Activity context;

	private final String[] name, quantity,sku,amount, id,rate;

	public spareslistadapter(Activity context, String[] id,String[] sku, String[] name, String[] quantity, String[] rate,
							 String[] amount) {
		super(context, R.layout.custom_sparedetails, name);

		this.context = context;
		this.quantity = quantity;
		this.name = name;
		this.amount = amount;
		this.sku=sku;
		this.rate=rate;
		this.id = id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.custom_sparedetails, null,
				true);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The screen width less 60 pixels is split into three equal columns for quantity, rate and
		// total; on a 1080-pixel-wide screen each gets (1080 - 60) / 3 = 340 pixels.
		int w = (metrics.widthPixels - 60) / 3;

		TextView spares_txtname = (TextView) rowView.findViewById(R.id.name);
		TextView spares_txtquantity = (TextView) rowView
				.findViewById(R.id.quantity);
		TextView spares_total = (TextView) rowView.findViewById(R.id.total);

		TextView spares_txtrate = (TextView) rowView.findViewById(R.id.rate);

		ImageView delete = (ImageView) rowView.findViewById(R.id.delete);

		spares_txtname.setText(Html.fromHtml(name[position]+"<font color='#0E9D04'> ("+sku[position]+")</font>"));
		spares_txtquantity.setText(Html.fromHtml("quantity: <font color='#000000'>"+quantity[position]+"</font>"));
		spares_total.setText(Html.fromHtml("Total: <font color='#000000'>"+"Rs "+amount[position]+"</font>"));
		spares_txtrate.setText(Html.fromHtml("Rate: <font color='#000000'>"+"Rs "+rate[position]+"</font>"));
		spares_total.setWidth(w);
		spares_txtquantity.setWidth(w);
		spares_txtrate.setWidth(w);
		// The host activity must be a SpareParts because the click casts the context to it; the
		// row's id, code and name are handed over so it can act on that part.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SpareParts) context).DeleteClick(id[position],sku[position],name[position]);
			}
		});

		return rowView;
	}

}

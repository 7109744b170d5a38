/*
 * Shows spare parts as rows and lets the user change a row's quantity from a popup of 1 to 10.
 * Picking one recomputes the total, writes it to the local database and updates the adapter's own
 * arrays. A tap on delete is passed to the hosting InsertSpares activity. All six arrays are
 * parallel and indexed by row position, and the name array sets the row count.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.serviceold.InsertSpares;

public class spareslistadapteredit extends ArrayAdapter<String> {
	private final Activity context;

	private final String[] name, quantity, sku, amount, id, rate;
	/**
	 * This field is static, so every instance shares one helper, and each new adapter replaces it
	 * with one built on its own context.
	 */
	private static sqldatabase mDbHelper;

	/**
	 * These are the choices offered in the quantity popup; each must parse as an int because it is
	 * multiplied by the rate.
	 */
	String[] qnty = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10" };

	public spareslistadapteredit(Activity context, String[] id, String[] sku,
								 String[] name, String[] quantity, String[] rate, String[] amount) {

		super(context, R.layout.custom_sparedetails, name);

		this.context = context;
		this.quantity = quantity;
		this.name = name;
		this.amount = amount;
		this.sku = sku;
		this.rate = rate;
		this.id = id;

		mDbHelper = new sqldatabase(context);

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.custom_sparedetails, null,
				true);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The screen width less 60 pixels makes three equal columns, e.g. (720 - 60) / 3 = 220 on
		// a 720-pixel-wide screen.
		int w = (metrics.widthPixels - 60) / 3;

		TextView spares_txtname = (TextView) rowView.findViewById(R.id.name);
		final TextView spares_txtquantity = (TextView) rowView
				.findViewById(R.id.quantity);
		final TextView spares_total = (TextView) rowView.findViewById(R.id.total);

		TextView spares_txtrate = (TextView) rowView.findViewById(R.id.rate);

		ImageView delete = (ImageView) rowView.findViewById(R.id.delete);

		spares_txtname.setText(Html.fromHtml(name[position]
				+ "<font color='#0E9D04'> (" + sku[position] + ")</font>"));
		// The quantity is underlined, and the same styling is rebuilt when a new quantity is
		// picked so the row keeps its look.
		SpannableString content = new SpannableString(
				Html.fromHtml("quantity: <font color='#000000'>"
						+ quantity[position] + "</font>"));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 51);
		spares_txtquantity.setText(content);
		spares_total.setText(Html.fromHtml("Total: <font color='#000000'>"
				+ "Rs " + amount[position] + "</font>"));
		spares_txtrate.setText(Html.fromHtml("Rate: <font color='#000000'>"
				+ "Rs " + rate[position] + "</font>"));
		spares_total.setWidth(w);
		spares_txtquantity.setWidth(w);
		spares_txtrate.setWidth(w);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InsertSpares) context).DeleteClick(id[position],
						sku[position], name[position]);
			}
		});

		// Tapping the quantity opens a popup list to pick a new quantity
		spares_txtquantity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				spares_txtquantity.getLocationOnScreen(location);
				Point p = new Point();
				p.x = location[0];
				p.y = location[1];
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(
						R.layout.quantitypopup, null);
				final PopupWindow mPopupWindow = new PopupWindow(popupView,
						150, 150);
				mPopupWindow.setFocusable(true);
				// The row's values are copied into finals here because the item listener's own
				// position parameter hides the row's position.
				final String updateid = id[position];
				final String updaterate = rate[position];
				final int updatepos = position;
				ListView productlist = (ListView) popupView
						.findViewById(R.id.list_view);
				EditText search = (EditText) popupView
						.findViewById(R.id.inputSearch);
				search.setVisibility(View.GONE);

				productlist.setAdapter(new ArrayAdapter<String>(context,
						R.layout.list_item, R.id.product_name, qnty));
				productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						SpannableString wordtoSpan = new SpannableString(
								Html.fromHtml("quantity: <font color='#000000'>"
										+ qnty[position] + "</font>"));
						wordtoSpan.setSpan(new UnderlineSpan(), 0,
								wordtoSpan.length(), 51);
						spares_txtquantity.setText(wordtoSpan);
						// The rate must be a whole-number string or parseInt throws; picking 3 at
						// a rate of 250 gives 3 * 250 = 750.
						int total = Integer.parseInt(qnty[position])
								* Integer.parseInt(updaterate);
						spares_total.setText(Html.fromHtml("Total: <font color='#000000'>"
								+ "Rs " + String.valueOf(total) + "</font>"));

						// Saves the new quantity and total against the row id before the in-memory
						// arrays change.
						mDbHelper.update_spareparts(updateid, qnty[position],
								String.valueOf(total));
						// Writing back into the shared arrays makes later getView calls for this
						// row show the picked values instead of the ones first passed in.
						quantity[updatepos] = qnty[position];
						amount[updatepos] = String.valueOf(total);
						mPopupWindow.dismiss();

					}
				});

				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				// Places the popup 150 pixels to the right of the quantity text's on-screen
				// position, at the same height.
				mPopupWindow.showAtLocation(spares_txtquantity, Gravity.NO_GRAVITY,
						p.x + 150, p.y);
			}
		});
		return rowView;
	}

}

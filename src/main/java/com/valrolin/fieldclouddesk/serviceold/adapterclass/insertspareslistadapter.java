/*
 * Lists spare parts in rows of name, stock, SKU and price, with each of the four columns sized to
 * a quarter of the screen. A tapped row is reported to the hosting InsertSpares activity through
 * ProductClick. Four parallel arrays hold the data, and the name array sets the row count.
 */
package com.valrolin.fieldclouddesk.serviceold.adapterclass;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.InsertSpares;

public class insertspareslistadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] stock;
    private final String[] name;
    private final int[] amount;
    private final String[] sku;


    /**
     * The SKU, stock and amount arrays must be at least as long as the name array, since each is
     * read at the same position.
     */
    public insertspareslistadapter(Activity context, String[] skuArryParam, String[] nameArryParam, String[] stockArryParam, int[] amountArryParam) {
        super(context, R.layout.custom_insertsparedetails, nameArryParam);
        this.context = context;
        this.stock = stockArryParam;
        this.name = nameArryParam;
        this.amount = amountArryParam;
        this.sku = skuArryParam;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the passed view is not reused, so each row
        // gets its own listener and captured position.
        View rowView = inflater.inflate(R.layout.custom_insertsparedetails, null, true);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenwidth = dm.widthPixels;
        // Subtracts 20 pixels, then splits the rest into four columns using integer division. For
        // a 1080-pixel-wide display this gives (1080 - 20) / 4 = 265.
        screenwidth = (screenwidth - 20) / 4;

        TextView namePro = (TextView) rowView.findViewById(R.id.name);
        TextView stockPro = (TextView) rowView.findViewById(R.id.stock);
        TextView skuPro = (TextView) rowView.findViewById(R.id.sku);
        TextView amountPro = (TextView) rowView.findViewById(R.id.amount);


        namePro.setText(name[position]);
        skuPro.setText(sku[position]);
        stockPro.setText(stock[position]);
        // The amount is shown with an "Rs " prefix, so 250 appears as "Rs 250".
        amountPro.setText("Rs " + String.valueOf(amount[position]));

        namePro.setWidth(screenwidth);
        stockPro.setWidth(screenwidth);
        skuPro.setWidth(screenwidth);
        amountPro.setWidth(screenwidth);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the adapter's Activity to be InsertSpares; any other host
                // throws ClassCastException on tap. The click passes that row's SKU, name, stock
                // and amount.
                InsertSpares insertSpares = (InsertSpares) context;
                insertSpares.ProductClick(sku[position], name[position], stock[position], amount[position]);

            }
        });

        return rowView;
    }
}

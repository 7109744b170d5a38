/*
 * Lets a user attach spare parts to one service ticket and remove them again. It reads the ticket,
 * company and combination details from the launching intent and starts GetSpares, which loads the
 * company's product catalogue from a web service into the parallel arrays products, sku, stock and
 * itemamount. It also lists the spares already saved for the ticket through the SQLite helper. The
 * popup built by showpopup shows the catalogue. The public callbacks ProductClick and DeleteClick,
 * which this class never calls itself, write or delete a row and then rebuild the saved-spares
 * arrays from a fresh cursor.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.JSONParser;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.insertspareslistadapter;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.spareslistadapteredit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertSpares extends AppCompatActivity {

    /**
     * Endpoint that GetSpares queries with GET, sending a single "company" parameter.
     */
    private final static String GET_URL = "http://warehouse.example/WareHouseApp/get_spares.php";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "product";
    private static final String TAG_MESSAGE = "message";
    private PopupWindow mPopupWindow;
    private Context mycontext;
    /**
     * Static helper, replaced on each onCreate; every insert, query and delete on this screen goes
     * through it.
     */
    private static sqldatabase mDbHelper;
    /**
     * The four selected* values come from intent extras and are written into every spare row
     * inserted here.
     */
    private String selectedcompanyname = "";
    private String selectedcombinationname = "";
    private String selectedcombinationtype = "";
    private String selectedticketnumber = "";
    JSONParser jsonParser = new JSONParser();
    JSONArray getproducts = null;
    ProgressDialog pDialog;
    /**
     * Two groups of parallel arrays: products, sku and stock follow the order of the JSON
     * response; item_id, item_name, quantity, totalamount, item_sku and item_rate follow cursor
     * row order.
     */
    String[] products, sku, stock, quantity, item_id, item_name, totalamount, item_sku, item_rate;
    /**
     * Sell price per catalogue entry, at the same index as products.
     */
    int[] itemamount;
    ListView sparelistview;
    private insertspareslistadapter spareadapter;
    spareslistadapteredit adapter;
    TextView result;
    /**
     * Pending selection; an empty selecteditem means nothing is waiting to be saved.
     */
    String selecteditem = "";
    String selectedsku = "";
    /**
     * selectedquantity is never changed here, so selectedtotal always equals the price (price 450
     * gives total 450).
     */
    int selectedamount = 0, selectedtotal = 0, selectedquantity = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spareparts);

        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);

        // Assumes the launching intent carries extras; the ticket number is the key for every
        // spare-part query below.
        selectedticketnumber = getIntent().getExtras().getString("ticketnumber");
        selectedcombinationname = getIntent().getExtras().getString("combinationname");
        selectedcombinationtype = getIntent().getExtras().getString("combinationtype");
        selectedcompanyname = getIntent().getExtras().getString("companyname");

        // Runs asynchronously, so the catalogue arrays stay unset until it finishes; its
        // onPostExecute closes this screen if no catalogue arrived.
        new GetSpares().execute();

        result = (TextView) findViewById(R.id.result);
        sparelistview = (ListView) findViewById(R.id.sparelistview);

        Cursor cursor = mDbHelper.get_spareparts(selectedticketnumber);

        if (cursor != null) {
            // Arrays are sized to the row count so the loop below can fill index i once per row.
            item_id = new String[cursor.getCount()];
            item_name = new String[cursor.getCount()];
            quantity = new String[cursor.getCount()];
            totalamount = new String[cursor.getCount()];
            item_sku = new String[cursor.getCount()];
            item_rate = new String[cursor.getCount()];

        }

        if (cursor != null) {
            int i = 0;
            // moveToFirst positions on the first row; the do-while reads that row before
            // moveToNext advances.
            cursor.moveToFirst();
            do {
                item_id[i] = cursor.getString(cursor.getColumnIndex("_id"));
                item_name[i] = cursor.getString(cursor.getColumnIndex("itemname"));
                quantity[i] = cursor.getString(cursor.getColumnIndex("quantity"));
                totalamount[i] = cursor.getString(cursor.getColumnIndex("totalamount"));
                item_sku[i] = cursor.getString(cursor.getColumnIndex("sku"));
                item_rate[i] = cursor.getString(cursor.getColumnIndex("amount"));
                i++;
            } while (cursor.moveToNext());
        }

        // item_name stays null only when the helper returned no cursor, and the placeholder text
        // replaces the list.
        if (item_name == null) {
            sparelistview.setVisibility(View.GONE);

            result.setVisibility(View.VISIBLE);

            result.setText("No Spares Added");
        } else {
            // Clearing the old adapter before setting the rebuilt one makes the list redraw from
            // the new arrays.
            sparelistview.setAdapter(null);

            adapter = new spareslistadapteredit(this, item_id, item_sku, item_name, quantity, item_rate, totalamount);
            sparelistview.setAdapter(adapter);
        }

        if (cursor != null) {
            // Closed only after all values have been copied into the String arrays.
            cursor.close();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
    }

    /**
     * Builds a full-screen popup listing the catalogue with a prefix search box; it needs
     * GetSpares to have filled the catalogue arrays.
     */
    public void showpopup() {
        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.sparespopup, null);

        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the search EditText inside the popup can receive keyboard input.
        mPopupWindow.setFocusable(true);

        final ListView listView = (ListView) customView.findViewById(R.id.list_view);

        EditText inputSearch = (EditText) customView.findViewById(R.id.inputSearch);
        TextView spinnertext_sku = (TextView) customView.findViewById(R.id.sku);
        TextView spinnertext_item_name = (TextView) customView.findViewById(R.id.name);
        TextView spinnertext_stock = (TextView) customView.findViewById(R.id.stock);
        TextView spinnertext_item_price = (TextView) customView.findViewById(R.id.amount);

        Display display = getWindowManager().
                getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Splits the screen width into four equal header columns; for example, 1080 px gives 1060,
        // then 265 px per column.
        int displayWidth = outMetrics.widthPixels - 20;
        int columnWidth = displayWidth / 4;

        spinnertext_sku.setWidth(columnWidth);
        spinnertext_item_name.setWidth(columnWidth);
        spinnertext_stock.setWidth(columnWidth);
        spinnertext_item_price.setWidth(columnWidth);

        spareadapter = new insertspareslistadapter(InsertSpares.this, sku, products, stock, itemamount);
        listView.setAdapter(spareadapter);

        inputSearch.addTextChangedListener(new TextWatcher() {

            // An empty query restores the full catalogue. Otherwise a first pass counts
            // case-insensitive prefix matches to size the arrays, and a second pass copies the
            // matches so the arrays stay aligned. For example, {"Belt","bearing","Cable"} with
            // "be" gives count 2, holding Belt and bearing in their original order.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (cs.toString().length() == 0) {
                    listView.setAdapter(null);
                    spareadapter = new insertspareslistadapter(InsertSpares.this, sku, products, stock, itemamount);
                    listView.setAdapter(spareadapter);
                } else {
                    int count = 0;

                    for (int i = 0; i < products.length; i++) {
                        if (products[i].toLowerCase().startsWith(cs.toString().toLowerCase())) {
                            ++count;
                        }
                    }

                    String[] products_array = new String[count];
                    String[] sku_item_code = new String[count];
                    String[] current_stock = new String[count];
                    int[] item_price = new int[count];

                    int m = 0;

                    for (int j = 0; j < products.length; j++) {
                        if (products[j].toLowerCase().startsWith(cs.toString().toLowerCase())) {
                            products_array[m] = products[j];
                            sku_item_code[m] = sku[j];
                            current_stock[m] = stock[j];
                            item_price[m] = itemamount[j];
                            m++;
                        }
                    }

                    listView.setAdapter(null);
                    spareadapter = new insertspareslistadapter(InsertSpares.this, sku_item_code, products_array, current_stock, item_price);
                    listView.setAdapter(spareadapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Anchored to the result view, which onCreate binds, and centred on screen.
        mPopupWindow.showAtLocation(result, Gravity.CENTER, 0, 0);
    }

    /**
     * Saves any pending selection with a current timestamp, then closes the screen.
     */
    public void submit(View v) {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (!selecteditem.equals("")) {
            mDbHelper.insert_spares(selectedcompanyname, selectedcombinationname, selectedcombinationtype, String.valueOf(selectedticketnumber)
                    , selectedsku, selecteditem, String.valueOf(selectedamount), String.valueOf(selectedquantity), String.valueOf(selectedtotal), timeStampFormat.format(new Date()));
            // Cleared so the same selection cannot be written a second time.
            selecteditem = "";
        }

        finish();
    }

    /**
     * Saves any pending selection the same way as submit, then reopens the catalogue popup instead
     * of closing.
     */
    public void next(View v) {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (!selecteditem.equals("")) {
            mDbHelper.insert_spares(selectedcompanyname, selectedcombinationname, selectedcombinationtype, String.valueOf(selectedticketnumber)
                    , selectedsku, selecteditem, String.valueOf(selectedamount), String.valueOf(selectedquantity), String.valueOf(selectedtotal), timeStampFormat.format(new Date()));
            selecteditem = "";
        }

        showpopup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sparemenu, menu);
        return true;
    }

    /**
     * The add action opens the catalogue popup; every item still goes on to the superclass
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_add) {
            showpopup();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the chosen product with quantity 1 and inserts it at once, for example 1 × 450 = 450
     * as the total. It then closes the popup and reloads the saved list; mPopupWindow must already
     * have been created by showpopup.
     */
    public void ProductClick(String sku, String name, String stock, int amount) {
        selecteditem = name;
        selectedsku = sku;
        selectedamount = amount;
        selectedtotal = selectedquantity * selectedamount;

        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        mDbHelper.insert_spares(selectedcompanyname, selectedcombinationname, selectedcombinationtype, String.valueOf(selectedticketnumber)
                , selectedsku, selecteditem, String.valueOf(selectedamount), String.valueOf(selectedquantity), String.valueOf(selectedtotal), timeStampFormat.format(new Date()));

        // Cleared right after the insert so a later submit or next does not store the same product
        // again.
        selecteditem = "";

        mPopupWindow.dismiss();

        Cursor cursor = mDbHelper.get_spareparts(selectedticketnumber);

        if (cursor != null) {
            item_id = new String[cursor.getCount()];
            item_name = new String[cursor.getCount()];
            quantity = new String[cursor.getCount()];
            totalamount = new String[cursor.getCount()];
            item_sku = new String[cursor.getCount()];
            item_rate = new String[cursor.getCount()];
        }

        if (cursor != null) {
            int i = 0;
            cursor.moveToFirst();
            do {
                item_id[i] = cursor.getString(cursor.getColumnIndex("_id"));
                item_name[i] = cursor.getString(cursor.getColumnIndex("itemname"));
                quantity[i] = cursor.getString(cursor.getColumnIndex("quantity"));
                totalamount[i] = cursor.getString(cursor.getColumnIndex("totalamount"));
                item_sku[i] = cursor.getString(cursor.getColumnIndex("sku"));
                item_rate[i] = cursor.getString(cursor.getColumnIndex("amount"));
                i++;
            } while (cursor.moveToNext());
        }

        if (item_name == null) {
            sparelistview.setVisibility(View.GONE);

            result.setVisibility(View.VISIBLE);

            result.setText("No Spares Added");
        } else {
            // An earlier state may have hidden the list, so both views are switched back here,
            // unlike in onCreate.
            sparelistview.setVisibility(View.VISIBLE);

            result.setVisibility(View.GONE);

            sparelistview.setAdapter(null);

            adapter = new spareslistadapteredit(this, item_id, item_sku, item_name, quantity, item_rate, totalamount);
            sparelistview.setAdapter(adapter);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Back simply finishes the activity; nothing pending is saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside it. OK deletes
     * the rows matching id, sku and name, then refreshes the list or shows a toast if nothing was
     * removed; CANCEL does nothing.
     */
    public void DeleteClick(final String id, final String sku, final String name) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Delete Selected item?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Number of rows removed; zero leads to the "No items deleted" toast.
                int deletedrows = mDbHelper.deletesparesnew(id, sku, name);

                if (deletedrows > 0) {
                    Log.e("deleted", "true");

                    Cursor cursor_spares = mDbHelper.get_spareparts(selectedticketnumber);

                    if (cursor_spares != null) {
                        item_id = new String[cursor_spares.getCount()];
                        item_name = new String[cursor_spares.getCount()];
                        quantity = new String[cursor_spares.getCount()];
                        totalamount = new String[cursor_spares.getCount()];
                        item_sku = new String[cursor_spares.getCount()];
                        item_rate = new String[cursor_spares.getCount()];

                        int i = 0;
                        cursor_spares.moveToFirst();
                        do {
                            item_id[i] = cursor_spares.getString(cursor_spares.getColumnIndex("_id"));
                            item_name[i] = cursor_spares.getString(cursor_spares.getColumnIndex("itemname"));
                            quantity[i] = cursor_spares.getString(cursor_spares.getColumnIndex("quantity"));
                            totalamount[i] = cursor_spares.getString(cursor_spares.getColumnIndex("totalamount"));
                            item_sku[i] = cursor_spares.getString(cursor_spares.getColumnIndex("sku"));
                            item_rate[i] = cursor_spares.getString(cursor_spares.getColumnIndex("amount"));
                            i++;
                        } while (cursor_spares.moveToNext());

                        // Closed after the rows are copied, before the views are updated.
                        cursor_spares.close();

                        if (item_name == null) {
                            Log.e("listview", "null");

                            sparelistview.setVisibility(View.GONE);

                            result.setVisibility(View.VISIBLE);

                            result.setText("No Spares Added");
                        } else {
                            Log.e("listview", "coming");

                            sparelistview.setVisibility(View.VISIBLE);

                            result.setVisibility(View.GONE);

                            sparelistview.setAdapter(null);

                            adapter = new spareslistadapteredit(InsertSpares.this, item_id, item_sku, item_name, quantity, item_rate, totalamount);
                            sparelistview.setAdapter(adapter);
                        }
                    } else {
                        // No cursor from the helper is treated the same as no saved spares.
                        sparelistview.setVisibility(View.GONE);

                        result.setVisibility(View.VISIBLE);

                        result.setText("No Spares Added");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No items deleted", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Shows a blocking progress dialog, fetches and parses the catalogue off the UI thread, then
     * dismisses the dialog and closes the screen if no catalogue was loaded.
     */
    class GetSpares extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InsertSpares.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("company", selectedcompanyname));

                Log.d("request!", "starting");

                // The request is made before the connectivity check below.
                JSONObject json = jsonParser.makeHttpRequest(GET_URL, "GET", params);

                ConnectivityManager cm = (ConnectivityManager)getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Counts as offline when Wi-Fi is missing or disconnected and mobile is also
                // disconnected. The toast is posted through runOnUiThread because doInBackground
                // runs off the UI thread.
                if ((wifi == null || wifi.getState() == NetworkInfo.State.DISCONNECTED) && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(InsertSpares.this, "No internet connection..", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // A success value of 1 means the response carries a product array; any other
                    // value leads to the server message being returned.
                    int success = json.getInt(TAG_SUCCESS);

                    Log.e("movie success=", String.valueOf(success));

                    if (success == 1) {
                        getproducts = json.getJSONArray(TAG_PRODUCTS);
                        Log.e("movies found = ", String.valueOf(getproducts.length()));

                        // All four arrays are sized to the response length so index i describes
                        // one product across them.
                        products = new String[getproducts.length()];
                        sku = new String[getproducts.length()];
                        stock = new String[getproducts.length()];
                        itemamount = new int[getproducts.length()];

                        for (int i = 0; i < getproducts.length(); i++) {
                            JSONObject jsonobject = getproducts.getJSONObject(i);

                            products[i] = jsonobject.getString("item_name");
                            Log.e("products " + i, products[i]);
                            sku[i] = jsonobject.getString("sku");
                            Log.e("sku " + i, sku[i]);
                            stock[i] = jsonobject.getString("stock");
                            Log.e("stock " + i, stock[i]);
                            // sellprice arrives as a string and is parsed to an int price.
                            itemamount[i] = Integer.parseInt(jsonobject.getString("sellprice"));
                        }
                    } else {
                        Log.d("Login Failure!", json.getString(TAG_MESSAGE));
                        // The returned message is not used by onPostExecute, which checks products
                        // instead.
                        return json.getString(TAG_MESSAGE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a successful parse, when offline, or after a JSONException.
            return null;
        }

        @Override
        protected void onPostExecute(String encodedstring) {
            pDialog.dismiss();

            // products stays null when offline, when success is not 1, or when parsing fails
            // before the arrays are created; the screen then closes.
            if (products == null) {
                Toast.makeText(getApplicationContext(), "No products found", Toast.LENGTH_SHORT).show();

                finish();
            }
        }
    }
}

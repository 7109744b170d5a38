/*
 * Shows one category's questionnaire as action-bar tabs, one per subcategory read from the local
 * database, and lists the selected subcategory's questions through
 * facility_subcategorylistadapter. onCreate reads the category, customer, facility, question mode
 * and combination from the intent and the company and email from the logout preferences, then
 * builds the tabs. Selecting a tab stores its title under "tabselected" in the default shared
 * preferences and rebuilds six parallel question lists for a new adapter. The same reload runs
 * after a successful result for request 500 and after a camera photo is stored. decodemyFile reads
 * the image path, question, question numbers and picture file name from static fields of the
 * adapter class, shrinks the photo, writes it back and inserts or updates its answer row. The
 * summary menu item opens the summary screen only when the category's answer count equals its
 * question count.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Facility_Subcategory extends AppCompatActivity implements
        ActionBar.TabListener {

    private Context mycontext;
    /**
     * Static and public. Each onCreate sets it to the current activity.
     */
    public static Context toadaptercontext;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Number of subcategory rows for the category, set in onCreate.
     */
    private int custom_tabcount = 0;
    /**
     * The static fields below are shared by every instance of this activity, and each onCreate
     * overwrites them.
     */
    private static sqldatabase mDbHelper;
    /**
     * Apart from custom_tabheadings, these are parallel lists: index i of each belongs to the same
     * question row. All six are recreated on every reload, so an earlier adapter keeps its own
     * lists.
     */
    private static ArrayList<String> custom_tabheadings, questions, questionnumbers, typeofquestions, optionforanswers, count, correctanswer;
    private static facility_subcategorylistadapter adapter;
    private static String Categoryname = "", registeredcustomername, registeredcustomertype, registeredfacility, registeredquestionmode, registeredcombinationname, registeredcombinationtype;
    private static String registeredcompany, subcategoryheading = "", registeredemailid;
    /**
     * Request code for the camera result. The other request handled in onActivityResult uses the
     * literal 500.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Tab titles in the order the tabs were added, so tab.getPosition() indexes into this list.
     */
    ArrayList<String> tabtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        tabtitle = new ArrayList<String>();
        mycontext = this;
        toadaptercontext = this;
        Intent i = getIntent();
        Categoryname = i.getStringExtra("Categoryname");
        registeredcustomertype = i.getStringExtra("customertype");
        registeredcustomername = i.getStringExtra("customername");
        registeredfacility = i.getStringExtra("facility");
        registeredquestionmode = i.getStringExtra("questionmode");
        registeredcombinationname = i.getStringExtra("combinationname");
        registeredcombinationtype = i.getStringExtra("combinationtype");
        Log.e("facility_subcategory", registeredcombinationtype);
        mDbHelper = new sqldatabase(mycontext);
        globalvariables.Logoutsharedpreference = getSharedPreferences(
                globalvariables.LOGOUT_CHECKING, MODE_PRIVATE);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(
                globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(
                globalvariables.logout_emailid, "");

        custom_tabheadings = new ArrayList<String>();
        // Runs on every creation of the activity, before any tab is selected.
        mDbHelper.delete_answerstablefull();

        // This first query only counts the rows and collects their headings. A second, identical
        // query below builds the tabs.
        Cursor checkCursor = mDbHelper.get_dynamicquestions_subcategory(
                registeredcompany, Categoryname);
        if (checkCursor.moveToFirst()) {

            // Equals the number of rows returned. For example, 4 subcategories give 4.
            custom_tabcount = checkCursor.getCount();
            do {

                custom_tabheadings.add(checkCursor.getString(checkCursor
                        .getColumnIndex("subcategory")));
            } while (checkCursor.moveToNext());
        }
        checkCursor.close();

        // Initialization
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#8bbb4b")));
        getSupportActionBar().setTitle(Categoryname);
        ActionBar actionBar = getSupportActionBar();

        // Tabs must be enabled before addTab is called below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Cursor cursor = mDbHelper.get_dynamicquestions_subcategory(
                registeredcompany, Categoryname);
        if (cursor.moveToFirst()) {
            do {
                // The title is added to tabtitle before addTab because adding the first tab
                // selects it, which calls onTabSelected, and that method immediately reads
                // tabtitle.get(position).
                tabtitle.add(cursor.getString(cursor
                        .getColumnIndex("subcategory")));
                actionBar.addTab(actionBar.newTab()
                        .setText(cursor.getString(cursor
                                .getColumnIndex("subcategory")))
                        .setTabListener(this));
            } while (cursor.moveToNext());
        }
        cursor.close();

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction fragmentTransaction) {
        // Tabs are added in the same order as tabtitle, so this position picks the matching title.
        int position = tab.getPosition();

        String selectedtab = tabtitle.get(position);
        SharedPreferences tabselector = PreferenceManager
                .getDefaultSharedPreferences(mycontext);
        final SharedPreferences.Editor tabselectoreditor = tabselector.edit();
        // commit() writes synchronously. onActivityResult and decodemyFile read this key to reload
        // the same tab later.
        tabselectoreditor.putString("tabselected", selectedtab);
        tabselectoreditor.commit();

        ListView viewlistdata = (ListView) findViewById(R.id.questionslist);

        questions = new ArrayList<String>();
        questionnumbers = new ArrayList<String>();
        typeofquestions = new ArrayList<String>();
        count = new ArrayList<String>();
        optionforanswers = new ArrayList<String>();
        correctanswer = new ArrayList<String>();

        // Questions are filtered by company, category and the selected subcategory title.
        Cursor fillcursor = mDbHelper
                .get_dynamicquestions_category_subcategory(registeredcompany,
                        Categoryname, selectedtab);
        if (fillcursor.moveToFirst()) {
            do {
                questions.add(fillcursor.getString(fillcursor
                        .getColumnIndex("question")));
                questionnumbers.add(fillcursor.getString(fillcursor
                        .getColumnIndex("questionnumber")));
                typeofquestions.add(fillcursor.getString(fillcursor
                        .getColumnIndex("typeofquestion")));

                count.add(fillcursor.getString(fillcursor.getColumnIndex("count")));
                optionforanswers.add(fillcursor.getString(fillcursor.getColumnIndex("optionforanswers")));
                correctanswer.add(fillcursor.getString(fillcursor.getColumnIndex("correctanswer")));
            } while (fillcursor.moveToNext());

            // Runs only when the subcategory has at least one question. With none, the list view
            // keeps whatever adapter it already had.
            viewlistdata.setAdapter(null);
            adapter = new facility_subcategorylistadapter(getApplicationContext(), registeredcompany, registeredcustomername,
                    registeredfacility, registeredemailid, Categoryname,
                    selectedtab, questionnumbers, questions, typeofquestions, count,optionforanswers,correctanswer);
            viewlistdata.setAdapter(adapter);

        }
        fillcursor.close();

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_subcategory, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.summary_show) {

            Cursor allcursor = mDbHelper.get_dynamicquestions_subcategoryfull(
                    registeredcompany, Categoryname);
            Cursor allinsertcursor = mDbHelper.get_answerstable_summary(
                    registeredcompany, registeredemailid, Categoryname);
            // For example, 12 questions and 12 answers open the summary screen, 9 answers show
            // "count=9", and 0 answers show the plain message.
            if (allinsertcursor.getCount() != 0) {
                if (allinsertcursor.getCount() == allcursor.getCount()) {
                    Intent i = new Intent(mycontext,
                            com.valrolin.fieldclouddesk.serviceold.facility_summary.class);
                    i.putExtra("Categoryname", Categoryname);
                    i.putExtra("combinationname", registeredcombinationname);
                    i.putExtra("combinationtype", registeredcombinationtype);
                    i.putExtra("questionmode", registeredquestionmode);
                    i.putExtra("customertype", registeredcustomertype);
                    i.putExtra("customername", registeredcustomername);
                    i.putExtra("facility", registeredfacility);
                    startActivity(i);
                    // Finishing here means back from the summary screen does not return to this
                    // questionnaire.
                    finish();
                } else {
                    Log.e("full count", String.valueOf(allcursor.getCount()));
                    Log.e("insert count",
                            String.valueOf(allinsertcursor.getCount()));
                    Toast.makeText(
                            mycontext,
                            "Please fill all details count="
                                    + String.valueOf(allinsertcursor.getCount()),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mycontext, "Please fill all details",
                        Toast.LENGTH_LONG).show();
            }
            // Both cursors are closed on every branch before the item is reported handled.
            allinsertcursor.close();
            allcursor.close();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                try {
                    // decodemyFile handles its own file and write errors. A runtime failure before
                    // its write step, such as a null bitmap, lands in this catch instead.
                    decodemyFile(com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.imagefilepath);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please try again",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "You cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == 500) {
            if (resultCode == RESULT_OK) {
                SharedPreferences tabselect = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());

                // The title stored by onTabSelected, or "" if no tab was ever selected.
                String selectedtab = tabselect.getString("tabselected", "");

                ListView viewlistdata = (ListView) findViewById(R.id.questionslist);

                questions = new ArrayList<String>();
                questionnumbers = new ArrayList<String>();
                typeofquestions = new ArrayList<String>();
                count = new ArrayList<String>();
                optionforanswers = new ArrayList<String>();
                correctanswer = new ArrayList<String>();
                Cursor fillcursor = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany,
                        Categoryname, selectedtab);
                if (fillcursor.moveToFirst()) {
                    do {
                        questions.add(fillcursor.getString(fillcursor.getColumnIndex("question")));
                        questionnumbers.add(fillcursor.getString(fillcursor.getColumnIndex("questionnumber")));
                        typeofquestions.add(fillcursor.getString(fillcursor.getColumnIndex("typeofquestion")));

                        count.add(fillcursor.getString(fillcursor.getColumnIndex("count")));
                        optionforanswers.add(fillcursor.getString(fillcursor.getColumnIndex("optionforanswers")));
                        correctanswer.add(fillcursor.getString(fillcursor.getColumnIndex("correctanswer")));
                    } while (fillcursor.moveToNext());

                    viewlistdata.setAdapter(null);
                    adapter = new facility_subcategorylistadapter(getApplicationContext(),registeredcompany, registeredcustomername,
                            registeredfacility,  registeredemailid, Categoryname,
                            selectedtab, questionnumbers, questions, typeofquestions, count,optionforanswers,correctanswer);
                    viewlistdata.setAdapter(adapter);

                }
                fillcursor.close();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled signature
                Toast.makeText(getApplicationContext(),
                        "You cancelled signature", Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture signature
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture signature", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Shrinks the captured image, stores it as the answer to the adapter's current image question,
     * then reloads the selected tab's questions. Any failure ends in a "please try again" toast.
     */
    private void decodemyFile(File file) {
        try {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            // The answer row's subcategory comes from "mysubcategory". The list reload below uses
            // "tabselected" instead, so the two keys may differ.
            String selectedsubcategory = preferences.getString("mysubcategory", "");
            Log.e("subcategoryheading", selectedsubcategory);

            Bitmap bm = null;
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            // The bounds pass fills only the size fields of bfo and decodes no pixels. The sample
            // size below is fixed and does not use those sizes.
            bfo.inJustDecodeBounds = true;
            FileInputStream boundsstream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsstream, null, bfo);
            closeQuietly(boundsstream);
            // A sample size of 4 decodes at a quarter of the width and height. For example, a
            // 4000x3000 photo becomes 1000x750.
            bfo.inSampleSize = 4;
            bfo.inJustDecodeBounds = false;
            // A second stream is opened because the first was consumed and closed by the bounds
            // pass.
            FileInputStream imagestream = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(imagestream, null,
                    bfo);
            closeQuietly(imagestream);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Re-encodes the smaller bitmap as JPEG at quality 100 in memory, then overwrites the
            // original file with it.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            // write the bytes in file
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();

                String myquestion = com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.imagequestion;
                Uri mapimageuri = Uri.fromFile(com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.imagefilepath);
                if (mapimageuri.getPath() != null) {
                    String savedate = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(new Date());
                    // A row matching company, email, category, subcategory and question is
                    // updated. Otherwise a new row is inserted, so each question keeps one image
                    // answer.
                    Cursor cursorcheck = mDbHelper.get_answerstable(
                            registeredcompany, registeredemailid, Categoryname,
                            selectedsubcategory, myquestion);
                    int checkcount = cursorcheck.getCount();
                    cursorcheck.close();
                    if (checkcount != 0) {
                        Log.e("update", "called");

                        // The substring drops the last character of allquestionnumber. An empty
                        // value makes the end index -1, throws, and is caught below as "please try
                        // again".
                        mDbHelper
                                .update_answerstable(registeredcompany,
                                        registeredcustomername,
                                        registeredfacility, registeredemailid,
                                        Categoryname, selectedsubcategory,
                                        com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.allquestionnumber.substring(
                                                0,
                                                com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.allquestionnumber
                                                        .length() - 1),
                                        myquestion, "image",
                                        "no data available", bm,
                                        com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.Picturefilename,
                                        savedate, "no");
                    } else {
                        Log.e("insert", "called");
                        mDbHelper
                                .insert_answerstable(registeredcompany,
                                        registeredcustomername,
                                        registeredfacility, registeredemailid,
                                        Categoryname, selectedsubcategory,
                                        com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.allquestionnumber.substring(
                                                0,
                                                com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.allquestionnumber
                                                        .length() - 1),
                                        myquestion, "image",
                                        "no data available", bm,
                                        com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_subcategorylistadapter.Picturefilename,
                                        savedate, "no");
                    }
                }

                // The same reload as onTabSelected, so the stored image appears in the current
                // tab's list.
                SharedPreferences tabselect = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());

                String selectedtab = tabselect.getString("tabselected", "");

                ListView viewlistdata = (ListView) findViewById(R.id.questionslist);

                questions = new ArrayList<String>();
                questionnumbers = new ArrayList<String>();
                typeofquestions = new ArrayList<String>();
                count = new ArrayList<String>();
                optionforanswers = new ArrayList<String>();
                correctanswer = new ArrayList<String>();
                Cursor fillcursor = mDbHelper
                        .get_dynamicquestions_category_subcategory(
                                registeredcompany, Categoryname, selectedtab);
                if (fillcursor.moveToFirst()) {
                    do {
                        questions.add(fillcursor.getString(fillcursor
                                .getColumnIndex("question")));
                        questionnumbers.add(fillcursor.getString(fillcursor
                                .getColumnIndex("questionnumber")));
                        typeofquestions.add(fillcursor.getString(fillcursor
                                .getColumnIndex("typeofquestion")));

                      count.add(fillcursor.getString(fillcursor.getColumnIndex("count")));
                        optionforanswers.add(fillcursor.getString(fillcursor.getColumnIndex("optionforanswers")));
                        correctanswer.add(fillcursor.getString(fillcursor.getColumnIndex("correctanswer")));
                    } while (fillcursor.moveToNext());

                    viewlistdata.setAdapter(null);
                    adapter = new facility_subcategorylistadapter(
                            getApplicationContext(),  registeredcompany, registeredcustomername,
                            registeredfacility,  registeredemailid, Categoryname,
                            selectedtab, questionnumbers, questions, typeofquestions, count,optionforanswers,correctanswer);
                    viewlistdata.setAdapter(adapter);

                }
                fillcursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "please try again",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "please try again",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any IOException from close() is ignored, so cleanup never interrupts the decode.
     */
    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * options must already hold outWidth and outHeight from a bounds decode. For 4000x3000 and
     * 1000x750, the halves are 2000x1500: 1 passes, 2 passes (1000>=1000, 750>=750), and 4 fails,
     * so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When neither dimension exceeds the request, the result stays 1, meaning no downsampling.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

/*
 * Shows one category's questions as action-bar tabs, one tab per subcategory stored for the
 * company, and opens the summary screen once the answer count matches the question count.
 * Selecting a tab saves its title under tabselected and loads that subcategory's questions into
 * six parallel lists for a new adapter. When a photo or signature screen returns, onActivityResult
 * rebuilds the list for the saved tab. After a photo, decodemyFile first downsamples it, rewrites
 * the file and inserts or updates the image answer, using static fields of the adapter to know
 * which file and question.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.product_subcategorylistadapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Product_Subcategory extends AppCompatActivity implements ActionBar.TabListener{

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Context mycontext;

    /**
     * Static, so one value is shared by every instance; each onCreate overwrites it from the
     * intent.
     */
    private static String Categoryname="";

    private static sqldatabase mDbHelper;

    private int custom_tabcount = 0;
    private static ArrayList<String> custom_tabheadings;

    /**
     * Parallel lists: index i in each holds one column of the i-th question row, and all six are
     * rebuilt together before every new adapter.
     */
    private static ArrayList<String> questions;
    private static ArrayList<String> questionnumbers;
    private static ArrayList<String> typeofquestions;

    private static ArrayList<String> count;
    private static ArrayList<String> optionforanswers;
    private static ArrayList<String> correctanswer;

    private static String registeredcompany;
    private static String registeredcustomername;
    private static String registeredcustomertype;
    private static String registeredfacility;
    private static String registeredemailid;
    private static String registeredquestionmode;

    private static String registeredcombinationname;
    private static String registeredcombinationtype;

    public static Context toadaptercontext;

    private static product_subcategorylistadapter adapter;

    private static String subcategoryheading = "";

    /**
     * Compared in onActivityResult to recognise the return from a photo capture.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * Subcategory titles in tab order, so a tab's position indexes its title.
     */
    ArrayList<String> tabtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);

        tabtitle = new ArrayList<String>();
        mycontext = this;
        toadaptercontext = this;

        Intent intent = getIntent();
        Categoryname = intent.getStringExtra("Categoryname");
        registeredcustomertype = intent.getStringExtra("customertype");
        registeredcustomername = intent.getStringExtra("customername");
        registeredfacility = intent.getStringExtra("facility");
        registeredquestionmode = intent.getStringExtra("questionmode");
        registeredcombinationname = intent.getStringExtra("combinationname");
        registeredcombinationtype = intent.getStringExtra("combinationtype");

        mDbHelper = new sqldatabase(mycontext);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);
        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname, "");
        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid, "");


        custom_tabheadings = new ArrayList<String>();

        // Runs before any query below, so whatever delete_answerstablefull removes is gone before
        // the tabs or the summary check read answers.
        mDbHelper.delete_answerstablefull();

        Cursor subcategories = mDbHelper.get_dynamicquestions_subcategory(registeredcompany,
                Categoryname);
        // Each row adds one heading; custom_tabcount is set to the cursor's row count on every
        // pass, so it ends as that count, or stays 0 when there are no rows.
        if (subcategories.moveToFirst()) {
            do {
                //populate customer tabs
                custom_tabcount = subcategories.getCount();
                custom_tabheadings.add(subcategories.getString(subcategories.getColumnIndex("subcategory")));
            } while (subcategories.moveToNext());
        }

        subcategories.close();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8bbb4b")));
        getSupportActionBar().setTitle(Categoryname);

        ActionBar actionBar = getSupportActionBar();
        // Specify that tabs should be displayed in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        // Runs the same subcategory query a second time; each title is appended to tabtitle before
        // its tab is added, so a selected tab's position always has a matching title.
        Cursor tabs = mDbHelper.get_dynamicquestions_subcategory(registeredcompany,
                Categoryname);
        if (tabs.moveToFirst()) {
            do {

                tabtitle.add(tabs.getString(tabs.getColumnIndex("subcategory")));

                actionBar.addTab(actionBar.newTab().setText(tabs.getString(tabs.getColumnIndex("subcategory"))).setTabListener(this));

            } while (tabs.moveToNext());
        }

        tabs.close();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected


        int pos = tab.getPosition();
        // Position maps into tabtitle because both were filled in the same order in onCreate.
        final String tabgo = tabtitle.get(pos);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mycontext);
        final SharedPreferences.Editor editor = settings.edit();
        // commit writes synchronously, so onActivityResult and decodemyFile can read this title
        // back after the camera or signature screen returns.
        editor.putString("tabselected", tabgo);
        editor.commit();

        final ListView list = (ListView) findViewById(R.id.questionslist);
        questions = new ArrayList<>();
        questionnumbers = new ArrayList<>();
        typeofquestions = new ArrayList<>();

        count = new ArrayList<>();
        optionforanswers = new ArrayList<>();
        correctanswer = new ArrayList<>();


        final Cursor questionrows = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany,
                Categoryname, tabgo);
        // With no rows for this subcategory the adapter is not replaced, and the list keeps
        // showing the previous tab's questions.
        if (questionrows.moveToFirst()) {
            do {
                //populate questions

                questions.add(questionrows.getString(questionrows.getColumnIndex("question")));
                questionnumbers.add(questionrows.getString(questionrows.getColumnIndex("questionnumber")));
                typeofquestions.add(questionrows.getString(questionrows.getColumnIndex("typeofquestion")));
                count.add(questionrows.getString(questionrows.getColumnIndex("count")));
                optionforanswers.add(questionrows.getString(questionrows.getColumnIndex("optionforanswers")));
                correctanswer.add(questionrows.getString(questionrows.getColumnIndex("correctanswer")));

            } while (questionrows.moveToNext());

            // Detaches the old adapter before attaching the one built from the fresh lists.
            list.setAdapter(null);
            adapter = new product_subcategorylistadapter(getApplicationContext(), registeredcompany, registeredcustomername,
                    registeredfacility, registeredemailid,
                    Categoryname, tabgo, questionnumbers, questions, typeofquestions,
                    count,optionforanswers,correctanswer);
            list.setAdapter(adapter);

        }


        questionrows.close();


    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        //on unselected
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

        // Opens the summary only when the stored answers for this category number the same as its
        // questions; for example 12 questions with 10 answers shows the toast with count=10.
        if (id == R.id.summary_show) {

            final Cursor allquestions = mDbHelper.get_dynamicquestions_subcategoryfull(registeredcompany,
                    Categoryname);

            final Cursor cursor = mDbHelper.get_answerstable_summary(registeredcompany,
                    registeredemailid, Categoryname);

            if (cursor.getCount() != 0) {

                // Only the counts are compared, not which questions have answers.
                if (cursor.getCount() == allquestions.getCount()) {


                    Intent fcc = new Intent(mycontext, product_summary.class);
                    fcc.putExtra("Categoryname", Categoryname);
                    fcc.putExtra("combinationname", registeredcombinationname);
                    fcc.putExtra("combinationtype", registeredcombinationtype);
                    fcc.putExtra("questionmode", registeredquestionmode);
                    fcc.putExtra("customertype", registeredcustomertype);
                    fcc.putExtra("customername", registeredcustomername);
                    fcc.putExtra("facility", registeredfacility);
                    startActivity(fcc);
                    // Finishes this screen so going back from the summary does not return here.
                    finish();


                } else {

                    Log.e("full count", String.valueOf(allquestions.getCount()));
                    Log.e("insert count", String.valueOf(cursor.getCount()));

                    Toast.makeText(mycontext, "Please fill all details count=" + String.valueOf(cursor.getCount()),
                            Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(mycontext, "Please fill all details", Toast.LENGTH_LONG).show();
            }

            // Both cursors are closed on every branch, since no branch above returns early.
            cursor.close();
            allquestions.close();


            return true;
        }

        // Other items, including home, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // check for image capture intent
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

            // if the result is capturing Image
            if (resultCode == RESULT_OK) {
                // callling decodeFile() for saving the bitmap into a file located by filepath

                try {

                    // A runtime error in decodemyFile outside its inner try, such as a null bitmap
                    // from decodeStream, propagates here and shows the retry toast.
                    decodemyFile(product_subcategorylistadapter.imagefilepath);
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

        }
        else if (requestCode == 500) {

            // signature captured: reload the questions of the selected tab
            if (resultCode == RESULT_OK) {

                // Reads back the tab title saved in onTabSelected and rebuilds that tab's list the
                // same way onTabSelected does.
                final SharedPreferences sharedPreferences3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String tabgo = sharedPreferences3.getString("tabselected", "");

                final ListView list = (ListView) findViewById(R.id.questionslist);
                questions = new ArrayList<>();
                questionnumbers = new ArrayList<>();
                typeofquestions = new ArrayList<>();

                count = new ArrayList<>();
                optionforanswers = new ArrayList<>();
                correctanswer = new ArrayList<>();


                final Cursor questionrows = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany,
                        Categoryname, tabgo);
                if (questionrows.moveToFirst()) {
                    do {
                        //populate questions

                        questions.add(questionrows.getString(questionrows.getColumnIndex("question")));
                        questionnumbers.add(questionrows.getString(questionrows.getColumnIndex("questionnumber")));
                        typeofquestions.add(questionrows.getString(questionrows.getColumnIndex("typeofquestion")));
                        count.add(questionrows.getString(questionrows.getColumnIndex("count")));
                        optionforanswers.add(questionrows.getString(questionrows.getColumnIndex("optionforanswers")));
                        correctanswer.add(questionrows.getString(questionrows.getColumnIndex("correctanswer")));

                    } while (questionrows.moveToNext());

                    list.setAdapter(null);
                    adapter = new product_subcategorylistadapter(getApplicationContext(), registeredcompany, registeredcustomername,
                            registeredfacility, registeredemailid,
                            Categoryname, tabgo, questionnumbers, questions, typeofquestions,
                            count, optionforanswers, correctanswer);
                    list.setAdapter(adapter);

                }


                questionrows.close();


            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled signature
                Toast.makeText(getApplicationContext(),
                        "You cancelled signature", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture signature
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture signature", Toast.LENGTH_SHORT)
                        .show();
            }

        }


    }

    /**
     * Stores the answer under the subcategory saved as mysubcategory, not under the selected tab
     * title; the local variable of that name hides the static field.
     */
    private void decodemyFile(File f) {
        // Downscale the captured image, write it back to the file and store it as the answer

        try {

            SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String subcategoryheading = sharedPreferences2.getString("mysubcategory", "");
            Log.e("subcategoryheading", subcategoryheading);

            FileOutputStream out = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills o with the dimensions without allocating pixels; the
            // stream is closed and reopened because the first decode consumed it.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // A fixed sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000
            // photo decodes to 1000x750, one sixteenth of the pixels; the bounds read above do not
            // change it.
            int scale = 4;

            // Decode with inSampleSize

            o.inJustDecodeBounds = false;
            o.inSampleSize = scale;
            in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 100; these bytes overwrite the original file below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();


            try {
                out = new FileOutputStream(f);
                out.write(imageBytes);
                out.flush();
                out.close();

                final String imagequestion = product_subcategorylistadapter.imagequestion;
                final String imagequestiontype = "image";

                // A null path skips the database write, but the list is still rebuilt afterwards.
                if (Uri.fromFile(product_subcategorylistadapter.imagefilepath).getPath() != null) {

                    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    String strDate = sdfDate.format(now);

                    // Finds an existing answer for this company, email, category, subcategory and
                    // question to decide between update and insert.
                    Cursor ii = mDbHelper.get_answerstable(registeredcompany, registeredemailid,
                            Categoryname, subcategoryheading, imagequestion);

                    if (ii.getCount() != 0) {

                        Log.e("update", "called");

                        // substring drops the last character of allquestionnumber; an empty value
                        // would throw, and the inner catch turns that into the retry toast.
                        mDbHelper.update_answerstable(registeredcompany, registeredcustomername,
                                registeredfacility, registeredemailid, Categoryname, subcategoryheading,
                                product_subcategorylistadapter.allquestionnumber.substring(0, product_subcategorylistadapter.allquestionnumber.length() - 1),
                                imagequestion, imagequestiontype, "no data available",
                                bitmap,
                                product_subcategorylistadapter.Picturefilename,
                                strDate, "no");


                    } else {

                        Log.e("insert", "called");

                        mDbHelper.insert_answerstable(registeredcompany,
                                registeredcustomername, registeredfacility, registeredemailid,
                                Categoryname, subcategoryheading, product_subcategorylistadapter.allquestionnumber.substring(0, product_subcategorylistadapter.allquestionnumber.length() - 1),
                                imagequestion, imagequestiontype,
                                "no data available", bitmap, product_subcategorylistadapter.Picturefilename, strDate, "no");


                    }

                    ii.close();
                }

                // Rebuilds the selected tab's list as in onTabSelected, after the answer has been
                // written.
                final SharedPreferences sharedPreferences3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String tabgo = sharedPreferences3.getString("tabselected", "");

                final ListView list = (ListView) findViewById(R.id.questionslist);
                questions = new ArrayList<>();
                questionnumbers = new ArrayList<>();
                typeofquestions = new ArrayList<>();

                count = new ArrayList<>();
                optionforanswers = new ArrayList<>();
                correctanswer = new ArrayList<>();


                final Cursor questionrows = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany,
                        Categoryname, tabgo);
                if (questionrows.moveToFirst()) {
                    do {
                        //populate questions

                        questions.add(questionrows.getString(questionrows.getColumnIndex("question")));
                        questionnumbers.add(questionrows.getString(questionrows.getColumnIndex("questionnumber")));
                        typeofquestions.add(questionrows.getString(questionrows.getColumnIndex("typeofquestion")));
                        count.add(questionrows.getString(questionrows.getColumnIndex("count")));
                        optionforanswers.add(questionrows.getString(questionrows.getColumnIndex("optionforanswers")));
                        correctanswer.add(questionrows.getString(questionrows.getColumnIndex("correctanswer")));

                    } while (questionrows.moveToNext());

                    list.setAdapter(null);
                    adapter = new product_subcategorylistadapter(getApplicationContext(), registeredcompany, registeredcustomername,
                            registeredfacility, registeredemailid,
                            Categoryname, tabgo, questionnumbers, questions, typeofquestions,
                            count, optionforanswers, correctanswer);
                    list.setAdapter(adapter);

                }


                questionrows.close();


            } catch (Exception e) {
                // Failures while rewriting the file, storing the answer or rebuilding the list
                // land here.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "please try again",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {

            // Reached for errors opening, reading or closing the captured file during the two
            // decode passes.
            Toast.makeText(getApplicationContext(), "please try again",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Doubles the sample size while both halved dimensions divided by it stay at or above the
     * request: 4000x3000 with 1000x750 requested goes 1, 2, 4 and stops because 2000/4 is below
     * 1000, returning 4. An image already within the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}

/*
 * Presents one category's questions as ActionBar tabs, one tab per subcategory row returned by the
 * database helper, and hands each tab's questions to employee_subcategorylistadapter. onCreate
 * reads the category and mode extras plus the stored login values, then builds the tabs; selecting
 * a tab saves its title under "tabselected" and rebuilds the question list for it. Camera results
 * (request 100) are shrunk, written back to the same file and stored as an answer row, while
 * results for request 500 only rebuild the list. The summary menu item opens employee_summary only
 * when the category's answer count equals its question count.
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
import com.valrolin.fieldclouddesk.serviceold.adapterclass.employee_subcategorylistadapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("ALL")
public class Employee_Subcategory extends AppCompatActivity implements ActionBar.TabListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static, so the helper created by the latest onCreate is shared by every instance of this
     * activity and closed by whichever instance is destroyed.
     */
    private static sqldatabase mDbHelper;
    private Context mycontext;
    /**
     * Subcategory titles in tab order; onTabSelected maps a tab position to its title through this
     * list, so it must hold one entry per tab at the same index.
     */
    ArrayList<String> tabtitle ;
    /**
     * Set to the number of subcategory rows in onCreate; stays 0 when the category has none.
     */
    private int custom_tabcount = 0;
    private static ArrayList<String> custom_tabheadings;
    private static employee_subcategorylistadapter adapter;
    /**
     * These six lists are parallel: index i of each holds one column of the i-th question row.
     * They are replaced with new lists on every reload before being passed to the adapter.
     */
    private static ArrayList<String> questions;
    private static ArrayList<String> questionnumbers;
    private static ArrayList<String> typeofquestions;
    private static ArrayList<String> count;
    private static ArrayList<String> optionforanswers;
    private static ArrayList<String> correctanswer;
    /**
     * Public and static so other classes can reach the current activity; reassigned to the newest
     * instance in each onCreate.
     */
    public static Context toadaptercontext;
    private static String registeredcompany;
    private static String registeredemailid;
    private static String registeredcustomername;
    private static String registeredatmid;
    private static String subcategoryheading = "";
    private static String Categoryname = "";

    /**
     * Mode, combination name and type come from the launching Intent and are passed on unchanged
     * to employee_summary.
     */
    private static String registeredquestionmode;
    private static String registeredcombinationname;
    private static String registeredcombinationtype;

    /**
     * Request code a camera result must carry to be decoded and stored; results with code 500 take
     * the list-reload path instead.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        tabtitle = new ArrayList<String>();
        mycontext = this;
        toadaptercontext = this;

        Intent data = getIntent();
        Categoryname = data.getStringExtra("Categoryname");

        registeredquestionmode = data.getStringExtra("questionmode");
        registeredcombinationname = data.getStringExtra("combinationname");
        registeredcombinationtype = data.getStringExtra("combinationtype");
        // Fixed placeholder; every adapter and every answer row written here receives this text as
        // the customer name.
        registeredcustomername = "no data available";

        mDbHelper = new sqldatabase(mycontext);

        // Login values come from the LOGOUT_CHECKING preferences, each defaulting to an empty
        // string when missing; the company value scopes every database query below.
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING,
                Context.MODE_PRIVATE);

        registeredcompany = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_companyname,
                "");

        registeredemailid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_emailid,
                "");

        registeredatmid = globalvariables.Logoutsharedpreference.getString(globalvariables.logout_atmid,
                "");

        custom_tabheadings = new ArrayList<String>();
        // Executed before any tab exists, hence before the first onTabSelected call and before any
        // answer row is written from this screen.
        mDbHelper.delete_answerstablefull();
        Cursor manual_getsubcategoryCursor = mDbHelper.get_dynamicquestions_subcategory(registeredcompany,
                Categoryname);
        // An empty result leaves custom_tabcount at 0 and custom_tabheadings empty; otherwise the
        // count equals the number of headings added.
        if(manual_getsubcategoryCursor.moveToFirst()){
            custom_tabcount = manual_getsubcategoryCursor.getCount();
            do{
                custom_tabheadings.add(manual_getsubcategoryCursor.
                        getString(manual_getsubcategoryCursor.getColumnIndex("subcategory")));
            }
            while (manual_getsubcategoryCursor.moveToNext());
        }
        manual_getsubcategoryCursor.close();
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#8bbb4b"));
        actionBar.setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setTitle(Categoryname);
// Initializing ActionBar tabs, one per subcategory
        ActionBar.Tab tab;
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The subcategory query runs a second time to create the tabs, so tabtitle and
        // custom_tabheadings are filled from separate cursors over the same query.
        Cursor getsubcategoryCursor = mDbHelper.get_dynamicquestions_subcategory(registeredcompany, Categoryname);
        if(getsubcategoryCursor.moveToFirst()){
            do{
                // The title is appended before addTab because adding the first tab selects it,
                // which calls onTabSelected at once and reads tabtitle at position 0; reversing
                // the two calls would make that lookup fail on an empty list.
                tabtitle.add(getsubcategoryCursor.
                        getString(getsubcategoryCursor.getColumnIndex("subcategory")));

                tab = actionBar.newTab()
                        .setText(getsubcategoryCursor.
                                getString(getsubcategoryCursor.getColumnIndex("subcategory")))
                        .setTabListener(this);
                actionBar.addTab(tab);
            }
            while (getsubcategoryCursor.moveToNext());
        }
        getsubcategoryCursor.close();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The position indexes tabtitle; for example the third tab (position 2) loads the
        // questions of the third subcategory row.
        int current_pos = tab.getPosition();
        // This local shadows the static field of the same name, which is left unchanged.
        String subcategoryheading = tabtitle.get(current_pos);
        // Saving the title lets onActivityResult and decodemyFile reload the same subcategory
        // later; commit writes synchronously, so the value is stored before any activity result
        // arrives.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mycontext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tabselected", subcategoryheading);
        editor.commit();

        ListView listView = (ListView)findViewById(R.id.questionslist);
        questions = new ArrayList<String>();
        questionnumbers = new ArrayList<String>();
        typeofquestions = new ArrayList<String>();
        count = new ArrayList<String>();
        optionforanswers = new ArrayList<String>();
        correctanswer = new ArrayList<String>();

        Cursor cursor = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany, Categoryname, subcategoryheading);
        if(cursor.moveToFirst()){
            do{
                questions.add(cursor.getString(cursor.getColumnIndex("question")));
                questionnumbers.add(cursor.getString(cursor.getColumnIndex("questionnumber")));
                typeofquestions.add(cursor.getString(cursor.getColumnIndex("typeofquestion")));
                count.add(cursor.getString(cursor.getColumnIndex("count")));
                optionforanswers.add(cursor.getString(cursor.getColumnIndex("optionforanswers")));
                correctanswer.add(cursor.getString(cursor.getColumnIndex("correctanswer")));
            }
            while (cursor.moveToNext());

            // Reached only when the subcategory has at least one question; otherwise the list
            // keeps the previous adapter and its rows.
            listView.setAdapter(null);
            adapter = new employee_subcategorylistadapter(getApplicationContext(), registeredcompany,
                    registeredcustomername, registeredatmid, registeredemailid, Categoryname,
                    subcategoryheading, questionnumbers, questions, typeofquestions, count,
                    optionforanswers, correctanswer);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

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
        if (id == R.id.summary_show) {
            Cursor cursor = mDbHelper.get_dynamicquestions_subcategoryfull(registeredcompany, Categoryname);
            Cursor answercursor = mDbHelper.get_answerstable_summary(registeredcompany, registeredemailid, Categoryname);
            // No answers at all shows the plain prompt; a partial set, e.g. 9 answers for 12
            // questions, shows the prompt with count=9; only an exact match opens the summary.
            if(answercursor.getCount() != 0){
                if(answercursor.getCount() == cursor.getCount()){
                    Intent k = new Intent(mycontext, employee_summary.class);
                    k.putExtra("Categoryname", Categoryname);
                    k.putExtra("combinationtype", registeredcombinationtype);
                    k.putExtra("combinationname", registeredcombinationname);
                    k.putExtra("questionmode", registeredquestionmode);
                    startActivity(k);
                    // finish removes this screen, so leaving the summary does not return here.
                    finish();
                }
                else{
                    Log.e("full count", String.valueOf(cursor.getCount()));
                    Log.e("insert count", String.valueOf(answercursor.getCount()));
                    Toast.makeText(mycontext, "Please fill all details count=" + String.valueOf(answercursor.getCount()), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(mycontext, "Please fill all details", Toast.LENGTH_LONG).show();
            }
            answercursor.close();
            cursor.close();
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
        // The captured image is read from the adapter's static imagefilepath; any exception while
        // processing it ends in the retry toast.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    decodemyFile(employee_subcategorylistadapter.imagefilepath);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "You cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
        else if(requestCode == 500){
            if (resultCode == RESULT_OK){
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String selectedtab = sharedPreferences.getString("tabselected", "");
                ListView listView = (ListView)findViewById(R.id.questionslist);
                questions = new ArrayList<String>();
                questionnumbers = new ArrayList<String>();
                typeofquestions = new ArrayList<String>();
                count = new ArrayList<String>();
                optionforanswers = new ArrayList<String>();
                correctanswer = new ArrayList<String>();

                Cursor cursor = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany, Categoryname, selectedtab);
                if(cursor.moveToFirst()){
                    do{
                        questions.add(cursor.getString(cursor.getColumnIndex("question")));
                        questionnumbers.add(cursor.getString(cursor.getColumnIndex("questionnumber")));
                        typeofquestions.add(cursor.getString(cursor.getColumnIndex("typeofquestion")));
                        count.add(cursor.getString(cursor.getColumnIndex("count")));
                        optionforanswers.add(cursor.getString(cursor.getColumnIndex("optionforanswers")));
                        correctanswer.add(cursor.getString(cursor.getColumnIndex("correctanswer")));
                    }
                    while (cursor.moveToNext());

                    listView.setAdapter(null);
                    adapter = new employee_subcategorylistadapter(getApplicationContext(), registeredcompany,
                            registeredcustomername, registeredatmid, registeredemailid, Categoryname,
                            selectedtab, questionnumbers, questions, typeofquestions, count,
                            optionforanswers, correctanswer);
                    listView.setAdapter(adapter);
                }
                cursor.close();
            }
            else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "You cancelled signature", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture signature", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downsamples the captured photo, overwrites the same file with JPEG bytes, records it as an
     * image answer for the adapter's current question, then rebuilds the list for the saved tab.
     * An IOException from opening, reading or closing the file gives the retry toast; failures
     * after the JPEG bytes are built are caught by the inner handler and give the same toast.
     */
    private void decodemyFile(File file){
        Bitmap bitmapfile = null;

        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The answer row is keyed by the "mysubcategory" preference, whereas the list refresh
            // below uses "tabselected"; these are separate keys, and this class writes only the
            // second.
            String subcategoryheading = sharedPreferences.getString("mysubcategory", "");
            Log.e("subcategoryheading",subcategoryheading);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills options.outWidth and outHeight and returns no bitmap; the
            // sizes are not consulted afterwards because the sample size is fixed.
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
            }
            // A sample size of 4 keeps every fourth pixel in each direction, e.g. a 4000x3000
            // photo decodes to about 1000x750, one sixteenth of the pixels; a new stream is opened
            // because the bounds pass consumed the first.
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;
            FileInputStream imageStream = new FileInputStream(file);
            try {
                bitmapfile = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                imageStream.close();
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 adds the least JPEG loss to the downsampled pixels; the resulting bytes
            // replace the file's original contents.
            bitmapfile.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] jpegbytes = bos.toByteArray();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(jpegbytes);
                fos.flush();
                fos.close();

                String imagequestion = employee_subcategorylistadapter.imagequestion;
                Uri uriimagefile = Uri.fromFile(employee_subcategorylistadapter.imagefilepath);
                if(uriimagefile.getPath() != null)
                {
                    // Local time as year-month-day hours:minutes:seconds on a 24-hour clock.
                    final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String systemdateandtime = formatter.format(date);
                    Cursor cursor = mDbHelper.get_answerstable(registeredcompany, registeredemailid, Categoryname,
                            subcategoryheading, imagequestion);
                    // An existing row for this company, email, category, subcategory and question
                    // takes the update path, otherwise a row is inserted, so a second photo for
                    // the same question does not add a second row.
                    if(cursor.getCount() != 0){
                        Log.e("update", "called");
                        mDbHelper.update_answerstable(registeredcompany, registeredcustomername, registeredatmid,
                                registeredemailid, Categoryname, subcategoryheading,
                                employee_subcategorylistadapter.allquestionnumber.substring(0,
                                        employee_subcategorylistadapter.allquestionnumber.length() - 1), imagequestion,
                                "image", "no data available", bitmapfile,
                                employee_subcategorylistadapter.Picturefilename, systemdateandtime, "no");
                    }else {
                        Log.e("insert", "called");
                        mDbHelper.insert_answerstable(registeredcompany, registeredcustomername, registeredatmid,
                                registeredemailid, Categoryname, subcategoryheading,
                                employee_subcategorylistadapter.allquestionnumber.substring(0,
                                        employee_subcategorylistadapter.allquestionnumber.length() - 1), imagequestion,
                                "image", "no data available", bitmapfile,
                                employee_subcategorylistadapter.Picturefilename, systemdateandtime, "no");
                    }
                    cursor.close();
                }
                // The list is rebuilt for the saved tab so the adapter is created from rows read
                // after the image was stored.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String selectedtab = preferences.getString("tabselected", "");
                ListView listView = (ListView)findViewById(R.id.questionslist);
                questions = new ArrayList<String>();
                questionnumbers = new ArrayList<String>();
                typeofquestions = new ArrayList<String>();
                count = new ArrayList<String>();
                optionforanswers = new ArrayList<String>();
                correctanswer = new ArrayList<String>();

                Cursor cursor = mDbHelper.get_dynamicquestions_category_subcategory(registeredcompany, Categoryname, selectedtab);
                if(cursor.moveToFirst()){
                    do{
                        questions.add(cursor.getString(cursor.getColumnIndex("question")));
                        questionnumbers.add(cursor.getString(cursor.getColumnIndex("questionnumber")));
                        typeofquestions.add(cursor.getString(cursor.getColumnIndex("typeofquestion")));
                        count.add(cursor.getString(cursor.getColumnIndex("count")));
                        optionforanswers.add(cursor.getString(cursor.getColumnIndex("optionforanswers")));
                        correctanswer.add(cursor.getString(cursor.getColumnIndex("correctanswer")));
                    }
                    while (cursor.moveToNext());

                    listView.setAdapter(null);
                    adapter = new employee_subcategorylistadapter(getApplicationContext(), registeredcompany,
                            registeredcustomername, registeredatmid, registeredemailid, Categoryname,
                            selectedtab, questionnumbers, questions, typeofquestions, count,
                            optionforanswers, correctanswer);
                    listView.setAdapter(adapter);
                }
                cursor.close();
            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
            }
        }
        catch (IOException e){
            Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. Trace: a 4000x3000 image with 1000x750 requested gives halves 2000x1500; at 1 both
     * fit, so 2; at 2 (1000x750) both still fit, so 4; at 4 (500x375) the loop stops and 4 is
     * returned. An image already within the request returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

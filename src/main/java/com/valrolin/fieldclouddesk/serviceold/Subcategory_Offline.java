package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.valrolin.fieldclouddesk.serviceold.adapterclass.subcategorylistadapter_offline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The offline inspection of one category: the questions copied by CategoryList_Offline, answered
 * as in Subcategory. When all are answered, the answers move to the local answers table, from
 * which CategoryList_Offline syncs them.
 */
public class Subcategory_Offline extends Subcategory {

    public static Context toadaptercontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        toadaptercontext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ArrayAdapter<String> newadapter(String subcategory, ArrayList<String> questionnumbers, ArrayList<String> questions,
            ArrayList<String> typeofquestions, ArrayList<String> count, ArrayList<String> optionforanswers, ArrayList<String> correctanswer) {
        return new subcategorylistadapter_offline(getApplicationContext(), registeredcompany, registeredcustomername, registeredfacility,
                registeredemailid, Categoryname, subcategory, questionnumbers, questions, typeofquestions, count, optionforanswers, correctanswer);
    }

    @Override
    protected Object[] capturedimage() {
        return new Object[]{subcategorylistadapter_offline.imagefilepath, subcategorylistadapter_offline.imagequestion,
                subcategorylistadapter_offline.allquestionnumber, subcategorylistadapter_offline.Picturefilename};
    }

    @Override
    protected void summary() {
        String uniqueid = registeredcustomername + "_" + registeredfacility + "_" + registeredquestionmode + "_"
                + registeredcombinationname + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Cursor c = mDbHelper.get_answerstable_summary(registeredcompany, registeredemailid, Categoryname);
        if (c.moveToFirst()) {
            do {
                byte[] blob = c.getBlob(c.getColumnIndex("image"));
                if (blob == null) {
                    mDbHelper.insert_answerstablelocal(text(c, "companyname"), text(c, "customername"), text(c, "atmid"), text(c, "emailid"),
                            text(c, "category"), text(c, "subcategory"), text(c, "questionnumber"), text(c, "question"),
                            text(c, "typeofquestion"), text(c, "answer"), null, text(c, "imagepath"), text(c, "dateandtime"),
                            text(c, "issue"), registeredcustomertype, registeredquestionmode, registeredcombinationname, uniqueid);
                } else {
                    mDbHelper.insert_answerstablelocal_image(text(c, "companyname"), text(c, "customername"), text(c, "atmid"),
                            text(c, "emailid"), text(c, "category"), text(c, "subcategory"), text(c, "questionnumber"), text(c, "question"),
                            text(c, "typeofquestion"), text(c, "answer"), BitmapFactory.decodeByteArray(blob, 0, blob.length),
                            text(c, "imagepath"), text(c, "dateandtime"), text(c, "issue"), registeredcustomertype, registeredquestionmode,
                            registeredcombinationname, uniqueid);
                }
            } while (c.moveToNext());
        }
        c.close();
        mDbHelper.delete_answerstablefull();
        finish();
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }
}

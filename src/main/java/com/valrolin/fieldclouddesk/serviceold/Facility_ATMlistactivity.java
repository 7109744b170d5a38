package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import com.valrolin.fieldclouddesk.serviceold.adapterclass.facility_atmlistadapter;

import java.util.ArrayList;

/**
 * The facility-mode list of a customer's ATMs: the same screen and request as ATMlistactivity,
 * whose rows open the facility category list.
 */
public class Facility_ATMlistactivity extends ATMlistactivity {

    @Override
    protected ArrayAdapter<String> newadapter(Context context, ArrayList<String> atmids, ArrayList<String> atmaddress,
            ArrayList<String> atmphonenumbers, ArrayList<String> atmqrcode, ArrayList<String> atmlatitude, ArrayList<String> atmlongitude,
            String customername, Bitmap customericon, String customertype, String questionmode, String combinationname, String combinationtype) {
        return new facility_atmlistadapter(context, atmids, atmaddress, atmphonenumbers, atmqrcode, atmlatitude, atmlongitude,
                customername, customericon, customertype, questionmode, combinationname, combinationtype);
    }
}

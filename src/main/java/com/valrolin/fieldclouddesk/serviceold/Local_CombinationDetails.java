/*
 * Displays the parts of one combination as a list of name and type pairs, together with the
 * customer and facility it belongs to. onCreate reads the combination name, its letter code, the
 * customer and the facility from the intent. It expands each letter of the code into a labelled
 * segment, splits both the expanded labels and the name on the #@ separator, and passes the two
 * arrays to combinationdetailslistadapter. The customer and facility go into the header text
 * views, which are made visible here.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.combinationdetailslistadapter;

public class Local_CombinationDetails extends AppCompatActivity
{
    private ListView list;
    private Context mycontext;
    private combinationdetailslistadapter adapter;
    private ProgressBar progressbar;
    private TextView address,phone,addresstxt,phonetxt;

    String[]name_array;
    String[]type_array;

    String company,combinationname,customertype,combinationtype;
    String customername,facility,getcombinationtype;
    String facilityaddress,facilitypone;
    String url_get_address;

    private int status=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combinationdetails);

        mycontext=this;

        Intent intent = getIntent();
        combinationname =intent.getStringExtra("combinationname");
        customertype = intent.getStringExtra("customertype");
        getcombinationtype = intent.getStringExtra("combinationtype");

        customername  = intent.getStringExtra("customername");
        facility  = intent.getStringExtra("facility");


        // The combinationtype extra must be present, because a null value throws
        // NullPointerException at toCharArray.
        char[]array=getcombinationtype.toCharArray();

        StringBuilder stringbuilder=new StringBuilder();

        // Type labels always start with Company, so type_array has one more entry than there are
        // letters that add a #@ segment.
        stringbuilder.append("Company");

        for (int i=0;i<array.length;i++)
        {
            char c=array[i];

            // Letters not listed here add nothing. The letter 's' appends _SubGroup without a
            // separator, so it joins the previous label. For example, code "gs" gives
            // Company#@Group_SubGroup, which splits into Company and Group_SubGroup.
            if(c=='o')
                stringbuilder.append("#@CustomerMode");
            else if(c=='c')
                stringbuilder.append("#@CustomerName");
            else if(c=='f')
                stringbuilder.append("#@Facility");
            else if(c=='b')
                stringbuilder.append("#@Brand");
            else if(c=='p')
                stringbuilder.append("#@Product");
            else if(c=='m')
                stringbuilder.append("#@Module");
            else if(c=='n')
                stringbuilder.append("#@SerialNumber");
            else if(c=='r')
                stringbuilder.append("#@Designation");
            else if(c=='g')
                stringbuilder.append("#@Group");
            else if(c=='s')
                stringbuilder.append("_SubGroup");
            else if(c=='t')
                stringbuilder.append("#@Team");
            else if(c=='z')
                stringbuilder.append("#@Custom");

        }

        combinationtype=stringbuilder.toString();

        // Both strings are split on #@, and the adapter receives the two arrays exactly as
        // produced, whatever their lengths.
        type_array=combinationtype.split("#@");
        name_array=combinationname.split("#@");

        list = (ListView) findViewById(R.id.combinationlist);

        address =(TextView)findViewById(R.id.address);
        phone =(TextView)findViewById(R.id.phone);
        addresstxt =(TextView)findViewById(R.id.addresstxt);
        phonetxt =(TextView)findViewById(R.id.phonetxt);
        progressbar = (ProgressBar) findViewById(R.id.atmprogressBar);

        address.setVisibility(View.VISIBLE);
        phone.setVisibility(View.VISIBLE);
        addresstxt.setVisibility(View.VISIBLE);
        phonetxt.setVisibility(View.VISIBLE);

            // The address and phone slots of the shared layout are reused to show the customer and
            // the facility.
            addresstxt.setText("Customer:");
            address.setText(customername);

            phonetxt.setText("Facility:");
            phone.setText(facility);

        adapter = new combinationdetailslistadapter(mycontext,name_array,type_array);
        list.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }


}

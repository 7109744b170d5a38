/*
 * Menu screen with four images, each opening a different listing activity. Customers go to
 * CustomerCategory. Products, facility and employees go to their combination-list screens with a
 * questionmode extra that names the kind of item. The toolbar gets an up arrow.
 */
package com.valrolin.fieldclouddesk.serviceold;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.valrolin.fieldclouddesk.R;

public class MaintananceType extends AppCompatActivity {

    ImageView customers,employees,products,facility;
    public static final int RequestPermissionCode = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintanancetype);

        customers = (ImageView) findViewById(R.id.customer_img);
        employees = (ImageView) findViewById(R.id.employee_img);
        products = (ImageView) findViewById(R.id.product_img);
        facility = (ImageView) findViewById(R.id.facility_img);

        customers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Unlike the other three taps, this one sends no questionmode extra.
                Intent intent = new Intent(MaintananceType.this.getApplicationContext(),CustomerCategory.class);
                startActivity(intent);
            }
        });

        products.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The questionmode value is the only data this screen passes to the next one.
                Intent intent = new Intent(MaintananceType.this.getApplicationContext(),Product_CombinationList.class);
                intent.putExtra("questionmode","Product");
                startActivity(intent);
            }
        });

        facility.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MaintananceType.this.getApplicationContext(),Facility_CombinationList.class);
                // Facility taps send the mode Custom, not Facility, so the receiving screen gets
                // the same value it would for any other Custom request.
                intent.putExtra("questionmode","Custom");
                startActivity(intent);
            }
        });


        employees.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MaintananceType.this.getApplicationContext(),Employee_CombinationList.class);
                intent.putExtra("questionmode","Employee");
                startActivity(intent);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar has to be installed first, because getSupportActionBar returns the bar set
        // by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}

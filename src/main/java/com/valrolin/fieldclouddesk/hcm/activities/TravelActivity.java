package com.valrolin.fieldclouddesk.hcm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;

/**
 * Menu screen for travels: the travels by status, the travel request form and the expense claim
 * form, each as a card.
 */
public class TravelActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_roll);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Travels");

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        addView("Requested Travels",TravelsByStatusActivity.class,travels("request","Requested Travels"));
        addView("Approved Travels",TravelsByStatusActivity.class,travels("approved","Approved Travels"));
        addView("Cancelled Travels",TravelsByStatusActivity.class,travels("cancel","Cancelled Travels"));
        addView("Request Travel",TravelApplyActivtiy.class,null);
        addView("New Expense",NewExpenseActivity.class,null);
    }

    private Intent travels(String status, String title){
        Intent intent = new Intent();
        intent.putExtra("status",status);
        intent.putExtra("title",title);
        return intent;
    }

    /**
     * Adds one card. Extras from the optional intent are copied onto the launch intent, and a null
     * intent adds none. Taps are ignored while isNoNetwork returns true.
     */
    private void addView(String name, final Class activity, final Intent intent){
        // The view is inflated with a null parent, so the root's layout params take effect only
        // when it is added to mainLayout.
        View v = getLayoutInflater().inflate(R.layout.model_list,null);
        TextView text = (TextView) v.findViewById(R.id.textView);
        CardView cardView = (CardView) v.findViewById(R.id.cardView);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);

        text.setText(name);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyRequestQueue.getInstance(TravelActivity.this).isNoNetwork()){
                    Intent i = new Intent(getApplicationContext(),activity);
                    if(intent!=null){
                        i.putExtras(intent);
                    }
                    startActivity(i);
                }

            }
        });
        mainLayout.addView(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

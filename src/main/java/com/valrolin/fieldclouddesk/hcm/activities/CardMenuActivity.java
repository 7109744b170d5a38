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
 * A menu screen of sections as cards, each opening its own screen, as PayRollActivity shows
 * them. Subclasses name the title and add their cards.
 */
public abstract class CardMenuActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_roll);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title());

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        addCards();
    }

    abstract String title();

    /** Adds the cards with addView. */
    abstract void addCards();

    /**
     * Adds one card. Extras from the optional intent are copied onto the launch intent, and a null
     * intent adds none. Taps are ignored while isNoNetwork returns true.
     */
    void addView(String name, final Class activity, final Intent intent){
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
                if(!MyRequestQueue.getInstance(CardMenuActivity.this).isNoNetwork()){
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

package com.valrolin.fieldclouddesk.serviceold;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.serviceold.adapterclass.helpcenteradapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Help topics, one row each: heading, explanation and a captioned picture, all kept in the
 * app's resources (arrays_start.xml).
 */
public class helpcenter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
        setTitle("Help");
        ArrayList<String> headings = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.help_headings)));
        ArrayList<String> explanations = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.help_explanations)));
        ArrayList<String> picturetitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.help_picturetitles)));
        ArrayList<Bitmap> pictures = new ArrayList<>();
        TypedArray ids = getResources().obtainTypedArray(R.array.help_pictures);
        for (int i = 0; i < headings.size(); i++) {
            pictures.add(BitmapFactory.decodeResource(getResources(), ids.getResourceId(i, 0)));
        }
        ids.recycle();
        ListView list = findViewById(R.id.helplist);
        list.setAdapter(new helpcenteradapter(this, headings, explanations, picturetitles, pictures));
    }
}

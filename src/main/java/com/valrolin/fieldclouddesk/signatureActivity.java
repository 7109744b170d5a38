package com.valrolin.fieldclouddesk;

import android.database.Cursor;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The signature pad of the inspection forms: the drawn signature is stored as the image of the
 * "signature" answer named by the extras, and the screen returns RESULT_OK (RESULT_CANCELED when
 * left with Back).
 */
public class signatureActivity extends AppCompatActivity {

    private GestureOverlayView signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        signaturePad = (GestureOverlayView) findViewById(R.id.signaturePad);
        signaturePad.setDrawingCacheEnabled(true);
        signaturePad.setDrawingCacheBackgroundColor(Color.WHITE);
        Button clear = (Button) findViewById(R.id.clear);
        Button save = (Button) findViewById(R.id.save);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear(true);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signaturePad.getGesture() == null) {
                    Toast.makeText(getApplicationContext(), "Please get customer signature", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap signature = Bitmap.createBitmap(signaturePad.getDrawingCache());
                Bundle b = getIntent().getExtras();
                String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                sqldatabase mDbHelper = new sqldatabase(signatureActivity.this);
                Cursor answer = mDbHelper.get_answerstable(b.getString("companyname"), b.getString("emailid"),
                        b.getString("category"), b.getString("subcategory"), b.getString("question"));
                if (answer.getCount() != 0) {
                    mDbHelper.update_answerstable(b.getString("companyname"), b.getString("customername"), b.getString("atmid"),
                            b.getString("emailid"), b.getString("category"), b.getString("subcategory"), b.getString("questionumber"),
                            b.getString("question"), "signature", "no data available", signature, "no data available", strDate, "no");
                } else {
                    mDbHelper.insert_answerstable(b.getString("companyname"), b.getString("customername"), b.getString("atmid"),
                            b.getString("emailid"), b.getString("category"), b.getString("subcategory"), b.getString("questionumber"),
                            b.getString("question"), "signature", "no data available", signature, "no data available", strDate, "no");
                }
                answer.close();
                mDbHelper.close();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

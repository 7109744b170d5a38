package com.valrolin.fieldclouddesk.hcm;

import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.task.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Check-in step started by Attendance for result: takes the check-in photo and the signature,
 * inserts today's row with the details handed over in the extras and returns RESULT_OK with the
 * text to show under "result". Leaving without submitting inserts nothing.
 */
public class attendanceimage extends AppCompatActivity {

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private Context mycontext;
    private Bundle details;
    private ImageView checkinphoto;
    private GestureOverlayView gestureView;
    private Uri imageUri;
    private File mediaFile;
    private Bitmap cambmp;
    private String imagename = "";
    private sqldatabase mDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendanceimage);
        mycontext = this;
        mDbHelper = new sqldatabase(mycontext);
        details = getIntent().getExtras();
        ((TextView) findViewById(R.id.display)).setText(details.getString("display"));
        checkinphoto = (ImageView) findViewById(R.id.checkinphoto);
        gestureView = (GestureOverlayView) findViewById(R.id.signaturePad);

        ((Button) findViewById(R.id.takephoto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        ((Button) findViewById(R.id.clearsignature)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureView.clear(false);
            }
        });
        ((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cambmp == null) {
                    Toast.makeText(mycontext, "Please Take Required pictures", Toast.LENGTH_SHORT).show();
                } else if (gestureView.getGesture() == null) {
                    Toast.makeText(mycontext, "Please get signature", Toast.LENGTH_SHORT).show();
                } else {
                    gestureView.setDrawingCacheEnabled(true);
                    Bitmap signbmp = Bitmap.createBitmap(gestureView.getDrawingCache());
                    String signaturename = "SIG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                    mDbHelper.insert_attendancetable(details.getString("companyname"), details.getString("emailid"),
                            details.getString("date"), details.getString("checkintime"), details.getString("checkouttime"),
                            details.getString("checkinlocation"), details.getString("checkoutlocation"),
                            details.getString("status"), details.getString("totaltime"), details.getString("Insync"),
                            details.getString("Outsync"), cambmp, imagename, signbmp, signaturename);
                    Intent result = new Intent();
                    result.putExtra("result", details.getString("display"));
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }

    protected void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mediaFile = Utility.getCapturedImageFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, "com.valrolin.fieldclouddesk.provider", mediaFile);
        } else {
            imageUri = Uri.fromFile(mediaFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    try {
                        cambmp = Utility.processImage(BitmapFactory.decodeStream(in, null, null));
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    imagename = mediaFile.getName();
                    checkinphoto.setImageBitmap(cambmp);
                    checkinphoto.setVisibility(View.VISIBLE);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "You cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
            if (mediaFile != null) {
                mediaFile.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }
}

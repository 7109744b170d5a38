/*
 * Collects one travel expense claim and submits it to the server. The user picks an approved
 * travel from a list screen that returns a result, and that result fills the travel id,
 * destination and type fields. The remaining fields are typed in, and a receipt is photographed
 * with the camera app. The photo is read back from the file URI handed to the camera, passed
 * through Utility.processImage, shown as a preview and kept as a string in imageString, which
 * validation requires. Pressing the done item checks every field, then posts the form plus stored
 * user details as one JSON string, and the screen closes when the server reports success.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.Validations;
import com.valrolin.fieldclouddesk.task.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewExpenseActivity extends AppCompatActivity {

    TextInputLayout travelId,fromLocation,toLocation,expenseAmount,expenseType;
    ImageView openCamera,snappedImage;
    TextView removeImage;
    /**
     * The two request codes let onActivityResult tell a camera result from a travel selection, so
     * they must stay distinct.
     */
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
    private final int TRAVEL_REQUEST_CODE = 23;
    /**
     * URI passed to the camera as EXTRA_OUTPUT. It is set in openCamera and read again in
     * onActivityResult, because the photo is fetched from this location and not from the result
     * Intent.
     */
    Uri imageUri;
    /**
     * An empty value means no receipt image: isValid blocks submission while it is empty, and the
     * remove action resets it to empty.
     */
    String imageString = "";
    /**
     * Backing file of imageUri, deleted after every camera result whatever its outcome.
     */
    File mediaFile = null;
    Bitmap cambmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_travel_expense);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("New Expense");
        getWidgets();
    }

    /**
     * Binds the views and wires the three click listeners. The preview and remove link start
     * hidden, so only the camera icon shows until a photo has been taken.
     */
    private void getWidgets() {
        travelId = (TextInputLayout) findViewById(R.id.travelId);
        fromLocation = (TextInputLayout) findViewById(R.id.fromLocation);
        toLocation = (TextInputLayout) findViewById(R.id.toLocation);
        expenseAmount = (TextInputLayout) findViewById(R.id.expenseAmount);
        expenseType = (TextInputLayout) findViewById(R.id.expenseType);
        openCamera = (ImageView) findViewById(R.id.openCamera);
        snappedImage = (ImageView) findViewById(R.id.snappedImage);
        removeImage = (TextView) findViewById(R.id.removeImage);
        removeImage.setVisibility(View.GONE);
        snappedImage.setVisibility(View.GONE);

        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        // Removing clears imageString and swaps the preview back to the camera icon. Only
        // imageString is sent, so the old bitmap left in cambmp has no effect on submission.
        removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageString= "";
                removeImage.setVisibility(View.GONE);
                snappedImage.setVisibility(View.GONE);
                openCamera.setVisibility(View.VISIBLE);
            }
        });
        // The travel id is chosen rather than typed: the list screen opens in selection mode
        // ("approved" status, result true), and its reply arrives under TRAVEL_REQUEST_CODE.
        travelId.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),TravelsByStatusActivity.class);
                i.putExtra("status","approved");
                i.putExtra("title","Select Travel");
                i.putExtra("result",true);
                startActivityForResult(i,TRAVEL_REQUEST_CODE);
            }
        });
    }

    /**
     * The camera app writes the full-size image to imageUri, so that URI has to be prepared before
     * the capture starts.
     */
    protected void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri  = getOutputMediaFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    public Uri getOutputMediaFileUri() {
        mediaFile = Utility.getCapturedImageFile();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.valrolin.fieldclouddesk.provider", mediaFile);
        } else {
            uri = Uri.fromFile(mediaFile);
        }

        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A selected travel fills the id, destination and type fields from the "id", "to" and
        // "type" extras. Nothing fills the from location, so it stays a manual entry. A cancelled
        // selection changes nothing.
        switch (requestCode) {
            case TRAVEL_REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    travelId.getEditText().setText(data.getStringExtra("id"));
                    toLocation.getEditText().setText(data.getStringExtra("to"));
                    expenseType.getEditText().setText(data.getStringExtra("type"));
                }
            break;
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:

                // On success the image is decoded from imageUri through the content resolver, with
                // the stream closed in finally. It is then processed, shown in the preview, and
                // only after that converted into imageString. Any exception, including the
                // rethrown FileNotFoundException, reaches the outer catch and shows a retry toast.
                if (resultCode == RESULT_OK) {
                    try {
                        if (imageUri != null) {
                            try {
                                InputStream in = getContentResolver().openInputStream(imageUri);
                                try {
                                    cambmp = BitmapFactory.decodeStream(in, null, null);
                                } finally {
                                    try {
                                        in.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                cambmp = Utility.processImage(cambmp);
                                snappedImage.setImageBitmap(cambmp);
                                snappedImage.setVisibility(View.VISIBLE);
                                removeImage.setVisibility(View.VISIBLE);
                                openCamera.setVisibility(View.GONE);

                            } catch (FileNotFoundException e) {
                                throw e;
                            }
                            imageString = Utility.bitmap2string(cambmp);
                        }
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),"please try again",Toast.LENGTH_SHORT).show();
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), "You cancelled image capture", Toast.LENGTH_SHORT).show();
                } else {
                    // failed to capture image
                    Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }

                // The temporary capture file is removed after every camera result, success or not,
                // since a kept image already lives in memory as cambmp and imageString.
                if(mediaFile!=null){
                    mediaFile.delete();
                }
                break;
        }
    }

    /**
     * Runs every check instead of stopping at the first one, so all missing fields are marked at
     * once. The image has no input layout, so its absence is reported by a toast instead. The
     * method returns true only when all six checks pass.
     */
    private boolean isValid() {
        Validations v = Validations.getInstance(this);
        boolean flag =true;
        if(travelId.getEditText().getText().toString().isEmpty()){
            v.setError(travelId,"Select Travel Id");
            flag = false;
        }
        if(fromLocation.getEditText().getText().toString().isEmpty()){
            v.setError(fromLocation,"Provide Lcoation");
            flag = false;
        }
        if(toLocation.getEditText().getText().toString().isEmpty()){
            v.setError(toLocation,"Provide Lcoation");
            flag = false;
        }
        if(expenseAmount.getEditText().getText().toString().isEmpty()){
            Validations.getInstance(this).setError(expenseAmount,"Enter Amount");
            flag = false;
        }
        if(expenseType.getEditText().getText().toString().isEmpty()){
            Validations.getInstance(this).setError(expenseType,"Enter Expense Type");
            flag = false;
        }
        if(imageString.isEmpty()){
            Toast.makeText(getApplicationContext(),"Please Capture Source Image",
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            // The keyboard is hidden before validation so the field errors are visible. A
            // JSONException while building the payload is only logged, and the form stays open.
            case R.id.done:
                closeKeyboard();
                if(isValid()){
                    try {
                        addExpense();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Combines the stored company name, email, company type and designation with the trimmed form
     * values and imageString into one JSON object. That object is sent as a string under the
     * single form parameter "data".
     */
    private void addExpense() throws JSONException {
        Preference p = Preference.getInstance(this);
        Map<String,String> params = new HashMap<>();

        JSONObject object = new JSONObject();
        object.put("cname",p.getCompanyName());
        object.put("mail",p.getEmailId());
        object.put("ctype",p.getCompnayType());
        object.put("role",p.getDesignation());
        object.put("id",travelId.getEditText().getText().toString().trim());
        object.put("from",fromLocation.getEditText().getText().toString().trim());
        object.put("to",toLocation.getEditText().getText().toString().trim());
        object.put("amount",expenseAmount.getEditText().getText().toString().trim());
        object.put("type",expenseType.getEditText().getText().toString().trim());
        object.put("image",imageString);

        params.put("data",object.toString());

        MyRequestQueue.getInstance(this).addToQueue("https://backend.example/App/hcm/add_expense.php",
                params,
                new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getBoolean("s")){
                        Toast.makeText(getApplicationContext(),"Expense Added Successfully",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(),"Unable to Add",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    private void closeKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

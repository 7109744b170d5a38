package com.valrolin.fieldclouddesk.hcm.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.listener.MyRequestFinishedListener;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.Validations;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for requesting a travel. The request is sent once the place, dates, purpose and travel type
 * are filled; the customer is optional. The server stores it with the status "request".
 */
public class TravelApplyActivtiy extends AppCompatActivity {

    TextInputLayout placeToVisit,startDate,endDate,visitPurpose,customerName,travelType;
    CheckBox billable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_apply);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Request Travel");
        getWidgets();
    }

    private void getWidgets() {
        placeToVisit = (TextInputLayout) findViewById(R.id.placeToVisit);
        startDate = (TextInputLayout) findViewById(R.id.startDate);
        endDate = (TextInputLayout) findViewById(R.id.endDate);
        visitPurpose = (TextInputLayout) findViewById(R.id.visitPurpose);
        customerName = (TextInputLayout) findViewById(R.id.customerName);
        travelType = (TextInputLayout) findViewById(R.id.travelType);
        billable = (CheckBox) findViewById(R.id.billable);
        // The dates are picked rather than typed, as yyyy-MM-dd.
        pickDate(startDate);
        pickDate(endDate);
    }

    private void pickDate(final TextInputLayout field) {
        field.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(TravelApplyActivtiy.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        field.getEditText().setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private String text(TextInputLayout field) {
        return field.getEditText().getText().toString().trim();
    }

    /**
     * Every field is checked so all errors show at once. The end date may not come before the
     * start date.
     */
    private boolean isValid() {
        Validations v = Validations.getInstance(this);
        boolean flag = true;
        if(text(placeToVisit).isEmpty()){
            v.setError(placeToVisit,"Provide Lcoation");
            flag = false;
        }
        if(text(startDate).isEmpty()){
            v.setError(startDate,"Select Start Date");
            flag = false;
        }
        if(text(endDate).isEmpty()){
            v.setError(endDate,"Select End Date");
            flag = false;
        }else if(text(endDate).compareTo(text(startDate)) < 0){
            v.setError(endDate,"End Date is before Start Date");
            flag = false;
        }
        if(text(visitPurpose).isEmpty()){
            v.setError(visitPurpose,"Enter Purpose");
            flag = false;
        }
        if(text(travelType).isEmpty()){
            v.setError(travelType,"Enter Travel Type");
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
            case R.id.done:
                closeKeyboard();
                if(isValid()){
                    try {
                        addTravel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void addTravel() throws JSONException {
        Preference p = Preference.getInstance(this);
        Map<String,String> params = new HashMap<>();

        JSONObject object = new JSONObject();
        object.put("cname",p.getCompanyName());
        object.put("mail",p.getEmailId());
        object.put("ctype",p.getCompnayType());
        object.put("role",p.getDesignation());
        object.put("place",text(placeToVisit));
        object.put("start",text(startDate));
        object.put("end",text(endDate));
        object.put("purpose",text(visitPurpose));
        object.put("customer",text(customerName));
        object.put("billable",billable.isChecked() ? "yes" : "no");
        object.put("type",text(travelType));

        params.put("data",object.toString());

        MyRequestQueue.getInstance(this).addToQueue("https://backend.example/App/hcm/add_travel.php",
                params,
                new MyRequestFinishedListener() {
            @Override
            public void requestResult(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getBoolean("s")){
                        Toast.makeText(getApplicationContext(),"Travel Added Successfully",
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

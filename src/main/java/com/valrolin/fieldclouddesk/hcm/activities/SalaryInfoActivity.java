/*
 * Shows one salary slip as label and value rows. The slip arrives as a JSON string in the "json"
 * extra, set by SalaryActivity.itemClicked. The month and basic salary are shown whenever they
 * parse. Every allowance, deduction, leave count and the net pay appear only when their value is
 * neither "0" nor empty, so a slip with food "0" gets no Food row. Rows appear in call order:
 * earnings, then deductions, then leave, then net pay.
 */
package com.valrolin.fieldclouddesk.hcm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.DateUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryInfoActivity extends AppCompatActivity {

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salaryinfo);
        mainLayout =(LinearLayout) findViewById(R.id.mainLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Salary Details");
        // A missing extra or malformed JSON is caught and logged. Rows added before a missing key
        // stay, and the rows after it are skipped.
        try {
            addDetais(new JSONObject(getIntent().getStringExtra("json")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDetais(JSONObject object) throws JSONException {
        mainLayout.removeAllViews();
        // A ParseException from the date is caught separately, so a bad date drops only the month
        // row and the rest still show.
        try {
            addView("Month & Year", DateUtils.monthYearFromDate(object.getString("sa_datetime")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        addView("Basic Salary",object.getString("basic_salary"));
        // Only the exact string "0" or an empty value hides a row: a value of "0.00" would still
        // be shown. A missing key makes getString throw, which ends the whole method.
        if(!object.getString("DA").equalsIgnoreCase("0") && !object.getString("DA").isEmpty())
            addView("DA",object.getString("DA"));
        if(!object.getString("house_rent_allowance").equalsIgnoreCase("0") && !object.getString("house_rent_allowance").isEmpty())
            addView("Rent",object.getString("house_rent_allowance"));
        if(!object.getString("conveyance").equalsIgnoreCase("0") && !object.getString("conveyance").isEmpty())
            addView("Coveyance",object.getString("conveyance"));
        if(!object.getString("food").equalsIgnoreCase("0") && !object.getString("food").isEmpty())
            addView("Food",object.getString("food"));
        if(!object.getString("special").equalsIgnoreCase("0") && !object.getString("special").isEmpty())
            addView("Special",object.getString("special"));
        if(!object.getString("cca").equalsIgnoreCase("0") && !object.getString("cca").isEmpty())
            addView("CCA",object.getString("cca"));
        if(!object.getString("other").equalsIgnoreCase("0") && !object.getString("other").isEmpty())
            addView("Others",object.getString("other"));

        // Deductions come after the earnings, and the call order sets their position on screen.
        if(!object.getString("loan").equalsIgnoreCase("0") && !object.getString("loan").isEmpty())
            addView("Loan Deduction",object.getString("loan"));
        if(!object.getString("advance").equalsIgnoreCase("0") && !object.getString("advance").isEmpty())
            addView("Advance Deduction",object.getString("advance"));

        // Leave counts follow the deductions, using the same "0" or empty rule.
        if(!object.getString("my_leaves").equalsIgnoreCase("0") && !object.getString("my_leaves").isEmpty())
            addView("Total Leaves",object.getString("my_leaves"));
        if(!object.getString("lop").equalsIgnoreCase("0") && !object.getString("lop").isEmpty())
            addView("LOP",object.getString("lop"));

        // Net pay is the last row and is hidden under the same rule, so a net pay of "0" shows no
        // row at all.
        if(!object.getString("sa_net_pay").equalsIgnoreCase("0") && !object.getString("sa_net_pay").isEmpty())
            addView("Net Pay",object.getString("sa_net_pay"));


    }

    /**
     * Inflates one mode_keypair row with a label and value and appends it below the existing rows.
     */
    private void addView(String key,String pair){
        View v = getLayoutInflater().inflate(R.layout.mode_keypair,null);
        TextView ktext = (TextView) v.findViewById(R.id.keyText);
        TextView ptext = (TextView) v.findViewById(R.id.pairText);

        ktext.setText(key);
        ptext.setText(pair);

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

package com.valrolin.fieldclouddesk.service.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.others.utils.MyRequestQueue;
import com.valrolin.fieldclouddesk.service.others.ServiceData;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;
import com.valrolin.fieldclouddesk.task.Utility;
import com.valrolin.fieldclouddesk.task.encap.LatLang;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the answers QuestionActivity saved with preview "1" for one category (extras id, date,
 * cat, assignid). SUBMIT keeps them (preview "0") with the place and time, sends them, and returns
 * RESULT_OK; answers that could not be sent stay with sync "0" for the category list to send.
 */
public class PreviewActivity extends AppCompatActivity {

    String id, date, cat, assignid;

    LinearLayout mainLayout;
    Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svc_activity_details);

        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        cat = getIntent().getStringExtra("cat");
        assignid = getIntent().getStringExtra("assignid");

        mainLayout = findViewById(R.id.mainLayout);
        actionButton = findViewById(R.id.actionButton);
        actionButton.setText("SUBMIT");
        actionButton.setVisibility(View.VISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Preview");

        try {
            showAnswers();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    submit();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAnswers() throws JSONException {
        ServiceDatabase db = ServiceDatabase.getInstance(this);
        JSONArray subcats = db.getSubCategories(id, date, cat, assignid);
        for (int i = 0; i < subcats.length(); i++) {
            String subcat = subcats.getJSONObject(i).getString("subcategory");

            TextView header = new TextView(this);
            header.setText(db.getQSubCatName(subcat));
            header.setTextColor(getResources().getColor(R.color.colorPrimary));
            mainLayout.addView(header);

            JSONObject answers = db.getAnswers(assignid, cat, subcat);
            JSONArray questions = db.getQuestions(id, date, cat, subcat, assignid);
            for (int j = 0; j < questions.length(); j++) {
                JSONObject question = questions.getJSONObject(j);
                JSONObject answer = answers.optJSONObject(question.getString("questionnumber"));
                if (answer == null) {
                    continue;
                }
                View view = getLayoutInflater().inflate(R.layout.svc_keypair, mainLayout, false);
                ((TextView) view.findViewById(R.id.keyText)).setText(String.format("%d.%s", j + 1, question.getString("question")));
                TextView pairText = view.findViewById(R.id.pairText);
                String type = question.getString("typeofquestion");
                if (type.equalsIgnoreCase("signature") || type.equalsIgnoreCase("image")) {
                    ImageView imageView = view.findViewById(R.id.pairImage);
                    imageView.setImageBitmap(Utility.bitmap(answer.getString("answer")));
                    imageView.setVisibility(View.VISIBLE);
                    pairText.setVisibility(View.GONE);
                } else {
                    pairText.setText(answer.getString("answer"));
                }
                if (answer.optString("issue").equalsIgnoreCase("yes")) {
                    pairText.setVisibility(View.VISIBLE);
                    pairText.append(" (Issue)");
                }
                mainLayout.addView(view);
            }
        }
    }

    private void submit() throws JSONException {
        ServiceDatabase db = ServiceDatabase.getInstance(this);
        LatLang latLang = Utility.getBestLcoation(this);
        String datetime = Utility.getCurrentDateTime();

        JSONArray subcats = db.getSubCategories(id, date, cat, assignid);
        for (int i = 0; i < subcats.length(); i++) {
            String subcat = subcats.getJSONObject(i).getString("subcategory");
            JSONObject answers = db.getAnswers(assignid, cat, subcat);
            JSONArray questions = db.getQuestions(id, date, cat, subcat, assignid);
            for (int j = 0; j < questions.length(); j++) {
                JSONObject question = questions.getJSONObject(j);
                JSONObject answer = answers.optJSONObject(question.getString("questionnumber"));
                if (answer == null) {
                    continue;
                }

                JSONObject json = new JSONObject();
                json.put("facilityid", id);
                json.put("category", cat);
                json.put("assignschedule_id", assignid);
                json.put("subcategory", subcat);
                json.put("questionnumber", question.getString("questionnumber"));
                json.put("questionid", question.getString("question"));
                json.put("answer", answer.getString("answer"));
                json.put("issue", answer.optString("issue"));
                json.put("type", question.getString("typeofquestion"));
                json.put("lat", latLang.getLatitude());
                json.put("lon", latLang.getLongitude());
                json.put("location", latLang.getLatitude() + "," + latLang.getLongitude());
                json.put("datetime", datetime);
                json.put("preview", "0");
                json.put("sync", "0");
                db.insertIntoTable(json, "answers");
            }
        }

        if (MyRequestQueue.getInstance(this).isNoInternet()) {
            Toast.makeText(getApplicationContext(), "Saved offline", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Refused answers stay saved here; the categories screen sends them again
        Runnable saved = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Answers saved", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        };
        ServiceData.uploadAnswers(this, assignid, cat, saved, saved);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.valrolin.fieldclouddesk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.others.sql.sqlitehelper.sqldatabase;
import com.valrolin.fieldclouddesk.others.utils.Validations;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in with company name, email id and password through the keyword "login". On success it
 * stores the user's details in the LOGOUT_CHECKING preferences and starts initialdumpclass, which
 * drives this screen's progress bar and then opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    public static ProgressBar loginactivityprogressbar;
    public static TextView loginprogresstext;
    public static View loginfulllayout;
    public static Activity loginactivity;

    private Context mycontext;
    private TextInputLayout companynamelayout, emailidlayout, passwordlayout;
    private ProgressBar progressBar;
    private Snackbar snackBar;
    private loginuser logintask = null;
    private String companyname, emailid, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mycontext = this;
        loginactivity = this;
        loginactivityprogressbar = findViewById(R.id.loginactivityprogressbar);
        loginprogresstext = findViewById(R.id.loginprogresstext);
        loginfulllayout = findViewById(R.id.loginfulllayout);
        progressBar = findViewById(R.id.progressBar);
        companynamelayout = findViewById(R.id.companynamelayout);
        emailidlayout = findViewById(R.id.emailidlayout);
        passwordlayout = findViewById(R.id.passwordlayout);
        snackBar = Snackbar.make(findViewById(android.R.id.content), "Please check internet connection", Snackbar.LENGTH_INDEFINITE);
        globalvariables.Logoutsharedpreference = getSharedPreferences(globalvariables.LOGOUT_CHECKING, 0);

        Button login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyname = companynamelayout.getEditText().getText().toString().trim();
                emailid = emailidlayout.getEditText().getText().toString().trim();
                password = passwordlayout.getEditText().getText().toString();
                if (!isValid() || logintask != null) {
                    return;
                }
                if (isNetworkAvailable()) {
                    logintask = new loginuser();
                    StartAsyncTaskInParallel(logintask);
                } else {
                    showSnackbar("Please check internet connection");
                }
            }
        });
    }

    private boolean isValid() {
        Validations v = Validations.getInstance(this);
        boolean flag = true;
        if (companyname.isEmpty()) {
            v.setError(companynamelayout, "Enter Company Name");
            flag = false;
        }
        if (emailid.isEmpty()) {
            v.setError(emailidlayout, "Enter Email Id");
            flag = false;
        }
        if (password.isEmpty()) {
            v.setError(passwordlayout, "Enter Password");
            flag = false;
        }
        return flag;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(loginuser task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    private void showSnackbar(String message) {
        snackBar.dismiss();
        snackBar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_blue_dark)).show();
    }

    class loginuser extends AsyncTask<String, String, String> {

        private int status = 0;
        private JSONObject user;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Jsonparser jParser = new Jsonparser();
                List<NameValuePair> params2 = new ArrayList<>();
                params2.add(new BasicNameValuePair("type", "App"));
                params2.add(new BasicNameValuePair("keyword", "login"));
                JSONObject json2 = jParser.makeHttpRequest(globalvariables.url_get_url, "GET", params2);
                if (json2.getInt("success") == 1) {
                    JSONArray url = json2.getJSONArray("url");
                    String url_login = url.getJSONObject(0).getString("url");

                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("companyname", companyname));
                    params.add(new BasicNameValuePair("emailid", emailid));
                    params.add(new BasicNameValuePair("password", password));
                    JSONObject json = jParser.makeHttpRequest(url_login, "POST", params);
                    if (json.getInt("success") == 1) {
                        user = json.getJSONArray("login").getJSONObject(0);
                        status = 1;
                    } else {
                        status = 2;
                    }
                }
            } catch (Exception er) {
                er.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            logintask = null;
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (status == 1) {
                try {
                    SharedPreferences.Editor editor = globalvariables.Logoutsharedpreference.edit();
                    editor.putString(globalvariables.logout_companyname, user.getString("companyname"));
                    editor.putString(globalvariables.logout_emailid, user.getString("emailid"));
                    editor.putString(globalvariables.logout_companytype, user.getString("companytype"));
                    editor.putString("empcompanytype", user.getString("empcompanytype"));
                    editor.putString(globalvariables.logout_designation, user.getString("designation"));
                    editor.putString(globalvariables.logout_atmid, user.getString("atmid"));
                    editor.putString(globalvariables.logout_group, user.getString("attendancegroup"));
                    editor.putString(globalvariables.logout_subgroup, user.getString("attendancesubgroup"));
                    editor.putString(globalvariables.logout_team, user.getString("attendanceteam"));
                    editor.putString("profile", user.getString("profile"));
                    editor.putString(globalvariables.logout_signout, "no");
                    editor.putInt(globalvariables.logout_version, sqldatabase.DATABASE_VERSION);
                    editor.putString(globalvariables.logout_initialdump, "No");
                    editor.commit();
                    Intent dump = new Intent(mycontext, initialdumpclass.class);
                    dump.putExtra("from", "LoginActivity");
                    startService(dump);
                } catch (Exception er) {
                    er.printStackTrace();
                    showSnackbar("Please try again");
                }
            } else if (status == 2) {
                showSnackbar("Invalid company name, email id or password");
            } else {
                showSnackbar("Please try again");
            }
        }

        @Override
        protected void onCancelled() {
            logintask = null;
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}

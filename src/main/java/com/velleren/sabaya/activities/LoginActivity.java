/*
 * login() puts the phone and password into a User along with the stored language and posts it. The
 * reply goes to the static signedIn, which takes any activity, so another screen can finish a
 * login the same way. signup opens SignUpActivity on top of this screen. guest opens the home
 * screen and finishes this one.
 */
package com.velleren.sabaya.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.LoginResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.api.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with phone and password. It links to sign-up and lets a guest go on to the home screen
 * (after log-out it is the only screen).
 */
public class LoginActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    EditText phone, password;
    Button btn;
    TextView signup, guest;
    ProgressBar progressBar;
    String lang;
    Typeface typeface;
    /**
     * Created once in onCreate and reused by every login attempt.
     */
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        typeface = MainActivity.typeface(this);
        phone = findViewById(R.id.scr_phone);
        password = findViewById(R.id.scr_password);
        btn = findViewById(R.id.scr_ok);
        signup = findViewById(R.id.scr_signup);
        guest = findViewById(R.id.scr_guest);
        progressBar = findViewById(R.id.phone_txt);
        for (TextView v : new TextView[]{phone, password, btn, signup, guest, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the login screen, so pressing back on the home screen does not
                // return to it.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Runs on each button press; nothing disables the button during the request, so repeated taps
     * send repeated logins.
     */
    private void login() {
        if (!connectionDetection.isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        User user = new User();
        // The phone is trimmed, but the password is sent exactly as typed, because spaces may be
        // part of it.
        user.setClient_phone(phone.getText().toString().trim());
        user.setClient_password(password.getText().toString());
        user.setLang(lang);
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.login(user).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressBar.setVisibility(View.GONE);
                // response.body() is null for non-2xx replies, and signedIn treats that as a
                // failure.
                signedIn(LoginActivity.this, response.body());
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success 1 stores the client as EditProfileActivity does and opens the home screen as a new
     * task; otherwise shows the server's message.
     */
    static void signedIn(AppCompatActivity a, LoginResponse resp) {
        // A null reply comes from an HTTP error status, so it is shown as a toast rather than a
        // dialog.
        if (resp == null) {
            Toast.makeText(a, R.string.enterreview, Toast.LENGTH_SHORT).show();
        } else if (resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
            // Only the first entry is used. Success 1 with an empty or null list falls through to
            // the else branch and shows the message.
            User u = resp.getProduct().get(0);
            SharedPreferences.Editor editor = a.getSharedPreferences(FILE, MODE_PRIVATE).edit();
            editor.putString("clientId", u.getClient_id());
            editor.putString("name", u.getClient_name());
            editor.putString("phoneNumber", u.getClient_phone());
            editor.remove("password"); // the password is kept on the server only
            editor.putBoolean("isLoggedIn", true);
            // apply writes to disk in the background, but the in-memory values change at once, so
            // MainActivity reads them immediately.
            editor.apply();
            Intent intent = new Intent(a, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so back from
            // home cannot reach the login or sign-up screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();
        } else {
            // If the server sent no message, the text is null and the dialog shows empty text.
            MainActivity.message(a, R.string.ok, resp.getMessage());
        }
    }
}

/*
 * Asks the server to text a code to the phone as soon as the screen opens, and again on each tap
 * of the resend text. Tapping the button sends the name, phone and password from the intent
 * extras, together with the trimmed code and the language, as one registration. The reply body,
 * whatever it holds, is passed to LoginActivity.signedIn; this screen itself handles only network
 * failures, with a toast. Both requests first check connectivity and return with a toast when
 * offline.
 */
package com.velleren.sabaya.activities;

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
import com.velleren.sabaya.api.PhoneNumber;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.api.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of sign-up: the server texts a code to the phone (extras "name", "phone", "pass" from
 * SignUpActivity); the typed code is sent with the registration, and the server refuses a wrong
 * one.
 */
public class VerificationActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Copied from the intent extras in onCreate and sent unchanged with each request.
     */
    String name, phone, pass, lang;
    EditText code;
    Button btn;
    TextView resend;
    ProgressBar progressBar;
    Typeface typeface;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_verification);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        pass = getIntent().getStringExtra("pass");
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        typeface = MainActivity.typeface(this);
        code = findViewById(R.id.scr_code);
        btn = findViewById(R.id.scr_ok);
        resend = findViewById(R.id.scr_resend);
        progressBar = findViewById(R.id.phone_txt);
        TextView title = findViewById(R.id.mr_expandable_area);
        // The title is the format resource filled in with the phone number.
        title.setText(getString(R.string.scr_code_sent, phone));
        for (TextView v : new TextView[]{code, btn, resend, title}) {
            v.setTypeface(typeface);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        // The first code is requested on open, without a tap.
        sendCode();
    }

    private void sendCode() {
        if (!connectionDetection.isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setLang(lang);
        phoneNumber.setClient_phone(phone);
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.verifyContact(phoneNumber).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Only a refused request is reported, with the server's message; a success of 1
                // and a null body both show nothing.
                if (response.body() != null && response.body().getSuccess() != 1) {
                    Toast.makeText(VerificationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(VerificationActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register() {
        if (!connectionDetection.isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress bar is shown only for registration; sendCode shows none.
        progressBar.setVisibility(View.VISIBLE);
        User user = new User();
        user.setClient_name(name);
        user.setClient_phone(phone);
        user.setClient_password(pass);
        user.setLang(lang);
        // Whitespace around the code is trimmed. An empty code is still sent, and the server
        // decides on it.
        user.setCode(code.getText().toString().trim());
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.register(user).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressBar.setVisibility(View.GONE);
                // The body may be null here; it is passed on as is.
                LoginActivity.signedIn(VerificationActivity.this, response.body());
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VerificationActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

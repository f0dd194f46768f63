/*
 * Second step of sign-up. On open it asks the server to text a code to the phone from the extras.
 * A tap on the button then posts the name, phone, password, trimmed code and UI language as a
 * registration. Both requests check connectivity first and run through Retrofit, whose Android
 * callbacks arrive on the main thread and can touch views directly. A full success passes the
 * first returned record to LoginActivity.signedIn, and a reply without one shows the server's
 * message through LoginActivity.showMessage.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.LoginResponse;
import com.velleren.PerfumeAndMakeup.api.PhoneNumber;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.PerfumeAndMakeup.api.User;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has the server text a code to the new client's phone, then registers the client with that code.
 * The extras name, phone and pass come from SignUpActivity.
 */
public class VerificationActivity extends AppCompatActivity {
    /**
     * The shared preferences file name, the same one ProductAdapter and RegionAdapter read.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Filled once in onCreate and copied into the User request. name, phone and pass are null if
     * the starting intent lacks those extras.
     */
    String name, phone, pass, lang;
    EditText code;
    Button btn;
    TextView txt;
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
        // Falls back to "ar" when no language has been stored.
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        // Only "en" and "ar" pick a font. Any other stored value leaves typeface null, and that
        // null reaches every setTypeface call below and showMessage.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        txt = findViewById(R.id.scr_text);
        code = findViewById(R.id.scr_code);
        btn = findViewById(R.id.scr_ok);
        progressBar = findViewById(R.id.phone_txt);
        txt.setText(getResources().getString(R.string.scr_code_sent) + " " + phone);
        txt.setTypeface(typeface);
        code.setTypeface(typeface);
        btn.setTypeface(typeface);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // The code request goes out as soon as the screen is created, before any tap. The code the
        // user types into the field is the one this request asks the server to send.
        sendCode();
    }

    /**
     * Posts the phone and language to verifyContact. A reply with success 1 shows nothing, while
     * any other success value or a null body (as for a non-2xx status) shows the generic error
     * toast.
     */
    private void sendCode() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setLang(lang);
            phoneNumber.setClient_phone(phone);
            requestInterface.verifyContact(phoneNumber).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse resp = response.body();
                    if (resp == null || resp.getSuccess() != 1) {
                        Toast.makeText(VerificationActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    Toast.makeText(VerificationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the registration from the extras plus the code field, trimmed so " 1234 " is sent as
     * "1234". The progress bar stays visible until either callback hides it.
     */
    private void register() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            User user = new User();
            user.setClient_name(name);
            user.setClient_phone(phone);
            user.setClient_password(pass);
            user.setLang(lang);
            user.setCode(code.getText().toString().trim());
            requestInterface.register(user).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    LoginResponse resp = response.body();
                    // The server refuses a wrong code with its own message.
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
                        // Signs in only when success is 1 and the product list is non-null and
                        // non-empty. Only element 0 is passed on, and any further entries are
                        // ignored.
                        LoginActivity.signedIn(VerificationActivity.this, resp.getProduct().get(0));
                    } else if (resp != null) {
                        LoginActivity.showMessage(VerificationActivity.this, typeface, resp.getMessage());
                    } else {
                        // A null body carries no server message, so the generic error toast is
                        // shown instead.
                        Toast.makeText(VerificationActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(VerificationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }
}

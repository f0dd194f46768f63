/*
 * Signs a client in with phone and password, or lets a guest go straight to MainActivity. login
 * sends a User holding the trimmed phone, the password exactly as typed, and the stored language.
 * A success with at least one user calls signedIn. A reply with a body that is not a success calls
 * showMessage. A missing body gives a generic toast. signedIn and showMessage are static and take
 * the activity as a parameter, so other screens can reuse the same sign-in storage and refusal
 * dialog.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.LoginResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.PerfumeAndMakeup.api.User;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sign in with phone and password. It links to sign-up and lets a guest go on to the home screen.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    EditText phone, password;
    Button btn;
    TextView signup, guest;
    ProgressBar progressBar;
    String lang;
    Typeface typeface;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        // Read before the views are looked up, so the typeface is ready to apply to each of them.
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        phone = findViewById(R.id.scr_phone);
        password = findViewById(R.id.scr_password);
        btn = findViewById(R.id.scr_ok);
        signup = findViewById(R.id.scr_signup);
        guest = findViewById(R.id.scr_guest);
        progressBar = findViewById(R.id.phone_txt);
        phone.setTypeface(typeface);
        password.setTypeface(typeface);
        btn.setTypeface(typeface);
        signup.setTypeface(typeface);
        guest.setTypeface(typeface);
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
                // Nothing is stored for a guest, so MainActivity reads whatever isLoggedIn already
                // holds, which is false by default. finish removes the login screen from the back
                // stack.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private void login() {
        // Offline, no request is made and the R.string.name toast is shown.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            User user = new User();
            user.setClient_phone(phone.getText().toString().trim());
            // Only the phone is trimmed, so leading or trailing spaces in the password are sent as
            // typed.
            user.setClient_password(password.getText().toString());
            user.setLang(lang);
            requestInterface.login(user).enqueue(new retrofit2.Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    LoginResponse resp = response.body();
                    // Every check guards the get(0) below. For example, success 1 with an empty
                    // list goes to the refusal dialog with the server's message.
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
                        signedIn(LoginActivity.this, resp.getProduct().get(0));
                    } else if (resp != null) {
                        // A body that is not a success shows the server's own message.
                        showMessage(LoginActivity.this, typeface, resp.getMessage());
                    } else {
                        Toast.makeText(LoginActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A network failure shows the exception text.
                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the signed-in client as EditProfileActivity does and opens the home screen as a new task.
     */
    static void signedIn(AppCompatActivity activity, User user) {
        // Writes to the same FILE that every screen reads, so these values reach MainActivity,
        // ContactUsActivity and the rest.
        SharedPreferences.Editor editor = activity.getSharedPreferences(FILE, MODE_PRIVATE).edit();
        editor.putString("clientId", user.getClient_id());
        editor.putString("name", user.getClient_name());
        editor.putString("phoneNumber", user.getClient_phone());
        editor.remove("password"); // the password stays on the server only
        // MainActivity reads this flag to decide between the full drawer with cart and badge and
        // the reduced guest view.
        editor.putBoolean("isLoggedIn", true);
        // apply writes to disk in the background, but it updates the in-memory values at once, so
        // the MainActivity started next already sees them.
        editor.apply();
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK empties the back stack, so Back from the home screen
        // does not return to the sign-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The server's refusal in the color_item dialog, closed after 2 s.
     */
    static void showMessage(AppCompatActivity activity, Typeface typeface, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_item);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        TextView txt = dialog.findViewById(R.id.time);
        TextView txt1 = dialog.findViewById(R.id.title);
        // The heading is always R.string.onlinenotaval, and only the message line comes from the
        // server.
        txt.setText(activity.getResources().getString(R.string.onlinenotaval));
        txt1.setText(message);
        txt.setTypeface(typeface);
        txt1.setTypeface(typeface);
        dialog.show();
        // A Handler created on the main thread closes the dialog after 2000 ms. Because it is
        // cancelable, the user can also close it earlier.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }
}

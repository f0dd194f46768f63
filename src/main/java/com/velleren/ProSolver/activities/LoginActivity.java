/*
 * Signs a client in by phone and password, and holds the two helpers other screens use after
 * authentication. login posts a User built from the trimmed fields. On success it passes the first
 * returned user to signedIn, which stores the client in shared preferences and restarts the app at
 * MainActivity. Skip goes to MainActivity as a guest and clears the task in the same way.
 * showSignInPrompt is a dialog that other screens open to send a guest here or to SignUpActivity.
 */
package com.velleren.ProSolver.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.LoginResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;
import com.velleren.ProSolver.api.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in with phone and password. It links to SignUpActivity and lets a guest go on to
 * MainActivity, since it is the only screen left after a logout.
 */
public class LoginActivity extends AppCompatActivity {
    EditText phone, password;
    Button btn;
    TextView txt, signup, skip;
    ProgressBar progressBar;
    String lang;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        // A language other than "en" or "ar" leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        txt = findViewById(R.id.txt);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        btn = findViewById(R.id.btn);
        signup = findViewById(R.id.signup);
        skip = findViewById(R.id.skip);
        progressBar = findViewById(R.id.progressBar);
        txt.setTypeface(typeface);
        phone.setTypeface(typeface);
        password.setTypeface(typeface);
        btn.setTypeface(typeface);
        signup.setTypeface(typeface);
        skip.setTypeface(typeface);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up opens on top of this screen without finishing it, so Back returns to the
                // login form.
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                // MainActivity leaves the app instead of returning here; finish() also ends this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * When there is no connection, no request is made and only a network_error toast appears.
     */
    private void login() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            User user = new User();
            user.setClient_phone(phone.getText().toString().trim());
            user.setClient_password(password.getText().toString().trim());
            user.setLang(lang);
            requestInterface.login(user).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    LoginResponse resp = response.body();
                    if (resp != null) {
                        // A success flag alone is not enough: the product list must hold at least
                        // one user, and only its first entry is used.
                        if (resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
                            signedIn(LoginActivity.this, resp.getProduct().get(0));
                        } else {
                            // A wrong phone or password shows whatever message the server sent
                            // back.
                            Toast.makeText(LoginActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null body (non-2xx or unreadable reply) gets the generic error
                        // instead.
                        Toast.makeText(LoginActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the client as EditProfileActivity does in the other storefronts and opens
     * MainActivity as a new task. VerificationActivity ends the same way.
     */
    static void signedIn(AppCompatActivity activity, User user) {
        // The keys written here are the ones ContactUsActivity and FavouritesActivity read:
        // clientId, name and phoneNumber.
        SharedPreferences.Editor editor = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        editor.putString("clientId", user.getClient_id());
        editor.putString("name", user.getClient_name());
        editor.putString("phoneNumber", user.getClient_phone());
        editor.remove("password"); // the password stays on the server only
        // isLoggedIn marks the session as a signed-in client rather than a guest.
        editor.putBoolean("isLoggedIn", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // MainActivity already sees the new values.
        editor.apply();
        Intent intent = new Intent(activity, MainActivity.class);
        // Clearing the task removes the login and sign-up screens, so Back cannot return to them
        // after signing in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The login_layout prompt that offers a guest (or an unknown client) sign in or sign up, as
     * OrderDetailsActivity's logOut shows it.
     */
    static void showSignInPrompt(final AppCompatActivity activity, Typeface typeface) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_layout);
        // The transparent window background lets the login_layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or a tap outside closes the prompt and leaves the calling screen as it was.
        dialog.setCancelable(true);
        LinearLayout signup = dialog.findViewById(R.id.signup);
        LinearLayout signin = dialog.findViewById(R.id.signin);
        ((TextView) dialog.findViewById(R.id.txt)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.txt1)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.txt2)).setTypeface(typeface);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before navigating, and the calling activity is not
                // finished, so Back from the login screen returns to it.
                dialog.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The sign-up branch works the same way, opening SignUpActivity on top of the
                // caller.
                activity.startActivity(new Intent(activity, SignUpActivity.class));
            }
        });
        dialog.show();
    }
}

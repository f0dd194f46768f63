/*
 * Collects a new account's name, phone and password, and asks the server about the phone to decide
 * whether sign-up can continue. The button runs required on all three fields, and only when all
 * are filled does checkPhone post the trimmed phone with the language. When the server does not
 * report the phone as existing, VerificationActivity opens with the three trimmed values. When it
 * does, a dialog shows the server's message for two seconds and the user stays on the form.
 */
package com.velleren.ProSolver.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CheckPhoneResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.PhoneNumber;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up form: name, phone and password. A phone the server does not know yet goes on to
 * VerificationActivity; a registered one gets the server's message.
 */
public class SignUpActivity extends AppCompatActivity {
    EditText nameEdit, phoneEdit, passwordEdit;
    ImageView nameWarning, phoneWarning, passwordWarning;
    TextView txt;
    Button btn;
    ProgressBar progressBar;
    String lang;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences prefs = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = prefs.getString("lang", "ar");
        txt = findViewById(R.id.txt);
        nameEdit = findViewById(R.id.edit1);
        phoneEdit = findViewById(R.id.edit3);
        passwordEdit = findViewById(R.id.edit4);
        nameWarning = findViewById(R.id.warning1);
        phoneWarning = findViewById(R.id.warning3);
        passwordWarning = findViewById(R.id.warning4);
        btn = findViewById(R.id.btn);
        progressBar = findViewById(R.id.progressBar);
        if (lang.equals("en")) {
            // English uses the regular weight on this screen; a language other than "en" or "ar"
            // leaves typeface null.
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        txt.setTypeface(typeface);
        nameEdit.setTypeface(typeface);
        phoneEdit.setTypeface(typeface);
        passwordEdit.setTypeface(typeface);
        btn.setTypeface(typeface);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field shows its warning; the phone is checked only when all are filled.
                boolean ok = required(nameEdit, nameWarning) & required(phoneEdit, phoneWarning) & required(passwordEdit, passwordWarning);
                if (ok) {
                    checkPhone();
                }
            }
        });
    }

    /**
     * A field counts as filled when it has at least one non-space character, so "   " fails. The
     * warning icon is set on every call, which clears a warning left from an earlier attempt.
     * Callers combine results with & rather than &&, so every field is checked even after one
     * fails.
     */
    private boolean required(EditText edit, ImageView warning) {
        boolean filled = edit.getText().toString().trim().length() > 0;
        warning.setVisibility(filled ? View.GONE : View.VISIBLE);
        return filled;
    }

    private void checkPhone() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            PhoneNumber phone = new PhoneNumber();
            phone.setLang(lang);
            // The phone is trimmed the same way here and in the extras below, so the number
            // checked is the number passed on for verification.
            phone.setClient_phone(phoneEdit.getText().toString().trim());
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.checkPhone(phone).enqueue(new Callback<CheckPhoneResponse>() {
                @Override
                public void onResponse(Call<CheckPhoneResponse> call, Response<CheckPhoneResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    CheckPhoneResponse resp = response.body();
                    // A null body, for example from an HTTP error status, keeps the user on the
                    // form with the retry toast.
                    if (resp == null) {
                        Toast.makeText(SignUpActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    } else if (resp.getSuccess() != 1 || resp.getExist() == 0) {
                        Intent i = new Intent(SignUpActivity.this, VerificationActivity.class);
                        i.putExtra("phone", phoneEdit.getText().toString().trim());
                        // The password is trimmed too, so spaces the user typed at either end are
                        // not part of what is passed on.
                        i.putExtra("pass", passwordEdit.getText().toString().trim());
                        i.putExtra("name", nameEdit.getText().toString().trim());
                        startActivity(i);
                    } else {
                        // The congratulations layout serves as an error dialog here: its title
                        // becomes the oops text and its body the server's message.
                        final Dialog dialog = new Dialog(SignUpActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.congratulations);
                        // Clears the default dialog background so that only the layout's own views
                        // are drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        TextView txt = dialog.findViewById(R.id.txt);
                        TextView txt1 = dialog.findViewById(R.id.txt1);
                        txt.setText(R.string.oops);
                        txt1.setText(resp.getMessage());
                        txt.setTypeface(typeface);
                        txt1.setTypeface(typeface);
                        // Closes the dialog after 2000 ms with no user action; the Handler uses
                        // the looper of the thread it is created on, which is the main thread,
                        // since Retrofit on Android delivers callbacks there.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onFailure(Call<CheckPhoneResponse> call, Throwable t) {
                    // On a network or parsing failure nothing is passed on and the form stays
                    // filled.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SignUpActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

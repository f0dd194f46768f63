/*
 * Collects a name, phone and password, keeps the submit slot in step with whether all three are
 * filled, and checks the phone with the server before moving on to VerificationActivity. The
 * language and the token come from the private preferences file FILE. The language picks the fonts
 * and, for "ar", right alignment. Three text watchers switch between btn and btn1 and clear the
 * per-field warnings. btn flags the empty fields and btn1 calls checkPhone, whose asynchronous
 * callback either opens VerificationActivity with the trimmed fields as extras or shows a
 * short-lived dialog with the server's message.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CheckPhoneResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.PhoneNumber;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up form. The intent extras show nameEdit holds the name, phoneEdit the phone and passwordEdit the
 * password. emailEdit gets font and alignment but is never part of the completeness checks or the
 * submitted data. Two buttons share one slot: btn while the form is incomplete, btn1 once it is
 * complete.
 */
public class SignUpActivity extends AppCompatActivity {
    EditText nameEdit;
    EditText emailEdit;
    EditText phoneEdit;
    EditText passwordEdit;
    TextView txt;
    Button btn;
    Button btn1;
    /**
     * Language code read from preferences, "ar" when absent; it selects fonts and gravity here and
     * is sent along with the phone check.
     */
    String lang;
    /**
     * Name of the private SharedPreferences file that holds lang and token; SubCategoriesActivity
     * and TermsActivity open the same file name.
     */
    private final static String FILE = "sabaya.MY_FILE";
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    String token;
    Typeface typeface;
    /**
     * Bold font, loaded only when lang is "en"; the dialog texts in checkPhone use it.
     */
    Typeface typeface1;
    /**
     * Warning icons: btn's click shows them and the matching text watcher hides them again.
     */
    ImageView nameWarning;
    ImageView phoneWarning;
    ImageView passwordWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        txt = findViewById(R.id.time);
        nameEdit = findViewById(R.id.edit);
        emailEdit = findViewById(R.id.edit1);
        phoneEdit = findViewById(R.id.edit2);
        passwordEdit = findViewById(R.id.edit3);
        btn = findViewById(R.id.bottom_layout);
        btn1 = findViewById(R.id.btn);
        nameWarning = findViewById(R.id.txt2);
        phoneWarning = findViewById(R.id.txt33);
        passwordWarning = findViewById(R.id.txt4);

        progressBar = findViewById(R.id.phone_txt);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences prefs = this.getSharedPreferences(
                FILE, Context.MODE_PRIVATE);
        lang = prefs.getString("lang", "ar");
        token = prefs.getString("token", "");

        // Both branches are plain ifs on exact values, so a lang other than "en" or "ar" loads no
        // font and keeps the default gravity.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(SignUpActivity.this, R.font.amaranth_regular);
            typeface1 = ResourcesCompat.getFont(SignUpActivity.this, R.font.amaranth_bold);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(SignUpActivity.this, R.font.bein_black);
            // Right alignment is applied only for "ar", so input starts at the right edge of each
            // field.
            nameEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            emailEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            phoneEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            passwordEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        }
        // Runs after both language branches, so every view gets whichever typeface was chosen,
        // including null when neither branch matched.
        txt.setTypeface(typeface);
        nameEdit.setTypeface(typeface);
        emailEdit.setTypeface(typeface);
        phoneEdit.setTypeface(typeface);
        passwordEdit.setTypeface(typeface);
        btn.setTypeface(typeface);
        btn1.setTypeface(typeface);


        // The same visibility toggle is repeated in the watchers for nameEdit, phoneEdit and passwordEdit. Any
        // of the three can complete or break the form, so each must re-evaluate all three.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths are trimmed, so a field holding only spaces counts as empty; a phone of
                // "  " keeps btn showing and btn1 hidden.
                if (nameEdit.getText().toString().trim().length() > 0 && phoneEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 0) {
                    btn.setVisibility(View.INVISIBLE);
                    btn1.setVisibility(View.VISIBLE);

                } else {
                    btn.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Once the trimmed phone is non-empty, this hides the warning and resets the tint
                // to lightgrey, undoing what btn's click set; clearing the field again does not
                // bring the warning back.
                if (phoneEdit.getText().toString().trim().length() > 0) {
                    phoneWarning.setVisibility(View.GONE);
                    phoneEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightgrey), PorterDuff.Mode.SRC_ATOP);


                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameEdit.getText().toString().trim().length() > 0 && phoneEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 0) {
                    btn.setVisibility(View.INVISIBLE);
                    btn1.setVisibility(View.VISIBLE);

                } else {
                    btn.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.INVISIBLE);

                }
                // Unlike the completeness check above, this test is not trimmed: typing a single
                // space hides the name warning while btn stays visible.
                if (nameEdit.getText().toString().length() > 0) {
                    nameWarning.setVisibility(View.GONE);
                    nameEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightgrey), PorterDuff.Mode.SRC_ATOP);


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameEdit.getText().toString().trim().length() > 0 && phoneEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().length() > 0) {
                    btn.setVisibility(View.INVISIBLE);
                    btn1.setVisibility(View.VISIBLE);

                } else {
                    btn.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.INVISIBLE);

                }
                // Uses the same untrimmed test as the name field; the warning only reappears on
                // the next btn click.
                if (passwordEdit.getText().toString().length() > 0) {
                    passwordWarning.setVisibility(View.GONE);
                    passwordEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightgrey), PorterDuff.Mode.SRC_ATOP);


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // btn is visible while any trimmed field is empty; its click only marks the empty fields
        // and submits nothing.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three checks are independent, so every empty field is flagged in a single
                // click, not just the first one.
                if (nameEdit.getText().toString().trim().length() <= 0) {
                    nameWarning.setVisibility(View.VISIBLE);
                    nameEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.SRC_ATOP);

                }

                if (phoneEdit.getText().toString().trim().length() <= 0) {
                    phoneWarning.setVisibility(View.VISIBLE);
                    phoneEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.SRC_ATOP);

                }
                if (passwordEdit.getText().toString().trim().length() <= 0) {
                    passwordWarning.setVisibility(View.VISIBLE);
                    passwordEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.SRC_ATOP);

                }
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() returns null when no view has focus; the empty catch absorbs
                // the resulting exception so that checkPhone still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


                } catch (Exception e) {
                }
                checkPhone();
            }
        });
    }

    /**
     * Hides the keyboard again using the decor view's window token, which exists even when no view
     * is focused, and then checks connectivity before making any request.
     */
    private void checkPhone() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // When offline, no request is made; the progress bar is hidden and a toast shows
        // R.string.name.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(SignUpActivity.this).create(APIService.class);
            PhoneNumber phone = new PhoneNumber();
            phone.setLang(lang);
            // Only lang and the trimmed phone are sent here; the name and password leave this
            // screen only through the intent extras below.
            phone.setClient_phone(phoneEdit.getText().toString().trim());
            Log.d("sign", lang + " " + phoneEdit.getText().toString().trim());
            Call<CheckPhoneResponse> response = requestInterface.checkPhone(phone);

            // Retrofit delivers the callback later on the main thread, so the field values read
            // inside it are whatever the user has typed by then, not at click time.
            response.enqueue(new Callback<CheckPhoneResponse>() {
                @Override
                public void onResponse(Call<CheckPhoneResponse> call, Response<CheckPhoneResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    CheckPhoneResponse resp = response.body();

                    // A null body, as Retrofit gives for a non-2xx status, only hides the progress
                    // bar and shows no message.
                    if (resp != null) {
                        Log.d("sign", resp.getSuccess() + "");
                        // There are three outcomes: success 1 with exist 0 opens
                        // VerificationActivity, success 1 with any other exist shows the dialog,
                        // and any success other than 1 also opens VerificationActivity.
                        if (resp.getSuccess() == 1) {

                            if (resp.getExist() == 0) {
                                // The extras keys "phone", "pass" and "name" carry the trimmed
                                // values, and the receiving activity must read the same keys.
                                Intent i = new Intent(getApplication(), VerificationActivity.class);
                                i.putExtra("phone", phoneEdit.getText().toString().trim());
                                i.putExtra("pass", passwordEdit.getText().toString().trim());
                                i.putExtra("name", nameEdit.getText().toString().trim());

                                startActivity(i);
                            } else {
                                // The dialog looks up the ids time and title: time shows
                                // R.string.onlinenotaval, title shows the server message, and both
                                // use typeface1.
                                final Dialog dialog = new Dialog(SignUpActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                Drawable d = new ColorDrawable(Color.TRANSPARENT);
                                dialog.getWindow().setBackgroundDrawable(d);
                                // This later call overrides setCancelable(false) above, so back or
                                // an outside touch can close the dialog before the timer does.
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(getResources().getString(R.string.onlinenotaval));
                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface1);
                                txt1.setTypeface(typeface1);
                                dialog.show();
                                // Closes the dialog 2000 ms after it is posted, whether or not the
                                // user has touched it.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            }
                        } else {
                            // Uses the same extras as the exist-0 path, so the next screen
                            // receives identical data either way.
                            Intent i = new Intent(getApplication(), VerificationActivity.class);
                            i.putExtra("phone", phoneEdit.getText().toString().trim());
                            i.putExtra("pass", passwordEdit.getText().toString().trim());
                            i.putExtra("name", nameEdit.getText().toString().trim());

                            startActivity(i);
                        }
                    }

                }

                @Override
                public void onFailure(Call<CheckPhoneResponse> call, Throwable t) {
                    // A network or conversion failure shows R.string.errortry and then hides the
                    // progress bar.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
}

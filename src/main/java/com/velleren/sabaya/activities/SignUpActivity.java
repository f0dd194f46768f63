/*
 * Builds a sign-up form whose submit control is one of two overlaid buttons: btn while any of
 * name, phone or password is blank after trimming, and btn1 once all three hold text. Three text
 * watchers share that swap rule, and each clears its own field's warning icon and blue tint. btn
 * only raises the warnings, while btn1 hides the keyboard and calls checkPhone. checkPhone posts
 * the trimmed phone and the stored language to the server. On the reply it either moves on to
 * verification or shows the server's message in a short-lived dialog.
 */
package com.velleren.sabaya.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CheckPhoneResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.PhoneNumber;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up screen: collects name (nameEdit), phone (phoneEdit) and password (passwordEdit), checks the phone with
 * the server, then opens VerificationActivity with those three values.
 */
public class SignUpActivity extends AppCompatActivity {

    /**
     * Error icons for name, phone and password in that order; btn's click shows them and each
     * field's watcher hides its own.
     */
    ImageView warning,warning2,warning3;
    /**
     * btn and btn1 sit in the same spot and each watcher makes exactly one of them visible; btn
     * only validates, btn1 submits.
     */
    Button btn,btn1;

    /**
     * emailEdit is styled with the other inputs but its text is never read.
     */
    EditText nameEdit,emailEdit,phoneEdit,passwordEdit;

    TextView  txt;

    ConnectionDetection connectionDetection;

    /**
     * lang selects fonts and text direction and is sent with the phone check.
     */
    String lang, token;

    /**
     * typeface styles the form; typeface1 is only assigned when lang is "en" and styles the dialog
     * shown for an existing phone.
     */
    Typeface typeface,typeface1;

    /**
     * Name of the private preferences file holding lang and token; the other activities here open
     * the same name.
     */
    private static final String FILE = "sabaya.MY_FILE";

    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        txt = findViewById(R.id.time);

        nameEdit = findViewById(R.id.edit);
        emailEdit = findViewById(R.id.edit1);
        phoneEdit = findViewById(R.id.edit2);
        passwordEdit = findViewById(R.id.edit3);

        btn = findViewById(R.id.bottom_layout);
        btn1 = findViewById(R.id.btn);

        warning = findViewById(R.id.txt11);
        warning2 =  findViewById(R.id.txt3);
        warning3 =   findViewById(R.id.txt33);
        progressBar = findViewById(R.id.phone_txt);

        connectionDetection= new ConnectionDetection(SignUpActivity.this);

        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);

        // A missing preference defaults to Arabic, so a first run takes the "ar" branch below.
        lang = (shared.getString("lang", "ar"));


        token = (shared.getString("token", ""));
        // The two checks are independent ifs; a stored value other than "en" or "ar" matches
        // neither and leaves typeface null.
        if(lang.equals("en"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
            typeface1 = ResourcesCompat.getFont(this, R.font.amaranth_bold);

        }
        if(lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Arabic text is right-aligned in all four inputs, including emailEdit, which the submit
            // rules ignore.
            nameEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            emailEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            phoneEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            passwordEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // Applied after both branches, so an unknown lang passes null to every setTypeface call
        // here.
        txt.setTypeface(typeface);
        nameEdit.setTypeface(typeface);
        emailEdit.setTypeface(typeface);
        phoneEdit.setTypeface(typeface);
        passwordEdit.setTypeface(typeface);
        btn.setTypeface(typeface);
        btn1.setTypeface(typeface);


        // Phone watcher: the button swap runs in onTextChanged and the warning reset in
        // afterTextChanged, both reading the already-edited text.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Trimmed, so a phone of only spaces keeps its warning; the name and password
                // watchers test untrimmed length.
                if (phoneEdit.getText().toString().trim().length() > 0) {
                    warning2.setVisibility(View.GONE);
                    // mutate() gives this field its own drawable state, so the tint does not
                    // spread to other views that share the same background.
                    phoneEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightgrey), PorterDuff.Mode.SRC_ATOP);

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same three-field rule as the other two watchers, so the swap is right whichever
                // field changed last. Example: name "Ali", phone "  ", password "x" trims the
                // phone to empty, so btn stays visible.
                if (nameEdit.getText().toString().trim().length() > 0
                        && phoneEdit.getText().toString().trim().length() > 0
                        && passwordEdit.getText().toString().trim().length() > 0) {
                    btn.setVisibility(View.INVISIBLE);
                    btn1.setVisibility(View.VISIBLE);
                }

                else{
                    btn.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.INVISIBLE);
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (nameEdit.getText().toString().trim().length() > 0
                        && phoneEdit.getText().toString().trim().length() > 0
                        && passwordEdit.getText().toString().trim().length() > 0) {
                    btn.setVisibility(View.INVISIBLE);
                    btn1.setVisibility(View.VISIBLE);
                }

                else {
                    btn.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.INVISIBLE);

                }

                // Untrimmed, so typing a single space hides the name warning even though the swap
                // rule still treats the name as blank.
                if (nameEdit.getText().toString().length() > 0) {
                    warning.setVisibility(View.GONE);
                    nameEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightgrey), PorterDuff.Mode.SRC_ATOP);

                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (nameEdit.getText().toString().trim().length() > 0
                        && phoneEdit.getText().toString().trim().length() > 0
                        && passwordEdit.getText().toString().trim().length() > 0) {
                    btn.setVisibility(View.INVISIBLE);
                    btn1.setVisibility(View.VISIBLE);
                }

                else{
                    btn.setVisibility(View.VISIBLE);
                    btn1.setVisibility(View.INVISIBLE);
                }

                // Untrimmed like the name check, so whitespace alone clears warning3.
                if (passwordEdit.getText().toString().length() > 0) {
                    warning3.setVisibility(View.GONE);
                    passwordEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightgrey), PorterDuff.Mode.SRC_ATOP);

                }

            }
        });

        // btn marks every blank required field with its warning icon and a lightblue tint; the
        // watchers undo each mark once that field gets text.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEdit.getText().toString().trim().length() <= 0) {
                    warning.setVisibility(View.VISIBLE);
                    nameEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.SRC_ATOP);

                }
                if (phoneEdit.getText().toString().trim().length() <= 0) {
                    warning2.setVisibility(View.VISIBLE);
                    phoneEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.SRC_ATOP);

                }
                if (passwordEdit.getText().toString().trim().length() <= 0) {
                    warning3.setVisibility(View.VISIBLE);
                    passwordEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.SRC_ATOP);

                }
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the keyboard before checking the phone number
                try
                {
                    // getCurrentFocus() returns null when no view has focus; the catch absorbs
                    // that, and checkPhone hides the keyboard again using the decor view's token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                catch(Exception e){}

                checkPhone();
            }
        });
    }


    /**
     * The request is asynchronous and Retrofit runs its callbacks on the main thread. They read
     * name, phone and password from the fields when the reply arrives, not when the button was
     * tapped.
     */
    private void checkPhone() {
        InputMethodManager imm =  (InputMethodManager)getApplicationContext().getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // When offline no request is made; the spinner is hidden and the mywishlist string is
        // shown.
        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);

            APIService requestInterface = RetrofitConfiguration.getClient(SignUpActivity.this).create(APIService.class);
            PhoneNumber phone = new PhoneNumber();
            // Only lang and the trimmed phone are set on the request body; name and password are
            // used only for the intent extras.
            phone.setLang(lang);

            phone.setClient_phone(phoneEdit.getText().toString().trim());

            Log.d("sign", lang+" " + phoneEdit.getText().toString().trim());
            Call<CheckPhoneResponse> response = requestInterface.checkPhone(phone);
            response.enqueue(new Callback<CheckPhoneResponse>() {
                @Override
                public void onResponse(Call<CheckPhoneResponse> call, Response<CheckPhoneResponse> response) {

                    // Hidden first, so the spinner stops on every reply, including one with no
                    // body.
                    progressBar.setVisibility(View.GONE);

                    CheckPhoneResponse resp = response.body();

                    // Retrofit gives a null body for a non-2xx status, and that case ends here
                    // with no message.
                    if (resp != null) {
                        Log.d("sign", resp.getSuccess()+"");
                        // Three outcomes follow. Success 1 with exist 0 opens verification, and
                        // success 1 with any other exist shows the server message. Any success
                        // other than 1 also opens verification.
                        if (resp.getSuccess() == 1) {
                            if (resp.getExist() == 0) {
                                Intent intent = new Intent(getApplication(), VerificationActivity.class);
                                // All three extras are trimmed values under the keys "phone",
                                // "pass" and "name".
                                intent.putExtra("phone",phoneEdit.getText().toString().trim());
                                intent.putExtra("pass",passwordEdit.getText().toString().trim());
                                intent.putExtra("name",nameEdit.getText().toString().trim());
                                startActivity(intent);
                            } else {

                                final Dialog dialog = new Dialog(SignUpActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The later setCancelable(true) overrides this, so a back press or
                                // outside tap can close the dialog before the timer does.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                // The dialog's time view gets the ok string and its title view the
                                // server message, both in typeface1.
                                txt.setText(getResources().getString(R.string.ok));
                                txt1.setText(resp.getMessage());
                                txt.setTypeface(typeface1);
                                txt1.setTypeface(typeface1);
                                dialog.show();
                                // The Handler is created on the main thread that runs this
                                // callback, so dismiss runs there 2000 ms later.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            }
                        }
                        else{
                            // Builds the same intent and extras as the exist == 0 path.
                            Intent intent = new Intent(getApplication(), VerificationActivity.class);
                            intent.putExtra("phone",phoneEdit.getText().toString().trim());
                            intent.putExtra("pass",passwordEdit.getText().toString().trim());
                            intent.putExtra("name",nameEdit.getText().toString().trim());
                            startActivity(intent);
                        }


                    } }
                @Override
                public void onFailure(Call<CheckPhoneResponse> call, Throwable t) {

                    // On a network or conversion failure, the enterreview string is shown and the
                    // spinner is hidden, so btn1 can be tapped again.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }


}

/*
 * Shows the signed-in client's profile in a form, sends the edited values to the server, and saves
 * what the server returns. onCreate reads the language, client id, name, phone and password from
 * one private preferences file. It then sets a font by language and fills the form. A button tap
 * calls login_method, which needs those fields already loaded. It builds a User, sending a stored
 * value wherever a field is left blank, and calls editClient asynchronously. On success the
 * returned client data is written back to the same file, a dialog shows for two seconds, and
 * MyProfileActivity replaces this screen.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.Context;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class EditProfileActivity extends AppCompatActivity {

    EditText nameEdit, phone, password;
    TextView nameLabel, phoneLabel, passwordLabel, name;
    ImageView back;
    /**
     * Values as read from preferences in onCreate; login_method sends them in place of any form
     * field left blank.
     */
    String storedName, storedPhone, storedPassword;

    /**
     * Set only when lang is "en" or "ar"; for any other value it stays null and that null is
     * passed to every setTypeface call.
     */
    Typeface typeface;
    String lang;
    /**
     * All reads and writes here use this file name, so the values written after a successful edit
     * are the ones onCreate loads next time.
     */
    private static final String FILE = "sabaya.MY_FILE";

    /**
     * Empty string when no "clientId" was ever stored; sent unchanged to identify the record being
     * edited.
     */
    String client_id;
    Button btn;
    ProgressBar progressBar;

    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        connectionDetection = new ConnectionDetection(this);

        // These lookups must follow setContentView, since findViewById searches the layout set
        // there.
        progressBar = findViewById(R.id.phone_txt);

        back = findViewById(R.id.auto);
        name = findViewById(R.id.mr_expandable_area);

        nameLabel = findViewById(R.id.title);
        phoneLabel = findViewById(R.id.title_template);
        passwordLabel = findViewById(R.id.title_view);

        nameEdit = findViewById(R.id.mr_media_main_control);
        phone = findViewById(R.id.orderdate);
        password = findViewById(R.id.notification_main_column_container);

        btn = findViewById(R.id.bottom_layout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // Defaults to "ar" when nothing is stored, which picks the bein_black font and leaves the
        // back icon unrotated.
        lang = (shared.getString("lang", "ar"));

        client_id = (shared.getString("clientId", ""));
        storedName = (shared.getString("name", ""));
        storedPassword = (shared.getString("password", ""));
        storedPhone = (shared.getString("phoneNumber", ""));

        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
            // Turns the back icon around for English only.
            back.setRotation(180);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);

        }
        name.setTypeface(typeface);
        nameLabel.setTypeface(typeface);
        phoneLabel.setTypeface(typeface);
        passwordLabel.setTypeface(typeface);
        nameEdit.setTypeface(typeface);
        phone.setTypeface(typeface);
        password.setTypeface(typeface);
        btn.setTypeface(typeface);

        // The password field is not filled, so a stored password is never shown; it is sent only
        // as the fallback when the field is blank.
        if (storedName != null) {
            nameEdit.setText(storedName);
        }
        if (storedPhone != null) {
            phone.setText(storedPhone);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at tap time, so edits made before the tap are the ones sent.
                login_method();
            }
        });

    }

    /**
     * Checks connectivity on each call rather than once, then fills a User field by field.
     * Example: a name field of "  abc  " sends "abc", while "   " trims to length 0 and sends
     * storedName instead.
     */
    private void login_method() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            User user = new User();
            user.setClient_id(client_id);
            if (nameEdit.getText().toString().trim().length() > 0) {
                user.setClient_name(nameEdit.getText().toString().trim());

            } else {
                user.setClient_name(storedName);
            }
            if (phone.getText().toString().trim().length() > 0) {
                user.setClient_phone(phone.getText().toString().trim());

            } else {
                user.setClient_phone(storedPhone);
            }


            // The blank check trims, but non-blank text is sent as typed, so " pw " goes out with
            // its spaces and an all-space entry keeps the stored password.
            if (password.getText().toString().trim().length() > 0) {
                user.setClient_password(password.getText().toString());

            } else {
                user.setClient_password(storedPassword);
            }

            user.setLang(lang);
            Call<LoginResponse> response = requestInterface.editClient(user);

            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // change views and show dialogs directly.
            response.enqueue(new retrofit2.Callback<LoginResponse>() {
                @Override

                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // body() is null for non-2xx responses; then only the progress bar is hidden
                    // and nothing else is shown.
                    LoginResponse resp = response.body();
                    if (resp != null) {
                        // Only success == 1 counts. Any other value shows the server's message,
                        // and a success with a null or empty product list does nothing more than
                        // hide the progress bar.
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                if (resp.getProduct().size() > 0) {
                                    Log.d("kkkkk", "client_id: " + resp.getProduct().get(0).getClient_id());

                                    SharedPreferences sharedPreferences =
                                            getSharedPreferences(FILE,
                                                    Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();


                                    // Only the first element of the returned list is saved,
                                    // overwriting the values onCreate read.
                                    editor.putString("clientId", resp.getProduct().get(0).getClient_id());
                                    editor.putString("name", resp.getProduct().get(0).getClient_name());
                                    editor.putString("phoneNumber", resp.getProduct().get(0).getClient_phone());
                                    // The password stays on the server only; a copy kept from before goes.
                                    editor.remove("password");

                                    Log.d("clientId", "" + resp.getProduct().get(0).getClient_id());
                                    Log.d("name", "" + resp.getProduct().get(0).getClient_name());
                                    Log.d("phoneNumber", "" + resp.getProduct().get(0).getClient_phone());

                                    // Written together with the profile fields, so a single
                                    // apply() saves them all at once.
                                    editor.putBoolean("isLoggedIn", true);

                                    // Commit the edits!
                                    editor.apply();

                                    // Reuses the color_item layout as a message box, filling its
                                    // time and title views with the success texts.
                                    final Dialog dialog = new Dialog(EditProfileActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.color_item);
                                    dialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(true);
                                    dialog.show();

                                    TextView txt = dialog.findViewById(R.id.time);
                                    TextView txt1 = dialog.findViewById(R.id.title);

                                    txt.setText(getResources().getString(R.string.congratulations));
                                    txt1.setText(getResources().getString(R.string.editedsuccess));
                                    txt.setTypeface(typeface);
                                    txt1.setTypeface(typeface);
                                    dialog.show();
                                    // The Handler posts to the main thread's queue. After 2000 ms
                                    // it closes the dialog, opens MyProfileActivity and finishes
                                    // this one, so Back does not return to the form.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getApplication(),
                                                    MyProfileActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2000);

                                }
                            }
                        } else {
                            // Shown when the server answers but success is not 1. The title view
                            // carries the server's own message text.
                            final Dialog dialog = new Dialog(EditProfileActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);

                            txt.setText(getResources().getString(R.string.onlinenotaval));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            // Unlike the success path, this only closes the dialog and leaves the
                            // user on the form with their edits intact.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Runs for network or conversion errors, where no response exists; the
                    // exception's message is shown as a toast.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(EditProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            });

        } else {
            // No request is made offline; the form keeps its contents so the user can tap again
            // once connected.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}

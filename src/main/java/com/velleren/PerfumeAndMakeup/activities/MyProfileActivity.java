/*
 * Displays the stored name and phone number of the signed-in client and links to the edit and
 * terms screens. onCreate styles the views for the saved language and wires the buttons. onResume
 * fills in the name and phone from shared preferences, so the values are refreshed each time the
 * screen comes back into view.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;

/**
 * Shows the signed-in client's stored name and phone, with the ways to edit them and to the terms.
 */
public class MyProfileActivity extends AppCompatActivity {
    /**
     * Preferences file holding the language, name and phone number read here.
     */
    private static final String FILE = "sabaya.MY_FILE";
    TextView title, name, phone;
    Button edit, terms;
    ImageView back;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        name = findViewById(R.id.scr_name);
        phone = findViewById(R.id.scr_phone);
        edit = findViewById(R.id.scr_ok);
        terms = findViewById(R.id.scr_terms);
        // A missing language falls back to "ar"; only "en" and "ar" set a font, and any other
        // value leaves typeface null so the views keep their default font.
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Mirrors the back arrow for right-to-left text.
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        name.setTypeface(typeface);
        phone.setTypeface(typeface);
        edit.setTypeface(typeface);
        terms.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed to the edit screen; when it closes, onResume here reads the
                // preferences again.
                startActivity(new Intent(MyProfileActivity.this, EditProfileActivity.class));
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfileActivity.this, TermsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so an edit shows at once.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // A missing key shows an empty field rather than failing.
        name.setText(shared.getString("name", ""));
        phone.setText(shared.getString("phoneNumber", ""));
    }
}

/*
 * Shows the stored name and phone number from the shared preferences and links to the profile
 * editor and the terms screen. onCreate finds the views, applies the typeface and wires the
 * clicks, while onResume fills the two fields. Values saved while EditProfileActivity was on top
 * therefore show when the user comes back.
 */
package com.velleren.sabaya.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;

/**
 * Shows the stored name and phone; opens EditProfileActivity and TermsActivity.
 */
public class MyProfileActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    TextView name, phone;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface typeface = MainActivity.typeface(this);
        name = findViewById(R.id.scr_name);
        phone = findViewById(R.id.scr_phone);
        back = findViewById(R.id.auto);
        TextView edit = findViewById(R.id.scr_edit);
        TextView terms = findViewById(R.id.scr_terms);
        // Five views get the same typeface; the last is looked up inline and is not kept in a
        // field.
        for (TextView v : new TextView[]{name, phone, edit, terms, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        // When no language is stored the default "ar" applies, so the back image is rotated.
        if (getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar").equals("ar")) {
            back.setRotation(180);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Reading here instead of in onCreate refreshes the fields each time the screen returns to the
     * foreground; a missing key shows as empty text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        name.setText(shared.getString("name", ""));
        phone.setText(shared.getString("phoneNumber", ""));
    }
}

/*
 * Fills the name and phone fields from the stored preferences, showing "" for a value that is not
 * stored, and hides the drawer and cart items of the shared top bar; nothing is fetched from the
 * network.
 */
package com.velleren.ProSolver.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;

/**
 * Shows the signed-in client's stored name and phone (opened from the drawer header). ProSolver has
 * no profile editing, so the screen only shows.
 */
public class MyProfileActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count, username, userphone;
    Typeface typeface;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        String lang = shared.getString("lang", "ar");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        username = findViewById(R.id.username);
        userphone = findViewById(R.id.userphone);
        // Only back and the title of the shared top bar stay visible.
        open.setVisibility(View.GONE);
        cart.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
            back.setRotation(180);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        name.setText(getResources().getString(R.string.myprofile));
        name.setTypeface(typeface);
        username.setTypeface(typeface);
        userphone.setTypeface(typeface);
        // Shows the values as saved in the preference file, so they can differ from the server's
        // current data.
        username.setText(shared.getString("name", ""));
        userphone.setText(shared.getString("phoneNumber", ""));
    }
}

/*
 * Shows one orders list at a time in the container, with two text views acting as tabs. show()
 * colours the chosen tab, clears the other and swaps in a new fragment, and onCreate calls it once
 * so the current orders appear first. The drawer button and cart from the shared top bar are
 * hidden here.
 */
package com.velleren.ProSolver.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.fragments.CurrentOrdersFragment;
import com.velleren.ProSolver.fragments.LastOrdersFragment;

/**
 * Hosts the current and the previous orders, one at a time, under two tabs; current comes first.
 */
public class MyOrdersActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count, current, last;
    Typeface typeface;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        current = findViewById(R.id.current);
        last = findViewById(R.id.last);
        // This screen uses the shared top bar but shows only its back button and title.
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
        name.setText(getResources().getString(R.string.myorders));
        name.setTypeface(typeface);
        current.setTypeface(typeface);
        last.setTypeface(typeface);
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new CurrentOrdersFragment(), current, last);
            }
        });
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new LastOrdersFragment(), last, current);
            }
        });
        // Runs on every creation, so the screen always opens on the current tab.
        show(new CurrentOrdersFragment(), current, last);
    }

    /**
     * Puts the fragment in the container and marks its tab as chosen.
     */
    private void show(Fragment fragment, TextView chosen, TextView other) {
        // Fixed colours for both tabs, so only the tab passed as chosen is highlighted, whatever
        // the earlier state was.
        chosen.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        chosen.setTextColor(getResources().getColor(R.color.white));
        other.setBackgroundColor(Color.TRANSPARENT);
        other.setTextColor(getResources().getColor(R.color.black));
        // A new fragment replaces the old one each time, so tapping the open tab reloads it; with
        // no back stack entry, Back leaves the screen instead of switching tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

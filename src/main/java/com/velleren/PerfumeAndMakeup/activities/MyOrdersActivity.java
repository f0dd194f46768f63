/*
 * Shows a client's orders in one fragment container, which two buttons switch between the current
 * list and the past list. onCreate reads the saved language to pick a font and the back arrow's
 * direction, wires the buttons, and on a fresh start shows the current orders. Every switch goes
 * through show, which keeps the pressed button disabled while its list is displayed.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.fragments.CurrentOrdersFragment;
import com.velleren.PerfumeAndMakeup.fragments.LastOrdersFragment;
import com.velleren.ProSolver.R;

/**
 * The client's orders: two buttons switch one container between the current and the previous ones.
 */
public class MyOrdersActivity extends AppCompatActivity {
    /**
     * Shared preferences file the language is read from; the other screens here read the same
     * name.
     */
    private static final String FILE = "sabaya.MY_FILE";
    Button current, last;
    ImageView back;
    TextView title;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_orders);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        current = findViewById(R.id.scr_current);
        last = findViewById(R.id.scr_last);
        // The language falls back to "ar" when none is saved; a value other than "en" or "ar"
        // leaves typeface null.
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Turns the back arrow round for the right-to-left layout.
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        current.setTypeface(typeface);
        last.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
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
        // After a recreation the fragment manager restores the shown fragment itself, so the
        // default list is added only on a fresh start.
        if (savedInstanceState == null) {
            show(new CurrentOrdersFragment(), current, last);
        }
    }

    private void show(Fragment fragment, Button on, Button off) {
        // The button of the list on screen is disabled, so tapping it again cannot replace the
        // fragment with an identical one.
        on.setEnabled(false);
        off.setEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.scr_container, fragment).commit();
    }
}

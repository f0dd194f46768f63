/*
 * Lets the user switch one container, R.id.scr_container, between a CurrentOrdersFragment and a
 * LastOrdersFragment. onCreate wires the back image and the two buttons, and every switch goes
 * through show, which sets which button is enabled and replaces the container's fragment. The
 * current orders appear first, but only on a fresh start.
 */
package com.velleren.sabaya.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.fragments.CurrentOrdersFragment;
import com.velleren.sabaya.fragments.LastOrdersFragment;

/**
 * The client's orders: two buttons switch one container between the current and the previous
 * orders.
 */
public class MyOrdersActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    Button current, last;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_orders);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface typeface = MainActivity.typeface(this);
        current = findViewById(R.id.scr_current);
        last = findViewById(R.id.scr_last);
        back = findViewById(R.id.auto);
        // The two buttons and a third view looked up inline all get the same typeface; a null from
        // any lookup would throw here.
        for (TextView v : new TextView[]{current, last, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        // With no stored "lang" the default "ar" applies, so the back image is turned 180 degrees
        // unless another language has been saved.
        if (getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar").equals("ar")) {
            back.setRotation(180);
        }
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
        // Only on a first start: on recreation the fragment manager restores the fragment it had,
        // and adding one here would replace it with a fresh one.
        if (savedInstanceState == null) {
            show(new CurrentOrdersFragment(), current, last);
        }
    }

    /**
     * Each click passes a new fragment instance, so going back to a list rebuilds it instead of
     * reusing the old one; commit() applies the replacement asynchronously.
     */
    private void show(Fragment fragment, Button on, Button off) {
        // The shown list's button is disabled, so its colour marks it.
        on.setEnabled(false);
        off.setEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.scr_container, fragment).commit();
    }
}

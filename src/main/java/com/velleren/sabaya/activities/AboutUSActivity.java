/*
 * Loads one text block from the server and shows it, with a back arrow and a progress spinner.
 * onCreate reads the stored language (default "ar") and applies the language font. It mirrors the
 * back arrow for Arabic and then fetches the text asynchronously, but only when the device is
 * online. The callback hides the spinner and shows either the first entry's name or an error
 * toast.
 */
package com.velleren.sabaya.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.AboutUsResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the shop's "about us" text in the stored language.
 */
public class AboutUSActivity extends AppCompatActivity {
    /**
     * The preferences file name; every activity shown here uses this same name, so the language
     * and login values stay shared between screens.
     */
    private static final String FILE = "sabaya.MY_FILE";
    TextView txt;
    ProgressBar progressBar;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_about);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface typeface = MainActivity.typeface(this);
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        txt = findViewById(R.id.time);
        progressBar = findViewById(R.id.phone_txt);
        back = findViewById(R.id.auto);
        TextView name = findViewById(R.id.mr_expandable_area);
        name.setTypeface(typeface);
        txt.setTypeface(typeface);
        // Arabic lays out right to left, so the arrow is turned 180 degrees to point the other
        // way.
        if (lang.equals("ar")) {
            back.setRotation(180);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When offline, a toast appears and onCreate stops before the spinner shows, leaving the
        // text empty.
        if (!new ConnectionDetection(this).isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.getAbout(lang).enqueue(new Callback<AboutUsResponse>() {
            @Override
            public void onResponse(Call<AboutUsResponse> call, Response<AboutUsResponse> response) {
                progressBar.setVisibility(View.GONE);
                AboutUsResponse resp = response.body();
                // The reply must be non-null, report success 1 and carry at least one entry, and
                // only the first entry's name is shown. A non-2xx status gives a null body, so it
                // lands in the error branch.
                if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
                    txt.setText(resp.getProduct().get(0).getName());
                } else {
                    Toast.makeText(AboutUSActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AboutUsResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AboutUSActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

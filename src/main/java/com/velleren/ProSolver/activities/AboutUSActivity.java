/*
 * On creation it reads the saved language (default "ar"), hides the open, cart and count views,
 * picks a font for that language and fetches the text once through getAbout. getAbout shows the
 * progress bar and asks the service for the about text in that language. It puts the first product
 * entry's name into txt, or shows a retry toast when the body is missing, unsuccessful or empty,
 * or when the call fails. Without a connection nothing is requested, and only the network toast
 * shows.
 */
package com.velleren.ProSolver.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.AboutUsResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shop's about text in the current language, laid out as TermsActivity shows the terms.
 */
public class AboutUSActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count, txt;
    ProgressBar progressBar;
    Typeface typeface;
    String lang;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        txt = findViewById(R.id.txt);
        progressBar = findViewById(R.id.progressBar);
        open.setVisibility(View.GONE);
        cart.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        // Only English turns the back arrow 180 degrees; a language other than en or ar leaves
        // typeface null, so setTypeface falls back to the default font.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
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
        name.setText(getResources().getString(R.string.aboutus));
        name.setTypeface(typeface);
        txt.setTypeface(typeface);
        getAbout();
    }

    private void getAbout() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getAbout(lang).enqueue(new Callback<AboutUsResponse>() {
                @Override
                public void onResponse(Call<AboutUsResponse> call, Response<AboutUsResponse> response) {
                    // Hidden before the body is checked, so every reply path clears it.
                    progressBar.setVisibility(View.GONE);
                    AboutUsResponse resp = response.body();
                    // Each check guards the next: a null body, success other than 1, or a null or
                    // empty list all fall through to the toast instead of failing on get(0).
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null && !resp.getProduct().isEmpty()) {
                        txt.setText(resp.getProduct().get(0).getName());
                    } else {
                        Toast.makeText(AboutUSActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AboutUsResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AboutUSActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows the terms text on a portrait-only screen. onCreate reads the saved language from the
 * preferences file and picks a font and back-arrow direction for it. It then calls getTerms, which
 * requests the terms in that language. The asynchronous callback hides the progress bar and writes
 * the first returned item's name into the text view. Cart, count and open views are hidden here.
 */
package com.velleren.ProSolver.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Name;
import com.velleren.ProSolver.api.NameResponse;
import com.velleren.ProSolver.api.Product;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsActivity extends AppCompatActivity {

    ImageView open, back, cart;
    TextView name, count;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    TextView txt;
    ProgressBar progressBar;
    String lang;
    /**
     * Preferences file holding the chosen language under "lang" and the client id under
     * "clientId".
     */
    private static final String FILE = "sabaya.MY_FILE";
    String client_id;
    ArrayList<Product> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cart = findViewById(R.id.cart);
        cart.setVisibility(View.GONE);
        count = findViewById(R.id.count);
        count.setVisibility(View.GONE);

        connectionDetection = new ConnectionDetection(TermsActivity.this);
        SharedPreferences prefs = getSharedPreferences(FILE, MODE_PRIVATE);
        // A missing language falls back to Arabic, so a first run gets the Arabic font and the
        // flipped arrow.
        lang = prefs.getString("lang", "ar");
        client_id = prefs.getString("clientId", "");
        Log.d("client_id", client_id);

        open = findViewById(R.id.open);
        open.setVisibility(View.GONE);


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the superclass back handling, so the on-screen arrow acts like the system
                // back button and closes this screen.
                TermsActivity.super.onBackPressed();
            }
        });

        name = findViewById(R.id.name);
        progressBar = findViewById(R.id.progressBar);
        name.setText(getResources().getString(R.string.terms));

        // These are two separate checks, not if/else; a language other than "en" or "ar" leaves
        // typeface null when it is applied below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        } if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);

            // Arabic reads right to left, so the back arrow is turned to point the other way.
            back.setRotation(180);
        }
        name.setTypeface(typeface);

        txt = findViewById(R.id.txt);
        txt.setTypeface(typeface);

        // Called last because its callbacks use txt and progressBar, which must already be looked
        // up.
        getTerms();
    }

    private void getTerms() {
        // When offline, no request is sent; a toast is shown and the spinner is hidden.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(TermsActivity.this).create(APIService.class);
            Call<NameResponse> call = requestInterface.getTerms(lang);
            // Retrofit on Android delivers these callbacks on the main thread, so they can update
            // views directly.
            call.enqueue(new Callback<NameResponse>() {
                @Override
                public void onResponse(Call<NameResponse> call, Response<NameResponse> response) {
                    // body() is null for non-2xx replies; the spinner is still hidden and the text
                    // is left unchanged.
                    NameResponse res = response.body();

                    progressBar.setVisibility(View.GONE);

                    if ((res != null) && (res.getSuccess() == 1)) {
                        if (res.getProduct() != null && !res.getProduct().isEmpty()) {

                            // Only the first item is used, so a three-item list shows just item
                            // 0's name.
                            Name product = res.getProduct().get(0);

                            if ((product != null) && (product.getName() != null) && (product.getName().length() > 0)) {
                                txt.setText(product.getName());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<NameResponse> call, Throwable t) {
                    // Reached on a transport or parsing failure, not on a server error status.
                    Toast.makeText(TermsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(TermsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }
}

/*
 * Displays one block of text fetched from the server, with the cart icon, count badge and open
 * icon hidden. onCreate reads lang from the preferences file, sets the title from
 * R.string.subtotall, picks the font and then calls getTerms. The getTerms callback writes the
 * first returned name into txt.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.Context;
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

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Name;
import com.velleren.PerfumeAndMakeup.api.NameResponse;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TermsActivity extends AppCompatActivity {
    TextView txt;
    ImageView back;
    ImageView cart;
    String lang;
    ConnectionDetection connectionDetection;
    private final static String FILE = "sabaya.MY_FILE";
    Typeface typeface;
    String client_id;
    ArrayList<Product> products = new ArrayList<>();
    ImageView open;

    TextView name;
    TextView count;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cart = findViewById(R.id.cancel_action);
        // The cart icon, badge and open icon are hidden here; among the header icons, only back
        // gets a click handler.
        cart.setVisibility(View.GONE);
        count=findViewById(R.id.coordinator);
        count.setVisibility(View.GONE);

        connectionDetection = new ConnectionDetection(this);
        SharedPreferences prefs = this.getSharedPreferences(
                FILE, Context.MODE_PRIVATE);
        lang = prefs.getString("lang", "ar");
        client_id =prefs.getString("clientId","");
        Log.d("client_id",client_id);

        open = findViewById(R.id.never);
        open.setVisibility(View.GONE);
        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name = findViewById(R.id.mr_expandable_area);
        progressBar = findViewById(R.id.phone_txt);
        name.setText(getResources().getString(R.string.subtotall));


        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(TermsActivity.this, R.font.amaranth_regular);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(TermsActivity.this, R.font.bein_black);
            // Only "ar" turns the back arrow 180 degrees.
            back.setRotation(180);

        }
        name.setTypeface(typeface);
        // txt is looked up after the font is chosen and later receives the fetched text in
        // getTerms.
        txt = findViewById(R.id.time);
        txt.setTypeface(typeface);

        getTerms();

    }

    private void getTerms() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(TermsActivity.this).create(APIService.class);

            // Sends the fixed argument "2" together with lang, and the reply is read as a
            // NameResponse.
            Call<NameResponse> response = requestInterface.getTerms("2", lang);

            response.enqueue(new retrofit2.Callback<NameResponse>() {
                @Override
                public void onResponse(Call<NameResponse> call, Response<NameResponse> response) {

                    NameResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);

                    if (resp != null) {
                        // Each level is checked, so a missing list, an empty list, a null first
                        // item or an empty name all leave txt unchanged; only get(0) is used and
                        // later items are ignored.
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {
                                Name product = resp.getProduct().get(0);
                                if (product != null) {
                                    if (product.getName() != null) {
                                        if (product.getName().length() > 0) {
                                            txt.setText(product.getName());
                                        }
                                    }
                                }

                            }

                        }

                    }

                }

                @Override
                public void onFailure(Call<NameResponse> call, Throwable t) {
                    // On failure, shows R.string.errortry, while the offline branch below uses
                    // R.string.name instead.
                    Toast.makeText(TermsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });
        } else {
            Toast.makeText(TermsActivity.this, R.string.name, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);

        }
    }
}

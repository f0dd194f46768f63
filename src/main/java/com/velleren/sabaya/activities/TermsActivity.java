/*
 * Shows one block of server-provided text under a fixed title on a toolbar whose cart, badge and
 * open icons are hidden. onCreate reads lang and clientId from shared preferences, sets the title
 * from R.string.subtotal, picks a font by language and calls getTerms once. getTerms sends the
 * constant "2" and lang to the server. It writes the first returned entry's name into txt.
 */
package com.velleren.sabaya.activities;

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
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Name;
import com.velleren.sabaya.api.NameResponse;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsActivity extends AppCompatActivity {

    ConnectionDetection connectionDetection;

    Typeface typeface;
    ProgressBar progressBar;
    ImageView back;

    ImageView open;

    TextView name;

    ArrayList<Product> products = new ArrayList<>();

    String lang;
    TextView txt;

    ImageView cart;
    TextView count;

    String client_id;
    private static final String FILE = "sabaya.MY_FILE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cart=findViewById(R.id.cancel_action);
        // The shared toolbar's cart controls are hidden at once; this screen never fills them.
        cart.setVisibility(View.GONE);
        count = findViewById(R.id.coordinator);
        count.setVisibility(View.GONE);
        connectionDetection= new ConnectionDetection(TermsActivity.this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);

        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));
        Log.d("client_id",client_id);
        open = findViewById(R.id.never);
        open.setVisibility(View.GONE);

        back=findViewById(R.id.auto);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsActivity.super.onBackPressed();
            }
        });

        name = findViewById(R.id.mr_expandable_area);

        progressBar = findViewById(R.id.phone_txt);

        name.setText(getResources().getString(R.string.subtotal));

        // Independent checks: "ar" also rotates the back icon 180 degrees, and any other value
        // leaves typeface null.
        if(lang.equals("en"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if(lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);

        // txt gets its font before the request, so the fetched text appears already styled.
        txt=findViewById(R.id.time);
        txt.setTypeface(typeface);


        getTerms();

    }
    private void getTerms()
    {
        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);

            APIService requestInterface = RetrofitConfiguration.getClient(TermsActivity.this).create(APIService.class);

            // The first argument is the fixed string "2", passed as given along with lang.
            Call<NameResponse> response = requestInterface.getTerms("2",lang);
            response.enqueue(new Callback<NameResponse>() {
                @Override
                public void onResponse(Call<NameResponse> call, Response<NameResponse> response) {

                    NameResponse resp = response.body();
                    // Hidden before the body is checked, so the spinner stops even when nothing is
                    // shown.
                    progressBar.setVisibility(View.GONE);

                    // A null body, a success other than 1, or a null or empty list leave txt at its
                    // layout text with no message.
                    if(resp!=null){
                        if(resp.getSuccess()==1) {
                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {
                                // Only the first entry is used; a list of two names shows just the
                                // first.
                                Name product = resp.getProduct().get(0);
                                if (product != null) {
                                    // An empty name is skipped, so the layout text stays rather
                                    // than being blanked.
                                    if (product.getName() != null && product.getName().length() > 0) {
                                        txt.setText(product.getName());
                                    }
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<NameResponse> call, Throwable t) {
                    // On a network or conversion failure, the enterreview string is shown and the
                    // spinner is hidden.
                    Toast.makeText(TermsActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        else{

            // When offline no request is made; the mywishlist string is shown instead.
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();

            progressBar.setVisibility(View.GONE);

        }


    }




}

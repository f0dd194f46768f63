/*
 * Loads the offers for the stored language once, from onCreate, and shows them in a two-column
 * grid through OffersAdapter, or an empty-state image and text when there is nothing to show. A
 * progress bar is visible while the request is in flight. The drawer comes from
 * MainActivity.setupDrawer and its item selections go back to MainActivity.drawerItem. onResume
 * refreshes the cart count each time the screen comes to the front.
 */
package com.velleren.sabaya.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.OffersAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.OfferResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Offers screen: a two-column grid of offers (a tap opens the product at its offer price), the
 * drawer and the cart badge.
 */
public class OffersActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Language code read once in onCreate, defaulting to "ar"; it selects the request's language
     * and decides the back-image rotation.
     */
    String lang;
    RecyclerView recyclerView;
    TextView count;
    ImageView back, emptyImage;
    TextView name, emptyText;
    DrawerLayout drawer;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        emptyImage = findViewById(R.id.icon_only);
        emptyText = findViewById(R.id.mr_volume_slider);
        progressBar = findViewById(R.id.phone_txt);
        count = findViewById(R.id.coordinator);
        name = findViewById(R.id.mr_expandable_area);
        back = findViewById(R.id.auto);
        connectionDetection = new ConnectionDetection(this);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        typeface = MainActivity.typeface(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass's onBackPressed directly, so an onBackPressed override
                // declared in this class would not run for this button.
                OffersActivity.super.onBackPressed();
            }
        });
        if (lang.equals("ar")) {
            back.setRotation(180);
        }
        // Kept so onNavigationItemSelected can hand the drawer to MainActivity.drawerItem.
        drawer = MainActivity.setupDrawer(this);
        name.setText(R.string.scr_offers);
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        getOffers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count view is refreshed after returning from any other
        // screen, not just on first creation.
        MainActivity.getCart(this, count);
    }

    /**
     * Loads the offers of the stored language; an empty or failed load shows the empty state.
     */
    private void getOffers() {
        // Without a connection no request is made; a toast appears and the empty state is shown at
        // once.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // enqueue runs the call off the main thread, and on Android Retrofit delivers
            // onResponse or onFailure back on the main thread, so these callbacks can change views
            // directly.
            requestInterface.getOffers(lang).enqueue(new retrofit2.Callback<OfferResponse>() {
                @Override
                public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {
                    // body() is null for a non-2xx response, and that case falls through to the
                    // empty state below.
                    OfferResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);
                    // Only the offers list of the first product entry is used. A null or empty
                    // value at any level, for example one product entry with zero offers, shows
                    // the empty state. Short-circuiting means each get() runs only after the check
                    // before it has passed.
                    if (resp != null && resp.getProduct() != null && resp.getProduct().size() > 0
                            && resp.getProduct().get(0).getOffers() != null && resp.getProduct().get(0).getOffers().size() > 0) {
                        // The layout manager and adapter are set only here, so the grid has none
                        // until offers arrive.
                        recyclerView.setLayoutManager(new GridLayoutManager(OffersActivity.this, 2));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(new OffersAdapter(resp.getProduct().get(0).getOffers(), OffersActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }

                // On a network or parsing failure the grid is left as it was; only the progress
                // bar is hidden and the empty state shown.
                @Override
                public void onFailure(Call<OfferResponse> call, Throwable t) {
                    Toast.makeText(OffersActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Selection handling, including the drawer, is delegated entirely to
        // MainActivity.drawerItem, whose result is returned as is.
        return MainActivity.drawerItem(this, drawer, menuItem.getItemId());
    }
}

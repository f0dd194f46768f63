/*
 * Fetches the parent categories for the stored language once, from onCreate, and lists them
 * vertically through ParentCategoryAdapter, with an empty-state text when the server returns none.
 * It takes its drawer from MainActivity.setupDrawer, passes drawer selections to
 * MainActivity.drawerItem and refreshes the cart count in onResume. A progress bar covers the
 * request. A null body, a failure or a missing connection each end in a toast, leaving the list
 * and empty text as they were.
 */
package com.velleren.sabaya.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.ParentCategoryAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.ParentCategoryResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the parent categories (ParentCategoryAdapter), with the drawer and the cart badge.
 */
public class ParentCategoriesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String FILE = "sabaya.MY_FILE";
    DrawerLayout drawer;
    ImageView back;
    /**
     * Read once in onCreate with the default "ar"; it sets the request language and whether the
     * back image is rotated.
     */
    String lang;
    RecyclerView recyclerView;
    TextView name, emptyText;
    ProgressBar progressBar;
    Typeface typeface;
    TextView count;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        typeface = MainActivity.typeface(this);
        count = findViewById(R.id.coordinator);
        back = findViewById(R.id.auto);
        // The click calls the superclass's onBackPressed directly, skipping any onBackPressed
        // override in this class.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentCategoriesActivity.super.onBackPressed();
            }
        });
        if (lang.equals("ar")) {
            back.setRotation(180);
        }
        // The returned drawer is kept for onNavigationItemSelected; the remaining views are found
        // after this call.
        drawer = MainActivity.setupDrawer(this);
        name = findViewById(R.id.mr_expandable_area);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar = findViewById(R.id.phone_txt);
        emptyText = findViewById(R.id.mr_volume_slider);
        name.setText(R.string.scr_categories);
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        getCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count view is refreshed after coming back from any other
        // screen.
        MainActivity.getCart(this, count);
    }

    private void getCategories() {
        // With no connection only a toast appears; the progress bar stays hidden and the empty
        // text is not shown.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getParentCategories(lang).enqueue(new Callback<ParentCategoryResponse>() {
                @Override
                public void onResponse(Call<ParentCategoryResponse> call, Response<ParentCategoryResponse> response) {
                    // A null body, as for an error status, gets a toast and leaves the list and
                    // empty text unchanged.
                    ParentCategoryResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (resp == null) {
                        Toast.makeText(ParentCategoriesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    } else if (resp.getProduct().size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(ParentCategoriesActivity.this));
                        recyclerView.setAdapter(new ParentCategoryAdapter(resp.getProduct(), ParentCategoriesActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ParentCategoryResponse> call, Throwable t) {
                    // The throwable's own message is shown, unlike the fixed string used on the
                    // offers screen, and the empty text is not shown.
                    Toast.makeText(ParentCategoriesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Delegates every drawer selection, with this screen's drawer, to MainActivity.drawerItem.
        return MainActivity.drawerItem(this, drawer, menuItem.getItemId());
    }
}

/*
 * Lists the sub-categories of one parent category. onCreate takes the parent id from the "product"
 * extra and the title from "name", reads the language, sets the font and arrow direction, and then
 * calls getList. getList requests the sub-categories for that id and language. A non-empty result
 * fills the RecyclerView through SubCategoryAdapter; otherwise the empty text appears, with an
 * error toast when there was no body.
 */
package com.velleren.ProSolver.activities;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.SubCategoryAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.SubCategoryResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sub-categories of the parent category given as "product" (titled with "name"); a row opens
 * AllProductActivity with the sub-category id as "id".
 */
public class SubCategoriesActivity extends AppCompatActivity {
    ImageView back;
    TextView name, emptyText;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * parent_category_id is null if the caller gives no "product" extra, and it is passed to the
     * request as it is.
     */
    String lang, parent_category_id;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        parent_category_id = getIntent().getStringExtra("product");
        emptyText = findViewById(R.id.no);
        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        name = findViewById(R.id.name);
        // The title comes from the caller rather than a string resource, so it shows the chosen
        // parent's name.
        name.setText(getIntent().getStringExtra("name"));
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // super is qualified because inside the anonymous listener a bare super would mean
                // the listener's own superclass, not the activity.
                SubCategoriesActivity.super.onBackPressed();
            }
        });
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        // Arabic turns the back arrow by 180 degrees; a language other than "en" or "ar" leaves
        // typeface null.
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        getList();
    }

    private void getList() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getSubCategories(lang, parent_category_id).enqueue(new Callback<SubCategoryResponse>() {
                @Override
                public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    SubCategoryResponse resp = response.body();
                    // This needs a body and at least one sub-category; the adapter receives the
                    // response's list directly.
                    if (resp != null && resp.getProduct().size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(SubCategoriesActivity.this));
                        recyclerView.setAdapter(new SubCategoryAdapter(resp.getProduct(), SubCategoriesActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        // A body with an empty list shows only the empty text, while a missing
                        // body, for example from an HTTP error status, also shows the retry toast.
                        if (resp == null) {
                            Toast.makeText(SubCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<SubCategoryResponse> call, Throwable t) {
                    // A failure leaves the list and empty text as the layout set them; only the
                    // spinner is hidden.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SubCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, no request is made and the progress bar is never shown.
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

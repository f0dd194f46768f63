/*
 * Shows the list of parent categories fetched from the server in the saved language. onCreate
 * reads the language from the shared preferences file and picks the title font and back-arrow
 * direction from it. It then calls getList, which fills the RecyclerView with a
 * ParentCategoryAdapter or shows the empty text. The progress bar is visible only while a request
 * is running; with no connection nothing is requested and only a toast appears.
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
import com.velleren.ProSolver.adapters.ParentCategoryAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.ParentCategoryResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The parent categories (drawer); a row opens AllProductActivity with the category id as "product".
 */
public class ParentCategoriesActivity extends AppCompatActivity {
    ImageView back;
    TextView name, emptyText;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    String lang;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    /**
     * Preferences file shared with the other screens; "lang" defaults to "ar" when it was never
     * saved.
     */
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_categories);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        emptyText = findViewById(R.id.no);
        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        name = findViewById(R.id.name);
        name.setText(R.string.categories);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super is needed inside the anonymous listener, where a bare super
                // would mean the listener's own superclass; this runs the activity's default back
                // handling.
                ParentCategoriesActivity.super.onBackPressed();
            }
        });
        // Only "en" and "ar" set a font, so any other saved value leaves typeface null when it is
        // applied below; Arabic also turns the back arrow by 180 degrees.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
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
            requestInterface.getParentCategories(lang).enqueue(new Callback<ParentCategoryResponse>() {
                @Override
                public void onResponse(Call<ParentCategoryResponse> call, Response<ParentCategoryResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    ParentCategoryResponse resp = response.body();
                    // A body with at least one category fills the list; the layout manager and
                    // adapter are set fresh on each response.
                    if (resp != null && resp.getProduct().size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(ParentCategoriesActivity.this));
                        recyclerView.setAdapter(new ParentCategoryAdapter(resp.getProduct(), ParentCategoriesActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        // A null body, for example from an HTTP error status, is reported with the
                        // retry toast. A non-null body with zero categories only shows the empty
                        // text, with no toast.
                        if (resp == null) {
                            Toast.makeText(ParentCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ParentCategoryResponse> call, Throwable t) {
                    // On a network or conversion failure only the spinner is hidden; the list and
                    // empty text keep the visibility the layout gave them.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ParentCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lists the sub-categories of one parent category and shows a cart badge. onCreate reads lang,
 * clientId and isLoggedIn from shared preferences, and the parent id and title from the launching
 * intent. It then starts two independent requests: getHome fills the list and getCart fills the
 * badge. Their callbacks touch different views and may finish in either order.
 */
package com.velleren.sabaya.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.SubCategoryAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.api.SubCategory;
import com.velleren.sabaya.api.SubCategoryResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoriesActivity extends AppCompatActivity {

    ConnectionDetection connectionDetection;

    Typeface typeface;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the server list on each non-empty response.
     */
    ArrayList<SubCategory> products = new ArrayList<>();
    ImageView back;
    String parent_category_id;
    /**
     * Controls only whether cart and count are shown; getCart runs whether or not it is true.
     */
    boolean isLoggedIn;

    TextView name;

    String parent_name;

    ImageView cart;

    TextView count;

    String client_id;
    TextView emptyText;

    String lang;

    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection= new ConnectionDetection(SubCategoriesActivity.this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);

        lang = (shared.getString("lang", "ar"));
        // Empty string when the key is absent; sent as-is with the cart request.
        client_id = (shared.getString("clientId", ""));
        isLoggedIn = (shared.getBoolean("isLoggedIn", false));
        Log.d("client_id",client_id);
        // The parent id arrives as the Serializable extra "product" and is cast to String; a
        // non-String value throws ClassCastException here, a missing one gives null.
        parent_category_id = (String) getIntent().getSerializableExtra("product");
        parent_name = getIntent().getStringExtra("name");

        count = findViewById(R.id.coordinator);
        back=findViewById(R.id.auto);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly.
                SubCategoriesActivity.super.onBackPressed();
            }
        });

        cart=findViewById(R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(SubCategoriesActivity.this,CartActivity.class);
                startActivity(i);
            }
        });

        name = findViewById(R.id.mr_expandable_area);

        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar = findViewById(R.id.phone_txt);
        emptyText = findViewById(R.id.mr_volume_slider);

        // Without a "name" extra the title keeps its layout text.
        if(parent_name!=null)
        {
            name.setText(parent_name);
        }


        // In English the back icon is turned 180 degrees; in Arabic it keeps its layout
        // orientation.
        if(lang.equals("en"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
            back.setRotation(180);
        }
        if(lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        if (!isLoggedIn) {
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }


        getHome();

        getCart();


    }

    private void getHome() {
        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);

            APIService requestInterface = RetrofitConfiguration.getClient(SubCategoriesActivity.this).create(APIService.class);

            requestInterface.getSubCategories(lang,parent_category_id).enqueue(new Callback<SubCategoryResponse>() {
                @Override
                public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {

                    SubCategoryResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);

                    if (resp != null) {
                        // An empty list hides the RecyclerView and shows emptyText instead.
                        if(resp.getProduct().size()>0)
                        {
                            // Each success sets a new adapter and layout manager, replacing
                            // whatever the list showed before.
                            products = resp.getProduct();
                            SubCategoryAdapter adapter = new SubCategoryAdapter(products,SubCategoriesActivity.this);

                            recyclerView.setLayoutManager(new LinearLayoutManager(SubCategoriesActivity.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);

                        }

                        else{
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);

                        }


                    } else {
                        // A null body, as Retrofit gives for a non-2xx status, shows the
                        // enterreview string.
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(SubCategoriesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SubCategoryResponse> call, Throwable t) {

                    // Failure shows the throwable's own message rather than a string resource.
                    Toast.makeText(SubCategoriesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse",t.toString());
                }
            });
        }

        else {

            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();

            progressBar.setVisibility(View.GONE);

        }
    }
    /**
     * No spinner here; the badge updates quietly and problems surface only as toasts.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {

            APIService requestInterface = RetrofitConfiguration.getClient(SubCategoriesActivity.this).create(APIService.class);

            Call<CartResponse> response = requestInterface.getAllCart(lang,client_id);
            response.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                    CartResponse resp = response.body();

                    if (resp != null) {
                        Log.d("ddddgfhgj",resp.getSuccess()+"");
                        // Only success 1 with a non-null list updates the badge; other success
                        // values show the server message.
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {

                                        // Shows one less than the list size, since the subtraction
                                        // happens before the concatenation. Three entries display
                                        // "2" and a single entry displays "0".
                                        count.setText(resp.getProduct().size() - 1 + "");
                                    }
                                    else{
                                        // An empty list clears the badge text instead of computing
                                        // -1.
                                        count.setText("");

                                    }
                                }
                            }
                        } else {
                            Toast.makeText(SubCategoriesActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    Toast.makeText(SubCategoriesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            // When offline, getHome has already shown the same string, so two toasts queue.
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }
}

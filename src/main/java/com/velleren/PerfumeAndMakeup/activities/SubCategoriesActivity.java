/*
 * Shows the child categories of one parent category and, for logged-in users, a cart icon with a
 * count badge. onCreate reads lang, clientId and isLoggedIn from the preferences file and takes
 * the parent id and title from the launching intent. It then wires the back and cart icons and
 * starts two independent requests. getHome fills the RecyclerView through a SubCategoryAdapter or
 * shows emptyText, and getCart writes a number into count. The two callbacks can arrive in either
 * order because they touch different views.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.Context;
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

import com.velleren.PerfumeAndMakeup.adapters.SubCategoryAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.PerfumeAndMakeup.api.SubCategory;
import com.velleren.PerfumeAndMakeup.api.SubCategoryResponse;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoriesActivity extends AppCompatActivity {
    ImageView back;
    ImageView cart;
    TextView name;
    boolean isLoggedIn;
    String parent_name;
    TextView emptyText;
    private final static String FILE = "sabaya.MY_FILE";
    String lang;
    TextView count;

    Typeface typeface;
    RecyclerView recyclerView;
    ArrayList<SubCategory> products = new ArrayList<>();
    String parent_category_id;
    ProgressBar progressBar;
    String client_id;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences prefs = this.getSharedPreferences(
                FILE, Context.MODE_PRIVATE);
        lang = prefs.getString("lang", "ar");
        client_id = prefs.getString("clientId", "");
        isLoggedIn = prefs.getBoolean("isLoggedIn", false);
        Log.d("client_id", client_id);
        // The "product" extra must be a String; any other Serializable type makes this cast throw,
        // and a missing extra leaves null, which is then passed to getSubCategories.
        parent_category_id = (String) getIntent().getSerializableExtra("product");
        parent_name = getIntent().getStringExtra("name");
        count=findViewById(R.id.coordinator);



        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart = findViewById(R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SubCategoriesActivity.this, CartActivity.class);
                startActivity(i);

            }
        });
        name = findViewById(R.id.mr_expandable_area);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar=findViewById(R.id.phone_txt);
        emptyText=findViewById(R.id.mr_volume_slider);


        // Without a "name" extra, the title keeps its layout text.
        if (parent_name != null) {
            name.setText(parent_name);
        }
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(SubCategoriesActivity.this, R.font.amaranth_regular);
            // For "en", the back arrow is turned 180 degrees; TermsActivity turns it for "ar"
            // instead.
            back.setRotation(180);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(SubCategoriesActivity.this, R.font.bein_black);

        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        // Guests lose the cart icon and badge, but getCart below still runs with the stored
        // clientId, which is "" when none was saved.
        if(!isLoggedIn){
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);

        }
        // Both requests start back to back, and neither waits for the other.
        getHome();
        getCart();



    }
    /**
     * Shows the progress bar, requests the subcategories for lang and parent_category_id, and
     * hides the bar again on every callback path.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<SubCategoryResponse> subcategoryresponse = requestInterface.getSubCategories(lang, parent_category_id);

            subcategoryresponse.enqueue(new Callback<SubCategoryResponse>() {
                @Override
                public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {

                    final SubCategoryResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);

                    if (resp != null) {

                        // An empty list swaps the RecyclerView for the emptyText message instead of
                        // showing a blank list.
                        if (resp.getProduct().size() > 0) {
                            // The response list replaces the field, and a fresh adapter and layout
                            // manager are attached each time this runs.
                            products = resp.getProduct();

                            final SubCategoryAdapter adapter = new SubCategoryAdapter(products, SubCategoriesActivity.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(SubCategoriesActivity.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);


                        } else {

                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);

                        }


                    } else {
                        progressBar.setVisibility(View.GONE);

                        // A null body shows R.string.errortry.
                        Toast.makeText(SubCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SubCategoryResponse> call, Throwable t) {
                    // Shows the throwable's own message rather than a string resource.
                    Toast.makeText(SubCategoriesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse", t.toString());

                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the cart badge; this request shows no progress bar.
     */
    private void getCart(){
        if (connectionDetection.isConnected()) {

            APIService requestInterface = RetrofitConfiguration.getClient(SubCategoriesActivity.this).create(APIService.class);

            Call<CartResponse> response = requestInterface.getAllCart(lang,client_id);

            response.enqueue(new retrofit2.Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                    CartResponse resp = response.body();

                    if (resp != null) {
                        Log.d("ddddgfhgj", resp.getSuccess() + "");

                        if (resp.getSuccess() == 1) {

                            if (resp.getProduct() != null) {
                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                       // The badge shows one less than the item count: 3 items
                                       // give "2" and 1 item gives "0", while an empty list clears
                                       // the text.
                                       count.setText(resp.getProduct().size()-1+"");

                                    } else {
                                        count.setText("");

                                    }

                                }
                            }

                        } else {
                            // A success value other than 1 shows the server message; a null body
                            // changes nothing.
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
            Toast.makeText(SubCategoriesActivity.this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
}

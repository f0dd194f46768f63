/*
 * Reads lang and clientId from preferences, then starts one of two ways: with an "id" extra it
 * loads page 1 at once, otherwise checkSub decides between handing off to SubCategoriesActivity
 * and loading products. getAllProducts sends a Product query carrying client, language, page and
 * one category id, then rebuilds the grid adapter on every non-empty reply. The page field is
 * shared state: the more button increments it before requesting, and each reply handler reads its
 * current value to choose between replacing and appending, not the value the request was sent
 * with.
 */
package com.velleren.ProSolver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.AllBookAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.BookPaginationResponse;
import com.velleren.ProSolver.api.CheckSubCategory;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Credit;
import com.velleren.ProSolver.api.Product;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of one category in a paged two-column grid. ParentCategoryAdapter sends the parent
 * category id as "product"; a parent with sub-categories goes on to SubCategoriesActivity instead.
 * SubCategoryAdapter sends the sub-category id as "id", whose products come from getProductBySub.
 */
public class AllProductActivity extends AppCompatActivity {
    TextView more, message, name;
    ImageView back;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    String lang, client_id, id, sub_id, categoryName;
    /**
     * page starts at 1 and only grows; page_count comes from every non-empty reply,
     * productsCountAll only from page 1.
     */
    int page = 1, page_count, productsCountAll;
    ArrayList<Product> allProducts = new ArrayList<>();
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        // Empty when no client is saved; it is still sent as client_id.
        client_id = shared.getString("clientId", "");
        // The field id holds the "product" extra and sub_id the "id" extra; whenever sub_id is
        // non-null it wins, both here and in getAllProducts.
        id = getIntent().getStringExtra("product");
        sub_id = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("name");
        more = findViewById(R.id.more);
        message = findViewById(R.id.message);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.books);
        name = findViewById(R.id.name);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllProductActivity.super.onBackPressed();
            }
        });
        if (categoryName != null) {
            name.setText(categoryName);
        }
        // Only Arabic turns the back arrow; a language other than en or ar leaves typeface null,
        // so the default font is used.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        message.setTypeface(typeface);
        more.setTypeface(typeface);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented before the request, so the reply sees page above 1 and appends; with
                // page_count 3, two taps load pages 2 and 3.
                page++;
                getAllProducts(String.valueOf(page));
            }
        });
        // With a sub-category id there is no sub-category check, and products load at once.
        if (sub_id != null) {
            getAllProducts(String.valueOf(page));
        } else {
            checkSub();
        }
    }

    /**
     * Asks whether the parent category has sub-categories: if so they are listed instead of the
     * products.
     */
    private void checkSub() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // The request is a Credit carrying only the parent category id and the language.
            Credit request = new Credit();
            request.setParent_category_id(id);
            request.setLang(lang);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.checkSub(request).enqueue(new Callback<CheckSubCategory>() {
                @Override
                public void onResponse(Call<CheckSubCategory> call, Response<CheckSubCategory> response) {
                    // The progress bar stays up here; getAllProducts hides it when its own reply
                    // arrives.
                    CheckSubCategory resp = response.body();
                    // Only a body with success 1 and exist 1 hands off; a null body, any other
                    // value or a failed call fall back to loading this parent's products.
                    if (resp != null && resp.getSuccess() == 1 && resp.getExist() == 1) {
                        Intent i = new Intent(AllProductActivity.this, SubCategoriesActivity.class);
                        i.putExtra("product", id);
                        i.putExtra("name", categoryName);
                        startActivity(i);
                        // Finishing takes this screen off the back stack, so back from the
                        // sub-category list does not return here.
                        finish();
                    } else {
                        getAllProducts(String.valueOf(page));
                    }
                }

                @Override
                public void onFailure(Call<CheckSubCategory> call, Throwable t) {
                    getAllProducts(String.valueOf(page));
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one page. Page 1 replaces the list and later pages append to it; "more" shows while
     * pages remain and the first page came full (products_count_all is the per-page count).
     */
    public void getAllProducts(String pageNumber) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            Call<BookPaginationResponse> call;
            // sub_id chooses both the query field and the endpoint: getProductBySub for a
            // sub-category, getAllProducts for a parent.
            if (sub_id != null) {
                productQuery.setSub_category_id(sub_id);
                call = requestInterface.getProductBySub(productQuery);
            } else {
                productQuery.setParent_category_id(id);
                call = requestInterface.getAllProducts(productQuery);
            }
            call.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();
                    if (resp == null) {
                        Toast.makeText(AllProductActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    } else if (resp.getProduct().size() == 0) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        more.setVisibility(View.INVISIBLE);
                    } else {
                        page_count = resp.getPagesCount();
                        if (page == 1) {
                            // Page 1 takes the reply's list object itself, and later pages append
                            // into that same list.
                            allProducts = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();
                        } else {
                            allProducts.addAll(resp.getProduct());
                        }
                        // Example: page_count 3, products_count_all 10 and a first page of 10 show
                        // more; after page 2 the list holds 20, still at least 10, and 3 > 2 keeps
                        // it shown; after page 3 it hides. A first page of 7 hides it at once.
                        more.setVisibility(page_count > page && allProducts.size() >= productsCountAll ? View.VISIBLE : View.INVISIBLE);
                        // A new layout manager and adapter are set on every page, so the grid is
                        // rebuilt from the whole list each time.
                        recyclerView.setLayoutManager(new GridLayoutManager(AllProductActivity.this, 2));
                        recyclerView.setAdapter(new AllBookAdapter(allProducts, AllProductActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        message.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<BookPaginationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(AllProductActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

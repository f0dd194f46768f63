/*
 * Shows a two-column grid of products loaded page by page from the server: either the full product
 * list or, when the intent's flag is 1, a search by the intent's text with an optional sort.
 * onCreate reads intent extras and saved preferences, wires the back, cart and more buttons, then
 * requests page 1 and the cart. The more button advances the shared page counter and calls the
 * same loader again. Each response reads page, page_count and productsCountAll to decide whether
 * the button stays visible, replaces the list on page 1 and appends to it afterwards. The cart
 * request only fills the count badge.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.adapters.AllBookAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.BookPaginationResponse;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeMoreActivity extends AppCompatActivity {
    LinearLayout lin1, mainlayout, filter;
    RecyclerView recyclerView;
    TextView discover;
    /**
     * res holds the page-1 list from the latest response; the loaders then point allProducts at
     * that same object.
     */
    ArrayList<Product> res = new ArrayList<>();
    ArrayList<Product> allProducts = new ArrayList<>();
    String lang, client_id, parent_category_id, asc, edit;
    Typeface typeface;
    ProgressBar progressBar;
    Button all, avali;
    /**
     * page is the 1-based page last requested. The response callbacks read this field, not the
     * page number they were called with, so a click during a pending request changes how that
     * response is handled.
     */
    int page, arr;
    ArrayList<Product> availableProducts = new ArrayList<>();
    int allv = 0;
    AllBookAdapter adapter;
    Product product;
    TextView name, message;
    ImageView cart, back;
    boolean isLoggedIn;
    /**
     * Total product count reported with page 1; the button is hidden while the held list is
     * shorter than it.
     */
    int productsCountAll;
    /**
     * Name of the preferences file holding clientId, lang and isLoggedIn.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * flag 1 selects search mode; page_count is the server's page count from the latest response
     * and stays 0 until one arrives.
     */
    int flag,page_count;
    /**
     * The screen's own badge: a static one would hold a left screen and point every screen at the
     * newest one.
     */
    public TextView count;
    TextView more,no,home;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both default to 0 when absent, which means the full list and no sort.
        flag = getIntent().getIntExtra("flag", 0);
        arr = getIntent().getIntExtra("arr", 0);
        // Search text; getStringExtra gives null when the extra is absent, and the value is sent
        // as the product name in search mode.
        edit = getIntent().getStringExtra("edit");
        connectionDetection = new ConnectionDetection(SeeMoreActivity.this);
        more=findViewById(R.id.m);
        message = findViewById(R.id.live_stream_indicator);
        progressBar = findViewById(R.id.phone_txt);
        recyclerView = findViewById(R.id.book_now);
        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's default back handling.
                SeeMoreActivity.super.onBackPressed();
            }
        });
        cart = findViewById(android.support.v4.R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(SeeMoreActivity.this, CartActivity.class);
                    SeeMoreActivity.this.startActivity(i);

            }
        });
        count = findViewById(R.id.coordinator);
        name = findViewById(R.id.mr_expandable_area);
        recyclerView.setNestedScrollingEnabled(false);
        page = 1;
        name.setText(getResources().getString(R.string.allproducts));

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances before loading, so the first click asks for page 2. With page_count 3,
                // page 2 equals page_count - 1 and hides the button until the response sets it
                // again. A page past page_count also hides it.
                page++;
                if (page <= page_count) {
                    if (page == page_count - 1) {
                        more.setVisibility(View.INVISIBLE);
                    }
                } else {
                    more.setVisibility(View.INVISIBLE);
                }
                if(flag==1){
                    getFilteredProducts(String.valueOf(page));

                }
                else{
                    getAllProducts(String.valueOf(page));

                }
            }
        });
        // Missing keys fall back to an empty client id, language "ar" and logged out.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        lang = (shared.getString("lang", "ar"));
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // English mirrors the back icon by rotating it 180 degrees; a language other than en or ar
        // leaves typeface null for the setTypeface calls below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(SeeMoreActivity.this, R.font.amaranth_bold);
            back.setRotation(180);

        }

        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(SeeMoreActivity.this, R.font.bein_black);
        }
      // Search mode hides the cart button and badge and retitles the screen.
      if(flag==1){
          allProducts.clear();
          getFilteredProducts(String.valueOf(page));
          cart.setVisibility(View.GONE);
          count.setVisibility(View.GONE);
          name.setText(getResources().getString(R.string.search));
      }
      else {
          // Cleared before the first request, though the page-1 response replaces allProducts with
          // the server list anyway.
          allProducts.clear();
          getAllProducts(String.valueOf(page));
      }
        // The cart is requested in both modes and whether or not the user is logged in; the check
        // below only hides the button and badge.
        getCart();

      if(!isLoggedIn){
          cart.setVisibility(View.GONE);
          count.setVisibility(View.GONE);
      }
        message.setTypeface(typeface);
        more.setTypeface(typeface);
        name.setTypeface(typeface);
    }
/**
 * Fetches the cart for the saved language and client id to fill the badge. A success response with
 * n products shows n - 1 (3 products show "2"), and an empty product list clears the text. A
 * success value other than 1 toasts the server message, and a null body changes nothing.
 */
private void getCart(){
    if (connectionDetection.isConnected()) {
        progressBar.setVisibility(View.VISIBLE);
        APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this).create(APIService.class);
        Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
        response1.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                CartResponse resp = response.body();
                if (resp != null) {
                    Log.d("ddddgfhgj", "" + resp.getSuccess());
                    if (resp.getSuccess() == 1) {
                        if (resp.getProduct() != null) {
                            if (resp.getSuccess() == 1) {
                                if (resp.getProduct().size() > 0) {
                                    count.setText("" + (resp.getProduct().size() - 1));

                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    count.setText("");

                                }
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(SeeMoreActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SeeMoreActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    } else {
        // Without a connection no request is made and a toast shows a string resource.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

    }}
    /**
     * Requests one page of all products with an empty product name. On response it either rebuilds
     * the grid from page 1 or appends a later page to allProducts, then sets the visibility of the
     * more button, grid and message.
     */
    public void getAllProducts(String pageNumber) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this).create(APIService.class);
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            productQuery.setProduct_name("");
            Call<BookPaginationResponse> response1 = requestInterface.getAllProducts(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    // Hidden before the body is checked, so a null body (Retrofit gives one for
                    // non-2xx responses) only hides the progress bar.
                    progressBar.setVisibility(View.INVISIBLE);

                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        page_count = resp.getPagesCount();
                        // Page 1 replaces the whole list. The button shows only when there is more
                        // than one page, more pages than the current one, and a first page holding
                        // every counted product. Example: 3 pages, 10 items and a count of 10 show
                        // it; a count of 25 hides it.
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();
                            if (resp.getPagesCount() > 1) {
                                if (resp.getPagesCount() > page && res.size() == productsCountAll) {
                                    more.setVisibility(View.VISIBLE);
                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // allProducts becomes the same list object as res, so appending later
                            // pages also grows res.
                            allProducts = res;
                            // This check can only hide the button, overriding the visibility just
                            // chosen.
                            if (allProducts.size() < productsCountAll) {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // A fresh adapter and a two-column GridLayoutManager are built over
                            // allProducts each time a page arrives.
                            AllBookAdapter mAdapter = new AllBookAdapter(allProducts, SeeMoreActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SeeMoreActivity.this, 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            message.setVisibility(View.INVISIBLE);
                        } else {

                            // For later pages each product is appended to allProducts, which is
                            // the same list object as res.
                            ArrayList<Product> pageProducts = resp.getProduct();
                            if (pageProducts.size() > 0) {
                                if (resp.getPagesCount() > 1) {
                                    if (resp.getPagesCount() > page) {
                                        more.setVisibility(View.VISIBLE);
                                    } else {
                                        more.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                                for (int i = 0; i < pageProducts.size(); i++) {
                                    allProducts.add(pageProducts.get(i));
                                }
                                // Example: a count of 25 with 20 items held hides the button even
                                // though pages remain.
                                if (allProducts.size() < productsCountAll) {
                                    more.setVisibility(View.INVISIBLE);
                                }
                                AllBookAdapter mAdapter = new AllBookAdapter(allProducts, SeeMoreActivity.this);
                                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SeeMoreActivity.this, 2);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(mAdapter);

                                message.setVisibility(View.INVISIBLE);
                            } else {
                                // An empty later page shows the message and hides the grid,
                                // although the earlier products stay in allProducts.
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);

                            }
                        }
                        // Runs for every page, page 1 included, and overrides the visibility set
                        // above when the list is empty; a null list skips it.
                        if (resp.getProduct() != null) {
                            if (resp.getProduct().size() == 0) {
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<BookPaginationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);

                }
            });
        } else {
            // Offline: the same hidden-grid state as a failed request, plus a toast.
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same paging flow as getAllProducts, but the request carries the search text and an optional
     * sort. arr 1 sorts by price ascending, 2 by price descending, 3 by rate descending, and any
     * other value sends no sort field.
     */
    public void getFilteredProducts(String pageNumber) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this).create(APIService.class);
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            // The three checks are independent; since arr holds one value, at most one matches.
            if (arr == 1) {
                productQuery.setPrice("asc");

            }
            if (arr == 2) {
                productQuery.setPrice("desc");

            }
            if (arr == 3) {
                productQuery.setRate("desc");
            }
            // edit is sent as given, null included.
            productQuery.setProduct_name(edit);

            Call<BookPaginationResponse> response1 = requestInterface.getAllProducts(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    progressBar.setVisibility(View.INVISIBLE);

                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        page_count = resp.getPagesCount();
                        // Reads the field page, so a search result arriving after another more
                        // click is handled as that later page.
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();
                            if (resp.getPagesCount() > 1) {
                                if (resp.getPagesCount() > page && res.size() == productsCountAll) {
                                    more.setVisibility(View.VISIBLE);
                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                more.setVisibility(View.INVISIBLE);
                            }
                            allProducts = res;
                            if (allProducts.size() < productsCountAll) {
                                more.setVisibility(View.INVISIBLE);
                            }
                            AllBookAdapter mAdapter = new AllBookAdapter(allProducts, SeeMoreActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SeeMoreActivity.this, 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            message.setVisibility(View.INVISIBLE);
                        } else {

                            ArrayList<Product> pageProducts = resp.getProduct();
                            if (pageProducts.size() > 0) {
                                if (resp.getPagesCount() > 1) {
                                    if (resp.getPagesCount() > page) {
                                        more.setVisibility(View.VISIBLE);
                                    } else {
                                        more.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                                // Appended products stay in allProducts after a later empty or
                                // failed page; only the visibility changes then.
                                for (int i = 0; i < pageProducts.size(); i++) {
                                    allProducts.add(pageProducts.get(i));
                                }
                                if (allProducts.size() < productsCountAll) {
                                    more.setVisibility(View.INVISIBLE);
                                }
                                AllBookAdapter mAdapter = new AllBookAdapter(allProducts, SeeMoreActivity.this);
                                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SeeMoreActivity.this, 2);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(mAdapter);

                                message.setVisibility(View.INVISIBLE);
                            } else {
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);

                            }
                        }
                        if (resp.getProduct() != null) {
                            if (resp.getProduct().size() == 0) {
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<BookPaginationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);

                }
            });
        } else {
            // Offline search leaves the list untouched and shows the message instead of the grid.
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Shows a two-column grid of products fetched page by page from the server, either unfiltered or
 * filtered by a search text and sort order taken from the intent, together with a cart badge
 * count. onCreate reads intent extras and saved preferences, picks the fetch method by flag and
 * requests page 1. Each tap on the more view advances the shared page field and asks for the next
 * page. Both fetch callbacks share page, page_count, productsCountAll and allProducts: page 1
 * replaces the list, later pages append to it, and then a new adapter is bound. Requests go
 * through Retrofit's enqueue, and their callbacks drive the progress bar, the empty message and
 * the more view.
 */
package com.velleren.sabaya.activities;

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

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.AllBookAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.BookPaginationResponse;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeMoreActivity extends AppCompatActivity {
    TextView more, message;
    public TextView count; // the screen's own: a static one would hold a left screen
    AllBookAdapter adapter;
    ArrayList<Product> res = new ArrayList<>();
    ProgressBar progressBar;
    Button avali, all;
    RecyclerView recyclerView;
    /**
     * Cleared in onCreate before the first request, although the page 1 response replaces the
     * reference anyway.
     */
    ArrayList<Product> allProducts = new ArrayList<>();
    ArrayList<Product> availablebookarray = new ArrayList<>();
    String lang, client_id, parent_category_id,asc;
    ImageView back;
    /**
     * Read from preferences in onCreate. When false, the cart icon and badge are hidden after the
     * cart request has already been sent.
     */
    boolean isLoggedIn;
    ConnectionDetection connectionDetection;
    ImageView cart;
    TextView name;
    Typeface typeface;
    Product product;
    /**
     * page is the last page requested. page_count and productsCountAll come from the latest server
     * response. flag 1 selects the filtered query, and arr selects its sort order.
     */
    int page,flag,arr,productsCountAll,page_count;
    LinearLayout filter, lin1;
    String edit;
    int allv = 0;
    TextView no, discover, home;
    LinearLayout mainlayout;
    /**
     * Private preferences file holding the client id, the language and the logged-in state read in
     * onCreate.
     */
    private static final String FILE = "sabaya.MY_FILE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        // Locked to portrait, so turning the device does not recreate the activity and reset the
        // paging fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both extras default to 0 when absent; flag 0 selects the unfiltered product list, and
        // arr 0 sends no sort field.
        flag = getIntent().getIntExtra("flag", 0);
        arr = getIntent().getIntExtra("arr", 0);

        edit = getIntent().getStringExtra("edit");
        connectionDetection = new ConnectionDetection(this);
        more = findViewById(R.id.m);
        message = findViewById(R.id.live_stream_indicator);
        progressBar = findViewById(R.id.phone_txt);
        recyclerView = findViewById(R.id.book_now);


        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, so any onBackPressed override in
                // this class would be skipped.
                SeeMoreActivity.super.onBackPressed();
            }
        });
        cart = findViewById(android.support.v4.R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SeeMoreActivity.this, CartActivity.class);
                startActivity(i);
            }
        });
        count = findViewById(R.id.coordinator);
        name = findViewById(R.id.mr_expandable_area);

        recyclerView.setNestedScrollingEnabled(false);



        // The callbacks treat page 1 as a fresh load that replaces allProducts. Any higher page
        // is appended, so this must be 1 before the first request.
        page = 1;
        name.setText(getResources().getString(R.string.allcategories));




        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The page is advanced before the request because both callbacks read the page
                // field, not their argument, to choose between replacing and appending. Example
                // with page_count 3: the first tap makes page 2, which equals page_count - 1, so
                // the more view is hidden while page 2 loads; the callback may show it again.
                page += 1;
                if (page <= page_count) {
                    if (page == page_count - 1) {
                        more.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Past page_count the view is hidden, yet the request below is still sent with
                    // that page number.
                    more.setVisibility(View.INVISIBLE);
                }

                if (flag == 1) {

                    getFilteredProducts(String.valueOf(page));
                } else {
                    getProducts(String.valueOf(page));
                }
            }
        });
        // The language defaults to ar when none is saved. The language and the client id are sent
        // with all three requests in this class.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        lang = (shared.getString("lang", "ar"));
        isLoggedIn = shared.getBoolean("isLoggedIn", false);


        // Only en and ar pick a typeface. For any other value typeface stays null, and the
        // setTypeface calls at the end then get null. In en the back arrow is turned 180 degrees.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
            back.setRotation(180);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);

        }
        // The filtered view hides the cart icon and badge and shows a different title; getCart
        // below is still called in both cases.
        if (flag == 1) {
            allProducts.clear();
            getFilteredProducts(String.valueOf(page));
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);

            name.setText(getResources().getString(R.string.saveaddress));
        } else {
            allProducts.clear();
            getProducts(String.valueOf(page));
        }
        getCart();
        if (!isLoggedIn) {
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }

        message.setTypeface(typeface);
        more.setTypeface(typeface);
        name.setTypeface(typeface);
    }

    /**
     * Asks the server for the cart of client_id and writes a count into the badge. With success 1
     * and a list of 3 entries, the badge shows 2, the size minus one; an empty list clears the
     * badge. Any other success value shows the server's message in a toast, and a network failure
     * shows the throwable's message.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);

            // A Retrofit service is created for each request from the client returned by
            // RetrofitConfiguration.
            APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                    CartResponse resp = response.body();

                    // A null body, which Retrofit returns for a non-2xx status, leaves every view
                    // as it was, the progress bar included.
                    if (resp != null) {
                        Log.d("ddddgfhgj", "" + resp.getSuccess());
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null)
                            {
                                if (resp.getProduct().size() > 0) {
                                    count.setText("" + (resp.getProduct().size() - 1));
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    count.setText("");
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
            // When offline, nothing is sent, and a toast from a string resource is shown instead.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(SeeMoreActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }


    }




    /**
     * Requests one page of the unfiltered list, using a Product as the query holder with the
     * client id, language, page and an empty name. pageNumber only goes into the query. The
     * callback reads the page field, so page must still hold the requested number when the
     * response arrives.
     */
    public void getProducts(String pageNumber) {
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

                    // Hidden before the null check, so it goes away even when the body is null.
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        // Refreshed on every response, so the click handler of the more view
                        // always compares against the latest page count.
                        page_count = resp.getPagesCount();
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();

                            // On page 1 the more view shows only when there is more than one page
                            // and the first page's row count equals productsCountAll. Example: 3
                            // pages, 20 rows and a total of 20 show it; 20 rows with a total of 60
                            // hide it.
                            if (resp.getPagesCount() > 1) {

                                if (resp.getPagesCount() > page) {
                                    if (res.size() == productsCountAll) {
                                        more.setVisibility(View.VISIBLE);
                                    } else {
                                        more.setVisibility(View.INVISIBLE);
                                    }

                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                more.setVisibility(View.INVISIBLE);
                            }



                            // From here on allProducts is the list taken from the first response,
                            // and later pages are appended to that same list.
                            allProducts = res;
                            // Hides the more view again whenever fewer rows are held than
                            // productsCountAll, whatever the checks above decided.
                            if (allProducts.size() < productsCountAll) {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // Each response builds a new adapter and a two-column grid layout
                            // manager and attaches both, rather than updating the adapter already
                            // attached.
                            AllBookAdapter mAdapter = new AllBookAdapter(allProducts, SeeMoreActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SeeMoreActivity.this, 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            message.setVisibility(View.INVISIBLE);


                        } else {
                            // A later page is appended only when it has rows. An empty page shows
                            // the message and hides the grid and the more view, while the rows
                            // already loaded stay in allProducts.
                            ArrayList<Product> pageProducts = resp.getProduct();

                            if (pageProducts.size() > 0)
                            {

                                if (resp.getPagesCount() > 1)
                                {

                                    if (resp.getPagesCount() > page) {

                                        more.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        more.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }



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

                        // Runs after both branches and overrides them: any response with an empty
                        // product list ends with the message shown and the grid and the more view
                        // hidden, on page 1 as well.
                        if(resp.getProduct() != null)
                        {
                            if (resp.getProduct().size() == 0) {
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);
                            }
                        }



                    }


                }

                // A network or parsing failure shows the empty state, but page keeps its advanced
                // value, so the next tap requests the page after the failed one.
                @Override
                public void onFailure(Call<BookPaginationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Offline, the request is not sent and the screen shows the same empty state as a
            // failure, plus a toast.
            Toast.makeText(SeeMoreActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Same paging and display rules as getProducts. It also sends the "edit" text as the product
     * name and a sort field chosen by arr.
     */
    public void getFilteredProducts(String pageNumber) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this).create(APIService.class);
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            // arr picks the sort order: 1 price ascending, 2 price descending, 3 rating descending
            if (arr == 1) {
                productQuery.setPrice("asc");
            }
            if (arr == 2) {
                productQuery.setPrice("desc");
            }
            if (arr == 3) {
                productQuery.setRate("desc");
            }
            // getStringExtra returns null when the intent has no "edit" extra, and that null is
            // what gets set as the name.
            productQuery.setProduct_name(edit);
            Call<BookPaginationResponse> response1 = requestInterface.getAllProducts(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {

                    // Hidden before the null check, as in getProducts.
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        page_count = resp.getPagesCount();
                        // As in getProducts, page 1 replaces the list and any later page appends
                        // to it.
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();


                            if (resp.getPagesCount() > 1) {

                                if (resp.getPagesCount() > page) {
                                    if (res.size() == productsCountAll) {
                                        more.setVisibility(View.VISIBLE);
                                    } else {
                                        more.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                more.setVisibility(View.INVISIBLE);
                            }

                            // Page 1 of a filtered search replaces the whole list, so rows from an
                            // earlier request are dropped.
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
                        // Same closing rule as in getProducts: an empty product list always ends
                        // in the empty state, whichever branch ran above.
                        if (resp.getProduct() != null && resp.getProduct().size() == 0) {
                            message.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                            more.setVisibility(View.INVISIBLE);
                        }

                    }


                }

                // As in getProducts, page is not rolled back on failure.
                @Override
                public void onFailure(Call<BookPaginationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Same offline handling as getProducts: no request, a toast and the empty state.
            Toast.makeText(SeeMoreActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }


    }


}

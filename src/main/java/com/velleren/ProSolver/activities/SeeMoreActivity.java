/*
 * Shows a two-column grid of products fetched page by page from the server. It shows either the
 * full catalogue or, when the launching intent carries flag 1, search results for the intent's
 * text with an optional sort. onCreate reads the intent extras and shared preferences, wires the
 * buttons, then requests page 1 and the cart. Each page reply runs through the same callback
 * logic: page 1 replaces allProducts with the reply's list, later pages append to it, and the
 * adapter and grid are rebuilt each time. The fields page, page_count and productsCountAll persist
 * between replies and decide whether the more button stays visible.
 */
package com.velleren.ProSolver.activities;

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
import com.velleren.ProSolver.adapters.AllBookAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.BookPaginationResponse;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Product;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeMoreActivity extends AppCompatActivity {
    TextView more, message;
    ProgressBar progressBar;
    Button all, avali;
    /**
     * Current 1-based page. The more button raises it before each request, and both reply
     * callbacks read it to choose between replacing and appending.
     */
    int page;
    AllBookAdapter adapter;
    /**
     * Language code from preferences, "ar" when unset. It picks the typeface and is sent with
     * every request.
     */
    String lang, asc;
    ArrayList<Product> res = new ArrayList<>();
    /**
     * Products gathered across all loaded pages. The page 1 reply reassigns it, and later pages
     * add to it.
     */
    ArrayList<Product> allProducts = new ArrayList<>();
    /**
     * Total page count from the latest reply, read by the more button's listener.
     */
    int page_count;
    /**
     * Total product count taken from the page 1 reply, compared with the list size to decide
     * whether the more button is hidden.
     */
    int productsCountAll;
    RecyclerView recyclerView;
    /**
     * Read from preferences and empty when unset; sent with the cart and product requests.
     */
    String client_id;
    Product product;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";
    ImageView back, cart;
    LinearLayout mainlayout, lin1;
    ArrayList<Product> availableProducts = new ArrayList<>();
    TextView name;
    boolean isLoggedIn;
    public TextView count; // the screen's own: a static one would hold a left screen
    int allv = 0;
    LinearLayout filter;
    /**
     * Intent extra: 1 selects the search flow through getFilteredProducts, and any other value,
     * including a missing extra, selects the full list.
     */
    int flag;
    String parent_category_id;
    TextView discover, home, no;
    /**
     * Search text from the intent, sent as the product name in the filtered request; null when the
     * extra is absent.
     */
    String edit;
    /**
     * Sort choice from the intent: 1 is price ascending, 2 is price descending, 3 is rate
     * descending, and any other value adds no sort.
     */
    int arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        flag = getIntent().getIntExtra("flag", 0);
        arr = getIntent().getIntExtra("arr", 0);
        edit = getIntent().getStringExtra("edit");
        connectionDetection = new ConnectionDetection(this);
        more = findViewById(R.id.more);
        message = findViewById(R.id.message);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.books);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart = findViewById(R.id.cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SeeMoreActivity.this, CartActivity.class);
                startActivity(i);
            }
        });
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        recyclerView.setNestedScrollingEnabled(false);
        // Paging starts at 1, which the callbacks treat as a fresh list.
        page = 1;
        name.setText(getResources().getString(R.string.allproducts));

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page number is raised before the checks, so they compare against the page
                // about to be requested. With page_count 4, a click on page 1 asks for page 2 and
                // keeps the button, while a click on page 2 asks for page 3 and, since 3 equals 4
                // - 1, hides it. When page_count is 0 or 1 the else branch hides it, yet the
                // request still goes out, and the reply callback may change visibility again.
                page++;
                if (page <= page_count) {
                    if (page == page_count - 1) {
                        more.setVisibility(View.INVISIBLE);
                    }

                } else {
                    more.setVisibility(View.INVISIBLE);
                }
                // Follows the mode chosen in onCreate, so later pages keep the same search text
                // and sort.
                if (flag == 1) {
                    getFilteredProducts(String.valueOf(page));
                } else {
                    getAllProducts(String.valueOf(page));
                }
            }
        });
        // Preference defaults: clientId empty, lang "ar", isLoggedIn false.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        lang = (shared.getString("lang", "ar"));
        isLoggedIn = (shared.getBoolean("isLoggedIn", false));

        // English uses one font and turns the back arrow 180 degrees, and Arabic uses another. For
        // any other lang value, typeface stays null when the setTypeface calls at the end run.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(SeeMoreActivity.this, R.font.amaranth_bold);
            back.setRotation(180);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(SeeMoreActivity.this, R.font.bein_black);


        }
        // Search mode hides the cart and count and retitles the screen. Both branches clear
        // allProducts before the page 1 request, whose reply then replaces the list.
        if (flag == 1) {
            allProducts.clear();
            getFilteredProducts(String.valueOf(page));
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
            name.setText(getResources().getString(R.string.searchresults));

        } else {
            allProducts.clear();
            getAllProducts(String.valueOf(page));

        }
        // The cart is requested in both modes and for guests too, even though the next block hides
        // the cart views when not logged in.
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
     * Fills the cart count view from the server's cart for this client.
     */
    private void getCart() {
        // Without a connection no request is sent, and a network error toast is shown instead.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this)
                    .create(APIService.class);

            // The call is queued, and Retrofit delivers the callback later on the main thread, so
            // count keeps its old text until then.
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj", resp.getSuccess() + "");
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null && resp.getSuccess() == 1) {
                                if (resp.getProduct().size() > 0) {
                                    // Shows one less than the number of returned products: 3
                                    // returned products display "2".
                                    count.setText((resp.getProduct().size() - 1) + "");
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    count.setText("");
                                }

                            }

                        } else {
                            // A success value other than 1 shows the server's message as a toast.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(SeeMoreActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // A transport failure hides the progress bar and toasts the exception message.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SeeMoreActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one page of the full catalogue and renders it. Page 1 replaces the list, and later
     * pages append to it.
     */
    public void getAllProducts(String pageNumber) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this)
                    .create(APIService.class);
            // A Product instance serves as the query body, carrying the client, language and page.
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            productQuery.setProduct_name("");
            Call<BookPaginationResponse> response1 = requestInterface.getAllProducts(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    // The progress bar is hidden on every reply, including one with a null body.
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        // Updated on every reply so the more listener compares against the newest
                        // count.
                        page_count = resp.getPagesCount();
                        // The branch depends on the field page, not on pageNumber. The two match
                        // because the listener raises page before calling.
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();

                            // The button is shown only when pages remain beyond page 1 and the
                            // first page already holds as many products as the total count. For
                            // example, with pagesCount 3, 10 products and a total of 10, it is
                            // shown; with a total of 25, it is hidden.
                            if ((resp.getPagesCount() > 1 && resp.getPagesCount() > page) && res.size() == productsCountAll) {
                                more.setVisibility(View.VISIBLE);
                            } else {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // From here on, allProducts is the same list object the reply
                            // returned, and later pages add to that object.
                            allProducts = res;
                            // A first page shorter than the total keeps the button hidden,
                            // whatever the check above decided.
                            if (allProducts.size() < productsCountAll) {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // Each reply builds a new adapter and a new two-column layout manager
                            // over the same allProducts list.
                            AllBookAdapter mAdapter = new AllBookAdapter(allProducts, SeeMoreActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SeeMoreActivity.this, 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            message.setVisibility(View.INVISIBLE);
                        } else {

                            // For later pages, a non-empty reply is appended onto allProducts,
                            // which is the list object the page 1 reply returned.
                            ArrayList<Product> pageProducts = resp.getProduct();
                            if (pageProducts.size() > 0) {
                                // Shown while pages remain beyond the current one. For example,
                                // pagesCount 4 on page 3 shows it, but the size check below can
                                // hide it again.
                                if (resp.getPagesCount() > 1 && resp.getPagesCount() > page) {
                                    more.setVisibility(View.VISIBLE);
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
                                // An empty later page hides the whole grid and shows the message,
                                // even if earlier pages were loaded.
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);
                            }

                        }
                        // Runs for both branches, so an empty product list on page 1 also switches
                        // to the message view and hides the more button.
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
                    // On failure the grid and button are hidden and the message is shown; the
                    // loaded list itself is kept.
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Offline, the screen switches to the message view at once and no request is queued.
            Toast.makeText(SeeMoreActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same flow as getAllProducts, but the request carries the search text and an optional sort
     * order.
     */
    public void getFilteredProducts(String pageNumber) {

        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(SeeMoreActivity.this)
                    .create(APIService.class);
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            // Only values 1 to 3 set a sort field: 1 and 2 set the price order and 3 sets the rate
            // order, so at most one is set.
            if (arr == 1) {
                productQuery.setPrice("asc");
            }
            if (arr == 2) {
                productQuery.setPrice("desc");
            }
            if (arr == 3) {
                productQuery.setRate("desc");
            }
            productQuery.setProduct_name(edit);

            // Same endpoint as the full list; only the filled name and sort fields differ.
            Call<BookPaginationResponse> response1 = requestInterface.getAllProducts(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        // Page count and list handling match getAllProducts.
                        page_count = resp.getPagesCount();
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();

                            if ((resp.getPagesCount() > 1 && resp.getPagesCount() > page) && res.size() == productsCountAll) {
                                more.setVisibility(View.VISIBLE);
                            } else {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // From here on, allProducts is the same list object the reply
                            // returned.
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
                            // An empty later page switches to the message view, as in
                            // getAllProducts.
                            if (pageProducts.size() > 0) {
                                if (resp.getPagesCount() > 1 && resp.getPagesCount() > page) {
                                    more.setVisibility(View.VISIBLE);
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
                    // A failure clears the grid from view and shows the message, leaving
                    // allProducts as it was.
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            // Offline, a toast is shown and the screen switches to the message view without
            // sending a request.
            Toast.makeText(SeeMoreActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
}

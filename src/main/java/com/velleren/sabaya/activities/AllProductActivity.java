/*
 * Shows a paged two-column grid of products for one parent category or sub-category, with a side
 * drawer, a cart badge and a language switch. onCreate reads the language, client id and login
 * flag from the shared preferences file, binds the views, then starts getProducts for page 1 and
 * getCart; onResume sends both requests again. getProducts keeps allProducts as the grid's list: a
 * page-1 reply replaces it, and later pages, asked for by the more button, are appended to it. The
 * fields page, page_count and productsCountAll link the more button to the replies. Drawer items
 * open other screens, switch the language, or run check_client1, which asks the server about the
 * client before offering sign-in or sign-out.
 */
package com.velleren.sabaya.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for its own drawer (naview) through onNavigationItemSelected. The view
 * fields below are bound in onCreate and are read again later by the network callbacks.
 */
public class AllProductActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView back;
    TextView name;
    RecyclerView recyclerView;
    TextView home, discover, no;
    LinearLayout filter;
    TextView more;
    ProgressBar progressBar;
    ImageView open;
    TextView message;
    TextView headerNameText;
    LinearLayout lin, lin1;
    AllBookAdapter adapter;
    String lang;
    String client_id;
    /**
     * Overwritten from pagesCount by every product reply and 0 until the first one arrives, so a
     * more click before any reply takes the else branch and hides the button.
     */
    int page_count;
    NavigationView naview;
    ImageView edit;
    /**
     * Name of the preferences file; onCreate reads lang, clientId, isLoggedIn and name from it,
     * and the language and sign-out dialogs write to it.
     */
    private static final String FILE = "sabaya.MY_FILE";
    Typeface typeface;
    DrawerLayout drawer;
    /**
     * The screen's own badge: a static one would hold a left screen and point every screen at the
     * newest one.
     */
    public TextView count;
    String namee;
    String parent_category_id;
    String id, sub_id;
    String asc;
    /**
     * Total product count taken from the page-1 reply only; both reply branches compare the size
     * of allProducts against it to decide whether the more button stays visible.
     */
    int productsCountAll;
    boolean isLoggedIn;
    /**
     * Last page requested. The more button raises it before sending the request, and the callbacks
     * read it when the reply arrives, not when the request was sent, to choose between replacing
     * and appending.
     */
    int page;
    LinearLayout mainlayout;
    ImageView cart;
    ArrayList<Product> res = new ArrayList<>();
    Product product;
    int allv = 0;

    /**
     * The list the grid adapter shows. A page-1 reply swaps it for the response's list, and later
     * pages add to whichever list it holds at that moment.
     */
    ArrayList<Product> allProducts = new ArrayList<>();

    ArrayList<Product> availablebookarray = new ArrayList<>();

    ConnectionDetection connectionDetection;
    Button avali, all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        // Fixed to portrait, so the screen is not rebuilt on rotation and page and allProducts are
        // not reset that way.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // Defaults: "ar" when no language was stored and false for the login flag. Every request
        // below sends lang and client_id.
        lang = (shared.getString("lang", "ar"));
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        count = findViewById(R.id.coordinator);
        name = findViewById(R.id.mr_expandable_area);
        cart = findViewById(android.support.v4.R.id.cancel_action);
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list makes the drawer show each menu icon in its own colours instead of one
        // tint.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);
        // The profile row, name text and edit icon sit in the drawer's first header view, not in
        // the activity layout.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        lin = hView.findViewById(R.id.item7);
        edit = hView.findViewById(R.id.drawer);
        open = findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);

            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(AllProductActivity.this, MyProfileActivity.class);
                startActivity(profileIntent);
            }
        });
        // Guests get the drawer_menu2 menu in place of the default one, and the profile row, cart
        // icon and badge are hidden.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);

        }
        connectionDetection = new ConnectionDetection(this);
        // "product" (a parent category) is sent as parent_category_id; "id" (a sub-category) as sub_category_id.
        id = (getIntent().getStringExtra("product"));
        sub_id = getIntent().getStringExtra("id");
        namee = (getIntent().getStringExtra("name"));
        more = findViewById(R.id.m);
        message = findViewById(R.id.live_stream_indicator);
        progressBar = findViewById(R.id.phone_txt);
        recyclerView = findViewById(R.id.book_now);
        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly, so the screen closes as it would on
                // a system back press.
                AllProductActivity.super.onBackPressed();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cartIntent = new Intent(AllProductActivity.this, CartActivity.class);

                startActivity(cartIntent);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        // Must be 1 before the first getProducts so that its reply takes the replace branch;
        // onResume also checks for 1.
        page = 1;
        if (namee != null)
            name.setText(namee);
        // Trace with page_count 3: a click on page 1 sets page to 2, which equals page_count - 1,
        // so the button is hidden and page 2 is requested; the reply may show it again. A click
        // after page passes page_count also hides the button, but the request is still sent.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page++;
                if (page <= page_count) {
                    if (page == page_count - 1) {
                        more.setVisibility(View.INVISIBLE);
                    }
                } else
                    more.setVisibility(View.INVISIBLE);
                // Sent in every branch, including when page is already above page_count.
                getProducts(String.valueOf(page));

            }
        });
        // Only "en" and "ar" pick a font. Any other stored value leaves typeface null, and that
        // null is then passed to every setTypeface call below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }

        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // In Arabic the back arrow is turned 180 degrees so that it points the right way for
            // right-to-left reading.
            back.setRotation(180);
        }
        headerNameText.setTypeface(typeface);

        // Shows the name stored in preferences; for guests this is the default empty text.
        headerNameText.setText(shared.getString("name", ""));
        // First product page and cart count are requested at the same time. Both show the shared
        // progressBar, and whichever reply arrives first may hide it.
        getProducts(String.valueOf(page));
        getCart();

        // Repeats the guest hiding from above after the requests have started; at this point
        // neither reply has run yet.
        if (!isLoggedIn) {
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }

        message.setTypeface(typeface);
        more.setTypeface(typeface);
        name.setTypeface(typeface);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen returns to the foreground, for example
        // after CartActivity closes.
        getCart();
        // onResume also runs right after onCreate, so the first display sends both requests twice.
        // The page-1 branch replaces the list, so the later reply overwrites the earlier one. Past
        // page 1 the list is kept, since reloading that page would append it again, and no product
        // reply comes to hide the spinner that getCart showed.
        if (page == 1) getProducts(String.valueOf(page));
        else progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the client's cart and sets the badge from the number of products in it. When there
     * is no connection it only hides the spinner and shows the mywishlist string as a toast.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            // Hidden again only on an empty cart, a non-success reply, a failure, or when offline;
            // a non-empty cart leaves the spinner to the product reply.
            progressBar.setVisibility(View.VISIBLE);
            // Create an instance on ApiService
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);

            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    // A null body, which Retrofit gives for non-2xx replies, changes nothing, so
                    // the spinner stays as it is.
                    if (resp != null) {
                        Log.d("ddddgfhgj", "" + resp.getSuccess());

                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                        // The badge shows the list size minus one: 4 products show
                                        // "3" and 1 product shows "0".
                                        count.setText("" + (resp.getProduct().size() - 1));
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        // An empty cart clears the badge text rather than showing
                                        // a number.
                                        count.setText("");
                                    }

                                }

                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            // Any success value other than 1 shows the server's own message as a
                            // toast.
                            Toast.makeText(AllProductActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    }

                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Transport failures show the exception message as a toast.
                    Toast.makeText(AllProductActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * i is the page number as text and goes only into the request; the reply handler uses the page
     * field instead. Offline it shows the mywishlist string and the empty-state message instead of
     * the grid.
     */
    public void getProducts(String i) {
        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);
            // Create an instance on ApiService
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // Product serves as the request body. It carries client id, language, page and the
            // category id taken from the "product" extra, or the sub-category id from the "id" extra.
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(i);
            productQuery.setParent_category_id(id);
            productQuery.setSub_category_id(sub_id);
            Log.d("ssssss", client_id + " " + id + " " + lang + " " + i);
            // Without an "id" extra the parent-category endpoint is used; with one,
            // getProductBySub is used. Both endpoints take the same query object.
            Call<BookPaginationResponse> response1 = sub_id == null ? requestInterface.getAllProducts(productQuery) : requestInterface.getProductBySub(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    // The spinner is hidden on any reply, including one with a null body.
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();


                    if (resp != null) {
                        // Refreshed on every reply, so the more handler always compares against
                        // the newest page total.
                        page_count = resp.getPagesCount();
                        if (page == 1) {

                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();
                            if (resp.getPagesCount() > 1 && resp.getPagesCount() > page && res.size() == productsCountAll) {
                                more.setVisibility(View.VISIBLE);

                            } else
                                more.setVisibility(View.INVISIBLE);
                            // allProducts becomes the very list the response returned, so later
                            // pages are appended into that same object.
                            allProducts = res;
                            if (allProducts.size() < productsCountAll) {
                                more.setVisibility(View.INVISIBLE);
                            }
                            AllBookAdapter mAdapter = new AllBookAdapter(allProducts, AllProductActivity.this);
                            // A new adapter and a two-column grid manager are set on each page-1
                            // reply and are not reused from earlier replies.
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(AllProductActivity.this, 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Clears an empty-state message left by an earlier reply, failure or
                            // offline attempt.
                            message.setVisibility(View.INVISIBLE);

                        } else {


                            ArrayList<Product> pageProducts = resp.getProduct();

                            // An empty later page shows the message and hides the grid, although
                            // the earlier pages are still held in allProducts.
                            if (pageProducts.size() > 0) {

                                // Keeps the button only while pages remain after the current one:
                                // with 3 pages, page 2 keeps it and page 3 hides it, before the
                                // size check below.
                                if (resp.getPagesCount() > 1 && resp.getPagesCount() > page) {

                                    more.setVisibility(View.VISIBLE);
                                } else {

                                    more.setVisibility(View.INVISIBLE);
                                }
                                // Items are added one by one into allProducts, which after a
                                // page-1 reply is the first response's own list.
                                for (int index = 0; index < pageProducts.size(); index++) {
                                    allProducts.add(pageProducts.get(index));
                                }

                                if (allProducts.size() < productsCountAll) {
                                    more.setVisibility(View.INVISIBLE);
                                }

                                // A new adapter is built over the grown list, without calling
                                // setVisibility on the grid again.
                                AllBookAdapter mAdapter = new AllBookAdapter(allProducts, AllProductActivity.this);
                                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(AllProductActivity.this, 2);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(mAdapter);

                                message.setVisibility(View.INVISIBLE);


                            } else {

                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);

                            }

                        }

                        // Runs after either branch. An empty product list shows the message and
                        // hides the grid and the button, which undoes the visible grid set by the
                        // page-1 branch.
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
                    // A failed request, for either page 1 or a later page, hides the grid and
                    // shows only the message.
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);

                }
            });


        } else {


            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

            // Offline shows the same empty state as a failed request, and also the toast above.
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Intent intent1;
        switch (menuItem.getItemId()) {
            case R.id.intent_extra_data:
                intent1 = new Intent(AllProductActivity.this, MainActivity.class);
                startActivity(intent1);
                break;

            case android.support.v4.R.id.italic:
                intent1 = new Intent(AllProductActivity.this, MyAddressesActivity.class);
                // MyAddressesActivity receives the int extra "from" with the value 1; no other
                // drawer item sends extras.
                intent1.putExtra("from", 1);
                startActivity(intent1);
                break;
            case R.id.instant_message:
                intent1 = new Intent(AllProductActivity.this, OffersActivity.class);
                startActivity(intent1);
                break;

            case R.id.item1:
                intent1 = new Intent(AllProductActivity.this, ContactUsActivity.class);
                startActivity(intent1);
                break;
            case R.id.item12:
                intent1 = new Intent(AllProductActivity.this, AboutUSActivity.class);
                startActivity(intent1);
                break;

            case R.id.intent_action:
                // Language chooser using the custom_category2 layout: yes is labelled English and
                // no is labelled Arabic.
                final Dialog dialog = new Dialog(AllProductActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                // A transparent window background lets the layout's own shape and corners show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The later call takes effect, so the back key can close the dialog.
                dialog.setCancelable(true);
                dialog.show();
                TextView txt =dialog.findViewById(android.support.v4.R.id.time);

                Button yes =dialog.findViewById(R.id.txttt);

                Button no =dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooseimage));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog.show();
                yes.
                        setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        // apply writes the choice in the background; MainActivity and any later
                        // screen will read "en" from the same file.
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(AllProductActivity.this, R.font.amaranth_regular);

                        Locale myLocale = new Locale("en");
                        // The app resources get the new locale before the restart, so strings load
                        // in English at once instead of waiting for a system configuration change.
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(AllProductActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every screen in the task, so the whole
                        // app restarts from MainActivity in the new language; finish then ends
                        // this screen.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        Locale newLocale = new Locale("en");
                        conf.setLayoutDirection(newLocale);
                        dialog.dismiss();

                    }


                });
                no.
                        setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString("lang", "ar");
                        editor.apply();
                        // Mirrors the English handler with "ar" and the bein_black font, so the
                        // restarted screens use Arabic resources.
                        typeface = ResourcesCompat.getFont(AllProductActivity.this, R.font.bein_black);

                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(AllProductActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        Locale newLocale = new Locale("ar");
                        conf.setLayoutDirection(newLocale);
                        dialog.dismiss();

                    }


                });
                break;
            case R.id.item13:


                intent1 = new Intent(AllProductActivity.this, ParentCategoriesActivity.class);
                startActivity(intent1);
                break;

            case R.id.item11:
                // Opens a dialog only after the server reply arrives; the drawer closes straight
                // away below.
                check_client1();

                break;

            case R.id.item10:

                // Tries the store app's scheme first and falls back to the web page when no
                // installed app can open it.
                try {
                    intent1 = rateIntentForUrl("market://details");
                    startActivity(intent1);

                } catch (android.content.ActivityNotFoundException anfe) {
                    intent1 = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intent1);
                }
                break;
            case R.id.invisible:

                intent1 = new Intent(this, FavouritesActivity.class);
                startActivity(intent1);
                break;

            case R.id.intent_activity:

                intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
                break;

            case R.id.intent_data:

                intent1 = new Intent(this, SignUpActivity.class);
                startActivity(intent1);
                break;


            case R.id.insta_txt:

                intent1 = new Intent(this, MyOrdersActivity.class);
                startActivity(intent1);
                break;

            case R.id.intent_data_id:

                intent1 = new Intent(this, CartActivity.class);
                startActivity(intent1);
                break;


        }


        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Builds a view intent for the given address plus "?id=" and this app's package name.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of this app's back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT (API 21 and up) opens it as its own task; older versions use
        // CLEAR_WHEN_TASK_RESET instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the server whether client_id exists. Exist 0 offers sign-in or sign-up; any other value
     * opens a confirmation that signs the client out. A null body, a non-success reply or a
     * failure shows the enterreview string as a toast.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {
            // Create an instance on ApiService
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);

            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Reads only the first entry, so a success reply is expected to carry
                            // at least one product.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(AllProductActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                // The last_order_fragment layout provides the sign-in and sign-up
                                // rows used below.
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                LinearLayout signup=dialog.findViewById(R.id.search_plate);
                                LinearLayout signin =dialog.findViewById(R.id.search_mag_icon);
                                TextView txt =dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 =dialog.findViewById(android.support.v4.R.id.title);
                                TextView txt2 =dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);

                                signin.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each choice dismisses the dialog before starting
                                                // its screen, so the dialog is gone when the user
                                                // comes back here.
                                                dialog.dismiss();
                                                Intent intent = new Intent(AllProductActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                );


                                signup.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(AllProductActivity.this, SignUpActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                );


                            } else {
                                final Dialog dialog = new Dialog(AllProductActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt =dialog.findViewById(android.support.v4.R.id.time);

                                Button yes =dialog.findViewById(R.id.txttt);

                                Button no =dialog.findViewById(R.id.mr_volume_slider);
                                // Reuses the custom_category2 layout of the language dialog, but
                                // with the latest string as its question and the buttons' default
                                // labels.
                                txt.setText(getResources().getString(R.string.latest));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);
                                dialog.show();

                                yes.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                // Removes only the login flag and client id. lang
                                                // and name stay, so the language survives sign-out.
                                                editor.remove("isLoggedIn");
                                                editor.remove("clientId");
                                                editor.apply();
                                                // The Handler is created inside a click handler on
                                                // the UI thread, so the delayed runnable also runs
                                                // there.
                                                Handler handler = new Handler();
                                                Runnable r = new Runnable() {
                                                    public void run() {
                                                        dialog.dismiss();

                                                        Intent intent = new Intent(AllProductActivity.this, LoginActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                        startActivity(intent);

                                                        finish();

                                                    }
                                                };

                                                // The dialog stays open for one second before it is
                                                // dismissed and the task is replaced by
                                                // LoginActivity.
                                                handler.postDelayed(r, 1000);

                                            }
                                        }
                                );
                                no.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {


                                                // Declining only closes the dialog; stored
                                                // preferences are not changed.
                                                dialog.dismiss();

                                            }
                                        }
                                );
                                dialog.show();


                            }
                        } else {
                            Toast.makeText(AllProductActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(AllProductActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {

                    Toast.makeText(AllProductActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Offline, no request is made and only the mywishlist string is shown.
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

        }
    }
}

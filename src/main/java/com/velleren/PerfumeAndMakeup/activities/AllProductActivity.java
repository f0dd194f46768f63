/*
 * Shows a two-column grid of products for one category, loaded page by page through Retrofit,
 * along with a cart badge and a navigation drawer. onCreate reads lang, clientId, isLoggedIn and
 * name from the FILE preferences, wires the views, then requests page 1 and the cart; onResume
 * repeats both calls. The page field is shared by the more button and the reply callback, and the
 * callback decides between replacing and appending by the value page holds when the reply arrives.
 * Drawer items open other screens, switch the language and restart from MainActivity, open the
 * store page, or check the client and offer logout.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

import com.velleren.PerfumeAndMakeup.adapters.AllBookAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.BookPaginationResponse;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer listener: onCreate registers it on naview, so every drawer tap
 * arrives in onNavigationItemSelected.
 */
public class AllProductActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerView;
    /**
     * Holds the product list of the latest page-1 reply; after that reply, res and allProducts are
     * the same list object.
     */
    ArrayList<Product> res = new ArrayList<>();
    String lang;
    ProgressBar progressBar;
    AllBookAdapter adapter;
    Typeface typeface;
    ImageView back;
    String id;
    String client_id;
    Product product;
    TextView home, name, discover;
    TextView more, message;
    /**
     * Backs the grid adapter: a page-1 reply replaces it, and replies for later pages add their
     * items to it.
     */
    ArrayList<Product> allProducts = new ArrayList<>();
    ArrayList<Product> availableProducts = new ArrayList<>();
    /**
     * Last page number requested. onCreate and onResume set it to 1 and the more button increases
     * it; the reply callback reads it rather than the page that was asked for.
     */
    int page;
    ImageView cart;
    /**
     * Name of the preferences file that holds lang, clientId, isLoggedIn and name; the language
     * switch and logout write to this same file, so reads and writes agree.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ConnectionDetection connectionDetection;
    int allv = 0;
    /**
     * pagesCount from the latest product reply. It is 0 until the first reply arrives, so a more
     * tap before then takes the else branch and hides the button.
     */
    int page_count;
    /**
     * The screen's own badge: a static one would hold a left screen and point every screen at the
     * newest one.
     */
    public TextView count;
    LinearLayout mainlayout;
    ImageView open;
    ImageView edit;
    LinearLayout lin, lin1;
    TextView headerNameText;
    NavigationView naview;
    DrawerLayout drawer;
    boolean isLoggedIn;
    String parent_category_id;
    String categoryName;
    String asc;
    LinearLayout filter;
    Button all, avali;
    TextView no;
    /**
     * Total product count, taken only from a page-1 reply; replies for later pages compare the
     * grown list against it.
     */
    int productsCountAll;
    /**
     * Defaults apply when a key is absent: lang falls back to "ar" and isLoggedIn to false, so a
     * fresh install gets the Arabic, logged-out layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        count = findViewById(R.id.coordinator);
        name = findViewById(R.id.mr_expandable_area);
        cart = findViewById(R.id.cancel_action);
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list leaves the drawer menu icons in their own colors instead of tinting
        // them.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);
        // The name text and profile link are looked up in the drawer's first header view, not in
        // the activity layout.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name", ""));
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
                Intent i = new Intent(AllProductActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        // Logged-out users get drawer_menu2 in place of the default menu, and the profile link,
        // cart icon and badge are all hidden.
        if (isLoggedIn == false) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        connectionDetection=new ConnectionDetection(this);
        // The "product" extra holds the parent category id that getAllProducts sends as
        // parent_category_id. It is null when the caller omits it.
        id = getIntent().getStringExtra("product");
        categoryName = getIntent().getStringExtra("name");
        more = findViewById(R.id.m);
        message = findViewById(R.id.live_stream_indicator);
        progressBar = findViewById(R.id.phone_txt);
        recyclerView = findViewById(R.id.book_now);
        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls AppCompatActivity's back handling directly, which leaves this screen as
                // the system back key would.
                AllProductActivity.super.onBackPressed();
            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AllProductActivity.this, CartActivity.class);
                startActivity(i);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        page = 1;

        if (categoryName != null) {
            name.setText(categoryName);
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is advanced before the request so that the reply takes the append
                // branch. With page_count 4: from page 1 the tap asks for page 2 and the button
                // stays; from page 2, page 3 equals page_count - 1, so the button is hidden before
                // page 3 is asked for; once page passes page_count it is hidden as well. The reply
                // can show the button again.
                page++;
                if (page <= page_count) {
                    if (page == page_count - 1) {
                        more.setVisibility(View.INVISIBLE);
                    }
                } else {
                    more.setVisibility(View.INVISIBLE);
                }
                getAllProducts(String.valueOf(page));

            }
        });

        // The font follows lang: amaranth_bold for "en", bein_black for "ar". Any other value
        // leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }

        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // The back arrow is turned 180 degrees so it points the other way in the right-to-left
            // Arabic layout.
            back.setRotation(180);
        }
        // The font is applied again here because the setTypeface call earlier in onCreate ran
        // before a font had been chosen.
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name",""));
        // Both calls return at once; their views change later, inside the Retrofit callbacks.
        getAllProducts(String.valueOf(page));
        getCart();
        // Repeats the logged-out hiding of the cart icon and badge after getCart is started, so
        // the badge stays hidden whatever the callback writes into it.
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
        // Refreshes the badge every time the screen comes back, so cart changes made on other
        // screens show here.
        getCart();
        // Android calls onResume right after onCreate, so on first launch page 1 is requested
        // twice. Coming back starts again from page 1, whose reply replaces the list.
        page = 1;
        getAllProducts(String.valueOf(page));
    }

    /**
     * Asks getAllCart for lang and client_id and shows the progress bar while it waits. A null
     * body changes nothing. A reply whose success is not 1 shows the server message in a toast,
     * and a transport failure shows the exception message. When offline, no request is made and
     * the R.string.name text is shown in a toast.
     */
    private void getCart() {
        if (connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj", resp.getSuccess()+"");
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                        // The badge shows one less than the number of entries in
                                        // the reply: three entries display "2". An empty list
                                        // clears the badge text and hides the progress bar.
                                        count.setText(resp.getProduct().size() - 1 + "");
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        count.setText("");
                                    }
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(AllProductActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AllProductActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one page of products and either resets the grid or extends it. The progress bar stays
     * visible until the reply or failure arrives. When offline, no request is made; a toast
     * appears and the message replaces the grid and the more button.
     */
    public void getAllProducts(final String pageNumber) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            final APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // The request body is a Product object that carries the query fields: client id,
            // language, page and parent category, or the sub-category of the "id" extra.
            Product productQuery = new Product();
            productQuery.setClient_id(client_id);
            productQuery.setLang(lang);
            productQuery.setPage(pageNumber);
            productQuery.setParent_category_id(id);
            productQuery.setSub_category_id(getIntent().getStringExtra("id"));
            Log.d("ssssss", client_id + " " + id + " " + lang + " " + pageNumber);
            // The endpoint is chosen by the "id" extra: when present, getProductBySub runs with
            // that sub-category; when absent, getAllProducts runs and only the parent category id
            // is used.
            Call<BookPaginationResponse> response1 = getIntent().getStringExtra("id") != null ? requestInterface.getProductBySub(productQuery) : requestInterface.getAllProducts(productQuery);
            response1.enqueue(new Callback<BookPaginationResponse>() {
                @Override
                public void onResponse(Call<BookPaginationResponse> call, Response<BookPaginationResponse> response) {
                    // Retrofit on Android delivers callbacks on the main thread, so the views are
                    // changed directly here.
                    progressBar.setVisibility(View.INVISIBLE);
                    BookPaginationResponse resp = response.body();
                    if (resp != null) {
                        // Updated from every reply; the more button compares the next page against
                        // this value.
                        page_count = resp.getPagesCount();
                        // The branch follows the page field at reply time, not pageNumber. A
                        // page-1 reply that arrives after a more tap has raised page is therefore
                        // appended instead of replacing the list.
                        if (page == 1) {
                            res = resp.getProduct();
                            productsCountAll = resp.getProducts_count_all();
                            // Worked case: with pagesCount 3 and 20 items in the reply, a
                            // productsCountAll of 20 shows the button. A productsCountAll of 60
                            // hides it here, and the size check below hides it too. When
                            // pagesCount is 1, the button is always hidden.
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
                            // allProducts now refers to the list from the reply itself, so later
                            // pages are appended into that same list.
                            allProducts = res;
                            // On this branch allProducts is the reply list itself, so the button
                            // ends up hidden whenever that list is shorter than the reported
                            // total.
                            if (allProducts.size() < productsCountAll) {
                                more.setVisibility(View.INVISIBLE);
                            }
                            // Each reply builds a new adapter over the list and a new two-column
                            // GridLayoutManager, so the grid is redrawn from scratch.
                            AllBookAdapter mAdapter = new AllBookAdapter(allProducts, AllProductActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(AllProductActivity.this, 2);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            message.setVisibility(View.INVISIBLE);
                        } else {
                            // Reply for page 2 or later: its items are added to the list the grid
                            // already shows.
                            ArrayList<Product> pageProducts = resp.getProduct();
                            if (pageProducts.size() > 0) {
                                // Worked case: with pagesCount 4, a reply while page is 3 shows
                                // the button and a reply while page is 4 hides it. The size check
                                // below can still hide it afterwards.
                                if (resp.getPagesCount() > 1) {
                                    if (resp.getPagesCount() > page) {
                                        more.setVisibility(View.VISIBLE);
                                    } else {
                                        more.setVisibility(View.INVISIBLE);
                                    }
                                }
                                else {
                                    more.setVisibility(View.INVISIBLE);
                                }
                                // Items are added in reply order with no check for duplicates, so
                                // a product already in the list is added again.
                                for (int i = 0; i < pageProducts.size(); i++) {
                                    allProducts.add(pageProducts.get(i));
                                }
                                if (allProducts.size() < productsCountAll) {
                                    more.setVisibility(View.INVISIBLE);
                                }
                                // The grid is rebuilt with a fresh adapter so that it shows the
                                // longer list.
                                AllBookAdapter mAdapter = new AllBookAdapter(allProducts, AllProductActivity.this);
                                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(AllProductActivity.this, 2);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(mAdapter);
                                message.setVisibility(View.INVISIBLE);

                            } else {
                                // An empty later page shows the message and hides the grid, even
                                // though allProducts still holds the earlier items.
                                message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                more.setVisibility(View.INVISIBLE);
                            }
                        }

                        // This runs on both branches: an empty product list in any reply,
                        // including page 1, shows the message and hides the grid and the button.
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
        }else {
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Each case opens a screen or runs an action. The drawer closes after any item, and returning
     * true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.insta_txt:
                Intent i5 = new Intent(AllProductActivity.this, MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.instant_message:
                Intent i6 = new Intent(AllProductActivity.this, OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.intent_action:
                final Dialog dialog1 = new Dialog(AllProductActivity.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is first made non-cancelable and then cancelable, so it ends up
                // closing on back or on an outside tap.
                dialog1.setCancelable(false);
                dialog1.setContentView(R.layout.custom_category2);
                dialog1.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog1.setCancelable(true);
                dialog1.show();
                TextView txt = dialog1.findViewById(R.id.time);
                Button yes = dialog1.findViewById(R.id.uniform);
                Button no = dialog1.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog1.show();

                // Choosing English saves lang before the restart so the new MainActivity reads
                // "en". It then sets the resource locale and starts MainActivity in a fresh task
                // that clears the old one, and finishes this screen. The typeface set here lasts
                // only until finish.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(AllProductActivity.this, R.font.amaranth_regular);
                        String languageToLoad = "en";
                        Locale myLocale = new Locale(languageToLoad);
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
                        conf.setLayoutDirection(new Locale("en"));
                        dialog1.dismiss();
                    }
                });

                // Choosing Arabic follows the same steps as English, with "ar" and the bein_black
                // font.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(AllProductActivity.this, R.font.bein_black);
                        String languageToLoad = "ar";

                        Locale myLocale = new Locale(languageToLoad);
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
                        conf.setLayoutDirection(new Locale("ar"));
                        dialog1.dismiss();
                    }
                });
                break;
            case R.id.intent_activity:
                Intent i14 = new Intent(AllProductActivity.this, LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.intent_data:
                Intent i15 = new Intent(AllProductActivity.this, SignUpActivity.class);
                startActivity(i15);
                break;
            case R.id.intent_data_id:
                Intent i4 = new Intent(AllProductActivity.this, CartActivity.class);
                startActivity(i4);
                break;
            case R.id.intent_extra_data:
                Intent intent20 = new Intent(AllProductActivity.this, MainActivity.class);
                startActivity(intent20);
                break;
            case R.id.invisible:
                Intent i = new Intent(AllProductActivity.this, FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.italic:
                Intent i7 = new Intent(AllProductActivity.this, MyAddressesActivity.class);
                i7.putExtra("from", 1);
                startActivity(i7);
                break;
            case R.id.item1:
                Intent i3 = new Intent(AllProductActivity.this, ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.item10:
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;
            case R.id.item11:
                // Checks the client on the server first; the dialog shown depends on the reply.
                check_client1();
                break;
            case R.id.item12:
                Intent i2 = new Intent(AllProductActivity.this, AboutUSActivity.class);
                startActivity(i2);
                break;
            case R.id.item13:
                // This last case has no break, but no case follows it, so control goes straight to
                // closing the drawer.
                Intent i1 = new Intent(this, ParentCategoriesActivity.class);
                startActivity(i1);
        }
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // With NO_HISTORY and MULTIPLE_TASK, the store page opens on its own and is not kept in
        // history. API 21 and later add NEW_DOCUMENT; older versions add CLEAR_WHEN_TASK_RESET.
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Sends client_id to checkClient and reacts to the exist flag in the reply. A success value
     * other than 1, a null body and a transport failure all show the errortry text in a toast.
     * When offline, no request is made and the R.string.name text is shown instead.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(AllProductActivity.this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Expects a product list with at least one element; an empty list
                            // makes get(0) throw IndexOutOfBoundsException.
                            CheckClient.Exist exist = resp.getProduct().get(0);
                            // exist 0 opens a dialog whose two areas lead to login or sign-up; the
                            // stored preferences are left as they are.
                            if (exist.getExist() == 0) {
                                final Dialog dialog = new Dialog(AllProductActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);

                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(AllProductActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(AllProductActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Any other exist value opens a confirm dialog with the
                                // R.string.log text, where yes logs out and no just closes the
                                // dialog.
                                final Dialog dialog = new Dialog(AllProductActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                Button yes = dialog.findViewById(R.id.uniform);
                                Button no = dialog.findViewById(R.id.mr_volume_slider);
                                txt.setText(getResources().getString(R.string.log));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);
                                dialog.show();

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Only isLoggedIn and clientId are removed; name and lang
                                        // stay, so the next login screen keeps the chosen
                                        // language.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // The handler uses the main looper, because the click
                                        // arrives on the main thread. After 1000 ms it closes the
                                        // dialog, opens LoginActivity in a fresh task that clears
                                        // the back stack, and finishes this screen.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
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
                                        }, 1000);
                                    }
                                });

                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            Toast.makeText(AllProductActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AllProductActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(AllProductActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();

                }
            });
        }else {
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }

}

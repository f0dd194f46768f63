/*
 * Shows the cart of the client whose id is stored in preferences, fetched from the server with
 * Retrofit and listed through CartAdapter, with totals, VAT, net price and an optional discount
 * taken from the last entry of the returned list. getCart drives the screen: it switches between
 * the cart layout and the empty image and text, and it rebinds the checkout button so a click
 * sends the item ids and net price to DeliveryActivity. Views that other code updates are held in
 * static fields, which onCreate and onResume point at this screen's views, and cartdetails is
 * shared the same way. A confirmation dialog empties the cart through deleteAll. A navigation
 * drawer opens other screens, switches the language and restarts the app, and signs the client out
 * after a server check in check_client1. onCreate must find every view and create
 * connectionDetection before its first getCart call, because each request path reads them.
 */
package com.velleren.sabaya.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.CartAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the drawer's item listener in onCreate, so every menu tap arrives in
 * onNavigationItemSelected, which closes the drawer afterwards.
 */
public class CartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Preferences file read in onCreate for "lang", "clientId" and "isLoggedIn", and written by
     * the language dialog and the sign-out confirmation.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * These views are static, so callbacks and other code can reach them through CartActivity.
     * Each CartActivity assigns them in onCreate and again in onResume, so they point at the views
     * of the screen in front.
     */
    public static TextView clearall;
    DrawerLayout drawer;
    ImageView headerEditImage;
    NavigationView navigationView;
    LinearLayout headerLayout;
    TextView headerNameText;
    RecyclerView recyclerView;
    TextView nameText, spacer;
    /**
     * Language code from preferences, "ar" when unset; it picks the typeface in onCreate and is
     * sent with every cart request so the server can reply in that language.
     */
    String lang;
    TextView countText;
    /**
     * Left null when lang is neither "en" nor "ar", since onCreate assigns it only in those two
     * branches.
     */
    Typeface typeface;

    public static ImageView emptyImage;

    public static TextView emptyText;
    public static RelativeLayout cartLayout;
    public static TextView totalprice;
    public static TextView vatLabel;
    public static TextView vatAmountText;
    public static TextView netTotalLabel;
    public static TextView netTotalText;
    public static TextView discountLabel;
    public static TextView discountText;
    public static TextView afterDiscountLabel;
    public static TextView afterDiscountText;
    public static LinearLayout discountRow;
    public static LinearLayout afterDiscountRow;
    ProgressBar progressBar;
    Button checkoutButton;
    /**
     * Empty string when no client id is stored; it is the key for getAllCart, checkClient and
     * deleteAllCart alike.
     */
    String client_id;
    // The cart as last loaded here or reloaded by CartAdapter after a change; checkout sends it.
    public static ArrayList<CartResponse.CartModel> cartdetails;
    String separator;
    /**
     * Rebuilt from scratch on each checkout click, so ids from an earlier click never carry over.
     */
    StringBuilder  cartIds;
    /**
     * Replaced by a new CartAdapter on every successful, non-empty load in getCart.
     */
    CartAdapter adapter;
    ImageView backImage,cartImage,menuImage;
     boolean isLoggedIn;
    ArrayList<CartResponse.CartModel> products = new ArrayList<>();
    /**
     * Checked before each of the three requests; when it reports no connection, nothing is sent
     * and a toast is shown.
     */
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Assigns the static views first, because getCart's callbacks and deleteAll write to them
        // through the class.
        spacer = findViewById(R.id.spacer);
        totalprice = findViewById(R.id.textTitle);
        discountLabel = findViewById(R.id.transition_transform);
        discountText = findViewById(R.id.twi_txt);
        afterDiscountLabel = findViewById(R.id.mr_title_bar);
        afterDiscountText = findViewById(R.id.mr_volume_control);
        cartLayout = findViewById(R.id.production);
        checkoutButton = findViewById(R.id.percent);
        emptyText = findViewById(R.id.mr_volume_slider);
        emptyImage = findViewById(R.id.icon_only);
        clearall = findViewById(R.id.classic);
        vatLabel = findViewById(android.support.v4.R.id.title);
        vatAmountText = findViewById(R.id.title_template);
        netTotalLabel = findViewById(R.id.title_view);
        netTotalText = findViewById(R.id.toolbar);
        discountRow = findViewById(R.id.item8);
        afterDiscountRow = findViewById(R.id.item9);
        // Created before getCart at the end of onCreate, which calls isConnected on it straight
        // away.
        connectionDetection = new ConnectionDetection(CartActivity.this);
        // Reads all three settings once; a later language change takes effect only through the app
        // restart in the language dialog.
        SharedPreferences shared = CartActivity.this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        nameText = findViewById(R.id.mr_expandable_area);
        cartImage = findViewById(android.support.v4.R.id.cancel_action);
        drawer = findViewById(R.id.dotslayout);

        navigationView = findViewById(R.id.mr_playback_control);
        // A null tint list lets each menu icon keep its own colours instead of the drawer's tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header view; the profile row and its edit image are searched inside
        // it, not in the activity layout.
        View hView = navigationView.getHeaderView(0);

        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerLayout = hView.findViewById(R.id.item7);

        headerEditImage = hView.findViewById(R.id.drawer);

        menuImage = findViewById(R.id.never);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });

        // Guests get the second drawer menu in place of the inflated one, and the header row that
        // opens MyProfileActivity is hidden.
        if (!isLoggedIn) {
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);
        }
        Log.d("client_id", client_id);
        backImage = findViewById(R.id.auto);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls AppCompatActivity's back handling directly through the outer class, so the
                // arrow behaves like the system back key.
                CartActivity.super.onBackPressed();
            }
        });
        cartImage = findViewById(android.support.v4.R.id.cancel_action);
        // The cart icon and its count stay hidden here.
        cartImage.setVisibility(View.GONE);

        countText = findViewById(R.id.coordinator);
        countText.setVisibility(View.GONE);
        nameText = findViewById(R.id.mr_expandable_area);

        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar = findViewById(R.id.phone_txt);
        emptyText = findViewById(R.id.mr_volume_slider);
        nameText.setText(getResources().getString(R.string.mtrl_chip_close_icon_content_description));
        // English and Arabic each load their own font; Arabic also turns the back arrow by 180
        // degrees so it points the other way in right-to-left text.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            backImage.setRotation(180);
        }
        nameText.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        spacer.setTypeface(typeface);
        totalprice.setTypeface(typeface);
        afterDiscountText.setTypeface(typeface);
        afterDiscountLabel.setTypeface(typeface);
        discountLabel.setTypeface(typeface);
        discountText.setTypeface(typeface);
        checkoutButton.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        clearall.setTypeface(typeface);
        vatLabel.setTypeface(typeface);
        vatAmountText.setTypeface(typeface);
        netTotalLabel.setTypeface(typeface);
        netTotalText.setTypeface(typeface);

        // First load. Until a load returns a non-empty cart, the checkout button only repeats
        // getCart; a non-empty load swaps in the listener that opens DeliveryActivity.
        getCart();
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCart();

            }
        });


        // Clearing the cart needs confirmation in a dialog; deleteAll runs only on the yes button.
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CartActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The later setCancelable(true) wins, so back or a tap outside can close the
                // dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                dialog.show();


                // The dialog layout is looked up through the dialog itself, since its views are
                // not part of the activity's hierarchy.
                final TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                final Button yes = dialog.findViewById(R.id.txttt);
                final Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.deleteadd));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                no.setTypeface(typeface);
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // deleteAll returns as soon as the request is queued, so the dialog closes
                        // before the server answers.
                        deleteAll();
                        dialog.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate on first display, so that start sends a second
        // cart request after the one issued at the end of onCreate.
        super.onResume();
        // Another cart screen opened meanwhile took the static views; this screen takes them back.
        // The rows carry some of the footer's ids, so the footer's views are looked up in it.
        View footer = (View) checkoutButton.getParent();
        // Each footer view is found below the checkout button's parent, which keeps a row view
        // with the same id from being matched first.
        totalprice = footer.findViewById(R.id.textTitle);
        discountLabel = footer.findViewById(R.id.transition_transform);
        discountText = footer.findViewById(R.id.twi_txt);
        afterDiscountLabel = footer.findViewById(R.id.mr_title_bar);
        afterDiscountText = footer.findViewById(R.id.mr_volume_control);
        // The cart layout, empty views and clear button are looked up across the whole screen, as
        // in onCreate.
        cartLayout = findViewById(R.id.production);
        emptyText = findViewById(R.id.mr_volume_slider);
        emptyImage = findViewById(R.id.icon_only);
        clearall = findViewById(R.id.classic);
        vatLabel = footer.findViewById(android.support.v4.R.id.title);
        vatAmountText = footer.findViewById(R.id.title_template);
        netTotalLabel = footer.findViewById(R.id.title_view);
        netTotalText = footer.findViewById(R.id.toolbar);
        discountRow = footer.findViewById(R.id.item8);
        afterDiscountRow = footer.findViewById(R.id.item9);
        // Reloads each time the screen returns, so the list and totals match the server after
        // changes made on other screens.
        getCart();
    }

    /**
     * Shows the progress bar, requests the cart, and in the callback either fills the list and
     * footer or shows the empty image and text; every path hides the progress bar again. Cases:
     * success with items, success with an empty or null list, success code other than 1, null
     * body, network failure, and no connection.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // Builds a fresh service proxy from RetrofitConfiguration on each call; no proxy is
            // kept between loads.
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CartResponse> cartCall = requestInterface.getAllCart(lang, client_id);
            cartCall.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {

                    // Retrofit gives a null body for non-2xx replies or an empty body, which leads
                    // to the generic toast at the end of this method.
                    CartResponse resp = response.body();
                    if (resp != null) {

                        Log.d("ddddgfhgj",""+resp.getSuccess());
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null && resp.getSuccess() == 1) {

                                // An empty list counts as an empty cart; the footer and list are
                                // left as they were and only their container is hidden.
                                if (resp.getProduct().size() > 0) {
                                    clearall.setVisibility(View.VISIBLE);
                                    // Overwrites the shared static list, which the checkout click
                                    // and CartAdapter both read.
                                    cartdetails = resp.getProduct();
                                    // Totals come from the last entry. With four entries, index 3
                                    // gives total, VAT and net price, and indexes 0 to 2 are the
                                    // items whose ids checkout joins.
                                    totalprice.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount() + " BHD");
                                    vatAmountText.setText(cartdetails.get(cartdetails.size() - 1).getVat() + " BHD");
                                    netTotalText.setText(cartdetails.get(cartdetails.size() - 1).getNet_price() + " BHD");
                                    // Only when check_discount is exactly "1" does discountText show
                                    // the discount percentage and afterDiscountText the amount after
                                    // discount. Null or any other value hides those two
                                    // label/value pairs together with discountRow and afterDiscountRow.
                                    if (cartdetails.get(cartdetails.size() - 1).getCheck_discount() != null && cartdetails.get(cartdetails.size() - 1).getCheck_discount().equals("1")) {
                                        discountText.setText(cartdetails.get(cartdetails.size() - 1).getDiscount_percentage() + " %");
                                        afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc() + " BHD");
                                        discountText.setVisibility(View.VISIBLE);
                                        discountLabel.setVisibility(View.VISIBLE);
                                        afterDiscountText.setVisibility(View.VISIBLE);
                                        afterDiscountLabel.setVisibility(View.VISIBLE);
                                        discountRow.setVisibility(View.VISIBLE);
                                        afterDiscountRow.setVisibility(View.VISIBLE);
                                    } else {
                                        discountText.setVisibility(View.GONE);
                                        discountLabel.setVisibility(View.GONE);
                                        afterDiscountText.setVisibility(View.GONE);
                                        afterDiscountLabel.setVisibility(View.GONE);
                                        discountRow.setVisibility(View.GONE);
                                        afterDiscountRow.setVisibility(View.GONE);
                                    }
                                    // A new adapter and layout manager on every load replace any
                                    // list shown before, so rows are never appended twice.
                                    adapter = new CartAdapter(cartdetails, CartActivity.this, 0);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(CartActivity.this));
                                    recyclerView.setAdapter(adapter);
                                    // With nested scrolling off, the list scrolls as part of its
                                    // parent instead of on its own.
                                    recyclerView.setNestedScrollingEnabled(false);
                                    progressBar.setVisibility(View.GONE);
                                    cartLayout.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.GONE);
                                    vatLabel.setVisibility(View.VISIBLE);
                                    vatAmountText.setVisibility(View.VISIBLE);
                                    netTotalLabel.setVisibility(View.VISIBLE);
                                    netTotalText.setVisibility(View.VISIBLE);
                                    // Replaces the reload-only listener set in onCreate; from here
                                    // a click starts checkout with the data loaded last.
                                    checkoutButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // comma-separated cart ids of all items except the last (totals) entry
                                            cartIds = new StringBuilder();
                                            // With four entries holding ids 7, 9 and 12 and a
                                            // totals entry, i runs 0 to 2 and gives "7,9,12". With
                                            // one entry the loop never runs and the string stays
                                            // empty.
                                            for (int i = 0; i < cartdetails.size() - 1; i++) {
                                                cartIds.append(cartdetails.get(i).getCart_id());
                                                // Stops at index size - 2 before a comma is added,
                                                // so no comma trails after the last id.
                                                if (i == (cartdetails.size() - 2))
                                                    break;

                                                separator = ",";
                                                cartIds.append(separator);
                                            }
                                            Log.d(";;;;;;;;;;;;", "" + cartIds.toString());
                                            Intent intent = new Intent(CartActivity.this, DeliveryActivity.class);
                                            // "buff" carries the comma-joined ids built above and
                                            // "price" the net price from the last entry. Both are
                                            // read at click time from cartdetails, so they reflect
                                            // the latest load, here or in CartAdapter.
                                            intent.putExtra("buff", cartIds.toString());
                                            intent.putExtra("price", cartdetails.get(cartdetails.size() - 1).getNet_price());
                                            startActivity(intent);
                                        }
                                    });

                                }else{
                                    // INVISIBLE keeps the cart layout's space while it is hidden;
                                    // the clear-all button keeps whatever visibility it had.
                                    progressBar.setVisibility(View.GONE);
                                    cartLayout.setVisibility(View.INVISIBLE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A success reply with no product list at all shows the empty
                                // state without hiding the cart layout.
                                progressBar.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A success code other than 1 shows the server's own message before
                            // the empty state.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CartActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        }


                    } else {
                        // For a null body only the generic string is shown; the empty views keep
                        // their state.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CartActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // Network or parse failures show the exception's message.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CartActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // Offline, no request is made; the toast uses the mywishlist string resource.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(CartActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Every case falls through to closing the drawer and returning true, so a tap is always marked
     * as handled; an id with no matching case only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.insta_txt:
                Intent intent = new Intent(this, MyOrdersActivity.class);
                startActivity(intent);
                break;

            case R.id.instant_message:
                Intent intent2 = new Intent(this, OffersActivity.class);
                startActivity(intent2);
                break;

            case R.id.intent_action:
                // The language picker reuses the confirmation layout, relabelling its two buttons
                // with the two language names.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                dialog.show();


                final TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                final Button yes = dialog.findViewById(R.id.txttt);
                final Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooseimage));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog.show();

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves "en", sets the resources' locale, then opens MainActivity with
                        // NEW_TASK and CLEAR_TASK so every open screen is dropped and rebuilt
                        // under the new language.
                        SharedPreferences sharedPreferences = CartActivity.this.getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(CartActivity.this, R.font.amaranth_regular);
                        String languageToLoad = "en";
                        Locale myLocale = new Locale(languageToLoad);
                        Resources res = CartActivity.this.getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(CartActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        CartActivity.this.startActivity(refresh);
                        CartActivity.this.finish();
                        conf.setLayoutDirection(new Locale("en"));
                        dialog.dismiss();


                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same steps as the English button but with "ar" and the Arabic font;
                        // onCreate of each screen reads the saved value again on restart.
                        SharedPreferences sharedPreferences = CartActivity.this.getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(CartActivity.this, R.font.bein_black);
                        String languageToLoad = "ar";
                        Locale myLocale = new Locale(languageToLoad);
                        Resources res = CartActivity.this.getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(CartActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        CartActivity.this.startActivity(refresh);
                        CartActivity.this.finish();
                        conf.setLayoutDirection(new Locale("ar"));
                        dialog.dismiss();

                    }
                });


                break;

            case R.id.intent_activity:
                Intent intent5 = new Intent(this, LoginActivity.class);
                startActivity(intent5);
                break;

            case R.id.intent_data:
                Intent intent6 = new Intent(this, SignUpActivity.class);
                startActivity(intent6);
                break;

            case R.id.intent_data_id:
                // Opens another CartActivity on top of this one, which reassigns the static views
                // above until this one resumes.
                Intent intent8 = new Intent(this, CartActivity.class);
                startActivity(intent8);
                break;

            case R.id.intent_extra_data:
                Intent intent9 = new Intent(this, MainActivity.class);
                startActivity(intent9);
                break;

            case R.id.invisible:
                Intent favIntent = new Intent(this, FavouritesActivity.class);
                startActivity(favIntent);
                break;

            case android.support.v4.R.id.italic:
                Intent addressIntent = new Intent(this, MyAddressesActivity.class);
                // MyAddressesActivity receives "from" set to 1 when opened from this drawer.
                addressIntent.putExtra("from", 1);
                startActivity(addressIntent);
                break;

            case R.id.item11:
                // Sign-out goes through a server check first; see check_client1.
                check_client1();
                break;

            case R.id.item1:
                Intent contactUs = new Intent(this, ContactUsActivity.class);
                startActivity(contactUs);
                break;

            case R.id.item12:
                Intent intent22 = new Intent(this, AboutUSActivity.class);
                startActivity(intent22);
                break;

            case R.id.item13:
                Intent categoriesIntent = new Intent(this, ParentCategoriesActivity.class);
                startActivity(categoriesIntent);
                break;

            case R.id.item10:
                // Tries the store app's market scheme first; if no activity can handle it, the
                // same path is opened as an https page instead.
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
        }

        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the server whether the stored client exists. If not, a dialog offers sign-in or
     * sign-up. Otherwise a confirmation dialog signs the client out. Error replies, null bodies
     * and failures all show the same enterreview string, and being offline shows mywishlist.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {

            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CheckClient> checkCall = requestInterface.checkClient(client_id);
            checkCall.enqueue(new Callback<CheckClient>() {

                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // On success the first product entry must exist, since get(0) is read
                            // without a size check; an exist value of 0 means the client is
                            // unknown.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(CartActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);

                                dialog.show();

                                LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);
                                // Each choice closes the dialog before opening its screen, so the
                                // dialog is not left open behind the new activity.
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CartActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });


                            } else {
                                // For a known client the confirmation dialog uses the latest
                                // string; yes signs out and no only closes the dialog.
                                final Dialog dialog = new Dialog(CartActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);


                                dialog.show();

                                final TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                final Button yes = dialog.findViewById(R.id.txttt);
                                final Button no = dialog.findViewById(R.id.mr_volume_slider);
                                txt.setText(getResources().getString(R.string.latest));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);
                                dialog.show();

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        SharedPreferences sharedPreferences = CartActivity.this.getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Only the login flag and client id are removed; the
                                        // language setting stays, so the login screen keeps the
                                        // chosen language.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");

                                        editor.apply();
                                        // A Handler made on the main thread runs the redirect one
                                        // second, 1000 ms, after the preferences are written.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent2 = new Intent(CartActivity.this, LoginActivity.class);
                                                // NEW_TASK with CLEAR_TASK removes every earlier
                                                // screen, so back from the login screen cannot
                                                // return to the signed-in cart.
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                CartActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                CartActivity.this.startActivity(intent2);
                                                CartActivity.this.finish();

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
                            Toast.makeText(CartActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CartActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(CartActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Asks the server to delete every cart entry for client_id. On success it switches the screen
     * to the empty state through the static views. Other success codes and a null body only hide
     * the progress bar; a failure also shows the generic string.
     */
    private void deleteAll() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Log.d("bufff",client_id);
            Call<DeleteResponse> deleteCall = requestInterface.deleteAllCart(client_id);
            deleteCall.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    // Hidden before the body is checked, so the spinner stops whatever the reply.
                    progressBar.setVisibility(View.GONE);

                    DeleteResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {

                            // Writes through the static fields, which point at whichever cart
                            // screen assigned them last.
                            CartActivity.discountText.setVisibility(View.GONE);
                            CartActivity.discountLabel.setVisibility(View.GONE);
                            CartActivity.afterDiscountText.setVisibility(View.GONE);
                            CartActivity.afterDiscountLabel.setVisibility(View.GONE);

                            // cartdetails and the adapter keep the old entries; only the views
                            // change here, and the next getCart reloads the data.
                            CartActivity.clearall.setVisibility(View.GONE);
                            CartActivity.cartLayout.setVisibility(View.GONE);
                            CartActivity.emptyImage.setVisibility(View.VISIBLE);
                            CartActivity.emptyText.setVisibility(View.VISIBLE);
                            vatLabel.setVisibility(View.GONE);
                            vatAmountText.setVisibility(View.GONE);
                            netTotalLabel.setVisibility(View.GONE);
                            netTotalText.setVisibility(View.GONE);


                        }
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(CartActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, no request is sent and only the progress bar and a toast change.
            progressBar.setVisibility(View.GONE);

            Toast.makeText(CartActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

        }

    }

}

/*
 * Shows the signed-in client's favourite products in a two-column grid, with a cart count badge
 * and a navigation drawer. onCreate reads the language, client id and login flag from shared
 * preferences, wires the header views, then calls getCart and getHome. onResume takes the static
 * views back and calls both again, so the list and badge are fetched each time the screen returns
 * to the front. Both requests run asynchronously through Retrofit and share one progress bar;
 * getHome also wires the drawer and trims it for signed-out users. Drawer items open other
 * screens, switch the app language, rate the app, or run check_client1 to log out.
 */
package com.velleren.sabaya.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.Color;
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

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.FavouriteAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.FavResponse;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the client's favourite products in a two-column grid, with a cart count badge and a
 * navigation drawer. recyclerView, emptyText, emptyImage and count are static so hideRecycler() can reach them
 * without an instance; they hold the views of the most recently resumed instance.
 */
public class FavouritesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Replaced as a whole by each non-empty getHome response; that same list is handed to the new
     * FavouriteAdapter.
     */
    ArrayList<Product> products=new ArrayList<>();
    static RecyclerView recyclerView;
    /**
     * Checked before every request; when it reports no connection, the request is skipped and the
     * mywishlist string is shown instead.
     */
    ConnectionDetection connectionDetection;
    /**
     * Read from the "clientId" key, defaulting to "" when absent; sent with the favourites, cart
     * and checkClient requests.
     */
    String client_id;
    DrawerLayout drawer;
    NavigationView naview;
    ImageView open;
    ImageView back,cart,edit;
    TextView name,headerNameText;
    /**
     * Defaults to "ar". It picks the typeface and is sent to the server with both list requests.
     * Only "en" and "ar" assign a typeface, so any other value leaves typeface null.
     */
    String lang;
    /**
     * The same file is written again by the language dialog (key "lang") and by logout (removing
     * "isLoggedIn" and "clientId").
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Reused for the drawer dialogs too. After a language change it is reassigned, but the
     * activity is finished right after.
     */
    Typeface typeface;
    /**
     * Shared by getCart and getHome, so either request's callback may hide it while the other is
     * still running.
     */
    ProgressBar progressBar;
    public static TextView emptyText;
    LinearLayout lin;
    /**
     * Read once in onCreate; getHome uses it to swap the drawer menu and hide the cart controls.
     */
    boolean isLoggedIn;
    public static ImageView emptyImage;
    /**
     * Cart badge; its text is set by getCart from the size of the returned cart list.
     */
    public static TextView count;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Locked to portrait, so rotation never recreates this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        connectionDetection=new ConnectionDetection(this);

        // Every screen must use the same FILE name to see the lang,
        // clientId and isLoggedIn keys.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // A missing "lang" key yields "ar", a missing "clientId" yields "", and a missing
        // "isLoggedIn" yields false, which is exactly the state after logout removes those keys.
        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));
        isLoggedIn = (shared.getBoolean("isLoggedIn",false));

        Log.d("client_id", client_id);
        // The back arrow only calls onBackPressed. For Arabic it is rotated 180 degrees below, so
        // it points the other way.
        back = findViewById(R.id.auto);
        emptyImage=findViewById(R.id.icon_only);
        count = findViewById(R.id.coordinator);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cart = findViewById(R.id.cancel_action);
        name = findViewById(R.id.mr_expandable_area);
        recyclerView=findViewById(R.id.place_autocomplete_separator);
        progressBar=findViewById(R.id.phone_txt);
        emptyText=findViewById(R.id.mr_volume_slider);

        name.setText(getResources().getString(R.string.myadd));
        // The two checks are independent. If lang is neither "en" nor "ar", typeface stays null,
        // and setTypeface(null) on the lines below falls back to the default font.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }

        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FavouritesActivity.this, CartActivity.class);
                startActivity(i);
            }
        });

        // Android calls onResume right after onCreate, and onResume calls both methods again, so
        // on first start each request is sent twice.
        getCart();
        getHome();
    }


    /**
     * Loads the favourites and chooses between the grid and the empty state (text plus image). It
     * then wires the drawer. Because onCreate and onResume both call it, that wiring repeats on
     * each call; setOnClickListener and setNavigationItemSelectedListener replace earlier
     * listeners rather than adding to them.
     */
    private void getHome(){
        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);
            // request the client's favourite products

            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);

            // Arguments go as (client_id, lang), the reverse of getAllCart's (lang, client_id).
            Call<FavResponse> response = requestInterface.getMyFavs(client_id, lang);

            response.enqueue(new Callback<FavResponse>() {

                @Override
                public void onResponse(Call<FavResponse> call, Response<FavResponse> response) {
                    // Retrofit gives a null body for a non-2xx response or an unparsable one,
                    // which takes the else branch below.
                    FavResponse resp = response.body();

                    progressBar.setVisibility(View.GONE);

                    if (resp != null) {

                        // Expects getProduct() to be non-null whenever a body is present. An empty
                        // list shows the empty state with no toast.
                        if (resp.getProduct().size() > 0) {

                            products = resp.getProduct();

                            FavouriteAdapter adapter=new FavouriteAdapter(products,FavouritesActivity.this);
                            // A fresh two-column GridLayoutManager and adapter are set on every
                            // successful load, so a refresh fully replaces the previous grid.
                            recyclerView.setLayoutManager(new GridLayoutManager(FavouritesActivity.this, 2));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        }
                        else{
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);

                        }
                    }
                    else {
                        // A missing body is treated like an empty list, plus a toast with the
                        // enterreview string.
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        Toast.makeText(FavouritesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FavResponse> call, Throwable t) {
                    // Network or conversion failure: the exception message is toasted and the
                    // empty state shown, so the spinner never stays up.
                    Toast.makeText(FavouritesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                    Log.d("respooooonse", t.toString());
                }
            });
        }
        else {
            // Offline: nothing is requested, and the empty state is shown at once.
            Toast.makeText(FavouritesActivity.this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
        }

        // This part runs whether or not the request above was sent. The callbacks arrive later on
        // the main thread, so the drawer is ready before any result is shown.
        drawer=findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);
        // Index 0 is the navigation view's first header; the profile row and edit icon are looked
        // up inside it, not in the activity layout.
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
        // Tapping the header's profile row opens MyProfileActivity. The row is hidden below for
        // signed-out users.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FavouritesActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });

        // For signed-out users the menu is replaced with drawer_menu2. The profile row, cart icon
        // and badge are hidden too.
        if (!isLoggedIn) {
            // inflateMenu adds items to the existing menu, so the old items must be cleared first
            // or both menus would appear together.
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the cart and writes its size into the count badge. A null body is ignored entirely,
     * leaving the badge and spinner unchanged.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);

            final APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);

            Call<CartResponse> response1 = requestInterface.getAllCart(lang,client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if(resp!=null){

                        Log.d("ddddgfhgj",resp.getSuccess()+"");

                        // Only success == 1 with a non-null product list updates the badge. Any
                        // other success value toasts the server's message.
                        if (resp.getSuccess() == 1){
                            if (resp.getProduct()!= null) {
                                if (resp.getSuccess() == 1){
                                    if (resp.getProduct().size()>0) {
                                        // The badge shows one less than the list size. For
                                        // example, a cart list of 4 entries shows "3", and a list
                                        // of 1 shows "0".
                                        count.setText((resp.getProduct().size() - 1) + "");
                                    }
                                    else {
                                        // An empty cart clears the badge text rather than showing
                                        // "0". This branch and the error paths hide the spinner,
                                        // but the non-empty branch above leaves it as is.
                                        count.setText("");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(FavouritesActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // On failure the exception message is toasted and the badge keeps whatever
                    // text it had.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FavouritesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // The static views are reassigned before fetching, because both callbacks and hideRecycler
        // write through them.
        super.onResume();
        // Another favourites screen opened meanwhile took the static views; this screen takes them back.
        emptyImage=findViewById(R.id.icon_only);
        count = findViewById(R.id.coordinator);
        recyclerView=findViewById(R.id.place_autocomplete_separator);
        emptyText=findViewById(R.id.mr_volume_slider);
        // Both requests are sent again on every return to the front, so the badge and grid match
        // the server's current state.
        getCart();
        getHome();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each case either starts another screen or opens a dialog. After the switch the drawer is
        // always closed and true is returned, so the tapped item shows as selected.
        switch (item.getItemId()){
            case R.id.invisible:
                // Starts a new instance of this same screen on top of this one; onResume's
                // reassignment of the static views exists for this kind of stacking.
                Intent i=new Intent(this,FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.insta_txt:
                Intent i5=new Intent(this,MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.intent_data_id:
                Intent i4=new Intent(this,CartActivity.class);
                startActivity(i4);
                break;
            case R.id.italic:
                Intent i7=new Intent(FavouritesActivity.this,MyAddressesActivity.class);
                // Passes from = 1 so MyAddressesActivity can tell it was opened from the drawer.
                i7.putExtra("from",1);
                startActivity(i7);
                break;
            case R.id.item1:
                Intent i3=new Intent(this,ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.instant_message:
                Intent i6=new Intent(this,OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.intent_data:
                Intent i15=new Intent(this,SignUpActivity.class);
                startActivity(i15);
                break;
            case R.id.intent_activity:
                Intent i14=new Intent(this,LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.item12:
                Intent i2=new Intent(this,AboutUSActivity.class);
                startActivity(i2);
                break;
            case R.id.item11:
                // Runs the account check that leads to either the sign-in choice or the logout
                // confirmation.
                check_client1();
                break;
            case R.id.item13:
                Intent i1=new Intent(this,ParentCategoriesActivity.class);
                startActivity(i1);
                break;
            case R.id.intent_action:

                // Language chooser. Both buttons store the choice, switch the resource locale, and
                // restart the app at MainActivity.
                final Dialog dialog1 = new Dialog(this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Only the later setCancelable(true) takes effect, so the dialog can be dismissed
                // with back or an outside tap.
                dialog1.setCancelable(false);
                dialog1.setContentView(R.layout.custom_category2);

                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setCancelable(true);
                dialog1.show();
                final TextView txt = dialog1.findViewById(R.id.time);
                final Button yes = dialog1.findViewById(R.id.txttt);
                // `no` is the dialog's second button.
                final Button no = dialog1.findViewById(R.id.mr_volume_slider);


                txt.setText(getResources().getString(R.string.chooseimage));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                // The first button is labelled "English" and stores "en"; the second button,
                // labelled in Arabic script, stores "ar".
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog1.show();


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is stored first, so MainActivity and every later screen read
                        // the new "lang" value from the shared file.
                        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("lang", "en");
                        editor.apply();

                        typeface = ResourcesCompat.getFont(FavouritesActivity.this, R.font.amaranth_regular);

                        // updateConfiguration swaps the locale of this process's resources.
                        // NEW_TASK with CLEAR_TASK then drops every open screen, so each one is
                        // rebuilt in the new language starting from MainActivity.
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(FavouritesActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("en"));
                        dialog1.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("lang", "ar");
                        editor.apply();

                        // Same sequence as the English button, but storing "ar", using the
                        // bein_black font and the Arabic locale.
                        typeface = ResourcesCompat.getFont(FavouritesActivity.this, R.font.bein_black);

                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(FavouritesActivity.this, MainActivity.class);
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
            case R.id.item10:
                // open the store app, falling back to the store web page
                try {
                    // ActivityNotFoundException is thrown when no installed app handles the
                    // market: scheme; the web URL opened instead needs only a browser.
                    Intent intent = rateIntentForUrl("market://details");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intent);
                }
                break;
            case R.id.intent_extra_data:

                Intent intent20=new Intent(this,MainActivity.class);
                startActivity(intent20);
                break;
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
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the server whether the client exists. exist == 0 opens a dialog offering sign in or
     * sign up. Any other exist value asks for logout confirmation. A non-1 success, a null body,
     * or a failure only toasts the enterreview string.
     */
    private void check_client1() {

        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);

            Call<CheckClient> response1 = requestInterface.checkClient(client_id);

            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Relies on the product list having at least one entry; only the first
                            // entry's exist flag is read.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(FavouritesActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                // Each choice dismisses the dialog before starting its screen, so
                                // the dialog does not outlive this activity's window.
                                final LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                final LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);

                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(FavouritesActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(FavouritesActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Logout confirmation. It reuses the language dialog's layout,
                                // with the latest string as its question.
                                final Dialog dialog1 = new Dialog(FavouritesActivity.this);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setCancelable(false);
                                dialog1.setContentView(R.layout.custom_category2);

                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog1.setCancelable(true);
                                dialog1.show();
                                final TextView txt = dialog1.findViewById(R.id.time);
                                final Button yes = dialog1.findViewById(R.id.txttt);
                                final Button no = dialog1.findViewById(R.id.mr_volume_slider);

                                txt.setText(getResources().getString(R.string.latest));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);
                                dialog1.show();
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = shared.edit();
                                        // Removing the keys, rather than writing empty values,
                                        // makes later reads fall back to the defaults: "" for
                                        // clientId and false for isLoggedIn.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // After a 1000 ms delay on the main thread, the dialog is
                                        // dismissed and LoginActivity starts in a cleared task.
                                        // This screen and everything under it are removed.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog1.dismiss();
                                                Intent intent = new Intent(FavouritesActivity.this, LoginActivity.class);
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
                                    public void onClick(View v) {
                                        // Declining only closes the dialog; preferences stay
                                        // untouched.
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            }
                        } else {
                            // A non-1 success and a missing body show the same toast, so the user
                            // cannot tell them apart.
                            Toast.makeText(FavouritesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FavouritesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(FavouritesActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            Toast.makeText(FavouritesActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point that switches to the empty-text state on the most recently resumed
     * instance's views. Unlike getHome's empty state, it leaves emptyImage's visibility unchanged.
     */
    public static void hideRecycler() {
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }
}

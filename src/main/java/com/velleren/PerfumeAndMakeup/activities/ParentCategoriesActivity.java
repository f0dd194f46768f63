/*
 * Shows the parent categories fetched from the server in a recycler, inside a navigation drawer
 * screen with a cart badge. onCreate reads the language, client id and login flag from the
 * preferences file, binds the views, hides cart and profile controls for guests, then starts two
 * asynchronous Retrofit calls: getHome fills the list and getCart sets the badge, and onResume
 * repeats getCart. Drawer items start other screens, open a language dialog that rewrites "lang"
 * and restarts the task at MainActivity, launch a store rating intent, or call check_client1.
 * check_client1 asks the server whether the client still exists and then offers sign-in/sign-up or
 * a logout confirmation. The typeface field is chosen from the language and applied to every
 * dialog the screen builds.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.adapters.ParentCategoryAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.ParentCategory;
import com.velleren.PerfumeAndMakeup.api.ParentCategoryResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the NavigationView listener itself, so once onCreate registers it,
 * onNavigationItemSelected receives every drawer item click.
 */
public class ParentCategoriesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Name of the private preferences file: onCreate reads "lang", "clientId", "isLoggedIn" and
     * "name" from it, and the language and logout dialogs write to it.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Opened by the open icon and closed again at the end of onNavigationItemSelected, whichever
     * item was chosen.
     */
    DrawerLayout drawer;
    NavigationView naview;
    ImageView open;
    ImageView cart, edit;
    ImageView back;
    TextView headerNameText;
    /**
     * Header row that opens MyProfileActivity; hidden for guests.
     */
    LinearLayout lin;
    /**
     * Language code from preferences, "ar" by default; it picks the typeface and whether the back
     * arrow is mirrored, and is sent with the category and cart requests.
     */
    String lang;

    RecyclerView recyclerView;
    TextView name, emptyText;
    ProgressBar progressBar;
    /**
     * Set in onCreate only when lang is "en" or "ar", and replaced by the language dialog buttons
     * just before they restart the app.
     */
    Typeface typeface;
    /**
     * Latest category list from getHome, replaced as a whole by each non-empty response.
     */
    ArrayList<ParentCategory> products = new ArrayList<>();
    /**
     * Login flag from preferences, false by default; when false the drawer gets the guest menu and
     * the cart icon and badge are hidden.
     */
    boolean isLoggedIn;
    /**
     * Client id from preferences, empty by default; sent to getAllCart and checkClient.
     */
    String client_id;
    public TextView count; // the screen's own: a static one would hold a left screen
    /**
     * Checked before each network call; when it reports no connection the request is skipped and a
     * toast is shown instead.
     */
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);

        // Preferences are read before any view is set up, because the language, login flag and
        // stored name decide which menu, font, texts and controls appear below.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));
        isLoggedIn = (shared.getBoolean("isLoggedIn", false));

        Log.d("client_id", client_id);
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list leaves the menu icons in their own colours instead of tinting them all
        // with one colour.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);

        // The header is a separate view inside the NavigationView, so its children are looked up
        // through getHeaderView(0).
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        lin = hView.findViewById(R.id.item7);
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name", ""));
        edit = hView.findViewById(R.id.drawer);

        open = findViewById(R.id.never);
        cart = findViewById(android.support.v4.R.id.cancel_action);
        // Cart badge; its text is written only by getCart.
        count = findViewById(R.id.coordinator);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }

        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ParentCategoriesActivity.this, MyProfileActivity.class);
                startActivity(i);


            }

        });
        // Guests get the drawer_menu2 menu; clear() runs first because inflateMenu adds items to
        // the menu that is already there rather than replacing it.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }

        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, which leaves this screen just as
                // the system back key would.
                ParentCategoriesActivity.super.onBackPressed();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ParentCategoriesActivity.this, CartActivity.class);
                startActivity(i);
            }
        });
        name = findViewById(R.id.mr_expandable_area);

        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar = findViewById(R.id.phone_txt);
        emptyText=findViewById(R.id.mr_volume_slider);


        name.setText(getResources().getString(R.string.allcategories));
        // Example: "en" gives amaranth_regular; "ar" gives bein_black and rotates the back arrow
        // 180 degrees so it points the right-to-left way.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);


        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);

            back.setRotation(180);

        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        if (!isLoggedIn) {
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        // Both requests run asynchronously and update different views, so the order in which their
        // responses arrive does not matter.
        getHome();
        getCart();

    }
    @Override
    protected void onResume() {
        // Refreshes the badge each time the screen comes back to the foreground, for example after
        // returning from CartActivity.
        super.onResume();
        getCart();
    }

    /**
     * Loads the parent categories for the current language: shows the spinner, enqueues the
     * request, and lets the callback, which Retrofit runs on the main thread, fill the recycler or
     * the empty text.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            final APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);


            Call<ParentCategoryResponse> response = requestInterface.getParentCategories(lang);
            response.enqueue(new Callback<ParentCategoryResponse>() {
                @Override
                public void onResponse(Call<ParentCategoryResponse> call, Response<ParentCategoryResponse> response) {
                    // body() is null for an unsuccessful HTTP status, which leads to the errortry
                    // toast below.
                    ParentCategoryResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);


                    if (resp != null) {
                        // The product list must not be null here. An empty list hides the recycler
                        // and shows the emptyText text in its place.
                        if ( resp.getProduct().size()>0) {

                                products = resp.getProduct();


                                // A fresh adapter and layout manager are set on every non-empty
                                // response instead of updating an existing adapter.
                                ParentCategoryAdapter adapter = new ParentCategoryAdapter(products, ParentCategoriesActivity.this);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ParentCategoriesActivity.this));
                                recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);

                                emptyText.setVisibility(View.GONE);

                            }
                           else {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }

                        } else {
                        // A missing body gives the generic errortry toast, and the list is left as
                        // it was.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ParentCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<ParentCategoryResponse> call, Throwable t) {
                    // Retrofit calls onFailure for network errors and for responses it cannot
                    // convert; the raw exception message is shown and logged.
                    Toast.makeText(ParentCategoriesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse", t.toString());

                }

            });
        } else {
            // Offline: no request is sent, the spinner is hidden and the R.string.name toast is
            // shown.
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);

        }

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Most cases just start another screen; the language, rate and item11 cases do more.
        // Returning true afterwards tells NavigationView to show the item as selected.
        switch (menuItem.getItemId()) {

            case R.id.instant_message:
                Intent i6 = new Intent(ParentCategoriesActivity.this, OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.item1:
                Intent i3 = new Intent(ParentCategoriesActivity.this, ContactUsActivity.class);
                startActivity(i3);
                break;


            case R.id.invisible:
                Intent i1 = new Intent(ParentCategoriesActivity.this, FavouritesActivity.class);
                startActivity(i1);
                break;
            case R.id.intent_data:
                Intent i9 = new Intent(ParentCategoriesActivity.this, SignUpActivity.class);
                startActivity(i9);
                break;
            case R.id.intent_activity:
                Intent i10 = new Intent(ParentCategoriesActivity.this, LoginActivity.class);
                startActivity(i10);
                break;
            case R.id.intent_extra_data:
                Intent intent20 = new Intent(ParentCategoriesActivity.this, MainActivity.class);
                startActivity(intent20);
                break;
            case android.support.v4.R.id.italic:
                Intent i7 = new Intent(ParentCategoriesActivity.this, MyAddressesActivity.class);
                // The only drawer target that gets an extra: "from" with the int 1.
                i7.putExtra("from",1);
                startActivity(i7);
                break;
            case R.id.intent_data_id:
                Intent i8 = new Intent(ParentCategoriesActivity.this, CartActivity.class);
                startActivity(i8);
                break;
            case R.id.insta_txt:
                Intent i5 = new Intent(ParentCategoriesActivity.this, MyOrdersActivity.class);
                startActivity(i5);
                break;
          case R.id.intent_action:

              // Language picker built from the custom_category2 layout; the later
              // setCancelable(true) overrides the false set just before it, so back or an outside
              // tap closes the dialog.
              final Dialog dialog3 = new Dialog(ParentCategoriesActivity.this);
                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog3.setCancelable(false);
                dialog3.setContentView(R.layout.custom_category2);
                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog3.setCancelable(true);
                dialog3.show();


              final TextView txt = dialog3.findViewById(android.support.v4.R.id.time);
              final Button yes = dialog3.findViewById(R.id.uniform);
              final Button no = dialog3.findViewById(R.id.mr_volume_slider);


                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);

                // Literal labels rather than string resources, so each language's name reads the
                // same whatever the current locale.
                yes.setText("English");

                no.setTypeface(typeface);
                no.setText("عربي");


                dialog3.show();

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // English: persist "en", swap the typeface, switch the Resources locale,
                        // then restart at MainActivity with NEW_TASK and CLEAR_TASK so the whole
                        // task is rebuilt with the new strings; apply() updates the in-memory
                        // value at once, so the restarted screens already read "en".
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");

                        editor.apply();
                        typeface = ResourcesCompat.getFont(ParentCategoriesActivity.this, R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(ParentCategoriesActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("en"));

                        dialog3.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Mirror of the English branch with "ar" and bein_black; the same restart
                        // rebuilds every screen in right-to-left Arabic.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");

                        editor.apply();
                        typeface = ResourcesCompat.getFont(ParentCategoriesActivity.this, R.font.bein_black);
                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(ParentCategoriesActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("ar"));

                        dialog3.dismiss();

                    }


                });
                break;


            case R.id.item10:
                try {
                    // Tries the store app first; rateIntentForUrl appends "?id=" and this app's
                    // package name to the base URL.
                    Intent intent = rateIntentForUrl("market://details");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No market app installed: open the store page in a browser
                    Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intent);
                }

                break;
            case R.id.item11:
                // Result comes back asynchronously; the drawer closes before any dialog from
                // check_client1 appears.
                check_client1();

                break;
            case R.id.item12:
                Intent i2 = new Intent(ParentCategoriesActivity.this, AboutUSActivity.class);
                startActivity(i2);

                break;


            case R.id.item13:
                // Starts a new copy of this same activity on top of the current one, which reloads
                // the categories.
                Intent i = new Intent(ParentCategoriesActivity.this, ParentCategoriesActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the server about client_id. success 1 with exist 0 opens the sign-in/sign-up dialog,
     * success 1 with any other exist value opens the logout confirmation, and a null body or
     * another success value shows errortry.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {

            final APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);

            response1.enqueue(new Callback<CheckClient>() {

                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {

                        if (resp.getSuccess() == 1) {
                            // Only the first element of the product list is read, cast to
                            // CheckClient.Exist.
                            if (((CheckClient.Exist) resp.getProduct().get(0)).getExist() == 0) {
                                final Dialog dialog = new Dialog(ParentCategoriesActivity.this);
                                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                // Each button dismisses the dialog before starting its screen, so
                                // the dialog is gone when the user comes back here.
                                LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);

                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        dialog.dismiss();
                                        Intent i = new Intent(ParentCategoriesActivity.this, LoginActivity.class);
                                        startActivity(i);


                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();


                                        Intent i = new Intent(ParentCategoriesActivity.this, SignUpActivity.class);
                                        startActivity(i);


                                    }
                                });


                            } else {
                                // Logout confirmation reusing custom_category2 with the
                                // R.string.log text; the button labels come from the layout, and
                                // "no" only dismisses.
                                final Dialog dialog3 = new Dialog(ParentCategoriesActivity.this);
                                dialog3.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                                dialog3.setCancelable(false);
                                dialog3.setContentView(R.layout.custom_category2);
                                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog3.setCancelable(true);
                                dialog3.show();


                                TextView txt = dialog3.findViewById(android.support.v4.R.id.time);
                                final Button yes = dialog3.findViewById(R.id.uniform);
                                final Button no = dialog3.findViewById(R.id.mr_volume_slider);


                                txt.setText(getResources().getString(R.string.log));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);


                                dialog3.show();

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);

                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Removing both keys means the next onCreate reads the
                                        // defaults false and "", so every screen built afterwards
                                        // runs in guest mode.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");

                                        editor.apply();

                                        // Waits one second, then dismisses the dialog and restarts
                                        // at LoginActivity with the task cleared, so back cannot
                                        // return to the logged-in screens.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog3.dismiss();
                                                Intent intent = new Intent(ParentCategoriesActivity.this, LoginActivity.class);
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

                                        dialog3.dismiss();
                                    }


                                });

                                dialog3.show();


                            }


                        } else {
                            Toast.makeText(ParentCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ParentCategoriesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(ParentCategoriesActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }

            });
        } else
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();


    }

    /**
     * Fetches the cart for lang and client_id and writes the badge. Example: a product list of 4
     * entries shows "3", an empty list shows "". A non-success reply shows the server message, and
     * a null body changes nothing.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            final APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);

            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj", "" + resp.getSuccess());

                        if (resp.getSuccess() == 1) {
                            // A null product list leaves the badge text unchanged.
                            if (resp.getProduct() != null) {

                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0)
                                        count.setText("" + (resp.getProduct().size()-1));
                                    else
                                        count.setText("");
                                }
                            }
                        } else {
                            Toast.makeText(ParentCategoriesActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // Network or conversion error: the exception message is shown and the badge
                    // keeps its previous text.
                    Toast.makeText(ParentCategoriesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();


                }
            });
        } else
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();


    }
}

/*
 * Shows a grid of offers and an image slider fetched from the server, with a cart badge and a
 * navigation drawer. onCreate reads the language, client id and login flag from private shared
 * preferences, binds the views, picks a typeface by language and hides cart and profile controls
 * for guests. It then starts two independent asynchronous requests: getHome fills the grid and
 * slider, and getCart sets the badge, both sharing one progress bar. Drawer items start other
 * screens, open a language picker that stores the choice and restarts from MainActivity, or call
 * check_client1, which asks the server about the stored client before offering logout, or login
 * and sign-up.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.adapters.OffersAdapter;
import com.velleren.PerfumeAndMakeup.adapters.ProductImageSliderAdapter2;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Offer;
import com.velleren.PerfumeAndMakeup.api.OfferResponse;
import com.velleren.PerfumeAndMakeup.api.OffersResponse;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class OffersActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{


    /**
     * Both are read once in onCreate and sent with the requests; lang defaults to "ar" and
     * client_id to an empty string when nothing is stored.
     */
    String client_id, lang;
    /**
     * False when the key is missing, so a fresh install or a logged-out user is treated as a
     * guest.
     */
    boolean isLoggedIn;
    /**
     * The language dialog and the logout step open the preferences file by the same literal
     * string, so that literal and this constant must stay equal.
     */
    private static final String FILE = "sabaya.MY_FILE";
    RecyclerView recyclerView;
    /**
     * The screen's own badge: a static one would hold a left screen and point every screen at the
     * newest one.
     */
    public TextView count;
    ImageView cart;
    ImageView back;
    ImageView emptyImage;
    TextView emptyText;
    DrawerLayout drawer;
    NavigationView naview;
    TextView name;
    TextView headerNameText;
    ImageView edit;
    LinearLayout lin;
    ImageView open;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    ViewPager pager;
    LinearLayout linearLayout;
    /**
     * Rebuilt from scratch by createDots on every call, one entry per slider page.
     */
    ImageView[] dots;
    /**
     * Replaced by the server's list in getHome; createDots sizes its dots from this list, so it
     * must be assigned before createDots runs.
     */
    ArrayList<OffersResponse.Slider> slider = new ArrayList<>();


    /**
     * Not read or written by any method shown here.
     */
    ArrayList<Product> images = new ArrayList<>();
    /**
     * Replaced by the first response element's offers in getHome and handed to the grid adapter.
     */
    ArrayList<Offer> offers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view below is looked up in this layout, so each id must exist in it or the
        // following calls on the view fail.
        setContentView(R.layout.activity_my_orders);

        pager = findViewById(android.support.v4.R.id.none);
        linearLayout = findViewById(R.id.donate_with_google);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        emptyImage = findViewById(R.id.icon_only);
        emptyText = findViewById(R.id.mr_volume_slider);
        progressBar = findViewById(R.id.phone_txt);
        connectionDetection = new ConnectionDetection(this);

        // Values read here fix the language and login state for the life of this screen; the
        // language dialog writes new values but restarts the app rather than re-reading them.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // Logs the language read from preferences, which helps when the stored value is neither
        // "en" nor "ar".
        Log.d("lang", lang);

        back = findViewById(R.id.auto);
        count = findViewById(R.id.coordinator);
        // Calls the superclass back handling directly, so it behaves like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OffersActivity.super.onBackPressed();
            }
        });

        cart = findViewById(android.support.v4.R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(OffersActivity.this, CartActivity.class);
                startActivity(i);
            }
        });
        name = findViewById(R.id.mr_expandable_area);
        name.setText(getResources().getString(R.string.not_receive));
        // A typeface is chosen only for "en" and "ar"; any other stored value leaves typeface null
        // and the text views keep their default font.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // The back arrow is flipped for Arabic so it points the way a right-to-left reader
            // expects.
            back.setRotation(180);
        }

        // Guests see no cart or badge; the same views are hidden again below together with the
        // drawer changes.
        if (!isLoggedIn) {

            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list keeps each drawer icon in its own colours instead of one tint.
        naview.setItemIconTintList(null);

        naview.setNavigationItemSelectedListener(this);
        // Header view 0 is the drawer's header, where the stored user name and the profile link
        // live.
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
                Intent i = new Intent(OffersActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });

        // Guests get a different drawer menu, and the profile link in the header is hidden.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }

        emptyText.setTypeface(typeface);
        name.setTypeface(typeface);
        // The two requests run concurrently, so their callbacks may arrive in either order and
        // each touches the shared progress bar.
        getHome();
        getCart();
    }

    /**
     * Loads the offers for the current language, fills the two-column grid and, when slides exist,
     * the pager and its dots; an empty, null or failed result shows the empty image and text
     * instead.
     */
    private void getHome() {
        // Offline, no request is made and the empty state with a connection message is shown at
        // once.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getOffers(lang).enqueue(new retrofit2.Callback<OfferResponse>() {
                @Override
                public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {
                    // Retrofit gives a null body for unsuccessful responses, which lands in the
                    // error branch below.
                    OfferResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (resp != null) {
                        // Only the first element of the product list is used: with three elements,
                        // the offers and slider of index 0 are shown and the rest are ignored.
                        if (resp.getProduct().size() > 0) {
                            ArrayList<OffersResponse> product = resp.getProduct();
                            offers = product.get(0).getOffers();
                            slider = product.get(0).getSlider();
                            OffersAdapter adapter = new OffersAdapter(offers, OffersActivity.this);
                            // Two columns, so six offers lay out as three rows.
                            recyclerView.setLayoutManager(new GridLayoutManager(OffersActivity.this, 2));
                            // With nested scrolling off, the grid does not run its own nested
                            // scroll.
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The slider list is checked for null and for size before the adapter
                            // is built, so an absent or empty slider hides the pager instead of
                            // showing blank pages.
                            if (product.get(0).getSlider() != null && product.get(0).getSlider().size() > 0) {
                                slider = product.get(0).getSlider();
                                ProductImageSliderAdapter2 productImageSliderAdapter = new ProductImageSliderAdapter2(slider, OffersActivity.this);
                                pager.setAdapter(productImageSliderAdapter);
                                pager.setCurrentItem(0);
                                // Draws the first dot highlighted, matching page 0 set just above.
                                createDots(0);
                                Log.d("dotsss","ddddddddd"+slider.size());

                                // Each page selection redraws all dots so only the current page is
                                // highlighted; getHome runs once from onCreate, so one listener is
                                // added.
                                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {

                                        createDots(i);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                            } else {
                                // INVISIBLE keeps the pager's space in the layout, unlike GONE.
                                pager.setVisibility(View.INVISIBLE);

                            }
                        } else {

                            // A successful response with no elements hides the grid and shows the
                            // empty state.
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        Toast.makeText(OffersActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<OfferResponse> call, Throwable t) {
                    Toast.makeText(OffersActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the client's cart for the current language and shows the count on the badge; success
     * must equal 1, otherwise the server's message is shown.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang,client_id);
            response1.enqueue(new retrofit2.Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj",""+resp.getSuccess());
                        // Any success value other than 1 hides the progress bar and toasts the
                        // message from the response.
                        if (resp.getSuccess() == 1) {
                            // A null product list leaves the badge and progress bar as they were.
                            if (resp.getProduct() != null && resp.getSuccess() == 1) {

                                if (resp.getProduct().size() > 0) {
                                    // The badge shows the list size minus one: four entries show
                                    // "3", one entry shows "0".
                                    count.setText("" + (resp.getProduct().size()-1));
                                }
                                else{
                                    // An empty list hides the badge entirely rather than showing a
                                    // number.
                                    progressBar.setVisibility(View.GONE);
                                    count.setVisibility(View.GONE);

                                }
                            }
                        }else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(OffersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }}
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(OffersActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
    // One dot per slider page; the selected page gets the highlighted drawable.
    private void createDots(int position_value) {
        if (linearLayout != null) {
            // Old dots are removed first so repeated calls replace them; with three slides and
            // position 1, three views are added and only the middle one gets the highlighted
            // drawable.
            linearLayout.removeAllViews();

            dots = new ImageView[slider.size()];
            for (int i = 0; i < slider.size(); i++) {
                dots[i] = new ImageView(this);
                if (i == position_value) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.editpurple));
                } else {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.language));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, giving 8 pixels on each side of every dot.
                params.setMargins(8, 0, 8, 0);
                linearLayout.addView(dots[i], params);
            }
        }
    }
    /**
     * Maps each drawer item to its action, mostly starting another screen; every path then closes
     * the drawer and returns true so the item is shown as selected. Ids not listed fall through
     * and only close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Intent i;
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.intent_extra_data: {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.invisible: {
                i = new Intent(this, FavouritesActivity.class);
                startActivity(i);
                break;
            }
            case R.id.intent_data_id: {
                i = new Intent(this, CartActivity.class);
                startActivity(i);
                break;
            }
            case R.id.insta_txt: {
                i = new Intent(this, MyOrdersActivity.class);
                startActivity(i);
                break;
            }
            // Starts a new instance of this same screen on top of the current one.
            case R.id.instant_message: {
                i = new Intent(this, OffersActivity.class);
                startActivity(i);
                break;
            }
            // Runs a server check on the stored client instead of opening a screen.
            case R.id.item11: {
                check_client1();
                break;
            }
            case R.id.item12: {
                i = new Intent(this, AboutUSActivity.class);
                startActivity(i);
                break;
            }
            case R.id.item13: {

                i = new Intent(this, ParentCategoriesActivity.class);
                startActivity(i);
                break;
            }

            case R.id.intent_data: {
                i = new Intent(this, SignUpActivity.class);
                startActivity(i);
                break;
            }
            case R.id.intent_activity: {
                i = new Intent(this, LoginActivity.class);
                startActivity(i);
                break;
            }

            case R.id.item1: {
                i = new Intent(this, ContactUsActivity.class);
                startActivity(i);
                break;
            }
            // The market scheme is tried first; when no app can handle it,
            // ActivityNotFoundException triggers the web address with the same id parameter.
            case R.id.item10: {
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;

            }

            // Opens a language picker; the first button selects English and the second Arabic.
            case R.id.intent_action: {

                final Dialog dialog = new Dialog(OffersActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The later call wins, so the dialog can be dismissed with the back key.
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                Button yes = dialog.findViewById(R.id.uniform);
                // `no` is the dialog's second button.
                final Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog.show();

                // Stores "en", switches the typeface and resource locale, then restarts at
                // MainActivity in a cleared task and finishes this screen.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = OffersActivity.this.getSharedPreferences("sabaya.MY_FILE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(OffersActivity.this, R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);

                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so each
                        // screen is rebuilt under the new locale instead of keeping old strings.
                        Intent refresh = new Intent(OffersActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("en"));
                        dialog.dismiss();
                    }
                });

                // Mirrors the English branch with "ar" and the Arabic typeface.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = OffersActivity.this.getSharedPreferences("sabaya.MY_FILE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(OffersActivity.this, R.font.bein_black);
                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(OffersActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("ar"));
                        dialog.dismiss();
                    }
                });


                break;
            }
            // Opens the addresses screen with an extra "from" set to 1.
            case android.support.v4.R.id.italic: {
                i = new Intent(this, MyAddressesActivity.class);
                i.putExtra("from", 1);
                startActivity(i);
                break;

            }
        }


        // Runs after every branch, including the dialog ones, so the drawer closes behind any
        // dialog that opened.
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of this app's back stack once the user leaves it.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // From Lollipop on, NEW_DOCUMENT with MULTIPLE_TASK opens the page as its own task; older
        // versions use CLEAR_WHEN_TASK_RESET.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Asks the server whether the stored client id exists: when success is 1 and exist is 0 a
     * dialog offers login or sign-up, any other exist value shows a logout confirmation, and other
     * results toast an error.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new retrofit2.Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {

                        if (resp.getSuccess() == 1) {

                            // Only the exist flag of the first element of the product list is
                            // read.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(OffersActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                // This dialog has two tappable areas, one for sign-in and one for
                                // sign-up, each dismissing the dialog before starting its screen.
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

                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(OffersActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(OffersActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {

                                final Dialog dialog = new Dialog(OffersActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                // Reuses the two-button layout of the language picker, here with
                                // the logout question as its text.
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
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
                                        // Logout removes the login flag and client id, so later
                                        // reads fall back to false and an empty string; the stored
                                        // name and language stay.
                                        SharedPreferences sharedPreferences = getSharedPreferences("sabaya.MY_FILE", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // Waits 1000 milliseconds before dismissing and moving to
                                        // login, where NEW_TASK with CLEAR_TASK drops every screen
                                        // of the old session from the back stack.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                dialog.dismiss();
                                                Intent intent = new Intent(OffersActivity.this, LoginActivity.class);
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
                                // Declining only closes the dialog and leaves the stored login
                                // untouched.
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else {

                            // A success value other than 1 gives a generic error toast.
                            Toast.makeText(OffersActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // A null body, as for an unsuccessful response, gives the same generic
                        // error.
                        Toast.makeText(OffersActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    // Failures show the generic error rather than the exception message, unlike
                    // the two requests above.
                    Toast.makeText(OffersActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Offline, no request is sent and the connection message is shown.
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
}

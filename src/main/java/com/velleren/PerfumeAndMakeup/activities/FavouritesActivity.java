/*
 * Shows the client's favourite products in a two-column grid, along with a cart count badge and a
 * navigation drawer. onCreate reads the language, client id and login flag from the preferences
 * file, binds the views and picks a font by language, then calls getCart and getHome. onResume
 * rebinds the static views and calls both again, so the screen reloads each time it comes to the
 * front. Both methods send Retrofit requests whose callbacks share the progress bar and switch
 * between the grid and the empty-state text and image. Drawer items start other screens, open a
 * language picker that restarts the app at MainActivity, or check the client with the server
 * before offering login, sign-up or logout.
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

import com.velleren.PerfumeAndMakeup.adapters.FavouriteAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.FavResponse;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouritesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ConnectionDetection connectionDetection;
    TextView name;
    /**
     * These static view fields are overwritten by every onCreate and onResume, so they point at the
     * instance of this screen in front.
     */
    public static TextView emptyText;
    ImageView cart,back;
    ImageView edit ;
    TextView headerNameText;
    LinearLayout lin;
    ImageView open;
    /**
     * Replaced by the server's list whenever getHome gets a non-empty response; the adapter is
     * built on that list.
     */
    ArrayList<Product> products = new ArrayList<>();
    /**
     * Every preferences read and write in this class uses this file name, so the language, client
     * id, login flag and name all come from one store.
     */
    private static final String FILE = "sabaya.MY_FILE";

    SharedPreferences shared;
    /**
     * Static like the fields above it, so hideRecycler can reach it; getHome fills it with a fresh
     * adapter and layout manager.
     */
    static RecyclerView recyclerView;
    /**
     * Expected to be "en" or "ar"; any other value leaves typeface null, and setTypeface(null)
     * falls back to the default font.
     */
    String lang;

    DrawerLayout drawer;
    NavigationView naview;
    Typeface typeface;
    ProgressBar progressBar;
    public static TextView count;
    /**
     * Empty string when no id is stored; it is still sent as-is in the cart, favourites and
     * client-check requests.
     */
    String client_id;
    public static ImageView emptyImage;
    /**
     * Chooses the drawer menu: when false, getHome swaps in drawer_menu2 and hides the profile
     * row, cart icon and badge.
     */
    boolean isLoggedIn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below, and those in getHome, look up ids in this layout, so renaming
        // a view there needs a matching change here.
        setContentView(R.layout.activity_edit_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // With nothing stored, the screen runs in Arabic: default "ar" picks the bein_black font
        // and turns the back arrow.
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        Log.d("client_id", client_id);
        // The view under R.id.auto acts as the back button; Arabic mode rotates it below.
        back = findViewById(R.id.auto);
        emptyImage =findViewById(R.id.icon_only);
        count =findViewById(R.id.coordinator);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls the superclass back handling directly, so the click behaves like the
                // system back key: the screen finishes and the previous one shows.
                FavouritesActivity.super.onBackPressed();
            }
        });
        cart =findViewById(R.id.cancel_action);
        name = findViewById(R.id.mr_expandable_area);
        recyclerView =findViewById(R.id.place_autocomplete_separator);
        progressBar =findViewById(R.id.phone_txt);
        emptyText =findViewById(R.id.mr_volume_slider);
        // The title is set from the mycart string resource, not a favourites string.
        name.setText(getResources().getString(R.string.mycart));
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this,R.font.amaranth_regular);

        }
        // The 180-degree turn flips the back arrow's direction for the right-to-left Arabic
        // layout.
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this,R.font.bein_black);
            back.setRotation(180);
        }
        // typeface must be chosen before this point; getHome also reads it for the drawer header,
        // and the dialogs read it later.
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FavouritesActivity.this,CartActivity.class);
                startActivity(i);
            }
        });

        // Both calls are asynchronous, so their responses can arrive in either order. getHome also
        // sets up the drawer, and onNavigationItemSelected needs the drawer field it assigns.
        getCart();
        getHome();

    }



    /**
     * Loads the favourites into the grid and then, whatever the connection state, sets up the
     * drawer, its header and the menu-opening button.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {
            // The progress bar is shared with getCart; every branch of this method hides it again,
            // so it ends hidden once favourites settle.
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getMyFavs(client_id,lang).enqueue(new Callback<FavResponse>() {
                @Override
                public void onResponse(Call<FavResponse> call, Response<FavResponse> response) {
                    FavResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (resp != null) {
                        // An empty list takes the else branch: the grid is hidden and the empty
                        // text and image are shown.
                        if (resp.getProduct().size() > 0) {
                            products = resp.getProduct();
                            FavouriteAdapter adapter = new FavouriteAdapter(products,FavouritesActivity.this);
                            // A new layout manager and adapter are set on every response,
                            // replacing whatever an earlier load installed.
                            recyclerView.setLayoutManager(new GridLayoutManager(FavouritesActivity.this, 2));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null body, which Retrofit returns for non-2xx status codes, gives the
                        // empty state plus an error toast.
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);

                        Toast.makeText(FavouritesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FavResponse> call, Throwable t) {

                    // Runs on network or conversion errors; the exception message is shown as-is
                    // in the toast.
                    Toast.makeText(FavouritesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                    Log.d("respooooonse",t.toString());
                }
            });
        } else {
            // When offline, no request is sent; the string resource R.string.name is toasted and
            // the empty state is shown.
            Toast.makeText(FavouritesActivity.this,R.string.name,Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);

        }

        // Runs after the request is queued, not after it completes, so the drawer is ready even
        // while favourites are still loading or when offline.
        drawer = findViewById(R.id.dotslayout);

        naview = findViewById(R.id.mr_playback_control);
        // A null tint list leaves the menu icons in their own colours instead of the default tint.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);
        // The drawer has one header view at index 0; the profile row, name text and edit icon are
        // looked up inside it.
        View hView =  naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);

        lin=hView.findViewById(R.id.item7);
        // Shows the stored name, or an empty header line when no name is saved.
        headerNameText.setText(shared.getString("name",""));
        edit =hView.findViewById(R.id.drawer);

        open = findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer.openDrawer(Gravity.START);

            }
        });

        // setOnClickListener replaces any earlier listener, so calling getHome again from onResume
        // does not stack extra handlers.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FavouritesActivity.this,MyProfileActivity.class);
                startActivity(i);
            }
        });
        // For a logged-out client, the menu is cleared before drawer_menu2 is inflated, so items
        // from the two menus never mix. A logged-in client keeps whatever menu the layout set.
        if(!isLoggedIn){
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);

        }
    }
    /**
     * Fetches the cart only to fill the count badge; the cart items themselves are not shown here.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(FavouritesActivity.this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang,client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj",""+resp.getSuccess());
                        if (resp.getSuccess()==1) {
                            if(resp.getProduct() != null && resp.getSuccess()==1) {

                                // A non-empty list sets the badge and leaves the progress bar for
                                // getHome to hide; an empty list clears the badge text and hides
                                // the bar.
                                if (resp.getProduct().size() > 0) {
                                    count.setText("" + (resp.getProduct().size()-1));

                                } else {
                                    count.setText("");
                                    progressBar.setVisibility(View.GONE);

                                }
                            }
                        } else {
                            // Any success value other than 1 toasts the server's own message.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(FavouritesActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // On failure the badge keeps its previous text; only the bar is hidden and the
                    // error message is toasted.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FavouritesActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(FavouritesActivity.this,getResources().getString(R.string.name),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so on the first showing each request is sent twice.
        super.onResume();
        // Another favourites screen opened meanwhile took the static views; this screen takes them back.
        emptyImage =findViewById(R.id.icon_only);
        count =findViewById(R.id.coordinator);
        recyclerView =findViewById(R.id.place_autocomplete_separator);
        emptyText =findViewById(R.id.mr_volume_slider);
        // Reloading here means changes made on other screens, such as an item removed from
        // favourites or added to the cart, show up on return.
        getCart();
        getHome();
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Most ids just start another screen on top of this one; item11, item10 and intent_action
        // run the extra logic below.
        switch (menuItem.getItemId()) {

            case R.id.intent_activity:
                Intent i14 = new Intent(FavouritesActivity.this,LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.intent_data:
                Intent i15 = new Intent(FavouritesActivity.this,SignUpActivity.class);
                startActivity(i15);
                break;
            // Starts a new instance of this same screen on top; that instance takes over the
            // static views until this one resumes.
            case R.id.invisible:
                Intent i = new Intent(FavouritesActivity.this,FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.instant_message:
                Intent i6 = new Intent(FavouritesActivity.this,OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.insta_txt:
                Intent i5 = new Intent(FavouritesActivity.this,MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.intent_data_id:
                Intent i4 = new Intent(FavouritesActivity.this,CartActivity.class);
                startActivity(i4);
                break;
            // Does not navigate directly; it asks the server about the client first and then shows
            // one of two dialogs.
            case R.id.item11:
                check_client1();
                break;
            case R.id.item12:
                Intent i2 = new Intent(FavouritesActivity.this,AboutUSActivity.class);
                startActivity(i2);
                break;
            case R.id.item13:
                Intent i1 = new Intent(FavouritesActivity.this,ParentCategoriesActivity.class);
                startActivity(i1);
                break;
            case R.id.item1:
                Intent i3 = new Intent(FavouritesActivity.this,ContactUsActivity.class);
                startActivity(i3);
                break;
            // Tries the market: URI first. If no installed app handles it, startActivity throws
            // ActivityNotFoundException and the web store page is opened instead.
            case R.id.item10:
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;

            case R.id.intent_extra_data:
                Intent intent20 = new Intent(FavouritesActivity.this, MainActivity.class);
                startActivity(intent20);
                break;
            case R.id.italic:
                Intent i7 = new Intent(FavouritesActivity.this, MyAddressesActivity.class);
                // The "from" value 1 is passed to MyAddressesActivity; how it is read is decided
                // there.
                i7.putExtra("from",1);
                startActivity(i7);
                break;
            // Language picker: the first button switches to English and the second to Arabic. Both
            // paths save the choice, change the locale and restart the app.
            case R.id.intent_action:

                final Dialog dialog1 = new Dialog(FavouritesActivity.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setCancelable(false);
                dialog1.setContentView(R.layout.custom_category2);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setCancelable(true);

                dialog1.show();
                TextView txt = dialog1.findViewById(R.id.time);
                Button yes = dialog1.findViewById(R.id.uniform);
                // `no` is the dialog's second button.
                Button no = dialog1.findViewById(R.id.mr_volume_slider);

                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                // The button labels are fixed text, not resources, so each language option reads
                // the same in both locales.
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");

                dialog1.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The saved "lang" is what every screen reads at startup, so writing it
                        // here makes the choice last across restarts.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(FavouritesActivity.this,R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        // Updates the app resources to the chosen locale before the restart, so
                        // the rebuilt screens load strings for that language.
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(FavouritesActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK together with CLEAR_TASK drops every open screen, including
                        // this one, and starts MainActivity as the only one, so nothing stays in
                        // the old language.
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
                    public void onClick(View view) {
                        // Mirror of the English branch with "ar" and the bein_black font; the two
                        // must be kept in step when either changes.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(FavouritesActivity.this,R.font.bein_black);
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
        }


        // The drawer is closed for every item, including ids the switch ignores. Returning true
        // marks the item as handled and selected.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK with NEW_DOCUMENT on
        // API 21 and up opens it as a separate task; older versions use CLEAR_WHEN_TASK_RESET
        // instead.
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
     * Asks the server whether the stored client id exists. An exist flag of 0 leads to a login or
     * sign-up dialog; any other value leads to a logout confirmation.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(FavouritesActivity.this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // The exist flag is read from the first entry of the response's
                            // product list.
                            if (resp.getProduct().get(0).getExist()==0){

                                // Client unknown to the server: the dialog's two rows lead to
                                // LoginActivity and SignUpActivity, and each dismisses the dialog
                                // before starting the screen.
                                final Dialog dialog = new Dialog(FavouritesActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                                        Intent intent = new Intent(FavouritesActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(FavouritesActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });

                            }else {
                                final Dialog dialog1 = new Dialog(FavouritesActivity.this);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setCancelable(false);
                                dialog1.setContentView(R.layout.custom_category2);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog1.setCancelable(true);

                                dialog1.show();
                                TextView txt = dialog1.findViewById(R.id.time);
                                Button yes = dialog1.findViewById(R.id.uniform);
                                Button no = dialog1.findViewById(R.id.mr_volume_slider);

                                // Reuses the custom_category2 layout from the language picker,
                                // with the R.string.log prompt; the buttons keep the labels from
                                // the layout.
                                txt.setText(getResources().getString(R.string.log));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);


                                dialog1.show();
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();

                                        // Only the login flag and client id are removed; the
                                        // stored name, language and any other keys stay in the
                                        // file.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // After a 1000 ms delay the dialog is dismissed and
                                        // LoginActivity replaces the whole task, so back cannot
                                        // return to screens of the logged-out client.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                dialog1.dismiss();
                                                Intent intent = new Intent(FavouritesActivity.this, LoginActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                });
                                // Declining only closes the dialog; preferences are left
                                // unchanged.
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();


                            }
                        }
                        else {
                            // A success value other than 1 and a null body both end in the same
                            // generic error toast.
                            Toast.makeText(FavouritesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FavouritesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {

                    Toast.makeText(FavouritesActivity.this, FavouritesActivity.this.getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // When offline, no request is sent and only the R.string.name toast appears.
            Toast.makeText(FavouritesActivity.this,getResources().getString(R.string.name),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static so it can run without an instance; it acts on whichever views the most recent
     * onCreate or onResume stored in the static fields.
     */
    public static void hideRecycler(){
        // Only the text is made visible; emptyImage keeps whatever visibility it had.
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

    }
}

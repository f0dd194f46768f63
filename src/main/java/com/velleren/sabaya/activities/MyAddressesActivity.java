/*
 * Shows the client's saved addresses and, when reached from a checkout flow, lets the user pick
 * one and continue to order confirmation. onCreate reads the intent extras and the preferences
 * file for language, client id and login state, binds the views and fonts, and starts two
 * independent asynchronous requests: one fills the cart badge and one fills the address list.
 * onResume clears the static selection and reloads the list, so a row must be chosen again after
 * every return to the screen. The selection lives in static fields written through setAddreddId,
 * and the confirm button goes on only while it is set. A navigation drawer opens other screens,
 * switches language and checks the account before offering sign-out.
 */
package com.velleren.sabaya.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.AddressAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.Address;
import com.velleren.sabaya.api.AddressResponse;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAddressesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Name of the private preferences file holding the keys lang, clientId and isLoggedIn; the
     * language dialog rewrites lang here and the sign-out path removes the two login keys.
     */
    private static final String FILE="sabaya.MY_FILE";
    /**
     * lang comes from preferences (default "ar") and is sent with every list request and picks the
     * typeface; buff comes from the intent and is passed on unchanged to the adapter,
     * LocationActivity and ConfirmOrderActivity.
     */
    String lang, buff;
    RecyclerView recyclerView;
    /**
     * These views are static, so each new instance of this screen overwrites them. Code reaching
     * them from outside sees the views of the most recently created instance; confirm, emptyText, emptyHintText
     * and emptyImage are taken back by each instance that resumes.
     */
    public static Button add;
    /**
     * Shown only after a non-empty list loads with flag 1 or flagg 11 and from not 1; hidden on
     * every other load outcome.
     */
    public static Button confirm;
    /**
     * When false, the drawer gets the reduced menu and the profile row, cart icon and badge are
     * hidden.
     */
    boolean isLoggedIn;
    ConnectionDetection connectionDetection;
    DrawerLayout drawer;
    NavigationView naview;
    /**
     * Both come from intent extras with default 0; either flag being 1 or flagg being 11 is what
     * lets confirm appear once the list loads.
     */
    int flag,flagg;
    public static TextView emptyText,emptyHintText;
    public static ImageView emptyImage;
    public static ImageView back;
    public static TextView name;
    LinearLayout lin;
    TextView headerNameText;
    ImageView cart;
    /**
     * Stays null when lang is neither "en" nor "ar", and setTypeface(null) then leaves the views
     * in the default font.
     */
    Typeface typeface;
    ImageView edit,open;
    /**
     * Badge text written only by getCart's response handler.
     */
    public static TextView count;
    /**
     * Defaults to "" when no client is stored; the same value goes to the address, cart and
     * account-check requests.
     */
    String client_id;
    /**
     * Static, so the selected address and its charge are shared by every instance of the screen;
     * each load of the list in onResume clears them. The confirm button proceeds only while
     * address_id is non-null.
     */
    static String address_id;
    /**
     * Forwarded as the "charge" extra to both LocationActivity and ConfirmOrderActivity, so it is
     * null there whenever no row has been picked since the last resume.
     */
    static String chargee;
    /**
     * May be null when the extra is absent; String.valueOf then hands the adapter the four-letter
     * text "null" rather than a null reference.
     */
    String price;
    /**
     * Set to 1 when this screen opens itself from the drawer; a value of 1 hides confirm even when
     * flag or flagg would show it.
     */
    int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        connectionDetection=new ConnectionDetection(this);
        // Missing int extras read as 0 and missing string extras as null, so a plain launch shows
        // the list without a confirm button.
        flag=getIntent().getIntExtra("flag",0);
        flagg=getIntent().getIntExtra("flagg",0);
        from=getIntent().getIntExtra("from",0);
        buff=getIntent().getStringExtra("buff");
        price=getIntent().getStringExtra("price");
        Log.d("MyAddress",buff+" "+price);
        confirm = findViewById(R.id.comment);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        add = findViewById(R.id.add);
        SharedPreferences shared = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Arabic is the default language when nothing has been stored yet.
        lang = (shared.getString("lang", "ar"));
        client_id=(shared.getString("clientId",""));
        isLoggedIn=(shared.getBoolean("isLoggedIn",false));
        Log.d("lang", lang);
        back= findViewById(R.id.auto);
        count= findViewById(R.id.coordinator);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart=findViewById(R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyAddressesActivity.this,CartActivity.class);
                startActivity(i);
            }
        });
        name= findViewById(R.id.mr_expandable_area);
         emptyHintText= findViewById(R.id.title);
         emptyText= findViewById(R.id.time);
         emptyImage= findViewById(R.id.icon_group);
        name.setText(getResources().getString(R.string.msgsent));
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list lets the menu icons show in their own colours instead of one tint.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);
        // Header view 0 holds the profile row and its edit icon, which live outside the activity
        // layout and need their own lookups.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        lin = hView.findViewById(R.id.item7);
        edit= hView.findViewById(R.id.drawer);
        open= findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyAddressesActivity.this,MyProfileActivity.class);
                startActivity(i);
            }
        });
        // Signed-out users get the second menu, and the profile, cart and badge views that need an
        // account are hidden; clearing first matters because inflateMenu adds items to any already
        // present.
        if (!isLoggedIn){
            naview.getMenu().clear(); //clear old inflated items.
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        if (lang.equals("en")){
            typeface =  ResourcesCompat.getFont(this,R.font.amaranth_regular);

        }
        // For Arabic the back arrow is turned 180 degrees so it points the right way in a
        // right-to-left layout.
        if (lang.equals("ar")){
            typeface =  ResourcesCompat.getFont(this,R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        emptyHintText.setTypeface(typeface);
        confirm.setTypeface(typeface);
        add.setTypeface(typeface);
        // Both requests run asynchronously and may finish in either order; they touch different
        // views. onResume, which runs after onCreate, requests the list a second time.
        getCart();
        getHome();
        // Opens the location screen with the same extras the screen was given, plus the current
        // charge, so the new address can be added without losing the order context.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(MyAddressesActivity.this,LocationActivity.class);
                i.putExtra("flag",1);
                i.putExtra("from",from);
                i.putExtra("buff",buff);
                i.putExtra("price",price);
                i.putExtra("charge",chargee);
                startActivity(i);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address_id is filled only by setAddreddId and cleared on every resume, so the
                // user must pick a row after each return before this proceeds.
                if (address_id!=null) {
                    Intent i = new Intent(MyAddressesActivity.this, ConfirmOrderActivity.class);
                    i.putExtra("flag", 1);
                    i.putExtra("buff",buff);
                    i.putExtra("price",price);
                    i.putExtra("address_id", address_id);
                    i.putExtra("charge", chargee);
                    startActivity(i);
                }else{
                    Toast.makeText(MyAddressesActivity.this,getResources().getString(R.string.pleaseaddcomm),Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reloaded list shows no row chosen, so no earlier choice stands.
        setAddreddId(null, null);
        // Another address screen opened meanwhile took the views that the list and its rows set.
        confirm = findViewById(R.id.comment);
        emptyText = findViewById(R.id.time);
        emptyHintText = findViewById(R.id.title);
        emptyImage = findViewById(R.id.icon_group);
        getHome();
    }

    /**
     * Loads the client's addresses. Every path that shows no list (empty list, null body, failure,
     * no connection) shows the empty-state views and hides confirm; an empty list hides the rows as
     * well.
     */
    private void getHome() {
        // Without a connection no request is made and the empty-state views appear at once.
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // Retrofit on Android delivers this callback on the main thread, which is why the
            // views can be changed directly inside it.
            requestInterface.getClientAddress(lang,client_id).enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    // body() is null for a non-successful HTTP response, which leads to the
                    // empty-state branch below.
                    AddressResponse resp = response.body();
                    if (resp != null ) {
                        if (resp.getProduct().size()>0){
                        ArrayList<Address> product=resp.getProduct();
                        // Confirm is made visible here and may be hidden again below: with flag 1
                        // and from 1 it goes VISIBLE and then GONE, so from 1 always wins.
                        if (flag==1||flagg==11){
                            confirm.setVisibility(View.VISIBLE);
                        }
                        // A fresh adapter and layout manager replace the previous ones on each
                        // load, so rows from an earlier load never remain.
                        AddressAdapter adapter = new AddressAdapter(product,MyAddressesActivity.this,null,buff,String.valueOf(price),from);
                        recyclerView.setLayoutManager(new LinearLayoutManager(MyAddressesActivity.this));
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        emptyHintText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                            if (from==1){
                                confirm.setVisibility(View.GONE);
                            }
                            Log.d("froooom",from+" "+flag+" "+flagg);
                    }else{
                            emptyText.setVisibility(View.VISIBLE);
                            emptyHintText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyHintText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        confirm.setVisibility(View.GONE);

                        Toast.makeText(MyAddressesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    // The failure's own message is shown, then the same empty state as a missing
                    // body.
                    Toast.makeText(MyAddressesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    emptyText.setVisibility(View.VISIBLE);
                    emptyHintText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                    confirm.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            emptyText.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
        }

    }
    private void getCart() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // A null body shows nothing and leaves the badge as it was.
                    CartResponse resp = response.body();
                    if (resp != null ) {
                        Log.d("ddddgfhgj",resp.getSuccess()+"");
                        if (resp.getSuccess()==1) {
                                if (resp.getProduct() != null && resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                    // The badge shows one less than the product count: three
                                    // products give "2" and one product gives "0"; an empty list
                                    // clears the text, and a null list leaves it unchanged.
                                    count.setText(resp.getProduct().size()-1 + "");
                                } else {
                                    count.setText("");
                                }
                            }
                            }else {
                            // Any success value other than 1 shows the server's message and leaves
                            // the badge unchanged.
                            Toast.makeText(MyAddressesActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        } }
                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    Toast.makeText(MyAddressesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(MyAddressesActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
    }

    /**
     * Public and static so code holding no reference to this activity can record the chosen
     * address id and its charge; passing null for both clears the choice, as onResume does.
     */
    public static void setAddreddId(String name,String charge) {
            address_id=name;
            chargee=charge;
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.invisible:
                Intent i = new Intent(MyAddressesActivity.this, FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.instant_message:
                Intent i6 = new Intent(MyAddressesActivity.this,OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.italic:
                // Opens a fresh copy of this screen with from set to 1, which keeps its confirm
                // button hidden.
                Intent i7 = new Intent(MyAddressesActivity.this, MyAddressesActivity.class);
                i7.putExtra("from",1);
                startActivity(i7);
                break;
            case R.id.insta_txt:
                Intent i5 = new Intent(MyAddressesActivity.this, MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.item13:
                Intent i1 = new Intent(MyAddressesActivity.this, ParentCategoriesActivity.class);
                startActivity(i1);

                break;
            case R.id.item12:
                Intent i2 = new Intent(MyAddressesActivity.this, AboutUSActivity.class);
                startActivity(i2);
                break;
            case R.id.item1:
                Intent i3 = new Intent(MyAddressesActivity.this, ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.item10:
                try {
                    // The store app's market scheme is tried first; if no app handles it,
                    // startActivity throws ActivityNotFoundException and the web address opens
                    // instead.
                    Intent I = rateIntentForUrl("market://details");
                    startActivity(I);
                } catch (ActivityNotFoundException anfe) {
                    Intent I = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(I);
                }
                break;
            case R.id.item11:
                check_client1();
                break;
            case R.id.intent_data:
                Intent i15 = new Intent(MyAddressesActivity.this, SignUpActivity.class);
                startActivity(i15);
                break;
            case R.id.intent_activity:
                Intent i14 = new Intent(MyAddressesActivity.this,LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.intent_extra_data:
                Intent intent20 = new Intent(MyAddressesActivity.this, MainActivity.class);
                startActivity(intent20);
                break;
            case R.id.intent_data_id:
                Intent i4=new Intent(MyAddressesActivity.this,CartActivity.class);
                startActivity(i4);
                break;
            case R.id.intent_action:
                // The later setCancelable(true) overrides the earlier false, so the back key can
                // dismiss the dialog.
                final Dialog dialog = new Dialog(MyAddressesActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(R.id.time);
                Button yes = dialog.findViewById(R.id.txttt);
                Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooseimage));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                // The two labels are fixed text rather than resources, so each language name
                // appears in its own script whatever the current locale.
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so MainActivity already reads the new lang when it starts.
                        SharedPreferences sharedPreferences = MyAddressesActivity.this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(MyAddressesActivity.this, R.font.amaranth_regular);
                        final Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        // Changing the resource configuration makes resources loaded from now on
                        // use the chosen locale.
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(MyAddressesActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every existing screen, so all screens
                        // are created again in the new language instead of staying in the old one.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("en"));
                        dialog.dismiss();

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same path as the English button, with "ar" and the Arabic font.
                        SharedPreferences sharedPreferences = MyAddressesActivity.this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(MyAddressesActivity.this, R.font.bein_black);
                        final Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(MyAddressesActivity.this, MainActivity.class);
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
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once it is left; from API 21 it also
        // opens as a separate document, and older versions instead use CLEAR_WHEN_TASK_RESET.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Asks the server about client_id; a first product whose exist value is 0 leads to a sign-in
     * or sign-up choice, any other value to the sign-out confirmation.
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
                        if (resp.getSuccess()==1) {
                            // Only the first entry of the product list is read, so this needs a
                            // successful response with at least one entry.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(MyAddressesActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                final LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                final LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);
                                // Either choice closes the dialog before opening the matching
                                // account screen.
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MyAddressesActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MyAddressesActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                final Dialog dialog = new Dialog(MyAddressesActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                Button yes = dialog.findViewById(R.id.txttt);
                                Button no = dialog.findViewById(R.id.mr_volume_slider);
                                txt.setText(getResources().getString(R.string.latest));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);
                                dialog.show();
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferences sharedPreferences = MyAddressesActivity.this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Removing both keys means later reads fall back to their
                                        // defaults: isLoggedIn false and clientId "".
                                        editor.remove("isLoggedIn"); // will delete key name
                                        editor.remove("clientId"); // will delete key name

                                        editor.apply();
                                        // The handler belongs to the main thread, where the click
                                        // arrives; after 1000 ms it closes the dialog, opens the
                                        // login screen in a cleared task and finishes this one.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {

                                                dialog.dismiss();
                                                Intent intent = new Intent(MyAddressesActivity.this, LoginActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                MyAddressesActivity.this.overridePendingTransition(
                                                        android.R.anim.slide_in_left,
                                                        android.R.anim.slide_out_right);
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
                            // A success value other than 1 and a null body both show the same
                            // message.
                            Toast.makeText(MyAddressesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(MyAddressesActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    // A failed request shows a fixed message rather than the error text used by
                    // the other two requests.
                    Toast.makeText(MyAddressesActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(MyAddressesActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
    }

}

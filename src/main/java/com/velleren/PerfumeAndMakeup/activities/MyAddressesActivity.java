/*
 * Loads the client's saved addresses from the server into a list, lets the user add one or pick
 * one and go on to order confirmation, and hosts the side navigation drawer. onCreate reads the
 * intent extras and stored preferences, wires the views, then starts two asynchronous requests:
 * one for the cart badge and one for the address list. onResume clears the picked address and
 * loads the list again, and every request outcome only toggles which views are visible. The picked
 * address and its charge live in static fields that the public static setAddressId writes and the
 * confirm button reads. Drawer taps open other screens, a language dialog, the store rating page
 * or a sign-out check.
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
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.adapters.AddressAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.Address;
import com.velleren.PerfumeAndMakeup.api.AddressResponse;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps on drawer items arrive in onNavigationItemSelected because onCreate registers this activity
 * as the drawer's listener.
 */
public class MyAddressesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Chosen in onCreate from lang: "en" gives the amaranth font and "ar" the bein font; any other
     * stored value leaves it null. The language dialog sets it again just before restarting the
     * app.
     */
    Typeface typeface;
    DrawerLayout drawer;
    /**
     * These public static views are reassigned on every onCreate, so they point at the most
     * recently created instance of this activity; confirm, emptyText, emptyHintText and emptyImage are taken back by
     * each instance that resumes.
     */
    public static TextView name, emptyText, emptyHintText;
    /**
     * back is turned 180 degrees in onCreate when lang is "ar".
     */
    public static ImageView emptyImage, back;
    NavigationView naview;
    LinearLayout lin;
    /**
     * Name of the private preferences file read in onCreate for lang, clientId, isLoggedIn and
     * name. The language dialog writes lang to it, and the sign-out confirmation removes
     * isLoggedIn and clientId from it.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ImageView edit,open, cart;
    TextView headerNameText;
    boolean isLoggedIn;
    /**
     * Read once in onCreate with "ar" as the default, then sent with the address and cart
     * requests.
     */
    String lang;
    RecyclerView recyclerView;
    ConnectionDetection connectionDetection;
    /**
     * Cart badge filled by getCart and hidden when the user is not logged in.
     */
    public static TextView count;
    /**
     * Read from preferences with an empty default and sent as the client id in all three server
     * calls.
     */
    String client_id;
    public static Button confirm, add;
    /**
     * Static and written only through setAddressId; each load of the list in onResume clears it.
     * Null means no address has been picked yet.
     */
    static String address_id;
    int flag,editFlag,from;
    /**
     * Passed through unchanged to the address adapter, the add-address screen and the confirm
     * screen. This screen never reads them itself.
     */
    String buff,price;
    /**
     * Charge that goes with address_id, forwarded by both the add and confirm buttons.
     */
    static String selectedCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_login);
        connectionDetection = new ConnectionDetection(this);
        // Missing extras default to 0 for the ints and null for buff and price. flag and editFlag
        // only steer the confirm button's visibility; from is also forwarded to the adapter and
        // the add screen.
        flag = getIntent().getIntExtra("flag", 0);
        editFlag = getIntent().getIntExtra("flagg", 0);
        from = getIntent().getIntExtra("from", 0);
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        Log.d("MyAddress",buff+" "+price);
        confirm = findViewById(R.id.comment);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        add = findViewById(R.id.add);
        // Every preference read here has a default, so a first launch with an empty file gives
        // lang "ar", an empty client id and a logged-out state.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id  = (shared.getString("clientId", ""));
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        Log.d("lang", lang);
        back = findViewById(R.id.auto);
        count = findViewById(R.id.coordinator);
        // Goes straight to the superclass back handling, which closes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAddressesActivity.super.onBackPressed();
            }
        });
        // The cart icon opens the cart screen whether or not the badge has loaded.
        cart = findViewById(android.support.v4.R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyAddressesActivity.this, CartActivity.class);
                startActivity(i);
            }
        });
        name = findViewById(R.id.mr_expandable_area);
        emptyHintText = findViewById(android.support.v4.R.id.title);
        emptyText = findViewById(android.support.v4.R.id.time);
        emptyImage = findViewById(android.support.v4.R.id.icon_group);
        name.setText(getResources().getString(R.string.mtrl_chip_close_icon_content_description));
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list keeps each menu icon's own colours instead of tinting them all one
        // colour.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(MyAddressesActivity.this);
        // The drawer header is its first header view, and the name and profile row are looked up
        // inside it, not in the activity layout.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name", ""));
        lin = hView.findViewById(R.id.item7);
        edit = hView.findViewById(R.id.drawer);
        open = findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyAddressesActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        // A logged-out user gets the second drawer menu, and the profile row, cart icon and badge
        // are hidden. The requests below still run with the stored client id.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        // Fonts are applied to the screen's texts only after this choice, so the header name set
        // above does not receive this typeface.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        emptyHintText.setTypeface(typeface);
        confirm.setTypeface(typeface);
        add.setTypeface(typeface);
        // Both calls return at once and fill views later in their callbacks. onResume always
        // follows onCreate, so on first start the address list is requested here and again there.
        getCart();
        getHome();
        // Forwards the order context with flag 1. The charge is whatever setAddressId last stored,
        // possibly null.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyAddressesActivity.this, LocationActivity.class);
                i.putExtra("flag", 1);
                i.putExtra("from",from);
                i.putExtra("buff",buff);
                i.putExtra("price",price);
                i.putExtra("charge",selectedCharge);
                startActivity(i);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because each resume clears address_id, a row must be picked after the latest
                // list load for this branch to proceed.
                if (address_id != null) {

                    // Unlike the add button, this intent does not forward from. It carries the
                    // picked id together with its charge.
                    Intent i = new Intent(MyAddressesActivity.this, ConfirmOrderActivity.class);
                    i.putExtra("flag", 1);
                    i.putExtra("buff",buff);
                    i.putExtra("price",price);
                    i.putExtra("address_id", address_id);
                    i.putExtra("charge", selectedCharge);
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(MyAddressesActivity.this, getResources().getString(R.string.pleaseaddrate) , Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reloaded list shows no row chosen, so no earlier choice stands.
        setAddressId(null, null);
        // Another address screen opened meanwhile took the views that the list and its rows set.
        confirm = findViewById(R.id.comment);
        emptyImage = findViewById(android.support.v4.R.id.icon_group);
        // The rows carry emptyText's id too, so emptyText is looked up beside emptyImage.
        emptyText = ((View) emptyImage.getParent()).findViewById(android.support.v4.R.id.time);
        emptyHintText = findViewById(android.support.v4.R.id.title);
        getHome();
    }

    /**
     * Fetches the client's addresses only when a connection is detected and otherwise goes
     * straight to the empty state. The call is enqueued, and Retrofit on Android runs the
     * callbacks on the main thread, which makes touching views there allowed. A non-empty list
     * builds a new adapter and shows the rows. Every other outcome shows the empty hint and hides
     * confirm.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(MyAddressesActivity.this).create(APIService.class);
            // The language is sent along with the client id, so the addresses come back for the
            // current language setting.
            final Call<AddressResponse> response1 = requestInterface.getClientAddress(lang,client_id);
            response1.enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    // Retrofit gives a null body for a non-success HTTP status or an unreadable
                    // response, and that case falls to the error toast branch below.
                    AddressResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getProduct().size() > 0) {
                            ArrayList<Address> product = resp.getProduct();
                            // Order matters here. Confirm is first shown for flag 1 or editFlag 11,
                            // then the from check below hides it again, so from 1 always wins and
                            // the list is browse-only.
                            if (flag ==1 ||editFlag == 11)
                            confirm.setVisibility(View.VISIBLE);
                            // A fresh adapter replaces any earlier one on each load.
                            // String.valueOf turns a null price into the four-letter text "null",
                            // not a null reference.
                            AddressAdapter adapter = new AddressAdapter(product, MyAddressesActivity.this, null,buff,String.valueOf(price),from);
                            // The layout manager is set again on each load, before the adapter is
                            // attached.
                            recyclerView.setLayoutManager(new LinearLayoutManager(MyAddressesActivity.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            emptyHintText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                            if (from ==1)
                            confirm.setVisibility(View.GONE);
                            Log.d("froooom",from+" "+flag+" "+editFlag);

                        } else {
                            // Empty list, null body, failure and no connection all end in the same
                            // empty state: hint texts and image shown, confirm hidden. An empty
                            // list hides the rows as well.
                            emptyText.setVisibility(View.VISIBLE);
                            emptyHintText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyHintText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        confirm.setVisibility(View.GONE);
                        Toast.makeText(MyAddressesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    // The toast shows the exception's own message, which may be null or technical.
                    Toast.makeText(MyAddressesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    emptyText.setVisibility(View.VISIBLE);
                    emptyHintText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                    confirm.setVisibility(View.GONE);
                }
            });
        }
        else {

            // No request is made here. The empty state is shown at once along with a toast.
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
            emptyText.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the cart badge. A success value of 1 with a product list sets the badge text. Any
     * other success value shows the server's message as a toast. A null body does nothing, and a
     * failure shows the exception message. Nothing here changes the address list or the confirm
     * button.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(MyAddressesActivity.this).create(APIService.class);
            final Call<CartResponse> response1 = requestInterface.getAllCart(lang,client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj",resp.getSuccess()+"");

                        if (resp.getSuccess()==1) {
                            if (resp.getProduct() != null && resp.getSuccess() == 1) {
                                if (resp.getProduct().size() > 0) {
                                    // The badge shows the list size minus one. For example, 4
                                    // entries show "3" and 1 entry shows "0", while an empty list
                                    // clears the text.
                                    count.setText((resp.getProduct().size() - 1) + "");
                                } else {
                                    count.setText("");
                                }
                            }
                        } else{
                            Toast.makeText(MyAddressesActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    Toast.makeText(MyAddressesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Stores the chosen address id and its charge in static fields. The choice is shared by every
     * instance of this activity in the process and stays set until the next call, which each
     * resume makes with nulls. The confirm button opens the order screen only once the id is
     * non-null.
     */
    public static void setAddressId(String addressId ,String charge) {
        address_id = addressId;
        selectedCharge = charge;


    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.insta_txt:
                Intent i5 = new Intent(MyAddressesActivity.this, MyOrdersActivity.class);
                startActivity(i5);

                break;
            case R.id.instant_message:
                Intent i6 = new Intent(MyAddressesActivity.this, OffersActivity.class);
                startActivity(i6);

                break;
            case R.id.intent_action:
                // setCancelable is called with false and then true, so the dialog ends up closable
                // with the back key.
                final Dialog dialog = new Dialog(MyAddressesActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                Button yes = dialog.findViewById(R.id.uniform);
                Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooselang));

                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                // The first button switches to English and the second to Arabic. Both labels are
                // fixed text, not resources.
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the choice, pushes the new locale into the app resources, then
                        // starts the main screen with NEW_TASK and CLEAR_TASK. That empties the
                        // back stack, so every screen is rebuilt in the new language. This screen
                        // finishes itself.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(MyAddressesActivity.this, R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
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
                        conf.setLayoutDirection(new Locale("en"));
                        dialog.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mirror of the English handler with "ar" and the Arabic font.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(MyAddressesActivity.this, R.font.bein_black);
                        Locale myLocale = new Locale("ar");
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
            case R.id.intent_activity:
                Intent i14 = new Intent(MyAddressesActivity.this, LoginActivity.class);
                startActivity(i14);

                break;
            case R.id.intent_data:
                Intent i15 = new Intent(MyAddressesActivity.this, SignUpActivity.class);
                startActivity(i15);

                break;
            case R.id.intent_data_id:
                Intent i4 = new Intent(MyAddressesActivity.this, CartActivity.class);
                startActivity(i4);

                break;
            case R.id.intent_extra_data:
                Intent intent20 = new Intent(MyAddressesActivity.this, MainActivity.class);
                startActivity(intent20);

                break;
            case R.id.invisible:
                Intent i = new Intent(MyAddressesActivity.this, FavouritesActivity.class);
                startActivity(i);

                break;
            case android.support.v4.R.id.italic:
                // Opens a new copy of this screen with from set to 1, which keeps its confirm
                // button hidden. The public static views then point at the new copy.
                Intent i7 = new Intent(MyAddressesActivity.this, MyAddressesActivity.class);
                i7.putExtra("from",1);
                startActivity(i7);

                break;

            case R.id.item1:
                Intent i3 = new Intent(MyAddressesActivity.this, ContactUsActivity.class);
                startActivity(i3);

                break;
            case R.id.item10:
                // Tries the market: scheme first. If no app on the device handles it,
                // startActivity throws ActivityNotFoundException and the web address is opened
                // instead.
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }

                break;
            case R.id.item11:
                // The server check and its dialogs run asynchronously, after the drawer has
                // already closed.
                check_client1();

                break;
            case R.id.item12:
                Intent i2 = new Intent(MyAddressesActivity.this, AboutUSActivity.class);
                startActivity(i2);

                break;
            case R.id.item13:
                Intent i1 = new Intent(MyAddressesActivity.this, ParentCategoriesActivity.class);
                startActivity(i1);

                break;

        }
        drawer.closeDrawer(GravityCompat.START);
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
     * Asks the server whether the stored client exists before offering sign-out. An exist value of
     * 0 opens a dialog that leads to the sign-in or sign-up screens. Any other value opens a
     * yes/no dialog, and yes clears the login keys and restarts at the login screen. A success
     * value other than 1, a null body or a failure shows the errortry toast.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            final Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Only the first element of the returned product list is read.
                            CheckClient.Exist exist = resp.getProduct().get(0);
                            if (exist.getExist() == 0) {

                                final Dialog dialog = new Dialog(MyAddressesActivity.this);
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
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent i = new Intent(MyAddressesActivity.this, LoginActivity.class);
                                        startActivity(i);

                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent i = new Intent(MyAddressesActivity.this, SignUpActivity.class);
                                        startActivity(i);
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
                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Only the login flag and client id are removed. lang and
                                        // the stored name stay in the file.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();

                                        // The handler is created on the main thread, so the
                                        // runnable runs there about one second later. It dismisses
                                        // the dialog, then starts the login screen in a cleared
                                        // task and finishes this one.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(MyAddressesActivity.this, LoginActivity.class);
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
                                        // No closes the dialog and changes nothing.
                                        dialog.dismiss();

                                    }
                                });
                                dialog.show();

                            }
                        } else {
                            Toast.makeText(MyAddressesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(MyAddressesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(MyAddressesActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

        }
    }
}

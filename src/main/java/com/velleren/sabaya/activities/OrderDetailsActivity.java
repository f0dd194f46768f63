/*
 * Shows the details of one Order passed in the launching intent. Its net price, payment, delivery
 * method, charge cost and first address appear as labelled text, and its items appear in a
 * RecyclerView, with labels and fonts chosen from the "lang" value stored in shared preferences.
 * onCreate reads the preferences and the order once, fills the views for "en" or "ar", then wires
 * the navigation drawer, whose menu depends on the stored login flag. onNavigationItemSelected
 * routes drawer items to other screens, offers a language switch that rewrites preferences and
 * restarts the app from MainActivity, and can run check_client1, which asks the server whether the
 * stored client id still exists and answers with a dialog or a toast. The typeface field is shared
 * by onCreate and every dialog, so dialogs use whatever font onCreate picked.
 */
package com.velleren.sabaya.activities;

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
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.OrderDetailsAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Order;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer listener, which is why onCreate registers this with
 * setNavigationItemSelectedListener.
 */
public class OrderDetailsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerView;
    ImageView back, cart;
    Order order;
    /**
     * Label and value views come in pairs: total/totalValue, payment/paymentValue,
     * delivername/deliveryNameValue, chargecost/charge and address/addressvalue. The first four
     * pairs are hidden together when the matching order field is null or empty. The address pair
     * is never hidden.
     */
    TextView total, charge, address, payment, delivername, name, chargecost, count, paymentValue, deliveryNameValue, totalValue, addressvalue, headerNameText;
    /**
     * Set in onCreate from lang and reused by every dialog this activity builds; it stays null
     * when lang is neither "en" nor "ar".
     */
    Typeface typeface;
    ProgressBar progressBar;
    /**
     * Read once in onCreate; choosing a language from the drawer does not change this field but
     * restarts the app from MainActivity instead.
     */
    String lang;
    /**
     * Defaults to an empty string when no "clientId" is stored, and check_client1 sends it as it
     * is.
     */
    String client_id;
    /**
     * Read once in onCreate and used only to pick the drawer menu and to hide the profile row.
     */
    boolean isLoggedIn;
    DrawerLayout drawer;
    NavigationView naview;
    ImageView open, edit;
    /**
     * Name of the preferences file read in onCreate; the dialog handlers open the same file by its
     * literal name, so both must change together.
     */
    private static final String FILE = "sabaya.MY_FILE";
    LinearLayout lin;
    /**
     * Created in onCreate and consulted by check_client1 before any request is made, so
     * check_client1 relies on onCreate having run.
     */
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        connectionDetection = new ConnectionDetection(this);
        //initialize views
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        chargecost = findViewById(R.id.charge);
        back = findViewById(R.id.auto);
        cart = findViewById(android.support.v4.R.id.cancel_action);
        // The cart icon and the count view are hidden on this screen.
        cart.setVisibility(View.GONE);
        name = findViewById(R.id.mr_expandable_area);
        count = findViewById(R.id.coordinator);
        count.setVisibility(View.GONE);


        // The title text comes from a string resource, so it follows the resource locale rather
        // than the stored lang value.
        name.setText(getResources().getString(R.string.oops));

        //handle click on back button
        back.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Uses the standard back behaviour, which closes this screen and returns
                        // to the previous one.
                        OrderDetailsActivity.super.onBackPressed();
                    }
                }
        );

        totalValue = findViewById(R.id.textStart);
        charge = findViewById(R.id.chains);

        paymentValue = findViewById(R.id.omnibox_title_section);

        deliveryNameValue = findViewById(R.id.deliveryname);

        address = findViewById(R.id.address);
        addressvalue = findViewById(R.id.addresses);

        //get user lang ,user clientID, isLoggedIn from shared preferences
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // When no language has been stored the default is "ar", so the Arabic branch below runs.
        lang = (shared.getString("lang", "ar"));
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // The order is used below without a null check, so the starting intent must carry a
        // Serializable Order under the key "order".
        order = (Order) getIntent().getSerializableExtra("order");


        //Set font and rotate arrow according to the user lang ar/en
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Arabic reads right to left, so the back arrow is turned 180 degrees to point the
            // other way.
            back.setRotation(180.0F);
        }

        progressBar = findViewById(R.id.phone_txt);

        total = findViewById(R.id.textSpacerNoTitle);
        total.setTypeface(typeface);
        payment = findViewById(R.id.ok);
        payment.setTypeface(typeface);
        delivername = findViewById(R.id.delivered);
        delivername.setTypeface(typeface);

        // The payment and delivery value views get their font only inside the language blocks, so
        // they keep the layout font when their field is empty or lang is unknown.
        totalValue.setTypeface(typeface);
        name.setTypeface(typeface);
        chargecost.setTypeface(typeface);
        charge.setTypeface(typeface);
        address.setTypeface(typeface);
        addressvalue.setTypeface(typeface);

        //Set Data in text views
        if (lang.equals("en")) {


            // A field counts as present only when it is non-null and non-empty; otherwise both its
            // label and value are hidden. For a net price of "12.500" the value reads "12.500
            // BHD".
            if (order.getNet_price() != null && order.getNet_price().length() > 0) {

                total.setText("Total Price: ");
                totalValue.setText(order.getNet_price() + " BHD");
            } else {
                total.setVisibility(View.GONE);
                totalValue.setVisibility(View.GONE);
            }

            if (order.getPayment() != null && order.getPayment().length() > 0) {

                payment.setText("Payment: ");
                paymentValue.setText(order.getPayment());
                paymentValue.setTypeface(typeface);

            } else {
                payment.setVisibility(View.GONE);
                paymentValue.setVisibility(View.GONE);
            }


            if (order.getDeliver_name() != null && order.getDeliver_name().length() > 0) {


                delivername.setText("Delivery way: ");
                deliveryNameValue.setText(order.getDeliver_name());
                deliveryNameValue.setTypeface(typeface);
            } else {
                delivername.setVisibility(View.GONE);
                deliveryNameValue.setVisibility(View.GONE);
            }


            if (order.getCharge_cost() != null && order.getCharge_cost().length() > 0) {


                chargecost.setText("Charge Cost : ");
                // The currency suffix is appended as plain text; the order's string is not parsed
                // or formatted, so it appears exactly as received.
                charge.setText(order.getCharge_cost() + " BHD");
            } else {
                chargecost.setVisibility(View.GONE);
                charge.setVisibility(View.GONE);
            }

            // Only the first address is shown; an order without one shows none.
            if (order.getAddress() != null && order.getAddress().size() > 0 && order.getAddress().get(0) != null) {
                // Block is the only part that sets the "Address: " label and replaces the value
                // text; building, road and region are appended. With block 3, building 12, road 45
                // and region R the value reads "Block 3, Building 12, Street 45, Region R".
                if (order.getAddress().get(0).getBlock() != null && order.getAddress().get(0).getBlock().length() > 0) {

                    address.setText("Address: ");
                    addressvalue.setText("Block " + order.getAddress().get(0).getBlock());
                }
                // When block is empty the label keeps its layout text, and the appended parts
                // start with ", " after whatever text addressvalue already holds.
                if (order.getAddress().get(0).getBuilding() != null && order.getAddress().get(0).getBuilding().length() > 0) {
                    addressvalue.append(", Building " + order.getAddress().get(0).getBuilding());

                }
                if (order.getAddress().get(0).getRoad() != null && order.getAddress().get(0).getRoad().length() > 0) {
                    addressvalue.append(", Street " + order.getAddress().get(0).getRoad());
                }
                if (order.getAddress().get(0).getRegion_name() != null && order.getAddress().get(0).getRegion_name().length() > 0) {
                    addressvalue.append(", Region " + order.getAddress().get(0).getRegion_name());
                }
            }
        }
        // This is a separate if rather than an else, so one block runs only when lang is exactly
        // "en" or "ar". The Arabic block repeats the English checks with Arabic labels and the
        // same BHD suffix, and it fills the charge cost after the address.
        if (lang.equals("ar")) {


            if (order.getNet_price() != null && order.getNet_price().length() > 0) {

                total.setText("الاجمالي: ");
                totalValue.setText(order.getNet_price() + " BHD");
            } else {
                total.setVisibility(View.GONE);
                totalValue.setVisibility(View.GONE);
            }

            if (order.getPayment() != null && order.getPayment().length() > 0) {

                payment.setText("طريقة الدفع: ");
                paymentValue.setText(order.getPayment());
                paymentValue.setTypeface(typeface);

            } else {
                payment.setVisibility(View.GONE);
                paymentValue.setVisibility(View.GONE);
            }


            if (order.getDeliver_name() != null && order.getDeliver_name().length() > 0) {

                delivername.setText("طريقة التوصيل: ");

                deliveryNameValue.setText(order.getDeliver_name());
                deliveryNameValue.setTypeface(typeface);
            } else {
                delivername.setVisibility(View.GONE);
                deliveryNameValue.setVisibility(View.GONE);
            }



            if (order.getAddress() != null && order.getAddress().size() > 0 && order.getAddress().get(0) != null) {
                if (order.getAddress().get(0).getBlock() != null && order.getAddress().get(0).getBlock().length() > 0) {

                    // The Arabic address is built the same way, but the block text starts with a
                    // space and each appended part starts with " ,".
                    addressvalue.setText(" مجمع " + order.getAddress().get(0).getBlock());
                    address.setText("العنوان: ");
                }
                if (order.getAddress().get(0).getBuilding() != null && order.getAddress().get(0).getBuilding().length() > 0) {
                    addressvalue.append(" ,بناية " + order.getAddress().get(0).getBuilding());
                }
                if (order.getAddress().get(0).getRoad() != null && order.getAddress().get(0).getRoad().length() > 0) {
                    addressvalue.append(" ,شارع " + order.getAddress().get(0).getRoad());
                }
                if (order.getAddress().get(0).getRegion_name() != null && order.getAddress().get(0).getRegion_name().length() > 0) {
                    addressvalue.append(" ,منطقة " + order.getAddress().get(0).getRegion_name());
                }


            }


            if (order.getCharge_cost() != null && order.getCharge_cost().length() > 0) {


                chargecost.setText("رسوم التوصيل : ");
                charge.setText(order.getCharge_cost() + " BHD");
            } else {
                chargecost.setVisibility(View.GONE);
                charge.setVisibility(View.GONE);
            }

            chargecost.setTypeface(typeface);


        }


        new ArrayList<>();

        // Logs the item count under the tag "orders", counting a null list as 0.
        Log.d("orders", (order.getItems() != null ? order.getItems().size() : 0) + " fhd");

        // The adapter is attached only for a non-empty item list; otherwise the list has no
        // adapter and shows nothing. Nested scrolling is turned off so the list does not run its
        // own nested scroll.
        if (order.getItems() != null && order.getItems().size() > 0) {
            OrderDetailsAdapter adapter = new OrderDetailsAdapter(order.getItems(), OrderDetailsActivity.this, 0);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // Passing null removes the icon tint, so menu icons keep their own colours.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);

        // The header view at index 0 holds the name text, the profile row and the edit icon looked
        // up below.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);

        lin = hView.findViewById(R.id.item7);
        edit = hView.findViewById(R.id.drawer);

        // The open icon slides the drawer in from the start edge, which is the right side in
        // right-to-left layouts.
        open = findViewById(R.id.never);
        open.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        drawer.openDrawer(Gravity.START);
                    }
                }
        );

        // Tapping the header row opens the profile screen; the row is hidden for logged-out users
        // below.
        lin.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent i = new Intent(OrderDetailsActivity.this, MyProfileActivity.class);
                        startActivity(i);
                    }
                }
        );
        // Logged-out users get drawer_menu2 in place of the layout's menu and lose the profile
        // row; the listener set above still handles whatever items that menu holds.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);

            lin.setVisibility(View.GONE);

        }
    }

    /**
     * Starts the screen for the tapped drawer item, with three exceptions: the language item shows
     * a chooser dialog, the rate item opens the store listing and item11 runs check_client1. Ids
     * that match no case do nothing. The drawer is closed and true is returned in every case, so
     * the tap is reported as handled even when no case matched.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.insta_txt:
                Intent i5 = new Intent(OrderDetailsActivity.this, MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.invisible:
                Intent i = new Intent(OrderDetailsActivity.this, FavouritesActivity.class);
                startActivity(i);
                break;

            case android.support.v4.R.id.italic:
                Intent i7 = new Intent(OrderDetailsActivity.this, MyAddressesActivity.class);
                i7.putExtra("from", 1);
                startActivity(i7);
                break;

            case R.id.instant_message:
                Intent i6 = new Intent(OrderDetailsActivity.this, OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.intent_data_id:
                Intent i4 = new Intent(OrderDetailsActivity.this, CartActivity.class);
                startActivity(i4);
                break;
            case R.id.item1:
                Intent i3 = new Intent(OrderDetailsActivity.this, ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.intent_action:
                // Language chooser: the dialog's first button picks English and the second picks
                // Arabic.
                final Dialog dialog = new Dialog(OrderDetailsActivity.this);

                // Removing the title bar and giving the window a transparent background leaves
                // only the layout's own shapes visible.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                final TextView txt;

                final Button sign_in, sign_up;

                txt = dialog.findViewById(android.support.v4.R.id.time);
                sign_in = dialog.findViewById(R.id.txttt);
                sign_up = dialog.findViewById(R.id.mr_volume_slider);

                txt.setText(getResources().getString(R.string.chooseimage));
                txt.setTypeface(typeface);
                sign_in.setTypeface(typeface);
                sign_in.setText("English");

                sign_up.setTypeface(typeface);
                sign_up.setText("عربي");


                dialog.show();
                sign_in.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Stores the new language first, so onCreate reads "en" the next
                                // time this screen is created.
                                SharedPreferences sharedPreferences = getSharedPreferences("sabaya.MY_FILE", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("lang", "en");
                                editor.apply();
                                typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.amaranth_regular);

                                //Change Lang
                                String languageToLoad = "en"; // your language
                                Locale myLocale = new Locale(languageToLoad);
                                Resources res = getResources();
                                DisplayMetrics dm = res.getDisplayMetrics();
                                Configuration conf = res.getConfiguration();
                                conf.locale = myLocale;
                                // Switches this Resources object's locale to English, so string
                                // lookups through it return English text.
                                res.updateConfiguration(conf, dm);
                                // MainActivity is started in a new, cleared task without animation
                                // and this activity finishes, so the back stack is rebuilt from
                                // scratch under the new language.
                                Intent refresh = new Intent(OrderDetailsActivity.this, MainActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                startActivity(refresh);
                                finish();
                                conf.setLayoutDirection(new Locale("en"));
                                dialog.dismiss();

                            }
                        }
                );


                sign_up.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // Mirrors the English handler: it stores "ar", picks the
                                // bein_black font, switches the locale to Arabic and restarts
                                // MainActivity in a cleared task.
                                SharedPreferences sharedPreferences = getSharedPreferences("sabaya.MY_FILE", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("lang", "ar");
                                editor.apply();
                                typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.bein_black);
                                //Change lang
                                String languageToLoad = "ar"; // your language
                                Locale myLocale = new Locale(languageToLoad);
                                Resources res = getResources();
                                DisplayMetrics dm = res.getDisplayMetrics();
                                Configuration conf = res.getConfiguration();
                                conf.locale = myLocale;
                                res.updateConfiguration(conf, dm);
                                Intent refresh = new Intent(OrderDetailsActivity.this, MainActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(refresh);
                                finish();
                                conf.setLayoutDirection(new Locale("ar"));
                                dialog.dismiss();
                            }
                        }
                );

                break;
            case R.id.intent_data:
                Intent i15 = new Intent(OrderDetailsActivity.this, SignUpActivity.class);
                startActivity(i15);
                break;
            case R.id.intent_activity:
                Intent i14 = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                startActivity(i14);
                break;


            case R.id.item11:
                check_client1();
                break;

            case R.id.item13:
                Intent i1 = new Intent(OrderDetailsActivity.this, ParentCategoriesActivity.class);
                startActivity(i1);
                break;

            case R.id.item12:
                Intent i2 = new Intent(OrderDetailsActivity.this, AboutUSActivity.class);
                startActivity(i2);
                break;

            case R.id.item10:

                try {
                    // The market scheme is tried first; if no installed app handles it,
                    // startActivity throws ActivityNotFoundException and the same listing opens
                    // through the https store page instead.
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;
            case R.id.intent_extra_data:
                Intent intent20 = new Intent(OrderDetailsActivity.this, MainActivity.class);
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
     * Sends a checkClient request for the stored client_id. A null body, a success value other
     * than 1 or a network failure shows the same error toast. Success with exist 0 in the first
     * product entry offers login or sign-up. Any other exist value shows a dialog whose first
     * button clears the stored login and opens LoginActivity. Without a connection no request is
     * made.
     */
    private void check_client1() {
        //create Retrofit Request to check whether the client still exists
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(OrderDetailsActivity.this).create(APIService.class);
            // enqueue runs the call asynchronously; on Android Retrofit delivers onResponse and
            // onFailure on the main thread, which lets them build dialogs and toasts directly.
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new Callback<CheckClient>() {
                //handle request success (check response state (0,1))
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {


                    // body() is null for an unsuccessful HTTP response, which falls to the same
                    // toast as a success value other than 1.
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            //check exist client or not
                            if (resp.getProduct().get(0).getExist() == 0) {

                                //Open Dialog to allow users to login or sign up.

                                final Dialog dialog = new Dialog(OrderDetailsActivity.this);

                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                // The dialog has two clickable rows: sign_in leads to
                                // LoginActivity and sign_up to SignUpActivity, and each dismisses
                                // the dialog first.
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                final TextView txt, txt1;

                                LinearLayout sign_in, sign_up;
                                sign_up = dialog.findViewById(R.id.search_plate);
                                sign_in = dialog.findViewById(R.id.search_mag_icon);
                                txt = dialog.findViewById(android.support.v4.R.id.time);
                                txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);

                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);

                                sign_in.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                Intent intent9 = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                                                startActivity(intent9);
                                            }
                                        }
                                );

                                sign_up.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                Intent intent8 = new Intent(OrderDetailsActivity.this, SignUpActivity.class);
                                                startActivity(intent8);
                                            }
                                        }
                                );


                            } else {
                                // Reached when the client exists. The dialog reuses the language
                                // chooser layout with a different message, and its buttons keep
                                // their layout text because no text is set on them here.
                                final Dialog dialog = new Dialog(OrderDetailsActivity.this);

                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                final TextView txt;

                                final Button sign_in, sign_up;

                                txt = dialog.findViewById(android.support.v4.R.id.time);
                                sign_in = dialog.findViewById(R.id.txttt);
                                sign_up = dialog.findViewById(R.id.mr_volume_slider);


                                txt.setText(getResources().getString(R.string.latest));
                                txt.setTypeface(typeface);
                                sign_in.setTypeface(typeface);

                                sign_up.setTypeface(typeface);
                                dialog.show();
                                sign_in.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Removing both keys makes isLoggedIn read false and
                                                // client_id read "" the next time this activity is
                                                // created.
                                                SharedPreferences sharedPreferences = getSharedPreferences("sabaya.MY_FILE", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.remove("isLoggedIn");
                                                editor.remove("clientId");

                                                editor.apply();

                                                // The Handler is created on the main thread and runs
                                                // this after 1000 ms. The dialog stays visible for
                                                // that second, then LoginActivity starts in a new
                                                // cleared task and this activity finishes.
                                                new Handler().postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // This method will be executed once the timer is over

                                                        dialog.dismiss();
                                                        Intent intent20 = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                                                        intent20.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent20.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        intent20.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        overridePendingTransition(android.R.anim.slide_in_left,
                                                                android.R.anim.slide_out_right);

                                                        startActivity(intent20);
                                                        finish();

                                                    }
                                                }, 1000);


                                            }
                                        }
                                );


                                sign_up.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // The second button only closes the dialog and
                                                // leaves the stored login unchanged.
                                                dialog.dismiss();


                                            }
                                        }
                                );

                                dialog.show();


                            }
                        } else
                            Toast.makeText(OrderDetailsActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(OrderDetailsActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();


                }


                //handle request failure (network error)
                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    // Failures such as a lost connection show the same toast as an unsuccessful
                    // response.
                    Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();


                }
            });

        } else {
            // No request is sent without a connection; a different toast message is shown instead.
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }
}

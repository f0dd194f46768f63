/*
 * Shows one order's details, taken from the Serializable "order" extra, with localized labels and
 * an item list, and hosts the app's navigation drawer. onCreate reads the private preferences file
 * for language, client id, login flag and user name. It uses the language to pick the font and to
 * fill each label/value pair, either English or Arabic. It then attaches an OrderDetailsAdapter
 * when the order has items, and wires the drawer, whose menu depends on the login flag. Drawer
 * items open other screens or run one of three actions: a language dialog that rewrites "lang" and
 * restarts MainActivity, a store-rating intent built by rateIntentForUrl, or logOut. logOut asks
 * the server about client_id before offering sign-in choices or clearing the stored login.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.velleren.PerfumeAndMakeup.adapters.OrderDetailsAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Order;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own drawer listener. View fields are bound once in onCreate, and the
 * typeface chosen there is reused by the dialogs the drawer opens later.
 */
public class OrderDetailsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView back;
    ConnectionDetection connectionDetection;
    RecyclerView recyclerView;
    /**
     * Set only when lang is "en" or "ar". Any other stored value leaves it null for every
     * setTypeface call below.
     */
    Typeface typeface;
    ImageView cart,edit,open;
    Order order;
    TextView name,count,total,totalValue,address,addressvalue,delivername,payment,paymentValue,chargeValue,chargeLabel,deliverNameValue;
    ProgressBar progressBar;
    NavigationView navigationView;
    DrawerLayout drawer;
    TextView headerNameText;
    LinearLayout headerLayout;
    /**
     * Private preferences file shared by the screens that pass these keys around: onCreate reads
     * "lang", "clientId", "isLoggedIn" and "name". The language dialog writes "lang", and logout
     * removes "isLoggedIn" and "clientId".
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * client_id defaults to "" when no client is stored, and that value is what logOut sends to
     * checkClient.
     */
    String client_id,lang;
    boolean isLoggedIn;
    /**
     * Binds views, reads preferences and the order, fills the localized fields, then sets up the
     * item list and the drawer. The order extra must be read before any field is filled, since
     * every branch dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        connectionDetection = new ConnectionDetection(this);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        chargeLabel = findViewById(R.id.charge);
        back = findViewById(R.id.auto);
        cart = findViewById(android.support.v4.R.id.cancel_action);
        // The cart icon and the count view from the toolbar layout are hidden on this screen.
        cart.setVisibility(View.GONE);
        name = findViewById(R.id.mr_expandable_area);
        count = findViewById(R.id.coordinator);
        count.setVisibility(View.GONE);
        name.setText(getResources().getString(R.string.orderconfirmed));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, so the toolbar arrow behaves like
                // the system back key.
                OrderDetailsActivity.super.onBackPressed();
            }
        });
        totalValue = findViewById(R.id.textStart);
        chargeValue= findViewById(R.id.chains);
        paymentValue= findViewById(R.id.omnibox_title_section);
        deliverNameValue= findViewById(R.id.deliveryname);
        address = findViewById(R.id.address);
        addressvalue = findViewById(R.id.addresses);
        SharedPreferences shared =getSharedPreferences(FILE, MODE_PRIVATE);
        // Missing "lang" defaults to "ar", so a first run gets Arabic labels, the bein_black font
        // and the mirrored back arrow.
        lang = shared.getString("lang", "ar");
        client_id= shared.getString("clientId", "");
        isLoggedIn= shared.getBoolean("isLoggedIn", false);
        // Precondition: the launching intent must carry an Order under "order", because every
        // branch below reads it without a check.
        order = (Order) getIntent().getSerializableExtra("order");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")){
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // A 180 degree turn points the back arrow the other way for right-to-left Arabic
            // layout.
            back.setRotation(180);
        }
        progressBar = findViewById(R.id.phone_txt);
        total = findViewById(R.id.textSpacerNoTitle);
        total.setTypeface(typeface);
        payment= findViewById(R.id.ok);
        payment.setTypeface(typeface);
        delivername= findViewById(R.id.delivered);
        delivername.setTypeface(typeface);
        totalValue.setTypeface(typeface);
        name.setTypeface(typeface);
        chargeLabel.setTypeface(typeface);
        chargeValue.setTypeface(typeface);
        address.setTypeface(typeface);
        addressvalue.setTypeface(typeface);
        // English branch. Each label/value pair is filled only when its string is non-null and
        // non-empty; otherwise both views are set GONE. For example, a net price of "12.500" shows
        // as "Total Price: " and "12.500 BHD", while "" hides both views.
        if (lang.equals("en")){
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
                deliverNameValue.setText(order.getDeliver_name());
                deliverNameValue.setTypeface(typeface);
            } else {
                delivername.setVisibility(View.GONE);
                deliverNameValue.setVisibility(View.GONE);

            }
            // Charge cost follows the same rule, with the BHD suffix appended to the raw string.
            if (order.getCharge_cost() != null&&order.getCharge_cost().length()>0) {
                chargeLabel.setText("Charge Cost : ");
                chargeValue.setText(order.getCharge_cost() + " BHD");
            } else {
                chargeLabel.setVisibility(View.GONE);
                chargeValue.setVisibility(View.GONE);
            }
            // Only the first address entry is shown, and only when the list holds one.
            if (order.getAddress() != null && order.getAddress().size() > 0 && order.getAddress().get(0) != null) {
                // The address text starts with setText on the block and appends each later part
                // with a ", " prefix. With block "3", empty building, road "45" and region "R",
                // the result is "Block 3, Street 45, Region R". The "Address: " label is set only
                // when a block exists. Without a block, the later parts are appended to whatever
                // text the view already holds.
                if (order.getAddress().get(0).getBlock() != null&&order.getAddress().get(0).getBlock().length()>0) {
                    address.setText("Address: ");
                    addressvalue.setText("Block " + order.getAddress().get(0).getBlock());
                }
                if (order.getAddress().get(0).getBuilding() != null&&order.getAddress().get(0).getBuilding().length()>0) {

                    addressvalue.append(", Building " + order.getAddress().get(0).getBuilding());
                }
                if (order.getAddress().get(0).getRoad() != null&&order.getAddress().get(0).getRoad().length()>0) {

                    addressvalue.append( ", Street " +order.getAddress().get(0).getRoad());
                }
                if (order.getAddress().get(0).getRegion_name() != null&&order.getAddress().get(0).getRegion_name().length()>0) {
                    addressvalue.append( ", Region " + order.getAddress().get(0).getRegion_name());

                }

            }}
        // Arabic branch. It mirrors the English one with Arabic labels and " ," separators, and it
        // fills the address before the charge cost.
        if (lang.equals("ar")){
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
                deliverNameValue.setText(order.getDeliver_name());
                deliverNameValue.setTypeface(typeface);
            } else {
                delivername.setVisibility(View.GONE);
                deliverNameValue.setVisibility(View.GONE);

            }
            if (order.getAddress() != null && order.getAddress().size() > 0 && order.getAddress().get(0) != null) {
                if (order.getAddress().get(0).getBlock() != null&&order.getAddress().get(0).getBlock().length()>0) {
                    // Here the value is set before its label, which differs from the English
                    // order. Both calls still happen only when a block exists.
                    addressvalue.setText(" مجمع " + order.getAddress().get(0).getBlock());
                    address.setText("العنوان: ");
                }
                if (order.getAddress().get(0).getBuilding() != null&&order.getAddress().get(0).getBuilding().length()>0) {
                    addressvalue.append( " ,بناية " +order.getAddress().get(0).getBuilding());
                }
                if (order.getAddress().get(0).getRoad() != null&&order.getAddress().get(0).getRoad().length()>0) {
                    addressvalue.append( " ,شارع " +order.getAddress().get(0).getRoad());
                }
                if (order.getAddress().get(0).getRegion_name() != null&&order.getAddress().get(0).getRegion_name().length()>0) {

                    addressvalue.append( " ,منطقة " + order.getAddress().get(0).getRegion_name());
                }

            }
            if (order.getCharge_cost() != null&&order.getCharge_cost().length()>0) {
                chargeLabel.setText("رسوم التوصيل : ");

                chargeValue.setText(order.getCharge_cost() + " BHD");
            } else {
                chargeLabel.setVisibility(View.GONE);
                chargeValue.setVisibility(View.GONE);
            }
            // The charge label's font is applied again at the end of the Arabic branch.
            chargeLabel.setTypeface(typeface);
        }
        List<String> list = new ArrayList<>();

        // Logs the item count, using 0 when the item list is null so the log call itself cannot
        // fail.
        Log.d("orders",(order.getItems() != null ? order.getItems().size() : 0)+" fhd");

        // The adapter and layout manager are attached only for a non-empty item list. An order
        // without items leaves the RecyclerView with no adapter, so it shows nothing.
        if (order.getItems()!=null&&order.getItems().size()>0) {

            OrderDetailsAdapter adapter = new OrderDetailsAdapter(order.getItems(),OrderDetailsActivity.this,0);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Turning off nested scrolling stops the list from running its own nested scroll, so
            // it moves with its surrounding container.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
        drawer = findViewById(R.id.dotslayout);
        navigationView = findViewById(R.id.mr_playback_control);
        // A null tint list makes the drawer show menu icons in their own colors instead of tinting
        // them.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Header views are looked up inside drawer header 0, not in the activity layout, so ids
        // such as mr_expandable_area resolve to the header's own views.
        View hView = navigationView.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);
        // The stored display name, or "" when none is saved.
        headerNameText.setText(shared.getString("name", ""));
        headerLayout = hView.findViewById(R.id.item7);
        edit = hView.findViewById(R.id.drawer);
        open = findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, which is the left in English and the right
                // in a right-to-left layout.
                drawer.openDrawer(Gravity.START);

            }
        });
        // Tapping the header opens the profile screen. For logged-out users the header is hidden
        // below, so this path is reachable only when logged in.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderDetailsActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        // Logged-out users get drawer_menu2 in place of the layout's menu, and the header is
        // hidden. The ids handled in onNavigationItemSelected therefore come from whichever menu
        // is inflated.
        if (!isLoggedIn){
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);

        }
    }
    /**
     * Maps each drawer item id to a screen or action, then closes the drawer for every item,
     * including ones that open a dialog. Returning true marks the tapped item as handled and
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.item12:
                Intent i2 = new Intent(OrderDetailsActivity.this, AboutUSActivity.class);
                startActivity(i2);
                break;
            case R.id.item11:
                logOut();
                break;
            case R.id.item1:
                Intent i3 = new Intent(OrderDetailsActivity.this, ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.intent_data_id:
                Intent i4 = new Intent(OrderDetailsActivity.this, CartActivity.class);
                startActivity(i4);
                break;
            case R.id.insta_txt:
                Intent i5 = new Intent(OrderDetailsActivity.this, MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.invisible:
                Intent i = new Intent(OrderDetailsActivity.this, FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.item13:
                Intent i1 = new Intent(OrderDetailsActivity.this, ParentCategoriesActivity.class);
                startActivity(i1);
                break;
            // The addresses screen is opened with the extra "from" set to 1.
            case android.support.v4.R.id.italic:
                Intent i7 = new Intent(OrderDetailsActivity.this, MyAddressesActivity.class);
                i7.putExtra("from", 1);
                startActivity(i7);
                break;
            case R.id.instant_message:
                Intent i6 = new Intent(OrderDetailsActivity.this, OffersActivity.class);
                startActivity(i6);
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
            case R.id.intent_activity:
                Intent i14 = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.intent_data:
                Intent i15 = new Intent(OrderDetailsActivity.this, SignUpActivity.class);
                startActivity(i15);
                break;
            case R.id.intent_extra_data:
                Intent intent20 = new Intent(OrderDetailsActivity.this, MainActivity.class);
                startActivity(intent20);
                break;

            // Language picker. The left button stores "en" and the right one stores "ar". Each
            // then updates the app Resources locale, starts MainActivity in a fresh task and
            // finishes this activity.
            case R.id.intent_action:
                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The later setCancelable(true) overrides this call, so the dialog ends up
                // cancelable.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                Button yes = dialog.findViewById(R.id.uniform);
                Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang","en");
                        editor.apply();
                        // English picks amaranth_regular here, while onCreate uses amaranth_bold.
                        // The activity finishes right after, so this value is not used on this
                        // screen.
                        typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.amaranth_regular);
                        String languageToLoad  = "en";
                        Locale myLocale = new Locale(languageToLoad);
                        Resources res = getResources();
                        DisplayMetrics dm =  res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        // updateConfiguration changes the locale of this app's Resources, so
                        // screens created after this point load strings for the chosen language.
                        res.updateConfiguration(conf, dm);
                        Intent   refresh = new Intent(OrderDetailsActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK together with CLEAR_TASK drops every existing activity in the
                        // task, so all screens are rebuilt with the new locale. NO_ANIMATION makes
                        // the restart instant.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        OrderDetailsActivity.this.finish();
                        conf.setLayoutDirection(new Locale("en"));
                        dialog.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang","ar");
                        editor.apply();
                        // Arabic reuses the bein_black font from onCreate before the same locale
                        // update and restart as the English button.
                        typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.bein_black);


                        String languageToLoad  = "ar";
                        Locale myLocale = new Locale(languageToLoad);
                        Resources res = getResources();
                        DisplayMetrics dm =  res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent   refresh = new Intent(OrderDetailsActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        OrderDetailsActivity.this.finish();
                        conf.setLayoutDirection(new Locale("ar"));
                        dialog.dismiss();
                    }
                });
                break;
        }

        // Runs after every branch of the switch, including unmatched ids.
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
     * Logout first checks connectivity, then asks the server about client_id before touching
     * stored login data. With no connection, it only shows the R.string.name toast.
     */
    private void logOut() {
        if (connectionDetection.isConnected()) {
            // A Retrofit client is built for each logout attempt from RetrofitConfiguration.
            APIService requestInterface = RetrofitConfiguration.getClient(OrderDetailsActivity.this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            // enqueue runs the request asynchronously, and Retrofit on Android delivers onResponse
            // and onFailure on the main thread, so the dialogs can be built directly in them.
            response1.enqueue(new retrofit2.Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    // A null body or a success value other than 1 both end in the errortry toast,
                    // and no dialog is shown.
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Reads the first product entry, so a success response must carry at
                            // least one. An exist flag of 0 leads to the sign-in/sign-up dialog,
                            // and any other value leads to the logout confirmation.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                                // Both choices dismiss the dialog before opening their screen, and
                                // neither one clears stored preferences.
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(OrderDetailsActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {

                                // Confirmation dialog for logout. It uses the same
                                // custom_category2 layout as the language picker, with the
                                // R.string.log text.
                                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                                        // Removing the keys makes later reads fall back to false
                                        // and "". The next onCreate then shows the logged-out
                                        // drawer menu and sends "" as the client id.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // A Handler created on the main thread posts the switch to
                                        // LoginActivity 1000 ms after the preferences are written.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // NEW_TASK plus CLEAR_TASK drops all earlier
                                                // screens, so back from the login screen cannot
                                                // return to logged-in pages.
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
                                        // Declining only closes the dialog, leaving the login
                                        // state unchanged.
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            }
                        } else Toast.makeText(OrderDetailsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(OrderDetailsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }

                // Network or conversion failures show the same errortry message as a bad response.
                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
}

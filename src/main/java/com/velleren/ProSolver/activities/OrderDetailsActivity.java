/*
 * Shows one order passed in through the launching Intent, filling the price, payment, delivery,
 * charge and address rows in the stored language and listing its items in a RecyclerView through
 * OrderDetailsAdapter. Settings come from a private SharedPreferences file read once in onCreate:
 * the language, client id, display name and login flag. A navigation drawer sends each menu choice
 * to another screen, switches the language by restarting from MainActivity, or calls logOut, which
 * checks the client id with the server before clearing the stored login. Every dialog built later
 * reuses the typeface field chosen in onCreate.
 */
package com.velleren.ProSolver.activities;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.OrderDetailsAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CheckClient;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Order;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles drawer selections itself; onCreate registers this activity as the NavigationView
 * listener.
 */
public class OrderDetailsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerView;
    Order order;
    ImageView back, cart;
    /**
     * These are label and value pairs. A label such as total is shown only together with its value
     * view, and both are hidden when the order has no data for them.
     */
    TextView name, total, totalValue, count, delivername, deliverNameValue, payment, paymentValue, chargeValue, chargeLabel, address, addressvalue;
    /**
     * Chosen from the language in onCreate and applied to every label and dialog text. It stays
     * null when the stored language is neither "en" nor "ar".
     */
    Typeface typeface;
    /**
     * Both are read from SharedPreferences in onCreate. lang defaults to "ar" and client_id to an
     * empty string, which logOut sends to the server as it is.
     */
    String lang, client_id;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    NavigationView navigationView;
    DrawerLayout drawer;
    TextView headerNameText;
    LinearLayout headerLayout;
    ImageView edit, open;
    /**
     * Name of the private SharedPreferences file used by onCreate, the language dialog and logout;
     * all of them must use the same name to see the same keys.
     */
    private static final String FILE = "sabaya.MY_FILE";

    /**
     * Read once in onCreate. When false, the drawer gets the other menu and the profile header is
     * hidden.
     */
    boolean isLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        connectionDetection = new ConnectionDetection(OrderDetailsActivity.this);
        recyclerView = findViewById(R.id.recycler);
        chargeLabel = findViewById(R.id.chargecost);
        back = findViewById(R.id.back);
        cart = findViewById(R.id.cart);
        // The cart button and item counter are part of the toolbar layout but are hidden on this
        // screen.
        cart.setVisibility(View.GONE);
        name = findViewById(R.id.name);
        count = findViewById(R.id.count);
        count.setVisibility(View.GONE);
        // The title comes from a string resource, so it follows the resource locale, while the
        // labels below are picked by the stored "lang" value.
        name.setText(getResources().getString(R.string.orderdetils));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, so an onBackPressed override in
                // this class would be bypassed by this button.
                OrderDetailsActivity.super.onBackPressed();
            }
        });
        totalValue = findViewById(R.id.totall);
        chargeValue = findViewById(R.id.charge);
        paymentValue = findViewById(R.id.paymentt);
        deliverNameValue = findViewById(R.id.deliverynamee);

        address = findViewById(R.id.address);
        addressvalue = findViewById(R.id.addressvalue);
        // The keys read here ("lang", "clientId", "isLoggedIn", "name") are the same ones the
        // language dialog and logout later write or remove.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // order is used below without a null check, so the launching Intent must carry a
        // Serializable Order under the key "order".
        order = (Order) getIntent().getSerializableExtra("order");
        // Only "en" and "ar" are handled. With any other stored value no typeface is chosen and
        // none of the per-language blocks below set any text.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.bein_black);
            // Arabic is laid out right to left, so the back arrow is turned 180 degrees to point
            // the other way.
            back.setRotation(180);


        }
        progressBar = findViewById(R.id.progressBar);
        total = findViewById(R.id.total);
        total.setTypeface(typeface);
        payment = findViewById(R.id.payment);
        payment.setTypeface(typeface);
        delivername = findViewById(R.id.deliveryname);
        delivername.setTypeface(typeface);


        totalValue.setTypeface(typeface);
        name.setTypeface(typeface);
        chargeLabel.setTypeface(typeface);
        chargeValue.setTypeface(typeface);
        address.setTypeface(typeface);
        addressvalue.setTypeface(typeface);
        // Each field follows one rule: a non-null, non-empty string shows the label with its
        // value, and otherwise both views are hidden. For example, a net price of "12.500" shows
        // "12.500 BHD", while an empty string hides the total row.
        if (lang.equals("en")) {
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

            if (order.getCharge_cost() != null && order.getCharge_cost().length() > 0) {

                chargeLabel.setText("Charge Cost : ");
                chargeValue.setText(order.getCharge_cost() + " BHD");
            } else {
                chargeLabel.setVisibility(View.GONE);
                chargeValue.setVisibility(View.GONE);
            }
            // Only the first address in the list is shown. Block starts the text with setText,
            // then building, street and region are appended in that order. For example, block
            // "310" and road "12" with no building give "Block 310, Street 12".
            if (order.getAddress() != null && order.getAddress().size() > 0 && order.getAddress().get(0) != null) {
                if (order.getAddress().get(0).getBlock() != null && order.getAddress().get(0).getBlock().length() > 0) {
                    address.setText("Address: ");
                    addressvalue.setText("Block " + order.getAddress().get(0).getBlock());
                }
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
        // Same field rules as the English block, but with Arabic labels. Here the charge row is
        // filled after the address, and the charge label typeface is set again at the end.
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

                delivername.setText(("طريقة التوصيل: "));
                deliverNameValue.setText(order.getDeliver_name());
                deliverNameValue.setTypeface(typeface);
            } else {
                delivername.setVisibility(View.GONE);
                deliverNameValue.setVisibility(View.GONE);
            }
            // Address parts are joined with the " ," separator in the same order as the English
            // text: block, building, street, region.
            if (order.getAddress() != null && order.getAddress().size() > 0 && order.getAddress().get(0) != null) {
                if (order.getAddress().get(0).getBlock() != null && order.getAddress().get(0).getBlock().length() > 0) {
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

                chargeLabel.setText("رسوم التوصيل : ");
                chargeValue.setText(order.getCharge_cost() + " BHD");
            } else {
                chargeLabel.setVisibility(View.GONE);
                chargeValue.setVisibility(View.GONE);
            }
            chargeLabel.setTypeface(typeface);

        }
        new ArrayList<>();

        // Logs the item count, or 0 when the item list is null.
        Log.d("orders", (order.getItems() != null ? order.getItems().size() : 0) + " fhd");

        // The adapter and layout manager are attached only when there are items. With a null or
        // empty list the RecyclerView has no adapter and shows nothing.
        if (order.getItems() != null && order.getItems().size() > 0) {


            // The third argument 0 is passed to OrderDetailsAdapter unchanged; its meaning is
            // decided inside the adapter.
            OrderDetailsAdapter adapter = new OrderDetailsAdapter(order.getItems(), OrderDetailsActivity.this, 0);
            recyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this));
            // Turns off nested scrolling, so the list does not take part in nested scrolling with
            // a scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);


        }


        drawer = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.navview);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // The name view is looked up inside the first drawer header. This keeps it apart from the
        // activity's own title view, which uses the same R.id.name id.
        View hView = navigationView.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.name);
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name", ""));
        headerLayout = hView.findViewById(R.id.lin);
        edit = hView.findViewById(R.id.edit);
        open = findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderDetailsActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        // Guests get drawer_menu2 in place of the default menu. The header that opens the profile
        // screen is hidden so it cannot be tapped.
        if (!isLoggedIn) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The deprecation warnings come from the Configuration.locale field and
     * Resources.updateConfiguration, which the language switch uses.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.item1:
                startActivity(new Intent(OrderDetailsActivity.this, MyOrdersActivity.class));
                break;
            case R.id.item2:
                startActivity(new Intent(OrderDetailsActivity.this, CartActivity.class));
                break;
            case R.id.item3:
                Intent i = new Intent(OrderDetailsActivity.this, FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.item4:
                Intent addressesIntent = new Intent(OrderDetailsActivity.this, MyAddressesActivity.class);
                // MyAddressesActivity receives the int extra "from" set to 1; how it uses that
                // value is decided in that activity.
                addressesIntent.putExtra("from", 1);
                startActivity(addressesIntent);
                break;
            case R.id.item5:
                startActivity(new Intent(OrderDetailsActivity.this, ContactUsActivity.class));

                break;
            case R.id.item6:

                // Tries the store app's market: URI first. If no activity can handle it,
                // ActivityNotFoundException is thrown and the same page opens as a web URL
                // instead.
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;

            // Logging out first asks the server about the current client id; see logOut.
            case R.id.item7:
                logOut();
                break;
            case R.id.item8:
                startActivity(new Intent(OrderDetailsActivity.this, AboutUSActivity.class));
                break;
            case R.id.item9:
                startActivity(new Intent(OrderDetailsActivity.this, ParentCategoriesActivity.class));
                break;
            case R.id.item10:
                startActivity(new Intent(OrderDetailsActivity.this, OffersActivity.class));
                break;

            // Language picker that reuses the yes/no layout, with yes as English and no as Arabic.
            // Either choice stores the code under "lang", sets the app Resources locale and
            // restarts from MainActivity in a new, cleared task, so every screen is rebuilt in the
            // new language.
            case R.id.item11: {
                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The later setCancelable(true) is the setting in effect when the dialog shows, so
                // the back key can dismiss it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_sheet);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(R.id.txt);
                Button yes = dialog.findViewById(R.id.yes);
                Button no = dialog.findViewById(R.id.no);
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


                        editor.putString("lang", "en");

                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so MainActivity started below already reads the new
                        // value.
                        editor.apply();
                        typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.amaranth_regular);
                        String languageToLoad = "en"; // your language
                        Locale myLocale = new Locale(languageToLoad);
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        // Changes the locale of the app's Resources, so string lookups in the
                        // restarted screens use the chosen language.
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(OrderDetailsActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so
                        // no screen keeps the old language; finish also ends this one.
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

                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();


                        editor.putString("lang", "ar");

                        editor.apply();
                        typeface = ResourcesCompat.getFont(OrderDetailsActivity.this, R.font.bein_black);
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
                });
            }
            break;
            case R.id.item12:
                startActivity(new Intent(OrderDetailsActivity.this, TermsActivity.class));
                break;

            case R.id.item13:
                startActivity(new Intent(OrderDetailsActivity.this, give_price.class));
                break;
            case R.id.item14:
                startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                break;
            case R.id.item15:
                startActivity(new Intent(OrderDetailsActivity.this, SignUpActivity.class));
                break;
            case R.id.item20:
                startActivity(new Intent(OrderDetailsActivity.this, MainActivity.class));
                break;

        }

        // Runs after every case, including the language picker, so the drawer closes while the
        // dialog stays open.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * When offline it only shows a network toast. Otherwise it asks the server about the stored
     * client id. A success flag of 1 with exist 0 leads to a sign-in or sign-up dialog, and any
     * other exist value leads to a logout confirmation. A null body, another success value or a
     * failed call shows the generic error toast.
     */
    private void logOut() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this)
                    .create(APIService.class);
            // The client id may be the empty default when none was stored. The call is enqueued,
            // so its result arrives later through the callback on the main thread.
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);

            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    // Retrofit gives a null body for non-2xx responses or an empty body; that case
                    // is handled the same as an unsuccessful result.
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Only the first entry of the product list is checked. exist 0 leads
                            // to the sign-in and sign-up prompt instead of the logout
                            // confirmation.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.login_layout);
                                dialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                LinearLayout signup = dialog.findViewById(R.id.signup);
                                LinearLayout signin = dialog.findViewById(R.id.signin);
                                TextView txt = dialog.findViewById(R.id.txt);
                                TextView txt1 = dialog.findViewById(R.id.txt1);
                                TextView txt2 = dialog.findViewById(R.id.txt2);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);

                                // Each button dismisses the dialog before opening its screen, and
                                // this activity stays on the back stack.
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
                                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.delete_sheet);
                                dialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.txt);
                                Button yes = dialog.findViewById(R.id.yes);
                                Button no = dialog.findViewById(R.id.no);
                                // The confirmation uses the same yes/no layout as the language
                                // picker, with the R.string.log text as its question.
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

                                        // Only the login flag and client id are removed; other
                                        // keys such as "lang" and "name" stay stored.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();

                                        // The login screen opens after a 1000 ms delay. The dialog
                                        // is dismissed in the same delayed step, so it stays
                                        // visible for that second.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(OrderDetailsActivity.this, LoginActivity.class);
                                                // NEW_TASK with CLEAR_TASK drops every activity in
                                                // the task, so pressing back on the login screen
                                                // cannot return to screens opened while logged in.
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
                                // Declining only closes the dialog and leaves preferences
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
                            Toast.makeText(OrderDetailsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OrderDetailsActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            // Offline, no request is made and the stored login data stays as it is.
            Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }

    }

}

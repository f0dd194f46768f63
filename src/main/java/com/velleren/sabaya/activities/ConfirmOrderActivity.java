/*
 * Shows the order summary before payment and passes the totals on to PaymentActivity. onCreate
 * reads price, charge, buff, address_id and flag from the launching intent, and reads language,
 * client id and login state from shared preferences. It then styles the views and calls getCart,
 * which loads the cart from the server asynchronously. The checkout button reads the same intent
 * values and sends them on. The navigation drawer routes menu items to other screens, to a
 * language dialog that stores "lang" and restarts at MainActivity, to a store rating link, and to
 * check_client1, which asks the server about the client before offering login or logout.
 */
package com.velleren.sabaya.activities;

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
import com.velleren.sabaya.adapters.OrderDetailsAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity that also handles drawer item clicks itself, so the NavigationView listener is this
 * instance. Its fields are filled in onCreate and read later by click listeners and network
 * callbacks.
 */
public class ConfirmOrderActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView recyclerView;
    ArrayList<CartResponse.CartModel> products = new ArrayList<>();
    LinearLayout headerLayout, discountRow, afterDiscountRow;
    RelativeLayout cartLayout;
    DrawerLayout drawer;
    ImageView back;
    TextView count, orderItemsLabel, vatLabel, vatAmountText, netTotalLabel, netTotalText;
    ProgressBar progressBar;
    NavigationView naview;
    /**
     * Name of the private preferences file. onCreate reads "lang", "clientId" and "isLoggedIn"
     * from it, and the dialogs write or remove those keys in it.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * lang defaults to "ar" and client_id to "" when the keys are missing, so a first run requests
     * the cart in Arabic with an empty client id.
     */
    String lang, client_id, address_id;
    boolean isLoggedIn;
    ImageView open;
    TextView headerNameText, totalprice, name, afterDiscountLabel, discountLabel, discountText, afterDiscountText, emptyText, deliveryWayText, deliveryWayLabel, orderTotalsLabel, totalLabel;
    Button checkoutButton;
    /**
     * Only the values 1 and 2 change the deliveryWayText label. Any other value, including the
     * default 0, leaves the layout's text. The value is forwarded to PaymentActivity unchanged.
     */
    int flag;
    ConnectionDetection connectionDetection;
    OrderDetailsAdapter adapter;
    ImageView edit, cart;
    /**
     * Chosen from lang in onCreate and reused by every dialog. The language buttons reassign it
     * just before the activity finishes.
     */
    Typeface typeface;
    /**
     * nettotal is written only when charge is non-null, and the checkout listener reads it only
     * under that same condition. It therefore holds a value whenever it is read.
     */
    String charge, buff, price, nettotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Locks this screen to portrait whatever the device rotation is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The price, charge, buff and address_id extras come from the launching screen, and charge
        // may be absent. The flag extra defaults to 0, which keeps the layout's own label for deliveryWayText.
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        address_id = getIntent().getStringExtra("address_id");
        charge = getIntent().getStringExtra("charge");
        totalLabel = findViewById(R.id.spacer);
        discountRow = findViewById(R.id.item8);
        afterDiscountRow = findViewById(R.id.item9);
        totalprice = findViewById(R.id.textTitle);
        discountLabel = findViewById(R.id.transition_transform);
        discountText = findViewById(R.id.twi_txt);
        afterDiscountLabel = findViewById(R.id.mr_title_bar);
        afterDiscountText = findViewById(R.id.mr_volume_control);
        cartLayout = findViewById(R.id.production);
        checkoutButton = findViewById(R.id.percent);
        orderItemsLabel = findViewById(R.id.time);
        vatLabel = findViewById(R.id.title);
        netTotalLabel = findViewById(R.id.title_view);
        deliveryWayText = findViewById(R.id.default_activity_button);
        deliveryWayLabel = findViewById(R.id.titleDividerNoCustom);
        vatAmountText = findViewById(R.id.title_template);
        orderTotalsLabel = findViewById(R.id.tool);
        netTotalText = findViewById(R.id.toolbar);
        // Read with default 0. See the flag field for how the value is used.
        flag = getIntent().getIntExtra("flag", 0);
        connectionDetection = new ConnectionDetection(this);
        // Preferences are read once here. Later changes by other screens are not seen until this
        // activity is created again.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        Log.d("client_id", client_id + " " + price + "  " + charge + " " + buff);
        back = findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart = findViewById(R.id.cancel_action);
        // The cart icon and its count badge stay hidden on this screen whether or not the user is
        // logged in.
        cart.setVisibility(View.GONE);
        count = findViewById(R.id.coordinator);
        count.setVisibility(View.GONE);
        name = findViewById(R.id.mr_expandable_area);
        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar = findViewById(R.id.phone_txt);
        emptyText = findViewById(R.id.mr_volume_slider);
        name.setText(getResources().getString(R.string.orderdetils));
        // Only "en" and "ar" pick a font. Any other stored value leaves typeface null for every
        // setTypeface call below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Mirrors the back arrow for Arabic, which reads right to left.
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        totalLabel.setTypeface(typeface);
        totalprice.setTypeface(typeface);
        afterDiscountText.setTypeface(typeface);
        afterDiscountLabel.setTypeface(typeface);
        discountLabel.setTypeface(typeface);
        discountText.setTypeface(typeface);
        checkoutButton.setTypeface(typeface);
        orderItemsLabel.setTypeface(typeface);
        vatLabel.setTypeface(typeface);
        netTotalLabel.setTypeface(typeface);
        deliveryWayText.setTypeface(typeface);
        deliveryWayLabel.setTypeface(typeface);
        vatAmountText.setTypeface(typeface);
        orderTotalsLabel.setTypeface(typeface);
        netTotalText.setTypeface(typeface);
        // If both checks were ever false, the label keeps its layout text. Flag 2 and flag 1
        // choose different string resources.
        if (flag == 2)
     {
            deliveryWayText.setText(getResources().getString(R.string.phone));
        }
        if (flag == 1)
        {
            deliveryWayText.setText(getResources().getString(R.string.deliveryoptions));
        }


        if (charge!=null) {
            // Requires price to be numeric whenever charge is present, or parseDouble throws here.
            // Example: price "10.5" and charge "1.25" give 11.75, formatted to three decimals as
            // "11.750" (Locale.ENGLISH, so the device's locale does not change digits or point).
            double total = Double.parseDouble(price) + Double.parseDouble(charge);
            nettotal=String.format(Locale.ENGLISH, "%.3f", total);
        }
        // The listener checks charge at click time, but nettotal was computed once above. For
        // example, price "10.5" with no charge is sent as "10.5" unchanged, not reformatted to
        // three decimals.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfirmOrderActivity.this, PaymentActivity.class);
                i.putExtra("flag", flag);
                i.putExtra("buff", buff);

                    if (charge!=null)
                {
                    i.putExtra("price",nettotal);
                }
                else {
                    i.putExtra("price",price);
                }
                    // address_id may be null if the launching intent had no such extra. It is
                    // forwarded as is.
                    i.putExtra("address_id", address_id);
                    Log.d("address_id", address_id + "");

                startActivity(i);
            }
        });
        // Starts the cart request before the drawer views are looked up. Its callback arrives
        // later on the main thread and touches only the cart views found above, so this order is
        // safe for it.
        getCart();
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);
        // The drawer header is the first header view. Its name text, profile row and edit icon are
        // looked up inside it, not in the activity layout.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerLayout = hView.findViewById(R.id.item7);
        edit = hView.findViewById(R.id.drawer);
        open = findViewById(R.id.never);

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        // Tapping the header row opens the profile screen. The row is hidden for logged-out users
        // below.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfirmOrderActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        // Logged-out users get the alternative drawer_menu2 menu instead of the default one, and
        // the profile header row is hidden.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);

        }

    }
    /**
     * Loads the cart for lang and client_id and fills the summary views. With no connection it
     * only hides the progress bar and shows the mywishlist string as a toast. Otherwise the
     * request is enqueued and every callback branch hides the progress bar. Only a non-empty
     * product list reveals cartLayout.
     */
    private void getCart() {

        if (connectionDetection.isConnected()) {

            progressBar.setVisibility(View.VISIBLE);

            // Builds an APIService proxy from the configured Retrofit client for this single
            // request.
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);

            // enqueue runs the call off the main thread and delivers onResponse or onFailure back
            // on it, so the callbacks may update views directly.
            response1.enqueue(new retrofit2.Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // body() is null for a non-successful HTTP status. That case falls through to
                    // the enterreview toast at the end of this method.
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj",""+resp.getSuccess());
                        if (resp.getSuccess() == 1)
                        {
                            if (resp.getProduct() != null && resp.getSuccess() == 1) {
                                if (resp.getProduct().size() > 0) {
                                    ArrayList<CartResponse.CartModel> cartdetails = resp.getProduct();
                                    // The summary figures come from the last element of the list.
                                    // With three products, index 2 supplies total, VAT and net
                                    // price. Each value is shown as the server sent it, with "
                                    // BHD" appended and no number formatting.
                                    totalprice.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount() + " BHD");
                                    vatAmountText.setText(cartdetails.get(cartdetails.size() - 1).getVat() + " BHD");
                                    netTotalText.setText(cartdetails.get(cartdetails.size() - 1).getNet_price() + " BHD");

                                    // The discount rows show only when check_discount is exactly
                                    // "1"; a null or any other value hides both label and value
                                    // views and their discountRow/afterDiscountRow containers, so the two else
                                    // branches must stay in step.
                                    if (cartdetails.get(cartdetails.size() - 1).getCheck_discount() != null) {
                                        if (cartdetails.get(cartdetails.size() - 1).getCheck_discount().equals("1")) {
                                            // Percentage and discounted total are filled only in
                                            // the "1" branch. In the other branches their views
                                            // stay hidden, so any stale layout text is never
                                            // shown.
                                            discountText.setText(cartdetails.get(cartdetails.size() - 1).getDiscount_percentage() + " %");
                                            afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc() + " BHD");
                                        } else {
                                            discountText.setVisibility(View.GONE);
                                            discountLabel.setVisibility(View.GONE);
                                            afterDiscountText.setVisibility(View.GONE);
                                            afterDiscountLabel.setVisibility(View.GONE);
                                            discountRow.setVisibility(View.GONE);
                                            afterDiscountRow.setVisibility(View.GONE);

                                        }
                                    } else {
                                        discountText.setVisibility(View.GONE);
                                        discountLabel.setVisibility(View.GONE);
                                        afterDiscountText.setVisibility(View.GONE);
                                        afterDiscountLabel.setVisibility(View.GONE);
                                        discountRow.setVisibility(View.GONE);
                                        afterDiscountRow.setVisibility(View.GONE);
                                    }
                                    // The adapter receives the whole list, including the last
                                    // element whose totals feed the summary above.
                                    adapter = new OrderDetailsAdapter(cartdetails, ConfirmOrderActivity.this, 1);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(ConfirmOrderActivity.this));
                                    recyclerView.setAdapter(adapter);
                                    // Nested scrolling is turned off so the list scrolls together
                                    // with its parent.
                                    recyclerView.setNestedScrollingEnabled(false);
                                    // The progress bar is hidden and the cart content revealed
                                    // only after the list is bound, so the user never sees an
                                    // empty summary.
                                    progressBar.setVisibility(View.GONE);
                                    cartLayout.setVisibility(View.VISIBLE);

                                }
                                else {
                                    progressBar.setVisibility(View.GONE);
                                    cartLayout.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                cartLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            // A success value other than 1 shows the server's own message text.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ConfirmOrderActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ConfirmOrderActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // Network or parsing failures show the exception message. The cart layout
                    // keeps whatever visibility the layout gave it.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ConfirmOrderActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }


            });
        } else {
            // Offline: no request is made.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Each case starts a screen or opens a dialog. Afterwards the drawer is closed and true is
     * returned, so the tapped item is shown as selected. Ids that match no case only close the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.item1: {
                Intent i3 = new Intent(this, ContactUsActivity.class);
                startActivity(i3);
                break;
            }
            case R.id.item12: {
                Intent i2 = new Intent(this, AboutUSActivity.class);
                startActivity(i2);
                break;
            }
            case R.id.item13: {
                Intent i1 = new Intent(this, ParentCategoriesActivity.class);
                startActivity(i1);
                break;
            }
            case R.id.instant_message: {
                Intent i4 = new Intent(this, OffersActivity.class);
                startActivity(i4);
                break;
            }
            case R.id.item10: {
                // Fall back to the web store page when no market app is installed
                try {
                    // Tries the market scheme first. If no app can open it, startActivity throws
                    // ActivityNotFoundException and the web address for the same package is used
                    // instead.
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
            }
            // This break sits after the case block, but it still ends the item10 case before
            // item11.
            break;
            case R.id.item11: {
                // Starts an asynchronous server check. The drawer closes right away and any dialog
                // appears when the response arrives.
                check_client1();
                break;
            }
            case R.id.insta_txt: {
                Intent i5 = new Intent(this, MyOrdersActivity.class);
                startActivity(i5);
                break;
            }
            case R.id.invisible: {
                Intent i = new Intent(this, FavouritesActivity.class);
                startActivity(i);
                break;
            }
            case R.id.intent_data_id: {
                Intent i4 = new Intent(this, CartActivity.class);
                startActivity(i4);
                break;
            }
            case R.id.intent_action: {
                // Language chooser built on the custom_category2 dialog layout. The yes button is
                // labelled English and the no button Arabic.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The later setCancelable(true) is the one in effect, so back or an outside tap
                // dismisses the dialog.
                dialog.setCancelable(true);
                dialog.show();

                TextView txt = dialog.findViewById(R.id.time);
                Button yes = dialog.findViewById(R.id.txttt);
                Button no = dialog.findViewById(R.id.mr_volume_slider);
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
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // apply() updates the in-memory preferences immediately and writes to disk
                        // in the background. The restarted screens therefore read "en" at once.
                        editor.putString("lang", "en");
                        editor.apply();

                        typeface = ResourcesCompat.getFont(ConfirmOrderActivity.this, R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        // Changes the locale of this process's resources, so screens created
                        // afterwards load English strings even before they read "lang".
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(ConfirmOrderActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity, so
                        // all screens are rebuilt under the new locale starting from MainActivity.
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
                        // Mirror of the English branch: it stores "ar", switches resources to
                        // Arabic and restarts from MainActivity in a cleared task.
                        editor.putString("lang", "ar");
                        editor.apply();

                        typeface = ResourcesCompat.getFont(ConfirmOrderActivity.this, R.font.bein_black);
                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(ConfirmOrderActivity.this, MainActivity.class);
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
            case android.support.v4.R.id.italic: {
                Intent i7 = new Intent(this, MyAddressesActivity.class);
                // The extra "from" set to 1 tells MyAddressesActivity how it was opened. Its
                // meaning is defined there.
                i7.putExtra("from", 1);
                startActivity(i7);
                break;
            }
        case R.id.intent_activity:
            {
                // Login and sign-up entries come from the logged-out menu loaded in onCreate.
                Intent i14 = new Intent(this, LoginActivity.class);
                startActivity(i14);
                break;
            }
            case R.id.intent_data:
            {
                Intent i15 = new Intent(this, SignUpActivity.class);
                startActivity(i15);
                break;
            }

            case R.id.intent_extra_data:
        {
            // Starts MainActivity without clearing flags, so it is placed on top of the existing
            // back stack.
            Intent intent20 = new Intent(this, MainActivity.class);
            startActivity(intent20);
            break;
        }


        }
        // Runs after every case, including the ones that only opened a dialog.
        drawer.closeDrawer(Gravity.START);

        return true;
    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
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
     * Asks the server whether client_id exists. If exist is 0, it offers login or sign-up in a
     * dialog. Otherwise it shows a confirmation dialog whose yes button clears the stored login
     * and returns to LoginActivity. Offline, a non-1 success value, a null body or a failure each
     * end in a toast.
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
                            // Only the first element of the product list decides which dialog is
                            // shown.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(ConfirmOrderActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                // The sign-up and sign-in rows act as buttons. Each one dismisses
                                // the dialog before starting its screen, so the dialog does not
                                // outlive the click.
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
                                        Intent intent = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
                                        startActivity(intent);

                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(ConfirmOrderActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });


                            } else {
                                // Confirmation dialog reusing the custom_category2 layout, with
                                // the latest string as its prompt. The yes and no buttons keep the
                                // layout's own labels.
                                final Dialog dialog = new Dialog(ConfirmOrderActivity.this);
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
                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // With both keys removed, onCreate's defaults apply on the
                                        // next launch: isLoggedIn false and clientId "".
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // The preferences are cleared at once. Only the dismissal
                                        // and navigation wait 1000 ms on the main thread's
                                        // Handler.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Clears the whole task, so back from LoginActivity
                                                // cannot return to screens opened while logged in.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                startActivity(intent);

                                                // finish runs after startActivity inside the delayed
                                                // task, so this screen closes only once
                                                // LoginActivity is launched.
                                                finish();
                                            }
                                        }, 1000);

                                    }
                                });


                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Dismissing is the only effect: login state is left
                                        // unchanged.
                                        dialog.dismiss();

                                    }
                                });
                                dialog.show();

                            }
                        } else {
                            // A success value other than 1 uses the same enterreview toast as a
                            // null body or a failure.
                            Toast.makeText(ConfirmOrderActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    // Unlike getCart, the failure here shows a fixed string, not the exception
                    // message.
                    Toast.makeText(ConfirmOrderActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            // Offline: no request is made, and the same mywishlist toast as getCart is shown.
            Toast.makeText(this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }

    }

}

/*
 * Shows the cart for the client id kept in shared preferences. onCreate binds the views, reads the
 * language, client id and login flag, picks a font and starts the first load. onResume rebinds the
 * static views and loads again. getCart asks the server for the cart and fills the footer from the
 * last entry of the list. It also hands the list to CartAdapter and rewires checkout so it opens
 * DeliveryActivity. The clear-all dialog calls deleteAll, and the drawer opens other screens,
 * switches the language by restarting from MainActivity, or checks the client before offering
 * logout.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

import com.velleren.PerfumeAndMakeup.adapters.CartAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are held in static fields so they can be reached without a reference to this activity.
 * Each onCreate and onResume reassigns them to the views of this instance, so they point at the
 * cart screen in front.
 */
public class CartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Made visible by a load that returns products, and hidden by deleteAll once the server
     * confirms the cart was emptied.
     */
    public static TextView clearall;
    /**
     * Footer figures that getCart writes from the last list entry. The two after-discount views
     * appear only when that entry's check_discount is "1".
     */
    public static TextView totalprice, afterDiscountText, afterDiscountLabel;
    /**
     * Shown together with emptyImage when the cart is empty, a load fails, the server reports no
     * success, the device is offline, or deleteAll succeeds.
     */
    static public TextView emptyText;
    TextView titleView;
    LinearLayout headerRow;
    TextView headerNameText;
    /**
     * Holds the cart content. It is made visible after products load, INVISIBLE for an empty list,
     * and GONE after deleteAll.
     */
    static public RelativeLayout cartLayout;
    /**
     * Replaced by a new CartAdapter over the static cartdetails list on every load that returns
     * products.
     */
    CartAdapter adapter;
    /**
     * Comes from preferences key "clientId" and is empty when none is stored. The cart, delete-all
     * and client-check requests all send it.
     */
    String client_id;
    NavigationView naview;
    ImageView headerEdit;
    ImageView menuButton;
    ImageView backButton, cartIcon;
    Button checkoutButton;
    /**
     * Preferences file that onCreate reads and that the language dialog and logout write, so the
     * keys "lang", "clientId", "isLoggedIn" and "name" are shared through it.
     */
    private static final String FILE = "sabaya.MY_FILE";
    public static TextView netTotalText;
    /**
     * Language code from preferences, "ar" when unset. It selects the font and is sent with the
     * cart request.
     */
    String lang;
    /**
     * Font used for the screen texts and every dialog. onCreate assigns one only for "en" and
     * "ar"; any other code leaves it null.
     */
    Typeface typeface;
    /**
     * When false, the drawer shows the guest menu and the profile header row is hidden.
     */
    boolean isLoggedIn;
    public static TextView discountText;
    public static TextView discountLabel;
    /**
     * Recreated on each checkout tap, so ids from earlier taps never pile up.
     */
    StringBuilder itemIds;
    String separator;
    TextView countView;
    public static ImageView emptyImage;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    public static TextView vatAmountText;
    // The cart as last loaded here or reloaded by CartAdapter after a change; checkout sends it.
    public static ArrayList<CartResponse.CartModel> cartdetails;
    public static TextView vatLabel;
    public static LinearLayout discountRow;
    public static LinearLayout afterDiscountRow;
    public static TextView netTotalLabel;
    /**
     * Shows the VAT percentage string as the server sends it, next to the VAT amount computed from
     * it.
     */
    public static TextView vat_precentage;

    ArrayList<CartResponse.CartModel> products = new ArrayList<>();
    TextView spacer;
    DrawerLayout drawer;
    /**
     * Checked before each request. When offline, no request is sent and a toast is shown instead.
     */
    ConnectionDetection connectionDetection;
    /**
     * Binds the views, reads the stored settings, styles the texts, wires the drawer, back,
     * checkout and clear-all controls, then starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Portrait only, so turning the device does not recreate the screen and send another load.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        spacer = findViewById(R.id.spacer);
         // These static footer fields are found here in the whole layout; onResume later reassigns
         // them from the checkout button's parent.
         totalprice = findViewById(R.id.textTitle);
         discountLabel = findViewById(R.id.transition_transform);
         discountText = findViewById(R.id.twit);

        afterDiscountLabel = findViewById(R.id.mr_title_bar);
         afterDiscountText = findViewById(R.id.mr_volume_control);

        cartLayout = findViewById(R.id.production);
        checkoutButton = findViewById(R.id.percent);
        emptyText = findViewById(R.id.mr_volume_slider);
        emptyImage = findViewById(R.id.icon_only);
        clearall = findViewById(R.id.classic);
         vatLabel = findViewById(android.support.v4.R.id.title);
         vatAmountText = findViewById(R.id.title_template);
         netTotalLabel = findViewById(R.id.title_view);
         netTotalText = findViewById(R.id.toolbar);
         vat_precentage = findViewById(R.id.twi_txt);
        discountRow = findViewById(R.id.item8);
        afterDiscountRow = findViewById(R.id.item9);

        connectionDetection = new ConnectionDetection(this);



        SharedPreferences sharedPref = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // With no stored value this is "ar", which also gives the Arabic font and the rotated back
        // arrow below.
        lang = sharedPref.getString("lang", "ar");
        client_id = sharedPref.getString("clientId", "");
        isLoggedIn = sharedPref.getBoolean("isLoggedIn", false);
        titleView = findViewById(R.id.mr_expandable_area);
        cartIcon = findViewById(android.support.v4.R.id.cancel_action);
        drawer = findViewById(R.id.dotslayout);
        naview = findViewById(R.id.mr_playback_control);
        // A null tint list lets the menu icons keep their own drawable colors.
        naview.setItemIconTintList(null);

        naview.setNavigationItemSelectedListener(this);
        // Header 0 is the only header read; the name row and the edit icon are looked up inside
        // it.
        View hView = naview.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);

        // Shows the stored name, or an empty text when none is saved.
        headerNameText.setText(sharedPref.getString("name", ""));
        headerRow = hView.findViewById(R.id.item7);
        headerEdit = hView.findViewById(R.id.drawer);
        menuButton = findViewById(R.id.never);


        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        headerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });

        // Guests get the second menu. Clearing must come first because inflateMenu adds its items
        // to the ones already in the menu.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            headerRow.setVisibility(View.GONE);
        }


        Log.d("client_id", client_id);

        backButton = findViewById(R.id.auto);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, which closes this screen as the
                // system back key does.
                CartActivity.super.onBackPressed();
            }
        });
        cartIcon = findViewById(android.support.v4.R.id.cancel_action);
        cartIcon.setVisibility(View.GONE);
        countView = findViewById(R.id.coordinator);
        countView.setVisibility(View.GONE);
        titleView = findViewById(R.id.mr_expandable_area);

        recyclerView = findViewById(R.id.place_autocomplete_separator);
        progressBar = findViewById(R.id.phone_txt);
        emptyText = findViewById(R.id.mr_volume_slider);
        titleView.setText(getResources().getString(R.string.myadd));

        // Only "en" and "ar" are handled. The Arabic case also turns the back arrow 180 degrees so
        // it points the other way.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            backButton.setRotation(180);
        }

        // Runs after the font is chosen, so each of these texts gets the font for the stored
        // language.
        titleView.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        spacer.setTypeface(typeface);
        totalprice.setTypeface(typeface);
        afterDiscountText.setTypeface(typeface);
        afterDiscountLabel.setTypeface(typeface);
        discountLabel.setTypeface(typeface);
        discountText.setTypeface(typeface);
        checkoutButton.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        clearall.setTypeface(typeface);
        vatLabel.setTypeface(typeface);
        vatAmountText.setTypeface(typeface);
        netTotalLabel.setTypeface(typeface);
        netTotalText.setTypeface(typeface);


        // First load. onResume runs right after onCreate and calls getCart again, so opening the
        // screen sends two cart requests.
        getCart();
        // Until a load with products replaces this listener, a checkout tap only loads the cart
        // again.
        checkoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCart();
            }
        });




        clearall.setOnClickListener(new View.OnClickListener() {                              //asks for confirmation, then empties the cart through the api
            @Override
            public void onClick(View v) {                                                                 //custom dialog shows when choosing clear all
                final Dialog dialog = new Dialog(CartActivity.this);
                // The later setCancelable(true) wins, so the back key or a tap outside closes the
                // dialog.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                // The custom_category2 layout serves the clear, language and logout dialogs alike;
                // only the texts and click actions differ.
                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                Button yes = dialog.findViewById(R.id.uniform);
                Button no = dialog.findViewById(R.id.mr_volume_slider);
                txt.setText(getResources().getString(R.string.deletecart));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                no.setTypeface(typeface);

                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // deleteAll only enqueues the request, so the dialog closes at once and
                        // the screen changes when the reply arrives.
                        deleteAll();                       //call api
                        dialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Runs after onCreate and again each time this screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Another cart screen opened meanwhile took the static views; this screen takes them back.
        // The rows carry some of the footer's ids, so the footer's views are looked up in it.
        View footer = (View) checkoutButton.getParent();
        totalprice = footer.findViewById(R.id.textTitle);
        discountLabel = footer.findViewById(R.id.transition_transform);
        discountText = footer.findViewById(R.id.twit);
        afterDiscountLabel = footer.findViewById(R.id.mr_title_bar);
        afterDiscountText = footer.findViewById(R.id.mr_volume_control);
        vatLabel = footer.findViewById(android.support.v4.R.id.title);
        vatAmountText = footer.findViewById(R.id.title_template);
        netTotalLabel = footer.findViewById(R.id.title_view);
        netTotalText = footer.findViewById(R.id.toolbar);
        vat_precentage = footer.findViewById(R.id.twi_txt);
        discountRow = footer.findViewById(R.id.item8);
        afterDiscountRow = footer.findViewById(R.id.item9);
        // These views sit outside the footer, so they are looked up in the whole layout.
        cartLayout = findViewById(R.id.production);
        emptyText = findViewById(R.id.mr_volume_slider);
        emptyImage = findViewById(R.id.icon_only);
        clearall = findViewById(R.id.classic);
        // Loads on every return to the front, so the list and totals follow changes the server
        // holds by then.
        getCart();
    }

    /**
     * Loads the cart for lang and client_id and puts the screen in one of three states: products
     * with totals, empty, or an error toast with the empty view. The progress bar shown at the
     * start is hidden in every outcome, including the offline path.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // Each call builds its APIService from the client that RetrofitConfiguration returns
            // for this activity.
            APIService requestInterface = RetrofitConfiguration.getClient(CartActivity.this).create(APIService.class);
            Call<CartResponse> response = requestInterface.getAllCart(lang,client_id);
            System.out.println("client_id"+client_id);
            // Retrofit on Android delivers these callbacks on the main thread, so they can change
            // views directly.
            response.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // body() is null for a reply outside the 2xx range, which leads to the generic
                    // error toast at the end.
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj", resp.getSuccess() + "");
                        // Only success 1 counts as a result; any other value shows the server's
                        // message with the empty view.
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                if (resp.getSuccess() == 1) {
                                    // Any non-empty list, even one with a single entry, takes the
                                    // products branch.
                                    int filterSize = resp.getProduct().size();                        //size of product in resp
                                    if (filterSize > 0) {                                              //case cart includes products
                                        clearall.setVisibility(View.VISIBLE);
                                        // Stored in the static field that CartAdapter and checkout
                                        // read, replacing the previous list.
                                        cartdetails = resp.getProduct();


                                        // Total, VAT percentage and summary come from the last
                                        // entry; with three entries that is index 2.
                                        totalprice.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount());
                                        vat_precentage.setText(cartdetails.get(cartdetails.size() - 1).getVat());
                                        netTotalText.setText(cartdetails.get(cartdetails.size() - 1).getSummary());

                                        // A null check_discount, or any value other than "1",
                                        // shows no discount and bases VAT on total_amount.
                                        if(cartdetails.get(cartdetails.size() - 1).getCheck_discount()!=null){
                                            if(cartdetails.get(cartdetails.size() - 1).getCheck_discount().equals("1")){
                                                discountText.setText(cartdetails.get(cartdetails.size() - 1).getDiscount_percentage());
                                                afterDiscountText.setText(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc());
                                                discountText.setVisibility(View.VISIBLE);
                                                discountLabel.setVisibility(View.VISIBLE);
                                                afterDiscountText.setVisibility(View.VISIBLE);
                                                afterDiscountLabel.setVisibility(View.VISIBLE);
                                                discountRow.setVisibility(View.VISIBLE);
                                                afterDiscountRow.setVisibility(View.VISIBLE);
                                                // These strings must be numeric; parseDouble throws
                                                // NumberFormatException otherwise, and nothing in
                                                // this callback catches it.
                                                double now_amount=Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount_after_disc());
                                                // VAT is applied after the discount. For example, 5
                                                // percent of 200.0 gives 5 * 200.0 / 100 = 10.0,
                                                // shown as "10.000", rounded to fils.
                                                double vat_price=(Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat())*now_amount)/100;
                                                vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vat_price));
                                            } else {
                                                // Without a discount, VAT is taken from the full
                                                // total. For example, 15 percent of 150 gives "22.500".
                                                double sum=Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount());
                                                double vat_price=(Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat())*sum)/100;
                                                vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vat_price));
                                                // Both the texts and their rows are hidden, which
                                                // collapses the discount lines even when an earlier
                                                // load on this screen had shown them.
                                                discountText.setVisibility(View.GONE);
                                                discountLabel.setVisibility(View.GONE);
                                                afterDiscountText.setVisibility(View.GONE);
                                                afterDiscountLabel.setVisibility(View.GONE);
                                                discountRow.setVisibility(View.GONE);
                                                afterDiscountRow.setVisibility(View.GONE);
                                            }
                                        } else{
                                            // Same calculation as the non-discount branch above,
                                            // used when check_discount is absent.
                                            double sum=Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount());
                                            double vat_price=(Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat())*sum)/100;
                                            vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vat_price));
                                            discountText.setVisibility(View.GONE);
                                            discountLabel.setVisibility(View.GONE);
                                            afterDiscountText.setVisibility(View.GONE);
                                            afterDiscountLabel.setVisibility(View.GONE);
                                            discountRow.setVisibility(View.GONE);
                                            afterDiscountRow.setVisibility(View.GONE);
                                        }





                                        // The layout manager and adapter are set again on every
                                        // load, replacing the previous ones.
                                        adapter = new CartAdapter(cartdetails,CartActivity.this,0);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(CartActivity.this));
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setNestedScrollingEnabled(false);
                                        progressBar.setVisibility(View.GONE);
                                        // Shows the content and the VAT and net total texts again,
                                        // undoing what deleteAll hid.
                                        cartLayout.setVisibility(View.VISIBLE);
                                        emptyImage.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.GONE);
                                        vatLabel.setVisibility(View.VISIBLE);
                                        vatAmountText.setVisibility(View.VISIBLE);
                                        netTotalLabel.setVisibility(View.VISIBLE);
                                        netTotalText.setVisibility(View.VISIBLE);

                                        // From here on, checkout opens DeliveryActivity. It passes
                                        // the id list as "buff" and the summary text of the last
                                        // entry as "price", both read from cartdetails when the
                                        // button is tapped, so they follow CartAdapter's reloads.
                                        checkoutButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                itemIds = new StringBuilder();
                                                // comma-separated cart ids of every entry except the last (summary) one
                                                for (int i = 0; i < cartdetails.size()-1; i++) {
                                                    itemIds.append(cartdetails.get(i).getCart_id());
                                                    // Breaking at the second-to-last index leaves no
                                                    // trailing comma. With four entries whose ids are a,
                                                    // b, c and the summary, this gives "a,b,c"; two
                                                    // entries give "a"; one entry gives an empty string
                                                    // because the loop never runs.
                                                    if (i == cartdetails.size() - 2) {
                                                        break;
                                                    }
                                                    separator = ",";
                                                    itemIds.append(separator);
                                                }
                                                Log.d(";;;;;;;;;;;;", "" + itemIds.toString());
                                                Intent intent = new Intent(CartActivity.this, DeliveryActivity.class);
                                                intent.putExtra("buff", itemIds.toString());
                                                intent.putExtra("price", cartdetails.get(cartdetails.size() - 1).getSummary());
                                                startActivity(intent);
                                            }
                                        });

                                    } else {                                     //case cart empty
                                        progressBar.setVisibility(View.GONE);
                                        // INVISIBLE hides the content but keeps its space in the
                                        // layout, unlike the GONE that deleteAll uses.
                                        cartLayout.setVisibility(View.INVISIBLE);
                                        emptyImage.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.VISIBLE);

                                    }
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The server's own message text is shown for an unsuccessful reply.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CartActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();

                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CartActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // Network errors and replies that cannot be read land here, and the
                    // throwable's message is shown.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CartActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);

                }
            });
        } else {
            // Offline, so nothing is requested and the empty view is shown with a toast.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(CartActivity.this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Starts the screen or dialog for the tapped drawer item, then closes the drawer. Returning
     * true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.insta_txt:
                Intent intent = new Intent(this, MyOrdersActivity.class);
                startActivity(intent);
                break;
            case R.id.instant_message:
                Intent intent1 = new Intent(this, OffersActivity.class);
                startActivity(intent1);
                break;
            case R.id.intent_action:
                // Language dialog: the yes button is labelled English and the no button Arabic.
                final Dialog dialog = new Dialog(this);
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
                yes.setText("English");
                no.setTypeface(typeface);

                no.setText("عربي");
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Writes the same "lang" key that onCreate reads, so screens created after
                        // the restart use the chosen language.
                        SharedPreferences settings = getSharedPreferences(FILE,MODE_PRIVATE);
                        SharedPreferences.Editor editor;
                        editor = settings.edit();
                        editor.putString("lang","en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(CartActivity.this,R.font.amaranth_regular);

                        // Sets the locale of the app resources, so strings loaded from now on come
                        // in English.
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);

                        // NEW_TASK with CLEAR_TASK discards the current back stack, so no earlier
                        // screen stays in the old language, and MainActivity starts fresh.
                        Intent refresh = new Intent(CartActivity.this, MainActivity.class);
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
                        // Same steps as the English button, with "ar", the Arabic font and an
                        // Arabic locale.
                        SharedPreferences settings = getSharedPreferences(FILE,MODE_PRIVATE);
                        SharedPreferences.Editor editor;
                        editor = settings.edit();
                        editor.putString("lang","ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(CartActivity.this,R.font.bein_black);

                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);

                        Intent refresh = new Intent(CartActivity.this, MainActivity.class);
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
                Intent intent2 = new Intent(this, LoginActivity.class);
                startActivity(intent2);
                break;
            case R.id.intent_data:
                Intent intent3 = new Intent(this, SignUpActivity.class);
                startActivity(intent3);
                break;
            case R.id.intent_data_id:
                Intent intent4 = new Intent(this, CartActivity.class);
                // Already on the cart: no second instance takes over the static views.
                intent4.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent4);
                break;
            case R.id.intent_extra_data:
                Intent intent5 = new Intent(this, MainActivity.class);
                startActivity(intent5);
                break;
            case R.id.invisible:
                Intent intent6 = new Intent(this, FavouritesActivity.class);
                startActivity(intent6);
                break;
            case android.support.v4.R.id.italic:
                Intent intent7 = new Intent(this, MyAddressesActivity.class);
                // Opens the address list with the extra "from" set to 1.
                intent7.putExtra("from",1);
                startActivity(intent7);
                break;
            case R.id.item1:
                Intent intent8 = new Intent(this, ContactUsActivity.class);
                startActivity(intent8);
                break;
            case R.id.item10:
                // The store app's market link is tried first. When no app handles it,
                // startActivity throws ActivityNotFoundException and the store's web page is
                // opened instead.
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;
            case R.id.item11:
                // Checks the client with the server before offering logout.
                check_client1();
                break;
            case R.id.item12:
                Intent intent11 = new Intent(this, AboutUSActivity.class);
                startActivity(intent11);
                break;
            case R.id.item13:
                Intent intent12 = new Intent(this, ParentCategoriesActivity.class);
                startActivity(intent12);
                break;
        }

        // Runs for every item, including ids that no case above matches.
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store screen out of the back stack and MULTIPLE_TASK lets it open
        // as its own task. Lollipop and later add NEW_DOCUMENT; older versions add
        // CLEAR_WHEN_TASK_RESET instead.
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
     * Asks the server whether client_id exists. If not, it offers sign-in or sign-up; otherwise it
     * asks the user to confirm logout. A failed or unusable reply, or being offline, shows a toast
     * instead.
     */
    private void check_client1() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(CartActivity.this).create(APIService.class);
            Call<CheckClient> response = requestInterface.checkClient(client_id);
            response.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess()==1) {
                            // Only the first entry is read, so the reply needs at least one;
                            // get(0) throws on an empty list.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(CartActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                final LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                final LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                final TextView txt=dialog.findViewById(android.support.v4.R.id.time);
                                final TextView dialogTitle1 = dialog.findViewById(android.support.v4.R.id.title);
                                final TextView dialogTitle2 = dialog.findViewById(R.id.title_template);
                                dialogTitle1.setTypeface(typeface);
                                dialogTitle2.setTypeface(typeface);
                                txt.setTypeface(typeface);
                                // Both choices close the dialog before opening their screen.
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CartActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CartActivity.this,SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                final Dialog dialog = new Dialog(CartActivity.this);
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
                                        // Only the login flag and the client id are removed; the
                                        // language and the name stay stored.
                                        SharedPreferences settings = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor;
                                        editor = settings.edit();
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");

                                        editor.apply();

                                        // The screen change waits 1000 ms on a handler for the
                                        // current thread, then closes the dialog and replaces the
                                        // task with LoginActivity.
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                                                // Clearing the task keeps the back key from
                                                // returning to screens that were opened while logged
                                                // in.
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
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        }else{
                            Toast.makeText(CartActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CartActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(CartActivity.this,getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the delete-all request for client_id and, when the server replies success 1, switches
     * the screen to its empty state. A null body or another success value leaves the screen as it
     * was, while a failure shows an error toast.
     */
    private void deleteAll() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(CartActivity.this).create(APIService.class);
            Log.d("bufff",client_id);
            Call<DeleteResponse> response = requestInterface.deleteAllCart(client_id);
            response.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    // Hidden first, so every reply, even one that cannot be used, stops the
                    // spinner.
                    progressBar.setVisibility(View.GONE);
                    DeleteResponse resp = response.body();                                             //resp=getting response from api
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                                discountText.setVisibility(View.GONE);
                                discountLabel.setVisibility(View.GONE);
                                afterDiscountText.setVisibility(View.GONE);
                                afterDiscountLabel.setVisibility(View.GONE);
                                clearall.setVisibility(View.GONE);                                      //product in cart = 0
                                cartLayout.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                                // The summary texts are hidden as well, until getCart loads
                                // products again.
                                vatLabel.setVisibility(View.GONE);
                                vatAmountText.setVisibility(View.GONE);
                                netTotalLabel.setVisibility(View.GONE);
                                netTotalText.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CartActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, so no request is sent; the cart stays as shown and a toast is displayed.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(CartActivity.this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Shows an order confirmation screen before payment. onCreate reads the checkout extras and the
 * stored preferences, styles the views, and starts getCart. getCart fills the summary fields and
 * the item list from the server's cart and works out the VAT amount. The checkout button passes
 * the delivery mode, the buff value, the address id and the price (with the delivery charge added
 * when one was given) on to PaymentActivity. The same activity runs the navigation drawer, which
 * opens other screens, switches language, opens the store listing and runs a server check on
 * whether the stored client exists. lang, client_id and typeface are set in onCreate and read
 * later by the drawer handlers and the network callbacks.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.adapters.OrderDetailsAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered in onCreate as the drawer's item listener. Most fields are view references or intent
 * extras filled once in onCreate and read later by click handlers and Retrofit callbacks.
 */
public class ConfirmOrderActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView back;
    ConnectionDetection connectionDetection;
    String lang;
    String client_id;
    /**
     * Read from the intent and forwarded unchanged to PaymentActivity; nothing on this screen
     * reads it.
     */
    String buff;
    /**
     * charge stays null when the caller sent no "charge" extra. nettotal is only assigned when
     * charge is non-null, and the checkout handler reads it only in that case.
     */
    String charge,nettotal;
    String address_id;

    ArrayList<CartResponse.CartModel> products = new ArrayList<>();

    OrderDetailsAdapter adapter;
    RecyclerView recyclerView;
    Button checkoutButton;
    TextView deliveryWayLabel,vatLabel,netTotalLabel,vatAmountLabel,vatAmountText,orderTotalsLabel,netTotalText,totalLabel,headerNameText;
    TextView totalprice,afterDiscountText,discountText,discountLabel,afterDiscountLabel,deliveryWayText;
    TextView vat_precentage;
    RelativeLayout cartLayout;
    TextView name;
    TextView emptyText;
    ProgressBar progressBar;
    ImageView cart;
    TextView count;
    Typeface typeface;
    /**
     * Name of the private SharedPreferences file. onCreate reads lang, clientId, isLoggedIn and
     * name from it, and the language and logout handlers write to the same file.
     */
    private static final String FILE = "sabaya.MY_FILE";
    LinearLayout headerLayout,discountRow,afterDiscountRow;
    String price;
    /**
     * Delivery mode from the intent, 0 when absent. A value of 1 or 2 picks the text for
     * deliveryWayText; any other value leaves the layout's text. It is forwarded to
     * PaymentActivity unchanged.
     */
    int flag;
    boolean isLoggedIn;
    ImageView edit,open;
    DrawerLayout drawer;
    NavigationView naview;




    /**
     * Steps depend on order: the extras and prefs are read first, then typeface is chosen before
     * any setTypeface call. getCart only enqueues a request, so its callback runs on a later
     * main-thread turn, after the drawer set-up below has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Locks the screen to portrait, so a rotation does not recreate the activity and send the
        // cart request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        buff=getIntent().getStringExtra("buff");
        price=getIntent().getStringExtra("price");
        address_id=getIntent().getStringExtra("address_id");
        charge=getIntent().getStringExtra("charge");
        totalLabel=findViewById(R.id.spacer);
        discountRow=findViewById(R.id.item8);
        afterDiscountRow=findViewById(R.id.item9);
        totalprice=findViewById(R.id.textTitle);
        discountLabel=findViewById(R.id.transition_transform);
        discountText=findViewById(R.id.twit);
        afterDiscountLabel=findViewById(R.id.mr_title_bar);
        afterDiscountText=findViewById(R.id.mr_volume_control);
        cartLayout=findViewById(R.id.production);
        checkoutButton=findViewById(R.id.percent);
        deliveryWayLabel=findViewById(R.id.time);
        vatLabel=findViewById(R.id.title);
        netTotalLabel=findViewById(R.id.title_view);
        deliveryWayText=findViewById(R.id.default_activity_button);
        vatAmountLabel=findViewById(R.id.titleDividerNoCustom);
        vatAmountText=findViewById(R.id.title_template);
        orderTotalsLabel=findViewById(R.id.tool);
        netTotalText=findViewById(R.id.toolbar);
        flag=getIntent().getIntExtra("flag",0);

        connectionDetection=new ConnectionDetection(ConfirmOrderActivity.this);

        // Missing keys fall back to "ar" for the language, an empty client id and logged-out, so a
        // first run shows Arabic.
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id= (shared.getString("clientId", ""));
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        Log.d("client_id",client_id+" "+price+"  "+charge+" "+buff);

        back=findViewById(R.id.auto);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmOrderActivity.super.onBackPressed();
            }
        });

        cart=findViewById(R.id.cancel_action) ;
        vat_precentage=findViewById(R.id.twi_txt) ;
        cart.setVisibility(View.GONE);
        count=findViewById(R.id.coordinator) ;
        count.setVisibility(View.GONE);
        name=findViewById(R.id.mr_expandable_area) ;

        recyclerView=findViewById(R.id.place_autocomplete_separator);
        progressBar=findViewById(R.id.phone_txt) ;
        emptyText=findViewById(R.id.mr_volume_slider) ;

        name.setText(getResources().getString(R.string.ordernotaval));
        // Only "en" and "ar" assign a font. Any other stored value leaves typeface null, and every
        // setTypeface call below then gets null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(ConfirmOrderActivity.this, R.font.amaranth_bold);

        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(ConfirmOrderActivity.this, R.font.bein_black);
            // In Arabic the back arrow is turned 180 degrees so it points the right way for
            // right-to-left reading.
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
        deliveryWayLabel.setTypeface(typeface);
        vatLabel.setTypeface(typeface);
        netTotalLabel.setTypeface(typeface);
        deliveryWayText.setTypeface(typeface);
        vatAmountLabel.setTypeface(typeface);
        vatAmountText.setTypeface(typeface);
        orderTotalsLabel.setTypeface(typeface);
        netTotalText.setTypeface(typeface);

        // flag 2 and flag 1 each set their own delivery text. The two checks exclude each other,
        // so at most one of them runs.
        if(flag==2){
            deliveryWayText.setText(getResources().getString(R.string.phoneh));

        }
        if(flag==1){
            deliveryWayText.setText(getResources().getString(R.string.deliverytohome));
        }
       // With a charge present, both strings go through Double.parseDouble, which throws on null
       // or non-numeric text. For example, price "10.5" and charge "1.25" give 11.75, stored as
       // "11.750". Locale.ENGLISH keeps a dot separator and Western digits even when the app runs
       // in Arabic.
       if(charge!=null){
           System.out.println("price" + price);
           System.out.println("charge" + charge);
           double total = Double.parseDouble(price) + Double.parseDouble(charge);
            nettotal=String.format(Locale.ENGLISH,"%.3f",total);

       }

        // Sends nettotal as "price" when a charge exists, otherwise the price extra as received.
        // The payment screen gets the same key either way.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(ConfirmOrderActivity.this,PaymentActivity.class);
                i.putExtra("flag",flag);
                i.putExtra("buff",buff);
                if(charge!=null){
                    i.putExtra("price",nettotal);
                }
                else{
                    i.putExtra("price",price);
                }
                i.putExtra("address_id",address_id);
                Log.d("address_id",""+address_id);
                startActivity(i);
            }
        });

        // Runs the cart request before the drawer is built. The request is asynchronous, and its
        // callback touches only views already found above.
        getCart();

        //navigation view
        drawer = findViewById(R.id.dotslayout);

        naview = findViewById(R.id.mr_playback_control);
        // A null tint list keeps the menu icons in their own colours instead of one tint.
        naview.setItemIconTintList(null);
        naview.setNavigationItemSelectedListener(this);

        // The header is the first header view of the NavigationView. The name shown comes from the
        // prefs, and is an empty string when none is stored.
        View hView = naview.getHeaderView(0);

        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name",""));
        headerLayout = hView.findViewById(R.id.item7);
        edit = hView.findViewById(R.id.drawer);

        open=findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drawer.openDrawer(Gravity.START);
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ConfirmOrderActivity.this, MyProfileActivity.class);
                startActivity(i);

            }
        });

        // Guests get drawer_menu2 in place of the default menu, and the header row that opens
        // MyProfileActivity is hidden.
        if (!isLoggedIn) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);

        }

    }

    /**
     * Offline, it only hides the spinner and toasts R.string.name. Online, it shows the spinner
     * and asks the server for the cart of client_id in the current lang. The callback then picks
     * one of five outcomes: fill the summary, hide an empty cart, toast the server message, toast
     * a generic error for a null body, or toast the failure message. Each outcome hides the
     * spinner.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // A fresh APIService is created on every call from RetrofitConfiguration's client.
            final APIService requestInterface = RetrofitConfiguration.getClient(ConfirmOrderActivity.this).create(APIService.class);
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new retrofit2.Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // Retrofit gives a null body for a non-2xx status or an empty body. That case
                    // falls through to the generic error toast further down.
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj",""+resp.getSuccess());
                        if(resp.getSuccess()==1) {
                            if (resp.getProduct() != null && resp.getSuccess() == 1) {
                                // An empty or missing product list hides the spinner and makes
                                // the content area invisible. INVISIBLE keeps the space it takes
                                // in the layout.
                                if (resp.getProduct().size() > 0) {
                                    // The summary figures (total, VAT rate, net summary, discount
                                    // data) are all read from the last element of the product
                                    // list. The list as a whole feeds the adapter.
                                    ArrayList<CartResponse.CartModel> cartdetails=resp.getProduct();

                                    totalprice.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount());
                                    vat_precentage.setText(cartdetails.get(cartdetails.size()-1).getVat());
                                    netTotalText.setText(cartdetails.get(cartdetails.size()-1).getSummary());
                                    // The null check comes first so equals is never called on a
                                    // null flag. Only the exact string "1" turns on the discount
                                    // branch.
                                    if(cartdetails.get(cartdetails.size()-1).getCheck_discount()!=null&&cartdetails.get(cartdetails.size()-1).getCheck_discount().equals("1")){
                                        // The percentage is shown exactly as the server sent it,
                                        // and the after-discount total is shown as received.
                                        discountText.setText(String.valueOf(cartdetails.get(cartdetails.size()-1).getDiscount_percentage()));
                                        afterDiscountText.setText(cartdetails.get(cartdetails.size()-1).getTotal_amount_after_disc());
                                        double amount=Double.parseDouble(cartdetails.get(cartdetails.size()-1).getTotal_amount_after_disc());
                                        double vatRate=Double.parseDouble(cartdetails.get(cartdetails.size()-1).getVat());
                                        // In this branch VAT is charged on the discounted total,
                                        // as a percentage. For example, 20.0 after discount at a
                                        // rate of 5 gives (20.0 * 5) / 100 = 1.0, shown as "1.000",
                                        // rounded to fils.
                                        double vatAmount=(amount*vatRate)/100;
                                        vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vatAmount));

                                    }
                                    else {
                                        // Without a discount, VAT is worked out on the full total.
                                        // For example, 12.5 at rate 5 gives 62.5 / 100 = 0.625,
                                        // shown as "0.625". All four discount texts and both
                                        // discount rows are then hidden.
                                        double amount = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getTotal_amount());
                                        double vatRate = Double.parseDouble(cartdetails.get(cartdetails.size() - 1).getVat());
                                        double vatAmount = (amount * vatRate) / 100;
                                        vatAmountText.setText(String.format(Locale.ENGLISH, "%.3f", vatAmount));
                                        discountText.setVisibility(View.GONE);
                                        discountLabel.setVisibility(View.GONE);
                                        afterDiscountText.setVisibility(View.GONE);
                                        afterDiscountLabel.setVisibility(View.GONE);
                                        discountRow.setVisibility(View.GONE);
                                        afterDiscountRow.setVisibility(View.GONE);
                                    }

                                    // The adapter gets the whole cart list, this activity as
                                    // context, and the constant 1.
                                    adapter = new OrderDetailsAdapter(cartdetails, ConfirmOrderActivity.this,1);
                                    recyclerView.setLayoutManager((new LinearLayoutManager(ConfirmOrderActivity.this)));
                                    recyclerView.setAdapter(adapter);
                                    // With nested scrolling off, the list hands no scroll events
                                    // to a nested-scrolling parent, so it moves with the rest of
                                    // the screen.
                                    recyclerView.setNestedScrollingEnabled(false);
                                    progressBar.setVisibility(View.GONE);
                                    cartLayout.setVisibility(View.VISIBLE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    cartLayout.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                cartLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                        else{ progressBar.setVisibility(View.GONE);
                            Toast.makeText(ConfirmOrderActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // No parsed body: a generic error string is shown and the content area
                        // keeps whatever visibility the layout gave it.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ConfirmOrderActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // Connection and conversion errors end here. The Throwable's message is shown
                    // as is and can be null.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ConfirmOrderActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Not connected: no request is made, and the toast uses R.string.name.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(ConfirmOrderActivity.this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }
    //navigation view method
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each case starts its screen on top of this one without finishing it. The language
        // buttons and the logout confirmation are the paths that finish it. After any case,
        // including an unknown id, the drawer closes and true marks the item as handled.
        switch (menuItem.getItemId()) {
            case R.id.item1:
                Intent i3 = new Intent(this, ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.insta_txt:
                Intent i5 = new Intent(this, MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.instant_message:
                Intent i6 = new Intent(this, OffersActivity.class);
                startActivity(i6);
                break;

            case R.id.intent_data_id:
                Intent i4 = new Intent(this, CartActivity.class);
                startActivity(i4);
                break;

            case R.id.intent_extra_data:
                Intent intent20 = new Intent(this, MainActivity.class);
                startActivity(intent20);
                break;

            case R.id.invisible:
                Intent i = new Intent(this, FavouritesActivity.class);
                startActivity(i);
                break;




            // Builds a two-button language picker from custom_category2. The buttons carry fixed
            // labels in each language, whatever the current locale.
            case R.id.intent_action:
                final Dialog dialog = new Dialog(ConfirmOrderActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt=dialog.findViewById(R.id.time);
                Button yes=dialog.findViewById(R.id.uniform);
                Button no=dialog.findViewById(R.id.mr_volume_slider);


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
                        // Saves "en", switches the Resources configuration to an English locale,
                        // then restarts MainActivity in a new task with the back stack cleared and
                        // no animation, and finishes this screen. Screens created after that read
                        // the new lang value.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang","en");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(ConfirmOrderActivity.this, R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
                        android.content.res.Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        android.content.res.Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(ConfirmOrderActivity.this, MainActivity.class);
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
                        // Same sequence as the English button with "ar": the pref is saved, the
                        // Arabic locale applied, and MainActivity restarted in a cleared task.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang","ar");
                        editor.apply();
                        typeface = ResourcesCompat.getFont(ConfirmOrderActivity.this, R.font.bein_black);
                        Locale myLocale = new Locale("ar");
                        android.content.res.Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        android.content.res.Configuration conf = res.getConfiguration();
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

            case R.id.intent_activity:
                Intent i14 = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.intent_data:
                Intent i15 = new Intent(ConfirmOrderActivity.this, SignUpActivity.class);
                startActivity(i15);
                break;
            // Tries the store app's market scheme first. If no installed app handles it,
            // startActivity throws ActivityNotFoundException, and the same package id is opened as
            // a web store page instead.
            case R.id.item10:
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);

                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);

                }

                break;
            case R.id.item11:
                // Delegates to check_client1, which only shows a dialog after the server replies.
                check_client1();
                break;
            case R.id.item12:
                Intent i2 = new Intent(this, AboutUSActivity.class);
                startActivity(i2);
                break;

            case R.id.item13:
                Intent i1 = new Intent(this, ParentCategoriesActivity.class);
                startActivity(i1);
                break;
            case R.id.italic:
                // Opens the address list with the extra "from" set to 1.
                Intent i7 = new Intent(this, MyAddressesActivity.class);
                i7.putExtra("from", 1);
                startActivity(i7);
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
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Asks the server whether client_id exists. If the reply says exist is 0, a dialog offers
     * login or sign-up. Otherwise a confirmation dialog offers to log out. Non-success replies,
     * null bodies and failures show R.string.errortry. When offline, no request is sent and
     * R.string.name is toasted.
     */
    private void check_client1() {
        if(connectionDetection.isConnected()){
            final APIService requestInterface = RetrofitConfiguration.getClient(ConfirmOrderActivity.this).create(APIService.class);
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new retrofit2.Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if(resp!=null){
                        if(resp.getSuccess()==1){
                            // Reads the first product entry, so a success reply must carry at
                            // least one element here. An exist value of 0 means the client is not
                            // known to the server.
                            if(resp.getProduct().get(0).getExist()==0) {
                                final Dialog dialog = new Dialog(ConfirmOrderActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();

                                // The two rows of last_order_fragment act as buttons. Each one
                                // dismisses the dialog before opening its screen, so the dialog is
                                // not left showing behind it.
                                final LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                final LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);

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
                            }
                            else{
                                final Dialog dialog = new Dialog(ConfirmOrderActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();


                                TextView txt=dialog.findViewById(R.id.time);
                                Button yes=dialog.findViewById(R.id.uniform);
                                Button no=dialog.findViewById(R.id.mr_volume_slider);


                                // Reuses the custom_category2 layout with the R.string.log prompt.
                                // The buttons keep the layout's own labels here, since only their
                                // font is set.
                                txt.setText(getResources().getString(R.string.log));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);
                                dialog.show();

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Removes only isLoggedIn and clientId, so lang and name
                                        // stay stored. apply writes in the background, and the
                                        // next read of isLoggedIn falls back to false.
                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();

                                        // The Handler is tied to the main thread's looper, since a
                                        // click listener creates it. After 1000 ms it dismisses
                                        // the dialog, opens LoginActivity in a new task with the
                                        // back stack cleared, and finishes this screen.
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                dialog.dismiss();
                                                Intent intent = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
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
                                // Declining only closes the dialog. The stored login stays
                                // unchanged.
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();

                                    }
                                });
                                dialog.show();




                            }

                        }
                        else {
                            // A parsed reply whose success is not 1 shows the generic error
                            // string, not any server message.
                            Toast.makeText(ConfirmOrderActivity.this,R.string.errortry, Toast.LENGTH_SHORT).show();


                        }


                    }
                    else{
                        Toast.makeText(ConfirmOrderActivity.this,R.string.errortry, Toast.LENGTH_SHORT).show();


                    }                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    // Network or conversion failure shows the generic error string, and the
                    // dialogs are not opened.
                    Toast.makeText(ConfirmOrderActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();


                }
            });
        }
        else{
            // Not connected: no request is sent, matching the offline toast in getCart.
            Toast.makeText(ConfirmOrderActivity.this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

        }

    }

}

/*
 * Lets the user type a search term and tick one of three options, then passes both to
 * SeeMoreActivity and closes itself. It also hosts the navigation drawer that leads to the app's
 * other screens. onCreate binds the views, reads the language, client id and login state from the
 * shared preferences file, and applies the typeface for the language. It also swaps in a reduced
 * drawer menu when the user is not logged in. The three option boxes write the shared arr field,
 * which both the search button and the keyboard search action read. onNavigationItemSelected
 * dispatches drawer items, among them a language switch that restarts MainActivity, a store rating
 * link built by rateIntentForUrl, and check_client1, which asks the server about the stored client
 * before offering sign-in or sign-out.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Same preferences file name as ReviewsActivity, so language and login state are shared
     * between the screens.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ImageView back, cart, editt;
    LinearLayout lin;
    TextView name, headerNameText, txt, txt1;
    CheckBox check1, check2, check3;
    EditText edit;
    Typeface typeface;
    Button btn;
    /**
     * 0 until a box is checked, then 1, 2 or 3 for the last box checked; unchecking a box does not
     * change it.
     */
    int arr;
    DrawerLayout drawer;
    /**
     * Read once in onCreate; it only decides which drawer menu is shown and whether the header
     * profile row is visible.
     */
    boolean isLoggedIn;
    String lang, client_id;
    ConnectionDetection connectionDetection;
    ImageView open;
    NavigationView naview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(SearchActivity.this);
        cart = findViewById(android.support.v4.R.id.cancel_action);
        cart.setVisibility(View.GONE);

        back = findViewById(R.id.auto);

        back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                SearchActivity.super.onBackPressed();
            }
        });

        name = findViewById(R.id.mr_expandable_area);
        name.setText(getResources().getString(R.string.s6));
        txt = findViewById(android.support.v4.R.id.time);
        txt1 = findViewById(android.support.v4.R.id.title);
        check1 = findViewById(R.id.check);
        check2 = findViewById(R.id.check1);
        check3 = findViewById(R.id.check2);
        btn = findViewById(R.id.bottom_layout);
        edit = findViewById(R.id.resend_txt);

        // Resizes the window when the keyboard opens, so the button below the text field stays
        // reachable instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // "ar" is the default language and "" the default client id when nothing is stored,
        // matching the defaults used in ReviewsActivity.
        lang = (shared.getString("lang", "ar"));
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        Log.d("client_id", client_id);
        // Only "en" and "ar" pick a font; with any other value typeface stays null and is applied
        // as null to every view below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(SearchActivity.this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(SearchActivity.this, R.font.bein_black);
            // The back arrow is turned half a turn for the right-to-left Arabic layout.
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        txt.setTypeface(typeface);
        txt1.setTypeface(typeface);
        check1.setTypeface(typeface);
        check2.setTypeface(typeface);
        check3.setTypeface(typeface);
        btn.setTypeface(typeface);
        edit.setTypeface(typeface);

        // The three listeners make the boxes act like one radio group. Checking check2 sets check1
        // and check3 to false; their listeners then get isChecked false and do nothing, so there
        // is no loop, and arr ends at 2.
        check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check2.setChecked(false);
                    check3.setChecked(false);
                    arr = 1;

                }
            }
        });


        check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check1.setChecked(false);
                    check3.setChecked(false);
                    arr = 2;
                }
            }
        });

        check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check2.setChecked(false);
                    check1.setChecked(false);
                    arr = 3;
                }
            }
        });

        // Sends flag 1, the trimmed text and arr to SeeMoreActivity. For example "  shoes "
        // arrives as "shoes", and an empty field sends "". finish() removes this screen, so back
        // from the results skips it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchActivity.this, SeeMoreActivity.class);

                i.putExtra("flag", 1);
                i.putExtra("edit", edit.getText().toString().trim());
                i.putExtra("arr", arr);
                startActivity(i);
                finish();
            }
        });

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, with the same extras as the
                // button; returning true for every action consumes all of them, including actions
                // other than search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent i = new Intent(SearchActivity.this, SeeMoreActivity.class);
                    i.putExtra("flag", 1);
                    i.putExtra("edit", edit.getText().toString().trim());
                    i.putExtra("arr", arr);
                    startActivity(i);
                    finish();
                }
                return true;
            }
        });

        drawer = findViewById(R.id.dotslayout);

        naview = findViewById(R.id.mr_playback_control);
        // A null tint list keeps the drawer icons in their own colours instead of the default
        // tint.
        naview.setItemIconTintList(null);
        // Drawer item taps are routed to onNavigationItemSelected in this activity.
        naview.setNavigationItemSelectedListener(this);

        //find views of the drawer header
        View hView = naview.getHeaderView(0);
        // The header view has its own view tree, so these lookups go through hView and not the
        // activity layout.
        headerNameText = hView.findViewById(R.id.mr_expandable_area);

        lin = hView.findViewById(R.id.item7);
        editt = hView.findViewById(R.id.drawer);
        open = findViewById(R.id.never);

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the drawer from the start edge, which is the right side in a right-to-left
                // layout.
                drawer.openDrawer(Gravity.START);
            }

        });

        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header row leads to the profile screen; it is hidden for users who are not
                // logged in.
                Intent i = new Intent(SearchActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });


        //check if user is logged in or not and set the drawer items according to that
        if (!isLoggedIn) {
            // Clearing first matters because inflateMenu adds items to the current menu; without
            // it the logged-out items would be appended to the full menu.
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);

            lin.setVisibility(View.GONE);
        }

    }

    /**
     * Maps each drawer item id to an action, mostly starting another activity without finishing
     * this one. Unmatched ids fall through the switch. The drawer is closed after any item, and
     * true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item13: {
                Intent intentCategories = new Intent(SearchActivity.this, ParentCategoriesActivity.class);
                startActivity(intentCategories);
                break;
            }
            case R.id.insta_txt: {
                Intent intentMyOrders = new Intent(SearchActivity.this, MyOrdersActivity.class);
                startActivity(intentMyOrders);
                break;
            }
            case R.id.instant_message: {
                Intent intentOffers = new Intent(SearchActivity.this, OffersActivity.class);
                startActivity(intentOffers);
                break;
            }
            case android.support.v4.R.id.italic: {
                Intent intentAddresses = new Intent(SearchActivity.this, MyAddressesActivity.class);
                // The "from" extra with value 1 tells MyAddressesActivity which screen opened it.
                intentAddresses.putExtra("from", 1);
                startActivity(intentAddresses);
                break;
            }
            case R.id.invisible: {
                Intent i = new Intent(SearchActivity.this, FavouritesActivity.class);
                startActivity(i);
                break;
            }
            case R.id.item1: {
                Intent intentContactUs = new Intent(SearchActivity.this, ContactUsActivity.class);
                startActivity(intentContactUs);
                break;
            }
            case R.id.item10:
                try {
                    Intent rate = rateIntentForUrl("market://details");
                    startActivity(rate);
                } catch (ActivityNotFoundException anfe) {
                    Intent rate = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rate);
                }
                break;

            case R.id.item11: {
                // No screen opens directly here; check_client1 decides which dialog to show after
                // the server answers.
                check_client1();
                break;
            }
            case R.id.item12: {
                Intent intentAboutUs = new Intent(SearchActivity.this, AboutUSActivity.class);
                startActivity(intentAboutUs);
                break;
            }

            case R.id.intent_activity: {

                Intent intentLogin = new Intent(SearchActivity.this, LoginActivity.class);
                startActivity(intentLogin);
                break;
            }
            case R.id.intent_data: {
                Intent intentSignUp = new Intent(SearchActivity.this, SignUpActivity.class);
                startActivity(intentSignUp);
                break;
            }
            case R.id.intent_data_id: {
                Intent intentCart = new Intent(SearchActivity.this, CartActivity.class);
                startActivity(intentCart);
                break;
            }
            case R.id.intent_extra_data: {
                Intent intentMain = new Intent(SearchActivity.this, MainActivity.class);
                startActivity(intentMain);
                break;
            }
            // Language picker: the first button stores "en" and the second stores "ar". The later
            // setCancelable(true) wins, so back or an outside tap also dismisses the dialog.
            case R.id.intent_action:
                final Dialog dialog = new Dialog(SearchActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_category2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                final TextView txt = dialog.findViewById(android.support.v4.R.id.time);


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
                        // Saves the choice first, so that screens reading "lang" after the restart
                        // below pick up the new value.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "en");
                        editor.apply();

                        typeface = ResourcesCompat.getFont(SearchActivity.this, R.font.amaranth_regular);
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        // Changes the locale of the app's resources, so strings loaded from now on
                        // come from the English resources.
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(SearchActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK with CLEAR_TASK drops every open screen and starts MainActivity
                        // alone, so the whole app is rebuilt in the new language.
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

                        // Same steps as the English button, but stores "ar", the Arabic font and
                        // the "ar" locale.
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lang", "ar");
                        editor.apply();

                        typeface = ResourcesCompat.getFont(SearchActivity.this, R.font.bein_black);
                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(SearchActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Restarts the app from MainActivity in a fresh task, so no screen still
                        // shows the previous language.
                        startActivity(refresh);
                        finish();
                        conf.setLayoutDirection(new Locale("ar"));
                        dialog.dismiss();

                    }

                });
                break;
        }

        // Reached for every item, including the language item, so the drawer never stays open
        // after a choice.
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the server whether the stored client_id exists. An exist value of 0 opens a dialog
     * offering sign-in or sign-up. Any other value opens a yes/no dialog whose yes clears the
     * login keys and restarts at LoginActivity. A failed or unsuccessful call only shows a toast.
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

                            // Only the first element of the returned list is read to decide which
                            // dialog to show.
                            if (resp.getProduct().get(0).getExist() == 0) {
                                final Dialog dialog = new Dialog(SearchActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.last_order_fragment);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                final LinearLayout signup = dialog.findViewById(R.id.search_plate);
                                final LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                TextView txt2 = dialog.findViewById(R.id.title_template);
                                txt1.setTypeface(typeface);
                                txt2.setTypeface(typeface);
                                txt.setTypeface(typeface);
                                // Both choices close the dialog before opening their screen, so
                                // coming back from login or sign-up does not show the dialog
                                // again.
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(SearchActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                final Dialog dialog = new Dialog(SearchActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                final TextView txt = dialog.findViewById(android.support.v4.R.id.time);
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
                                        // Removing the keys makes later reads fall back to their
                                        // defaults, false for "isLoggedIn" and "" for "clientId".
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();

                                        // A Handler created on the main thread runs this block on
                                        // that thread after 1000 ms, so the dialog stays visible
                                        // for that time after yes.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //runs once the one-second delay has elapsed
                                                dialog.dismiss();
                                                Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                                                // NEW_TASK with CLEAR_TASK leaves LoginActivity as
                                                // the only screen, so back cannot return to screens
                                                // opened while logged in.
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
                                        // Declining only closes the dialog; the login state stays
                                        // as it was.
                                        dialog.dismiss();
                                    }
                                });


                                dialog.show();

                            }

                        } else {
                            // The server answered but its success flag was not 1.
                            Toast.makeText(SearchActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // No body, such as for a non-2xx response, gets the same toast as an
                        // unsuccessful answer.
                        Toast.makeText(SearchActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    // Network or conversion failure; no dialog is shown and nothing retries.
                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without connectivity the server is not asked and no dialog opens.
            Toast.makeText(SearchActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();

        }

    }

}

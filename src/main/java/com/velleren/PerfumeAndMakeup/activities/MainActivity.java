/*
 * The launcher screen. onCreate reads the stored language, client id and sign-in flag, and applies
 * the locale and layout direction before inflating the layout. It then wires the search field,
 * cart icon and drawer. For guests it swaps in a reduced drawer menu and hides the profile header,
 * cart and badge. onNavigationItemSelected starts one screen per drawer entry, offers a language
 * dialog that stores the choice and restarts this activity as a new task, or calls logOut. logOut
 * asks the server whether the stored client exists before offering to sign out. Signing out
 * removes the stored id and flag and returns to LoginActivity.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CheckClient;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.PerfumeAndMakeup.fragments.HomeFragment;
import com.velleren.ProSolver.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the top bar with the search field, the cart icon and the badge that HomeFragment
 * fills, the side drawer, and HomeFragment below.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String FILE = "sabaya.MY_FILE";
    ConnectionDetection connectionDetection;
    String lang, client_id;
    /**
     * False for guests and after logOut, because logOut removes the key.
     */
    boolean isLoggedIn;
    Typeface typeface;
    DrawerLayout drawer;
    NavigationView navigationView;
    ImageView open, cart;
    TextView count, headerNameText, go;
    EditText search;
    LinearLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // The stored language (Arabic until the user picks one) also applies after a cold start.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Runs before setContentView, so the layout and strings inflated below already use the
        // stored language.
        conf.locale = new Locale(lang);
        // Sets the layout direction from the locale: "ar" lays out right to left, "en" left to
        // right.
        conf.setLayoutDirection(conf.locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        setContentView(R.layout.scr_main);
        connectionDetection = new ConnectionDetection(this);
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        count = findViewById(R.id.coordinator);
        cart = findViewById(R.id.cancel_action);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CartActivity.class));
            }
        });
        search = findViewById(R.id.scr_search);
        search.setTypeface(typeface);
        go = findViewById(R.id.scr_search_go);
        go.setTypeface(typeface);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input does nothing. Input such as "  rose " is sent
                // trimmed, as "rose".
                if (search.getText().toString().trim().length() > 0) {
                    Intent i = new Intent(MainActivity.this, SeeMoreActivity.class);
                    // SeeMoreActivity receives three extras for a search: flag 1, the text under
                    // "edit", and arr 0.
                    i.putExtra("flag", 1);
                    i.putExtra("edit", search.getText().toString().trim());
                    i.putExtra("arr", 0);
                    startActivity(i);
                }
            }
        });

        drawer = findViewById(R.id.dotslayout);
        navigationView = findViewById(R.id.mr_playback_control);
        // A null tint list keeps each menu icon's own colours instead of tinting them all alike.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        headerNameText = hView.findViewById(R.id.mr_expandable_area);
        headerNameText.setTypeface(typeface);
        // Empty for guests, because "name" is written only at sign-in.
        headerNameText.setText(shared.getString("name", ""));
        headerLayout = hView.findViewById(R.id.item7);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyProfileActivity.class));
            }
        });
        open = findViewById(R.id.never);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        if (!isLoggedIn) {
            // The default menu is cleared first, so drawer_menu2's items replace it instead of
            // being added to it.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        // Only on first creation. After a configuration change the fragment manager restores the
        // existing HomeFragment, and replacing it again would discard that one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.scr_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each case starts its screen. An id that matches no case only closes the drawer below.
        switch (menuItem.getItemId()) {

            case R.id.intent_activity:
                Intent i14 = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(i14);
                break;
            case R.id.intent_data:
                Intent i15 = new Intent(MainActivity.this,SignUpActivity.class);
                startActivity(i15);
                break;
            case R.id.invisible:
                Intent i = new Intent(MainActivity.this,FavouritesActivity.class);
                startActivity(i);
                break;
            case R.id.instant_message:
                Intent i6 = new Intent(MainActivity.this,OffersActivity.class);
                startActivity(i6);
                break;
            case R.id.insta_txt:
                Intent i5 = new Intent(MainActivity.this,MyOrdersActivity.class);
                startActivity(i5);
                break;
            case R.id.intent_data_id:
                Intent i4 = new Intent(MainActivity.this,CartActivity.class);
                startActivity(i4);
                break;
            case R.id.item11:
                logOut();
                break;
            case R.id.item12:
                Intent i2 = new Intent(MainActivity.this,AboutUSActivity.class);
                startActivity(i2);
                break;
            case R.id.item13:
                Intent i1 = new Intent(MainActivity.this,ParentCategoriesActivity.class);
                startActivity(i1);
                break;
            case R.id.item1:
                Intent i3 = new Intent(MainActivity.this,ContactUsActivity.class);
                startActivity(i3);
                break;
            case R.id.item10:
                // Tries the store app's market scheme first. If no app handles it, startActivity
                // throws ActivityNotFoundException and the store's web page is opened instead.
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
                break;

            case R.id.intent_extra_data:
                // Starts another MainActivity on top of this one, with no extra flags.
                Intent intent20 = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent20);
                break;
            case R.id.italic:
                Intent i7 = new Intent(MainActivity.this, MyAddressesActivity.class);
                // This screen passes "from" = 1 to the address list, while DeliveryActivity uses a
                // "flag" extra.
                i7.putExtra("from",1);
                startActivity(i7);
                break;
            case R.id.intent_action:

                // The language dialog reuses the custom_category2 layout, and its two buttons are
                // relabelled with the two language names.
                final Dialog dialog1 = new Dialog(MainActivity.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.custom_category2);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setCancelable(true);

                dialog1.show();
                TextView txt = dialog1.findViewById(R.id.time);
                Button yes = dialog1.findViewById(R.id.uniform);
                Button no = dialog1.findViewById(R.id.mr_volume_slider);

                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                yes.setText("English");
                no.setTypeface(typeface);
                no.setText("عربي");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored first, so the restarted MainActivity reads "en" in onCreate and
                        // sets the locale and layout direction there.
                        editor.putString("lang", "en");
                        editor.apply();
                        Locale myLocale = new Locale("en");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(MainActivity.this, MainActivity.class);
                        // NEW_TASK combined with CLEAR_TASK removes every screen built in the old
                        // language from the back stack, and NO_ANIMATION makes the restart look
                        // like an in-place refresh.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();

                        dialog1.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Same steps as the English button, with "ar" stored and applied.
                        editor.putString("lang", "ar");
                        editor.apply();
                        Locale myLocale = new Locale("ar");
                        Resources res = getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        conf.locale = myLocale;
                        res.updateConfiguration(conf, dm);
                        Intent refresh = new Intent(MainActivity.this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(refresh);
                        finish();

                        dialog1.dismiss();
                    }
                });
                break;
        }

        // Runs after every item, including the ones that only open a dialog.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of this app's back stack. On API 21 and later,
        // MULTIPLE_TASK with NEW_DOCUMENT opens the page as its own task. Older releases use
        // CLEAR_WHEN_TASK_RESET instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Nothing is cleared until the server has confirmed the stored client id and the user has
     * pressed yes.
     */
    private void logOut() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(MainActivity.this).create(APIService.class);
            // Sends the stored client id, which is empty when none was ever stored.
            Call<CheckClient> response1 = requestInterface.checkClient(client_id);
            response1.enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // An exist value of 0 means the server does not know this id. The user
                            // is then offered sign-in or sign-up instead of a sign-out prompt.
                            if (resp.getProduct().get(0).getExist()==0){

                                final Dialog dialog = new Dialog(MainActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

                                // Both choices close the dialog and start their screen on top,
                                // leaving this activity in the back stack.
                                signin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                signup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                    }
                                });

                            }else {
                                final Dialog dialog1 = new Dialog(MainActivity.this);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.custom_category2);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog1.setCancelable(true);

                                dialog1.show();
                                TextView txt = dialog1.findViewById(R.id.time);
                                Button yes = dialog1.findViewById(R.id.uniform);
                                Button no = dialog1.findViewById(R.id.mr_volume_slider);

                                // For a known client, the dialog asks for confirmation using
                                // R.string.log.
                                txt.setText(getResources().getString(R.string.log));
                                txt.setTypeface(typeface);
                                yes.setTypeface(typeface);
                                no.setTypeface(typeface);

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();

                                        // Only the flag and the id are removed. "name" and
                                        // "phoneNumber" stay stored, and ContactUsActivity still
                                        // pre-fills them.
                                        editor.remove("isLoggedIn");
                                        editor.remove("clientId");
                                        editor.apply();
                                        // Leaves after a 1000 ms delay, and the dialog stays
                                        // visible until then.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                dialog1.dismiss();
                                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                                // Clearing the task means Back from LoginActivity
                                                // does not return to a home screen that still shows
                                                // the client as signed in.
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
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                    }
                                });

                            }
                        }
                        else {
                            // A body whose success is not 1 gets the generic error toast.
                            Toast.makeText(MainActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {

                    // A network failure shows the same generic text, taken from the resources.
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Offline, nothing is sent and the R.string.name toast is shown.
            Toast.makeText(MainActivity.this,getResources().getString(R.string.name),Toast.LENGTH_SHORT).show();
        }
    }
}

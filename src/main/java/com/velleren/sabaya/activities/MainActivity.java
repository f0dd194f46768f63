/*
 * The home screen plus the static helpers that the other screens call. typeface picks the font and
 * setupDrawer wires the drawer and top bar. drawerItem routes menu taps, and dialog and message
 * build the shared pop-ups. check_client1, setLanguage and signInPrompt handle log-out, language
 * changes and guest prompts. All of them read the same preferences file for lang, clientId, name
 * and isLoggedIn. onCreate applies the stored locale before setContentView so the layout inflates
 * in that language, then wires the drawer and adds HomeFragment once.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.CheckClient;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.fragments.HomeFragment;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the top bar (drawer, search, cart with the badge HomeFragment fills), the drawer and
 * HomeFragment. Its drawer handling is shared with the other new drawer screens (Offers, categories).
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The same preferences file as the other screens; the keys lang, clientId, name and isLoggedIn
     * are read from it here.
     */
    private static final String FILE = "sabaya.MY_FILE";
    DrawerLayout drawer;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language (Arabic until the user picks one) also applies after a cold start.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar"));
        conf.setLayoutDirection(conf.locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        // Must come after updateConfiguration, because views inflated earlier would keep the old
        // language and direction.
        setContentView(R.layout.scr_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        typeface = typeface(this);
        // setupDrawer needs the content view already set, since it looks up the drawer and top bar
        // views in it.
        drawer = setupDrawer(this);
        ((TextView) findViewById(R.id.mr_expandable_area)).setTypeface(typeface);
        // Search has no guest check, so it opens for everyone.
        findViewById(R.id.scr_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });
        // Runs only on a fresh start; after recreation the fragment manager restores HomeFragment
        // itself, and replacing it again would drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.scr_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Every item goes to the shared router, which always returns true, so the tapped item is
        // shown as selected.
        return drawerItem(this, drawer, menuItem.getItemId());
    }

    /**
     * The font of the stored language ("ar" when none): amaranth_bold for "en", bein_black for
     * "ar".
     */
    static Typeface typeface(AppCompatActivity a) {
        String lang = a.getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        // Example: "en" gives amaranth_bold and "ar" gives bein_black, while any other value gives
        // null, which setTypeface treats as the default font.
        if (lang.equals("en")) {
            return ResourcesCompat.getFont(a, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            return ResourcesCompat.getFont(a, R.font.bein_black);
        }
        return null;
    }

    /**
     * Wires the drawer of a screen with the common top bar: the menu icon opens it, the header row
     * opens the profile, the cart icon the cart. Guests get drawer_menu2, without the profile row,
     * cart icon and badge.
     */
    static DrawerLayout setupDrawer(final AppCompatActivity a) {
        SharedPreferences shared = a.getSharedPreferences(FILE, MODE_PRIVATE);
        final DrawerLayout drawer = a.findViewById(R.id.dotslayout);
        NavigationView naview = a.findViewById(R.id.mr_playback_control);
        // A null tint list keeps the icons' own colors instead of applying the default tint.
        naview.setItemIconTintList(null);
        // The cast requires every caller to implement the navigation listener, otherwise it throws
        // ClassCastException.
        naview.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) a);
        View hView = naview.getHeaderView(0);
        TextView headerNameText = hView.findViewById(R.id.mr_expandable_area);
        LinearLayout lin = hView.findViewById(R.id.item7);
        // Guests have no stored name, so the header shows empty text.
        headerNameText.setText(shared.getString("name", ""));
        headerNameText.setTypeface(typeface(a));
        View cart = a.findViewById(R.id.cancel_action);
        // START is the leading edge, so in an Arabic right-to-left layout the drawer opens from
        // the right.
        a.findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.startActivity(new Intent(a, CartActivity.class));
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.startActivity(new Intent(a, MyProfileActivity.class));
            }
        });
        // Guests (flag absent or false) get the smaller menu and lose the profile row, cart icon
        // and badge container. The listeners set above stay attached to the hidden views.
        if (!shared.getBoolean("isLoggedIn", false)) {
            naview.getMenu().clear();
            naview.inflateMenu(R.menu.drawer_menu2);
            lin.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            a.findViewById(R.id.coordinator).setVisibility(View.GONE);
        }
        return drawer;
    }

    /**
     * Fills the badge with the number of cart items (the cart list less its totals entry).
     */
    static void getCart(final AppCompatActivity a, final TextView count) {
        // When offline, nothing happens and the badge keeps its old text.
        if (new ConnectionDetection(a).isConnected()) {
            SharedPreferences shared = a.getSharedPreferences(FILE, MODE_PRIVATE);
            APIService requestInterface = RetrofitConfiguration.getClient(a).create(APIService.class);
            // The language and client id come from preferences, so a guest sends an empty id.
            requestInterface.getAllCart(shared.getString("lang", "ar"), shared.getString("clientId", "")).enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null) {
                        // Example: 4 entries in the list give "3", and an empty list gives empty
                        // text, never "-1".
                        count.setText(resp.getProduct().size() > 0 ? "" + (resp.getProduct().size() - 1) : "");
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // A network failure shows the throwable's raw message, which can be null.
                    Toast.makeText(a, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The drawer items of the storefront, as the other drawer screens handle them.
     */
    static boolean drawerItem(final AppCompatActivity a, DrawerLayout drawer, int id) {
        // Only the italic case needs an extra: it passes "from" = 1 to the addresses screen.
        Intent intent1;
        switch (id) {
            case R.id.intent_extra_data:
                // Home opens a new MainActivity on top, even when the drawer is on the home screen
                // itself.
                a.startActivity(new Intent(a, MainActivity.class));
                break;
            case R.id.item13:
                a.startActivity(new Intent(a, ParentCategoriesActivity.class));
                break;
            case R.id.instant_message:
                a.startActivity(new Intent(a, OffersActivity.class));
                break;
            case R.id.insta_txt:
                a.startActivity(new Intent(a, MyOrdersActivity.class));
                break;
            case R.id.invisible:
                a.startActivity(new Intent(a, FavouritesActivity.class));
                break;
            case R.id.italic:
                intent1 = new Intent(a, MyAddressesActivity.class);
                intent1.putExtra("from", 1);
                a.startActivity(intent1);
                break;
            case R.id.intent_data_id:
                a.startActivity(new Intent(a, CartActivity.class));
                break;
            case R.id.intent_activity:
                a.startActivity(new Intent(a, LoginActivity.class));
                break;
            case R.id.intent_data:
                a.startActivity(new Intent(a, SignUpActivity.class));
                break;
            case R.id.item1:
                a.startActivity(new Intent(a, ContactUsActivity.class));
                break;
            case R.id.item12:
                a.startActivity(new Intent(a, AboutUSActivity.class));
                break;
            case R.id.item10:
                // The market: scheme needs a store app. Without one, startActivity throws
                // ActivityNotFoundException and the web page opens instead.
                try {
                    a.startActivity(rateIntentForUrl(a, "market://details"));
                } catch (ActivityNotFoundException anfe) {
                    a.startActivity(rateIntentForUrl(a, "https://play.google.com/store/apps/details"));
                }
                break;
            case R.id.item11:
                check_client1(a);
                break;
            case R.id.intent_action:
                // dialog() already shows the dialog. Each button dismisses it before setLanguage
                // restarts the app.
                final Dialog dialog = dialog(a, R.layout.custom_category2);
                Button yes = dialog.findViewById(R.id.txttt);
                Button no = dialog.findViewById(R.id.mr_volume_slider);
                ((TextView) dialog.findViewById(R.id.time)).setText(R.string.chooseimage);
                // The dialog's yes and no buttons are relabelled as the two language choices, with
                // English on yes.
                yes.setText("English");
                no.setText("عربي");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setLanguage(a, "en");
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setLanguage(a, "ar");
                    }
                });
                break;
        }
        // Runs after every case, including unknown ids, which do nothing but close the drawer.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a dialog of the given layout in the style of the other screens, its texts in the
     * language's font.
     */
    static Dialog dialog(AppCompatActivity a, int layout) {
        Dialog dialog = new Dialog(a);
        // requestWindowFeature must come before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside tap can close any of these dialogs.
        dialog.setCancelable(true);
        Typeface typeface = typeface(a);
        // Not every layout has all of these ids, so missing views and views that are not text
        // views are skipped.
        for (int id : new int[]{R.id.time, R.id.title, R.id.title_template, R.id.txttt, R.id.mr_volume_slider}) {
            View v = dialog.findViewById(id);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        }
        // The dialog is already shown when it is returned, so callers only fill in texts and
        // listeners.
        dialog.show();
        return dialog;
    }

    /**
     * The self-closing result dialog (color_item): a header and a message, gone after two
     * seconds.
     */
    static Dialog message(AppCompatActivity a, int header, String message) {
        final Dialog dialog = dialog(a, R.layout.color_item);
        ((TextView) dialog.findViewById(R.id.time)).setText(header);
        ((TextView) dialog.findViewById(R.id.title)).setText(message);
        // Handler() binds to the current thread's looper, so this must run on the main thread. The
        // dialog closes 2000 ms later; if the user dismissed it earlier, this call does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
        return dialog;
    }

    /**
     * Stores the language, applies its locale and restarts the app at the home screen in a new
     * task.
     */
    static void setLanguage(AppCompatActivity a, String language) {
        SharedPreferences.Editor editor = a.getSharedPreferences(FILE, MODE_PRIVATE).edit();
        // Stored before the restart, so MainActivity.onCreate reads the new language.
        editor.putString("lang", language);
        editor.apply();
        Resources res = a.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(language);
        conf.setLayoutDirection(conf.locale);
        // Updating the resources changes strings for the running process at once, and the restart
        // then inflates the home screen with them.
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(a, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the back stack, so no screen in the old
        // language survives; NO_ANIMATION hides the switch.
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        a.startActivity(refresh);
        a.finish();
    }

    static Intent rateIntentForUrl(AppCompatActivity a, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, a.getPackageName())));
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
     * Asks the server whether the stored client exists: if not, offers sign-in or sign-up;
     * otherwise asks to confirm the log-out, which drops the stored login and leaves LoginActivity
     * as the only screen.
     */
    static void check_client1(final AppCompatActivity a) {
        if (!new ConnectionDetection(a).isConnected()) {
            Toast.makeText(a, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        // Guests have no stored id, so an empty id is sent and the server's answer decides the
        // branch.
        String client_id = a.getSharedPreferences(FILE, MODE_PRIVATE).getString("clientId", "");
        APIService requestInterface = RetrofitConfiguration.getClient(a).create(APIService.class);
        // Retrofit's Android default delivers the reply on the main thread, so dialogs can be
        // shown from the callback.
        requestInterface.checkClient(client_id).enqueue(new Callback<CheckClient>() {
            @Override
            public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                CheckClient resp = response.body();
                // A non-2xx reply gives a null body, and it shares this error toast with any
                // success value other than 1.
                if (resp == null || resp.getSuccess() != 1) {
                    Toast.makeText(a, R.string.enterreview, Toast.LENGTH_SHORT).show();
                } else if (resp.getProduct().get(0).getExist() == 0) {
                    signInPrompt(a);
                } else {
                    final Dialog dialog = dialog(a, R.layout.custom_category2);
                    ((TextView) dialog.findViewById(R.id.time)).setText(R.string.latest);
                    dialog.findViewById(R.id.txttt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = a.getSharedPreferences(FILE, MODE_PRIVATE).edit();
                            // Only the login flag and the client id are removed; name and
                            // phoneNumber stay in the file.
                            editor.remove("isLoggedIn");
                            editor.remove("clientId");
                            editor.apply();
                            // The dialog stays up for 1000 ms and is then dismissed before the
                            // task is cleared and LoginActivity starts as the only screen.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.dismiss();
                                    Intent intent = new Intent(a, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    a.startActivity(intent);
                                    a.finish();
                                }
                            }, 1000);
                        }
                    });
                    dialog.findViewById(R.id.mr_volume_slider).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The no button only closes the dialog; nothing is removed.
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CheckClient> call, Throwable t) {
                Toast.makeText(a, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The guest's dialog (last_order_fragment): the sign-in row opens LoginActivity, the sign-up
     * row SignUpActivity. The new screens show it when a guest tries what needs an account.
     */
    static void signInPrompt(final AppCompatActivity a) {
        // Each row dismisses the dialog before starting its screen. That screen opens on top of
        // the current one, so pressing back returns here.
        final Dialog dialog = dialog(a, R.layout.last_order_fragment);
        dialog.findViewById(R.id.search_mag_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                a.startActivity(new Intent(a, LoginActivity.class));
            }
        });
        dialog.findViewById(R.id.search_plate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                a.startActivity(new Intent(a, SignUpActivity.class));
            }
        });
    }
}

/*
 * Reads the saved language, client id and login flag, and applies the locale before the layout is
 * inflated, so every view is built in that language. It then wires the top bar, the search field
 * and the drawer, hiding cart, header and member items for guests. Each drawer item starts another
 * screen or runs a local action. A language change saves the choice and restarts this screen,
 * which reads the preference again. Logout first asks the server whether the client exists and
 * only then offers the confirm sheet.
 */
package com.velleren.ProSolver.activities;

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
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CheckClient;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.RetrofitConfiguration;
import com.velleren.ProSolver.fragments.HomeFragment;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen: HomeFragment under the top bar (whose count view is the cart badge the fragment
 * fills), a search field that opens SeeMoreActivity in its search mode, and the navigation drawer
 * with the same items as OrderDetailsActivity's.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView back, cart, open;
    TextView name, count, headerNameText;
    EditText search;
    Button searchbtn;
    DrawerLayout drawer;
    NavigationView navigationView;
    LinearLayout headerLayout;
    Typeface typeface;
    /**
     * Both are read once in onCreate; client_id is "" when no id is stored, and that value is
     * still sent by logOut.
     */
    String lang, client_id;
    /**
     * False when the key is missing, so a fresh install is treated as a guest.
     */
    boolean isLoggedIn;
    ConnectionDetection connectionDetection;
    /**
     * Preference file shared with the other screens here; each of them reads "lang" from it with
     * the same "ar" default.
     */
    private static final String FILE = "sabaya.MY_FILE";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // The stored language (Arabic by default) picks the locale before any view is inflated,
        // so the app starts in the language chosen last.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Locale is built from the bare code, and the layout direction follows it, so "ar" lays
        // views out right to left.
        conf.locale = new Locale(lang);
        conf.setLayoutDirection(conf.locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        // Only "en" and "ar" pick a font; any other stored value leaves typeface null for every
        // setTypeface call below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        back = findViewById(R.id.back);
        // Hidden because this is the root screen and has nothing to go back to.
        back.setVisibility(View.GONE);
        name = findViewById(R.id.name);
        name.setTypeface(typeface);
        count = findViewById(R.id.count);
        cart = findViewById(R.id.cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CartActivity.class));
            }
        });
        search = findViewById(R.id.search);
        searchbtn = findViewById(R.id.searchbtn);
        search.setTypeface(typeface);
        searchbtn.setTypeface(typeface);
        // No sort is chosen here ("arr" 0); an empty field opens nothing.
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field of only spaces opens nothing; "  tea " is sent as "tea".
                if (search.getText().toString().trim().length() > 0) {
                    Intent i = new Intent(MainActivity.this, SeeMoreActivity.class);
                    i.putExtra("flag", 1);
                    i.putExtra("edit", search.getText().toString().trim());
                    i.putExtra("arr", 0);
                    startActivity(i);
                }
            }
        });

        drawer = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.navview);
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        // Searched inside the header view, so this finds the header's name view, not the top bar's
        // view with the same id.
        headerNameText = hView.findViewById(R.id.name);
        headerNameText.setTypeface(typeface);
        headerNameText.setText(shared.getString("name", ""));
        headerLayout = hView.findViewById(R.id.lin);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyProfileActivity.class));
            }
        });
        open = findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Guests get the other menu, no profile header and no cart.
        if (!isLoggedIn) {
            // The menu is cleared first; inflateMenu adds to what is already there, so without
            // this both menus would show.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.drawer_menu2);
            headerLayout.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }
        // Only on a fresh start; after recreation the fragment manager restores HomeFragment
        // itself, and replacing again would load it twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Ids with no case, and item20, do nothing except close the drawer below.
        switch (menuItem.getItemId()) {
            case R.id.item1:
                startActivity(new Intent(this, MyOrdersActivity.class));
                break;
            case R.id.item2:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.item3:
                startActivity(new Intent(this, FavouritesActivity.class));
                break;
            case R.id.item4:
                Intent addressesIntent = new Intent(this, MyAddressesActivity.class);
                // With "from" 1, MyAddressesActivity never shows its confirm button, so no
                // checkout starts from here.
                addressesIntent.putExtra("from", 1);
                startActivity(addressesIntent);
                break;
            case R.id.item5:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.item6:
                // The store app first; without one, the same page on the web.
                try {
                    startActivity(rateIntentForUrl("market://details"));
                } catch (ActivityNotFoundException e) {
                    startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
                }
                break;
            case R.id.item7:
                logOut();
                break;
            case R.id.item8:
                startActivity(new Intent(this, AboutUSActivity.class));
                break;
            case R.id.item9:
                startActivity(new Intent(this, ParentCategoriesActivity.class));
                break;
            case R.id.item10:
                startActivity(new Intent(this, OffersActivity.class));
                break;
            case R.id.item11: {
                // The two-button delete_sheet as a language picker: "yes" is English, "no" Arabic.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_sheet);
                // A transparent window lets the sheet layout's own background and corners show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                TextView txt = dialog.findViewById(R.id.txt);
                Button yes = dialog.findViewById(R.id.yes);
                Button no = dialog.findViewById(R.id.no);
                txt.setText(getResources().getString(R.string.chooselang));
                txt.setTypeface(typeface);
                yes.setText("English");
                no.setText("عربي");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        setLanguage("en");
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        setLanguage("ar");
                    }
                });
                dialog.show();
            }
            break;
            case R.id.item12:
                startActivity(new Intent(this, TermsActivity.class));
                break;
            case R.id.item13:
                startActivity(new Intent(this, give_price.class));
                break;
            case R.id.item14:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.item15:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.item20:
                break;
        }
        // Runs for every item, including the dialog and logout ones, which keep running after the
        // drawer closes; true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Stores the language and restarts this screen in a cleared task; onCreate applies the locale.
     */
    private void setLanguage(String language) {
        getSharedPreferences(FILE, MODE_PRIVATE).edit().putString("lang", language).apply();
        Intent refresh = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every open screen, so none keeps the old locale;
        // NO_ANIMATION makes the restart look like an in-place change.
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(refresh);
        finish();
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the stack once it is left; MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in its own task, apart from this app's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * As in OrderDetailsActivity: an unknown client is offered sign in or sign up; a known one is
     * asked to confirm the logout, which leaves LoginActivity as the only screen.
     */
    private void logOut() {
        // Offline, no request is made and only a toast is shown.
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // The check runs in the background; Retrofit delivers the callback on the main thread,
            // so the dialogs can be built directly inside it.
            requestInterface.checkClient(client_id).enqueue(new Callback<CheckClient>() {
                @Override
                public void onResponse(Call<CheckClient> call, Response<CheckClient> response) {
                    CheckClient resp = response.body();
                    // Only success 1 counts; a null body (for example an HTTP error) or any other
                    // value gives the same error toast.
                    if (resp != null && resp.getSuccess() == 1) {
                        // Only the first entry is read; exist 0 means the server does not know
                        // this client id.
                        if (resp.getProduct().get(0).getExist() == 0) {
                            LoginActivity.showSignInPrompt(MainActivity.this, typeface);
                        } else {
                            final Dialog dialog = new Dialog(MainActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.delete_sheet);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            TextView txt = dialog.findViewById(R.id.txt);
                            Button yes = dialog.findViewById(R.id.yes);
                            Button no = dialog.findViewById(R.id.no);
                            txt.setText(getResources().getString(R.string.log));
                            txt.setTypeface(typeface);
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the login flag and client id are removed; language,
                                    // name and phone stay stored. apply() writes in the
                                    // background.
                                    getSharedPreferences(FILE, MODE_PRIVATE).edit().remove("isLoggedIn").remove("clientId").apply();
                                    // The Handler is bound to the main thread because onClick runs
                                    // there; the sheet stays up for 1000 ms before LoginActivity
                                    // replaces every screen.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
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
                    } else {
                        Toast.makeText(MainActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckClient> call, Throwable t) {
                    Toast.makeText(MainActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Runs a card payment inside a WebView and then records the order on the server. onCreate reads
 * the client id and language from preferences, applies the locale, takes the cart, address,
 * delivery and total from the launching Intent, and opens the payment start page with a random
 * order reference. MyWebViewClient clicks the submit button on each loaded page and saves a
 * session value found in payment redirects to preferences. It calls getResult when a redirect
 * names the completion callback. getResult asks the server whether that session succeeded and, at
 * most once per activity instance, calls confirmOrder, which submits the order and then opens
 * MyOrdersActivity.
 */
package com.velleren.sabaya.activities;

import android.app.Dialog;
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
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Credit;
import com.velleren.sabaya.api.CreditResponse;
import com.velleren.sabaya.api.DeliveryyResponse;
import com.velleren.sabaya.api.Order;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.api.RetrofitConfiguration2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditPaymentActivity extends AppCompatActivity {


    /**
     * answer holds the payment session id; each server call first reloads it from the "session"
     * preference, so it uses the value the WebView client saved.
     */
    String lang, cart_id, client_address_id = "", answer ;
    String client_id;
    String deliver_id, address_id, payment_id;
    /**
     * Preferences file that supplies clientId and lang and that both stores and supplies the
     * payment session.
     */
    private static final String FILE = "sabaya.MY_FILE";

    PopupWindow popupWindow;

    Toolbar mToolbar;
    ConnectionDetection cd;
    /**
     * total arrives as a string and goes to the payment page unchanged as the amount.
     */
    String order_id, reorder, total;
    Typeface typeface;
    WebView webView;
    String js, postData;
    // Set when the order is confirmed, so a gateway that calls back more than once makes one order.
    boolean confirmed;

    ProgressBar progressBar;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /**************************** Shared Preferences  *******************************/
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // Empty string when no client is stored; that empty value is then sent as the client id.
        client_id = (shared.getString("clientId", ""));
        Log.d("client_id",client_id);
        lang = shared.getString("lang", "ar");
        /**************************** Shared Preferences  *******************************/


        /**************************** Language  *****************************************/
        if (lang.equals("ar")) {
            Locale myLocale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            conf.setLayoutDirection(new Locale("ar"));
        } else {
            Locale myLocale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            conf.setLayoutDirection(new Locale("en"));
        }
        /**************************** Language  *****************************************/






        setContentView(R.layout.activity_parent_categories);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressBar = findViewById(R.id.phone_txt);

        //To check connection
        cd = new ConnectionDetection(CreditPaymentActivity.this);

        //Fonts
        if (lang.equals("en"))
        typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        if (lang.equals("ar"))
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);

        // Any extra missing from the Intent comes back null; a null client_address_id is later
        // sent as "".
        cart_id = getIntent().getStringExtra("cartIds");
        client_address_id = getIntent().getStringExtra("client_address_id");
        deliver_id = getIntent().getStringExtra("deliver_id");
        total = getIntent().getStringExtra("total");



        // Starts from the session stored by an earlier payment; a new payment redirect that
        // carries a session overwrites it.
        answer = shared.getString("session", "");

        Log.d("cart_id",cart_id+"  blaa");
        Log.d("address_id",client_address_id+"  blaa");
        Log.d("deliver_id",deliver_id+"  blaa");

        Log.d("total",total+"  blaa");


        webView = findViewById(R.id.omnibox_url_section);

        // Random order reference passed to the payment page
        long min = 7000000000L;
        long max = 8000000000L;
        // The remainder of nextLong by 1000000000 lies between -999999999 and 999999999, so adding
        // max gives 7000000001 to 8999999999; for example a remainder of -250000000 yields
        // 7750000000.
        long n = new Random().nextLong() % (max - min) + max;
        webView.loadUrl("https://shop.example/init.php?client_id=" + client_id + "&amount=" + total + "&orderID=" + n);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);

        // Submits the payment form automatically once a page has loaded
        js = "document.getElementById('submit').click();";





    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page finishes, not only the first, so every page with an element of
            // id "submit" gets it clicked; the script result is only logged.
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.d("llll", s);
                }
            });
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("link", url);
            // The client loads the URL itself and returns true at the end, so the WebView does not
            // load it a second time; the checks below only read the URL.
            view.loadUrl(url);

            String callbackName = "completeCallback";


            Uri uri = Uri.parse(url);

            String server = uri.getAuthority();
            String path = uri.getPath();
            String protocol = uri.getScheme();
            Set<String> args = uri.getQueryParameterNames();
            Log.d("server", server);
            Log.d("path", path);
            Log.d("protocol", protocol);
            Log.d("args", args.toString());


            // The session starts at its capital S; an address without one carries none.
            if (url.contains("pay") && url.contains("S")) {
                // Takes everything from the first capital S to the end, wherever that S appears;
                // for example "...pay?ref=S12" stores "S12".
                answer = url.substring(url.indexOf("S"), url.length());
                SharedPreferences sharedPreferences = getSharedPreferences(FILE, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //     Set the values for the different variables
                editor.putString("session", answer);
                // apply updates the in-memory preferences at once, so getResult, which reads
                // "session" right after, sees the new value.
                editor.apply();

            }

            // The session is saved above before this check, so a single redirect that carries both
            // the session and the callback name queries the server with that new session. The
            // match ignores case and may occur anywhere in the URL.
            if (url.toLowerCase().contains(callbackName.toLowerCase())) {
                getResult();
                Log.d("success", "success");
            }
            return true;

        }

    }

    /**
     * Sends the order with payment type "credit" and the stored session. On success it shows a
     * confirmation and opens the orders screen; otherwise it reports the server message or an
     * error.
     */
    private void confirmOrder() {

        if (cd.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // initialize session id
            SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);

            answer = (shared.getString("session", ""));


            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Order order = new Order();
            order.setClient_id(client_id);
            order.setCart_id(cart_id.toString());
            // A missing address extra is sent as an empty string.
            if (client_address_id != null)
                order.setClient_address_id(client_address_id);
            else
                order.setClient_address_id("");
            order.setDeliver_id(deliver_id);
            order.setPayment("credit");
            order.setLang(lang);
            order.setSession_id(answer);
            order.setDevice_type("android");
            Call<DeliveryyResponse> response1 = requestInterface.confirmOrder(order);
            response1.enqueue(new Callback<DeliveryyResponse>() {
                @Override
                public void onResponse(Call<DeliveryyResponse> call, Response<DeliveryyResponse> response) {

                    progressBar.setVisibility(View.GONE);

                    DeliveryyResponse resp = response.body();
                    if (resp != null) {
                        // A success with an empty product list hides the progress bar and shows
                        // nothing, leaving the user on this screen.
                        if (resp.getSuccess() == 1)

                        {
                            if (resp.getProduct().size() > 0) {
                                final Dialog dialog = new Dialog(CreditPaymentActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The later setCancelable(true) overrides the earlier false, so
                                // the user can dismiss the dialog.
                                dialog.setCancelable(true);
                                dialog.show();

                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(getResources().getString(R.string.confirmorder));
                                txt1.setText(getResources().getString(R.string.onlinenotaval));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();

                                // After 2.5 seconds the orders screen opens in a cleared task,
                                // which removes this activity and the screens before it.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CreditPaymentActivity.this, MyOrdersActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                    }

                                }, 2500);
                            }
                        } else {
                            // Failure from the server shows its own message for 2 seconds and
                            // keeps the payment page open.
                            final Dialog dialog = new Dialog(CreditPaymentActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();

                            TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);
                            txt.setText(getResources().getString(R.string.ok));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.dismiss();
                                }

                            }, 2000);

                        }
                    } else {
                        // Retrofit gives a null body for non-2xx replies or a body it could not
                        // read.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CreditPaymentActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeliveryyResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CreditPaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Without a connection nothing is sent and the progress bar is hidden.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(CreditPaymentActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks the payment-result service whether the current session succeeded and, if so, starts
     * confirmOrder.
     */
    private void getResult() {

        if (cd.isConnected()) {


            /**************************** Shared Preferences  **************************************/

            SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
            answer = (shared.getString("session", ""));

            /**************************** Shared Preferences  **************************************/


            APIService requestInterface = RetrofitConfiguration2.getClient(this).create(APIService.class);


                requestInterface.getResponse(client_id, answer).enqueue(new Callback<CreditResponse>() {
                    @Override
                    public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response) {


                    CreditResponse resp = response.body();

                    if (resp != null) {
                        // The flag is set before the order call, so if the callback URL fires
                        // twice, the second success is ignored and only one order is sent.
                        if (resp.getSuccess() == 1 && !confirmed) {
                            confirmed = true;
                            confirmOrder();


                            // The result indicator of the first product is only logged and does
                            // not affect the flow.
                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {


                                ArrayList<Credit> product = resp.getProduct();

                                Log.d("result_indicator",product.get(0).getResult_indicator());

                            }


                            }

                    }



                    }

                    @Override
                    public void onFailure(Call<CreditResponse> call, Throwable t) {

                        // A failed check leaves confirmed false, so a later callback redirect can
                        // still confirm the order.
                        Toast.makeText(CreditPaymentActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }

                });


        }
        else
        {
            // Without a connection the result is not checked, and no order is made until another
            // callback redirect arrives.
            Toast.makeText(this,R.string.mywishlist,Toast.LENGTH_SHORT).show();
        }

    }
}

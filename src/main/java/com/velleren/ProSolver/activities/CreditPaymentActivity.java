/*
 * Runs a card payment inside a WebView and places the order once the payment gateway reports
 * completion. onCreate reads the client id, language and session from shared preferences and the
 * cart, address, delivery and total from the launching intent, then opens the gateway page with a
 * random order reference. MyWebViewClient keeps every navigation inside the WebView, stores any
 * session id it finds in a URL under "session", clicks the submit element after each page load,
 * and calls getResult on a URL containing "completeCallback". getResult checks the payment result
 * with the server and, on success, calls confirmOrder once, guarded by confirmed; confirmOrder
 * posts the order and shows the outcome.
 */
package com.velleren.ProSolver.activities;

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
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Credit;
import com.velleren.ProSolver.api.CreditResponse;
import com.velleren.ProSolver.api.DeliveryyResponse;
import com.velleren.ProSolver.api.Order;
import com.velleren.ProSolver.api.RetrofitConfiguration;
import com.velleren.ProSolver.api.RetrofitConfiguration2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditPaymentActivity extends AppCompatActivity{

    PopupWindow popupWindow;
    /**
     * Name of the private preferences file that is read for clientId, lang and session and written
     * with session.
     */
    private static final String FILE = "sabaya.MY_FILE";
    String lang;
    Typeface typeface;
    String address_id;
    TextView title;
    ProgressBar progressBar;
    /**
     * Payment session id. It is reloaded from the "session" preference before each server call and
     * replaced in shouldOverrideUrlLoading when a URL carries one.
     */
    String answer;
    Toolbar mToolbar;
    String payment_id;
    String order_id;
    WebView webView;
    String reorder;
    String client_id;
    String cart_id;
    String client_address_id = "";
    String deliver_id;
    String total;
    String postData;
    String js;
    ConnectionDetection connectionDetection;
    // Set when the order is confirmed, so a gateway that calls back more than once makes one order.
    boolean confirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing clientId gives an empty string and a missing lang defaults to "ar".
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        Log.d("client_id", client_id);
        lang = shared.getString("lang", "ar");

        // The locale is applied to the resources before setContentView so the layout and strings
        // load in the chosen language; any lang other than "ar" falls to English here.
        if (lang.equals("ar")) {
            Locale myLocale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            conf.setLayoutDirection(new Locale("ar"));
        }
        else{
            Locale myLocale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            conf.setLayoutDirection(new Locale("en"));
        }
        setContentView(R.layout.activity_payment2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressBar = findViewById(R.id.progressBar);
        connectionDetection = new ConnectionDetection(this);

        // Only "en" and "ar" pick a font, so any other stored lang value leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }


        // These extras may be null when the caller omits them; confirmOrder replaces a null
        // client_address_id with "", and total goes into the gateway URL as given.
        cart_id = getIntent().getStringExtra("cartIds");
        client_address_id = getIntent().getStringExtra("client_address_id");
        deliver_id = getIntent().getStringExtra("deliver_id");
        total = getIntent().getStringExtra("total");

        answer = (shared.getString("session", ""));

        Log.d("cart_id", cart_id + "  blaa");
        Log.d("address_id", client_address_id + "  blaa");
        Log.d("deliver_id", deliver_id + "  blaa");
        Log.d("total", total + "  blaa");

        webView = findViewById(R.id.pdf);
        // random order reference passed to the payment page
        long offset = 7000000000L;
        long n = 8000000000L;
        // Java's remainder keeps the sign of nextLong(), so the remainder by 1,000,000,000 lies in
        // -999,999,999..999,999,999 and adding 8,000,000,000 gives 7,000,000,001..8,999,999,999;
        // for example, a remainder of -123 gives 7,999,999,877. offset only sets the width of that
        // range.
        long order = new Random().nextLong() % (n - offset) + n;
        webView.loadUrl("https://payments.example/init.php?client_id=" + client_id + "&amount=" + total + "&orderID=" + order);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the submit click that onPageFinished runs through
        // evaluateJavascript.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);

        // submits the payment form automatically once a page has loaded
        js = "document.getElementById('submit').click();";
    }

    /**
     * Posts the order with payment "credit" and the current session, then shows the outcome in a
     * dialog or a toast. It is called only from getResult, after the gateway result comes back
     * with success 1.
     */
    private void confirmOrder() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);

            SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
            // The session is read again because shouldOverrideUrlLoading may have stored a newer
            // one since onCreate.
            answer = (shared.getString("session", ""));

            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Order order = new Order();

            order.setClient_id(client_id);
            order.setCart_id(cart_id.toString());
            // A null address is sent as an empty string, not left unset.
            if (client_address_id != null) {
                order.setClient_address_id(client_address_id);
            } else {
                order.setClient_address_id("");
            }
            order.setDeliver_id(deliver_id);
            order.setPayment("credit");
            order.setLang(lang);
            order.setSession_id(answer);
            order.setDevice_type("android");

            Call<DeliveryyResponse> response1 = requestInterface.confirmOrder(order);
            response1.enqueue(new Callback<DeliveryyResponse>() {
                @Override
                public void onResponse(Call<DeliveryyResponse> call, final Response<DeliveryyResponse> response) {

                    progressBar.setVisibility(View.GONE);
                    DeliveryyResponse resp = response.body();

                    if (resp != null) {
                        // success 1 with products opens the orders screen; any other success value
                        // shows the server's message; a null body gives a generic toast.
                        if (resp.getSuccess() == 1) {

                            // A success with an empty product list shows nothing beyond hiding the
                            // progress bar.
                            if (resp.getProduct().size() > 0) {
                                final Dialog dialog = new Dialog(CreditPaymentActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);

                                dialog.setContentView(R.layout.congratulations);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                dialog.setCancelable(true);
                                dialog.show();

                                TextView txt = dialog.findViewById(R.id.txt);
                                TextView txt1 = dialog.findViewById(R.id.txt1);

                                txt.setText(getResources().getString(R.string.congratulations));
                                txt1.setText(getResources().getString(R.string.orderconfirmed));

                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);

                                //Use a Handler to close dialog after 2500ms
                                dialog.show();
                                // After 2500 ms the dialog closes and MyOrdersActivity starts with
                                // NEW_TASK and CLEAR_TASK, which clears the task, so Back cannot
                                // return to this payment page.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        //now open the orders screen
                                        Intent intent = new Intent(CreditPaymentActivity.this, MyOrdersActivity.class);

                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        CreditPaymentActivity.this.startActivity(intent);
                                    }
                                }, 2500);

                            }


                        } else {
                            final Dialog dialog = new Dialog(CreditPaymentActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);

                            dialog.setContentView(R.layout.congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.setCancelable(true);
                            dialog.show();

                            TextView txt = dialog.findViewById(R.id.txt);
                            TextView txt1 = dialog.findViewById(R.id.txt1);

                            txt.setText(getResources().getString(R.string.oops));
                            // The server's message is shown as sent; the dialog closes after 2000
                            // ms and the user stays on this screen.
                            txt1.setText(resp.getMessage());

                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);

                            //Use a Handler to close dialog after 2000ms
                            dialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();

                                }
                            }, 2000);

                        }
                    } else {
                        // Retrofit gives a null body for non-2xx responses, so these end here.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CreditPaymentActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeliveryyResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A transport failure shows the throwable's own message, not a string
                    // resource.
                    Toast.makeText(CreditPaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the payment result of this client and session once the gateway reaches
     * its completion URL. A success starts confirmOrder; no progress bar is shown for this call.
     */
    private void getResult() {
        if (connectionDetection.isConnected()) {

            SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
            answer = (shared.getString("session", ""));

            // This uses RetrofitConfiguration2, a different client from the one confirmOrder uses.
            APIService requestInterface = RetrofitConfiguration2.getClient(this).create(APIService.class);
            Call<CreditResponse> call = requestInterface.getResponse(client_id, answer);
            call.enqueue(new Callback<CreditResponse>() {
                @Override
                public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response) {
                    CreditResponse resp = response.body();

                    Log.d("session_id", answer);
                    if (resp != null) {
                        // A result with success 1 that arrives after confirmed is set is ignored,
                        // and a result with any other success value changes nothing on screen.
                        if (resp.getSuccess() == 1 && !confirmed) {
                            confirmed = true;
                            confirmOrder();

                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {
                                ArrayList<Credit> product = resp.getProduct();

                                // Only the first entry's result indicator and session id are
                                // logged.
                                Log.d("result_indicator", product.get(0).getResult_indicator());
                                Log.d("session_id", product.get(0).getSession_id());
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<CreditResponse> call, Throwable t) {
                    Toast.makeText(CreditPaymentActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Keeps the payment flow inside this WebView and watches each URL for a session id and for the
     * completion callback.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("link", url);
            // The URL loads in this same WebView and the method returns true, so no link leaves
            // the app for a browser.
            view.loadUrl(url);
            String completeCallback = "completeCallback";
            Uri uri = Uri.parse(url);
            String server = uri.getAuthority();
            String path = uri.getPath();
            String protocol = uri.getScheme();
            Set<String> args = uri.getQueryParameterNames();
            Log.d("server", server);
            Log.d("path", path);
            Log.d("protocol", protocol);
            Log.d("args", args.toString());

            // keep the payment session id, which starts at the first "S" of the URL, when it has one
            if (url.contains("pay") && url.contains("S")) {
                answer = url.substring(url.indexOf("S"), url.length());

                SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("session", answer);
                editor.apply();

            }

            Log.d("server", answer);

            // The match ignores case, so "CompleteCallback" also triggers it; it fires on each
            // such navigation, and confirmed stops a repeat order.
            if (url.toLowerCase().contains(completeCallback.toLowerCase())) {
                getResult();
                Log.d("success", "success");
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, so each gateway page with an element whose id is
            // submit is submitted without a tap; the callback only logs the script's result.
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.d("llll", s);
                }
            });
            super.onPageFinished(view, url);

        }
    }
}

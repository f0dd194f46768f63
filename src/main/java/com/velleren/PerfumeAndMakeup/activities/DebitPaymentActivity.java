/*
 * Runs a debit card payment for a cart inside a WebView and turns a successful payment into a
 * confirmed order. onCreate loads the gateway page with the cart total, and MyWebViewClient
 * watches every address the page moves to: addresses containing "error" or "failed" show a dialog,
 * while one containing "success" calls getResult with its PaymentID. If that check reports the
 * payment as paid, confirmOrder posts the order, then add_paymnet records the payment against the
 * new order id and the user is sent to MyOrdersActivity. The shared preferences file carries
 * clientId, lang and paymentId between these steps, and the flags er and ok keep the failure
 * dialog and the order confirmation to one run each.
 */
package com.velleren.PerfumeAndMakeup.activities;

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

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.CreditResponse;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.DeliveryyResponse;
import com.velleren.PerfumeAndMakeup.api.Order;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration2;
import com.velleren.ProSolver.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DebitPaymentActivity extends AppCompatActivity {
    /**
     * Cart total from the launching intent, sent both as the amount in the gateway address and in
     * the payment record written by add_paymnet.
     */
    String total;
    PopupWindow popupWindow;
    Toolbar mToolbar;
    String client_id, lang;
    /**
     * Preferences file read for clientId, lang, session and paymentId; onPageFinished writes
     * paymentId to it so that add_paymnet can read it later.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Scratch value that is overwritten on each use: it holds the session in confirmOrder and the
     * stored payment id in add_paymnet.
     */
    String answer;
    /**
     * The default is replaced in onCreate by the intent extra, which may be null; confirmOrder
     * sends "" in that case.
     */
    String client_address_id = "";
    String cart_id;
    String payment_id;
    String order_id;
    String address_id;
    String deliver_id;
    String reorder;
    TextView title;
    WebView webView;
    String postData;
    /**
     * Cleared by the first address containing "failed", after which neither the error dialog nor
     * the failed dialog appears again on this screen.
     */
    boolean er = true;
    // Cleared when the order is confirmed, so repeated success addresses make one order.
    boolean ok = true;
    Typeface typeface;

    String js;
    String ju;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored values, client_id becomes "" and lang becomes "ar".
        SharedPreferences prefs = getSharedPreferences(FILE, MODE_PRIVATE);
        client_id = prefs.getString("clientId", "");
        Log.d("client_id", client_id);
        lang = prefs.getString("lang", "ar");
        // Only the exact value "ar" selects Arabic; any other lang value falls through to the
        // English locale.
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
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_contact_us2);
        progressBar = findViewById(R.id.phone_txt);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        // Fonts are chosen only for "en" and "ar", so any other lang value leaves typeface null
        // when it is applied to the dialog texts.
        if (lang.equals("en"))
            typeface =  ResourcesCompat.getFont(this, R.font.amaranth_bold);
        if (lang.equals("ar"))
            typeface =  ResourcesCompat.getFont(this, R.font.bein_black);

        // Extras supplied by the screen that starts this one; getStringExtra returns null for any
        // extra that was not put.
        cart_id = getIntent().getStringExtra("cartIds");
        client_address_id = getIntent().getStringExtra("client_address_id");
        deliver_id = getIntent().getStringExtra("deliver_id");
        total = getIntent().getStringExtra("total");
        Log.d("cart_id", cart_id + "  blaa");
        Log.d("address_id", client_address_id + "  blaa");
        Log.d("deliver_id", deliver_id + "  blaa");
        Log.d("total", total + "  blaa");

        order_id = getIntent().getStringExtra("order_id");
        reorder = getIntent().getStringExtra("reorder");
        webView = findViewById(R.id.omnibox_url_section);
        Log.d("total",total);
        // The total is appended without URL encoding, so a total of "25.500" produces
        // amount=25.500 in the query.
        webView.loadUrl("https://shop.example/debit_payment/init_v2.php?amount="+total);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls in MyWebViewClient, including the
        // form auto-submit.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        // Auto-submits the payment form once a page has loaded
        js = "document.getElementById('submit').submit();";

    }

    /**
     * Posts the order (client, cart, address, delivery, payment "debit", language, device
     * "android") and handles the reply on the main thread. A success with at least one product
     * records the payment and navigates away after 2.5 s. Any other success value shows the server
     * message for 2 s. A null body or a network failure shows a toast.
     */
    private void confirmOrder() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            SharedPreferences prefs = getSharedPreferences(FILE, MODE_PRIVATE);
            answer = prefs.getString("session", "");
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            Order order = new Order();
            order.setClient_id(client_id);
            order.setCart_id(cart_id.toString());
            // The server receives an empty string rather than a missing field when no address was
            // passed in.
            if (client_address_id != null) {
                order.setClient_address_id(client_address_id);
            } else {
                order.setClient_address_id("");
            }

            order.setDeliver_id(deliver_id);
            order.setPayment("debit");
            order.setLang(lang);
            order.setDevice_type("android");
            Call<DeliveryyResponse> response1 = requestInterface.confirmOrder(order);
            response1.enqueue(new Callback<DeliveryyResponse>() {
                @Override
                public void onResponse(Call<DeliveryyResponse> call, Response<DeliveryyResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeliveryyResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // A successful reply with an empty product list does nothing beyond
                            // hiding the progress bar.
                            if (resp.getProduct().size() > 0) {
                                // The payment record call is only enqueued here; navigation at
                                // 2500 ms does not wait for its reply.
                                add_paymnet(resp.getProduct().get(0).getOrder_id());
                                final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // This later call overrides setCancelable(false), so the user can
                                // dismiss the dialog with back or an outside tap.
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                                txt.setText(getResources().getString(R.string.congratulations));
                                txt1.setText(getResources().getString(R.string.oops));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                Handler handler = new Handler();

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(DebitPaymentActivity.this, MyOrdersActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the back stack, so back
                                        // from the orders list cannot return to this payment page.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                    }
                                }, 2500);
                            }
                        } else {

                            final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                            TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                            txt.setText(getResources().getString(R.string.onlinenotaval));
                            // The second line shows the server's own message explaining why the
                            // order was refused.
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    dialog.dismiss();

                                }
                            }, 2000);

                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<DeliveryyResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // The toast shows the raw exception message from Retrofit rather than a
                    // localized string.
                    Toast.makeText(DebitPaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Reached only when offline; the bar is hidden in case an earlier call left it
            // visible.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

        }
    }


    /** Confirms the order only when payment-result.php reports this payment as paid. */
    private void getResult(String paymentId) {
        if (connectionDetection.isConnected()) {
            // Uses the second Retrofit configuration, which is separate from the one used for
            // orders and payments.
            APIService requestInterface = RetrofitConfiguration2.getClient(this).create(APIService.class);
            Call<CreditResponse> resultCall = requestInterface.getResponse(client_id, paymentId);
            resultCall.enqueue(new Callback<CreditResponse>() {
                @Override
                public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response) {
                    CreditResponse resp = response.body();
                    if (resp != null) {
                        // A success value other than 1 is ignored without any message, and once ok
                        // is false, later paid results no longer confirm the order.
                        if (resp.getSuccess() == 1 && ok) {
                            ok = false;
                            confirmOrder();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CreditResponse> call, Throwable t) {
                    // ok is left unchanged on failure, so a later success address can check the
                    // payment again.
                    Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the payment for the confirmed order with the status "success" and the PaymentID that
     * onPageFinished stored. If no id was stored, "" is sent. A success reply is silent and any
     * other outcome shows a toast.
     */
    private void add_paymnet(String order_id) {


        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        Log.d("jjjjjjjj", total + "/" + order_id);
        SharedPreferences prefs = getSharedPreferences(FILE, MODE_PRIVATE);
        answer = prefs.getString("paymentId", "");
        Call<DeleteResponse> response1 = requestInterface.add_payment(client_id, order_id, total, "success", answer);
        response1.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {

                DeleteResponse resp = response.body();
                if (resp != null) {
                    // Nothing further is needed on success because confirmOrder has already
                    // scheduled navigation.
                    if (resp.getSuccess() == 1) {

                    } else {
                        Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the gateway's page flow: it auto-submits each loaded page, saves any PaymentID found
     * in a finished address, and maps redirect addresses to outcomes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // evaluateJavascript returns the script result encoded as JSON, and a JavaScript null
            // arrives as the text "null", so only real values are kept in payment_id.
            view.evaluateJavascript(ju, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String s) {
                    if (s != null) {
                        if (!s.equals("null")) {
                            payment_id = s;
                            Log.d("llll", s + "blaaaaaaaa");
                        }
                    }
                }
            });
            // Runs on every finished page, so each loaded page that has an element with id
            // "submit" is submitted without user input; the result is ignored.
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
            // The check is a plain substring test, so getQueryParameter returns null when
            // "PaymentID" appears outside the query. For example, ".../result?PaymentID=123"
            // stores "123".
            if (url.contains("PaymentID")) {
                Uri uri = Uri.parse(url);
                String chapter = uri.getQueryParameter("PaymentID");
                SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor =sharedPreferences.edit();
                editor.putString("paymentId", chapter);
                // apply writes to disk later, but the value is visible in memory at once, so a
                // later add_paymnet read gets it.
                editor.apply();
                Log.d("success", chapter);
            }
            super.onPageFinished(view, url);


        }


        // A failure is read from keywords in the redirected URL; a success address is checked with
        // the gateway's result first.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("link", url);
            // The address is loaded by hand and true is returned, so this WebView shows it while
            // the keyword checks below still run on the same address.
            view.loadUrl(url);
            String str1 = "failed";
            String str2 = "error";
            String str3 = "success";


            // Only the PaymentID lookup in the success branch uses the parsed address; the calls
            // that follow discard their results.
            Uri uri = Uri.parse(url);
            uri.getAuthority();
            uri.getPath();
            uri.getScheme();
            uri.getQueryParameterNames();


            // Matches anywhere in the lowercased address, query included. The er flag is cleared
            // only in the failed branch, so an address containing both "error" and "failed" shows
            // this dialog and then the failed one.
            if (url.toLowerCase().contains(str2.toLowerCase())&&er) {
                Log.d("error","error");
                final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.color_item);
                dialog.getWindow ().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                txt.setText(getResources().getString(R.string.onlinenotaval));
                txt1.setText(getResources().getString(R.string.terms));
                txt.setTypeface(typeface);
                txt1.setTypeface(typeface);
                dialog.show();
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);


            }

            if (url.toLowerCase().contains(str1.toLowerCase())&&er) {

                Log.d("failed","failed");

                // Cleared before the dialog is built, so a quick run of failure redirects produces
                // only this one dialog.
                er=false;

                final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.color_item);
                dialog.getWindow ().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(android.support.v4.R.id.time);
                TextView txt1 = dialog.findViewById(android.support.v4.R.id.title);
                txt.setText(getResources().getString(R.string.onlinenotaval));
                txt1.setText(getResources().getString(R.string.terms));
                txt.setTypeface(typeface);
                txt1.setTypeface(typeface);
                dialog.show();
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);




            }


            // Not guarded by er or ok here; a repeated success address is stopped by the ok check
            // in getResult. For example, ".../success?PaymentID=55" calls getResult("55"), and an
            // address without the parameter passes null.
            if (url.toLowerCase().contains(str3.toLowerCase())) {

                getResult(uri.getQueryParameter("PaymentID"));
                Log.d("success", "confirmOrder");

            }


            // Returning true stops the WebView from loading the address a second time, since
            // loadUrl above already started it.
            return true;
        }
    }
}

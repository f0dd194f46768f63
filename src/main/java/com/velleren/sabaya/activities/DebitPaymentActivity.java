/*
 * Runs a debit-card payment inside a WebView and turns a paid result into an order. onCreate loads
 * the gateway's init page with the cart total and installs MyWebViewClient, which auto-submits the
 * gateway's form on each finished page, saves any PaymentID query parameter to SharedPreferences,
 * and checks every navigated URL for "error", "failed" or "success". A success URL makes getResult
 * ask the payment-result service about the saved id; only a reply with success 1 (and only once,
 * guarded by confirmed) leads to confirmOrder. confirmOrder posts the order, then add_paymnet
 * records the payment against the returned order id while the activity moves on to
 * MyOrdersActivity. The payment id passes between these steps only through the "paymentId"
 * preference key.
 */
package com.velleren.sabaya.activities;

import android.app.Dialog;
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
import com.velleren.sabaya.api.CreditResponse;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.DeliveryyResponse;
import com.velleren.sabaya.api.Order;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.api.RetrofitConfiguration2;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class DebitPaymentActivity extends AppCompatActivity {
    WebView webView;
    String submitScript;
    String paymentIdScript;
    String payment_id;
    String answer;
    String cart_id;
    String order_id;
    String reorder;
    /**
     * Name of the SharedPreferences file shared with the rest of the app; the client id, language,
     * session and payment id are all read from or written to it.
     */
    private static final String FILE = "sabaya.MY_FILE";
    Toolbar mToolbar;
    TextView title;
    String total;
    PopupWindow popupWindow;
    String client_id;
    /**
     * Overwritten in onCreate by the intent extra, so it can end up null; confirmOrder sends "" in
     * that case.
     */
    String client_address_id = "";
    String deliver_id;
    ConnectionDetection connectionDetection;
    String lang;
    String address_id;
    ProgressBar progressBar;
    String postData;
    /**
     * Cleared by the first "failed" URL, after which neither the error nor the failed dialog is
     * shown again for this activity instance.
     */
    boolean errorEnabled = true;
    // Set when the order is confirmed, so a gateway that redirects through success more than once makes one order.
    boolean confirmed;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language defaults to "ar" when none was saved; any value other than "ar" falls
        // through to the English locale below.
        SharedPreferences sharedPreferencesCode = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = sharedPreferencesCode.getString("clientId", "");
        Log.d("client_id", client_id);
        lang = sharedPreferencesCode.getString("lang", "ar");
        // The locale is applied before setContentView so the layout and every string looked up
        // later come from the chosen language's resources.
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
        setContentView(R.layout.activity_contact_us2);
        progressBar = findViewById(R.id.phone_txt);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(DebitPaymentActivity.this);
        // Only "en" and "ar" pick a font; any other saved language leaves typeface null, and the
        // dialogs then keep their default font.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        // All four extras come from the launching screen; cart_id, deliver_id and total go into
        // the order, and total is also the amount sent to the gateway.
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
        Log.d("total", total);
        // The total is appended to the query string as given, without encoding, so a total of
        // "12.500" reaches the gateway as amount=12.500.
        webView.loadUrl("https://shop.example/debit_payment/init_v2.php?amount=" + total);
        webView.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled because onPageFinished injects scripts into each gateway
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);

        // Run after every finished page, so any page whose form has the id "submit" posts itself
        // without a tap from the user.
        submitScript = "document.getElementById('submit').submit();";

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(paymentIdScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // evaluateJavascript hands back its result as JSON, so a JavaScript null or
                    // undefined arrives as the four-letter string "null" rather than a Java null,
                    // and a string result keeps its surrounding quotes.
                    if (s != null && !s.equals("null")) {
                        payment_id = s;
                        Log.d("llll", s + "blaaaaaaaa");

                    }
                }
            });

            view.evaluateJavascript(submitScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // This callback is invoked when your JavaScript code snippet has
                    // been executed. The value of the last expression in the code snippet
                    // is passed to this callback as the "return value" of the code snippet.

                }
            });
            // The match is case-sensitive and looks at the whole URL; for "...?PaymentID=123&x=1"
            // getQueryParameter decodes and returns "123", which replaces any id saved earlier.
            if (url.contains("PaymentID")) {

                Uri uri = Uri.parse(url);
                String paymentIdParam = uri.getQueryParameter("PaymentID");
                SharedPreferences sharedPreferences = getSharedPreferences ( FILE, Context.MODE_PRIVATE );
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString ( "paymentId", paymentIdParam );
                // apply writes asynchronously, but the in-memory value is visible at once to the
                // getString calls in getResult and add_paymnet.
                editor.apply ();
                Log.d("success", paymentIdParam);
            }
            super.onPageFinished(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("link", url);
            view.loadUrl(url);
            String errorText = "error";
            String failedText = "failed";
            String successText = "success";


            Uri uri = Uri.parse(url);
            uri.getAuthority();
            uri.getPath();
            uri.getScheme();
            uri.getQueryParameterNames();

            // Matching is a case-insensitive substring test, so an address such as ".../ErrorPage"
            // also counts; an address containing both "error" and "failed" shows two dialogs,
            // because errorEnabled is still true when the second test runs.
            if (url.toLowerCase().contains(errorText.toLowerCase()) && errorEnabled) {
                Log.d("error", "error");

                // The dialog ends up cancelable (the later setCancelable(true) wins) and is also
                // dismissed automatically 2000 ms later by a Handler on the UI thread.
                final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.color_item);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(R.id.time);
                TextView txt1 = dialog.findViewById(R.id.title);
                txt.setText(getResources().getString(R.string.ok));
                txt1.setText(getResources().getString(R.string.tagmanager_preview_dialog_title));
                txt.setTypeface(typeface);
                txt1.setTypeface(typeface);
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000L);


            }
            if (url.toLowerCase().contains(failedText.toLowerCase()) && errorEnabled) {
                Log.d("failed", "failed");
                // Cleared before the dialog is built, so further "failed" or "error" redirects
                // from the gateway stay silent.
                errorEnabled = false;
                final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.color_item);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
                TextView txt = dialog.findViewById(R.id.time);
                TextView txt1 = dialog.findViewById(R.id.title);
                txt.setText(getResources().getString(R.string.ok));
                txt1.setText(getResources().getString(R.string.tagmanager_preview_dialog_title));
                txt.setTypeface(typeface);
                txt1.setTypeface(typeface);
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000L);


            }

            // The address alone proves nothing: the gateway's own result for this payment decides.
            if (url.toLowerCase().contains(successText.toLowerCase())) {
                getResult();
                Log.d("success", "success");
            }
            return true;
        }
    }

    /**
     * Builds the order from the intent extras and the stored client id, marks it as a debit
     * payment, and posts it asynchronously; Retrofit delivers the callbacks on the main thread, so
     * they can touch the views directly.
     */
    private void confirmOrder() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            SharedPreferences sharedPreferences = getSharedPreferences(FILE, Context.MODE_PRIVATE);
            answer = sharedPreferences.getString("session", "");
            APIService requestInterface = RetrofitConfiguration.getClient(DebitPaymentActivity.this).create(APIService.class);
            Order order = new Order();
            order.setClient_id(client_id);
            order.setCart_id(cart_id.toString());
            // A missing address extra is sent as an empty string rather than null.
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
            response1.enqueue(new retrofit2.Callback<DeliveryyResponse>() {
                @Override
                public void onResponse(Call<DeliveryyResponse> call, Response<DeliveryyResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeliveryyResponse resp = response.body();
                    // A null body covers both an unparseable reply and a non-2xx response, since
                    // Retrofit leaves body() null for unsuccessful responses.
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // A success reply with an empty product list does nothing further; the
                            // progress bar has already been hidden, and the user stays on the
                            // payment page.
                            if (resp.getProduct().size() > 0) {

                                // Only the first product's order id is used. The payment record is
                                // sent in parallel, and the navigation below does not wait for its
                                // reply.
                                add_paymnet(resp.getProduct().get(0).getOrder_id());

                                final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.color_item);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.time);
                                TextView txt1 = dialog.findViewById(R.id.title);
                                txt.setText(getResources().getString(R.string.confirmorder));
                                txt1.setText(getResources().getString(R.string.onlinenotaval));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(DebitPaymentActivity.this, MyOrdersActivity.class);
                                        // NEW_TASK together with CLEAR_TASK empties the back
                                        // stack, so pressing Back from the orders screen cannot
                                        // return to this payment page.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                    }
                                }, 2500L);


                            }
                        } else {
                            final Dialog dialog = new Dialog(DebitPaymentActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);
                            txt.setText(getResources().getString(R.string.ok));
                            // Shows the server's own message as the dialog title when it answers
                            // with a success value other than 1.
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000L);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeliveryyResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(DebitPaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }

    }


    /** Confirms the order only when payment-result.php reports the stored payment id as paid. */
    private void getResult() {
        // Reads the id last saved by onPageFinished, or an empty string if no page has carried a
        // PaymentID yet.
        if (connectionDetection.isConnected()) {
            answer = getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("paymentId", "");
            // Uses RetrofitConfiguration2, the second client, rather than the one used for
            // confirmOrder and add_paymnet.
            APIService requestInterface = RetrofitConfiguration2.getClient(DebitPaymentActivity.this).create(APIService.class);
            requestInterface.getResponse(client_id, answer).enqueue(new retrofit2.Callback<CreditResponse>() {
                @Override
                public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response) {
                    CreditResponse resp = response.body();
                    // Both callbacks run on the main thread, so checking and setting confirmed
                    // here cannot race. The flag stays set whatever confirmOrder later returns,
                    // and a reply other than success 1 is ignored without telling the user.
                    if (resp != null && resp.getSuccess() == 1 && !confirmed) {
                        confirmed = true;
                        confirmOrder();
                    }
                }

                @Override
                public void onFailure(Call<CreditResponse> call, Throwable t) {
                    Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the payment against the order id returned by confirmOrder, sending the cart total,
     * the literal status "success" and the stored gateway payment id.
     */
    private void add_paymnet(final String order_id) {
        APIService requestInterface = RetrofitConfiguration.getClient(DebitPaymentActivity.this).create(APIService.class);


        Log.d("jjjjjjjj", total + "/" + order_id);
        SharedPreferences sharedPreferencesCode2 = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        answer = sharedPreferencesCode2.getString("paymentId", "");

        // answer now holds the payment id; it is the same field confirmOrder filled with the
        // session value just before.
        Call<DeleteResponse> response1 = requestInterface.add_payment(client_id, order_id, total, "success", answer);
        response1.enqueue(new retrofit2.Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                DeleteResponse resp = response.body();
                if (resp != null) {
                    // A success reply needs no feedback, because the confirmation dialog and the
                    // move to the orders screen are already under way.
                    if (resp.getSuccess() == 1) {


                    } else {
                        // The application context lets these toasts still appear after this
                        // activity has been replaced by the orders screen 2500 ms after
                        // confirmation.
                        Toast.makeText(DebitPaymentActivity.this.getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DebitPaymentActivity.this.getApplicationContext(), getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                Toast.makeText(DebitPaymentActivity.this.getApplicationContext(), getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
            }
        });


    }

}

/*
 * Runs a debit-card payment in a WebView and, once the gateway reports success, checks the payment
 * with the server, places the order and records the payment against it. onCreate reads the client
 * id and language from the private preferences file and the cart, address, delivery and total from
 * the intent, then loads the gateway page with the amount. MyWebViewClient watches each loaded or
 * redirected address: it stores any PaymentID query value in preferences, shows a dialog for error
 * or failed addresses, and calls getResult on success addresses. The calls then run getResult,
 * confirmOrder and add_paymnet in that order, sharing the stored "paymentId", the confirmed flag
 * and the reused answer field.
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
import com.velleren.ProSolver.api.CreditResponse;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.DeliveryyResponse;
import com.velleren.ProSolver.api.Order;
import com.velleren.ProSolver.api.RetrofitConfiguration;
import com.velleren.ProSolver.api.RetrofitConfiguration2;

import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DebitPaymentActivity extends AppCompatActivity {
    PopupWindow popupWindow;
    Toolbar mToolbar;
    TextView title;
    WebView webView;
    /**
     * Gates both error dialogs; only the "failed" branch clears it, so after the first failed
     * address neither dialog appears again, while error addresses alone can show their dialog
     * repeatedly.
     */
    boolean errorEnabled=true;
    // Set when the order is confirmed, so repeated success addresses make one order.
    boolean confirmed;
    ProgressBar progressBar;
    /**
     * answer is a scratch field: getResult and add_paymnet fill it with the stored paymentId, and
     * confirmOrder fills it with "session". client_address_id's "" start value is replaced in
     * onCreate by the intent extra, which may be null.
     */
    String  lang,postData,deliver_id,client_id,total,answer,cart_id,order_id,payment_id,reorder,client_address_id="";
    ConnectionDetection connectionDetection;
    Typeface typeface;
    String jsSubmitForm;
    String jsReadPaymentId;
    String address_id;

    /**
     * Name of the private preferences file behind every read and write here: clientId, lang,
     * session and paymentId.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Applies the stored language before setContentView, so the layout and strings inflate in that
     * language; any stored value other than "ar" gets English resources, and "ar" is the default
     * when nothing is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        client_id=shared.getString("clientId","");
        Log.d("client_id",client_id);
        lang = shared.getString("lang", "ar");
        if(lang.equals("ar")){
            Locale myLocale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            conf.setLayoutDirection(new Locale("ar"));
        }else {
            Locale myLocale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            conf.setLayoutDirection(new Locale("en"));
        }
        setContentView(R.layout.activity_debit_payment);
        // progress bar
        progressBar=findViewById(R.id.progressBar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection=new ConnectionDetection(this);
        // Only "en" and "ar" pick a font; any other lang value leaves typeface null for every
        // dialog that uses it.
        if (lang.equals("en"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }

        if (lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        // confirmOrder calls cart_id.toString(), so the starting intent must carry "cartIds"; a
        // missing client_address_id is sent as an empty string instead.
        cart_id=getIntent().getStringExtra("cartIds");
        client_address_id=getIntent().getStringExtra("client_address_id");
        deliver_id=getIntent().getStringExtra("deliver_id");
        total=getIntent().getStringExtra("total");
        Log.d("cart_id",cart_id+"  blaa");
        Log.d("address_id",client_address_id+"  blaa");
        Log.d("deliver_id",deliver_id+"  blaa");
        Log.d("total",total+"  blaa");
        order_id=getIntent().getStringExtra("order_id");
        reorder=getIntent().getStringExtra("reorder");
        // webView
        webView=findViewById(R.id.pdf);
        Log.d("total",total);
        // The total extra is appended to the query as it is, and add_paymnet later sends the same
        // string as the paid amount.
        webView.loadUrl("https://payments.example/debit_payment/init_v2.php?amount="+total);

        webView.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        // Local file access is turned off while content-provider access stays on.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);

        // Run after every finished page, so any page whose element with id "submit" is a form gets
        // submitted as soon as it loads.
        jsSubmitForm = "document.getElementById('submit').submit();";
    }

    /**
     * Both hooks run for every page the gateway flow passes through, so each check below can fire
     * many times in one payment.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Runs the two scripts on each finished page, then saves the PaymentID query value if the
         * address has one.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(jsReadPaymentId, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // evaluateJavascript delivers the script result as a JSON string, so a
                    // JavaScript null arrives as the text "null" and is ignored just like a Java
                    // null.
                    if(s!=null && !s.equals("null") ){
                        payment_id=s;
                        Log.d("llll",s+"blaaaaaaaa");
                    }
                }
            });
            view.evaluateJavascript(jsSubmitForm, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });

            // For an address ending in "?PaymentID=123" this stores "123" under "paymentId", which
            // getResult and add_paymnet read back. If "PaymentID" is only in the path, the query
            // value is null; putting null removes the key, and later reads get "".
            if (url.contains("PaymentID")){
                String paymentIdValue = Uri.parse(url).getQueryParameter("PaymentID");
                SharedPreferences sharedPreferences = getSharedPreferences(FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("paymentId", paymentIdValue);
                editor.apply();

                Log.d("success",paymentIdValue);
            }
            super.onPageFinished(view, url);

        }

        /**
         * Loads every address itself and returns true, so the WebView does no loading of its own;
         * the three checks then match plain substrings anywhere in the lower-cased address, query
         * included.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("link",url);
            view.loadUrl(url);
            String errorText = "error";
            String failedText = "failed";
            String successText = "success";
            Uri uri= Uri.parse(url);
            String authority = uri.getAuthority();
            String path = uri.getPath();
            String scheme = uri.getScheme();
            Set<String> args = uri.getQueryParameterNames();
            // Matches "Error" in any case and anywhere, e.g. "?status=Error". errorEnabled stays
            // set here.
            if (url.toLowerCase().contains(errorText.toLowerCase()) && errorEnabled) {
                Log.d("error","error");
                final Dialog dialogh = new Dialog(DebitPaymentActivity.this);
                dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogh.setCancelable(false);
                dialogh.setContentView(R.layout.congratulations);
                dialogh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogh.setCancelable(true);
                dialogh.show();
                TextView txt=dialogh.findViewById(R.id.txt);
                TextView txt1=dialogh.findViewById(R.id.txt1);
                txt.setText(getResources().getString(R.string.oops));
                txt1.setText(getResources().getString(R.string.unsuccess));
                txt.setTypeface(typeface);
                txt1.setTypeface(typeface);
                dialogh.show();

                // The Handler posts to the main thread, and the dialog closes itself after 2000 ms
                // unless the user cancels it first.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogh.dismiss();
                    }
                }, 2000);

            }
            // The error check runs first while the flag is still true, so an address such as
            // ".../failed?code=error" shows two dialogs; clearing the flag here stops both dialogs
            // for later addresses.
            if (url.toLowerCase().contains(failedText.toLowerCase()) && errorEnabled) {
                Log.d("failed","failed");
                errorEnabled=false;
                final Dialog dialogh = new Dialog(DebitPaymentActivity.this);
                dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogh.setCancelable(false);
                dialogh.setContentView(R.layout.congratulations);
                dialogh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogh.setCancelable(true);
                dialogh.show();
                TextView txt=dialogh.findViewById(R.id.txt);
                TextView txt1=dialogh.findViewById(R.id.txt1);
                txt.setText(getResources().getString(R.string.oops));
                txt1.setText(getResources().getString(R.string.unsuccess));
                txt.setTypeface(typeface);
                txt1.setTypeface(typeface);
                dialogh.show();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogh.dismiss();
                    }
                }, 2000);

            }
            // A success address proves nothing by itself: the gateway's result for the payment decides.
            if (url.toLowerCase().contains(successText.toLowerCase()) ) {
                // Runs independently of the error checks, so an address containing both "failed"
                // and "success" shows the failure dialog and still asks for the result.
                getResult();
                Log.d("success","success");
            }

            return true;
        }

    }

    /** Confirms the order only when payment-result.php reports the stored payment id as paid. */
    private void getResult() {
        if (connectionDetection.isConnected()) {
            // Reads the id stored by onPageFinished; if no PaymentID address has finished yet, the
            // request is sent with "".
            answer = getSharedPreferences(FILE, MODE_PRIVATE).getString("paymentId", "");
            APIService requestInterface = RetrofitConfiguration2.getClient(this).create(APIService.class);
            requestInterface.getResponse(client_id, answer).enqueue(new Callback<CreditResponse>() {
                @Override
                public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response) {
                    CreditResponse resp = response.body();
                    // confirmed is set before confirmOrder starts, so a second positive result
                    // from another success address places no second order. An empty body or a
                    // success value other than 1 is dropped with no message.
                    if (resp != null && resp.getSuccess() == 1 && !confirmed) {
                        confirmed = true;
                        confirmOrder();
                    }
                }

                @Override
                public void onFailure(Call<CreditResponse> call, Throwable t) {
                    // A failed request leaves confirmed unset, so a later success address can ask
                    // again.
                    Toast.makeText(DebitPaymentActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the order with payment type "debit". When the server accepts it and returns at least
     * one product, this records the payment, shows a confirmation, and then opens the orders
     * screen; otherwise it shows the server's message or a toast.
     */
    private void confirmOrder() {
        if (connectionDetection.isConnected())
        {

            progressBar.setVisibility(View.VISIBLE);
            // retrofit request
            SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
            answer=shared.getString("session","");
            APIService requestInterface = RetrofitConfiguration.getClient(DebitPaymentActivity.this).create(APIService.class);

            Order order =new Order();
            order.setClient_id(client_id);
            order.setCart_id(cart_id.toString());
            // A null address extra is sent as an empty string rather than left unset.
            if(client_address_id!=null){
                order.setClient_address_id(client_address_id);
            }else {
                order.setClient_address_id("");
            }
            order.setDeliver_id(deliver_id);
            order.setPayment("debit");
            order.setLang(lang);
            order.setDevice_type("android");
            Call<DeliveryyResponse> response1 = requestInterface.confirmOrder(order);
            response1.enqueue(new Callback<DeliveryyResponse>() {
                @Override
                public void onResponse(Call<DeliveryyResponse> call, final Response<DeliveryyResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    final DeliveryyResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // A success reply with an empty product list only hides the progress
                            // bar: no payment is recorded and no dialog appears.
                            if (resp.getProduct().size()>0) {
                                // The payment is recorded against the first product's order id
                                // before the dialog shows; add_paymnet reports problems only
                                // through toasts.
                                add_paymnet(resp.getProduct().get(0).getOrder_id());
                                final Dialog dialogh = new Dialog(DebitPaymentActivity.this);
                                dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogh.setCancelable(false);
                                dialogh.setContentView(R.layout.congratulations);
                                dialogh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialogh.setCancelable(true);
                                dialogh.show();
                                TextView txt=dialogh.findViewById(R.id.txt);
                                TextView txt1=dialogh.findViewById(R.id.txt1);
                                txt.setText(getResources().getString(R.string.congratulations));
                                txt1.setText(getResources().getString(R.string.orderconfirmed));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialogh.show();

                                final Handler handler = new Handler();
                                // After 2500 ms the dialog closes, and NEW_TASK with CLEAR_TASK
                                // replaces the whole task with the orders screen, so Back cannot
                                // return to this payment page.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialogh.dismiss();
                                        Intent i = new Intent(DebitPaymentActivity.this, MyOrdersActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(i);
                                    }
                                }, 2500);

                            }

                        }else {
                            // A success value other than 1 shows the server's own message under
                            // the generic heading.
                            final Dialog dialogh = new Dialog(DebitPaymentActivity.this);
                            dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogh.setCancelable(false);
                            dialogh.setContentView(R.layout.congratulations);
                            dialogh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialogh.setCancelable(true);
                            dialogh.show();
                            TextView txt=dialogh.findViewById(R.id.txt);
                            TextView txt1=dialogh.findViewById(R.id.txt1);
                            txt.setText(getResources().getString(R.string.oops));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialogh.show();
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialogh.dismiss();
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
                    // Shows the raw message of the network or conversion error.
                    Toast.makeText(DebitPaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // confirmed was already set by getResult, so when offline here no later success
            // address retries the order.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the client, order id, intent total, the literal status "success" and the stored
     * payment id. A success value of 1 is silent; every other outcome shows a toast built from the
     * application context.
     */
    private void add_paymnet(String order_id) {
        APIService requestInterface = RetrofitConfiguration.getClient(DebitPaymentActivity.this).create(APIService.class);
        Log.d("jjjjjjjj",total+"/"+order_id);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // Overwrites the shared answer field with the payment id saved by onPageFinished, or "" if
        // none was saved.
        answer=shared.getString("paymentId","");
        Call<DeleteResponse> response1 = requestInterface.add_payment(client_id, order_id, total,
                "success", answer);
        response1.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, final Response<DeleteResponse> response) {
                final DeleteResponse resp = response.body();
                if (resp != null) {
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

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }
        });
    }
}

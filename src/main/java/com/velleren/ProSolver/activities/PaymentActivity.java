/*
 * Final checkout screen where the user picks credit or debit payment. onCreate reads the language,
 * client id and chosen delivery way from preferences, takes the cart ids ("buff"), price and
 * address id from the intent, and hides the header's menu, cart and count views. Tapping pay
 * requires a checked radio button, after which checkOrder asks the server to validate the order.
 * Only a success of 1 opens the card screen, which receives the same values under the names it
 * reads.
 */
package com.velleren.ProSolver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CheckResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of checkout (extras "flag", "buff", "price", "address_id"; the way chosen in
 * DeliveryActivity is in prefs "deliver_id"): credit or debit card. The order is checked with the
 * server first; then the card screen gets the extras it reads.
 */
public class PaymentActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count;
    RadioGroup payways;
    RadioButton credit, debit;
    Button pay;
    ProgressBar progressBar;
    Typeface typeface;
    /**
     * client_id and deliver_id come from preferences with "" as the default; buff, price and
     * address_id are intent extras and are null when the caller omits them.
     */
    String lang, client_id, deliver_id, buff, price, address_id;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        deliver_id = shared.getString("deliver_id", "");
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        address_id = getIntent().getStringExtra("address_id");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        payways = findViewById(R.id.payways);
        credit = findViewById(R.id.credit);
        debit = findViewById(R.id.debit);
        pay = findViewById(R.id.pay);
        progressBar = findViewById(R.id.progressBar);
        open.setVisibility(View.GONE);
        cart.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        // Here the back arrow turns 180 degrees for English; a language other than "en" or "ar"
        // leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
            back.setRotation(180);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        name.setText(getResources().getString(R.string.paymentway));
        name.setTypeface(typeface);
        credit.setTypeface(typeface);
        debit.setTypeface(typeface);
        pay.setTypeface(typeface);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup reports -1 when no button is checked, so the order reaches the server
                // only after a payment way is chosen.
                if (payways.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(PaymentActivity.this, R.string.choosepay, Toast.LENGTH_SHORT).show();
                } else {
                    checkOrder();
                }
            }
        });
    }

    private void checkOrder() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // The server checks the client, the cart ids and the address together. The price and
            // delivery way are not sent here and only travel on to the card screen.
            requestInterface.checkOrder(client_id, buff, address_id).enqueue(new Callback<CheckResponse>() {
                @Override
                public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    CheckResponse resp = response.body();
                    // success must equal 1; any other value, or a null body such as an HTTP error
                    // status gives, only shows the retry toast and keeps this screen open.
                    if (resp != null && resp.getSuccess() == 1) {
                        // The radio state decides the target: with credit checked
                        // CreditPaymentActivity opens, otherwise DebitPaymentActivity. The extras
                        // are renamed for the card screen: buff becomes cartIds, address_id
                        // becomes client_address_id and price becomes total. This screen stays on
                        // the back stack underneath.
                        Intent i = new Intent(PaymentActivity.this, credit.isChecked() ? CreditPaymentActivity.class : DebitPaymentActivity.class);
                        i.putExtra("cartIds", buff);
                        i.putExtra("client_address_id", address_id);
                        i.putExtra("deliver_id", deliver_id);
                        i.putExtra("total", price);
                        startActivity(i);
                    } else {
                        Toast.makeText(PaymentActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PaymentActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

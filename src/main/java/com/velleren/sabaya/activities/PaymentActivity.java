/*
 * Takes the cart ids, total, address id and delivery flag from the starting intent, shows the
 * total and offers two card buttons. Either button first asks the server, through checkOrder,
 * whether the order for the stored client id, cart ids and address id is accepted. Only a body
 * with success 1 opens the chosen card screen, which gets the same data under new extra names.
 * Every other outcome keeps the user here and shows a toast.
 */
package com.velleren.sabaya.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CheckResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chooses the payment (extras "flag" 1 home delivery / 2 pick-up, "buff", "price", "address_id"):
 * credit or debit card. The order is checked with the server first; then the card screen opens.
 */
public class PaymentActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    String buff, price, address_id, client_id;
    /**
     * Zero when the intent has no "flag" extra; whatever value arrives, including 0, is forwarded
     * as its decimal text.
     */
    int flag;
    ProgressBar progressBar;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_payment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        flag = getIntent().getIntExtra("flag", 0);
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        address_id = getIntent().getStringExtra("address_id");
        // Empty string when no client id is stored; the check request sends it as it is.
        client_id = getSharedPreferences(FILE, MODE_PRIVATE).getString("clientId", "");
        Typeface typeface = MainActivity.typeface(this);
        progressBar = findViewById(R.id.phone_txt);
        back = findViewById(R.id.auto);
        TextView total = findViewById(R.id.scr_price);
        Button credit = findViewById(R.id.scr_credit);
        Button debit = findViewById(R.id.scr_debit);
        // The price extra goes into the R.string.scr_total template as received text, with no
        // number parsing; the same string is later forwarded as "total".
        total.setText(getString(R.string.scr_total, price));
        for (TextView v : new TextView[]{total, credit, debit, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        if (getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar").equals("ar")) {
            back.setRotation(180);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrder(CreditPaymentActivity.class);
            }
        });
        debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrder(DebitPaymentActivity.class);
            }
        });
    }

    /**
     * Both buttons share this one check and differ only in the class of the screen to open. The
     * parameter is final because the anonymous callback uses it. The connection is tested again on
     * each tap.
     */
    private void checkOrder(final Class<?> card) {
        if (!new ConnectionDetection(this).isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.checkOrder(client_id, buff, address_id).enqueue(new Callback<CheckResponse>() {
            @Override
            public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                progressBar.setVisibility(View.GONE);
                // body() is null for an error status, and that counts as a refusal, as does any
                // success value other than 1, e.g. 0.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Intent i = new Intent(PaymentActivity.this, card);
                    // The card screens use other extra names: buff becomes "cartIds", address_id
                    // becomes "client_address_id" and price becomes "total".
                    i.putExtra("cartIds", buff);
                    i.putExtra("client_address_id", address_id);
                    // The delivery way is the flag: 1 home delivery, 2 pick-up.
                    i.putExtra("deliver_id", String.valueOf(flag));
                    i.putExtra("total", price);
                    startActivity(i);
                } else {
                    Toast.makeText(PaymentActivity.this, R.string.scr_order_refused, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CheckResponse> call, Throwable t) {
                // On a network or parsing failure the progress bar is hidden and a toast shown;
                // nothing is retried and no screen opens.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PaymentActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

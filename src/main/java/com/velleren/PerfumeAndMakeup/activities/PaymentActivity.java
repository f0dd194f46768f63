/*
 * Lets the client choose credit or debit card payment for an order prepared on the previous
 * screen. The cart ids, price and address id come in as extras, and the client id comes from
 * shared preferences. Either button calls checkOrder, which asks the server to validate the order.
 * Only when the server answers success 1 does it open the chosen card screen with the order data
 * as extras; otherwise a toast reports the error.
 */
package com.velleren.PerfumeAndMakeup.activities;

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
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CheckResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The last checkout step (extras flag, buff, price, address_id from ConfirmOrderActivity): credit
 * or debit card. The server checks the order first; then the card screen opens.
 */
public class PaymentActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * buff carries the cart ids and is passed on as cartIds; price is passed on unchanged as
     * total.
     */
    String buff, price, address_id, client_id;
    Button credit, debit;
    ImageView back;
    TextView title;
    ProgressBar progressBar;
    Typeface typeface;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_payment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        // Each of these is null if the caller did not put that extra.
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        address_id = getIntent().getStringExtra("address_id");
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        credit = findViewById(R.id.scr_credit);
        debit = findViewById(R.id.scr_debit);
        progressBar = findViewById(R.id.phone_txt);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        String lang = shared.getString("lang", "ar");
        // Empty string when no client id is saved.
        client_id = shared.getString("clientId", "");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        credit.setTypeface(typeface);
        debit.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both buttons share checkOrder and differ only in the card screen class they pass.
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
     * Offline, it only shows a toast. Online, it shows the progress bar and sends the client, cart
     * ids and address to the check endpoint asynchronously. Both callbacks hide the bar again
     * before acting on the result.
     */
    private void checkOrder(final Class<?> card) {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // A Retrofit service is built from RetrofitConfiguration on every check.
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.checkOrder(client_id, buff, address_id).enqueue(new Callback<CheckResponse>() {
                @Override
                public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    CheckResponse resp = response.body();
                    // A null body, which Retrofit gives for an unsuccessful HTTP status, counts as
                    // failure just like a success value other than 1.
                    if (resp != null && resp.getSuccess() == 1) {
                        Intent i = new Intent(PaymentActivity.this, card);
                        i.putExtra("cartIds", buff);
                        i.putExtra("client_address_id", address_id);
                        // deliver_id comes from a static field of DeliveryActivity, read when the
                        // response arrives, not from this screen's extras.
                        i.putExtra("deliver_id", DeliveryActivity.deliver_id);
                        i.putExtra("total", price);
                        startActivity(i);
                    } else {
                        Toast.makeText(PaymentActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Reached on network or parsing errors; the exception message is shown as it
                    // is.
                    Toast.makeText(PaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }
}

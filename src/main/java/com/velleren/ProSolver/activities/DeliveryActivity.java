/*
 * Loads the delivery ways from the server and builds one radio button for each, then routes the
 * checkout onward. getWays runs once from onCreate; it fills the list and adds radio buttons whose
 * ids are the list index plus one. The Next handler maps the checked id back to that index and
 * stores the way's deliver_id in preferences. It then starts the next screen and forwards the cart
 * ids and price unchanged. The list and the radio ids must stay in step for Next to pick the right
 * way.
 */
package com.velleren.ProSolver.activities;

import android.content.Intent;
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
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeliveryResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of checkout (extras "buff", the comma-joined cart ids, and "price" from CartActivity):
 * the delivery way. Home delivery ("1") goes on to MyAddressesActivity to pick the address; pick-up
 * goes straight to PaymentActivity without one. The chosen way is kept in prefs "deliver_id" for
 * PaymentActivity.
 */
public class DeliveryActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count;
    RadioGroup ways;
    Button next;
    ProgressBar progressBar;
    Typeface typeface;
    String lang, buff, price;
    /**
     * The list stays empty until the first good response; entry i belongs to the radio button with
     * id i + 1.
     */
    ArrayList<DeliveryResponse.Way> list = new ArrayList<>();
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        ways = findViewById(R.id.ways);
        next = findViewById(R.id.next);
        progressBar = findViewById(R.id.progressBar);
        open.setVisibility(View.GONE);
        cart.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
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
        name.setText(getResources().getString(R.string.deliveryway));
        name.setTypeface(typeface);
        next.setTypeface(typeface);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is -1 when nothing is checked, including before any ways have loaded, so
                // the early return is what keeps the list lookup below from running on an empty
                // list.
                if (ways.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(DeliveryActivity.this, R.string.chooseway, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Subtracting one undoes the offset set in getWays: if three ways load and the
                // second is checked, the id is 2 and list.get(1) supplies its deliver_id.
                String deliver_id = list.get(ways.getCheckedRadioButtonId() - 1).getDeliver_id();
                // This is written before navigating, so PaymentActivity can read the way whichever
                // route leads there.
                getSharedPreferences(FILE, MODE_PRIVATE).edit().putString("deliver_id", deliver_id).apply();
                Intent i;
                // A way id of "1" needs an address; every other way skips address selection.
                if (deliver_id.equals("1")) {
                    i = new Intent(DeliveryActivity.this, MyAddressesActivity.class);
                    i.putExtra("flag", 1);
                } else {
                    i = new Intent(DeliveryActivity.this, PaymentActivity.class);
                    i.putExtra("flag", 2);
                    // For pick-up an empty address_id is sent, so PaymentActivity always receives
                    // the extra.
                    i.putExtra("address_id", "");
                }
                // The cart ids and price pass through both routes untouched.
                i.putExtra("buff", buff);
                i.putExtra("price", price);
                startActivity(i);
            }
        });
        getWays();
    }

    private void getWays() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getDeliveryway(lang).enqueue(new Callback<DeliveryResponse>() {
                @Override
                public void onResponse(Call<DeliveryResponse> call, Response<DeliveryResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeliveryResponse resp = response.body();
                    // All three conditions must hold; otherwise a toast appears and any buttons
                    // already built stay in place.
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null) {
                        list = resp.getProduct();
                        // Clearing first means a repeated load replaces the buttons instead of
                        // appending duplicates.
                        ways.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            RadioButton rb = new RadioButton(DeliveryActivity.this);
                            // Ids start at 1, not 0, so that the Next handler's minus one gives
                            // the list index.
                            rb.setId(i + 1);
                            rb.setText(list.get(i).getDeliver_name());
                            rb.setTypeface(typeface);
                            ways.addView(rb);
                        }
                    } else {
                        Toast.makeText(DeliveryActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeliveryResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(DeliveryActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

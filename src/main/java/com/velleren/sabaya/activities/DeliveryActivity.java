/*
 * Fetches the delivery ways for the stored language and turns each one into an inflated button
 * inside the ways container. The cart ids and price arrive as extras in onCreate, and only
 * choose(), the click target of every button, carries them forward. On an error (offline, a null
 * body or list, or a failure), a toast appears and the container stays empty.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeliveryResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check-out's first step (extras "buff" = the cart ids, "price"): one button per delivery way.
 * Home delivery ("1") goes to MyAddressesActivity to pick the address (flag 1); any other way
 * (pick-up) straight to ConfirmOrderActivity (flag 2). The flag carries the way on to
 * PaymentActivity.
 */
public class DeliveryActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * The extras from the previous screen are kept as given; if the caller omitted one, it is null
     * and is passed on as null.
     */
    String buff, price;
    LinearLayout ways;
    ProgressBar progressBar;
    ImageView back;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_delivery);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        typeface = MainActivity.typeface(this);
        ways = findViewById(R.id.scr_ways);
        progressBar = findViewById(R.id.phone_txt);
        back = findViewById(R.id.auto);
        ((TextView) findViewById(R.id.mr_expandable_area)).setTypeface(typeface);
        if (lang.equals("ar")) {
            back.setRotation(180);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The offline check comes after the back button is wired, so the user can still leave.
        if (!new ConnectionDetection(this).isConnected()) {
            Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
        requestInterface.getDeliveryway(lang).enqueue(new Callback<DeliveryResponse>() {
            @Override
            public void onResponse(Call<DeliveryResponse> call, Response<DeliveryResponse> response) {
                progressBar.setVisibility(View.GONE);
                DeliveryResponse resp = response.body();
                // A null body also covers non-2xx replies. An empty list leaves no buttons and
                // shows no message.
                if (resp == null || resp.getProduct() == null) {
                    Toast.makeText(DeliveryActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each listener keeps its own final way entry, and the buttons appear in the
                // server's order.
                for (final DeliveryResponse.Way way : resp.getProduct()) {
                    // Inflating with attachToRoot set to false returns the row itself. That row
                    // must be a Button at its root or the cast fails; addView then attaches it.
                    Button b = (Button) getLayoutInflater().inflate(R.layout.scr_way_row, ways, false);
                    b.setText(way.getDeliver_name());
                    b.setTypeface(typeface);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(way.getDeliver_id());
                        }
                    });
                    ways.addView(b);
                }
            }

            @Override
            public void onFailure(Call<DeliveryResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DeliveryActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void choose(String deliver_id) {
        // Example: deliver_id "1" opens MyAddressesActivity with flag 1, while "2" or null opens
        // ConfirmOrderActivity with flag 2, because "1".equals(null) is false.
        Intent i = new Intent(this, "1".equals(deliver_id) ? MyAddressesActivity.class : ConfirmOrderActivity.class);
        i.putExtra("flag", "1".equals(deliver_id) ? 1 : 2);
        // buff and price go on unchanged, so the next screen receives the same values this one
        // got.
        i.putExtra("buff", buff);
        i.putExtra("price", price);
        startActivity(i);
    }
}

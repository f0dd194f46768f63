/*
 * First checkout step. It takes the cart's "buff" and "price" extras, fetches the delivery ways
 * for the stored language, and adds one button per way to a linear layout. Tapping a button calls
 * choose. choose stores the way's id in the static deliver_id and sends buff and price on to the
 * next screen: the address list when the id is "1", the order review otherwise. Each target gets
 * its own "flag" extra.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeliveryResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first checkout step (extras buff and price from the cart): one button per delivery way. Home
 * delivery ("1") goes to the address list, any other way straight to the order review.
 */
public class DeliveryActivity extends AppCompatActivity {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * The chosen way, read by PaymentActivity: the screens in between don't pass it on.
     */
    static String deliver_id;
    /**
     * buff and price are not used here beyond being passed on unchanged in choose.
     */
    String buff, price, lang;
    LinearLayout lin;
    ImageView back;
    TextView title;
    ProgressBar progressBar;
    Typeface typeface;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_delivery);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        // If the caller left out either extra it is null here, and choose passes that null on.
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        lin = findViewById(R.id.scr_list);
        progressBar = findViewById(R.id.phone_txt);
        lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Under Arabic the back arrow is turned by 180 degrees.
            back.setRotation(180);
        }
        title.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getWays runs once per onCreate, so each created screen gets a single set of buttons.
        getWays();
    }

    private void getWays() {
        // Offline, no buttons are built and the R.string.name toast is shown.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getDeliveryway(lang).enqueue(new Callback<DeliveryResponse>() {
                @Override
                public void onResponse(Call<DeliveryResponse> call, Response<DeliveryResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeliveryResponse resp = response.body();
                    // An empty product list passes this check and leaves the layout with no
                    // buttons and no message.
                    if (resp == null || resp.getSuccess() != 1 || resp.getProduct() == null) {
                        Toast.makeText(DeliveryActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // way is final, so each listener keeps its own entry. For example, ways with
                    // ids "1" and "2" give two buttons that call choose("1") and choose("2").
                    for (final DeliveryResponse.Way way : resp.getProduct()) {
                        Button btn = new Button(DeliveryActivity.this);
                        btn.setText(way.getDeliver_name());
                        btn.setTypeface(typeface);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choose(way.getDeliver_id());
                            }
                        });
                        // Buttons are appended to lin in the order the server returns the ways.
                        lin.addView(btn);
                    }
                }

                @Override
                public void onFailure(Call<DeliveryResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A network failure shows the exception text and adds no buttons.
                    Toast.makeText(DeliveryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }

    private void choose(String id) {
        // Set before the next activity starts, so the value is in place when PaymentActivity reads
        // it. As a static field it lives as long as the process and holds the most recent choice.
        deliver_id = id;
        Intent i;
        // Only the exact string "1" leads to the address list. Any other id, even "01", goes to
        // the order review.
        if (id.equals("1")) {
            i = new Intent(this, MyAddressesActivity.class);
            // The flag value differs by target: 1 for the address list, 2 for the order review.
            i.putExtra("flag", 1);
        } else {
            i = new Intent(this, ConfirmOrderActivity.class);
            i.putExtra("flag", 2);
        }
        i.putExtra("buff", buff);
        i.putExtra("price", price);
        startActivity(i);
    }
}

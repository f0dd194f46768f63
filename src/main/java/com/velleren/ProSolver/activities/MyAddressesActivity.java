/*
 * Lists the client's addresses from the server each time the screen resumes, and keeps the chosen
 * address id and its delivery charge in static fields. AddressAdapter and other code set these
 * through setAddressId. Intent extras decide whether confirm shows, and "buff" and "price" are
 * passed on to LocationActivity or PaymentActivity unchanged, except that confirm adds the charge
 * to the price. The static views are fetched again in onResume because another instance of this
 * screen may have replaced them.
 */
package com.velleren.ProSolver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.AddressAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.AddressResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The client's addresses. From the drawer ("from" 1) it only lists them; in checkout ("flag" 1)
 * AddressAdapter's tick picks one through setAddressId and confirm goes on to PaymentActivity.
 */
public class MyAddressesActivity extends AppCompatActivity {
    /**
     * Static, so they hold the views of whichever instance assigned them last; onResume assigns
     * them again for the screen in front.
     */
    public static Button confirm;
    public static TextView emptyText, emptyHintText;
    public static ImageView emptyImage;
    /**
     * Null until a row is chosen; they are cleared in onCreate and in every onResume, so a choice
     * never survives a reload.
     */
    static String address_id, selectedCharge;
    Button add;
    ImageView back;
    TextView name;
    RecyclerView recyclerView;
    String lang, client_id, buff, price;
    int flag, editFlag, from;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        flag = getIntent().getIntExtra("flag", 0);
        // "flagg" 11 also shows confirm (see the list callback), just as "flag" 1 does.
        editFlag = getIntent().getIntExtra("flagg", 0);
        from = getIntent().getIntExtra("from", 0);
        buff = getIntent().getStringExtra("buff");
        price = getIntent().getStringExtra("price");
        // Static values would otherwise carry a choice over from an earlier instance of this
        // screen.
        address_id = null;
        selectedCharge = null;
        confirm = findViewById(R.id.confirm);
        add = findViewById(R.id.add);
        emptyText = findViewById(R.id.txt);
        emptyHintText = findViewById(R.id.txt1);
        emptyImage = findViewById(R.id.img);
        recyclerView = findViewById(R.id.recycler);
        name = findViewById(R.id.name);
        name.setText(R.string.myaddresses);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base back handling directly, so an override of onBackPressed in this
                // class would be bypassed.
                MyAddressesActivity.super.onBackPressed();
            }
        });
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        emptyHintText.setTypeface(typeface);
        add.setTypeface(typeface);
        confirm.setTypeface(typeface);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyAddressesActivity.this, LocationActivity.class);
                i.putExtra("flag", 1);
                i.putExtra("from", from);
                i.putExtra("buff", buff);
                i.putExtra("price", price);
                // Passes the current charge, which is null unless a row was chosen after the last
                // resume.
                i.putExtra("charge", selectedCharge);
                startActivity(i);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (address_id != null) {
                    // The delivery charge of the chosen address is added to the price to pay.
                    String total = price;
                    if (selectedCharge != null && selectedCharge.length() > 0) {
                        // Locale.US keeps a dot decimal separator and Western digits under any app
                        // locale: price "10.5" plus charge "1.25" gives "11.750". Both strings
                        // must parse as numbers, or parseDouble throws.
                        total = String.format(Locale.US, "%.3f", Double.parseDouble(price) + Double.parseDouble(selectedCharge));
                    }
                    Intent i = new Intent(MyAddressesActivity.this, PaymentActivity.class);
                    i.putExtra("flag", 1);
                    i.putExtra("buff", buff);
                    i.putExtra("price", total);
                    i.putExtra("address_id", address_id);
                    startActivity(i);
                } else {
                    Toast.makeText(MyAddressesActivity.this, R.string.chooseaddress, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reloaded list shows no row chosen, so no earlier choice stands.
        setAddressId(null, null);
        // Another address screen opened meanwhile took the views that the list and its rows set.
        confirm = findViewById(R.id.confirm);
        emptyHintText = findViewById(R.id.txt1);
        emptyImage = findViewById(R.id.img);
        // The rows carry emptyText's id too and come first, so emptyText is taken as the view that follows emptyImage.
        ViewGroup column = (ViewGroup) emptyImage.getParent();
        emptyText = (TextView) column.getChildAt(column.indexOfChild(emptyImage) + 1);
        getAddresses();
    }

    private void getAddresses() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getClientAddress(lang, client_id).enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    AddressResponse resp = response.body();
                    // A null body and an empty list both show the empty state; only the null body
                    // also shows the error toast.
                    if (resp != null && resp.getProduct().size() > 0) {
                        // A new layout manager and adapter are set on every load, so each resume
                        // rebuilds the rows and clears any tick.
                        recyclerView.setLayoutManager(new LinearLayoutManager(MyAddressesActivity.this));
                        recyclerView.setAdapter(new AddressAdapter(resp.getProduct(), MyAddressesActivity.this, null, buff, price, from));
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        emptyHintText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        // Shown only in checkout: flag 1 with from 0 shows it, while flag 1 with
                        // from 1 hides it, because from 1 always wins.
                        confirm.setVisibility((flag == 1 || editFlag == 11) && from != 1 ? View.VISIBLE : View.GONE);
                    } else {
                        if (resp == null) {
                            Toast.makeText(MyAddressesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyHintText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        confirm.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    // On failure the views stay as the last load left them.
                    Toast.makeText(MyAddressesActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passing (null, null) clears the choice, which makes confirm ask for an address again.
     */
    public static void setAddressId(String name, String charge) {
        address_id = name;
        selectedCharge = charge;
    }
}

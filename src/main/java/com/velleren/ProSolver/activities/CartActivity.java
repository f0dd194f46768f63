/*
 * Loads the cart in onResume, so it is refetched each time the screen comes back to the
 * foreground, not only on creation. The server's list ends with one entry that holds totals rather
 * than an item. getCart fills the amount, VAT and discount views from that entry, and checkout
 * skips it when joining item ids but hands on its net price. Clear all opens a confirmation
 * dialog, and only its yes button calls deleteAll. Because the views and cartdetails are static,
 * they refer to the layout and data of the CartActivity created or loaded most recently.
 */
package com.velleren.ProSolver.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.CartAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart: its rows, the totals of the trailing totals entry, checkout and "clear all". The views
 * CartAdapter and OrderDetailsAdapter refresh are static, reassigned by each onCreate.
 */
public class CartActivity extends AppCompatActivity {
    public static TextView totalprice, vat_precentage, netTotalText, discountText, afterDiscountText, vatAmountText, discountLabel, afterDiscountLabel, emptyText, clearall;
    public static LinearLayout discountRow, afterDiscountRow;
    public static RelativeLayout cartLayout;
    public static ImageView emptyImage;
    ImageView back;
    TextView name;
    Button checkout;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    String lang, client_id;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    // The cart as last loaded here or reloaded by CartAdapter after a change; checkout sends it.
    public static ArrayList<CartResponse.CartModel> cartdetails;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        // Empty when no client is saved; it is still sent to the cart and clear-all calls.
        client_id = shared.getString("clientId", "");
        totalprice = findViewById(R.id.totalprice);
        vat_precentage = findViewById(R.id.vat_precentage);
        // Field names follow what each view shows, not its id: txt4 gets the net price, vatprice
        // the discount percentage, netprice the total after discount and txt2 the VAT amount.
        netTotalText = findViewById(R.id.txt4);
        discountText = findViewById(R.id.vatprice);
        afterDiscountText = findViewById(R.id.netprice);
        vatAmountText = findViewById(R.id.txt2);
        discountLabel = findViewById(R.id.vat);
        afterDiscountLabel = findViewById(R.id.net);
        emptyText = findViewById(R.id.no);
        clearall = findViewById(R.id.clearall);
        discountRow = findViewById(R.id.lin1);
        afterDiscountRow = findViewById(R.id.lin2);
        cartLayout = findViewById(R.id.rel);
        emptyImage = findViewById(R.id.imgg);
        checkout = findViewById(R.id.checkout);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recycler);
        name = findViewById(R.id.name);
        name.setText(R.string.mycart);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartActivity.super.onBackPressed();
            }
        });
        // Only Arabic turns the back arrow; a language other than en or ar leaves typeface null,
        // so the default font is used.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        name.setTypeface(typeface);
        checkout.setTypeface(typeface);
        clearall.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids of every row but the trailing totals entry, comma-joined.
                StringBuilder itemIds = new StringBuilder();
                // Relies on getCart having stored a non-empty cartdetails, and stops one short of
                // the end to leave out the totals entry. Example: items with cart ids 4 and 9 plus
                // the totals entry give size 3, so i runs over 0 and 1 and the result is "4,9".
                for (int i = 0; i < cartdetails.size() - 1; i++) {
                    // A comma goes before every id but the first, so there is none at either end.
                    if (i > 0) {
                        itemIds.append(",");
                    }
                    itemIds.append(cartdetails.get(i).getCart_id());
                }
                Intent intent = new Intent(CartActivity.this, DeliveryActivity.class);
                intent.putExtra("buff", itemIds.toString());
                // The price handed on is the totals entry's net price, passed as a string.
                intent.putExtra("price", cartdetails.get(cartdetails.size() - 1).getNet_price());
                startActivity(intent);
            }
        });

        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CartActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_sheet);
                // A transparent window background lets the delete_sheet layout's own background
                // show instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView txt = dialog.findViewById(R.id.txt);
                Button yes = dialog.findViewById(R.id.yes);
                Button no = dialog.findViewById(R.id.no);
                txt.setText(getResources().getString(R.string.deletecart));
                txt.setTypeface(typeface);
                yes.setTypeface(typeface);
                no.setTypeface(typeface);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed first; the server call then shows its progress,
                        // and the result appears through the empty state or a toast.
                        dialog.dismiss();
                        deleteAll();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCart();
    }

    /**
     * Loads the cart; the last entry carries the totals, which fill the same views CartAdapter
     * refreshes after a change. An empty cart shows the empty state.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getAllCart(lang, client_id).enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // Hidden first, so every branch below leaves it off.
                    progressBar.setVisibility(View.GONE);
                    CartResponse resp = response.body();
                    // Retrofit gives a null body for an HTTP error status, which gets the generic
                    // retry toast.
                    if (resp == null) {
                        Toast.makeText(CartActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    } else if (resp.getSuccess() != 1) {
                        Toast.makeText(CartActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (resp.getProduct().size() > 0) {
                        cartdetails = resp.getProduct();
                        // The last entry is the totals entry; the adapter below still receives the
                        // whole list, with this entry included.
                        CartResponse.CartModel totals = cartdetails.get(cartdetails.size() - 1);
                        totalprice.setText(totals.getTotal_amount());
                        vat_precentage.setText(totals.getVat_percentage());
                        netTotalText.setText(totals.getNet_price());
                        vatAmountText.setText(totals.getVat());
                        // The discount applies only when check_discount is exactly "1"; calling
                        // equals on the literal keeps a null value from throwing.
                        boolean discount = "1".equals(totals.getCheck_discount());
                        // Without a discount these two texts keep their previous content, but both
                        // rows are hidden below.
                        if (discount) {
                            discountText.setText(totals.getDiscount_percentage());
                            afterDiscountText.setText(totals.getTotal_amount_after_disc());
                        }
                        discountRow.setVisibility(discount ? View.VISIBLE : View.GONE);
                        afterDiscountRow.setVisibility(discount ? View.VISIBLE : View.GONE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(CartActivity.this));
                        recyclerView.setAdapter(new CartAdapter(cartdetails, CartActivity.this, 0));
                        cartLayout.setVisibility(View.VISIBLE);
                        clearall.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CartActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the whole cart on the server; on success the empty state replaces the list.
     */
    private void deleteAll() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.deleteAllCart(client_id).enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeleteResponse resp = response.body();
                    // Only success 1 counts; on anything else the list stays as shown and a toast
                    // appears.
                    if (resp != null && resp.getSuccess() == 1) {
                        // Changes only the views; cartdetails still holds the old list until the
                        // next load.
                        showEmpty();
                    } else {
                        Toast.makeText(CartActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CartActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the list and clear all, then shows the empty image and text; used both for an empty
     * reply and after clearing.
     */
    private void showEmpty() {
        cartLayout.setVisibility(View.GONE);
        clearall.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }
}

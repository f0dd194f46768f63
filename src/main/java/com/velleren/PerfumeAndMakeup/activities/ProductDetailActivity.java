/*
 * Shows one product fetched from the server and lets a signed-in client add it to the cart or
 * toggle it as a favourite. onCreate reads the language, client id and sign-in state from shared
 * preferences, styles and wires the views, then calls getProduct, whose response is drawn by show.
 * The chosen colour arrives through the static getColor into the static color_id, and the chosen
 * size arrives through the size radio buttons into size_id. Both go with the quantity into
 * addToCart. For a guest, the cart and favourite buttons open signInPrompt instead of calling the
 * server.
 */
package com.velleren.PerfumeAndMakeup.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.adapters.ColorsAdapter;
import com.velleren.PerfumeAndMakeup.adapters.ProductImageSliderAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.ProductResponsee;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.PerfumeAndMakeup.api.SubCategoryColors;
import com.velleren.PerfumeAndMakeup.api.SubCategorySizes;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product (extra product_id; from offers also from=1 and offerprice): pictures, price,
 * description, colours, sizes and quantity, with add-to-cart and the favourite toggle. A guest is
 * offered sign-in or sign-up instead.
 */
public class ProductDetailActivity extends AppCompatActivity {
    /**
     * Preferences file holding the language, client id and sign-in state.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * The colour ColorsAdapter reports; "" when none is chosen.
     */
    static String color_id = "";
    /**
     * Stays "" until a size button is tapped, and is sent as "" in that case.
     */
    String size_id = "";
    /**
     * fav is the server's favourite flag: "1" counts as favourite, and anything else, null
     * included, counts as not.
     */
    String product_id, lang, client_id, fav;
    /**
     * Set only in onCreate, so signing in from the prompt does not update it for this instance.
     */
    boolean isLoggedIn;
    /**
     * Starts at 1 and never goes below it; the plus button has no upper limit.
     */
    int quantity = 1;
    ViewPager pager;
    TextView title, name, price, description, qty, favourite, colorsLabel, sizesLabel;
    ImageView back;
    TextView plus, minus;
    RecyclerView colors;
    RadioGroup sizes;
    Button add;
    ProgressBar progressBar;
    Typeface typeface;
    ConnectionDetection connectionDetection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_product_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        // color_id is static and outlives any one screen, so it is cleared here to keep a colour
        // picked on an earlier product out of this cart item.
        color_id = "";
        product_id = getIntent().getStringExtra("product_id");
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        back = findViewById(R.id.auto);
        title = findViewById(R.id.scr_title);
        pager = findViewById(R.id.scr_pager);
        name = findViewById(R.id.scr_name);
        price = findViewById(R.id.scr_price);
        description = findViewById(R.id.scr_text);
        colorsLabel = findViewById(R.id.scr_colors_label);
        colors = findViewById(R.id.scr_colors);
        sizesLabel = findViewById(R.id.scr_sizes_label);
        sizes = findViewById(R.id.scr_sizes);
        minus = findViewById(R.id.scr_minus);
        plus = findViewById(R.id.scr_plus);
        qty = findViewById(R.id.scr_qty);
        add = findViewById(R.id.scr_ok);
        favourite = findViewById(R.id.scr_fav);
        progressBar = findViewById(R.id.phone_txt);
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            back.setRotation(180);
        }
        // Every text view here gets the language font; plus and minus keep the layout's font.
        TextView[] texts = {title, name, price, description, colorsLabel, sizesLabel, qty, favourite, add};
        for (TextView t : texts) {
            t.setTypeface(typeface);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the minus tap is ignored, so the quantity sent is at least 1.
                if (quantity > 1) {
                    quantity--;
                    qty.setText(String.valueOf(quantity));
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                qty.setText(String.valueOf(quantity));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest gets the sign-in chooser instead of a request.
                if (isLoggedIn) {
                    addToCart();
                } else {
                    signInPrompt();
                }
            }
        });
        // The favourite button follows the same guest rule as the cart button.
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn) {
                    toggleFavourite();
                } else {
                    signInPrompt();
                }
            }
        });
        // The product is loaded once per creation; nothing refreshes it later.
        getProduct();
    }

    /**
     * Called by ColorsAdapter with the chosen colour, or with an empty colour when it is un-chosen.
     */
    public static void getColor(SubCategoryColors color) {
        // Static because the adapter calls it without an instance; addToCart of whichever screen
        // is open reads the value later.
        color_id = color.getColor_id();
    }

    /**
     * Offline, only a toast is shown and the page stays empty. Online, the product is requested by
     * language, client id and product id, with the progress bar shown until either callback hides
     * it.
     */
    private void getProduct() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            requestInterface.getProductById(lang, client_id, product_id).enqueue(new Callback<ProductResponsee>() {
                @Override
                public void onResponse(Call<ProductResponsee> call, Response<ProductResponsee> response) {
                    progressBar.setVisibility(View.GONE);
                    ProductResponsee resp = response.body();
                    // Only the first product of a successful, non-empty list is shown; a null
                    // body, a success value other than 1 or an empty list gives the retry toast.
                    if (resp != null && resp.getSuccess() == 1 && resp.getProduct() != null && resp.getProduct().size() > 0) {
                        show(resp.getProduct().get(0));
                    } else {
                        Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ProductResponsee> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ProductDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }

    private void show(Product product) {
        title.setText(product.getProduct_name());
        name.setText(product.getProduct_name());
        // An offer opens with its offer price.
        if (getIntent().getIntExtra("from", 0) == 1) {
            // Example: from=1 with offerprice "8.500" shows "8.500 BHD", whatever the product's
            // own price is.
            price.setText(getIntent().getStringExtra("offerprice") + " BHD");
        } else {
            price.setText(product.getPrice() + " BHD");
        }
        description.setText(product.getDescription());
        ArrayList<Product> images = product.getImages();
        // Without images, the product itself becomes the single slide, so the pager is never given
        // an empty list.
        if (images == null || images.size() == 0) {
            images = new ArrayList<>();
            images.add(product);
        }
        pager.setAdapter(new ProductImageSliderAdapter(images, this));
        // The colour label and list are made visible only when colours exist; otherwise they keep
        // the visibility set in the layout.
        if (product.getColors() != null && product.getColors().size() > 0) {
            colorsLabel.setVisibility(View.VISIBLE);
            colors.setVisibility(View.VISIBLE);
            colors.setLayoutManager(new LinearLayoutManager(this));
            // Disabling nested scrolling lets the list scroll with the page instead of on its own.
            colors.setNestedScrollingEnabled(false);
            colors.setAdapter(new ColorsAdapter(this, product.getColors()));
        }
        if (product.getSizes() != null && product.getSizes().size() > 0) {
            sizesLabel.setVisibility(View.VISIBLE);
            sizes.setVisibility(View.VISIBLE);
            // One radio button per size. Inside the RadioGroup, checking one unchecks the rest,
            // and a tap stores that size's price id in size_id.
            for (final SubCategorySizes size : product.getSizes()) {
                RadioButton rb = new RadioButton(this);
                // Label example: name "50 ml" and price "12" give "50 ml  12 BHD".
                rb.setText(size.getSub_category_size_name() + "  " + size.getSub_category_size_price() + " BHD");
                rb.setTypeface(typeface);
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        size_id = size.getSub_category_size_price_id();
                    }
                });
                sizes.addView(rb);
            }
        }
        fav = product.getFav();
        // The label offers removal when fav is "1" and adding otherwise.
        favourite.setText("1".equals(fav) ? R.string.scr_remove_fav : R.string.scr_add_fav);
    }

    private void addToCart() {
        // Builds the cart item from the current quantity, colour and size, where colour and size
        // may be "" when none was chosen, and posts it with the language.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            CartResponse.CartModel item = new CartResponse.CartModel();
            item.setClient_id(client_id);
            item.setProduct_id(product_id);
            item.setQuantity(String.valueOf(quantity));
            item.setColor_id(color_id);
            item.setSize_id(size_id);
            requestInterface.addCartProduct(lang, item).enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    CartResponse resp = response.body();
                    // On success a small confirmation dialog appears and closes itself after 2000
                    // ms; the user may also cancel it earlier.
                    if (resp != null && resp.getSuccess() == 1) {
                        final Dialog dialog = new Dialog(ProductDetailActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.color_item);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        TextView txt = dialog.findViewById(R.id.time);
                        TextView txt1 = dialog.findViewById(R.id.title);
                        txt.setText(R.string.done);
                        txt1.setText(R.string.scr_added_to_cart);
                        txt.setTypeface(typeface);
                        txt1.setTypeface(typeface);
                        dialog.show();
                        // A Handler made here posts to the main thread's looper, so the dismiss
                        // runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    } else if (resp != null) {
                        // A body with a success value other than 1 shows the server's own message
                        // in LoginActivity's message dialog.
                        LoginActivity.showMessage(ProductDetailActivity.this, typeface, resp.getMessage());
                    } else {
                        // No body at all falls back to the generic retry toast.
                        Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ProductDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds or removes the favourite depending on fav at tap time; unlike the other requests, it
     * shows no progress bar.
     */
    private void toggleFavourite() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // isFav is captured as final, so the callback flips the state relative to the one the
            // request was sent for.
            final boolean isFav = "1".equals(fav);
            // deleteFromFav takes the product id first, addToFav the client id.
            Call<DeleteResponse> call = isFav ? requestInterface.deleteFromFav(product_id, client_id)
                    : requestInterface.addToFav(client_id, product_id);
            call.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    DeleteResponse resp = response.body();
                    if (resp != null && resp.getSuccess() == 1) {
                        // fav and the label change only after the server confirms; on failure both
                        // stay as they were.
                        fav = isFav ? "0" : "1";
                        favourite.setText(isFav ? R.string.scr_add_fav : R.string.scr_remove_fav);
                    } else {
                        Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    Toast.makeText(ProductDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The drawer screens' sign-in / sign-up chooser.
     */
    private void signInPrompt() {
        // Shows a cancelable chooser; each choice first dismisses it and then opens the sign-in or
        // sign-up screen.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.last_order_fragment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        LinearLayout signup = dialog.findViewById(R.id.search_plate);
        LinearLayout signin = dialog.findViewById(R.id.search_mag_icon);
        ((TextView) dialog.findViewById(R.id.time)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.title)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.title_template)).setTypeface(typeface);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(ProductDetailActivity.this, SignUpActivity.class));
            }
        });
        dialog.show();
    }
}

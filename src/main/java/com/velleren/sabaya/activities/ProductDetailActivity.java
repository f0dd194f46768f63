/*
 * Loads one product by id when the screen opens, and fills the name, description, price, favourite
 * icon, image pager, colour list and size radio buttons from the first product the server returns.
 * Colour and size choices land in color_id and size_id, the count in quantity, and addToCart sends
 * all three with the product and client ids. The cart, favourite and comment actions first check
 * the signed-in flag read from shared preferences, then the loaded product or the comment text.
 * Every request starts with the same connectivity check. The fetched product is kept in product,
 * which the size listener, the favourite toggle and the icon drawing all read.
 */
package com.velleren.sabaya.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.adapters.ColorsAdapter;
import com.velleren.sabaya.adapters.ProductImageSliderAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.Comment;
import com.velleren.sabaya.api.CommentResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.ProductResponsee;
import com.velleren.sabaya.api.RetrofitConfiguration;
import com.velleren.sabaya.api.SubCategoryColors;
import com.velleren.sabaya.api.SubCategorySizes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product ("product_id"; from offers also "from"=1 and "offerprice"): images, name, price,
 * description, colours, sizes and quantity; add to cart, favourite, reviews and a new comment. A
 * guest is offered sign-in or sign-up instead.
 */
public class ProductDetailActivity extends AppCompatActivity {
    /**
     * Name of the shared-preferences file that holds the language, client id and signed-in flag
     * read in onCreate.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * The chosen colour's id, set by ColorsAdapter; "" when none is chosen.
     */
    static String color_id = "";
    /**
     * The chosen size's price id, set by the size radio group. It stays "" when the product has no
     * sizes or none is picked, and is sent as is with the cart item.
     */
    String size_id = "";
    String product_id, lang, client_id;
    boolean isLoggedIn;
    /**
     * Quantity for the cart, never below 1: the minus button stops at 1, while plus has no upper
     * bound.
     */
    int quantity = 1;
    /**
     * The loaded product. It is null until getProduct succeeds, so the cart and favourite buttons
     * do nothing before then.
     */
    Product product;
    Typeface typeface;
    ConnectionDetection connectionDetection;
    ViewPager pager;
    TextView name, price, desc, qty, colorsLabel, sizesLabel;
    RecyclerView colors;
    RadioGroup sizes;
    ImageView back, fav;
    EditText comment;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_product_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        // When nothing is stored yet, the defaults are Arabic, an empty client id and a guest.
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        typeface = MainActivity.typeface(this);
        product_id = getIntent().getStringExtra("product_id");
        // Reset because color_id is static and would otherwise keep a colour picked on an earlier
        // product screen.
        color_id = "";
        pager = findViewById(R.id.none);
        name = findViewById(R.id.scr_name);
        price = findViewById(R.id.scr_price);
        desc = findViewById(R.id.scr_desc);
        qty = findViewById(R.id.scr_qty);
        colorsLabel = findViewById(R.id.scr_colors_label);
        sizesLabel = findViewById(R.id.scr_sizes_label);
        colors = findViewById(R.id.scr_colors);
        sizes = findViewById(R.id.scr_sizes);
        back = findViewById(R.id.auto);
        fav = findViewById(R.id.scr_fav);
        comment = findViewById(R.id.scr_comment);
        progressBar = findViewById(R.id.phone_txt);
        Button add = findViewById(R.id.scr_add_cart);
        Button reviews = findViewById(R.id.scr_reviews);
        Button send = findViewById(R.id.scr_send);
        // The buttons and the comment field get the same typeface because they are TextView
        // subclasses.
        for (TextView v : new TextView[]{name, price, desc, qty, colorsLabel, sizesLabel, comment, add, reviews, send, findViewById(R.id.mr_expandable_area)}) {
            v.setTypeface(typeface);
        }
        // In Arabic the back arrow is turned 180 degrees so it points the other way.
        if (lang.equals("ar")) {
            back.setRotation(180);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.scr_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment, so the shown value is the new one: from 1, a tap shows 2.
                qty.setText(String.valueOf(++quantity));
            }
        });
        findViewById(R.id.scr_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the tap is ignored, so the quantity never reaches 0.
                if (quantity > 1) {
                    qty.setText(String.valueOf(--quantity));
                }
            }
        });
        sizes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a list index. This works because each size button's id is
                // set to its position in getSizes() when the buttons are built.
                SubCategorySizes size = product.getSizes().get(checkedId);
                size_id = size.getSub_category_size_price_id();
                // The size's own price replaces the shown price: a size priced 3.5 shows "3.5
                // BHD".
                price.setText(size.getSub_category_size_price() + " BHD");
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the sign-in prompt. A signed-in user's tap is ignored until the
                // product has loaded.
                if (!isLoggedIn) {
                    MainActivity.signInPrompt(ProductDetailActivity.this);
                } else if (product != null) {
                    addToCart();
                }
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn) {
                    MainActivity.signInPrompt(ProductDetailActivity.this);
                } else if (product != null) {
                    favourite();
                }
            }
        });
        reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductDetailActivity.this, ReviewsActivity.class);
                i.putExtra("product_id", product_id);
                startActivity(i);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn) {
                    MainActivity.signInPrompt(ProductDetailActivity.this);
                } else if (comment.getText().toString().trim().length() > 0) {
                    addComment();
                }
            }
        });
        // Loading starts last, after every listener is set.
        getProduct();
    }

    /**
     * Called by ColorsAdapter with the chosen colour, or with one whose id is "" when the choice
     * is undone.
     */
    public static void getColor(SubCategoryColors color) {
        // Stored statically because the adapter calls this without a reference to the activity;
        // addToCart reads it when it builds the cart item.
        color_id = color.getColor_id();
    }

    /**
     * Returns true after a short toast when ConnectionDetection reports no connection; callers
     * then return without sending a request.
     */
    private boolean offline() {
        if (connectionDetection.isConnected()) {
            return false;
        }
        Toast.makeText(this, R.string.mywishlist, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Builds a fresh APIService from the Retrofit client for each request.
     */
    private APIService api() {
        return RetrofitConfiguration.getClient(this).create(APIService.class);
    }

    private void getProduct() {
        if (offline()) {
            return;
        }
        // The progress bar is shown only for this load, and both callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        api().getProductById(lang, client_id, product_id).enqueue(new Callback<ProductResponsee>() {
            @Override
            public void onResponse(Call<ProductResponsee> call, Response<ProductResponsee> response) {
                progressBar.setVisibility(View.GONE);
                ProductResponsee resp = response.body();
                // A missing body, a missing list or an empty list all end with the same error
                // toast, and product stays null.
                if (resp == null || resp.getProduct() == null || resp.getProduct().isEmpty()) {
                    Toast.makeText(ProductDetailActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first product of the list is shown.
                product = resp.getProduct().get(0);
                name.setText(product.getProduct_name());
                desc.setText(product.getDescription());
                // When opened from offers ("from" = 1), the offer price extra is shown instead of
                // the product price: offerprice "4.5" shows "4.5 BHD".
                price.setText((getIntent().getIntExtra("from", 0) == 1 ? getIntent().getStringExtra("offerprice") : product.getPrice()) + " BHD");
                showFav();
                // Images, colours and sizes are each shown only when their list is non-null and
                // non-empty; otherwise their views keep their layout state.
                if (product.getImages() != null && product.getImages().size() > 0) {
                    pager.setAdapter(new ProductImageSliderAdapter(product.getImages(), ProductDetailActivity.this));
                }
                if (product.getColors() != null && product.getColors().size() > 0) {
                    colors.setLayoutManager(new LinearLayoutManager(ProductDetailActivity.this));
                    colors.setAdapter(new ColorsAdapter(ProductDetailActivity.this, product.getColors()));
                    colors.setVisibility(View.VISIBLE);
                    colorsLabel.setVisibility(View.VISIBLE);
                }
                if (product.getSizes() != null && product.getSizes().size() > 0) {
                    // Earlier buttons are cleared so a reload does not add a second set.
                    sizes.removeAllViews();
                    for (int i = 0; i < product.getSizes().size(); i++) {
                        RadioButton b = new RadioButton(ProductDetailActivity.this);
                        // The id equals the index (the third size gets id 2), which lets the check
                        // listener find the size in getSizes().
                        b.setId(i);
                        b.setTypeface(typeface);
                        b.setText(product.getSizes().get(i).getSub_category_size_name());
                        sizes.addView(b);
                    }
                    sizes.setVisibility(View.VISIBLE);
                    sizesLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ProductResponsee> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ProductDetailActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showFav() {
        // The product counts as a favourite only when the field is exactly "1"; any other value,
        // null included, shows the other icon.
        fav.setImageResource("1".equals(product.getFav()) ? R.drawable.common_full_open_on_phone : R.drawable.alert_shape);
    }

    private void addToCart() {
        if (offline()) {
            return;
        }
        CartResponse.CartModel item = new CartResponse.CartModel();
        item.setClient_id(client_id);
        item.setProduct_id(product_id);
        item.setQuantity(String.valueOf(quantity));
        // Either id may be "" when the product has no colours or sizes, or when nothing was
        // picked.
        item.setColor_id(color_id);
        item.setSize_id(size_id);
        api().addCartBook(lang, item).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                CartResponse resp = response.body();
                if (resp == null) {
                    Toast.makeText(ProductDetailActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
                } else {
                    // A success of 1 picks one title resource and any other value picks the other;
                    // the server's message is shown either way.
                    MainActivity.message(ProductDetailActivity.this, resp.getSuccess() == 1 ? R.string.confirmorder : R.string.ok, resp.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                Toast.makeText(ProductDetailActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void favourite() {
        if (offline()) {
            return;
        }
        // Captured before the request, so the callback flips from the state that was sent, not
        // from whatever product holds when the reply arrives.
        final boolean isFav = "1".equals(product.getFav());
        // Removes a current favourite or adds a new one; the two calls take the ids in opposite
        // orders.
        Call<DeleteResponse> call = isFav ? api().deleteFromFav(product_id, client_id) : api().addToFav(client_id, product_id);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                DeleteResponse resp = response.body();
                if (resp != null && resp.getSuccess() == 1) {
                    // Local state changes only on success, and then the icon is redrawn.
                    product.setFav(isFav ? "0" : "1");
                    showFav();
                }
                // The server's message is toasted for every body, successful or not; a null body
                // shows nothing.
                if (resp != null) {
                    Toast.makeText(ProductDetailActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                Toast.makeText(ProductDetailActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addComment() {
        if (offline()) {
            return;
        }
        Comment c = new Comment();
        c.setProduct_id(product_id);
        c.setClient_id(client_id);
        c.setComment(comment.getText().toString().trim());
        c.setLang(lang);
        api().addComment(c).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse resp = response.body();
                if (resp != null && resp.getSuccess() == 1) {
                    // The field is cleared only on success, so a refused comment stays in place
                    // for another try.
                    comment.setText("");
                }
                if (resp != null) {
                    Toast.makeText(ProductDetailActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(ProductDetailActivity.this, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

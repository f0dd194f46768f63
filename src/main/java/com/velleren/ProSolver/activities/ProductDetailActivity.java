/*
 * Displays a single product fetched by id and lets a signed-in user add it to the cart or toggle
 * it as a favourite. onCreate reads the language, client id and login state from preferences,
 * wires the header, the quantity stepper and the two action buttons, then calls getProduct. The
 * first product of the response goes to show, which fills the text, the image pager and the size
 * radio group. show sets isFav and, through the size listener, size_id; addToCart and toggleFav
 * later read these together with the quantity q. Guests get the sign-in prompt from both action
 * buttons and never see the cart icon.
 */
package com.velleren.ProSolver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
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
import com.velleren.ProSolver.adapters.ProductImageSliderAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.Product;
import com.velleren.ProSolver.api.ProductResponsee;
import com.velleren.ProSolver.api.RetrofitConfiguration;
import com.velleren.ProSolver.api.SubCategorySizes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product (extra "product_id"; from offers also "from"=1 and "offerprice", which is then the
 * price shown): its images, price, description and sizes, a quantity, add to cart and the
 * favourite toggle. A guest is offered sign in or sign up instead of the cart and favourites.
 */
public class ProductDetailActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count, pname, pprice, desc, minus, plus, quantity;
    ViewPager pager;
    RadioGroup sizes;
    Button addcart, fav;
    ProgressBar progressBar;
    Typeface typeface;
    /**
     * size_id stays "" until a size is checked, so a product without sizes is added to the cart
     * with an empty size id.
     */
    String lang, client_id, product_id, size_id = "";
    /**
     * isFav mirrors the fav flag of the loaded product and is flipped only after a successful
     * toggle.
     */
    boolean isLoggedIn, isFav;
    /**
     * Quantity sent to the cart; it starts at 1 and the minus button never takes it below that.
     */
    int q = 1;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        connectionDetection = new ConnectionDetection(this);
        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        // Login state decides whether the cart and favourite buttons call the server or show the
        // sign-in prompt.
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        product_id = getIntent().getStringExtra("product_id");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        pager = findViewById(R.id.pager);
        pname = findViewById(R.id.pname);
        pprice = findViewById(R.id.pprice);
        desc = findViewById(R.id.desc);
        sizes = findViewById(R.id.sizes);
        minus = findViewById(R.id.minus);
        plus = findViewById(R.id.plus);
        quantity = findViewById(R.id.quantity);
        addcart = findViewById(R.id.addcart);
        fav = findViewById(R.id.fav);
        progressBar = findViewById(R.id.progressBar);
        open.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        // Hidden for guests; its click listener is still attached below but cannot be reached
        // while the view is gone.
        if (!isLoggedIn) {
            cart.setVisibility(View.GONE);
        }
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
            back.setRotation(180);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        name.setText(getResources().getString(R.string.productdetails));
        name.setTypeface(typeface);
        pname.setTypeface(typeface);
        pprice.setTypeface(typeface);
        desc.setTypeface(typeface);
        addcart.setTypeface(typeface);
        fav.setTypeface(typeface);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 a tap on minus does nothing.
                if (q > 1) {
                    q--;
                    quantity.setText(String.valueOf(q));
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is checked; for example, three taps from 1 leave q at 4, and "4"
                // is what addToCart sends.
                q++;
                quantity.setText(String.valueOf(q));
            }
        });
        addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn) {
                    addToCart();
                } else {
                    LoginActivity.showSignInPrompt(ProductDetailActivity.this, typeface);
                }
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn) {
                    toggleFav();
                } else {
                    LoginActivity.showSignInPrompt(ProductDetailActivity.this, typeface);
                }
            }
        });
        getProduct();
    }

    private void getProduct() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // The client id goes with the language and product id; a guest sends the "" default.
            requestInterface.getProductById(lang, client_id, product_id).enqueue(new Callback<ProductResponsee>() {
                @Override
                public void onResponse(Call<ProductResponsee> call, Response<ProductResponsee> response) {
                    progressBar.setVisibility(View.GONE);
                    ProductResponsee resp = response.body();
                    // Only the first element of the product list is used; a null body, a null list
                    // or an empty list all count as an error.
                    if (resp != null && resp.getProduct() != null && resp.getProduct().size() > 0) {
                        show(resp.getProduct().get(0));
                    } else {
                        Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ProductResponsee> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void show(Product product) {
        pname.setText(product.getProduct_name());
        // An offer shows the offer price it was opened with.
        final String price = getIntent().getIntExtra("from", 0) == 1 ? getIntent().getStringExtra("offerprice") : product.getPrice();
        pprice.setText(price + " BHD");
        desc.setText(product.getDescription());
        // Calling equals on the literal makes a null fav flag read as not a favourite instead of
        // throwing.
        isFav = "1".equals(product.getFav());
        fav.setText(isFav ? R.string.removefav : R.string.addfav);
        // Without slider pictures the product's own image is the one page.
        ArrayList<Product> images = product.getImages();
        // The slider adapter takes a list of Product, so wrapping the product itself gives the
        // pager one page built from it.
        if (images == null || images.isEmpty()) {
            images = new ArrayList<>();
            images.add(product);
        }
        pager.setAdapter(new ProductImageSliderAdapter(images, this));
        // One radio button per size; choosing one shows its price when it has one.
        final ArrayList<SubCategorySizes> list = product.getSizes();
        if (list != null && list.size() > 0) {
            sizes.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                RadioButton rb = new RadioButton(this);
                // Button ids run from 1 to the list size, so checkedId - 1 in the listener is the
                // list index; for example, the third size gets id 3 and maps back to list.get(2).
                rb.setId(i + 1);
                rb.setText(list.get(i).getSub_category_size_name());
                rb.setTypeface(typeface);
                sizes.addView(rb);
            }
            sizes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SubCategorySizes size = list.get(checkedId - 1);
                    size_id = size.getSub_category_size_price_id();
                    String sizePrice = size.getSub_category_size_price();
                    // A size with a null or empty price keeps showing the base or offer price
                    // worked out above.
                    pprice.setText((sizePrice != null && sizePrice.length() > 0 ? sizePrice : price) + " BHD");
                }
            });
            // The listener is already set, so checking the first button runs it: size_id and the
            // shown price are set for the first size before the user touches anything.
            sizes.check(1);
        }
    }

    private void addToCart() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // Color is always sent empty; size_id is whatever the size listener last stored, and
            // the quantity goes as a string.
            CartResponse.CartModel model = new CartResponse.CartModel();
            model.setClient_id(client_id);
            model.setProduct_id(product_id);
            model.setQuantity(String.valueOf(q));
            model.setColor_id("");
            model.setSize_id(size_id);
            requestInterface.addCartProduct(lang, model).enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    CartResponse resp = response.body();
                    // Any non-null body shows the server's own message whatever its outcome; only
                    // a null body or a failure uses the generic retry text.
                    if (resp != null) {
                        Toast.makeText(ProductDetailActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds or removes the favourite; mind the argument orders: addToFav takes the client first,
     * deleteFromFav the product first.
     */
    private void toggleFav() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(this).create(APIService.class);
            // isFav picks the call: a current favourite is removed, otherwise it is added.
            Call<DeleteResponse> call = isFav ? requestInterface.deleteFromFav(product_id, client_id) : requestInterface.addToFav(client_id, product_id);
            call.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    DeleteResponse resp = response.body();
                    // The flag and label flip only on success 1, so a rejected toggle leaves both
                    // as they were.
                    if (resp != null && resp.getSuccess() == 1) {
                        isFav = !isFav;
                        fav.setText(isFav ? R.string.removefav : R.string.addfav);
                    }
                    // The server's message is shown for any body, successful or not.
                    if (resp != null) {
                        Toast.makeText(ProductDetailActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ProductDetailActivity.this, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

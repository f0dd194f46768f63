/*
 * Shows the store's home screen: a slider of banner images, a two-column grid of latest products
 * and a two-column grid of most-sold products, plus the cart count in the host activity. The
 * language and client id are read from shared preferences in onCreateView and then sent with every
 * request. getHome fetches the home data, fills both grids and either the slider or the static
 * banner. createDots redraws the page indicator whenever the slider's page changes. onResume calls
 * getHome and getCart again each time the fragment comes back into view.
 */
package com.velleren.PerfumeAndMakeup.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.activities.SeeMoreActivity;
import com.velleren.PerfumeAndMakeup.adapters.ProductAdapter;
import com.velleren.PerfumeAndMakeup.adapters.ProductImageSliderAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CartResponse;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.ProductClass;
import com.velleren.PerfumeAndMakeup.api.ProductResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment  extends Fragment {
    ProgressBar progressBar;
    RecyclerView recyclerView,mostSoldRecyclerView;
    ImageView banner,search;
    TextView count;
    Button add;
    String lang;
    /**
     * Name of the shared preferences file holding "lang" and "clientId"; LastOrdersFragment reads
     * the same file.
     */
    private static final String FILE = "sabaya.MY_FILE";
    TextView latestTitle,mostSoldTitle,seeMoreLatest,seeMoreMostSold,no;
    AppCompatActivity activity;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    ViewPager pager;
    Toolbar toolbar;
    String client_id;
    LinearLayout linearLayout,mainlayout;
    /**
     * One indicator ImageView per slider image; createDots replaces the whole array on every call.
     */
    ImageView[] dots;
    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.design_text_input_password_icon, container, false);
        activity= (AppCompatActivity) getActivity();
        connectionDetection=new ConnectionDetection(activity);
        // The cart count view is looked up in the activity's layout, not in this fragment's view,
        // so the host activity must contain it.
        count=activity.findViewById(R.id.coordinator);
        recyclerView=v.findViewById(R.id.place_autocomplete_separator);
        mostSoldRecyclerView=v.findViewById(R.id.plain);
        progressBar=v.findViewById(R.id.phone_txt);
        latestTitle=v.findViewById(R.id.item3);
        mostSoldTitle=v.findViewById(R.id.mail);
        pager=v.findViewById(R.id.none);
        seeMoreLatest=v.findViewById(R.id.screen);
        seeMoreMostSold=v.findViewById(R.id.scroll);
        banner=v.findViewById(R.id.background_place_holder_image_view);
        seeMoreLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activity, SeeMoreActivity.class);
                startActivity(i);
            }
        });
        seeMoreMostSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activity, SeeMoreActivity.class);
                startActivity(i);
            }
        });
        linearLayout=v.findViewById(R.id.donate_with_google);
        SharedPreferences shared =activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // A missing language defaults to "ar" and a missing client id to an empty string; both are
        // sent as is to the API.
        lang=(shared.getString("lang", "ar"));
        client_id=(shared.getString("clientId", ""));
        Log.d("log",lang+"   "+client_id);
        // Only "en" and "ar" pick a font; with any other value typeface keeps its previous value,
        // which starts out null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);
        }
        mostSoldTitle.setTypeface(typeface);
        latestTitle.setTypeface(typeface);
        seeMoreLatest.setTypeface(typeface);
        seeMoreMostSold.setTypeface(typeface);
        getHome();
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        getHome();
        getCart();
    }
   /**
    * Requests the client's cart and writes its size into the activity's count view; the callback
    * runs later on the main thread, after this method has returned.
    */
   private void getCart() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<CartResponse> response1= requestInterface.getAllCart(lang,client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // Retrofit gives a null body for non-2xx responses or an empty body, and that
                    // case is silently ignored here.
                    CartResponse resp=response.body();
                    if(resp!=null) {
                        Log.d("ddddgfhgj", resp.getSuccess()+"");
                        if(resp.getSuccess()==1){
                            // An empty or null list clears the badge text.
                            if (resp.getProduct()!=null&&resp.getSuccess() == 1 &&resp.getProduct().size()>0) {
                               count.setText((resp.getProduct().size()-1)+"");
                            } else {
                                count.setText("");
                            }
                        }
                        else{
                            // A non-1 success flag shows the server's message instead of touching
                            // the count.
                            Toast.makeText(activity, resp.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            // Offline: no request is made and the count keeps its last text.
            Toast.makeText(activity, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Loads the home data for client_id and lang, showing the progress bar until a response,
     * failure or the offline branch hides it.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<ProductResponse> response=requestInterface.getHome(client_id, lang);
            response.enqueue(new Callback<ProductResponse>() {
                @Override
                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                    ProductResponse resp=response.body();
                    progressBar.setVisibility(View.GONE);
                    if(resp!=null) {
                        // getProduct() is called without a null check, so a body with no product
                        // list throws here.
                        if (resp.getProduct().size() > 0) {
                            ArrayList<ProductClass> product = resp.getProduct();
                            // Only the first ProductClass entry is read; it carries the latest,
                            // most-sold and slider lists together.
                            latest = product.get(0).getLatest();
                            most = product.get(0).getMost_sell();
                            ProductAdapter adapter = new ProductAdapter(latest, activity);
                            ProductAdapter mostSoldAdapter = new ProductAdapter(most, activity);
                            // A new two-column grid layout manager and adapter are set on each
                            // load, replacing the old ones.
                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Nested scrolling is turned off so the grids scroll together with
                            // their parent instead of on their own.
                            recyclerView.setNestedScrollingEnabled(false);
                            latestTitle.setVisibility(View.VISIBLE);
                            seeMoreLatest.setVisibility(View.VISIBLE);
                            seeMoreMostSold.setVisibility(View.VISIBLE);
                            mostSoldRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                            mostSoldRecyclerView.setAdapter(mostSoldAdapter);
                            mostSoldRecyclerView.setVisibility(View.VISIBLE);
                            mostSoldRecyclerView.setNestedScrollingEnabled(false);
                            mostSoldTitle.setVisibility(View.VISIBLE);
                            // The static banner is shown only when the slider list is null or
                            // empty; otherwise the pager takes its place.
                            if(product.get(0).getSlider()!=null&&product.get(0).getSlider().size()>0){
                                banner.setVisibility(View.GONE);
                                // images must be set before createDots runs, since the indicator
                                // array is sized from it.
                                images = product.get(0).getSlider();
                                ProductImageSliderAdapter adapter1 = new ProductImageSliderAdapter(images, activity);
                                pager.setAdapter(adapter1);
                                pager.setCurrentItem(0);
                                createDots(0);
                                // For "ar" the pager starts on the last page, and the dot for that
                                // same index is highlighted; for example, with 4 images it opens
                                // on page 3 and dot 3 is filled.
                                if(lang.equals("ar")){
                                    pager.setCurrentItem(images.size()-1);
                                    createDots(images.size()-1);
                                }
                                Log.d("dotsss","ddddddddd"+images.size());
                                // A listener is added on every successful load with slides, and
                                // each page selection redraws the whole indicator.
                                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        createDots(position);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });}else{
                               // INVISIBLE keeps the pager's space in the layout while the banner
                               // is shown.
                               pager.setVisibility(View.INVISIBLE);
                               banner.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // An empty product list hides only the latest grid and both titles.
                            // mostSoldRecyclerView and the see-more links keep whatever visibility they
                            // had.
                            recyclerView.setVisibility(View.GONE);
                            latestTitle.setVisibility(View.GONE);
                            mostSoldTitle.setVisibility(View.GONE);
                        }
                    }
                    else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ProductResponse> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                   progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse",t.toString());
                }
            });
        } else {
            Toast.makeText(activity, R.string.name, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);


        }
    }
    ArrayList<Product> latest =new ArrayList<>();
    ArrayList<Product> slider =new ArrayList<>();
    ArrayList<Product> most =new ArrayList<>();
    /**
     * Slider images from the last home response; createDots reads its size, so it must match the
     * pager's adapter.
     */
    ArrayList<Product> images =new ArrayList<>();
    /**
     * Rebuilds the indicator row: one dot per image, with the filled drawable only at
     * position_value. An index outside 0..size-1 leaves every dot unfilled. Nothing is drawn if
     * the layout view was not found.
     */
    private void createDots(int position_value) {
        if(linearLayout!=null) {
            linearLayout.removeAllViews();
            // A new array is created each time, so dots from an earlier call are dropped after
            // removeAllViews.
            dots = new ImageView[images.size()];

            // Only "en" adds dots left to right; with 3 images any other language adds 2, 1, 0, so
            // the dot for image 0 ends up rightmost, which matches a pager started on the last
            // page.
            if(lang.equals("en")){
                for (int i = 0; i < images.size(); i++) {
                    dots[i] = new ImageView(activity);
                    if (i == position_value) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.editpurple));
                        Log.d("iiiiii", i + lang);
                    } else {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.language));

                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, so the 8-pixel gap is not scaled by screen
                    // density.
                    params.setMargins(8, 0, 8, 0);
                    linearLayout.addView(dots[i], params);

                }}else{
                // other languages: dots are added in reverse order
                for (int i = images.size()-1; i >=0; i--) {
                    dots[i] = new ImageView(activity);
                    if (i == position_value) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.editpurple));
                        Log.d("iiiiii", i + lang);
                    } else {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.language));

                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    linearLayout.addView(dots[i], params);

                }
            }


        }
    }
}

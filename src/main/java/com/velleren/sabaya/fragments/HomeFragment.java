/*
 * Builds the home screen. It reads the language and client id saved in the "sabaya.MY_FILE"
 * preferences, picks a font from the language, and fetches home data and the cart over Retrofit:
 * the home request runs on view creation, and both requests run on every resume. getHome fills two
 * two-column product grids from the first element of the response and, when a slider list is
 * present, a ViewPager whose indicator row createDots rebuilds from the shared images list.
 * getCart only updates a count TextView that lives in the host activity's layout. The network
 * callbacks write straight into the views found in onCreateView, so those lookups must run before
 * either request.
 */
package com.velleren.sabaya.fragments;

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

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.SeeMoreActivity;
import com.velleren.sabaya.adapters.ProductAdapter;
import com.velleren.sabaya.adapters.ProductImageSliderAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CartResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.ProductClass;
import com.velleren.sabaya.api.ProductResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    /**
     * Host activity, cast in onCreateView; it is the Context for requests, adapters, drawables and
     * toasts.
     */
    AppCompatActivity activity;
    RecyclerView recyclerView,recyclerView1;
    ProgressBar progressBar;
    /**
     * Replaced by getHome with lists taken from the first ProductClass element; the grid adapters
     * are given these lists.
     */
    ArrayList<Product> latest = new ArrayList<>();
    ArrayList<Product> slider = new ArrayList<>();
    ArrayList<Product> most = new ArrayList<>();
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Read once in onCreateView with defaults "ar" and ""; lang also chooses the dot order in
     * createDots and the starting slider page.
     */
    String lang,client_id;
    TextView latestt,mostt,see1,see2;
    Toolbar toolbar;
    Button add;
    Typeface typeface;
    ViewPager pager;
    /**
     * Rebuilt by createDots with one ImageView per entry of images.
     */
    ImageView[] dots;
    LinearLayout linearLayout;
    TextView no,count;
    ImageView search,banner;
    LinearLayout     mainlayout;
    /**
     * Slider entries from the last home response; createDots sizes the indicator from this list,
     * so it must be assigned before createDots runs.
     */
    ArrayList<Product> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.design_text_input_password_icon, container, false);
        activity = (AppCompatActivity) getActivity();
        connectionDetection = new ConnectionDetection(activity);

        // Looked up in the activity rather than in the inflated view v, so the count view belongs
        // to the host layout and must already exist when this fragment's view is created.
        count =  activity.findViewById(R.id.coordinator);

        recyclerView =  v.findViewById(R.id.place_autocomplete_separator);
        recyclerView1 =  v.findViewById(R.id.plain);
        progressBar =  v.findViewById(R.id.phone_txt);
        latestt =  v.findViewById(R.id.item3);
        mostt =  v.findViewById(R.id.mail);
        pager = v.findViewById(R.id.none);
        see1 = v.findViewById(R.id.screen);
        see2=v.findViewById(R.id.scroll);
        banner = v.findViewById(R.id.background_place_holder_image_view);
        see1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, SeeMoreActivity.class);
                startActivity(i);
            }
        });
        see2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, SeeMoreActivity.class);
                startActivity(i);
            }
        });
        linearLayout =   v.findViewById(R.id.donate_with_google);
        // LastOrdersFragment reads the same file name and keys.
        SharedPreferences shared = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang =  shared.getString("lang","ar");
        client_id =  shared.getString("clientId","");
        Log.d("log",lang+"   "+client_id);
        // Only "en" and "ar" set a font; for any other stored value typeface stays null and the
        // four labels below get setTypeface(null).
        if (lang.equals("en")){
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);

        }
        if (lang.equals("ar")){
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);

        }
        mostt.setTypeface(typeface);
        latestt.setTypeface(typeface);
        see1.setTypeface(typeface);
        see2.setTypeface(typeface);


        // First home request; onResume issues another one each time the fragment resumes.
        getHome();

        return  v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getHome();
        getCart();
    }

    /**
     * Asks the server for the client's cart and writes only the badge text into count; the product
     * grids are not touched.
     */
    private void getCart() {
        if(connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            // Language first, then client id; getHome passes the same two values in the opposite
            // order.
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    CartResponse resp = response.body();
                    // A null body is ignored without any toast, and the count keeps its old text.
                    if (resp != null) {
                        Log.d("ddddgfhgj",resp.getSuccess()+"");
                        if (resp.getSuccess() == 1) {
                            //success
                            if(resp.getProduct() != null) {
                                if(resp.getProduct() != null && resp.getSuccess() == 1) {
                                    if(resp.getProduct().size() >0) {
                                        // The badge shows one less than the list size, so 3
                                        // returned entries display "2". An empty list clears it.
                                        count.setText(resp.getProduct().size() - 1 + "");
                                    } else {
                                        count.setText("");
                                    }
                                }


                            }
                        } else {
                            // Any success value other than 1 shows the server's message.
                            Toast.makeText(activity,resp.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    Toast.makeText(activity,t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline: no request is made and the count keeps its old text.
            Toast.makeText(activity,getResources().getString(R.string.mywishlist),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads the home data and drives every view of the fragment; the progress bar is shown before
     * the request and hidden again on each outcome.
     */
    private void getHome() {
        if(connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<ProductResponse> response = requestInterface.getHome(client_id,lang);
            response.enqueue(new Callback<ProductResponse>() {
                @Override
                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                    ProductResponse resp = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (resp != null ) {

                        if(resp.getProduct().size() > 0) {
                            // Only element 0 is read; any further ProductClass entries are
                            // ignored.
                            ArrayList<ProductClass> product = resp.getProduct();

                            latest = product.get(0).getLatest() ;

                            most = product.get(0).getMost_sell();


                            ProductAdapter adapter  = new ProductAdapter(latest,activity);
                            ProductAdapter adapter2  = new ProductAdapter(most,activity);
                            // Both grids use two columns; a new layout manager and adapter are set
                            // on every call, replacing the previous ones.
                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            // With nested scrolling disabled, scrolling is left to the enclosing
                            // scroll container, so the two grids move with the rest of the page.
                            recyclerView.setNestedScrollingEnabled(false);
                            latestt.setVisibility(View.VISIBLE);
                            see1.setVisibility(View.VISIBLE);
                            see2.setVisibility(View.VISIBLE);
                            recyclerView1.setLayoutManager(new GridLayoutManager(activity, 2));
                            recyclerView1.setAdapter(adapter2);
                            recyclerView1.setVisibility(View.VISIBLE);
                            recyclerView1.setNestedScrollingEnabled(false);
                            mostt.setVisibility(View.VISIBLE);

                            // A null or empty slider list falls to the else branch, which shows
                            // the static banner instead.
                            if(product.get(0).getSlider() != null && product.get(0).getSlider().size()>0){
                                banner.setVisibility(View.GONE);
                                images = product.get(0).getSlider();
                                ProductImageSliderAdapter  productImageSliderAdapter = new ProductImageSliderAdapter(images,activity);
                                pager.setAdapter(productImageSliderAdapter);
                                // createDots is called directly here because the page change
                                // listener is registered only further down.
                                pager.setCurrentItem(0);
                                createDots(0);
                                // For Arabic the pager starts at the last page: with 4 images,
                                // page 3 is selected and dot 3 is filled, which matches the
                                // reversed dot order built by createDots.
                                if (lang.equals("ar")){
                                    pager.setCurrentItem(images.size()-1);
                                    createDots(images.size()-1);
                                }
                                Log.d("dotsss","ddddddddd"+images.size());
                                // Keeps the indicator in step with swipes by rebuilding it for the
                                // newly selected page.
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
                                });
                            }else{
                                // INVISIBLE rather than GONE, so the pager keeps its space in the
                                // layout.
                                pager.setVisibility(View.INVISIBLE);
                                banner.setVisibility(View.VISIBLE);
                            }



                        } else {
                            // Only the latest grid and both titles are hidden; recyclerView1 and
                            // the see-more links keep their current visibility.
                            recyclerView.setVisibility(View.GONE);
                            latestt.setVisibility(View.GONE);
                            mostt.setVisibility(View.GONE);
                        }



                    } else {
                        // Repeats the hide already done at the top of onResponse; the user then
                        // gets the R.string.enterreview toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, R.string.enterreview, Toast.LENGTH_SHORT).show();


                    }
                }

                @Override
                public void onFailure(Call<ProductResponse> call, Throwable t) {
                    Toast.makeText(activity,t.getMessage(),Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Log.d("respooooonse",t.toString());
                }
            });
        } else {
            Toast.makeText(activity,R.string.mywishlist,Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Redraws the indicator row from scratch, and removing all views first keeps repeated calls
     * from piling up dots. The dot at position_value gets R.drawable.edit and every other dot gets
     * R.drawable.jcb. With "en" the dots are added in index order; with any other lang they are
     * added from the last index down, so index 0 ends up at the far end. Example with 3 images and
     * position 1: "en" adds 0, 1, 2 with the middle one filled, and "ar" adds 2, 1, 0 with the
     * middle one still filled.
     */
    private void createDots(int position_value) {

        if (linearLayout != null) {
            linearLayout.removeAllViews();
            // With an empty images list the array is empty and no dots are added.
            dots = new ImageView[images.size()];


            if (lang.equals("en")){
                for (int i = 0; i < images.size(); i++) {

                    dots[i] = new ImageView(activity);
                    if(i == position_value){
                        dots[i].setImageDrawable((ContextCompat.getDrawable(activity, R.drawable.edit)));
                        Log.d("iiiiii",i+lang);
                    } else {
                        dots[i].setImageDrawable((ContextCompat.getDrawable(activity, R.drawable.jcb)));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Margins are in pixels: 8 on the left and right, none on top or bottom.
                    params.setMargins(8, 0, 8, 0);

                    linearLayout.addView(dots[i], params);

                }
            }else {
                for (int i = images.size()-1; i >= 0; i--) {

                    dots[i] = new ImageView(activity);
                    if(i == position_value){
                        dots[i].setImageDrawable((ContextCompat.getDrawable(activity, R.drawable.edit)));
                        Log.d("iiiiii",i+lang);
                    } else {
                        dots[i].setImageDrawable((ContextCompat.getDrawable(activity, R.drawable.jcb)));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);

                    linearLayout.addView(dots[i], params);

                }
            }
        }




    }
}

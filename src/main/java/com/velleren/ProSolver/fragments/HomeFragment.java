/*
 * Loads the home screen, which shows a horizontal "latest" product list, a "most sold" list, an
 * image slider with page dots or a fallback banner, and the cart count shown in the hosting
 * activity. onCreateView binds the views, reads the language and client id from shared
 * preferences, picks a font and starts the home request. onResume sends the home request again and
 * also refreshes the cart count. The home response drives every list, title and slider, and
 * createDots redraws the dot row whenever the slider page changes.
 */
package com.velleren.ProSolver.fragments;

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
import android.support.v7.widget.LinearLayoutManager;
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
import com.velleren.ProSolver.activities.SeeMoreActivity;
import com.velleren.ProSolver.adapters.ProductAdapter;
import com.velleren.ProSolver.adapters.ProductImageSliderAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.CartResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Product;
import com.velleren.ProSolver.api.ProductClass;
import com.velleren.ProSolver.api.ProductResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    AppCompatActivity activity;
    ConnectionDetection connectionDetection;
    RecyclerView recyclerView, mostSoldRecyclerView;
    ProgressBar progressBar;
    TextView latestTitle, mostSoldTitle, seeMoreLatest, seeMoreMostSold, count;
    ViewPager pager;
    ImageView[] dots;
    LinearLayout linearLayout;
    ImageView banner, search;
    Button add;
    TextView no;
    LinearLayout mainlayout;
    Toolbar toolbar;
    /**
     * Language code and client id from shared preferences, sent with every request; lang also
     * chooses the font and the slider direction.
     */
    String lang;
    String client_id;
    Typeface typeface;
    /**
     * Preferences file name; LastOrdersFragment reads the same file and keys.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ArrayList<Product> latest = new ArrayList<>();
    ArrayList<Product> slider = new ArrayList<>();
    ArrayList<Product> most = new ArrayList<>();
    /**
     * Slider products from the last home response; createDots sizes the dot row from this list, so
     * it must be set before any createDots call.
     */
    ArrayList<Product> images = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        // Views and preferences are reached through the hosting activity, so this must run before
        // anything that uses activity.
        activity = (AppCompatActivity) getActivity();
        connectionDetection = new ConnectionDetection(activity);
        // The cart count view belongs to the activity's layout, not to this fragment's inflated
        // view, so it is found on the activity.
        count=activity.findViewById(R.id.count);
        recyclerView = v.findViewById(R.id.recycler);
        mostSoldRecyclerView = v.findViewById(R.id.recycler1);
        progressBar = v.findViewById(R.id.progressBar);
        latestTitle = v.findViewById(R.id.latest);
        mostSoldTitle = v.findViewById(R.id.most);
        pager = v.findViewById(R.id.pager);
        seeMoreLatest = v.findViewById(R.id.see1);
        seeMoreMostSold = v.findViewById(R.id.see2);
        banner = v.findViewById(R.id.banner);

        // Both "see more" links open SeeMoreActivity with no extras.
        seeMoreLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity, SeeMoreActivity.class);
                startActivity(i);
            }
        });
        seeMoreMostSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity, SeeMoreActivity.class);
                startActivity(i);
            }
        });
        linearLayout = v.findViewById(R.id.dotslayout);
        SharedPreferences shared = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // With no stored language the fragment behaves as Arabic: Arabic font and slider starting
        // on the last page.
        lang = shared.getString("lang", "ar");
        client_id=shared.getString("clientId","");
        Log.d("log",lang+"   "+client_id);
        // Only "en" and "ar" set a font; for any other stored value typeface stays null when it is
        // passed to the four text views below.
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
        // Starts the first load; onResume then runs again on first display, so the home request is
        // sent twice at startup.
        getHome();


        return v;
    }

    /**
     * Runs on every return to this screen, so the lists and the activity's cart count are
     * refetched each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getHome();
        getCart();
    }

    /**
     * Fetches the client's cart and writes how many products it holds into the activity's count
     * view; it changes nothing in this fragment's own layout.
     */
    private void getCart() {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            // The cart call takes the language first and the client id second.
            Call<CartResponse> response1 = requestInterface.getAllCart(lang, client_id);
            response1.enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(@NonNull Call<CartResponse> call, @NonNull Response<CartResponse> response) {
                    // A null body, as on an error HTTP status, is ignored without any message.
                    CartResponse resp = response.body();
                    if (resp != null) {
                        Log.d("ddddgfhgj", resp.getSuccess() + "");
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                        count.setText((resp.getProduct().size()-1)+"");

                                    } else {
                                        count.setText("");
                                    }


                                }

                            }
                        } else {
                            // A non-success flag shows the server's own message.
                            Toast.makeText(activity, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }

                @Override
                public void onFailure(@NonNull Call<CartResponse> call, @NonNull Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, only a toast is shown and the count keeps its previous text.
            Toast.makeText(activity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the home data and fills both product lists and the slider from the first element of
     * the response's product list. The progress bar is shown while the call runs and hidden on
     * every outcome: success, null body, failure or no connection.
     */
    private void getHome() {
        {
            if (connectionDetection.isConnected()) {
                progressBar.setVisibility(View.VISIBLE);
                final APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);

                // The home call takes the client id first and the language second, the reverse of
                // the cart call.
                Call<ProductResponse> response = requestInterface.getHome(client_id,lang);
                response.enqueue(new Callback<ProductResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductResponse> call, @NonNull Response<ProductResponse> response) {

                        final ProductResponse resp = response.body();
                      // Hidden before any checks so it never stays on screen, whatever the body
                      // holds.
                      progressBar.setVisibility(View.GONE);
                        if (resp != null) {

                            // Only element 0 of the response list is read; all sections come from
                            // that single entry.
                            if (resp.getProduct().size()>0) {

                                final ArrayList<ProductClass> product = resp.getProduct();


                                // Both fields are replaced by the server's lists, so each adapter
                                // gets a fresh list on each reload.
                                latest=product.get(0).getLatest();
                                most=product.get(0).getMost_sell();
                                ProductAdapter adapter = new ProductAdapter(latest,
                                        activity);
                                ProductAdapter mostSoldAdapter = new ProductAdapter(most,
                                        activity);


                                // Both lists scroll sideways inside the page; nested scrolling is
                                // turned off so the outer scroll view handles vertical scrolling.
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setNestedScrollingEnabled(false);
                                latestTitle.setVisibility(View.VISIBLE);
                                seeMoreLatest.setVisibility(View.VISIBLE);
                                seeMoreMostSold.setVisibility(View.VISIBLE);

                                mostSoldRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
                                mostSoldRecyclerView.setAdapter(mostSoldAdapter);
                                mostSoldRecyclerView.setVisibility(View.VISIBLE);
                                mostSoldRecyclerView.setNestedScrollingEnabled(false);
                                mostSoldTitle.setVisibility(View.VISIBLE);


                                // A null or empty slider falls through to the static banner.
                                if (product.get(0).getSlider()!=null&&product.get(0).getSlider().size()>0) {
                                    banner.setVisibility(View.GONE);
                                    images = product.get(0).getSlider();
                                    ProductImageSliderAdapter productImageSliderAdapter = new ProductImageSliderAdapter(images, activity);
                                    pager.setAdapter(productImageSliderAdapter);
                                    // The dot row is built for page 0 first; for Arabic it is
                                    // rebuilt at once for the last page, so with 4 images the
                                    // pager opens on index 3 and dot 3 is the active one.
                                    pager.setCurrentItem(0);
                                    createDots(0);
                                    // Arabic starts the slider from the last page
                                    if (lang.equals("ar")) {
                                        pager.setCurrentItem(images.size()-1);
                                        createDots(images.size()-1);

                                    }
                                    Log.d("dotsss", "ddddddddd" + images.size());
                                    // Keeps the dot row in step with swipes; every selected page
                                    // redraws all dots.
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
                                }
                                else{
                                    // INVISIBLE rather than GONE, so the pager still takes its
                                    // space while the banner shows.
                                    pager.setVisibility(View.INVISIBLE);
                                    banner.setVisibility(View.VISIBLE);

                                }
                            }

                            else {
                                // An empty product list hides only the latest list and both
                                // titles; the most sold list and the see more links keep their
                                // previous visibility.
                                recyclerView.setVisibility(View.GONE);
                                latestTitle.setVisibility(View.GONE);
                                mostSoldTitle.setVisibility(View.GONE);

                            }
                        } else {
                            // A null body, as on an HTTP error status, gets a generic retry
                            // message.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(activity, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
                        // Network or parsing failures show the exception message directly.
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        Log.d("respooooonse", t.toString());
                    }
                });
            } else {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch: one ImageView per slider image, with the dot at index
     * position_value drawn active and all others inactive. Nothing happens if the dot container
     * was not found in the layout.
     */
    private void createDots(int position_value) {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            // The array is re-created on each call, so its length always matches the current
            // images list.
            dots = new ImageView[images.size()];
            if (lang.equals("en")) {
                for (int i = 0; i < images.size(); i++) {
                    dots[i] = new ImageView(activity);
                    // Example: 3 images and position 1 give inactive, active, inactive in English
                    // order; the reverse loop below adds dot 2 first, so the active dot is still
                    // the middle one.
                    if (i == position_value) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dot_shape));
                        Log.d("iiiiii", i + lang);
                    } else {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.inactive_dots));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Margins are in pixels, not dp, so the gap between dots changes with screen
                    // density.
                    params.setMargins(8, 0, 8, 0);
                    linearLayout.addView(dots[i], params);

                }
            } else {
                // Other languages add the dots in reverse order
                for (int i = images.size() - 1; i >= 0; i--) {
                    dots[i] = new ImageView(activity);
                    if (i == position_value) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dot_shape));
                        Log.d("iiiiii", i + lang);
                    } else {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.inactive_dots));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(8, 0, 8, 0);
                    linearLayout.addView(dots[i], params);

                }
            }
        }
    }

}

/*
 * Shows the client's past orders in a vertical list, or an empty-state image and text when there
 * are none or the request fails. onCreateView reads the language and client id from the shared
 * preferences file, sets the empty-state font, binds the views and calls getAllOrders once.
 * getAllOrders sends the request and, through its Retrofit callback, switches between the list and
 * the empty state. The progress bar is hidden on every outcome.
 */
package com.velleren.ProSolver.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.OrderAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Order;
import com.velleren.ProSolver.api.OrderResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LastOrdersFragment extends Fragment {
    AppCompatActivity activity;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ConnectionDetection connectionDetection;
    TextView txt;
    ImageView img;
    String lang,client_id;
    Typeface typeface;
    /**
     * Same preferences file that HomeFragment reads.
     */
    private static final String FILE = "sabaya.MY_FILE";
    OrderAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.last_order_fragment, container, false);
        activity = (AppCompatActivity) getActivity();

        // The language defaults to "ar" and the client id to an empty string when they were never
        // stored.
        SharedPreferences shared = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        Log.d("log",lang+"   "+client_id);

        // Only "en" and "ar" choose a font; any other value leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(activity);

        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recycler);
        img = v.findViewById(R.id.img);
        txt = v.findViewById(R.id.no);
        // Only the empty-state text gets the language font.
        txt.setTypeface(typeface);

        // Orders load once per view creation; unlike the home screen, there is no reload in
        // onResume.
        getAllOrders();
        return v;
    }
    /**
     * Fetches the last orders for lang and client_id. The list is shown only when the call
     * succeeds with a flag of 1 and a non-empty list; every other outcome shows the empty-state
     * text and image.
     */
    private void getAllOrders()
    {
        if (connectionDetection.isConnected()) {
            // Shown before the call and hidden in each callback branch.
            progressBar.setVisibility(View.VISIBLE);

            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<OrderResponse> response = requestInterface.getLastOrders(lang,client_id);
            response.enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(@NonNull Call<OrderResponse> call, @NonNull Response<OrderResponse> response) {
                    // body() is null on an error HTTP status; that case is handled by the outer
                    // else.
                    OrderResponse resp = response.body();

                    if (resp != null) {
                      // Any success flag other than 1 is treated as having no orders, and no
                      // server message is shown.
                      if (resp.getSuccess()==1) {
                          Log.d("ffff",(resp.getProduct() != null ? resp.getProduct().size() : 0)+"bllll");
                        if (resp.getProduct() != null) {
                            if (resp.getProduct().size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                ArrayList<Order> orders = resp.getProduct();
                                adapter = new OrderAdapter(orders,
                                        activity);
                                // The adapter holds the response list itself, so a later reload
                                // has to build a new adapter.
                                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
                                recyclerView.setLayoutManager(mLinearLayoutManager);
                                // Stacking from the end lays items out from the bottom and starts
                                // scrolled to the last order.
                                mLinearLayoutManager.setStackFromEnd(true);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                txt.setVisibility(View.GONE);
                                img.setVisibility(View.GONE);

                            }
                            else{
                                // An empty list leaves the RecyclerView at its layout visibility
                                // and only shows the empty state.
                                progressBar.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                img.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // Success without a product list shows the empty state as well.
                            progressBar.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                        else {
                          // Same empty state as for an empty list.
                          progressBar.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);

                        }

                } else {
                    // A null body, as on an error status, shows the empty state too.
                    progressBar.setVisibility(View.GONE);
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                }
                }

                @Override
                public void onFailure(@NonNull Call<OrderResponse> call, @NonNull Throwable t) {
                    // On a network failure the exception message is shown and the empty state is
                    // used.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);


                }
            });
        }
        else {
            // Offline, no request is made; a network error toast appears together with the empty
            // state.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            txt.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);

        }
    }

}

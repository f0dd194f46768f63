/*
 * Shows the client's previous orders as a vertical list, with an icon and a text shown instead
 * when nothing can be listed. onCreateView reads the language and client id from shared
 * preferences, picks the font for the empty-state text and calls getAllOrders once. getAllOrders
 * runs one request and, in its callback, either fills the list or shows the empty state. A
 * response with a non-empty list is the only case that fills it; a failed call, missing body,
 * non-1 success flag, null list, empty list or no connection all show the empty state.
 */
package com.velleren.PerfumeAndMakeup.fragments;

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

import com.velleren.PerfumeAndMakeup.adapters.OrderAdapter;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Order;
import com.velleren.PerfumeAndMakeup.api.OrderResponse;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LastOrdersFragment  extends Fragment {
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ImageView img;
    String lang;
    /**
     * Same preferences file name as HomeFragment, so both fragments see the same language and
     * client id.
     */
    private static final String FILE = "sabaya.MY_FILE";
    AppCompatActivity activity;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    String client_id;
    TextView txt;
    OrderAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.header, container, false);
        activity= (AppCompatActivity) getActivity();
        SharedPreferences shared =activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Defaults match HomeFragment: "ar" for the language and an empty client id.
        lang=(shared.getString("lang", "ar"));
        client_id=(shared.getString("clientId", ""));
        Log.d("log",lang+"   "+client_id);
        // Only "en" and "ar" set a font; otherwise typeface stays null when applied to txt.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);
        }
        connectionDetection=new ConnectionDetection(activity);
        progressBar=v.findViewById(R.id.phone_txt);
        recyclerView=v.findViewById(R.id.place_autocomplete_separator);
        img=v.findViewById(R.id.icon_group);
        txt=v.findViewById(R.id.mr_volume_slider);
        txt.setTypeface(typeface);
        // Orders are loaded only here, so they are fetched again only when the view is recreated,
        // not on each resume.
        getAllOrders();

        return v;
    }
    /**
     * Sends lang and client_id to the orders endpoint; the progress bar is shown first and hidden
     * on every path, including the offline one.
     */
    private void getAllOrders() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<OrderResponse> response1 = requestInterface.getLastOrders(lang, client_id);
            response1.enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                    // body() is null for a non-2xx response, which falls through to the empty
                    // state below.
                    OrderResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // The size is logged as 0 when the list is null, so this line cannot
                            // throw.
                            Log.d("ffff",(resp.getProduct() != null ? resp.getProduct().size() : 0)+"bllll");
                            if (resp.getProduct() != null) {

                                 if (resp.getProduct().size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    ArrayList<Order> orders = resp.getProduct();
                                    // The adapter is kept in a field, replaced on each successful
                                    // load.
                                    adapter = new OrderAdapter(orders, activity);
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
                                    recyclerView.setLayoutManager(mLinearLayoutManager);
                                    // Stacking from the end makes the list fill from the bottom,
                                    // so a list longer than the screen opens scrolled to its last
                                    // order.
                                    mLinearLayoutManager.setStackFromEnd(true);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                     // The empty-state text and icon are hidden only when orders
                                     // are actually shown.
                                     txt.setVisibility(View.GONE);
                                     img.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    txt.setVisibility(View.VISIBLE);
                                    img.setVisibility(View.VISIBLE);

                                }
                            } else {
                                // Success without a list is shown as no orders as well.
                                progressBar.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                img.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            // A non-1 success flag is shown as an empty list, without any message
                            // from the server.
                            progressBar.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A missing body shows the empty state without a toast.
                        progressBar.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        img.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable t) {
                    // A network or parsing failure shows its message in a toast as well as the
                    // empty state.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Offline: no request is made; the connection string is toasted and the empty state is
            // shown.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            txt.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }
    }
}

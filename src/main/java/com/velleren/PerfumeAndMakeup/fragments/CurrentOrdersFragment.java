/*
 * Shows the signed-in client's current orders: onCreateView reads lang and clientId from shared
 * preferences, sets the font, finds the views and starts getAllOrders. That call checks
 * connectivity and requests the orders. When a non-empty list arrives, it hands the list to an
 * OrderAdapter and shows it. Every other outcome hides the progress bar and shows the text and
 * image of the empty state. Views and preferences are held in fields so the asynchronous callback
 * can reach them after onCreateView returns.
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

public class CurrentOrdersFragment extends Fragment {
    AppCompatActivity activity;
    RecyclerView recyclerView;
    OrderAdapter adapter;
    private static final String FILE = "sabaya.MY_FILE";
    ConnectionDetection connectionDetection;
    String lang;
    Typeface typeface;
    String client_id;
    ProgressBar progressBar;
    ImageView img;
    TextView txt;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.comment_layout, container, false); // Inflating the layout
        activity = (AppCompatActivity) getActivity();
        // lang falls back to "ar" and clientId to an empty string, which is still sent as
        // client_id.
        SharedPreferences shared = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = (shared.getString("lang", "ar"));
        client_id = (shared.getString("clientId", ""));


        Log.d("log", lang + "   " + client_id);

        // Only "en" and "ar" pick a font; any other value leaves typeface null when it is applied
        // to txt.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(activity);
        progressBar = v.findViewById(R.id.phone_txt);
        recyclerView = v.findViewById(R.id.place_autocomplete_separator);
        img = v.findViewById(android.support.v4.R.id.icon_group);
        txt = v.findViewById(R.id.mr_volume_slider);
        // The font is set before the request starts, so the empty-state text already has it when
        // shown.
        txt.setTypeface(typeface);
        // Runs on every view creation, so returning to this fragment fetches the orders again.
        getAllOrders();

        return v;
    }
    private void getAllOrders() {

        // Without a connection no request is made, and the else branch shows the empty state at
        // once.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // The service is built anew on each call from the client that RetrofitConfiguration
            // returns.
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<OrderResponse> response1 = requestInterface.getCurrentOrders(lang,client_id);
            // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread, so the views can be touched directly.
            response1.enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                    // body() is null for non-2xx responses, which shows the empty state, as does a
                    // null product list.
                    OrderResponse resp = response.body();
                    if (resp != null) {
                        // Any success value other than 1 is treated like an empty list.
                        if (resp.getSuccess() == 1) {
                            Log.d("ffff",(resp.getProduct() != null ? resp.getProduct().size() : 0)+"bllll");
                            if (resp.getProduct() != null) {
                                // Example: two orders give size 2, so the list shows and the empty
                                // state hides, while zero orders take the else branch.
                                if (resp.getProduct().size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    ArrayList<Order> orders = resp.getProduct();
                                    adapter = new OrderAdapter(orders, activity);
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
                                    recyclerView.setLayoutManager(mLinearLayoutManager);
                                    // Stack-from-end lays rows out from the bottom, so the last
                                    // order in the list is the one visible first.
                                    mLinearLayoutManager.setStackFromEnd(true);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    txt.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);

                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    txt.setVisibility(View.VISIBLE);
                                    img.setVisibility(View.VISIBLE);                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                img.setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        img.setVisibility(View.VISIBLE);
                    }

                }

                // Runs on network errors and on a body that cannot be converted; the throwable's
                // message is shown in a toast as it is.
                @Override
                public void onFailure(Call<OrderResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                  Toast.makeText(activity,t.getMessage(),Toast.LENGTH_SHORT).show();
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The offline case shows the string resource R.string.name as a toast and offers no
            // retry; the next fetch happens only when the view is created again.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
            txt.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }

    }
}

/*
 * Shows the client's current orders fetched from the server, or an empty-state text and image when
 * there are none. onCreateView reads the language and client id from shared preferences, picks a
 * font, finds the views and then calls getAllOrders. getAllOrders uses all of these, so that order
 * must hold. It requests getCurrentOrders asynchronously and installs an OrderAdapter only when
 * the success flag is 1 and the list is non-empty. Every other outcome (no connection, a missing
 * body or a failed call) hides the progress bar and shows the empty state.
 */
package com.velleren.sabaya.fragments;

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
import com.velleren.sabaya.adapters.OrderAdapter;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Order;
import com.velleren.sabaya.api.OrderResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentOrdersFragment extends Fragment {

    /**
     * The same preferences file the adapters read, keyed by "lang" and "clientId".
     */
    private static final String FILE = "sabaya.MY_FILE";
    RecyclerView recyclerView;
    ProgressBar progressBar;
    String lang;
    String client_id;
    Typeface typeface;
    AppCompatActivity activity;
    TextView txt;
    OrderAdapter adapter;
    ImageView img;
    ConnectionDetection connectionDetection;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_layout, container, false);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) getActivity();
        SharedPreferences shared = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        // A client with no stored id is sent to the server with an empty client_id.
        client_id = (shared.getString(("clientId"), ""));
        Log.d("log", lang + "   " + client_id);
        // Fonts exist only for "en" and "ar". Any other language leaves typeface null before it is
        // set on txt.
        if (lang.equals("en"))
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);
        if (lang.equals("ar"))
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);
        connectionDetection = new ConnectionDetection(activity);
        progressBar = view.findViewById(R.id.phone_txt);
        recyclerView = view.findViewById(R.id.place_autocomplete_separator);
        img = view.findViewById(R.id.icon_group);
        txt = view.findViewById(R.id.mr_volume_slider);
        txt.setTypeface(typeface);
        // Runs each time the view is created, so returning to the fragment fetches the orders
        // again.
        getAllOrders();
        return view;

    }

    private void getAllOrders() {
        // When offline, no request is made: the toast shows the R.string.mywishlist text and the
        // empty state appears.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // A new service proxy is created on every call from the client that
            // RetrofitConfiguration returns.
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            Call<OrderResponse> response1 = requestInterface.getCurrentOrders(lang, client_id);
            // The call runs off the main thread. Retrofit delivers these callbacks on the Android
            // main thread, so they can change views directly.
            response1.enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                    OrderResponse resp = response.body();
                    // With success 1 and a null list the empty state shows as well.
                    if (resp != null) {
                        // Any success value other than 1 is treated as no orders.
                        if (resp.getSuccess() == 1) {
                            if (resp.getProduct() != null) {
                                Log.d("ffff", resp.getProduct().size() + "bllll");
                                // For example, three orders fill the list and hide the empty
                                // state, while zero orders go to the else branch below.
                                if (resp.getProduct().size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    ArrayList<Order> orders = resp.getProduct();
                                    adapter = new OrderAdapter(orders, activity);
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
                                    recyclerView.setLayoutManager(mLinearLayoutManager);
                                    // Stacking from the end fills the list from the bottom, so
                                    // when there are more orders than fit on screen, the last one
                                    // in the list is shown first.
                                    mLinearLayoutManager.setStackFromEnd(true);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    txt.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);

                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    txt.setVisibility(View.VISIBLE);
                                    img.setVisibility(View.VISIBLE);
                                }

                            } else {
                                progressBar.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                img.setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An error status brings no body, and is shown as no orders.
                        progressBar.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        img.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // The toast shows the throwable's own message, then the empty state replaces
                    // the spinner.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                }
            });
        }else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
            txt.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the client's previous orders in a vertical list, fetched once when the view is created,
 * using the language and client id saved in the "sabaya.MY_FILE" preferences. getAllOrders is the
 * only network path. A non-empty order list fills the RecyclerView and hides the txt and img pair;
 * every other outcome (offline, failure, a null body, a null or empty list, or a success value
 * other than 1) hides the progress bar and shows that pair instead. The typeface chosen from the
 * language is applied only to txt.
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

public class LastOrdersFragment  extends Fragment {
    AppCompatActivity activity;
    RecyclerView recyclerView;
    OrderAdapter  adapter;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    String lang,client_id;
    TextView txt;
    ImageView img;
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Stays null unless lang is "en" or "ar".
     */
    Typeface typeface;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.header, container, false);
        activity = (AppCompatActivity) getActivity();
        SharedPreferences shared = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang =  shared.getString("lang","ar");
        client_id =  shared.getString("clientId","");
        Log.d("log",lang+"   "+client_id);
        if (lang.equals("en")){
            typeface = ResourcesCompat.getFont(activity, R.font.amaranth_bold);

        }
        if (lang.equals("ar")){
            typeface = ResourcesCompat.getFont(activity, R.font.bein_black);

        }
        // The views are looked up before getAllOrders runs, because its callbacks use them.
        connectionDetection = new ConnectionDetection(activity);
        progressBar =  v.findViewById(R.id.phone_txt);
        recyclerView =  v.findViewById(R.id.place_autocomplete_separator);
        img = v.findViewById(R.id.icon_group);
        txt = v.findViewById(R.id.mr_volume_slider);
        txt.setTypeface(typeface);

        getAllOrders();

        return v;
    }

    private void getAllOrders() {
        if(connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            // Language first, then client id.
            Call<OrderResponse> response1 = requestInterface.getLastOrders(lang,client_id);
            response1.enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                    OrderResponse resp = response.body();
                    if (resp != null) {
                        // Only a success value of 1 can lead to the list being shown.
                        if (resp.getSuccess() == 1) {
                            Log.d("ffff",(resp.getProduct() != null ? resp.getProduct().size() : 0)+"bllll");

                            if(resp.getProduct() != null) {
                                if(resp.getProduct().size() >0) {
                                    progressBar.setVisibility(View.GONE);
                                    ArrayList<Order> orders = resp.getProduct();
                                    // The adapter receives the server's order list as returned.
                                    adapter  = new OrderAdapter(orders,activity);
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
                                    recyclerView.setLayoutManager(mLinearLayoutManager);
                                    // Stacking from the end lays the items out from the bottom, so
                                    // a short list sits at the bottom of the screen and the last
                                    // order is in view first.
                                    mLinearLayoutManager.setStackFromEnd(true);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    txt.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);
                                }else{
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
                        } else {
                            // A success value other than 1 shows the empty state without the
                            // server's message.
                            progressBar.setVisibility(View.GONE);
                            txt.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An error status brings no body, and is shown as no orders too.
                        progressBar.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        img.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable t) {
                    // A network failure shows the throwable's message and then the same empty
                    // state.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity,t.getMessage(),Toast.LENGTH_SHORT).show();
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Offline: no request is made; the R.string.mywishlist toast appears and the empty
            // state is shown.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity,getResources().getString(R.string.mywishlist),Toast.LENGTH_SHORT).show();
            txt.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }


    }

}

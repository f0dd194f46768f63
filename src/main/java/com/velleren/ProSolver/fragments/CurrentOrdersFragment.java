/*
 * Shows the client's current orders, fetched from my-current-orders.php using the language and
 * client id stored in shared preferences. onCreateView inflates the layout, reads the preferences,
 * picks the font, binds the views and only then calls getAllOrders, because that method and its
 * callbacks use those fields. getAllOrders shows the progress bar and enqueues the request. When
 * the reply has orders it installs an OrderAdapter over them; otherwise it hides the bar and shows
 * the empty-state image and text. With no connection it sends no request and shows a network error
 * toast along with the empty state.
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

public class CurrentOrdersFragment extends Fragment {
    AppCompatActivity activity;
    OrderAdapter adapter;
    RecyclerView recyclerView;
    String lang, client_id;
    ImageView img;
    TextView txt;
    private static final String FILE = "sabaya.MY_FILE";
    Typeface typeface;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.current_order_fragment, container, false);
        // The activity is kept because the preferences, fonts, toasts and Retrofit client are all
        // reached through it, including later inside the callbacks.
        activity = (AppCompatActivity) getActivity();
        SharedPreferences sp = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // The defaults are "ar" for the language and "" for the client id, and an empty client id
        // is still sent to the server as is.
        lang = sp.getString("lang", "ar");
        client_id = sp.getString("clientId", "");
        Log.d("log", lang + "   " + client_id);
        // Only "en" and "ar" choose a font; any other stored language leaves typeface null, and
        // that null is what txt receives.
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
        txt.setTypeface(typeface);
        // Called last, after every view field that the request path and its callbacks touch has
        // been assigned.
        getAllOrders();
        return v;

    }

    private void getAllOrders() {
        // Offline, no request is made at all, so the empty state appears right away.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            APIService requestInterface = RetrofitConfiguration.getClient(activity).create(APIService.class);
            final Call<OrderResponse> response1 = requestInterface.getCurrentOrders(lang, client_id);
            // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread, which is why the callbacks can change views directly.
            response1.enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                    OrderResponse resp = response.body();
                    // A null body, as on an error status, shows the empty state, and so does a
                    // success of 1 without a product list.
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // Logs the order count, with 0 standing for a missing list, before any
                            // branch is taken.
                            Log.d("ffff", (resp.getProduct() != null ? resp.getProduct().size() : 0) + "bllll");
                            if (resp.getProduct() != null) {
                                if (resp.getProduct().size() > 0) {
                                    // This is the only branch that shows the list; it also hides
                                    // the empty-state views in case they were visible.
                                    progressBar.setVisibility(View.GONE);
                                    ArrayList<Order> orders = resp.getProduct();
                                    adapter = new OrderAdapter(orders, activity);
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
                                    recyclerView.setLayoutManager(mLinearLayoutManager);
                                    // Stacking from the end fills the list from the bottom, so
                                    // with 3 orders on a screen that fits 10 rows the three sit at
                                    // the bottom and the last order is in view first.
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
                        progressBar.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        img.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);

                    // The toast shows the throwable's own message, for example from a connection
                    // or parsing error.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    txt.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                }
            });

        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            txt.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);

        }
    }
}

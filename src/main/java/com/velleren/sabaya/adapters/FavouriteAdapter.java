/*
 * Reuses the product card binding and adds a visible remove icon; tapping it deletes the product
 * from the client's favourites on the server. The card is dropped from the shared products list
 * only after the server reports success. When the list becomes empty,
 * FavouritesActivity.hideRecycler is called; a refusal toasts the server's message.
 */
package com.velleren.sabaya.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.FavouritesActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.Product;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A favourite's card: a tap opens the product, the remove icon takes it off the favourites; the
 * last one gone, the screen shows its empty state.
 */
public class FavouriteAdapter extends ProductAdapter {
    public FavouriteAdapter(ArrayList<Product> products, Context context) {
        super(products, context);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every card's layout has the remove view, but only this subclass makes it visible and
        // sets its listener.
        holder.remove.setVisibility(View.VISIBLE);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so rows shifted by earlier
                // removals still delete the right product.
                remove(holder.getAdapterPosition());
            }
        });
    }

    private void remove(final int position) {
        // A negative position means the row is no longer in the adapter, so the tap is ignored.
        if (position < 0) {
            return;
        }
        if (!new ConnectionDetection(context).isConnected()) {
            Toast.makeText(context, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The product is captured now because the list may change before the reply arrives.
        final Product product = products.get(position);
        APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
        requestInterface.deleteFromFav(product.getProduct_id(), client_id).enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                DeleteResponse resp = response.body();
                if (resp != null && resp.getSuccess() == 1) {
                    // Looked up again because positions may have moved during the request; if it
                    // is no longer found, nothing is removed or notified.
                    int index = products.indexOf(product);
                    if (index >= 0) {
                        products.remove(index);
                        notifyItemRemoved(index);
                    }
                    if (products.isEmpty()) {
                        FavouritesActivity.hideRecycler();
                    }
                } else if (resp != null) {
                    Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                Toast.makeText(context, R.string.enterreview, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

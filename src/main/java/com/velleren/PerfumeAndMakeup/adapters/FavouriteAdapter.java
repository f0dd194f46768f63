/*
 * Reuses ProductAdapter's card and binding and adds a working remove icon. A tap sends the product
 * id and the stored client id to deleteFromFav. Only a reply with success 1 removes the item from
 * the list the adapter shares with its caller. When that removal empties the list,
 * FavouritesActivity.hideRecycler is called statically.
 */
package com.velleren.PerfumeAndMakeup.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.activities.FavouritesActivity;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.DeleteResponse;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A favourite card: the product card with a remove icon. Removing the last one empties the screen.
 */
public class FavouriteAdapter extends ProductAdapter {
    /**
     * Built from the adapter's context and checked before each delete request.
     */
    ConnectionDetection connectionDetection;

    public FavouriteAdapter(ArrayList<Product> products, Context context) {
        super(products, context);
        connectionDetection = new ConnectionDetection(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        // ProductAdapter never changes del's visibility, so only this subclass shows it.
        holder.del.setVisibility(View.VISIBLE);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than fixed at bind time, so earlier
                // removals are taken into account.
                delete(holder.getAdapterPosition());
            }
        });
    }

    private void delete(final int position) {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            // deleteFromFav takes the product id first.
            requestInterface.deleteFromFav(products.get(position).getProduct_id(), client_id).enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    DeleteResponse resp = response.body();
                    if (resp != null && resp.getSuccess() == 1) {
                        // The constructor keeps the list reference it was given, so this removal
                        // also changes the caller's list. notifyItemRemoved then updates just that
                        // row.
                        products.remove(position);
                        notifyItemRemoved(position);
                        if (products.size() == 0) {
                            FavouritesActivity.hideRecycler();
                        }
                    } else {
                        Toast.makeText(context, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.name, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows the signed-in client's favourite products as cards with name, price and image, and handles
 * two taps per card. Tapping the card opens ProductDetailActivity with the product id; tapping the
 * delete view asks the server to drop the favourite. The language and client id are read from the
 * shared preferences file once, in the constructor, and every later request uses that stored id.
 * The list passed in is changed in place only after the server confirms a removal, and the view is
 * then told of that single removed row.
 */
package com.velleren.ProSolver.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velleren.ProSolver.R;
import com.velleren.ProSolver.activities.FavouritesActivity;
import com.velleren.ProSolver.activities.ProductDetailActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.Product;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A favourite product card: a tap opens the product; remove takes it off the favourites, and when
 * none is left FavouritesActivity shows its empty state.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.MyViewHolder> {
    ArrayList<Product> products;
    Context context;
    Typeface typeface;
    /**
     * Read once when the adapter is built, with "" when no id is stored; it is not read again
     * before each removal.
     */
    String client_id;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";

    public FavouriteAdapter(ArrayList<Product> products, Context context) {
        this.products = products;
        this.context = context;
        // Any language other than "en" or "ar" leaves typeface null for every holder.
        String lang = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("lang", "ar");
        client_id = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("clientId", "");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.favourite_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        Product item = products.get(i);
        holder.txt.setText(item.getProduct_name());
        holder.txt1.setText(item.getPrice() + " BHD");
        // A missing or failed image load falls back to the logo drawable.
        Glide.with(context.getApplicationContext()).load(item.getImage()).error(R.drawable.logo).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * deleteFromFav takes the product first, then the client.
     */
    private void deleteFav(final Product product) {
        // While offline, the request is skipped and the card stays in the list.
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            requestInterface.deleteFromFav(product.getProduct_id(), client_id).enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    DeleteResponse resp = response.body();
                    if (resp != null && resp.getSuccess() == 1) {
                        // The position is looked up again when the reply arrives, since rows may
                        // have moved while the call was out; the captured product, not the tapped
                        // index, identifies the row.
                        int position = products.indexOf(product);
                        products.remove(position);
                        // Notifying only that row keeps the other cards and their positions in
                        // step with the list.
                        notifyItemRemoved(position);
                        if (products.isEmpty()) {
                            // Static call into the screen, made only once the last favourite is
                            // gone.
                            FavouritesActivity.hideRecycler();
                        }
                    } else {
                        // A refusal shows the server's message; a missing body shows the generic
                        // retry text instead.
                        Toast.makeText(context, resp != null ? resp.getMessage() : context.getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    Toast.makeText(context, R.string.errortry, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner, non-static class, so its listeners can reach the adapter's products, context and
     * typeface.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt, txt1, delete;
        ImageView img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
            txt1 = itemView.findViewById(R.id.txt1);
            delete = itemView.findViewById(R.id.delete);
            img = itemView.findViewById(R.id.img);
            txt.setTypeface(typeface);
            txt1.setTypeface(typeface);
            delete.setTypeface(typeface);
            // The listeners are attached once per holder and read getAdapterPosition at tap time,
            // so a recycled holder acts on the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ProductDetailActivity.class);
                    i.putExtra("product_id", products.get(getAdapterPosition()).getProduct_id());
                    context.startActivity(i);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteFav(products.get(getAdapterPosition()));
                }
            });
        }
    }
}

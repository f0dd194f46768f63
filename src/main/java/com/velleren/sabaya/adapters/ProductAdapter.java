/*
 * Binds each Product in the given list to a card that shows its name, its price followed by " BHD"
 * and its image, which Glide loads with an error image as fallback. The language and client id are
 * read once from shared preferences in the constructor, and the language picks the card font.
 * Tapping a card opens ProductDetailActivity with that product's id. Subclasses reuse the same
 * holder and binding.
 */
package com.velleren.sabaya.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.api.Product;

import java.util.ArrayList;

/**
 * A product card (image, name, price) of the home grids; a tap opens the product.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Shared with subclasses, which may remove items from it and notify the adapter.
     */
    ArrayList<Product> products;
    Context context;
    Typeface typeface;
    /**
     * client_id is read here for subclasses; FavouriteAdapter sends it with its delete request.
     */
    String lang, client_id;

    public ProductAdapter(ArrayList<Product> products, Context context) {
        this.products = products;
        this.context = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = shared.getString("clientId", "");
        lang = shared.getString("lang", "ar");
        // Only "en" and "ar" pick a font; any other stored language leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.scr_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Product item = products.get(position);
        holder.name.setText(item.getProduct_name());
        // The price is shown as stored with " BHD" appended: "12" shows "12 BHD".
        holder.price.setText(item.getPrice() + " BHD");
        // Loaded through the application context; a failed load shows the error drawable.
        Glide.with(context.getApplicationContext()).load(item.getImage()).apply(new RequestOptions().error(R.drawable.loginlayer1)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, price;
        ImageView img, remove;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.time);
            price = itemView.findViewById(R.id.title);
            img = itemView.findViewById(R.id.icon_group);
            remove = itemView.findViewById(R.id.del);
            // The font is set once per holder, since holders are reused across bindings.
            name.setTypeface(typeface);
            price.setTypeface(typeface);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ProductDetailActivity.class);
                    // The position is taken at click time, so it matches the row's current place
                    // in the list.
                    i.putExtra("product_id", products.get(getAdapterPosition()).getProduct_id());
                    context.startActivity(i);
                }
            });
        }
    }
}

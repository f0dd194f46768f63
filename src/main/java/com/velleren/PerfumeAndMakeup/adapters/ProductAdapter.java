/*
 * Binds products to cards showing name, price and picture, in a font chosen from the stored
 * language; tapping a card starts ProductDetailActivity with the product id. The constructor reads
 * lang and clientId once from shared preferences. The fields are package-visible, so
 * FavouriteAdapter reuses products, context and client_id. The inner holder reads the outer
 * adapter's typeface and list, so fonts are set once per holder, not on each bind.
 */
package com.velleren.PerfumeAndMakeup.adapters;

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
import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.PerfumeAndMakeup.api.Product;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

/**
 * A product card (image, name, price) for the home grids; a tap opens ProductDetailActivity.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private static final String FILE = "sabaya.MY_FILE";
    ArrayList<Product> products;
    Context context;
    Typeface typeface;
    /**
     * client_id is an empty string when no clientId is stored; this class only keeps it.
     */
    String lang, client_id;

    public ProductAdapter(ArrayList<Product> products, Context context) {
        this.products = products;
        this.context = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
        client_id = shared.getString("clientId", "");
        // "en" uses the bold Amaranth face here. Values other than "en" and "ar" leave typeface
        // null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.scr_product_item, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        Product item = products.get(i);
        holder.txt.setText(item.getProduct_name());
        // The price string is shown as sent plus a suffix, e.g. "12.500" becomes "12.500 BHD",
        // with no number formatting.
        holder.txt1.setText(item.getPrice() + " BHD");
        if (item.getImage() != null && item.getImage().length() > 0) {
            Glide.with(context.getApplicationContext()).load(item.getImage()).into(holder.img);
        } else {
            holder.img.setImageResource(R.drawable.logo);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt, txt1;
        ImageView img, del;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.scr_item_name);
            txt1 = itemView.findViewById(R.id.scr_item_price);
            img = itemView.findViewById(R.id.scr_item_image);
            del = itemView.findViewById(R.id.scr_item_remove);
            txt.setTypeface(typeface);
            txt1.setTypeface(typeface);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ProductDetailActivity.class);
                    i.putExtra("product_id", products.get(getAdapterPosition()).getProduct_id());
                    context.startActivity(i);
                }
            });
        }
    }
}

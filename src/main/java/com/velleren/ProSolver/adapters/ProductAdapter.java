/*
 * Turns a list of products into tappable cards for a RecyclerView. Each card shows name, price and
 * image, and a tap starts ProductDetailActivity with that product's id. The font follows the
 * "lang" preference, read once in the constructor. A card's width depends on the layout manager of
 * the RecyclerView it is created in. AllBookAdapter reuses all of this unchanged.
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

import com.bumptech.glide.Glide;
import com.velleren.ProSolver.R;
import com.velleren.ProSolver.activities.ProductDetailActivity;
import com.velleren.ProSolver.api.Product;

import java.util.ArrayList;

/**
 * Binds each Product to an offer_layout card (image, name, price) for the home lists; a tap opens
 * ProductDetailActivity for that product.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    ArrayList<Product> products;
    Context context;
    Typeface typeface;
    private static final String FILE = "sabaya.MY_FILE";

    public ProductAdapter(ArrayList<Product> products, Context context) {
        this.products = products;
        this.context = context;
        // Any language other than "en" or "ar" leaves typeface null.
        String lang = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("lang", "ar");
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
        // Inflated against the parent but not attached, so the card already has the parent's
        // layout params and the width can be changed below.
        View v = LayoutInflater.from(context).inflate(R.layout.offer_layout, viewGroup, false);
        // The home lists scroll sideways: there a card gets a fixed width instead of the whole row.
        if (((RecyclerView) viewGroup).getLayoutManager().canScrollHorizontally()) {
            // Converts 160 dp to pixels: for example, density 2.0 gives 320 px and density 1.5
            // gives 240 px, with the cast dropping any fraction.
            v.getLayoutParams().width = (int) (160 * context.getResources().getDisplayMetrics().density);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        Product item = products.get(i);
        holder.txt.setText(item.getProduct_name());
        holder.txt1.setText(item.getPrice() + " BHD");
        // Set on every bind, so a reused holder always shows its image view.
        holder.img.setVisibility(View.VISIBLE);
        // A missing or broken image shows the logo.
        Glide.with(context.getApplicationContext()).load(item.getImage()).error(R.drawable.logo).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * An inner class, so the holder uses the adapter's typeface, products and context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt, txt1;
        ImageView img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
            txt1 = itemView.findViewById(R.id.txt1);
            img = itemView.findViewById(R.id.img);
            txt.setTypeface(typeface);
            txt1.setTypeface(typeface);
            // The position is read at tap time, so a recycled holder opens the product it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ProductDetailActivity.class);
                    i.putExtra("product_id", products.get(getAdapterPosition()).getProduct_id());
                    context.startActivity(i);
                }
            });
        }
    }
}

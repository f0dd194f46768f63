/*
 * Binds a list of SubCategory items to RecyclerView rows inflated from custom_row_category and
 * opens AllProductActivity for the row that is tapped. The constructor reads the language and
 * client id from shared preferences once and picks the font from the language. Binding sets each
 * row's name in that font. The view holder uses the adapter's language to turn the row image, and
 * on a tap it looks the item up in the same list the adapter binds from.
 */
package com.velleren.ProSolver.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.activities.AllProductActivity;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.SubCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> implements Serializable {
    ArrayList<SubCategory> products;
    Context context;
    String lang, client_id, bookId;
    String estraha_name, estraha_id, client_type;
    private static final int NUMBERS_OF_ITEM_TO_DISPLAY = 2;
    Typeface typeface;
    int discount;
    ConnectionDetection connectionDetection;
    /**
     * Same preferences file name that CurrentOrdersFragment reads the language and client id from.
     */
    private static final String FILE = "sabaya.MY_FILE";

    public SubCategoryAdapter(ArrayList<SubCategory> products, Context context) {
        this.products = products;
        this.context = context;
        // The language defaults to "ar" when none is stored; only "en" and "ar" pick a font, so
        // for any other value typeface stays null and that null is what rows are given.
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = sp.getString("clientId", "");
        lang = sp.getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);
    }

    /**
     * Reads the default display's size into a Point through Display.getSize and returns only its
     * x, the width in pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_row_category, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        SubCategory product = products.get(i);
        // A null or empty name skips both setText and setTypeface, so the row keeps whatever text
        // and font its layout or an earlier binding of the same holder left there.
        if (product.getSub_category_name() != null && product.getSub_category_name().length() > 0) {
            viewHolder.name.setText(product.getSub_category_name());
            viewHolder.name.setTypeface(typeface);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Of these views only name and img are looked up in the constructor; the rest stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, desc, addtocart;
        ImageView img, cart, delete;
        RatingBar ratingBar;
        Button buy;
        RelativeLayout rel2;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.txt);
            img = itemView.findViewById(R.id.img);
            // For English the row image is turned 180 degrees; every other language keeps the
            // orientation from the layout.
            if (lang.equals("en")) {
                img.setRotation(180);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows the holder's current place in the list.
                    SubCategory product = products.get(getAdapterPosition());
                    Intent i = new Intent(context, AllProductActivity.class);
                    // The sub-category id and name go to AllProductActivity under the extra keys
                    // "id" and "name".
                    i.putExtra("id", product.getSub_category_id());
                    i.putExtra("name", product.getSub_category_name());
                    context.startActivity(i);
                }
            });


        }
    }

}

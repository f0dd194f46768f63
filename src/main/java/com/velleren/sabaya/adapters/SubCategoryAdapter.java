/*
 * Lists subcategories in a RecyclerView, one row per SubCategory showing only its name, and opens
 * AllProductActivity for a row when it is tapped. The constructor reads the saved language and
 * client id from private shared preferences and picks a font by language. onBindViewHolder applies
 * that font, and each view holder reads the same language to decide whether to rotate its icon.
 * Holders are only created after the adapter is built, so lang is set before any holder uses it.
 */
package com.velleren.sabaya.adapters;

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
import com.velleren.sabaya.activities.AllProductActivity;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.SubCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> implements Serializable {

    /**
     * Preferences file name. CurrentOrdersFragment reads the same file with the same keys "lang"
     * and "clientId".
     */
    private static final String FILE = "sabaya.MY_FILE";
    private static final int NUMBERS_OF_ITEM_TO_DISPLAY = 2;
    Typeface typeface;
    Context context;
    ArrayList<SubCategory> products;
    String lang;
    String client_type;
    String client_id;
    ConnectionDetection connectionDetection;
    int discount;
    String bookId;
    String estraha_id;
    String estraha_name;

    public SubCategoryAdapter(ArrayList<SubCategory> products, Context context) {
        this.products = products;
        this.context = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = (shared.getString(("clientId"), ""));
        // A missing language falls back to "ar". Any value other than "en" or "ar" leaves typeface
        // null.
        lang = shared.getString("lang", "ar");
        if (lang.equals("en"))
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        if (lang.equals("ar"))
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        connectionDetection = new ConnectionDetection(context);

    }

    /**
     * Returns the default display's width in pixels by filling a Point from the WindowManager. The
     * height in size.y is not used.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with the parent so it gets the parent's layout params, but it is not
        // attached, because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.custom_alert2, viewGroup, false);
        return new SubCategoryAdapter.MyViewHolder(itemView);



    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        final SubCategory item = products.get(i);
        // A null or empty name leaves the row's text and font as they are.
        if (item.getSub_category_name() != null && item.getSub_category_name().length() > 0) {
            myViewHolder.name.setText(item.getSub_category_name());
            myViewHolder.name.setTypeface(typeface);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, desc, addtocart;
        ImageView img;
        ImageView cart, delete;
        Button buy;
        RatingBar ratingBar;
        RelativeLayout rel2;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.icon_group);
            // Only English rotates the icon by 180 degrees, turning it to face the other way.
            if (lang.equals("en"))
                img.setRotation(180);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it is the holder's current
                    // adapter position rather than the one it had when bound.
                    final SubCategory product = products.get(getAdapterPosition());

                    Intent i = new Intent(context, AllProductActivity.class);
                    // The activity receives the subcategory id under "id" and its name under
                    // "name".
                    i.putExtra("id", product.getSub_category_id());
                    i.putExtra("name",product.getSub_category_name());
                    context.startActivity(i);


                }
            });


        }


    }


}

/*
 * Shows sub-categories as a list of rows, each with the item's name and an arrow icon, and opens
 * AllProductActivity for the tapped row. The constructor reads the saved client id and language
 * from shared preferences and picks a font for that language. Every view holder then reads the
 * same language to decide the icon's rotation, and every bind applies the same font. The adapter
 * keeps the caller's list by reference, so the caller must notify it after changing that list.
 */
package com.velleren.PerfumeAndMakeup.adapters;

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

import com.velleren.PerfumeAndMakeup.activities.AllProductActivity;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.SubCategory;
import com.velleren.ProSolver.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> implements Serializable {
    ArrayList<SubCategory> products;
    private final static int NUMBERS_OF_ITEM_TO_DISPLAY = 2;
    Context context;
    String client_id, client_type;
    int discount;
    /**
     * Preferences file also read by CurrentOrdersFragment for the same clientId and lang keys.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ConnectionDetection connectionDetection;
    String lang;
    Typeface typeface;
    String estraha_id, estraha_name;
    String bookId;
    public SubCategoryAdapter(ArrayList<SubCategory> products, Context context) {
        this.products = products;
        this.context = context;
        // A missing clientId gives an empty string and a missing lang gives "ar", so a fresh
        // install starts in Arabic.
        SharedPreferences sharedpreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id=sharedpreferences.getString("clientId","");
        lang = sharedpreferences.getString("lang", "ar");
        if (lang.equals("en"))
        {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        // Any language other than "en" or "ar" leaves typeface null.
        if (lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);
    }

    /**
     * Returns the default display's width in pixels, as Display.getSize fills it into the Point.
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
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it, because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_alert2, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        SubCategory item = products.get(i);
        // A null or empty name skips both calls, so the row keeps the text and font it already had
        // from the layout or an earlier bind.
        if (item.getSub_category_name()!= null && item.getSub_category_name().length() > 0) {
            myViewHolder.name.setText(item.getSub_category_name());
            myViewHolder.name.setTypeface(typeface);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,desc,addtocart;
        ImageView img,delete,cart;
        RatingBar ratingBar;
        Button buy;
        RelativeLayout rel2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(android.support.v4.R.id.time);
           // MyViewHolder is an inner class, so the lang check below reads the adapter's field,
           // which the constructor has already set before any holder exists.
           img= itemView.findViewById(android.support.v4.R.id.icon_group);
           // mirror the arrow icon for left-to-right layouts
           if (lang.equals("en"))
           {
               img.setRotation(180);
           }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the item at the holder's position at click time, not at bind time,
                    // so the extras match the row as it stands after any moves.
                    SubCategory product = products.get(getAdapterPosition());
                    // AllProductActivity receives the sub-category id and name under the keys "id"
                    // and "name".
                    Intent i =new Intent(context, AllProductActivity.class);
                    i.putExtra("id",product.getSub_category_id());
                    i.putExtra("name",product.getSub_category_name());
                    context.startActivity(i);
                }
            });
        }

    }

}

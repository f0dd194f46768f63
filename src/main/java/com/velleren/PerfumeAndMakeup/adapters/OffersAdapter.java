/*
 * Binds a list of Offer items into RecyclerView rows that show a name, a price and an image, and
 * opens ProductDetailActivity when a row is tapped. The constructor reads the language from the
 * shared preferences file and picks one typeface, which both the view holder constructor and
 * onBindViewHolder apply to the text views. onCreateViewHolder inflates each row, and MyViewHolder
 * looks up its views once and installs the click handler. onBindViewHolder then fills the row for
 * each position from the same products list that getItemCount sizes and the click handler reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Offer;
import com.velleren.ProSolver.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> implements Serializable {

    private static final int NUMBERS_OF_ITEM_TO_DISPLAY = 2;
    String lang, bookId, estraha_name, estraha_id, client_type,client_id;
    Typeface typeface;
    int discount;
    ConnectionDetection connectionDetection;
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Held as passed to the constructor, not copied, so the adapter sees any later changes the
     * caller makes to the list.
     */
    ArrayList<Offer> products;
    Context context;

    public OffersAdapter(ArrayList<Offer> products, Context context) {
        this.products = products;
        this.context = context;
        // Client id and language come from the same private preferences file; a missing lang
        // defaults to "ar".
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = shared.getString("clientId", "");
        lang = shared.getString("lang", "ar");
        // Only "en" and "ar" choose a font; any other stored value leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);

        }

        connectionDetection = new ConnectionDetection(context);
    }

    /**
     * Returns the width in pixels of the default display, read through the WindowManager system
     * service.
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
        // Rows use a layout from the support library's resources, and MyViewHolder looks up that
        // layout's view ids.
        View v = LayoutInflater.from(context).inflate(android.support.v4.R.layout.notification_template_media_custom, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        Offer item = products.get(i);

        // A null or empty name leaves the name blank.
        if (item.getProduct_name() != null && item.getProduct_name().length() > 0) {
            myViewHolder.txt.setText(item.getProduct_name());
            myViewHolder.txt.setTypeface(typeface);
        } else {
            myViewHolder.txt.setText("");
        }
        if (item.getPrice() != null && item.getPrice().length() > 0) {


            // The price is shown as received with " BHD" appended, so "12.500" becomes "12.500
            // BHD". A null or empty price leaves the price blank.
            myViewHolder.txt1.setText(item.getPrice() +" BHD");
            myViewHolder.txt1.setTypeface(typeface);

        } else {
            myViewHolder.txt1.setText("");
        }
        // In both branches Glide loads something into the image view, so a recycled row never
        // keeps an earlier offer's picture. A non-empty URL shows the logo drawable if its load
        // fails, and an empty or null URL shows the logo directly.
        if (item.getImage() != null && item.getImage().length() > 0) {
            myViewHolder.img.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(item.getImage()).error(R.drawable.logo).into(myViewHolder.img);
        } else {
            Glide.with(context.getApplicationContext()).load(R.drawable.logo).into(myViewHolder.img);

        }


    }


    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to that list need a notify call before the
        // rows update.
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt, txt1;
        ImageView img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // txt shows the product name and txt1 the price; the typeface is set here once per
            // holder and again in onBindViewHolder.
            txt = itemView.findViewById(android.support.v4.R.id.time);
            txt.setTypeface(typeface);
            txt1 = itemView.findViewById(android.support.v4.R.id.title);
            txt1.setTypeface(typeface);

            img = itemView.findViewById(android.support.v4.R.id.icon_group);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the tap maps to the offer currently in
                    // that row. The product id, "from" set to 1 and the offer price travel
                    // together to ProductDetailActivity.
                    Offer product = products.get(getAdapterPosition());
                    Intent i = new Intent(context, ProductDetailActivity.class);
                    i.putExtra("product_id", product.getProduct_id());
                    i.putExtra("from", 1);
                    i.putExtra("offerprice", product.getPrice());
                    context.startActivity(i);
                }
            });


        }
    }

}

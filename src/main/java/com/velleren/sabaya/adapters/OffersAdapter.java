/*
 * Shows a list of Offer items as RecyclerView rows, each with a name, a price in BHD and an image
 * loaded by Glide, and opens ProductDetailActivity for the tapped offer. The constructor reads the
 * language and client id from the private preferences file and picks a font once. The inner view
 * holder applies that shared typeface when it is created, and onBindViewHolder applies it again on
 * each bind. Holders read the adapter's products list and context directly, so the list passed to
 * the constructor is the one that both rows and clicks index into.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Offer;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> implements Serializable {

    /**
     * Name of the private SharedPreferences file; OrderAdapter uses the same name, so both
     * adapters read the same "lang" setting.
     */
    private static final String FILE = "sabaya.MY_FILE";
    ArrayList<Offer> products;
    Context context;
    int discount;
    private static final int NUMBERS_OF_ITEM_TO_DISPLAY = 2;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    String bookId;
    String client_type;
    String estraha_id;
    String lang;
    String client_id;
    String estraha_name;
    /**
     * Returns the default display's width in pixels, read through the WindowManager of the
     * adapter's context, so it can only be called after the constructor has set context.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }
    public OffersAdapter(ArrayList<Offer> products , Context context) {
        this.products = products;
        this.context = context;

        // A missing "lang" key falls back to "ar", so with no saved setting the Arabic font is
        // chosen; a missing client id becomes an empty string.
        SharedPreferences shared =  context.getSharedPreferences(FILE, Context.MODE_PRIVATE);

        client_id = (shared.getString("clientId", ""));
        lang = (shared.getString("lang", "ar"));

        // Only "en" and "ar" pick a font; any other saved value leaves typeface null for every row
        // and holder.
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
    public OffersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout parameters but not attached, because
        // RecyclerView adds them itself.
        View v = LayoutInflater.from(context).inflate(android.support.v4.R.layout.notification_template_media_custom, parent, false);
        return new OffersAdapter.MyViewHolder(v);
    }

    /**
     * A null or empty name or price leaves that text view blank, so a reused row shows no other
     * offer's text.
     */
    public void onBindViewHolder(@NonNull OffersAdapter.MyViewHolder myViewHolder, int position) {
        final Offer item = products.get(position);
        if (item.getProduct_name() != null && item.getProduct_name().length() > 0) {

            myViewHolder.txt.setText(item.getProduct_name());
            myViewHolder.txt.setTypeface(typeface);
        } else {
            myViewHolder.txt.setText("");
        }   if (item.getPrice() != null && item.getPrice().length() > 0) {

            // The currency suffix is appended to the raw price string, so a price of "3.500" shows
            // as "3.500 BHD".
            myViewHolder.txt1.setText(item.getPrice()+" BHD");
            myViewHolder.txt1.setTypeface(typeface);

        } else {
            myViewHolder.txt1.setText("");
        }

        if (item.getImage() != null && item.getImage().length() > 0) {
            myViewHolder.img.setVisibility(View.VISIBLE);
            // Glide is given the application context, so the load is not tied to an activity's
            // lifecycle; a failed load falls back to the same drawable that offers without an
            // image show.
            Glide.with(context.getApplicationContext())
                    .load(item.getImage())
                    .error(R.drawable.loginlayer1)
                    .into(myViewHolder.img);
        }else {
            Glide.with(context.getApplicationContext())
                    .load(R.drawable.loginlayer1)
                    .into(myViewHolder.img);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so changes to that list must be followed by a
        // notify call on this adapter before the view uses the new size.
        return products.size();
    }
    /**
     * Inner rather than static, so it reads the adapter's products, context and typeface; the
     * constructor has already set the typeface by the time any holder is created.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt,txt1;
        ImageView img;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(android.support.v4.R.id.time);
            txt.setTypeface(typeface);
            txt1 = itemView.findViewById(android.support.v4.R.id.title);
            txt1.setTypeface(typeface);
            img = itemView.findViewById(android.support.v4.R.id.icon_group);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than captured at bind, so the
                    // offer matches the row's current place in the list; the detail screen
                    // receives the product id, a "from" value of 1 and the offer price.
                    Offer product = products.get(getAdapterPosition());
                    Intent i = new Intent(context, ProductDetailActivity.class);
                    i.putExtra("product_id",product.getProduct_id());
                    i.putExtra("from", 1);
                    i.putExtra("offerprice", product.getPrice());
                    context.startActivity(i);
                }
            });
        }
    }
}

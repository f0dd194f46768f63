/*
 * Shows a list of Offer items in a RecyclerView, with each row carrying the product name, its
 * price followed by "BHD", and an image loaded with Glide. The constructor reads the language from
 * shared preferences and picks a font once. Both the view holder and the binding step apply that
 * font to the two text views. Tapping a row looks up the Offer at the holder's current adapter
 * position and opens ProductDetailActivity with that offer's product id, its price, and a "from"
 * value of 1.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velleren.ProSolver.R;
import com.velleren.ProSolver.activities.ProductDetailActivity;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.Offer;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> implements Serializable
{
    ArrayList<Offer> products;

    Context context;

    private static final String FILE = "sabaya.MY_FILE" ;
    private static final int NUMBERS_OF_ITEM_TO_DISPLAY = 2;

    Typeface typeface ;
    String lang, bookId,estraha_name,client_id,estraha_id;
    int discount;
    String client_type ;
    ConnectionDetection connectionDetection;


    /**
     * Reads "clientId" and "lang" from the private preferences file. The language defaults to
     * "ar", so with no stored value the bein_black font is chosen; for any value other than "en"
     * or "ar", typeface stays null.
     */
    public OffersAdapter(ArrayList<Offer> products, Context context) {
        this.products = products;
        this.context = context;

        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);

        client_id = (shared.getString("clientId", ""));
        lang =(shared.getString("lang", "ar"));



        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }

        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }

        connectionDetection = new ConnectionDetection(context);

    }

    /**
     * Asks the window manager for the default display and returns its width in pixels.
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
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.offer_layout, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i)
    {

        // Each field is checked for both null and empty, and an empty value is written as "" so
        // that a recycled row never keeps text from an earlier offer.
        Offer item = products.get(i);

        if (item.getProduct_name() != null && item.getProduct_name().length() > 0)
        {
            myViewHolder.txt.setText(item.getProduct_name());

            myViewHolder.txt.setTypeface(typeface);

        } else {
            myViewHolder.txt.setText("");
        }

        if (item.getPrice() != null && item.getPrice().length() > 0)
        {
            // The stored price is shown as-is with " BHD" appended, so "2.500" becomes "2.500
            // BHD".
            myViewHolder.txt1.setText(item.getPrice()+" BHD");

            myViewHolder.txt1.setTypeface(typeface);

        } else {
            myViewHolder.txt1.setText("");
        }
        if (item.getImage() != null && item.getImage().length() > 0)
        {
            myViewHolder.img.setVisibility(View.VISIBLE);


            // If the image URL fails to load, Glide shows the logo drawable instead.
            Glide.with(context.getApplicationContext()).load(item.getImage())
                    .error(R.drawable.logo)
                    .into(myViewHolder.img);


        }else
            {
                // With no image URL the logo is loaded explicitly, so the view never keeps a
                // picture from a previously bound offer.
                Glide.with(context.getApplicationContext()).load(R.drawable.logo)
                        .into(myViewHolder.img);
            }


    }




    @Override
    public int getItemCount() {

        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txt, txt1;
        ImageView img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt = itemView.findViewById(R.id.txt);
            txt.setTypeface(typeface);

            txt1 = itemView.findViewById(R.id.txt1);
            txt1.setTypeface(typeface);

            img = itemView.findViewById(R.id.img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition gives the row's place in products at click time. The
                    // detail screen receives the raw price string without the BHD suffix.
                    Offer product = products.get(getAdapterPosition());

                    Intent i = new Intent(context, ProductDetailActivity.class);

                    i.putExtra("product_id",product.getProduct_id());

                    i.putExtra("from",1);

                    i.putExtra("offerprice",product.getPrice());

                    context.startActivity(i);


                }
            });

        }
    }





}

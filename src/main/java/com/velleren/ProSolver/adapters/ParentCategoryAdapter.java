/*
 * Shows a list of parent categories as rows in a RecyclerView, each row displaying the category
 * name in a font chosen by the app language. The constructor reads the language and client id from
 * shared preferences. Binding sets only the name text and typeface. Each view holder's click
 * listener looks up the category at the tapped position and opens AllProductActivity, passing that
 * category's id and name. The holder is an inner class, so it reads the adapter's list, context
 * and language directly.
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
import com.velleren.ProSolver.api.ParentCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class ParentCategoryAdapter extends RecyclerView.Adapter<ParentCategoryAdapter.MyViewHolder> implements Serializable {
        private static final int NUMBERS_OF_ITEM_TO_DISPLAY =2;
        ArrayList<ParentCategory> products;
        Context context;
private static final String FILE="sabaya.MY_FILE";
String estraha_id,bookId,estraha_name,client_id,client_type;
int discount;
String lang ;
    Typeface typeface;
    ConnectionDetection connectionDetection;
        /**
         * The list is kept by reference, not copied. Language defaults to "ar" when nothing is
         * stored. Typeface is set only for exactly "en" or "ar"; any other stored value leaves it
         * null.
         */
        public ParentCategoryAdapter(ArrayList<ParentCategory> products, Context context) {
            this.products = products;
            this.context = context;
            SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            client_id=(shared.getString("clientId", ""));
            lang=(shared.getString("lang","ar"));
            if (lang.equals("en"))
        typeface= ResourcesCompat.getFont(context, R.font.amaranth_bold);
            if (lang.equals("ar"))
                typeface= ResourcesCompat.getFont(context, R.font.bein_black);
            connectionDetection=new ConnectionDetection(context);
        }

    /**
     * Returns the default display's width in pixels, measured through the WindowManager system
     * service.
     */
    public int getScreenWidth()
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

        @NonNull
        @Override
        public ParentCategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Passes the parent only for layout params and does not attach, because RecyclerView
            // adds the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.custom_row_category,viewGroup,false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ParentCategoryAdapter.MyViewHolder myViewHolder, final int position) {
            ParentCategory item = products.get(position);
            // A null or empty name skips both setters, so a recycled holder keeps the text and
            // typeface it last showed.
            if (item.getName() != null && item.getName().length() > 0) {
                myViewHolder.name.setText(item.getName());
                myViewHolder.name.setTypeface(typeface);

            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared list's current size, so changes to that list must be reported to
            // the adapter before the RecyclerView reads it again.
            return products.size();

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name,desc;
            ImageView img,cart;
            RelativeLayout rel2;
Button buy;
TextView addtocart;
            ImageView delete;
            RatingBar ratingBar;
            public MyViewHolder(@NonNull final View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txt);
                // Runs once per holder, not per bind, because the language is fixed when the
                // adapter is built.
                img =  itemView .findViewById(R.id.img);

                // mirror the arrow icon for the left-to-right layout
                if(lang.equals("en"))
                    img.setRotation(180);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the position when the row is tapped, not when it was bound, so the
                        // category matches the row's current place in the list.
                        ParentCategory product= products.get(getAdapterPosition());

                        Intent i = new Intent(context, AllProductActivity.class);
                        // The receiving activity must read these same extra keys: "product" holds
                        // the parent category id and "name" the display name.
                        i.putExtra("product",product.getParent_category_id());
                        i.putExtra("name", product.getName());
                        context.startActivity(i);


                    }

                });


            }
        }
}

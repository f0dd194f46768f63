/*
 * Reads the language and client id from shared preferences once and picks a font by language. That
 * state is used for every row and for each click's request. A tap starts an asynchronous Retrofit
 * call, so the next screen opens only after the reply or fails with a toast. Rows are inflated
 * from custom_alert2 and only the name is bound.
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
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.AllProductActivity;
import com.velleren.sabaya.activities.SubCategoriesActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.CheckSubCategory;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.Credit;
import com.velleren.sabaya.api.ParentCategory;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists parent categories; each row shows a name and opens the category's sub-categories, or its
 * products when it has none.
 */
public class ParentCategoryAdapter extends RecyclerView.Adapter<ParentCategoryAdapter.MyViewHolder> implements Serializable {
    /**
     * Read on each bind and again on each click, so a click uses whatever item sits at the
     * holder's position at that moment.
     */
    ArrayList<ParentCategory> products;
    Context context;

    private static final String FILE = "sabaya.MY_FILE";

    /**
     * Used both to pick the font and as the language sent with each checkSub request.
     */
    String lang;
    /**
     * Null when the stored language is neither "en" nor "ar".
     */
    Typeface typeface;
    String bookId, estraha_id, client_type;
    private static final int NUMBERS_OF_ITEM_TO_DISPLAY = 2;
    ConnectionDetection connectionDetection;
    int discount;
    String estraha_name;
    String client_id;


    /**
     * Defaults are "ar" for the language and "" for the client id when nothing is stored.
     */
    public ParentCategoryAdapter(ArrayList<ParentCategory> products, Context context) {
        this.products = products;
        this.context = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = shared.getString("clientId", "");
        lang = shared.getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);

    }

    /**
     * Returns the width in pixels that Display.getSize reports for the default display.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent; RecyclerView attaches the row.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.custom_alert2, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        ParentCategory item = products.get(position);
        // A null or empty name leaves the text untouched, so a reused row keeps the name it showed
        // before.
        if (item.getName() != null && item.getName().length() > 0) {
            myViewHolder.name.setText(item.getName());
            myViewHolder.name.setTypeface(typeface);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RatingBar ratingBar;
        ImageView cart, delete;
        ImageView img;
        TextView name, addtocart, desc;
        Button buy;
        RelativeLayout rel2;

        /**
         * Finds the row's views once and sets one click listener on the whole row.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // In "en" the arrow image is turned half a turn; otherwise the layout's orientation is
            // kept.
            name = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.icon_group);
            // Flip the arrow for left-to-right layouts
            if (lang.equals("en")) {
                img.setRotation(180);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. checkSub tells whether the category has
                    // sub-categories: then SubCategoriesActivity lists them, else AllProductActivity
                    // its products. Both get the category id under "product" and its name under "name".
                    final ParentCategory product = products.get(getAdapterPosition());
                    if (!connectionDetection.isConnected()) {
                        Toast.makeText(context, R.string.mywishlist, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request body carries only the parent category id and the current
                    // language.
                    Credit credit = new Credit();
                    credit.setParent_category_id(product.getParent_category_id());
                    credit.setLang(lang);
                    RetrofitConfiguration.getClient(context).create(APIService.class).checkSub(credit).enqueue(new Callback<CheckSubCategory>() {
                        @Override
                        public void onResponse(Call<CheckSubCategory> call, Response<CheckSubCategory> response) {
                            // An exist value of 0, or a null body (as on an error status), opens
                            // AllProductActivity; only exist == 1 opens SubCategoriesActivity.
                            boolean subs = response.body() != null && response.body().getExist() == 1;
                            Intent i = new Intent(context, subs ? SubCategoriesActivity.class : AllProductActivity.class);
                            i.putExtra("product",product.getParent_category_id());
                            i.putExtra("name",product.getName());
                            context.startActivity(i);
                        }

                        @Override
                        public void onFailure(Call<CheckSubCategory> call, Throwable t) {
                            // When the request itself fails, only a toast is shown and no screen
                            // opens.
                            Toast.makeText(context, R.string.enterreview, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
}

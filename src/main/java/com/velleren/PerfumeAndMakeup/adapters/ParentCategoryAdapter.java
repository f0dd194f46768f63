/*
 * Shows parent categories in a RecyclerView, one row per ParentCategory, with the name drawn in a
 * font picked from the saved language. The constructor reads the client id and language from
 * private shared preferences before any row is built. Each view holder uses that language to
 * orient its icon. Tapping a row first checks connectivity, then calls checkSub to ask whether the
 * category has sub-categories, and opens SubCategoriesActivity or AllProductActivity with the
 * category id and name. A failed request only shows an error toast.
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
import android.widget.Toast;

import com.velleren.PerfumeAndMakeup.activities.AllProductActivity;
import com.velleren.PerfumeAndMakeup.activities.SubCategoriesActivity;
import com.velleren.PerfumeAndMakeup.api.APIService;
import com.velleren.PerfumeAndMakeup.api.CheckSubCategory;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.Credit;
import com.velleren.PerfumeAndMakeup.api.ParentCategory;
import com.velleren.PerfumeAndMakeup.api.RetrofitConfiguration;
import com.velleren.ProSolver.R;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentCategoryAdapter extends RecyclerView.Adapter<ParentCategoryAdapter.MyViewHolder> implements Serializable {

    Context context;

    /**
     * Name of the private preferences file from which the constructor reads the clientId and lang
     * keys.
     */
    private static final String FILE = "sabaya.MY_FILE";
    private static final int NUMBERS_OF_ITEM_TO_DISPLAY =2 ;
    int discount;
    String bookId,client_type;
    ArrayList<ParentCategory> products;
    String client_id,lang;
    String estraha_id;
    /**
     * Stays null when the saved language is neither "en" nor "ar", because only those two values
     * choose a font.
     */
    Typeface typeface;
    String estraha_name;
    ConnectionDetection connectionDetection;

    public ParentCategoryAdapter(ArrayList<ParentCategory> products, Context context) {
        this.products = products;
        this.context = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        // Defaults to "ar" when nothing is saved, so a fresh install gets the Arabic font and an
        // unrotated icon.
        lang=shared.getString("lang","ar");
        if(lang.equals("en")) {
            typeface= ResourcesCompat.getFont(context,R.font.amaranth_bold);
        }
        if(lang.equals("ar")) {
            typeface=ResourcesCompat.getFont(context,R.font.bein_black);
        }
        connectionDetection=new ConnectionDetection(context);
    }

    /**
     * Width in pixels of the default display, taken from the x of the Point that Display.getSize
     * fills in.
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
        // Every row inflates the same layout, since the view type argument is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_alert2, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        final ParentCategory item = products.get(i);
        // A null or empty name skips both the text and the typeface, leaving the view with
        // whatever text it already holds.
        if(item.getName()!=null&&item.getName().length()>0) {
            myViewHolder.name.setText(item.getName());
            myViewHolder.name.setTypeface(typeface);
        }

    }

    @Override
    public int getItemCount() {
        // One row per element of the list passed to the constructor, held by reference rather than
        // copied here.
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView desc, addtocart;
        TextView name;
        ImageView img;
        RelativeLayout rel2;
        ImageView cart, delete;
        Button buy;
        RatingBar ratingBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The category name is shown in the view with id time inside the inflated layout.
            name = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.icon_group);
            // mirror the icon for left-to-right layout
            if(lang.equals("en")) {
                img.setRotation(180);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the click happens rather than at bind time, so the
                    // item matches the holder's current binding.
                    final ParentCategory product = products.get(getAdapterPosition());
                    if (!connectionDetection.isConnected()) {
                        // Offline taps show this message and return before any request is built,
                        // so nothing is sent and no screen opens.
                        Toast.makeText(context, R.string.name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // checkSub tells whether the category has sub-categories: then
                    // SubCategoriesActivity lists them, else AllProductActivity its products.
                    Credit credit = new Credit();
                    credit.setParent_category_id(product.getParent_category_id());
                    credit.setLang(lang);
                    RetrofitConfiguration.getClient(context).create(APIService.class).checkSub(credit).enqueue(new Callback<CheckSubCategory>() {
                        @Override
                        public void onResponse(Call<CheckSubCategory> call, Response<CheckSubCategory> response) {
                            // A null body, for example on an error status, or any exist value
                            // other than 1 counts as no sub-categories. So exist 0 or a missing
                            // body leads to AllProductActivity, and exist 1 leads to
                            // SubCategoriesActivity.
                            boolean subs = response.body() != null && response.body().getExist() == 1;
                            Intent intent=new Intent(context, subs ? SubCategoriesActivity.class : AllProductActivity.class);
                            // Both receive the parent category id under the "product" key and its
                            // display name under "name".
                            intent.putExtra("product", product.getParent_category_id());
                            intent.putExtra("name",product.getName());
                            // Started from the context given to the constructor, so the new screen
                            // opens on top of whatever that context belongs to.
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(Call<CheckSubCategory> call, Throwable t) {
                            // Only transport-level failures arrive here; the user stays on the
                            // list and can tap again.
                            Toast.makeText(context, R.string.errortry, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }
    }

}

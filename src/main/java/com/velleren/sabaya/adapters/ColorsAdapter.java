package com.velleren.sabaya.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.ProductDetailActivity;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.SubCategoryColors;

import java.util.ArrayList;

/**
 * Shows one row per SubCategoryColors and lets at most one of them be checked; the check flag is 0
 * or 1.
 */
public class ColorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
private ArrayList<SubCategoryColors> revies;
    private final Context mContext;
    private static final String FILE = "sabaya.MY_FILE";
    String lang;
    String client_id;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    public ColorsAdapter(Context mContext, ArrayList<SubCategoryColors> reviewList) {
        // The list is kept by reference, so check changes made here are seen by whoever passed it
        // in.
        revies = reviewList;
        this.mContext = mContext;
        SharedPreferences shared = mContext.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        connectionDetection = new ConnectionDetection(mContext);
        lang = (shared.getString("lang", "en"));
        client_id = (shared.getString("clientId", ""));
        // The typeface follows the stored language; for any language other than "en" or "ar" it
        // stays null.
        if(lang.equals("en")) {
            typeface = ResourcesCompat.getFont(mContext,R.font.amaranth_bold);

        }
        if(lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(mContext,R.font.bein_black);


        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.cast_tracks_chooser_dialog_layout, viewGroup, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        connectionDetection = new ConnectionDetection(mContext);
        final SubCategoryColors rate = revies.get(position);
        // Name text, typefaces and the hidden price apply only to rows whose color name is
        // non-null.
        if(rate.getColor_name()!=null) {
            if (rate.getColor_name() != null && rate.getColor_name().length() > 0) {
                ((MyViewHolder) holder).size.setText(rate.getColor_name());
                ((MyViewHolder) holder).size.setVisibility(View.VISIBLE); // a reused row may have hidden it
            } else {
                ((MyViewHolder) holder).size.setVisibility(View.GONE);

            }

            ((MyViewHolder) holder).size.setTypeface(typeface);
            ((MyViewHolder) holder).price.setTypeface(typeface);


                ((MyViewHolder) holder).price.setVisibility(View.GONE);




        }

            // The icon depends only on the check flag, so notifyItemChanged on a row is enough to
            // redraw its state.
            if (rate.getCheck() == 0) {
                ((MyViewHolder) holder).add.setImageDrawable(mContext.getResources().getDrawable(R.drawable.alert_shape));

            } else {
                ((MyViewHolder) holder).add.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_full_open_on_phone));

            }




    }
    @Override
    public int getItemCount() {
        return revies.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public View view;

        TextView size,price;
        ImageView add;
        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            size = view.findViewById(R.id.search_src_text);
            price =  view.findViewById(R.id.paymentt);
            add=view.findViewById(R.id.add);





            // Single selection: clicking an unchecked color selects it and clears the rest,
            // clicking the checked color clears the selection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (revies.get(getLayoutPosition()).getCheck() == 0) {
                        // Clears every other checked row and redraws each one, so after this loop
                        // no row holds check 1.
                        for (int x = 0; x < revies.size(); x++) {
                            if (revies.get(x).getCheck() == 1) {
                                revies.get(x).setCheck(0);
                                notifyItemChanged(x);
                            }
                        }

                        revies.get(getLayoutPosition()).setCheck(1);
                        // Tells the detail screen which color is now chosen.
                        ProductDetailActivity.getColor(revies.get(getLayoutPosition()));
                        notifyItemChanged(getLayoutPosition());



                    } else {
                        if (revies.get(getLayoutPosition()).getCheck() == 1) {
                            revies.get(getLayoutPosition()).setCheck(0);
                            // On deselect, the detail screen gets a new color whose id is empty in
                            // place of the cleared one.
                            SubCategoryColors subCategorySizes=new SubCategoryColors();
                            subCategorySizes.setColor_id("");

                        ProductDetailActivity.getColor(subCategorySizes);

                        notifyItemChanged(getLayoutPosition());}
                        }
                }
            });
        }



    }}

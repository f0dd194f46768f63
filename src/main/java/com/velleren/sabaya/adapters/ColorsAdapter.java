/*
 * Shows a list of SubCategoryColors as RecyclerView rows, each with a color name and an icon that
 * marks whether it is selected. The constructor reads the saved language from shared preferences
 * and picks the typeface the rows use. Selection is the check flag on each list item: each row's
 * click listener changes these flags, refreshes the rows it changed, and reports the result to
 * ProductDetailActivity.getColor. onBindViewHolder reads the flags back to choose each row's icon.
 */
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

public class ColorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
private ArrayList<SubCategoryColors> colors;
    private final Context mContext;
    private static final String FILE = "sabaya.MY_FILE";
    String lang;
    String client_id;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    /**
     * The list is kept by reference, so check flags changed here are visible to the caller, and
     * items the caller adds or removes change the row count once it notifies the adapter.
     */
    public ColorsAdapter(Context mContext, ArrayList<SubCategoryColors> colorList) {
        colors = colorList;
        this.mContext = mContext;
        SharedPreferences shared = mContext.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        connectionDetection = new ConnectionDetection(mContext);
        lang = (shared.getString("lang", "en"));
        client_id = (shared.getString("clientId", ""));
        // Only "en" and "ar" set a font, so any other stored language leaves typeface null.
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
        final SubCategoryColors color = colors.get(position);
        // Rows with a null name skip this block entirely, so their price and font are not set
        // here. An empty name hides the label, while a non-empty one sets and shows it.
        if(color.getColor_name()!=null) {
            if (color.getColor_name() != null && color.getColor_name().length() > 0) {
                ((MyViewHolder) holder).colorNameText.setText(color.getColor_name());
                ((MyViewHolder) holder).colorNameText.setVisibility(View.VISIBLE); // a reused row may have hidden it
            } else {
                ((MyViewHolder) holder).colorNameText.setVisibility(View.GONE);

            }

            ((MyViewHolder) holder).colorNameText.setTypeface(typeface);
            ((MyViewHolder) holder).price.setTypeface(typeface);


                ((MyViewHolder) holder).price.setVisibility(View.GONE);




        }

            // A check of 0 shows the unselected drawable, and any other value shows the selected
            // one.
            if (color.getCheck() == 0) {
                ((MyViewHolder) holder).add.setImageDrawable(mContext.getResources().getDrawable(R.drawable.alert_shape));

            } else {
                ((MyViewHolder) holder).add.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_full_open_on_phone));

            }




    }
    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public View view;

        TextView colorNameText,price;
        ImageView add;
        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // These IDs must exist in the layout inflated in onCreateViewHolder, or the fields
            // stay null and binding fails.
            colorNameText = view.findViewById(R.id.search_src_text);
            price =  view.findViewById(R.id.paymentt);
            add=view.findViewById(R.id.add);





            // Single selection: clicking an unchecked color selects it and clears the rest,
            // clicking the checked color clears the selection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getLayoutPosition indexes straight into colors, so the row order must match
                    // the list order.
                    if (colors.get(getLayoutPosition()).getCheck() == 0) {
                        // For example, if item 2 is checked and item 5 is tapped, this loop sets
                        // item 2 to 0 and refreshes it, and then item 5 is set to 1.
                        for (int x = 0; x < colors.size(); x++) {
                            if (colors.get(x).getCheck() == 1) {
                                colors.get(x).setCheck(0);
                                notifyItemChanged(x);
                            }
                        }

                        colors.get(getLayoutPosition()).setCheck(1);
                        // The activity receives the item from the list itself, not a copy made
                        // here.
                        ProductDetailActivity.getColor(colors.get(getLayoutPosition()));
                        notifyItemChanged(getLayoutPosition());



                    } else {
                        // A check value other than 0 or 1 makes the tap do nothing.
                        if (colors.get(getLayoutPosition()).getCheck() == 1) {
                            colors.get(getLayoutPosition()).setCheck(0);
                            // A new color with an empty color_id tells the activity that nothing
                            // is selected any more.
                            SubCategoryColors clearedColor=new SubCategoryColors();
                            clearedColor.setColor_id("");

                        ProductDetailActivity.getColor(clearedColor);

                        notifyItemChanged(getLayoutPosition());}
                        }
                }
            });
        }



    }}

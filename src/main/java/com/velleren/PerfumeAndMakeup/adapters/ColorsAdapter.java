/*
 * Shows a list of colour options as single-choice toggles, with each option's selection kept in
 * its own check flag (1 for selected, 0 for not). Binding turns that flag into one of two icons
 * and shows the colour name when present. A row tap rewrites the flags in the shared list, redraws
 * the changed rows and passes the chosen colour, or a cleared one, to
 * ProductDetailActivity.getColor.
 */
package com.velleren.PerfumeAndMakeup.adapters;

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

import com.velleren.PerfumeAndMakeup.activities.ProductDetailActivity;
import com.velleren.PerfumeAndMakeup.api.ConnectionDetection;
import com.velleren.PerfumeAndMakeup.api.SubCategoryColors;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

public class ColorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<SubCategoryColors> colors;
    ConnectionDetection connectionDetection;
    Typeface typeface;
    private static final String FILE = "sabaya.MY_FILE";
    String client_id,lang;

    /**
     * The list is stored by reference, so tap handlers change the caller's objects directly; the
     * typeface is chosen from the saved language, "en" or "ar".
     */
    public ColorsAdapter(Context context, ArrayList<SubCategoryColors> mList) {
        this.colors = mList;
        this.mContext = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        connectionDetection = new ConnectionDetection(context);
        lang = (shared.getString("lang", "en"));
        client_id = (shared.getString("clientId", ""));
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);;
        }if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup itemLayoutView, int viewType) {
        View view = LayoutInflater.from(itemLayoutView.getContext()).inflate(R.layout.cast_tracks_chooser_dialog_layout, itemLayoutView,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        connectionDetection = new ConnectionDetection(mContext);
        SubCategoryColors color = colors.get(position);

        // The outer test decides whether the typeface is applied and the price hidden; only a
        // non-empty name is shown, and an empty one hides the name view.
        if (color.getColor_name() != null){
            if (color.getColor_name()!= null && color.getColor_name().length() > 0) {
                ((MyViewHolder) viewHolder).colorNameText.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).colorNameText.setText(color.getColor_name());
            } else {
                ((MyViewHolder) viewHolder).colorNameText.setVisibility(View.GONE);
            }
            ((MyViewHolder) viewHolder).colorNameText.setTypeface(typeface);
            ((MyViewHolder) viewHolder).price.setTypeface(typeface);
            ((MyViewHolder) viewHolder).price.setVisibility(View.GONE);
        }
        // Any flag value other than 0 gets the selected icon.
        if (color.getCheck() == 0) {
            ((MyViewHolder) viewHolder).add.setImageDrawable(mContext.getResources().getDrawable(R.drawable.alert_shape));
        } else {
            ((MyViewHolder) viewHolder).add.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_full_open_on_phone));
        }

    }



    @Override
    public int getItemCount() {
        // The count follows the live list, so the flags and positions used in the click handler
        // index the same list.
        return colors.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView   colorNameText,price;
        public View view;
        ImageView add;

        public MyViewHolder(View view1) {
            super(view1);
            view = view1;

            colorNameText = view.findViewById(R.id.search_src_text);
            price = view.findViewById(R.id.paymentt);
            add = view.findViewById(R.id.add);


            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting clears every other selected row before marking this one; for
                    // example, with item 1 selected and item 2 tapped, item 1 is reset and
                    // redrawn, then item 2 is set, reported and redrawn.
                    if (colors.get(getLayoutPosition()).getCheck() == 0) {
                        for (int i = 0; i < colors.size(); i++) {
                            if (colors.get(i).getCheck() == 1) {
                                colors.get(i).setCheck(0);
                                notifyItemChanged(i);
                            }
                        }
                        // The flag is set before the rebind so the row draws with the selected
                        // icon.
                        colors.get(getLayoutPosition()).setCheck(1);
                        ProductDetailActivity.getColor(colors.get(getLayoutPosition()));
                        notifyItemChanged(getLayoutPosition());
                    } else if (colors.get(getLayoutPosition()).getCheck() == 1) {
                        colors.get(getLayoutPosition()).setCheck(0);
                        // Instead of the tapped item, a fresh colour object whose id is set to an
                        // empty string is reported.
                        SubCategoryColors clearedColor = new SubCategoryColors();
                        clearedColor.setColor_id("");
                        ProductDetailActivity.getColor(clearedColor);
                        notifyItemChanged(getLayoutPosition());
                    }


                }
            });
        }
    }
}

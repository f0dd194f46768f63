/*
 * Fills each scr_region_row row with a region's name, in the font that matches the language stored
 * in shared preferences.
 */
package com.velleren.sabaya.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.api.MyRegion;

import java.util.ArrayList;

/**
 * The region names of the address form's region dialog.
 */
public class RegionAdapter extends ArrayAdapter<MyRegion> {
    /**
     * The preferences file the language is read from on each getView call.
     */
    private static final String FILE = "sabaya.MY_FILE";

    public RegionAdapter(Context context, ArrayList<MyRegion> regions) {
        super(context, R.layout.scr_region_row, regions);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base adapter inflates or reuses the row; the cast requires that layout's root to be
        // a TextView.
        TextView txt = (TextView) super.getView(position, convertView, parent);
        // The text the base class set is replaced by the region name.
        txt.setText(getItem(position).getRegion_name());
        String lang = getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("lang", "ar");
        // "en" picks one font; every other value, "ar" and the "ar" default included, picks the
        // other.
        txt.setTypeface(ResourcesCompat.getFont(getContext(), lang.equals("en") ? R.font.amaranth_bold : R.font.bein_black));
        return txt;
    }
}

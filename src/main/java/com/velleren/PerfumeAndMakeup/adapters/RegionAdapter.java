/*
 * Shows MyRegion entries in plain list rows, using the region name instead of the item's toString.
 * The font comes from the stored language: regular Amaranth for "en", bein_black for "ar", and
 * none for any other value.
 */
package com.velleren.PerfumeAndMakeup.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velleren.PerfumeAndMakeup.api.MyRegion;
import com.velleren.ProSolver.R;

import java.util.ArrayList;

/**
 * The region names of CompleteAddressActivity's region dialog.
 */
public class RegionAdapter extends ArrayAdapter<MyRegion> {
    private static final String FILE = "sabaya.MY_FILE";
    Typeface typeface;

    public RegionAdapter(Context context, ArrayList<MyRegion> regions) {
        super(context, android.R.layout.simple_list_item_1, regions);
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String lang = shared.getString("lang", "ar");
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_regular);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The built-in simple_list_item_1 layout is a single TextView, so the cast holds. super
        // handles inflation and reuse of convertView.
        TextView txt = (TextView) super.getView(position, convertView, parent);
        // Overwrites the text super filled from toString with the region name.
        txt.setText(getItem(position).getRegion_name());
        txt.setTypeface(typeface);
        return txt;
    }
}

/*
 * Lists MyRegion items in plain one-line Android rows. Each row shows the region's name instead of
 * the item's toString, in the font for the stored language.
 */
package com.velleren.ProSolver.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.MyRegion;

import java.util.ArrayList;

/**
 * The region names of CompleteAddressActivity's region dialog; getItem gives the MyRegion.
 */
public class RegionAdapter extends ArrayAdapter<MyRegion> {
    Typeface typeface;
    private static final String FILE = "sabaya.MY_FILE";

    public RegionAdapter(Context context, ArrayList<MyRegion> regions) {
        super(context, android.R.layout.simple_list_item_1, regions);
        // Any language other than "en" or "ar" leaves typeface null.
        String lang = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("lang", "ar");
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
        // simple_list_item_1 is a single TextView, so the row from super can be cast and its text
        // replaced; super also handles reuse of convertView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getRegion_name());
        view.setTypeface(typeface);
        return view;
    }
}

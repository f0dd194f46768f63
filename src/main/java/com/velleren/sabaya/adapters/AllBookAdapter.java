package com.velleren.sabaya.adapters;

import android.content.Context;

import com.velleren.sabaya.api.Product;

import java.util.ArrayList;

/**
 * The product cards of the "see all" and category grids: the same card as the home grids.
 */
public class AllBookAdapter extends ProductAdapter {
    public AllBookAdapter(ArrayList<Product> products, Context context) {
        super(products, context);
    }
}

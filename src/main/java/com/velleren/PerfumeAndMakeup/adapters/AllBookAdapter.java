package com.velleren.PerfumeAndMakeup.adapters;

import android.content.Context;

import com.velleren.PerfumeAndMakeup.api.Product;

import java.util.ArrayList;

/**
 * The product grid of SeeMoreActivity and AllProductActivity: the same card as the home grids.
 */
public class AllBookAdapter extends ProductAdapter {
    public AllBookAdapter(ArrayList<Product> products, Context context) {
        super(products, context);
    }
}

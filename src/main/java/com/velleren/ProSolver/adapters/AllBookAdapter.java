package com.velleren.ProSolver.adapters;

import android.content.Context;

import com.velleren.ProSolver.api.Product;

import java.util.ArrayList;

/**
 * The product card of the two-column grids (SeeMoreActivity, AllProductActivity): the same card
 * and tap as the home lists.
 */
public class AllBookAdapter extends ProductAdapter {
    public AllBookAdapter(ArrayList<Product> products, Context context) {
        super(products, context);
    }
}

/*
 * Reply holding only a product list of Product objects, with no success code.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class FavResponse {
    private ArrayList<Product> product;

    public ArrayList<Product> getProduct() {
        return product;
    }
}

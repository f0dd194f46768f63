/*
 * Reply pairing an integer success code with a product list of Product objects.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class ProductResponsee {
    private int success;
    private ArrayList<Product> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Product> getProduct() {
        return product;
    }
}

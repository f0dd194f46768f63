/*
 * A reply holding a list of Product entries; ProductResponse holds ProductClass entries instead.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class ProductResponsee {
    private ArrayList<Product> product;

    public ArrayList<Product> getProduct() {
        return product;
    }
}

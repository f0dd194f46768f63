/*
 * A reply holding a list of ProductClass entries.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class ProductResponse {
    private ArrayList<ProductClass> product;

    public ArrayList<ProductClass> getProduct() {
        return product;
    }
}

/*
 * Wraps the SubCategory list under the key product, read only through its getter.
 */
package com.velleren.ProSolver.api;

import java.util.ArrayList;

public class SubCategoryResponse {
    private ArrayList<SubCategory> product;

    public ArrayList<SubCategory> getProduct() {
        return product;
    }
}

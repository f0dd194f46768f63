/*
 * Wraps the list of ParentCategory entries under the key product, read-only.
 */
package com.velleren.ProSolver.api;

import java.util.ArrayList;

public class ParentCategoryResponse {
    private ArrayList<ParentCategory> product;

    public ArrayList<ParentCategory> getProduct() {
        return product;
    }
}

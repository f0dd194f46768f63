/*
 * A paged Product list with two counts. pagesCount is camelCase unlike the other keys, and each
 * field name must match its JSON key exactly.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class BookPaginationResponse {
    private int pagesCount, products_count_all;
    private ArrayList<Product> product;

    public int getPagesCount() {
        return pagesCount;
    }

    public int getProducts_count_all() {
        return products_count_all;
    }

    public ArrayList<Product> getProduct() {
        return product;
    }
}

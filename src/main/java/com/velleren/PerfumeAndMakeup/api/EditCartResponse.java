/*
 * Reply with a success code and a product list of Total entries; each Total carries one total,
 * decoded as a string rather than a number.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class EditCartResponse {
    private int success;
    private ArrayList<Total> product;

    public static class Total {
        private String total;

        public String getTotal() {
            return total;
        }
    }

    public int getSuccess() {
        return success;
    }

    public ArrayList<Total> getProduct() {
        return product;
    }
}

/*
 * Decoded reply pairing an integer success code with a list of Credit entries under the key
 * product.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class CreditResponse {
    private int success;
    private ArrayList<Credit> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Credit> getProduct() {
        return product;
    }
}

/*
 * Reply carrying a success flag, a server message and a product list of Address entries.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class AddressResponse {
    private int success;
    private String message;
    private ArrayList<Address> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Address> getProduct() {
        return product;
    }
}

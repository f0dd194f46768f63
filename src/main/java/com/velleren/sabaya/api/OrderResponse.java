/*
 * A reply with a success code and a list of Order records.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class OrderResponse {
    private int success;
    private ArrayList<Order> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Order> getProduct() {
        return product;
    }
}

/*
 * Reply carrying a success code, a message and a product list of Order objects, each filled from
 * the JSON key of the same name.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class DeliveryyResponse {
    private int success;
    private String message;
    private ArrayList<Order> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Order> getProduct() {
        return product;
    }
}

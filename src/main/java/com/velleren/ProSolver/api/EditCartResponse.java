/*
 * Holds a cart-edit reply: a success code and a list of EditCart totals.
 */
package com.velleren.ProSolver.api;

import java.util.ArrayList;

public class EditCartResponse {
    private int success;
    private ArrayList<EditCart> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<EditCart> getProduct() {
        return product;
    }
}

/*
 * Pairs a numeric success flag with a list of Name entries under product; both are read-only.
 */
package com.velleren.ProSolver.api;

import java.util.ArrayList;

public class NameResponse {
    private int success;
    private ArrayList<Name> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Name> getProduct() {
        return product;
    }
}

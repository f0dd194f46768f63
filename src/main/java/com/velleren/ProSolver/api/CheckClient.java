/*
 * Holds a reply with a success code and a product list of Exist records, each carrying one int
 * named exist.
 */
package com.velleren.ProSolver.api;

import java.util.ArrayList;

public class CheckClient {
    private int success;
    private ArrayList<Exist> product;

    public static class Exist {
        private int exist;

        public int getExist() {
            return exist;
        }
    }

    public int getSuccess() {
        return success;
    }

    public ArrayList<Exist> getProduct() {
        return product;
    }
}

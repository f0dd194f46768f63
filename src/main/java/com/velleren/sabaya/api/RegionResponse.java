/*
 * A reply with a success code and a list of MyRegion id and name pairs.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class RegionResponse {
    private int success;
    private ArrayList<MyRegion> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<MyRegion> getProduct() {
        return product;
    }
}

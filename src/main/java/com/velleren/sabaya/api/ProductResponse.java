package com.velleren.sabaya.api;

import java.util.ArrayList;

public class ProductResponse {
    private int success;
    private String message;
    private ArrayList<ProductClass> product;

    public ArrayList<ProductClass> getProduct() {
        return product;
    }
}

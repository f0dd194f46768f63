package com.velleren.sabaya.api;

import java.util.ArrayList;

public class ParentCategoryResponse {
    private int success;
    private ArrayList<ParentCategory> product;

    public ArrayList<ParentCategory> getProduct() {
        return product;
    }
}

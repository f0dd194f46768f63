package com.velleren.sabaya.api;

public class CheckSubCategory {
    private int success, exist;

    public int getSuccess() {
        return success;
    }

    public int getExist() {
        return exist;
    }
}

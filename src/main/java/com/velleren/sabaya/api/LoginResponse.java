/*
 * A login reply with a success code, a message and a list of User records under the product key.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class LoginResponse {
    private int success;
    private String message;
    private ArrayList<User> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<User> getProduct() {
        return product;
    }
}

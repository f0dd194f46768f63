/*
 * A reply with a success code, a message and the Comment list under the product key, all read
 * through getters only.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class CommentResponse {
    private int success;
    private String message;
    private ArrayList<Comment> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Comment> getProduct() {
        return product;
    }
}

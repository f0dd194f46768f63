/*
 * A reply with success and exist codes and a message; here exist is a flat int, not nested in a
 * list.
 */
package com.velleren.sabaya.api;

public class CheckPhoneResponse {
    private int success, exist;
    private String message;

    public int getSuccess() {
        return success;
    }

    public int getExist() {
        return exist;
    }

    public String getMessage() {
        return message;
    }
}

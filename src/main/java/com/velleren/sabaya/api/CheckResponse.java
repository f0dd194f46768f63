/*
 * Holds the one integer success flag that checkOrder in APIService returns.
 */
package com.velleren.sabaya.api;

public class CheckResponse {

    int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}

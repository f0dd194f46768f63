/*
 * Reply holding an integer success code and a message string, both read-only.
 */
package com.velleren.PerfumeAndMakeup.api;

public class DeleteResponse {
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

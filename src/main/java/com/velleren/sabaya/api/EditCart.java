/*
 * Holds one total value as a string, filled only from a reply.
 */
package com.velleren.sabaya.api;

public class EditCart {
    private String total;

    public String getTotal() {
        return total;
    }
}

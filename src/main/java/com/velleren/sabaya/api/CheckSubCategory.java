/*
 * Holds a single int exist value, which stays 0 when the reply omits the key.
 */
package com.velleren.sabaya.api;

public class CheckSubCategory {
    private int exist;

    public int getExist() {
        return exist;
    }
}

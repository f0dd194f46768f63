/*
 * Holds a single int exist, readable only through getExist.
 */
package com.velleren.PerfumeAndMakeup.api;

public class CheckSubCategory {
    private int exist;

    public int getExist() {
        return exist;
    }
}

/*
 * Carries a single total, kept as a string.
 */
package com.velleren.ProSolver.api;

public class EditCart {
    private String total;

    public String getTotal() {
        return total;
    }
}

/*
 * Wraps a single name string read from the JSON key name.
 */
package com.velleren.PerfumeAndMakeup.api;

public class Name {
    private String name;

    public String getName() {
        return name;
    }
}

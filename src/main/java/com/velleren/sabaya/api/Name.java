/*
 * Wraps a single name string that is filled from a reply.
 */
package com.velleren.sabaya.api;

public class Name {
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Holds a single string field, name, exposed through a getter only.
 */
package com.velleren.ProSolver.api;

public class Name {
    private String name;

    public String getName() {
        return name;
    }
}

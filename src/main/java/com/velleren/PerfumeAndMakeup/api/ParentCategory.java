/*
 * One parent category: its parent_category_id and name, both read-only strings.
 */
package com.velleren.PerfumeAndMakeup.api;

public class ParentCategory {
    private String parent_category_id, name;

    public String getParent_category_id() {
        return parent_category_id;
    }

    public String getName() {
        return name;
    }
}

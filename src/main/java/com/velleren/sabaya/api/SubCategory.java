/*
 * A sub-category's id and name, read from a reply through getters only.
 */
package com.velleren.sabaya.api;

public class SubCategory {
    private String sub_category_id, sub_category_name;

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }
}

/*
 * Holds one size option with its id, name and price as strings, plus an int check that starts at 0
 * and changes only through setCheck. The accessors carry a sub_category_ prefix that the private
 * fields lack, so callers use the prefixed names while the fields keep the short ones.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.io.Serializable;

public class SubCategorySizes implements Serializable {
    private String size_price_id, size_name, size_price;
    int check=0;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getSub_category_size_price_id() {
        return size_price_id;
    }

    public void setSub_category_size_price_id(String sub_category_size_price_id) {
        this.size_price_id = sub_category_size_price_id;
    }

    public String getSub_category_size_name() {
        return size_name;
    }

    public void setSub_category_size_name(String sub_category_size_name) {
        this.size_name = sub_category_size_name;
    }



    public String getSub_category_size_price() {
        return size_price;
    }

    public void setSub_category_size_price(String sub_category_size_price) {
        this.size_price = sub_category_size_price;
    }
}

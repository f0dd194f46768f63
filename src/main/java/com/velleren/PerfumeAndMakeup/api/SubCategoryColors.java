/*
 * Decoded color option, Serializable so it can go into an Intent, with a check flag the code can
 * change locally.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.io.Serializable;

public class SubCategoryColors implements Serializable {
    private String color_id;
    private String color_name;
    /**
     * Starts at 0 and stays 0 when a reply lacks a check key, since Gson builds the object through
     * the default constructor.
     */
    private int check = 0;

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}

/*
 * Groups the latest, slider and most_sell product lists as one object. Each getter hands out the
 * stored list itself and each setter stores the given one, so all holders share the same list. The
 * lists stay null until set, and serializing an instance requires Product to be Serializable.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductClass implements Serializable {
    ArrayList<Product> latest;
    ArrayList<Product> slider;
    ArrayList<Product> most_sell;

    public ArrayList<Product> getLatest() {
        return latest;
    }

    public void setLatest(ArrayList<Product> latest) {
        this.latest = latest;
    }

    public ArrayList<Product> getSlider() {
        return slider;
    }

    public void setSlider(ArrayList<Product> slider) {
        this.slider = slider;
    }

    public ArrayList<Product> getMost_sell() {
        return most_sell;
    }

    public void setMost_sell(ArrayList<Product> most_sell) {
        this.most_sell = most_sell;
    }
}

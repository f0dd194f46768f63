/*
 * Groups three product lists, named latest, most_sell and slider, behind plain getters and
 * setters. Each setter stores the list it is given, and each field is null until it is set.
 */
package com.velleren.ProSolver.api;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductClass implements Serializable {
     ArrayList<Product> latest,most_sell,slider;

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

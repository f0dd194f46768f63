/*
 * One offer item: product id, name, price and image, all strings with getters only, so price
 * carries no numeric type here.
 */
package com.velleren.ProSolver.api;

public class Offer {
    private String product_id, product_name, price, image;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}

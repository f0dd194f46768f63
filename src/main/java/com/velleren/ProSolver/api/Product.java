/*
 * Serves both as a product record and as a query body. Getters read the listing data: id, name,
 * price, image, description, fav, images and sizes. Setters fill the query fields client_id, lang,
 * page and the two category ids. Name and price also have setters, and rate can only be written.
 * Being Serializable, a Product can travel in an Intent, but then the images and sizes lists need
 * serializable elements.
 */
package com.velleren.ProSolver.api;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {
    private String product_id;
    private String product_name;
    private String price;
    private String image;
    private String rate;
    private String description, fav;
    private String client_id, lang, page, parent_category_id, sub_category_id;
    /**
     * Gallery entries reuse the Product type itself, so one product nests others and serializes
     * them along with it.
     */
    private ArrayList<Product> images;
    private ArrayList<SubCategorySizes> sizes;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDescription() {
        return description;
    }

    public String getFav() {
        return fav;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setParent_category_id(String parent_category_id) {
        this.parent_category_id = parent_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public ArrayList<Product> getImages() {
        return images;
    }

    public ArrayList<SubCategorySizes> getSizes() {
        return sizes;
    }
}

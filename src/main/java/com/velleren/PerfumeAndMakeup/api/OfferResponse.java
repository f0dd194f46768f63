/*
 * Reply whose product list holds OffersResponse entries, each with its own offers and slider
 * lists.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class OfferResponse {
    private ArrayList<OffersResponse> product;

    public ArrayList<OffersResponse> getProduct() {
        return product;
    }
}

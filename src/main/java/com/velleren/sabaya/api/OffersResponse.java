/*
 * Holds a list of Offer items under the offers key.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class OffersResponse {
    private ArrayList<Offer> offers;

    public ArrayList<Offer> getOffers() {
        return offers;
    }
}

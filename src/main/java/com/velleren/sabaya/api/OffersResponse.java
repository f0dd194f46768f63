package com.velleren.sabaya.api;

import java.util.ArrayList;

public class OffersResponse {
    private ArrayList<Offer> offers;
    private ArrayList<Slider> slider;

    public static class Slider {
        private String image;
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }
}

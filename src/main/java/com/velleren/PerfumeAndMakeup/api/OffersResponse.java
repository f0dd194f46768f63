/*
 * Groups two decoded lists, offers of Offer items and slider of Slider items, where each Slider
 * carries a single image string.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class OffersResponse {
    private ArrayList<Offer> offers;
    private ArrayList<Slider> slider;

    public static class Slider {
        private String image;

        public String getImage() {
            return image;
        }
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }

    public ArrayList<Slider> getSlider() {
        return slider;
    }
}

/*
 * A reply listing delivery ways. Each Way pairs a deliver_id with a deliver_name, and both are
 * read only through getters.
 */
package com.velleren.sabaya.api;

import java.util.ArrayList;

public class DeliveryResponse {
    private ArrayList<Way> product;

    public static class Way {
        private String deliver_id, deliver_name;

        public String getDeliver_id() {
            return deliver_id;
        }

        public String getDeliver_name() {
            return deliver_name;
        }
    }

    public ArrayList<Way> getProduct() {
        return product;
    }
}

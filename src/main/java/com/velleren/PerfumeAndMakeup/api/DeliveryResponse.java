/*
 * Decodes a reply carrying a success code and a product list of Way entries; success stays 0 when
 * its key is absent.
 */
package com.velleren.PerfumeAndMakeup.api;

import java.util.ArrayList;

public class DeliveryResponse {
    private int success;
    private ArrayList<Way> product;

    /**
     * Being static, Gson can create it without an outer DeliveryResponse; each entry is a
     * deliver_id and deliver_name pair.
     */
    public static class Way {
        private String deliver_id, deliver_name;

        public String getDeliver_id() {
            return deliver_id;
        }

        public String getDeliver_name() {
            return deliver_name;
        }
    }

    public int getSuccess() {
        return success;
    }

    public ArrayList<Way> getProduct() {
        return product;
    }
}

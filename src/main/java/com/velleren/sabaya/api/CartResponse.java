/*
 * A reply for cart calls, carrying a success code, a message and a list of CartModel rows.
 * CartModel holds one cart line entirely as strings, including prices, quantity, VAT and discount
 * values, so callers must parse them before doing any arithmetic. CartModel is Serializable, which
 * lets Order carry a list of these rows through Java serialization.
 */
package com.velleren.sabaya.api;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponse {
    private int success;
    private String message;
    private ArrayList<CartModel> product;

    /**
     * Static nested class, so Gson and Java serialization can create it without an outer
     * CartResponse instance.
     */
    public static class CartModel implements Serializable {
        private String cart_id;
        private String product_id, client_id;
        private String product_name, price, item_price;
        /**
         * quantity is text in both directions; setQuantity stores the value as given, such as "2",
         * with no check that it is a number.
         */
        private String quantity;
        /**
         * None of these amounts has a setter, so their values come only from the reply.
         */
        private String size_name, color_name, product_image, total_amount, vat, net_price, check_discount, discount_percentage, total_amount_after_disc;
        /**
         * color_id and size_id are write-only: they are set before sending and never read back
         * through this class.
         */
        private String color_id, size_id;

        public String getCart_id() {
            return cart_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getPrice() {
            return price;
        }

        public String getItem_price() {
            return item_price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getVat() {
            return vat;
        }

        public String getNet_price() {
            return net_price;
        }

        public String getCheck_discount() {
            return check_discount;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public String getTotal_amount_after_disc() {
            return total_amount_after_disc;
        }

        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }

        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }
    }

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CartModel> getProduct() {
        return product;
    }
}

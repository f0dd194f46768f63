/*
 * One order, used both as a reply record and as a request body. Getters expose what the reply
 * fills: status, dates, price, delivery name, charge, addresses and cart items. Setters feed the
 * request-only ids, lang, session_id and device_type, and payment is the only field that goes both
 * ways. The class is Serializable, and its lists hold Address and CartModel objects. Those two
 * classes must therefore stay Serializable, or serializing an Order fails.
 */
package com.velleren.sabaya.api;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    private String order_id, order_date, order_status, follow_status, net_price;
    private String payment;
    private String deliver_name, charge_cost;
    private ArrayList<Address> address;
    private ArrayList<CartResponse.CartModel> items;
    /**
     * These request fields have setters only, so nothing in this class reads them back; they reach
     * the server only through serialization.
     */
    private String client_id, cart_id, client_address_id, deliver_id, lang, session_id, device_type;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public String getNet_price() {
        return net_price;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getDeliver_name() {
        return deliver_name;
    }

    public String getCharge_cost() {
        return charge_cost;
    }

    public ArrayList<Address> getAddress() {
        return address;
    }

    public ArrayList<CartResponse.CartModel> getItems() {
        return items;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setClient_address_id(String client_address_id) {
        this.client_address_id = client_address_id;
    }

    public void setDeliver_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}

/*
 * Carries a contact message to the server: client id, name, phone, text and language. Every field
 * is write-only, with no getters.
 */
package com.velleren.ProSolver.api;

public class ContactUs {
    private String client_id, name, phone, message, lang;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

/*
 * A request body with setters only: the language and the client's phone; nothing is read back
 * through this class.
 */
package com.velleren.ProSolver.api;

public class PhoneNumber {
    private String lang, client_phone;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }
}

/*
 * A client account record used in both directions. Id, name, phone and password have both getters
 * and setters, while lang and code are write-only request values. Field names must match the JSON
 * keys exactly, because the class declares no renaming annotations.
 */
package com.velleren.sabaya.api;

public class User {
    private String client_id, client_name, client_phone, client_password;
    /**
     * code has no getter, so it is only ever sent and never read back from a reply.
     */
    private String lang, code;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getClient_phone() {
        return client_phone;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public String getClient_password() {
        return client_password;
    }

    public void setClient_password(String client_password) {
        this.client_password = client_password;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

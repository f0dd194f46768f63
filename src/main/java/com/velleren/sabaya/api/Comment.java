/*
 * One product comment, with every value stored as a string. Setters build a request and getters
 * read a reply. client_name has only a getter, so the reply supplies it. lang has only a setter,
 * so it travels only in the request. Field names must match the JSON keys exactly.
 */
package com.velleren.sabaya.api;

public class Comment {
    private String comment_id, client_id;
    private String product_id;
    private String client_name;
    private String comment;
    private String lang;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

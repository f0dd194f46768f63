package com.velleren.PerfumeAndMakeup.api;

public class Comment {
    private String comment_id, product_id, client_id, client_name, comment, lang;
}

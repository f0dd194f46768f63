package com.velleren.ProSolver.api;

import java.util.ArrayList;

public class CommentResponse {
    private int success;
    private String message;
    private ArrayList<Comment> product;
}

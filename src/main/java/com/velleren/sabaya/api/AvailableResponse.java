package com.velleren.sabaya.api;

public class AvailableResponse {
    private int success;
}

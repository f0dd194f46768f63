package com.velleren.PerfumeAndMakeup.api;

public class AvailableResponse {
    private int success;
}

package com.velleren.ProSolver.api;

public class AvailableResponse {
    private int success;
}

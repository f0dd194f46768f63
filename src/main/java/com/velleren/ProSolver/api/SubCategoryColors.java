package com.velleren.ProSolver.api;

import java.io.Serializable;

public class SubCategoryColors implements Serializable {
    private String color_id, color_name;
    private int check = 0;
}

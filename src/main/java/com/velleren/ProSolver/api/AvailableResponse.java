/*
 * Declares an empty type with no fields, so it carries nothing.
 */
package com.velleren.ProSolver.api;

public class AvailableResponse {
}

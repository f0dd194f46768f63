/*
 * Declares no fields, so mapping any JSON body into it keeps no values.
 */
package com.velleren.sabaya.api;

public class AvailableResponse {
}

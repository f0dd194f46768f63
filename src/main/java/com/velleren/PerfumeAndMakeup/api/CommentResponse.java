/*
 * An empty type that declares no state or behaviour.
 */
package com.velleren.PerfumeAndMakeup.api;

public class CommentResponse {
}

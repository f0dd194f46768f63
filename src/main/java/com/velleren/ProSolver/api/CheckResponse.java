/*
 * Holds the integer success flag that check-order.php returns to APIService.checkOrder.
 */
package com.velleren.ProSolver.api;

public class CheckResponse {
int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}

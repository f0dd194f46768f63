/*
 * Holds the integer success flag read from the check-order.php reply.
 */
package com.velleren.PerfumeAndMakeup.api;

public class CheckResponse {
        int success;
        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }

/*
 * Carries the result of a coupon check: a validity flag, an error message, the discount and the
 * final amount. valid defaults to false, so an unset response reads as invalid, and both amounts
 * start at 0.0.
 */
package com.dataobjects;

public class VerifyCouponResponse {
    private double discountAmount;
    private String errorMessage;
    private double finalAmount;
    private boolean valid;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFinalAmount(double finalAmount) {
        this.finalAmount = finalAmount;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}

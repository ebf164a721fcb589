/*
 * Bundles a coupon code, the order amount it should apply to and a type string as the input of a
 * coupon check. Values are stored as given, and the amount defaults to 0.0.
 */
package com.dataobjects;

public class VerifyCouponRequest {
    private String couponCode;
    private double orderAmount;
    private String type;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Binds a premium type id to its title and a price. It is Serializable, like the other space types
 * in this package.
 */
package com.dataobjects;

import java.io.Serializable;

public class SpacePremiumType implements Serializable {
    private int premiumTypeId;
    /**
     * A double, so prices carry binary rounding, and a sum of several may differ in its last
     * decimal places.
     */
    private double price;
    private String title;

    public int getPremiumTypeId() {
        return premiumTypeId;
    }

    public void setPremiumTypeId(int premiumTypeId) {
        this.premiumTypeId = premiumTypeId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds a discount value for one period id, with a title. It implements Serializable so instances
 * can travel through Java serialization.
 */
package com.dataobjects;

import java.io.Serializable;

public class SpaceDiscount implements Serializable {
    /**
     * An int, so the discount is a whole number and fractional values cannot be held.
     */
    private int discount;
    private int periodId;
    private String title;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

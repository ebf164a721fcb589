/*
 * Describes one time slot: the from time, the to time and a time period, all as unparsed strings,
 * plus an interval count and a price. It is Serializable, like the other space types here.
 */
package com.dataobjects;

import java.io.Serializable;

public class SpaceSlot implements Serializable {
    private String fromTime;
    /**
     * The interval count and the price are stored independently. Nothing here multiplies them or
     * checks them against the time span.
     */
    private int numOfIntervals;
    private double price;
    private String timePeriod;
    private String toTime;

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public int getNumOfIntervals() {
        return numOfIntervals;
    }

    public void setNumOfIntervals(int numOfIntervals) {
        this.numOfIntervals = numOfIntervals;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}

/*
 * Reports which dates are free or partly booked and which space types apply, as lists set from
 * outside. The getters return the stored list references themselves, so changes a caller makes to
 * a returned list show up in this object. Each list is null until set.
 */
package com.dataobjects;

import java.util.List;

public class BookingAvailability {
    private List<String> availableDates;
    private boolean hasBookingSpace;
    private List<String> partialBookedDates;
    private List<SpaceType> spaceType;

    public List<String> getAvailableDates() {
        return availableDates;
    }

    public void setAvailableDates(List<String> availableDates) {
        this.availableDates = availableDates;
    }

    public void setHasBookingSpace(boolean hasBookingSpace) {
        this.hasBookingSpace = hasBookingSpace;
    }

    public List<String> getPartialBookedDates() {
        return partialBookedDates;
    }

    public void setPartialBookedDates(List<String> partialBookedDates) {
        this.partialBookedDates = partialBookedDates;
    }

    public List<SpaceType> getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(List<SpaceType> spaceType) {
        this.spaceType = spaceType;
    }
}

package com.dataobjects;

/**
 * Coordinates of a named place, as the geocoding service gives them.
 */
public class LocationDetails {
    private double lattitude;
    private double longitude;

    public LocationDetails(double lattitude, double longitude) {
        this.lattitude = lattitude;
        this.longitude = longitude;
    }

    public double getLattitude() {
        return lattitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

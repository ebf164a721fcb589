package com.dataobjects;

/**
 * A place from the Google Places search: its name, vicinity and coordinates.
 */
public class GooglePlace {
    private String name;
    private String vicinity;
    private double latitude;
    private double longitude;

    public GooglePlace(String name, String vicinity, double latitude, double longitude) {
        this.name = name;
        this.vicinity = vicinity;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

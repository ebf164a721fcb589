/*
 * Holds one space's address, category image and name, sub-category name, coordinates, and start
 * and end views.
 */
package com.dataobjects;

public class MapSummary {
    private String address;
    private String categoryImage;
    private String categoryName;
    private int endViews;
    /**
     * Kept as doubles, unlike Address, which keeps its coordinates as float. Copying from an
     * Address loses nothing, but copying back into one rounds to float precision.
     */
    private double latitude;
    private double longitude;
    /**
     * startViews and endViews are independent ints, and nothing keeps start at or below end.
     */
    private int startViews;
    /**
     * Set-only; no getter reads the sub-category name back.
     */
    private String subCategoryName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getEndViews() {
        return endViews;
    }

    public void setEndViews(int endViews) {
        this.endViews = endViews;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getStartViews() {
        return startViews;
    }

    public void setStartViews(int startViews) {
        this.startViews = startViews;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}

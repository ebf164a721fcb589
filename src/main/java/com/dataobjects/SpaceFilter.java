/*
 * Gathers the criteria of a space search into one mutable object: category, city group, a date
 * window, gender flags, a location, several range strings, target audience, free text and a paging
 * offset. Ranges and dates are kept as strings, so their format is whatever the caller sets;
 * nothing here parses or checks them. Numeric fields start at 0 and booleans at false, and a
 * reader cannot tell these defaults apart from values that were set on purpose.
 */
package com.dataobjects;

public class SpaceFilter {
    private String ageRange;
    private String categoryId;
    private int cityGroupId;
    private String endDate;
    /**
     * male and female are independent flags. Both may be true, or both false, and nothing here
     * enforces a choice between them.
     */
    private boolean female;
    /**
     * Latitude and longitude default to 0.0, which is itself a real coordinate, so an unset
     * location cannot be detected from these fields alone.
     */
    private double latitude;
    private double longitude;
    private boolean male;
    private String minCommitmentRange;
    private int offset;
    private String priceRange;
    private String startDate;
    private String targetAudience;
    private String textSearch;
    /**
     * Like the other range fields, this holds an unparsed string.
     */
    private String viewsRange;

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getCityGroupId() {
        return cityGroupId;
    }

    public void setCityGroupId(int cityGroupId) {
        this.cityGroupId = cityGroupId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isFemale() {
        return female;
    }

    public void setFemale(boolean female) {
        this.female = female;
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

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public String getMinCommitmentRange() {
        return minCommitmentRange;
    }

    public void setMinCommitmentRange(String minCommitmentRange) {
        this.minCommitmentRange = minCommitmentRange;
    }

    public int getOffset() {
        return offset;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTargetAudience() {
        return targetAudience;
    }

    public String getTextSearch() {
        return textSearch;
    }

    public void setTextSearch(String textSearch) {
        this.textSearch = textSearch;
    }

    public String getViewsRange() {
        return viewsRange;
    }

    public void setViewsRange(String viewsRange) {
        this.viewsRange = viewsRange;
    }
}

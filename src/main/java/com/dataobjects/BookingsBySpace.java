/*
 * Pairs one Booking with the data shown alongside it for a space: address, location, category
 * image, rating, a view range, date counts, status, and the user's id, name and image. The Booking
 * is held by reference, so edits made through getBooking change the same object the caller set.
 */
package com.dataobjects;

public class BookingsBySpace {
    /**
     * Set-only; there is no getter, so the address never leaves this object.
     */
    private String address;
    private Booking booking;
    private String categoryImage;
    /**
     * startViews and endViews form a pair, but they are kept independent; nothing checks that
     * startViews is not above endViews.
     */
    private int endViews;
    /**
     * expriedDates and reservedDates are counts held as ints, not lists of dates, and nothing here
     * keeps them non-negative.
     */
    private int expriedDates;
    private String location;
    /**
     * A float with no range enforced here; 0 until set.
     */
    private float rating;
    private int reservedDates;
    private int startViews;
    private String status;
    private int userId;
    private String userImage;
    private String userName;

    public void setAddress(String address) {
        this.address = address;
    }

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public int getEndViews() {
        return endViews;
    }

    public void setEndViews(int endViews) {
        this.endViews = endViews;
    }

    public int getExpriedDates() {
        return expriedDates;
    }

    public void setExpriedDates(int expriedDates) {
        this.expriedDates = expriedDates;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getReservedDates() {
        return reservedDates;
    }

    public void setReservedDates(int reservedDates) {
        this.reservedDates = reservedDates;
    }

    public int getStartViews() {
        return startViews;
    }

    public void setStartViews(int startViews) {
        this.startViews = startViews;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

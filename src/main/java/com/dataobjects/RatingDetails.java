/*
 * Holds one rating as displayed: reviewer name, image reference, numeric score and feedback text.
 * These are plain accessors with no validation. The rating is 0 and the strings are null until
 * set.
 */
package com.dataobjects;

public class RatingDetails {
    private String feedback;
    private String image;
    private String name;
    private int rating;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}

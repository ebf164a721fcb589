/*
 * Holds a single image URL string, null until set, and nothing else.
 */
package com.dataobjects;

public class ChatInfo {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

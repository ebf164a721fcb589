/*
 * Pairs an image string with a selected flag that stays false until set; there is no other state.
 */
package com.dataobjects;

public class LibraryImages {
    private String image;
    private boolean selected;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds a category's id, image and title and a selected flag. The flag is false until set, and
 * changing it affects only this instance.
 */
package com.dataobjects;

public class Category {
    private int id;
    private String image;
    private boolean selected;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

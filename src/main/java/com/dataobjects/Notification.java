/*
 * Holds one notification entry as plain fields: a category name, the content text, an image
 * reference, the creation date of a space kept as unparsed text, and the space and user ids.
 * Values are stored and returned unchanged, with no validation, so nulls pass straight through.
 */
package com.dataobjects;

public class Notification {
    private String categoryName;
    private String content;
    private String image;
    private String spaceCreationDate;
    private int spaceId;
    private int userId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpaceCreationDate() {
        return spaceCreationDate;
    }

    public void setSpaceCreationDate(String spaceCreationDate) {
        this.spaceCreationDate = spaceCreationDate;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

package com.dataobjects;

public class Notification {
    private String categoryName;
    private String content;
    private String image;
    private String spaceCreationDate;
    private int spaceId;
    private int userId;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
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

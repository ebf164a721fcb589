/*
 * One city group: id, title, image and a count of spaces. spaceCount is stored as given, not
 * counted from any list, so it can disagree with the real number of spaces unless whoever sets it
 * keeps it current.
 */
package com.dataobjects;

public class CityGroup {
    private int cityGroupId;
    private String image;
    private int spaceCount;
    private String title;

    public int getCityGroupId() {
        return cityGroupId;
    }

    public void setCityGroupId(int cityGroupId) {
        this.cityGroupId = cityGroupId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public void setSpaceCount(int spaceCount) {
        this.spaceCount = spaceCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

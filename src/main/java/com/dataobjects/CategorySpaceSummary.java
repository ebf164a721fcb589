/*
 * Summarizes one category: its id, title, image and the CityGroup entries under it. The list is
 * stored and returned by reference and is null until setCityGroups is called, so callers must
 * check before iterating.
 */
package com.dataobjects;

import java.util.List;

public class CategorySpaceSummary {
    private int categoryId;
    private List<CityGroup> cityGroups;
    private String image;
    private String title;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<CityGroup> getCityGroups() {
        return cityGroups;
    }

    public void setCityGroups(List<CityGroup> cityGroups) {
        this.cityGroups = cityGroups;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

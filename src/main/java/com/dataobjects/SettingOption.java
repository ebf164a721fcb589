package com.dataobjects;

/**
 * One row of the settings list: its icon and its name.
 */
public class SettingOption {
    private int imageId;
    private String name;

    public SettingOption(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}

/*
 * One selectable space type with an id, a title and a price, plus a checked flag that records
 * whether it is selected. It is Serializable, so the selection state travels with the object.
 */
package com.dataobjects;

import java.io.Serializable;

public class SpaceType implements Serializable {
    /**
     * Defaults to false, so a new instance starts unselected until setChecked(true) is called.
     */
    private boolean checked;
    private double price;
    private int spaceTypeId;
    private String title;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSpaceTypeId() {
        return spaceTypeId;
    }

    public void setSpaceTypeId(int spaceTypeId) {
        this.spaceTypeId = spaceTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * A space type with an id, a title and two independent flags for digital and print media. Nothing
 * here makes the flags exclusive, so both can be true or both false.
 */
package com.dataobjects;

public class CategorySpaceType {
    private boolean digitalMedia;
    private int id;
    private boolean printMedia;
    private String title;

    public boolean isDigitalMedia() {
        return digitalMedia;
    }

    public void setDigitalMedia(boolean digitalMedia) {
        this.digitalMedia = digitalMedia;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPrintMedia() {
        return printMedia;
    }

    public void setPrintMedia(boolean printMedia) {
        this.printMedia = printMedia;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

package com.quanora.guangyuangovernment.data;

/**
 * One fixed column row of the open-government tabs: a title and the id sent to the list screen.
 */
public class ColumnList {

    private String title;
    private String id;
    /**
     * No caller sets it, so it reads 0.
     */
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }
}

package com.quanora.guangyuangovernment.data;

/**
 * One tab or menu entry: a label, an icon resource and, for tabs, the fragment class to show.
 * Also read by Gson from the bundled opendata.json, where type holds the section name followed by
 * "提供机构…" and id holds the URL to open.
 */
public class ItemBean {

    private String text;
    private int image;
    /**
     * Transient, so Gson neither writes nor expects it.
     */
    private transient Class<?> aClass;
    private String type;
    private String id;

    public ItemBean(String text, int image, Class<?> aClass) {
        this.text = text;
        this.image = image;
        this.aClass = aClass;
    }

    public ItemBean(String text, int image) {
        this(text, image, null);
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }

    public Class<?> getaClass() {
        return aClass;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}

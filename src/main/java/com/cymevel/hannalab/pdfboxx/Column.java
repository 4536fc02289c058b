package com.cymevel.hannalab.pdfboxx;

/**
 * One table column: its header text and its width in points.
 */
public class Column {

    private String name;
    private float width;

    public Column(String name, float width) {
        this.name = name;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }
}

/*
 * Wraps a single Table made with the builder: each setter forwards one value to that table and
 * returns the same builder, and build hands back that table. Setters may come in any order and may
 * repeat, with the last value winning.
 */
package com.cymevel.hannalab.pdfboxx;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.List;

/**
 * Fills a Table step by step; each setter returns the builder so the calls can be chained, and
 * build returns the table.
 */
public class TableBuilder {

    /**
     * Created once per builder; build returns this same instance, not a copy, so setter calls made
     * after build still change a table already returned.
     */
    private Table table = new Table();

    public TableBuilder setCellMargin(float cellMargin) {
        table.setCellMargin(cellMargin);
        return this;
    }

    public TableBuilder setColumns(List<Column> columns) {
        table.setColumns(columns);
        return this;
    }

    public TableBuilder setContent(String[][] content) {
        table.setContent(content);
        return this;
    }

    public TableBuilder setHeight(float height) {
        table.setHeight(height);
        return this;
    }

    /**
     * Takes an int that is boxed into the table's Integer field; without this call that field
     * stays null.
     */
    public TableBuilder setNumberOfRows(int numberOfRows) {
        table.setNumberOfRows(numberOfRows);
        return this;
    }

    public TableBuilder setRowHeight(float rowHeight) {
        table.setRowHeight(rowHeight);
        return this;
    }

    public TableBuilder setMargin(float margin) {
        table.setMargin(margin);
        return this;
    }

    public TableBuilder setPageSize(PDRectangle pageSize) {
        table.setPageSize(pageSize);
        return this;
    }

    public TableBuilder setLandscape(boolean landscape) {
        table.setLandscape(landscape);
        return this;
    }

    public TableBuilder setTextFont(PDFont textFont) {
        table.setTextFont(textFont);
        return this;
    }

    public TableBuilder setFontSize(float fontSize) {
        table.setFontSize(fontSize);
        return this;
    }

    public Table build() {
        return table;
    }
}
